package com.xy.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xy.mid_common.utils.XyUtil;

/**
 * Stand-in for the XY push module and its push service, which cannot be had here. The
 * registration id comes from the setting (system property) {@code push.regid} instead of the push
 * service; unset or empty, the registration fails.
 */
public class XYPush {
    private static String regId;

    /** Registers for push and hands the registration id to the SDK, which reports it. */
    public static void registerPush(Context context, boolean debug) {
        String id = System.getProperty("push.regid");
        regId = TextUtils.isEmpty(id) ? null : id;
        if (regId == null) {
            Log.e("XYPush", "registerPush failed: no registration id");
            return;
        }
        XyUtil.vivopush_regid(context, regId);
    }

    /** The registration id of the last successful registration, or null. */
    public static String getPushToken(Context context) {
        return regId;
    }
}
