/*
 * Keeps the IMEI, the OAID and the agreement flag in the SDK's preferences file through
 * SharedPreferencesUtil. Each getter's default chooses the stored type: the ids read as strings
 * with "" meaning none stored, and the flag reads as a boolean.
 */
package com.xy.mid_common.utils;

import android.content.Context;

/**
 * The device ids and the agreement flag kept between starts.
 */
public class PreferenceUtil {
    public static String getIMEI(Context context) {
        // The default "" makes this a string read, so the cast holds as long as the key was saved
        // as a string.
        return (String) SharedPreferencesUtil.getParam(context, "imei", "");
    }

    public static void setIMEI(Context context, String imei) {
        SharedPreferencesUtil.setParam(context, "imei", imei);
    }

    public static String getOAID(Context context) {
        return (String) SharedPreferencesUtil.getParam(context, "oaid", "");
    }

    public static void setOAID(Context context, String oaid) {
        SharedPreferencesUtil.setParam(context, "oaid", oaid);
    }

    /**
     * true until the player has agreed.
     */
    public static boolean isShowUserAgreement(Context context) {
        // Before the first save this returns the default, true, so the agreement is shown on first
        // start.
        return (Boolean) SharedPreferencesUtil.getParam(context, "show_user_agreement", true);
    }

    public static void setShowUserAgreement(Context context, boolean show) {
        // Saved with apply, so a read that follows at once already sees the new value.
        SharedPreferencesUtil.setParam(context, "show_user_agreement", show);
    }
}
