/*
 * Keeps a table of integer feature flags, where 0 means off, and refreshes it from a server.
 * mergeRemoteFlags first calls checkDeviceAndReport, which gathers the model, app id and a stored
 * timestamp and passes them to fetchRemoteConfig. That method does nothing while the cache window
 * is open; otherwise it builds a request in native code, decodes the reply into an Aquila, and
 * writes or deletes the config file at Hydra's path. mergeRemoteFlags then adds the Gemini flags
 * to remoteFlags and calls applyFlags, which rebuilds currentFlags from defaults, the file config,
 * remoteFlags and localFlags in that order. isFlagEnabled and getDisabledIdsString read the result
 * under lock.
 */
package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Lacerta {

    public static Lacerta INSTANCE = new Lacerta();

    /**
     * Every id put here starts each rebuild at 0, so it stays off unless the file config turns it
     * on; ids missing from every layer count as enabled.
     */
    public static Map<Integer, Integer> defaultFlags = new HashMap<>();

    // 默认关闭的标志位
    static {
        defaultFlags.put(2, 0);
        defaultFlags.put(6, 0);
        defaultFlags.put(3, 0);
        defaultFlags.put(32, 0);
        defaultFlags.put(17, 0);
        defaultFlags.put(40, 0);
        defaultFlags.put(43, 0);
        defaultFlags.put(19, 0);
        defaultFlags.put(36, 0);
        defaultFlags.put(114, 0);
        defaultFlags.put(10001, 0);
        defaultFlags.put(45, 0);
        defaultFlags.put(120, 0);
        defaultFlags.put(121, 0);
        defaultFlags.put(10002, 0);
        defaultFlags.put(10003, 0);
        // Flag 18 joins the defaults only when VersionInfo.code equals one of these three values.
        if (VersionInfo.code == 105668 || VersionInfo.code == 105928 || VersionInfo.code == 108168) {
            defaultFlags.put(18, 0);
        }
    }

    public GalacticCore core;
    public Object lock = new Object();
    public Eridanus storage;
    public AppConfig config;
    /**
     * applyFlags rebuilds this under lock, and isFlagEnabled and getDisabledIdsString read it under
     * lock too, so no reader sees it half-built.
     */
    public Map<Integer, Integer> currentFlags = new ConcurrentHashMap<>();
    /**
     * Grows across calls through putAll and never has keys removed; a later value for the same id
     * replaces the earlier one.
     */
    public Map<Integer, Integer> remoteFlags = new HashMap<>();
    /**
     * Applied after remoteFlags, so for a flag that is still enabled its value wins over the
     * remote and file values.
     */
    public Map<Integer, Integer> localFlags = new HashMap<>();

    /**
     * Returns the milliseconds spent in checkDeviceAndReport only, not in the merge. If
     * p.getFlags() throws, or returns null so putAll throws, applyFlags is skipped and the
     * measured time is still returned.
     */
    public synchronized long mergeRemoteFlags(Context context, Gemini p) {

        long time = 0;

        try {
            long start = System.currentTimeMillis();
            // The fetch runs first so that a config file it has just written can be read by
            // applyFlags below.
            checkDeviceAndReport(context);
            time = System.currentTimeMillis() - start;
            Map<Integer, Integer> remoteFlags = p.getFlags();
            this.remoteFlags.putAll(remoteFlags);
            applyFlags(context);
        } catch (Throwable e) {
            //ignore
        }

        return time;
    }

    /**
     * Collects ids whose value is 0 while holding the lock, then joins them with commas outside
     * it. Order follows HashSet iteration, so {2:0, 5:1, 6:0} gives "2,6" or "6,2"; an empty table
     * gives "".
     */
    public String getDisabledIdsString() {
        HashSet<Integer> disabledFlags = new HashSet<>();
        synchronized (lock) {
            for (Integer flag : currentFlags.keySet()) {
                if (currentFlags.get(flag) == 0) {
                    disabledFlags.add(flag);
                }
            }
        }
        Iterator<Integer> it = disabledFlags.iterator();
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) {
            int flag = it.next();
            sb.append(flag);
            if (it.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Later layers win, but remote and local values are copied only for flags that are still
     * enabled at that point. For example, default 2:0 with remote {2:1} leaves 2 at 0, while
     * remote {7:0} turns the unlisted 7 off. Only the file layer, which is copied with putAll, can
     * turn a default-off flag back on.
     */
    public synchronized void applyFlags(Context context) {
        synchronized (lock) {
            currentFlags.clear();
            currentFlags.putAll(defaultFlags);
            Hydra configManager = Hydra.INSTANCE;
            // init runs before appConfig is read, so the file config is loaded by the time it is
            // used.
            configManager.init(context);
            Map<Integer, Integer> flagsInLocalFile = new HashMap<>();
            Aquila localConfig = configManager.appConfig;
            if (localConfig != null) {
                if (localConfig.flags != null) {
                    flagsInLocalFile = localConfig.flags;
                }
            }
            currentFlags.putAll(flagsInLocalFile);
            for (int flag : remoteFlags.keySet()) {
                if (isFlagEnabled(flag, false)) {
                    currentFlags.put(flag, remoteFlags.get(flag));
                }
            }
            for (int flag : localFlags.keySet()) {
                if (isFlagEnabled(flag, false)) {
                    currentFlags.put(flag, localFlags.get(flag));
                }
            }

            // 开启17时强制关闭40和43
            if (isFlagEnabled(17, false)) {
                // Since 17 defaults to 0 and only the file layer can lift a 0, this happens only
                // when the file config sets 17 to nonzero and no later layer sets it back to 0.
                currentFlags.put(40, 0);
                currentFlags.put(43, 0);
            }
        }
    }

    /**
     * A flag is off only when it is present and equals 0; a missing id or any other value, such as
     * 1 or -1, counts as on. The lock is reentrant, so applyFlags can call this while it already
     * holds the lock.
     */
    public boolean isFlagEnabled(int flag, boolean defaultValue) {
        synchronized (lock) {
            if (!currentFlags.containsKey(flag)) {
                return true;
            }
            Integer result = currentFlags.get(flag);
            if (result == null) {
                return true;
            }
            try {
                int i = result;
                if (i == 0) {
                    return false;
                }
            } catch (Throwable e) {
                //ignore
            }
            return true;
        }
    }

    /**
     * Returns true only when a reply was decoded and the file was then written or deleted. It
     * returns false inside the cache window, when the request or decoding fails, when the body is
     * empty, or when the reply code is negative.
     */
    public synchronized boolean fetchRemoteConfig(Context context, int disasterLevel,
                                           String appId, long lastTimeMillis, String deviceId,
                                           String model) {

        Hydra configManager = Hydra.INSTANCE;
        configManager.init(context);
        // The window is 57,600 seconds (16 hours) unless the file config sets a positive
        // cacheSeconds. With lastTimeMillis 10 hours ago, 36,000,000 ≤ 57,600,000 ms, so the
        // method returns false; Math.abs also skips timestamps up to 16 hours in the future.
        long cacheSeconds = 3600 * 16;
        Aquila localConfig = configManager.appConfig;
        if (localConfig != null) {
            if (localConfig.cacheSeconds > 0) {
                cacheSeconds = localConfig.cacheSeconds;
            }
        }
        if (Math.abs(System.currentTimeMillis() - lastTimeMillis) <= cacheSeconds * 1000) {
            return false;
        }

        byte[] responseBuffer = new byte[0];
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("1", VersionInfo.code + "");
        requestMap.put("101", appId);
        requestMap.put("2002", Hydra.INSTANCE.getPath(context));
        requestMap.put("207", deviceId);
        requestMap.put("264", model);

        SparseArray<Object> requestBuffer = null;
        boolean requestBuilt = false;
        try {
            requestBuffer = TNative$aa.e(new SparseArray<>(), context, requestMap, disasterLevel);
            requestBuilt = true;
        } catch (Throwable e) {
            //ignore
        }
        // The body is taken only when the native call returned and its code is 0; otherwise the
        // empty array ends the method below.
        if (requestBuilt && ResponseParser.getCode(requestBuffer) == 0) {
            responseBuffer = ResponseParser.getBody(requestBuffer);
        }

        if (responseBuffer.length == 0) {
            return false;
        }

        Crux crux = ((Centaurus) core).crux;
        Draco draco;
        // When crux is disabled or its code is nonzero, the buffer is emptied, so the decoding
        // steps below work on zero bytes.
        if (crux.config.enabled && (draco = crux.process(4, responseBuffer)).code == 0) {
            responseBuffer = draco.data;
        } else {
            responseBuffer = new byte[0];
        }

        byte[] dbuffer = new byte[0];
        SparseArray<Object> frame = null;
        try {
            // Level 1 unwraps the buffer through native code and takes its body, level 0 uses it
            // as it is, and any other level leaves dbuffer empty.
            if (disasterLevel == 1) {
                frame = TNative$aa.f(new SparseArray<>(), responseBuffer, disasterLevel);
            } else if (disasterLevel == 0) {
                dbuffer = responseBuffer;
            }
        } catch (Throwable e) {
            return false;
        }
        if (disasterLevel == 1) {
            dbuffer = ResponseParser.getBody(frame);
        }

        Aquila received;
        try {
            Ara resp = new Ara();
            resp.read(new ByteReader(dbuffer));
            int code = resp.code;
            if (code < 0) {
                return false;
            }
            // Code 1 yields a fresh Aquila; if it carries no flags, the stored file is deleted
            // below.
            if (code == 1) {
                received = new Aquila();
            } else {
                received = resp.result;
                if (received == null) {
                    received = new Aquila();
                } else {
                    Log.e("D" + VersionInfo.code, "s:" + received.source + ",v:" + received.version);
                }
            }
        } catch (Throwable e) {
            return false;
        }

        Map<Integer, Integer> receivedFlags = received.flags;
        // A reply with flags replaces the file, and a reply without flags deletes it, so the file
        // never keeps flags the server no longer sends.
        if (receivedFlags != null && receivedFlags.size() != 0) {
            // 序列化配置并写入本地文件
            ByteWriter writer = new ByteWriter(128);
            received.writeTo(writer);
            // Copies only the bytes written so far (the buffer position), not the whole backing
            // array that started at 128 bytes.
            byte[] data = new byte[writer.buffer.position()];
            System.arraycopy(writer.buffer.array(), 0, data, 0, writer.buffer.position());
            String path = Hydra.INSTANCE.getPath(context);
            BufferedOutputStream stream = null;
            try {
                stream = new BufferedOutputStream(new FileOutputStream(path));
                stream.write(data);
                stream.flush();
            } catch (Throwable e) {
                //ignore
            }
            StreamUtil.closeQuietly(stream);
        } else {
            try {
                String path = Hydra.INSTANCE.getPath(context);
                new File(path).delete();
            } catch (Throwable e) {
                //ignore
            }
        }

        return true;

    }

    /**
     * The model comes from the injected provider when one is set; otherwise it comes from
     * Build.MODEL, read once and cached. The time is saved under key "501" only after a fetch
     * returns true, so a failed or skipped fetch leaves the old timestamp and the next call can
     * retry. If config or storage is unset, the resulting exception is swallowed and nothing is
     * fetched.
     */
    public final void checkDeviceAndReport(Context context) {
        try {
            String model = null;
            ITuringDeviceInfoProvider provider = config.deviceInfoProvider;
            if (provider != null) {
                model = provider.getModel();
            } else {
                if (DeviceModelCache.model == null) {
                    DeviceModelCache.model = Build.MODEL;
                }
                model = DeviceModelCache.model;
            }

            Cassiopeia deviceInfo = Crux.INSTANCE.getDeviceInfo(context);
            int disasterLevel = SdkConfig.sdkType;
            String appId = config.appId;
            if (TextUtils.isEmpty(appId)) {
                appId = "";
            }
            long remoteTimestamp = storage.getTimestamp(context, "501");
            boolean fetched = Lacerta.INSTANCE.fetchRemoteConfig(context, disasterLevel, appId, remoteTimestamp, deviceInfo.deviceId, model);
            if (fetched) {
                storage.saveTimestamp(context, "501", System.currentTimeMillis() + "", true);
            }
        } catch (Throwable e) {
            //ignore
        }
    }
}
