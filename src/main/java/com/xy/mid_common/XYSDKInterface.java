/*
 * Base set of SDK hooks called by the game and its Application; most lifecycle hooks do nothing
 * here, and XYSdk hands out an instance of a class loaded by name that may override them. The work
 * done here covers push and notification setup reached by reflection, role reporting, account and
 * service screens, and a praise flow wrapped around XyPraise. Role reporting reads the shared
 * state userInfo, newxyuid and xyroleInfo together with the static flags ChannelConfig.isXYPlat,
 * XyConfig.isInit and XyConfig.isFaInit. xyroleInfo is only filled by loadGameInfo; until then the
 * cancel-account screen gets empty role fields.
 */
package com.xy.mid_common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.xy.mid_common.bean.XY2NewSettings;
import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.callback.H5Listener;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.callback.UserListener;
import com.xy.mid_common.callback.XYCallback;
import com.xy.mid_common.callback.XYInvitationCode;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.ui.XYCancelAccountActivity;
import com.xy.mid_common.ui.XYNewCancelAccountActivity;
import com.xy.mid_common.ui.XYServiceNewActivity;
import com.xy.mid_common.ui.XYUserNewAgreementPrivacyActivity;
import com.xy.mid_common.utils.ActivityManager;
import com.xy.mid_common.utils.AppUtil;
import com.xy.mid_common.utils.LogUtil;
import com.xy.mid_common.utils.OaidUtil230;
import com.xy.mid_common.utils.SharedPreferencesUtil;
import com.xy.mid_common.utils.XyUtil;
import com.xy.praise.Callback;
import com.xy.praise.SubInfo;
import com.xy.praise.XyPraise;

import java.lang.reflect.Method;

public class XYSDKInterface {
    /**
     * Set by init to the activity passed there; stays null until init runs.
     */
    protected Activity mGameActivity;
    protected String newxyuid;
    public XY2NewSettings settings;
    protected XYUserInfo userInfo;
    protected RoleInfo xyroleInfo;
    /**
     * Default listener that ignores every event, used until setUserListener supplies another one.
     */
    protected UserListener mUserListener = new UserListener() {
        @Override
        public void loginSuccess(XYUserInfo userInfo) {
        }

        @Override
        public void loginFail(int i, String s) {
        }

        @Override
        public void logout() {
        }

        @Override
        public void resume() {
        }
    };

    /**
     * Default H5 listener that ignores both events, used until setH5Listener replaces it.
     */
    protected H5Listener mH5Listener = new H5Listener() {
        @Override
        public void indexWeb() {

        }

        @Override
        public void refresh() {

        }
    };

    /**
     * Both permission flags start as true and change only through setRequestImeiPermission.
     */
    protected boolean isRequestImeiPermission = true;
    protected boolean isRequestWriteStoragePermission = true;

    public void setRequestImeiPermission(boolean isRequestImeiPermission, boolean isRequestWriteStoragePermission) {
        this.isRequestImeiPermission = isRequestImeiPermission;
        this.isRequestWriteStoragePermission = isRequestWriteStoragePermission;
    }

    public void setUserListener(UserListener mUserListener) {
        this.mUserListener = mUserListener;
    }

    public void setH5Listener(H5Listener mH5Listener) {
        this.mH5Listener = mH5Listener;
    }

