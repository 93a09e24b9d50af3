/*
 * Runs the Lacerta flag flow once against a local TuringConfigServer that serves flags 2, 17 and
 * 40 for app "demo", then prints each flag's state and the disabled list.
 */
package host;

import android.content.Context;

import com.tencent.turingfd.sdk.ams.ad.AppConfig;
import com.tencent.turingfd.sdk.ams.ad.Centaurus;
import com.tencent.turingfd.sdk.ams.ad.Eridanus;
import com.tencent.turingfd.sdk.ams.ad.Gemini;
import com.tencent.turingfd.sdk.ams.ad.Lacerta;
import com.tencent.turingfd.sdk.ams.ad.TuringConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The example of the SDK's part (see README): the stand-in config server knows app "demo" with
 * flags 2 and 17 on; the host pushes 6 on and 3 off; Lacerta layers them over its defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class LacertaExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<Integer, Integer> remote = new HashMap<>();
        remote.put(2, 1);
        remote.put(17, 1);
        // Flag 40 is served on as well, besides 2 and 17.
        remote.put(40, 1);
        Map<String, Map<Integer, Integer>> apps = new HashMap<>();
        apps.put("demo", remote);
        TuringConfigServer server = new TuringConfigServer(apps, 3600);
        // Set before the report and apply calls below, which reach the server through this
        // property.
        System.setProperty("turing.config", server.url());
        try {
            // INSTANCE is shared, so its core, storage and config are replaced before use.
            Lacerta lacerta = Lacerta.INSTANCE;
            lacerta.core = new Centaurus();
            lacerta.storage = new Eridanus();
            lacerta.config = new AppConfig();
            lacerta.config.appId = "demo";
            lacerta.checkDeviceAndReport(context);
            lacerta.applyFlags(context);
            Map<Integer, Integer> pushed = new HashMap<>();
            pushed.put(6, 1);
            pushed.put(3, 0);
            // In the pushed map 1 turns flag 6 on and 0 turns flag 3 off, layered over the served
            // flags.
            lacerta.mergeRemoteFlags(context, new Gemini(pushed));
            // 99 appears in no map given here, so its line shows the result with false passed as
            // the second argument.
            for (int flag : new int[]{2, 3, 6, 17, 40, 99}) {
                System.out.println("flag " + flag + " enabled: " + lacerta.isFlagEnabled(flag, false));
            }
            System.out.println("disabled: " + lacerta.getDisabledIdsString());
        } finally {
            server.stop();
        }
    }
}
