/*
 * Static channel settings that the rest of the SDK reads: strings start empty and booleans false
 * until they are set.
 */
package com.xy.mid_common.config;

/**
 * Channel values, copied from BuildConfig by MyApp.
 */
public class ChannelConfig {
    /**
     * Sent as the "channel" parameter of every request, and the first path part of the createOrder
     * address.
     */
    public static String appChannel = "";
    public static String cAppId = "";
    public static String cAppKey = "";
    public static String cAppSecret = "";
    public static String cAppPublKey = "";
    /**
     * Sent as "channel_id" and used as the last path part of the createOrder address.
     */
    public static String xyChannelId = "";
    public static String channelFlag = "";
    public static String productUnit = "";
    public static boolean huawei_fenbao;
    public static boolean isHWNewGame;
    public static boolean isYYBNewKey;
    public static boolean isXYPlat;
    public static String game_channel = "";
    public static String cpMerchNo = "";
    public static String cpPublishKey = "";
    public static int screenOrientation;
}
