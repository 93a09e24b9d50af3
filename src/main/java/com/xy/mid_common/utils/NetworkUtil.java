/*
 * Puts the common game, channel and device parameters from XyConfig and ChannelConfig in front of
 * a caller's parameters. It then hands the joined text to StringUtils, which encrypts it into the
 * request address. The config values must be filled before the first request; a field still unset
 * is sent as "" or "null".
 */
package com.xy.mid_common.utils;

import android.content.Context;

import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.XyConfig;

public class NetworkUtil {
    /**
     * As StringUtils.AESencryption, with the common game and device parameters put before the
     * caller's.
     */
    public static String AESencryption(Context context, StringBuilder params, String url, String key) {
        StringBuilder all = new StringBuilder()
                .append("gameid=" + XyConfig.gameId)
                .append("&game_flag=" + XyConfig.gameFlag)
                .append("&channel=" + ChannelConfig.appChannel)
                .append("&channel_id=" + ChannelConfig.xyChannelId)
                .append("&appid=" + XyConfig.appId)
                .append("&aid=" + XyConfig.aid)
                .append("&equip=" + XyConfig.imei)
                .append("&oaid=" + XyConfig.oaid)
                .append("&model=" + XyConfig.model)
                .append("&mfr=" + XyConfig.mfr)
                .append("&release=" + XyConfig.release)
                .append("&res=" + XyConfig.res)
                .append("&net=" + XyConfig.netType)
                .append("&carrier=" + XyConfig.carrier)
                .append("&package=" + XyConfig.packageName)
                .append("&version=" + XyConfig.appVersionName)
                .append("&sdk_version=" + XyConfig.sdkVersionName)
                .append("&etype=android");
        // Callers usually start with '&'; otherwise one is added so that "a=1" does not run into
        // "etype=androida=1".
        if (params.length() > 0 && params.charAt(0) != '&') {
            all.append('&');
        }
        // The caller's text is copied onto the end of the new builder; the caller's own builder is
        // left unchanged.
        return StringUtils.AESencryption(context, all.append(params), url, key);
    }

    public static String AESencryption(Context context, String url, String key) {
        // With no parameters of its own the encrypted text ends at "etype=android".
        return AESencryption(context, new StringBuilder(), url, key);
    }
}
