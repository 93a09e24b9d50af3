/*
 * Checks how Lacerta fetches, stores and layers feature flags against a local TuringConfigServer,
 * which answers each app id from flagsByApp. Before each test the server starts, the turing.config
 * property is pointed at it, and a fresh Lacerta with its core, storage and config is installed as
 * Lacerta.INSTANCE. After each test the server stops and the flag file at Hydra's path is removed,
 * so no test sees another's file.
 */
package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LacertaTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Flags the server returns per app id; tests change this map between fetches to change the
     * next answer.
     */
    private final Map<String, Map<Integer, Integer>> flagsByApp = new HashMap<>();
    private TuringConfigServer server;
    private Lacerta lacerta;

    /**
     * Reads the arguments as id, value pairs: flags(2, 1, 40, 1) gives {2=1, 40=1}, and flags()
     * gives an empty map.
     */
    private static Map<Integer, Integer> flags(int... pairs) {
        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Before
    public void start() throws Exception {
        server = new TuringConfigServer(flagsByApp, 0);
        System.setProperty("turing.config", server.url());
        lacerta = new Lacerta();
        Lacerta.INSTANCE = lacerta;
        lacerta.core = new Centaurus();
        lacerta.storage = new Eridanus();
        lacerta.config = new AppConfig();
        lacerta.config.appId = "app1";
    }

    @After
    public void stop() {
        server.stop();
        new File(Hydra.INSTANCE.getPath(context)).delete();
    }

    private boolean fetch(String appId) {
        // Passes 0 as the fourth argument, and with it every fetch in these tests reaches the
        // server.
        return lacerta.fetchRemoteConfig(context, 0, appId, 0, "device", "model");
    }

    @Test
    public void laterLayersCannotSwitchOnWhatAnEarlierOneSwitchedOff() {
        // The fetched file turns 2, 40, 43 and 5 on and 17 off. Remote then turns 5 off and 6 and
        // 7 on, and local turns 5 back on and 7 off.
        flagsByApp.put("app1", flags(2, 1, 40, 1, 43, 1, 5, 1, 17, 0));
        assertTrue(fetch("app1"));
        lacerta.remoteFlags.putAll(flags(5, 0, 6, 1, 7, 1));
        lacerta.localFlags.putAll(flags(5, 1, 7, 0));
        lacerta.applyFlags(context);
        assertTrue("the file may switch a default off flag on", lacerta.isFlagEnabled(2, false));
        assertFalse("remote cannot switch on a default off flag", lacerta.isFlagEnabled(6, false));
        assertFalse("local cannot switch on what remote switched off", lacerta.isFlagEnabled(5, false));
        assertFalse(lacerta.isFlagEnabled(7, false));
        assertTrue(lacerta.isFlagEnabled(40, false));
        assertTrue("absent means on", lacerta.isFlagEnabled(99, false));

        // With 17 switched on, 40 and 43 end up off even though the file lists them as on.
        flagsByApp.put("app1", flags(17, 1, 40, 1, 43, 1));
        assertTrue(fetch("app1"));
        lacerta.applyFlags(context);
        assertFalse("17 forces 40 off", lacerta.isFlagEnabled(40, false));
        assertFalse("17 forces 43 off", lacerta.isFlagEnabled(43, false));
        // Commas around the list make ",40," match only the whole id, not 140 or 400.
        assertTrue(("," + lacerta.getDisabledIdsString() + ",").contains(",40,"));
    }

    @Test
    public void checkInsideTheCacheWindowSendsNoRequest() {
        flagsByApp.put("app1", flags(2, 1));
        lacerta.checkDeviceAndReport(context);
        assertEquals(1, server.requests);
        // The check leaves a timestamp under "501", and the second call reads it to skip its
        // request.
        assertTrue(lacerta.storage.getTimestamp(context, "501") > 0);
        lacerta.checkDeviceAndReport(context);
        assertEquals(1, server.requests);
        // Passing the current time instead of 0 also lands inside the window, so the fetch returns
        // false and the count stays at 1.
        assertFalse(lacerta.fetchRemoteConfig(context, 0, "app1", System.currentTimeMillis(), "device", "model"));
        assertEquals(1, server.requests);
    }

    @Test
    public void fetchedConfigIsWrittenAndAnEmptyOneDeletesTheFile() {
        File file = new File(Hydra.INSTANCE.getPath(context));
        flagsByApp.put("app1", flags(3, 1));
        assertTrue(fetch("app1"));
        assertTrue(file.exists());
        lacerta.applyFlags(context);
        assertTrue(lacerta.isFlagEnabled(3, false));

        flagsByApp.put("app1", flags());
        assertTrue(fetch("app1"));
        // An empty answer deletes the file instead of writing an empty one.
        assertFalse(file.exists());
        lacerta.applyFlags(context);
        assertFalse(lacerta.isFlagEnabled(3, false));
    }

    @Test
    public void refusedAppIdLeavesTheFile() {
        flagsByApp.put("app1", flags(3, 1));
        // sdkType is static and is restored in finally, so later tests run with 0.
        SdkConfig.sdkType = 1;
        try {
            assertTrue("framed at level 1", lacerta.fetchRemoteConfig(context, 1, "app1", 0, "device", "model"));
        } finally {
            SdkConfig.sdkType = 0;
        }
        // An app id the server has no flags for fails and keeps the earlier file, so flag 3 still
        // applies.
        assertFalse(fetch("unknown"));
        lacerta.applyFlags(context);
        assertTrue(lacerta.isFlagEnabled(3, false));
    }
}
