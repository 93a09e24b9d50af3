/*
 * Holds shared constants: a user id separator string, negative int result codes for login and
 * payment outcomes, a log tag, and the string keys used for user, role, order and platform fields.
 */
package com.xy.mid_common.bean;

public class Constant {
    public static final String UID_SEPARATOR = "xypsdk";
    //返回码
    public static final int ERR_LOGIN_VERIFY = -1; //验证失败
    public static final int ERR_LOGIN_CANCEL = -2; //登录取消
    public static final int ERR_LOGIN = -3; //登录失败
    public static final int ERR_LOGIN_CANCEL_REOPEN = -4; //登录取消，重新打开选登陆界面
    public static final int ERR_LOGIN_REOPEN = -5; //登录失败，重新打开
    public static final int ERR_LOGOUT = -6; //注销或切换

    /**
     * Payment codes start at -101, a range apart from the login codes.
     */
    public static final int ERR_PAY_SIGN = -101; //验证失败
    public static final int ERR_PAY = -102; //支付失败
    public static final int ERR_PAY_CANCEL = -103; //支付取消
    /**
     * Success codes are negative too, so a sign check alone cannot tell success from failure;
     * compare with these constants.
     */
    public static final int PAY_SUCCESS = -104; //支付成功
    /**
     * LOGIN_SUCCESS sits at -105, inside the payment range rather than beside the login codes.
     */
    public static final int LOGIN_SUCCESS = -105; //登录成功

    public static final String TAG_YYSC_SDK_LOG = "yyscSDKLog"; //标签

    /**
     * Each key constant's value is the literal key text, e.g. KEY_UID is "uid".
     */
    public static final String KEY_MSG = "msg";
    public static final String KEY_UID = "uid";
    public static final String KEY_SOCIATY = "sociaty";
    public static final String KEY_RANK = "rank";
    public static final String KEY_VIP_RANK = "vip_rank";
    public static final String KEY_COINS = "coins";
    public static final String KEY_BALANCE = "balance";
    public static final String KEY_SERVER_NAME = "server_name";
    public static final String KEY_ROLE_NAME = "role_name";
    public static final String KEY_ROLE_ID = "role_id";
    public static final String KEY_ROLE_CREATE_TIME = "role_create_time";
    public static final String KEY_ROLE_RANK_UP_TIME = "role_rank_up_time";
    public static final String KEY_GAME_UID = "game_uid";
    public static final String KEY_SDK_UID = "sdk_uid";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_PRODUCT_NAME = "product_name";
    public static final String KEY_CALLBACK_URL = "callback_url";
    public static final String KEY_EXTE = "exte";
    public static final String KEY_PAY_EXTRA_1 = "extra1";
    public static final String KEY_PAY_EXTRA_2 = "extra2";
    public static final String KEY_ORDER_ID = "order_id";

    /**
     * KEY_XY_PLAT is camel case while the other keys are lower snake case, so write it exactly as
     * declared.
     */
    public static final String KEY_XY_PLAT = "isXYPlat";
    public static final String KEY_PLAT_ID  = "plat_id";
    public static final String KEY_GAME = "game";
    public static final String KEY_USER = "user";
    public static final String KEY_PAY_CALLBACK = "pay_callback";
    public static final String KEY_PLAT_FLAG = "plat_flag";
    public static final String KEY_PF = "pf";
    public static final String KEY_PID = "pid";
    public static final String KEY_SID = "sid";
    public static final String KEY_GID = "gid";
}
