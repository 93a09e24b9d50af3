/*
 * Copies the build-time constants from BuildConfig into the static fields of XyConfig and
 * ChannelConfig when the application starts, then passes the application to the object returned by
 * XYSdk.getInstance. Later attachBaseContext and configuration-change calls are forwarded to that
 * same object.
 */
package com.xy.fusionyhzz;

import android.content.Context;
import android.content.res.Configuration;

import com.xy.mid_common.XYSdk;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.ui.CommonApplication;
import com.ys.soul.Soul;

public class MyApp extends CommonApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        XyConfig.gameId = BuildConfig.gameId;
        XyConfig.gameFlag = BuildConfig.gameFlag;
        XyConfig.isInit = BuildConfig.isInit;
        XyConfig.isFaInit = BuildConfig.isFaInit;
        XyConfig.payPackageName = BuildConfig.payPackageName;

        ChannelConfig.appChannel = BuildConfig.appChannel;
        ChannelConfig.cAppId = BuildConfig.cAppId;
        ChannelConfig.cAppKey = BuildConfig.cAppKey;
        ChannelConfig.cAppSecret = BuildConfig.cAppSecret;
        ChannelConfig.cAppPublKey = BuildConfig.cAppPublKey;
        ChannelConfig.xyChannelId = BuildConfig.channelId;
        ChannelConfig.channelFlag = BuildConfig.channelFlag;
        ChannelConfig.isXYPlat = BuildConfig.isXYPlat;
        ChannelConfig.productUnit = BuildConfig.product_unit;
        ChannelConfig.huawei_fenbao = BuildConfig.fenbao;
        ChannelConfig.isHWNewGame = BuildConfig.isHWNewGame;
        ChannelConfig.isYYBNewKey = BuildConfig.isYYBNewKey;
        ChannelConfig.game_channel = BuildConfig.game_channel;
        ChannelConfig.cpMerchNo = BuildConfig.cpMerchNo;
        ChannelConfig.cpPublishKey = BuildConfig.cpPublishKey;
        ChannelConfig.screenOrientation = 0;

        // The configuration fields above must be filled before initApplication runs, because
        // initApplication branches on ChannelConfig.appChannel.
        Soul.litBonfire(this, false);
        XYSdk.getInstance().initApplication(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so this is normally the first call that
        // makes XYSdk create its instance.
        XYSdk.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XYSdk.getInstance().onConfigurationChanged(this, newConfig);
    }

}
