package sh.game;

import android.app.Activity;
import android.os.Looper;

import com.mchsdk.open.MCApiFactory;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.utils.XyUtil;
import com.xy.standin.XyPlatformServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in XY platform server, with the settings of the start
 * pointing at it, and resets what the app keeps between starts of the same process.
 */
public abstract class GameTestSupport {
    protected XyPlatformServer server;

    @Before
    public void startServer() throws Exception {
        server = new XyPlatformServer();
        System.setProperty("soul.base", server.url());
        System.setProperty("mch.account", "10001");
        System.setProperty("mch.age_status", "2");
        System.clearProperty("egret.script");
        GameVars.updateUrl = server.url() + "/update/";
        XyConfig.is_login = "1";
        XyConfig.is_pay = "1";
        XyConfig.isShowCancelAccount = false;
        MCApiFactory.getMCApi().getOrders().clear();
        MCApiFactory.getMCApi().getRoles().clear();
        Field lastClick = XyUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        ShadowToast.reset();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("soul.base");
    }

    /** Runs the main thread until the condition holds (at most 10 s). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Starts the game screen and waits until the update is done and the game runs. */
    protected <T extends MainActivity> T startGame(Class<T> cls) throws InterruptedException {
        final T activity = Robolectric.buildActivity(cls).setup().get();
        waitFor(() -> activity.nativeAndroid.getRootFrameLayout().getParent() != null);
        return activity;
    }

    /** The game sends one message to the app. */
    protected static void js(MainActivity activity, String message) {
        activity.nativeAndroid.getExternalInterface("jsToNative").callback(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> received(MainActivity activity) {
        return activity.nativeAndroid.getSentMessages();
    }

    protected int requests(String path) {
        int n = 0;
        for (String request : server.requests) {
            if (request.startsWith(path)) {
                n++;
            }
        }
        return n;
    }
}
