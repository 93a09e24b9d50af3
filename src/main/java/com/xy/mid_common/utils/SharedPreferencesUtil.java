/*
 * Saves and reads single values in one private preferences file. The Java type of the value, or of
 * the default when reading, chooses the typed SharedPreferences call.
 */
package com.xy.mid_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file; the type of a value follows the type of the default or of the value set.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "xysdk_share_data";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Boolean, Integer and Long defaults read those types; any other default, null included, reads
     * a string. Example: a default of 0 returns an Integer.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = preferences(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A default that is not a String, such as a Float, fails this cast; a key saved with a
        // different type makes SharedPreferences throw a ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other value is saved as its text: a Float 1.5f becomes "1.5" and null becomes
            // "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk in the background and does not report failures.
        editor.apply();
    }
}
