package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Turing SDK's storage: timestamps (milliseconds, kept as text) on the device.
 */
public class Eridanus {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("turing_storage", Context.MODE_PRIVATE);
    }

    /** 0 when the key was never saved. */
    public long getTimestamp(Context context, String key) {
        return Long.parseLong(preferences(context).getString(key, "0"));
    }

    public void saveTimestamp(Context context, String key, String value, boolean now) {
        SharedPreferences.Editor editor = preferences(context).edit().putString(key, value);
        if (now) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
