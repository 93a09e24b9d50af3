/*
 * Checks that starting the app reports the push id to the platform and that SDK init asks about
 * notifications once per process. Its class setup points soul.base and push.regid at its own
 * server before Robolectric creates the Application, which makes that report during startup.
 */
package sh.game;

import android.app.AlertDialog;
import android.app.NotificationManager;

import com.xy.standin.XyPlatformServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push id is reported while MyApp starts, so its platform and setting come before that. */
@RunWith(RobolectricTestRunner.class)
public class PushAtStartTest extends GameTestSupport {
    private static XyPlatformServer atStart;

    @BeforeClass
    public static void pushIdSet() throws Exception {
        atStart = new XyPlatformServer();
        System.setProperty("soul.base", atStart.url());
        System.setProperty("push.regid", "rid-1");
    }

    @AfterClass
    public static void pushIdCleared() {
        atStart.stop();
        System.clearProperty("push.regid");
    }

    @Test
    public void startReportsThePushIdAndInitAsksOnceForNotifications() throws Exception {
        // Exactly one request arrived: the addRegId report carrying vivopush_regid=rid-1.
        assertEquals(1, atStart.requests.size());
        assertTrue(atStart.requests.get(0), atStart.requests.get(0).startsWith("/mgsdk/push/addRegId"));
        assertTrue(atStart.requests.get(0).contains("vivopush_regid=rid-1"));

        // With notifications off, SDK init shows the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        startGame(MainActivity.class);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示:消息通知暂未开启，是否允许开启？", shadowOf(prompt).getTitle().toString());
        // A second start shows no new dialog, so the count stays at one.
        startGame(MainActivity.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