    public void initApplication(Application application) {
        XyUtil.initCommonParams(application);
        // OAID setup runs only when the channel name equals "rongyao"; any other or empty channel
        // skips it.
        if (!TextUtils.isEmpty(ChannelConfig.appChannel) && TextUtils.equals("rongyao", ChannelConfig.appChannel)) {
            // 荣耀
            OaidUtil230.oaidInit();
        }

        // The push module is looked up by class name, so when its class or method is absent the
        // exception is printed and application start continues without push registration.
        try {
            LogUtil.e("开始设置推送push");
            Class pushSDK = Class.forName("com.xy.push.XYPush");
            Method register = pushSDK.getDeclaredMethod("registerPush", Context.class, boolean.class);
            register.invoke(pushSDK, application, false);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void attachBaseContext(Application application, Context context) {

    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    public void onTerminate(Application application) {

    }

    public void onSplashShowUserAgreementNew(Activity activity, MidCallback midCallback) {
        LogUtil.e("onSplashShowUserAgreementNew");
        // The callback is stored in the public field commonUserAgreementCallback before the
        // agreement is shown, so code elsewhere can read it after the screen is displayed.
        commonUserAgreementCallback = midCallback;
        XyUtil.showCommonUserAgreement(activity);
    }

    /**
     * 检查更新
     *
     * @param activity       必传
     * @param midCallback    回调
     */
    public void checkUpdate(Activity activity, MidCallback midCallback) {
        // The base version never checks anything and always reports code -1 through onFail.
        midCallback.onFail(-1, "无需更新");
    }

    public void onSplashCreate(Activity activity, Bundle savedInstanceState) {
        ActivityManager.getInstance().addActivity(activity);
    }

    public void initApplicationXYTheme(Application application, String themeValue){
    }

    public void onSplashInit(Activity activity, MidCallback midCallback) {
        // The base version succeeds at once with a null bundle, so callers must accept a null
        // result.
        midCallback.onSuccess(null);
    }

    public MidCallback commonUserAgreementCallback;

    public void init(final Activity activity, MidCallback callback) {
        // Keeps the screen on for as long as the game activity's window is shown.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LogUtil.e("init");
        ActivityManager.getInstance().addActivity(activity);
        mGameActivity = activity;
        XyUtil.initSensitiveParams(activity);

        // 推送返回pushtoken
        try {
            // Push token lookup and the notification check share one try block, so if the push
            // class is missing the notification prompt is skipped as well.
            Class pushSDK = Class.forName("com.xy.push.XYPush");

            Method getPushToken = pushSDK.getDeclaredMethod("getPushToken", Context.class);
            String pushtoken = (String) getPushToken.invoke(pushSDK, activity);

            LogUtil.e("pushtoken = " + pushtoken);

            // The "notifi" preference defaults to true and is set to false below once the check
            // finishes, so the prompt logic runs at most on the first successful init; if an
            // exception is thrown earlier, the flag stays true and the check repeats next time.
            boolean isSendYYBNotiEnable = (boolean) SharedPreferencesUtil.getParam(activity, "notifi", true);
            if (isSendYYBNotiEnable) {

                // NotificationManagerCompat is reached through reflection on the support library;
                // if that library is absent the exception is caught below and the preference is
                // left unchanged.
                Class<?> managerCompat = Class.forName("android.support.v4.app.NotificationManagerCompat");
                Method method = managerCompat.getDeclaredMethod("from", Context.class);
                Object invoke = method.invoke(managerCompat, activity);
                boolean isNoti = (boolean) managerCompat.getMethod("areNotificationsEnabled").invoke(managerCompat.cast(invoke));

                LogUtil.e("isNoti = " + isNoti);

                // 通知未打开，弹窗提醒打开
                if (!isNoti) {
                    // The positive button opens the system notification settings for this package;
                    // the negative button only shows a toast with the same hint.
                    final AlertDialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert).create();
                    dialog.setTitle("提示:消息通知暂未开启，是否允许开启？");
                    dialog.setMessage("请点击【通知管理】-打开【允许通知】权限");
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent localIntent = new Intent();
                            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            localIntent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                            activity.startActivity(localIntent);
                        }
                    });
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "不允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Toast.makeText(activity, "请点击【通知管理】-打开【允许通知】权限", Toast.LENGTH_LONG).show();
                        }
                    });
                    dialog.show();
                }

                // Written whether or not notifications were enabled, so a user who refused is not
                // asked again.
                SharedPreferencesUtil.setParam(activity, "notifi", false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onSplashDestroy(Activity activity) {
    }

    public void onSplashGoToGameSplash(Activity activity) {
    }

    public void login(Activity activity) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void logout(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwarded so that XyPraise receives results of activities it started, such as image
        // picking for the praise flow.
        XyPraise.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void attachBaseContext(Activity activity, Context base) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void exitApp(Activity activity) {
        // Activities are closed only in onSuccess; when AppUtil.exit reports failure nothing
        // happens and the app keeps running.
        AppUtil.exit(activity, new MidCallback() {
            @Override
            public void onSuccess(Bundle result) {
                ActivityManager.getInstance().exitApp();
            }

            @Override
            public void onFail(int i, String s) {
            }
        });
    }

    public void createRoleInfo(Activity activity, RoleInfo roleInfo) {
        LogUtil.e("createRoleInfo");
        // Non-platform builds send one create-role event carrying the channel id and flag;
        // platform builds send up to two events, chosen independently by isInit and isFaInit.
        if (!ChannelConfig.isXYPlat) {
            String xyuid = "";
            // With no logged-in user the uid is sent as an empty string rather than skipping the
            // report.
            if (userInfo != null) {
                xyuid = userInfo.id;
            }
            XyUtil.sendDanaCreateRole(xyuid, roleInfo.serverId, "" + ChannelConfig.xyChannelId, ChannelConfig.channelFlag, roleInfo.roleId,roleInfo.roleName);
        } else {
            if (XyConfig.isInit) {
                String xyuid = "";
                if (userInfo != null) {
                    xyuid = userInfo.id;
                }
                XyUtil.XYCreateRole(activity, xyuid, roleInfo.serverId, roleInfo.roleId, roleInfo.roleName);
            }
            if (XyConfig.isFaInit) {
                // The fa path uses newxyuid, not userInfo.id, and passes "1" here while
                // loadGameInfo passes "0" to the same method, which tells the two calls apart.
                XyUtil.fasdKCreateRoleandPlayLog(activity, newxyuid, roleInfo.serverId, roleInfo.roleId, roleInfo.roleName, roleInfo.level, "1");
            }
        }
    }

    public void loadGameInfo(Activity activity, RoleInfo roleInfo) {
        LogUtil.e("loadGameInfo");
        // Kept for SDKShowCancelAccount, which reads the role name, server and role id from this
        // field.
        xyroleInfo = roleInfo;
        if (!ChannelConfig.isXYPlat) {
            // 默认官包不传递角色名称，传角色id
            String xyuid = "";
            if (userInfo != null) {
                xyuid = userInfo.id;
            }
            XyUtil.sendDanaGameLogin(xyuid, xyroleInfo.serverId, xyroleInfo.roleId, "" + ChannelConfig.xyChannelId, ChannelConfig.channelFlag);
        } else {
            String xyuid = "";
            if (userInfo != null) {
                xyuid = userInfo.id;
            }
            // On platform builds this login report is sent on every call; only the play log and fa
            // report depend on the init flags.
            XyUtil.XYLoginGame(xyuid, xyroleInfo.serverId);

            if (XyConfig.isInit) {
                XyUtil.XYPlayLog(activity, xyuid, roleInfo.serverId, roleInfo.roleId, roleInfo.roleName, roleInfo.level);
            }

            if (XyConfig.isFaInit) {
                XyUtil.fasdKCreateRoleandPlayLog(activity, newxyuid, xyroleInfo.serverId, xyroleInfo.roleId, xyroleInfo.roleName, xyroleInfo.level, "0");
            }
        }
    }

    public void upgradeRoleInfo(Activity activity, RoleInfo roleInfo) {
        LogUtil.e("upgradeRoleInfo");
        // Unlike the two methods above, level reports do not check isXYPlat; they depend only on
        // isInit and isFaInit.
        if (XyConfig.isInit) {
            String xyuid = "";
            if (userInfo != null) {
                xyuid = userInfo.id;
            }
            XyUtil.updateRoleGrade(activity, xyuid, roleInfo.serverId, roleInfo.level);
        }
        if (XyConfig.isFaInit) {
            XyUtil.fasdkUpdateLevel(activity, newxyuid, roleInfo.serverId, roleInfo.level, roleInfo.roleId, roleInfo.roleName);
        }
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Every key code goes to exitApp, and returning false leaves the event unconsumed by this
        // base version.
        exitApp(activity);
        return false;
    }

    public void showUserAgrement(Activity activity) {
        activity.startActivity(new Intent(activity, XYUserNewAgreementPrivacyActivity.class).putExtra("code", "1"));
    }

    public void SDKShowCancelAccount(Activity activity) {
        // XyConfig.isShowCancelAccount selects the plain screen; otherwise the newer screen gets
        // uid, token and role data, each falling back to an empty string when no user or role has
        // been stored yet.
        if (XyConfig.isShowCancelAccount) {
            activity.startActivity(new Intent(activity, XYCancelAccountActivity.class));
        } else {
            Intent intent = new Intent(activity, XYNewCancelAccountActivity.class);
            intent.putExtra("xyUid", userInfo != null ? userInfo.id : "");
            intent.putExtra("xyToken", userInfo != null ? userInfo.token : "");
            intent.putExtra("roleName", xyroleInfo != null ? xyroleInfo.roleName : "");
            intent.putExtra("sid", xyroleInfo != null ? xyroleInfo.serverId : "");
            intent.putExtra("roleId", xyroleInfo != null ? xyroleInfo.roleId : "");
            activity.startActivity(intent);
        }

    }

    /**
     * Static so it can be called without an SDK instance; showUserAgrement opens the same screen
     * with code "1".
     */
    public static void showUserAgreementPrivac(Activity activity, String code) {
        android.util.Log.e("XYSDK", "XYUserAgreementPrivacyActivity");
        activity.startActivity(new Intent(activity, XYUserNewAgreementPrivacyActivity.class).putExtra("code", code));
    }

    public void mediumrecharge(Activity activity, PayInfo payInfo) {
    }

    /**
     * 中介充值
     *
     * @param activity
     */
    public void recharge(Activity activity, PayInfo payInfo, MidCallback callback) {
    }

    public void channlAchiEvement(Activity activity, final String eventId, String eventValue) {
    }

    /**
     * 显示帮助与客服界面
     *
     * @param xyuid
     * @param sid
     * @param roleName
     */
    public void showHelpService(String xyuid, String sid, String roleName, String roleId, Activity activity) {
        Intent intent = new Intent(activity, XYServiceNewActivity.class);
        // The uid extra comes from the stored userInfo, not from the xyuid argument; the role
        // fields come from the arguments.
        intent.putExtra("xyUid", userInfo != null ? userInfo.id : "");
        intent.putExtra("roleName", roleName);
        intent.putExtra("sid", sid);
        intent.putExtra("roleId", roleId);
        activity.startActivity(intent);
    }


    /******************** 新-情报迭代 *******************/

    public XYInvitationCode xyInvitationCode;

    public void getUserActStatus(Activity activity, String xyuid, String xytoken, final XYInvitationCode xyInvitationCode) {
        // The caller's callback is both stored in the public field and forwarded to by a wrapper
        // that passes through success bundles and failure codes unchanged.
        this.xyInvitationCode = xyInvitationCode;
        XyUtil.userActStatus(activity, xyuid, xytoken, new XYInvitationCode() {
            @Override
            public void onSuccess(Bundle bundle) {
                xyInvitationCode.onSuccess(bundle);
            }

            @Override
            public void onFail(int code, String msg) {
                xyInvitationCode.onFail(code, msg);
            }
        });
    }


    /******************** 新-情报迭代 *******************/

    /********************** 好评返现或送礼 **********************/
    /**
     * 判断三项状态 1.判断是否提交图片 2.判断是否领取礼包  3.判断提交图片的状态
     *
     * @param activity
     * @param roleId
     */
    public void getPraiseStatus(Activity activity, String roleId, final XYCallback callback) {
        // The status request is keyed by role id plus XyConfig.gameId and XyConfig.fgameId, so
        // both must be set before calling.
        XyPraise.getSubmitStatus(activity, roleId, XyConfig.gameId, XyConfig.fgameId, new Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // 判断是否提交成功
                boolean isSubMitImage = bundle != null && bundle.getBoolean("SUBMIT_IMAGE");
                // 判断是否领取成功
                boolean isGetGift = bundle != null && bundle.getBoolean("GET_GIFT");

                String flagStatus = bundle != null ? bundle.getString("FLAG_STATUS", "0") : "0";
                Bundle result = new Bundle();
                result.putBoolean("FLAG_IS_SUBMIT_IMAGE", isSubMitImage);
                result.putBoolean("FLAG_IS_GET_GIFT", isGetGift);
                result.putString("FLAG_STATUS", flagStatus);
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int i, String s) {
                callback.onFail(i, s);
            }
        });
    }

    // 获取好评链接
    public void getPraiseLinkUrl(Activity activity, String channel, final XYCallback callback) {
        XyPraise.getLinkUrl(activity, XyConfig.gameId, XyConfig.fgameId, channel, new Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                String channelUrl = "";
                if (bundle != null) {
                    channelUrl = bundle.getString("CHANNEL_URL");
                }
                Bundle result = new Bundle();
                // A null bundle, a missing key or an empty value all produce "" under
                // FLAG_CHANNEL_LINK.
                result.putString("FLAG_CHANNEL_LINK", (TextUtils.isEmpty(channelUrl) ? "" : channelUrl)); // 如果获取到渠道链接，就返回链接；否则默认为空
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int code, String s) {
                callback.onFail(code, s);
            }
        });
    }

    // 上传图片
    public void submitPraiseImage(Activity activity, String userId, String xyToken, String userName, String sid, String sName, String roleId, String roleName, String channel, final XYCallback callback) {
        // Game ids are taken from XyConfig while the user, server, role and channel values come
        // from the caller; getPraiseGift builds the same SubInfo.
        SubInfo subInfo = new SubInfo();
        subInfo.uid = userId;
        subInfo.token = xyToken;
        subInfo.userName = userName;
        subInfo.gameId = XyConfig.gameId;
        subInfo.fgameId = XyConfig.fgameId;
        subInfo.channel = channel;
        subInfo.sid = sid;
        subInfo.sName =sName;
        subInfo.roleId = roleId;
        subInfo.roleName = roleName;
        XyPraise.subImage(activity, subInfo, new Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The XyPraise bundle is passed on untouched, unlike the status and link methods,
                // which rename keys.
                callback.onSuccess(bundle);
            }

            @Override
            public void onFail(int errCode, String errmsg) {
                callback.onFail(errCode, errmsg);
            }
        });
    }

    // 领取礼包
    public void getPraiseGift(Activity activity, String userId, String xyToken, String userName, String sid, String sName, String roleId, String roleName, String channel, final XYCallback callback) {
        // Same SubInfo layout as submitPraiseImage; only the XyPraise call differs.
        SubInfo subInfo = new SubInfo();
        subInfo.uid = userId;
        subInfo.token = xyToken;
        subInfo.userName = userName;
        subInfo.gameId = XyConfig.gameId;
        subInfo.fgameId = XyConfig.fgameId;
        subInfo.channel = channel;
        subInfo.sid = sid;
        subInfo.sName = sName;
        subInfo.roleId = roleId;
        subInfo.roleName = roleName;
        XyPraise.getGift(activity, subInfo, new Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.onSuccess(bundle);
            }

            @Override
            public void onFail(int errCode, String errmsg) {
                callback.onFail(errCode, errmsg);
            }
        });
    }

    /********************** 好评返现或送礼 **********************/
}
