/*
 * Reads this app's own package details, derives a device id from build fields, and shows the exit
 * confirmation dialog. The three package getters share one private lookup of the app's own
 * package, so each call queries the PackageManager again.
 */
package com.xy.mid_common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.xy.mid_common.callback.MidCallback;

import java.util.UUID;

public class AppUtil {

    /**
     * The app always finds its own package, so the checked NameNotFoundException is rethrown
     * unchecked and callers need no try block.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getAppVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getPackageName(Context context) {
        return packageInfo(context).packageName;
    }

    /**
     * An id made from the build's hardware fields, the same on every start of the same device.
     */
    public static String getUniquePsuedoID() {
        // Only these strings feed the id, so two devices with identical build fields get the same
        // value.
        String device = "35" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        // Each int hash is widened to a long, with its sign extended, to make one UUID half; a
        // hash of -1 becomes all ones in its half.
        return new UUID(device.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    /**
     * Asks the player to confirm leaving the game: onSuccess on yes, onFail on no.
     */
    public static void exit(Activity activity, final MidCallback callback) {
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so a
        // callback runs only when the player taps one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess(null);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Code -1 lets the caller tell a declined exit apart from other failures.
                        callback.onFail(-1, "取消退出");
                    }
                })
                .show();
    }
}
