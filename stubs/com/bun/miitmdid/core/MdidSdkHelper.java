package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Stand-in for the device-ID (OAID) SDK, which reads the id from the phone's system service. Here
 * the OAID comes from the setting (system property) {@code oaid}, or is "" (none).
 */
public class MdidSdkHelper {
    /** Reads the ids and tells the listener at once; returns 0. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = System.getProperty("oaid", "");
        listener.onSupport(new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
