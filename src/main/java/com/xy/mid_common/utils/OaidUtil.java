/*
 * Starts the device-ID SDK and passes the OAID on through the updater.
 */
package com.xy.mid_common.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Reads the OAID through the device-ID SDK and hands it to the updater.
 */
public class OaidUtil {
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    public static void getDeviceIds(Context context, final AppIdsUpdater updater) {
        int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier idSupplier) {
                // The updater is called only from this listener, and only when both the supplier
                // and the updater are non-null.
                if (idSupplier != null && updater != null) {
                    updater.OnIdsAvalid(idSupplier.getOAID());
                }
            }
        });
        // The init return code is only logged; it does not decide whether the updater is called.
        LogUtil.e("oaid InitSdk:" + code);
    }
}
