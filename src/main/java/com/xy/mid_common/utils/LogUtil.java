/*
 * Logs error-level messages under one tag; String.valueOf turns a null message into "null".
 */
package com.xy.mid_common.utils;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "xysdk";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
