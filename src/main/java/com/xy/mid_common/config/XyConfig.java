package com.xy.mid_common.config;

/**
 * Game and device values shared by the SDK. MyApp copies the build values in, XyUtil fills the
 * device values, and the init reply (yh_init) sets is_login and is_pay.
 */
public class XyConfig {
    public static String gameId = "";
    public static String fgameId = "";
    public static String gameFlag = "";
    public static boolean isInit;
    public static boolean isFaInit;
    public static String payPackageName = "";
    /**
     * "1" allows login and pay until the init reply says otherwise; both are compared with equals.
     */
    public static String is_login = "1";
    public static String is_pay = "1";
    public static boolean isShowCancelAccount;
    public static String huawei_setp = "0";

    // keys of the XY platform: the fasdk login reply, the role logs and the dana signature
    public static String verify_KEY = "xyfasdkverifykey";
    public static String A_KEY = "xymgsdkaccountkey";
    public static String DANA_KEY = "xydanaplatformkey";

    public static String imei;
    public static String oaid;
    public static String mac = "";
    public static String appId;
    public static String aid;
    public static String release;
    public static int appVersion;
    public static String appVersionName;
    public static int sdkVersion;
    public static String sdkVersionName;
    public static String packageName;
    public static String appPackageName;
    public static String model;
    public static String mfr;
    public static String res;
    public static String netType;
    public static String carrier;
}
