/*
 * Exercises the game screen end to end under Robolectric against a fresh local platform server per
 * test: update check and unpacking, SDK init switches, login, pay, role reports, logout, exit and
 * lifecycle. Tests start the screen through GameTestSupport, send game messages with js, and check
 * what the game received, the request paths the server logged, channel API state, toasts and
 * dialogs. Recorder subclasses MainActivity to capture the sequence of update message codes the
 * screen handles.
 */
package sh.game;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mchsdk.open.LogoutCallback;
import com.mchsdk.open.MCApi;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.OrderInfo;
import com.xy.mid_common.config.XyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.ExitTrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest extends GameTestSupport {

    /** The game screen, recording the update messages it shows. */
    public static class Recorder extends MainActivity {
        /**
         * Message codes in handled order, with consecutive repeats collapsed.
         */
        final List<Integer> shown = new ArrayList<>();

        @Override
        protected void checkUIMsg(Message msg) {
            // A code is added only when it differs from the last one, so 1, 1, 3, 3, 4 is kept as
            // 1, 3, 4; comparing with the int msg.what unboxes the stored Integer.
            if (shown.isEmpty() || shown.get(shown.size() - 1) != msg.what) {
                shown.add(msg.what);
            }
            // The parent still handles every message, so the screen behaves as usual.
            super.checkUIMsg(msg);
        }
    }

    /**
     * A JSON fragment without braces, spliced after a submitType into js_report bodies.
     */
    private static final String ROLE = "\"server_id\":\"1\",\"server_name\":\"S1\",\"roleId\":\"1001\",\"roleName\":\"hero\","
            + "\"roleLevel\":\"3\",\"createTime\":\"1700000000\"";
    private static final String PAY = "{\"cmd\":\"js_pay\",\"body\":{\"price\":\"6\",\"roleName\":\"hero\",\"productId\":\"p6\","
            + "\"productName\":\"60 gems\",\"roleId\":\"1001\",\"serverId\":\"1\",\"orderId\":\"g-1\",\"extParams\":\"\","
            + "\"serverName\":\"S1\",\"level\":\"3\"}}";

    private Recorder startGame() throws InterruptedException {
        return startGame(Recorder.class);
    }

    /**
     * Returns an empty string when nothing was received, so assertions compare instead of
     * throwing.
     */
    private static String lastReceived(MainActivity activity) {
        List<String> received = received(activity);
        return received.isEmpty() ? "" : received.get(received.size() - 1);
    }

    @Test
    public void equalRemoteVersionSkipsTheDownloadAndStartsTheGame() throws Exception {
        Recorder game = startGame();
        // Remote and local versions are both 1.0.0, so no download codes appear between 3 and 4.
        assertEquals(Arrays.asList(1, 3, 4), game.shown);
        assertEquals("当前版本:1.0.0", game.txt_version.getText().toString());
        FrameLayout root = game.nativeAndroid.getRootFrameLayout();
        // The loading overlay stays on the root frame until sign-in removes it, as the onload test
        // checks.
        assertEquals("the loading overlay lies over the game", 1, root.getChildCount());
    }

    @Test
    public void newerRemoteVersionIsDownloadedUnpackedAndKept() throws Exception {
        // The served game folder holds only index.html with content v2, so the copy below can be
        // checked.
        File folder = Files.createTempDirectory("game").toFile();
        Files.write(new File(folder, "index.html").toPath(), "v2".getBytes());
        server.gameFolder = folder;
        server.gameVersion = "1.0.10";
        Recorder game = startGame();
        // The download adds codes 2 and 5 between 3 and 4.
        assertEquals(Arrays.asList(1, 3, 2, 5, 4), game.shown);
        assertEquals("1.0.10", game.localVersion);
        assertEquals("v2", new String(Files.readAllBytes(new File(game.gameDir(), "index.html").toPath())));
        // The new version is kept in the "game" preferences under game_version as well as in the
        // field.
        assertEquals("1.0.10", game.getSharedPreferences("game", Context.MODE_PRIVATE).getString("game_version", ""));
    }

    @Test
    public void brokenPackageShowsUnpackingFailedAndStops() throws Exception {
        File broken = File.createTempFile("game", ".zip");
        Files.write(broken.toPath(), "not a zip".getBytes());
        // A plain file that is not a zip is served as the package.
        server.gameFolder = broken;
        server.gameVersion = "2.0";
        // Built directly because the game never starts here, so startGame would wait for the root
        // frame's parent until it timed out.
        final Recorder game = org.robolectric.Robolectric.buildActivity(Recorder.class).setup().get();
        waitFor(() -> game.shown.contains(6));
        // After code 6 arrives, a short sleep and one more idle pass let any later codes reach the
        // list, so the exact sequence check would catch them.
        Thread.sleep(100);
        waitFor(() -> true);
        assertEquals(Arrays.asList(1, 3, 2, 5, 6), game.shown);
        assertEquals("解压失败，请重启再试！", game.txt_tip.getText().toString());
        // A failed unpack leaves the local version at 1.0.0.
        assertEquals("1.0.0", game.localVersion);
    }

    @Test
    public void sdkInitKeepsTheScreenOnAndTakesLoginAndPaySwitchesFromThePlatform() throws Exception {
        server.isPay = "0";
        MainActivity game = startGame(MainActivity.class);
        // Checks the keep-screen-on bit of the window flags.
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertFalse(XyConfig.imei.isEmpty());
        assertEquals("1", XyConfig.is_login);
        assertEquals("0", XyConfig.is_pay);
        // With paying off, js_pay only shows a toast and never reaches createOrder.
        js(game, PAY);
        assertEquals("该游戏已限制支付，谢谢！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("/fusion/pay/createOrder"));
    }

    @Test
    public void onloadLogsInThroughTheChannelAndThePlatformAndResendsTheSession() throws Exception {
        MainActivity game = startGame(MainActivity.class);
        js(game, "{\"cmd\":\"js_onload\",\"body\":{}}");
        String login = lastReceived(game);
        assertTrue(login, login.startsWith("{\"cmd\":\"js_login\""));
        assertTrue(login, login.contains("\"uid\":\"10001\""));
        // The token is cut from the last logged request's hex token parameter and must match the
        // one sent to the game.
        String token = server.requests.get(server.requests.size() - 1).replaceAll(".*token=([0-9a-f]+).*", "$1");
        assertTrue(login, login.contains("\"token\":\"" + token + "\""));
        // A successful sign-in removes the overlay from the root frame.
        assertEquals("overlay removed", 0, game.nativeAndroid.getRootFrameLayout().getChildCount());

        js(game, "{\"cmd\":\"js_onload\",\"body\":{}}");
        // A second onload gets the same login message while loginVerify stays at one request.
        assertEquals(login, lastReceived(game));
        assertEquals("the session is resent, not verified again", 1, requests("/fusion/user/loginVerify"));
    }

    @Test
    public void failedSignInLeavesTheOverlayWhoseTapRetries() throws Exception {
        // An empty account makes the channel sign-in fail, so nothing is sent and nothing
        // verified.
        System.setProperty("mch.account", "");
        MainActivity game = startGame(MainActivity.class);
        js(game, "{\"cmd\":\"js_onload\",\"body\":{}}");
        assertTrue(received(game).isEmpty());
        assertEquals(0, requests("/fusion/user/loginVerify"));

        // Changing the account before the tap shows the retry reads it again.
        System.setProperty("mch.account", "10002");
        // The overlay is the root frame's only child, and tapping it retries sign-in.
        game.nativeAndroid.getRootFrameLayout().getChildAt(0).performClick();
        assertTrue(lastReceived(game).contains("\"uid\":\"10002\""));
    }

    @Test
    public void loginSwitchedOffOnlyToasts() throws Exception {
        server.isLogin = "0";
        MainActivity game = startGame(MainActivity.class);
        js(game, "{\"cmd\":\"js_onload\",\"body\":{}}");
        assertEquals("该游戏已限制登陆了，谢谢！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("/fusion/user/loginVerify"));
    }

    @Test
    public void payPlacesOneOrderAndHandsItToTheChannelInCents() throws Exception {
        MainActivity game = startGame(MainActivity.class);
        js(game, "{\"cmd\":\"js_onload\",\"body\":{}}");
        js(game, PAY);
        // The second tap follows within milliseconds, inside the 2 s window kept in
        // XyUtil.lastClickTime, which GameTestSupport resets to 0.
        Thread.sleep(5);
        js(game, PAY);
        List<OrderInfo> orders = MCApiFactory.getMCApi().getOrders();
        assertEquals("the second tap within 2 s is dropped", 1, orders.size());
        // Price "6" reaches the channel as 600 cents.
        assertEquals(600, orders.get(0).getAmount());
        // The channel order's extend info is the key the server stored the platform order under,
        // with price 6.
        assertEquals("6", server.orders.get(orders.get(0).getExtendInfo()));
    }

    @Test
    public void reportsReachTheChannelAndThePlatformLogs() throws Exception {
        MainActivity game = startGame(MainActivity.class);
        js(game, "{\"cmd\":\"js_onload\",\"body\":{}}");
        // Sends submitType 2 to 5 once each with the same role fields.
        js(game, "{\"cmd\":\"js_report\",\"body\":{\"submitType\":2," + ROLE + "}}");
        js(game, "{\"cmd\":\"js_report\",\"body\":{\"submitType\":3," + ROLE + "}}");
        js(game, "{\"cmd\":\"js_report\",\"body\":{\"submitType\":4," + ROLE + "}}");
        js(game, "{\"cmd\":\"js_report\",\"body\":{\"submitType\":5," + ROLE + "}}");
        // The channel keeps two role records, while the platform gets exactly one request per
        // report path.
        assertEquals("created and upgraded", 2, MCApiFactory.getMCApi().getRoles().size());
        assertEquals(1, requests("/mgsdk/account/createRole"));
        assertEquals(1, requests("/mgsdk/account/playlog"));
        assertEquals(1, requests("/mgsdk/account/loginGame"));
        assertEquals(1, requests("/mgsdk/account/updateLevel"));
        // The last logged request carries the signed-in uid 10001.
        assertTrue(server.requests.get(server.requests.size() - 1).contains("uid=10001"));
    }

    @Test
    public void logoutReloadsTheGameAndSignsOutOfTheChannel() throws Exception {
        MainActivity game = startGame(MainActivity.class);
        js(game, "{\"cmd\":\"js_onload\",\"body\":{}}");
        js(game, "{\"cmd\":\"js_logout\",\"body\":{}}");
        // Logout asks the game to reload.
        assertEquals("{\"cmd\":\"js_reload\"}", lastReceived(game));
        js(game, "{\"cmd\":\"js_onload\",\"body\":{}}");
        // Counting two verifications shows the session was cleared, unlike the resend in the
        // onload test.
        assertEquals("signed out: the next onload signs in again", 2, requests("/fusion/user/loginVerify"));
    }

    @Test
    public void onlyLogoutStateOneLogsOut() throws Exception {
        MainActivity game = startGame(MainActivity.class);
        // The channel's logout callback is read by reflection to call it as the channel would.
        Field field = MCApi.class.getDeclaredField("logoutCallback");
        field.setAccessible(true);
        LogoutCallback channelLogout = (LogoutCallback) field.get(MCApiFactory.getMCApi());
        // States "0" and empty are ignored; only "1" reloads the game.
        channelLogout.logoutResult("0");
        channelLogout.logoutResult("");
        assertTrue(received(game).isEmpty());
        channelLogout.logoutResult("1");
        assertEquals("{\"cmd\":\"js_reload\"}", lastReceived(game));
    }

    @Test
    public void minorFromRealNameIsLoggedOutWithAToast() throws Exception {
        // Age status 1 replaces the 2 set by GameTestSupport for this start.
        System.setProperty("mch.age_status", "1");
        MainActivity game = startGame(MainActivity.class);
        js(game, "{\"cmd\":\"js_onload\",\"body\":{}}");
        assertEquals("未成年禁止进入游戏，谢谢!", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"cmd\":\"js_reload\"}", lastReceived(game));
    }

    @Test
    public void messageWithoutBodyIsIgnored() throws Exception {
        MainActivity game = startGame(MainActivity.class);
        // A message without a body and text that is not JSON are both dropped without any reply or
        // request.
        js(game, "{\"cmd\":\"js_onload\"}");
        js(game, "not json");
        assertTrue(received(game).isEmpty());
        assertEquals(0, requests("/fusion/user/loginVerify"));
    }

    @Test
    public void exitAndBackEndTheApp() throws Exception {
        MainActivity game = startGame(MainActivity.class);
        // Installed only around the three exits, each of which must throw Exit with status 0.
        ExitTrap.install();
        try {
            // The game's js_exit, the back button and key code 4, the back key, sent to the SDK.
            for (Runnable exit : new Runnable[]{
                    () -> js(game, "{\"cmd\":\"js_exit\",\"body\":{}}"),
                    game::onBackPressed,
                    () -> com.xy.mid_common.XYSdk.getInstance().onKeyDown(game, 4, null)}) {
                try {
                    exit.run();
                    // Reached only if the call returned without exiting.
                    fail("the app did not exit");
                } catch (ExitTrap.Exit e) {
                    assertEquals(0, e.status);
                }
            }
        } finally {
            ExitTrap.remove();
        }
        assertTrue(game.isFinishing());
    }

    @Test
    public void sdkExitAsksFirst() throws Exception {
        MainActivity game = startGame(MainActivity.class);
        com.xy.mid_common.XYSdk.getInstance().exitApp(game);
        // Declining keeps the screen; waitFor with a true condition runs one idle pass so the
        // click takes effect.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertFalse(game.isFinishing());
        com.xy.mid_common.XYSdk.getInstance().exitApp(game);
        // Confirming the second prompt finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(game.isFinishing());
    }

    @Test
    public void lifecycleReachesTheChannel() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        // setup() resumes the screen, which shows the channel's floating view; pause hides it and
        // resume shows it again.
        assertTrue(MCApiFactory.getMCApi().isFloatingShown());
        controller.pause();
        assertFalse(MCApiFactory.getMCApi().isFloatingShown());
        controller.resume();
        assertTrue(MCApiFactory.getMCApi().isFloatingShown());
        // Stopping after a pause keeps it hidden.
        controller.pause().stop();
        assertFalse(MCApiFactory.getMCApi().isFloatingShown());
    }
}
