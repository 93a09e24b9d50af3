/*
 * Drives the whole app inside Robolectric from one JUnit test. Class setup starts a local
 * XyPlatformServer and publishes its URLs and account settings as system properties before the
 * Application exists. run() then launches the launcher activity and each activity the app asks
 * for, pumping the main looper one task at a time. After each step it prints newly shown toasts
 * and dialogs, while a lifecycle callback prints each created activity and each change to the
 * update screen's two text views. The loop ends after 3 s with nothing to do, or when System.exit
 * surfaces as ExitTrap.Exit, and the server is stopped either way.
 */
package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

import com.lmwsky.ln.R;
import com.xy.standin.XyPlatformServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as Android would, with Robolectric as its host. Robolectric creates the
 * Application of the manifest (MyApp); this starts the launcher activity and each activity the
 * app starts, with the stand-in XY platform and update server on loopback and the settings
 * pointing at it, and prints what the player would see. It ends when the game script ends, or when
 * the app exits (js_exit). Run it with ./start SCRIPT (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private static XyPlatformServer server;
    /**
     * Counts of toasts and dialogs already printed, so printShown reports only the ones shown
     * since.
     */
    private int toasts;
    private int dialogs;

    /** Before Robolectric creates MyApp, which already reports to the platform. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new XyPlatformServer();
        // Defaults apply when a property is absent: version 1.0.0 served from the stubs/game
        // folder.
        server.gameVersion = System.getProperty("game.version", "1.0.0");
        server.gameFolder = new File(System.getProperty("game.folder", "stubs/game"));
        System.setProperty("soul.base", server.url());
        System.setProperty("game.update", server.url() + "/update/");
        // Setting each property to its own value or a default keeps a command-line value and
        // guarantees the property is set, e.g. 10001 when no account is given.
        System.setProperty("mch.account", System.getProperty("mch.account", "10001"));
        System.setProperty("push.regid", System.getProperty("push.regid", "regid-10001"));
        // The app reads the script name from egret.script, copied here from game.script.
        System.setProperty("egret.script", System.getProperty("game.script", "game-script.txt"));
    }

    @Test
    public void run() throws Exception {
        // Installed first so a System.exit anywhere in the run lands in the catch below instead of
        // ending the JVM.
        ExitTrap.install();
        Application app = RuntimeEnvironment.getApplication();
        // Only the exact value "off" disables notifications; any other value or none leaves the
        // shadow's default.
        if ("off".equals(System.getProperty("notifications"))) {
            shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        }
        // Registered before the first activity is built so its creation is printed too.
        app.registerActivityLifecycleCallbacks(new Watcher());
        // The first activity comes from the package's launcher intent; later ones come from
        // getNextStartedActivity.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        try {
            // Keeps going while something happened in the last 3000 ms: starting an activity or
            // running a task resets quietSince, while an idle looper only sleeps 10 ms and skips
            // the reset and printing via continue.
            while (System.currentTimeMillis() - quietSince < 3000) {
                if (next != null) {
                    // setup() drives the activity through create, start and resume; asSubclass
                    // throws if the intent's class is not an Activity.
                    Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                } else if (!looper.isIdle()) {
                    looper.runOneTask();
                } else {
                    Thread.sleep(10);
                    continue;
                }
                quietSince = System.currentTimeMillis();
                // Null when the app started no activity since the last poll, so the next pass runs
                // looper tasks instead.
                next = shadowOf(app).getNextStartedActivity();
                printShown();
            }
            System.out.println("game script ended");
        } catch (ExitTrap.Exit exit) {
            // The exit skipped the print at the end of the loop, so what was shown just before it
            // is printed here.
            printShown();
            System.out.println("app exited (" + exit.status + ")");
        } finally {
            // Removed in finally so the JVM can exit normally afterwards, and the server stops
            // even after a failure.
            ExitTrap.remove();
            server.stop();
        }
    }

    /** Prints each toast and dialog shown since the last call. */
    private void printShown() {
        List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // The index fields resume where the last call stopped; with toasts at 2 and three toasts
        // shown, only the third is printed.
        for (; toasts < shownToasts.size(); toasts++) {
            // The toast text is read by reflection from the shadow's "text" field.
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shownToasts.get(toasts)), "text"));
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++) {
            // Each shown dialog must be an AlertDialog for this cast to succeed.
            AlertDialog dialog = (AlertDialog) shownDialogs.get(dialogs);
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
    }

    /** Prints each activity started and each text the update screen shows. */
    static class Watcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            System.out.println("activity started: " + activity.getClass().getName());
        }

        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            // Runs after onCreate, so the content view is set and findViewById can find the update
            // screen's views; activities without them get null and are skipped.
            for (final int id : new int[]{R.id.txt_version, R.id.txt_tip}) {
                TextView view = activity.findViewById(id);
                if (view != null) {
                    view.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // id is final per loop pass, so each watcher names its own view.
                            String name = id == R.id.txt_version ? "txt_version" : "txt_tip";
                            // Newlines become spaces so each change prints on one line.
                            System.out.println("update screen " + name + ": " + s.toString().replace('\n', ' '));
                        }
                    });
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
