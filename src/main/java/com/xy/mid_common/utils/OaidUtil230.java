package com.xy.mid_common.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.xy.mid_common.callback.XYIIdentifierListener;

/**
 * The device-ID SDK from version 2.3.0 on; the SDK calls oaidInit once at start, before any read.
 */
public class OaidUtil230 {
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    public static void oaidInit() {
        LogUtil.e("oaid 2.3.0 init");
    }

    public static void getDeviceIds(Context context, AppIdsUpdater updater) {
        int code = MdidSdkHelper.InitSdk(context, true, new XYIIdentifierListener(updater));
        LogUtil.e("oaid230 InitSdk:" + code);
    }
}
