package com.ys.soul;

import android.app.Application;
import android.os.Build;

import com.ys.soul.request.GetRequest;

/**
 * Stand-in for the Soul network library (no registry serves it): a small working replacement with
 * only the members the app calls. Requests are real HTTP GETs, run synchronously on the calling
 * thread so that Robolectric runs stay deterministic; the callback runs on the main thread.
 * <p>
 * Setting: the system property {@code soul.base} (e.g. http://127.0.0.1:8080) sends every request
 * to that base address instead, with the URL's path and query kept.
 */
public class Soul {
    /**
     * With debug on, every request is logged.
     */
    public static boolean debug;

    public static void litBonfire(Application app, boolean isDebug) {
        debug = isDebug;
    }

    public static GetRequest loopGet(String url) {
        return new GetRequest(url);
    }

    public static String getUserAgent(Application app) {
        return "Soul/1.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") " + app.getPackageName();
    }
}
