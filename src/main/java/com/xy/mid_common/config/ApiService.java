/*
 * Holds the XY platform endpoints and the request encryption key as static strings. Every address
 * is joined to HOST when the class loads. The addresses ending in "/" are only complete once a
 * caller appends path parts, as ChannelPayUtil does for createOrder.
 */
package com.xy.mid_common.config;

/**
 * The XY platform's addresses. The ones ending in "/" take the channel label, the game flag and
 * the channel id behind them.
 */
public class ApiService {
    /**
     * The base of every address here and of the praise endpoints in XyPraise, so changing it moves
     * all of them.
     */
    public static final String HOST = "https://www.gamehub.example";

    /**
     * ChannelPayUtil and XyPraise pass this key to NetworkUtil to encrypt request parameters.
     */
    public static String funsion_aesKey = "xyfusionsdkaeskey";

    public static String yh_init = HOST + "/fusion/sdk/init";
    public static String fx_init = HOST + "/fasdk/sdk/init";
    public static String loginVerify = HOST + "/fusion/user/loginVerify/";
    public static String fasdkloginVerify = HOST + "/fasdk/user/loginVerify/";
    public static String getCancelAccount = HOST + "/fusion/user/getCancelAccount/";
    public static String cancelAccount = HOST + "/fusion/user/cancelAccount/";
    /**
     * Example: with appChannel "abc", gameFlag "g1" and xyChannelId "7", ChannelPayUtil requests
     * createOrder followed by "abc/g1/7".
     */
    public static String createOrder = HOST + "/fusion/pay/createOrder/";
    public static String getSdkConfig = HOST + "/mgsdk/sdk/getSdkConfig";
    public static String userActStatus = HOST + "/mgsdk/account/userActStatus";
    public static String verifyCode = HOST + "/mgsdk/account/verifyCode";
    public static String addRegId = HOST + "/mgsdk/push/addRegId";
    public static String gameOnline = HOST + "/mgsdk/account/online";
    public static String fasdkplaylog = HOST + "/fasdk/role/playlog";
    public static String fasdkupdateLevel = HOST + "/fasdk/role/updateLevel";
}
