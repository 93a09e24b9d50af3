package com.xy.mid_common.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.xy.mid_common.callback.XYIIdentifierListener;

/**
 * The device-ID SDK from version 2.3.0 on, which is set up once before the first read (oaidInit).
 */
public class OaidUtil230 {
    private static boolean isInit;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    public static void oaidInit() {
        isInit = true;
        LogUtil.e("oaid 2.3.0 init");
    }

    public static void getDeviceIds(Context context, AppIdsUpdater updater) {
        if (!isInit) {
            oaidInit();
        }
        int code = MdidSdkHelper.InitSdk(context, true, new XYIIdentifierListener(updater));
        LogUtil.e("oaid230 InitSdk:" + code);
    }
}
