/*
 * Reads the app's manifest meta-data and the device's network and SIM state. The meta-data getters
 * share one helper that returns "" when the package, the meta-data bundle or the key is missing.
 * The network and operator getters also return a fixed text instead of null when a system service
 * gives nothing.
 */
package com.xy.mid_common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class MetaUtil {

    private static String meta(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // a number in the manifest arrives as an Integer
            Object value = info.metaData == null ? null : info.metaData.get(name);
            // String.valueOf turns a numeric value such as 123 into "123", so numbers and strings
            // both come back as text.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAPPKEY(Context context) {
        return meta(context, "XY_APPKEY");
    }

    public static String getAID(Context context) {
        return meta(context, "XY_AID");
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String GetNetworkType(Context context) {
        // getSystemService may return null, which the next line treats as no network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // With no active network, or one that is not connected, the answer is "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, ethernet included, reports "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * The SIM operator's MCC+MNC, or "" without a SIM.
     */
    public static String getOperatorType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        // A null operator becomes "", the same as a device without a SIM.
        return operator == null ? "" : operator;
    }
}
