/*
 * Bridges the channel game SDK behind MCApiFactory to the XYSDKInterface contract. Lifecycle calls
 * are forwarded, and onCreate registers the login, logout and real-name callbacks. On login result
 * 1, loginCallback stores the channel uid, token and pass-through param, and sendLogin verifies
 * them with the server before notifying mUserListener. recharge keeps the caller's callback and
 * has ChannelPayUtil create a server order; pay then sends an OrderInfo built from that order, and
 * qdpayCallback reports the outcome. The fields written by earlier callbacks are read by later
 * steps, so recharge depends on a completed login.
 */
package com.xy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mchsdk.open.AuthenticationResult;
import com.mchsdk.open.GPExitResult;
import com.mchsdk.open.GPUserResult;
import com.mchsdk.open.IGPExitObsv;
import com.mchsdk.open.IGPUserObsv;
import com.mchsdk.open.LogoutCallback;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.OrderInfo;
import com.mchsdk.open.PayCallback;
import com.mchsdk.open.ProtocolCallBack;
import com.mchsdk.open.RealNameAuthenticationCallback;
import com.mchsdk.open.UploadRoleCallBack;
import com.xy.mid_common.XYSDKInterface;
import com.xy.mid_common.bean.Constant;
import com.xy.mid_common.bean.LoginUserInfo;
import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.callback.LoginVerifyCallback;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.utils.ChannelLoginUtil;
import com.xy.mid_common.utils.ChannelPayUtil;
import com.xy.mid_common.utils.LogUtil;

public class XYFunction extends XYSDKInterface {

    private Activity activity;

    private String sdkUid;
    private String fausername;
    private String qduid;// 渠道服的用户id

    private String extra_param;// 透传透传透传

    /**
     * Set from the server order in recharge and sent to the channel as extend info in pay, which
     * ties the channel payment to that order.
     */
    String xyOrder;
    String notify_url;
    /**
     * The callback of the latest recharge, told the channel payment's outcome by qdpayCallback.
     */
    private MidCallback rechargeCallback;
    private String qdnewtoken;
    private String plat_id;
    private String plat_gid;

    /**
     * Hands the Application to the channel SDK as well as to the base class.
     */
    @Override
    public void initApplication(Application application) {
        super.initApplication(application);
        MCApiFactory.getMCApi().initApplication(application);
    }

    @Override
    public void init(Activity activity, MidCallback callback) {
        super.init(activity, callback);
        this.activity = activity;
    }

    /**
     * The channel SDK's init runs only after the user agrees in the info-protection dialog, and
     * only then does the caller's callback get onSuccess with null.
     */
    @Override
    public void onSplashShowUserAgreementNew(Activity activity, MidCallback callback) {
        MCApiFactory.getMCApi().infoProtectionDialog(activity, new ProtocolCallBack() {
            @Override
            public void agreeFinish(int i) {
                MCApiFactory.getMCApi().init(activity,true,null);
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Replaces the stored activity, which the exit, logout and real-name callbacks later use.
     */
    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        this.activity = activity;
        MCApiFactory.getMCApi().setLoginCallback(loginCallback);
        // logoutCallback logs out only for the state "1".
        MCApiFactory.getMCApi().initLogoutCallback(logoutCallback);
        MCApiFactory.getMCApi().initRealNameAuthenticationCallback(authenticationCallback);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        MCApiFactory.getMCApi().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        MCApiFactory.getMCApi().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        MCApiFactory.getMCApi().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Passes the result to both the base class and the channel SDK.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        MCApiFactory.getMCApi().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onDestroy(Activity activity) {
        MCApiFactory.getMCApi().onDestroy();
    }

    @Override
    public void onBackPressed(Activity activity) {
        super.onBackPressed(activity);
    }

    /**
     * Starts the channel login; its result comes later through loginCallback, not through a return
     * value.
     */
    @Override
    public void login(Activity activity) {
        MCApiFactory.getMCApi().startlogin(activity);
    }

    /**
     * The params string starts with "&" and holds pgid, ly_uid and ly_token. On success, userInfo
     * is built from the qduid field rather than the uid argument. An exception there is only
     * printed, so mUserListener may get neither success nor failure.
     */
    public void sendLogin(final Activity activity, String uid, String token) {
        StringBuilder loginParams = new StringBuilder();
        loginParams
                .append("&pgid=" + ChannelConfig.xyChannelId)
                .append("&ly_uid=" + uid)
                .append("&ly_token=" + token);
        ChannelLoginUtil.loginVerify(activity, ChannelConfig.appChannel, loginParams, new LoginVerifyCallback() {
            @Override
            public void onSuccess(LoginUserInfo info) {
                try {
                    newxyuid = info.xyuid;
                    userInfo = new XYUserInfo(qduid, "", "0", "", info.token, info.overtime);
                    mUserListener.loginSuccess(userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                mUserListener.loginFail(Constant.ERR_LOGIN, "登录失败");
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        MCApiFactory.getMCApi().loginout(activity);
    }

    /**
     * Reads qduid and newxyuid from login, so a recharge before login sends null ids. Each call
     * overwrites rechargeCallback, so when recharges overlap, both results go to the latest
     * caller.
     */
    @Override
    public void recharge(final Activity activity, final PayInfo payInfo, final MidCallback callback) {
        payInfo.sdkUid = qduid;
        rechargeCallback = callback;
        payInfo.gameUid = newxyuid;
        ChannelPayUtil.getInstance().startPay(activity, payInfo, new MidCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                xyOrder = bundle.getString("orderId");
                notify_url = bundle.getString("notifyUrl");
                LogUtil.e("========" + xyOrder + "notify_url" + notify_url);
                // Channel payment starts only after the server order succeeds. On failure the
                // caller gets ERR_PAY_SIGN and pay is never called.
                pay(activity, payInfo);
            }

            @Override
            public void onFail(int i, String s) {
                callback.onFail(Constant.ERR_PAY_SIGN, "获取支付参数失败");
            }
        });
    }

    /**
     * money is parsed as a whole number of yuan and multiplied by 100 to get fen, so "6" becomes
     * 600; a value such as "6.5" throws NumberFormatException before pay is called. The product
     * name is also used as the description.
     */
    private void pay(Activity activity,PayInfo payInfo){
        OrderInfo info = new OrderInfo();
        info.setProductName(payInfo.productName);// 商品名称
        info.setProductDesc(payInfo.productName);
        info.setAmount(Integer.parseInt(payInfo.money) * 100);// 支付金额，单位为分
        info.setServerName(payInfo.serverName);
        info.setGameServerId(payInfo.serverId);// 服务器id
        info.setRoleName(payInfo.roleName);// 角色名
        info.setRoleId(payInfo.roleId);// 角色id
        info.setRoleLevel(payInfo.roleLevel);// 角色等级
        info.setExtra_param(extra_param);// 透传参数
        info.setExtendInfo(xyOrder);

        MCApiFactory.getMCApi().pay(activity, info, qdpayCallback);
    }

    /**
     * Role combat is fixed at "1", and the upload result is only logged by uploadRoleCallBack;
     * upgradeRoleInfo sends the same fields.
     */
    @Override
    public void createRoleInfo(Activity activity, RoleInfo info) {
        super.createRoleInfo(activity, info);
        com.mchsdk.open.RoleInfo roleInfo = new com.mchsdk.open.RoleInfo();
        roleInfo.setServerId(info.serverId);
        roleInfo.setServerName(info.serverName);
        roleInfo.setRoleName(info.roleName);
        roleInfo.setRoleId(info.roleId);
        roleInfo.setRoleLevel(info.level);
        roleInfo.setRoleCombat("1");
        MCApiFactory.getMCApi().uploadRole(roleInfo, uploadRoleCallBack);
    }

    @Override
    public void loadGameInfo(Activity activity, RoleInfo info) {
        super.loadGameInfo(activity, info);
    }

    @Override
    public void upgradeRoleInfo(Activity activity, RoleInfo info) {
        super.upgradeRoleInfo(activity, info);
        com.mchsdk.open.RoleInfo roleInfo = new com.mchsdk.open.RoleInfo();
        roleInfo.setServerId(info.serverId);
        roleInfo.setServerName(info.serverName);
        roleInfo.setRoleName(info.roleName);
        roleInfo.setRoleId(info.roleId);
        roleInfo.setRoleLevel(info.level);
        roleInfo.setRoleCombat("1");
        MCApiFactory.getMCApi().uploadRole(roleInfo, uploadRoleCallBack);
    }

    /**
     * Opens the channel exit dialog for every key code, not only Back, and returns false.
     */
    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        MCApiFactory.getMCApi().exitDialog(activity, mExitObsv);
        return false;
    }

    /**
     * 渠道的自有退出接口，退出完成的回调处理接口
     */
    private IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult result) {

            // Code 1 stops the floating view, finishes the activity and ends the process; code 0
            // only logs; any other code does nothing.
            int resultCode = result.mResultCode;

            if (resultCode == 0) {
                Log.e("ContentValues", "退出回调:调用退出弹窗失败");
            } else if (resultCode == 1) {
                Log.i("ContentValues", "退出回调:点击了退出程序确认弹窗中确定按钮");
                MCApiFactory.getMCApi().stopFloating(activity);
                if (activity != null) {
                    activity.finish();
                }
                System.exit(0);
            }
        }
    };

    // 登录回调
    private IGPUserObsv loginCallback = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult result) {

            // Only code 1 continues the flow; -1 just logs and sends no loginFail to
            // mUserListener, and other codes are ignored.
            int resultCode = result.getmErrCode();
            switch (resultCode) {
                case -1:
                    Log.e("ContentValues", "sdk登录回调：登录失败");
                    break;
                case 1:
                    int ageStatus = result.getAgeStatus();
                    String birthday = result.getBirthday();
                    qduid = result.getAccountNo();// 渠道服务器的用户id，需要拿这个id到服务器去验证
                    qdnewtoken = result.getToken();// 渠道服务器的token，需要拿这个token到服务器去验证
                    extra_param = result.getExtra_param();// 透传透传

                    Log.w("ContentValues", "sdk登录成功" + ",userid = " + qduid + "，ageStatus = "
                            + ageStatus + "， birthday = " + birthday);
                    // 将获取的uid和token发送给后台验证
                    sendLogin(activity, qduid, qdnewtoken);
                    break;
            }
        }
    };

    private LogoutCallback logoutCallback = new LogoutCallback() {

        @Override
        public void logoutResult(String state) {

            // An empty state is dropped; on "1" the floating view is stopped before the listener
            // is told.
            if (TextUtils.isEmpty(state)) {
                return;
            }
            if ("1".equals(state)) {
                Log.i("ContentValues", "sdk注销回调：注销成功");
                MCApiFactory.getMCApi().stopFloating(activity);
                mUserListener.logout();
            } else {
                Log.e("ContentValues", "sdk注销回调：注销失败");
            }
        }
    };
    private UploadRoleCallBack uploadRoleCallBack = new UploadRoleCallBack() {

        @Override
        public void onUploadComplete(String state) {

            if ("1".equals(state)) {
                Log.i("ContentValues", "sdk上传角色回调：上传角色成功");
            } else {
                Log.e("ContentValues", "sdk上传角色回调：上传角色失败");
            }
        }
    };
    // 充值回调
    private PayCallback payCallback = new PayCallback() {

        @Override
        public void callback(String state) {
            if (TextUtils.isEmpty(state)) {
                return;
            }
            Log.w("ContentValues", state);
            if ("0".equals(state)) {
                Log.i("ContentValues", "sdk支付回调：支付成功");
            } else {
                Log.e("ContentValues", "sdk支付回调：支付失败");
            }
        }
    };

    // 实名认证的回调
    private RealNameAuthenticationCallback authenticationCallback = new RealNameAuthenticationCallback() {

        @Override
        public void authenticationResult(AuthenticationResult info) {

            // Only AgeStatus 2 is accepted; any other value logs the user out and shows the minors
            // toast.
            int state = info.AgeStatus;
            String birthday = info.UserBirthday;
            if (state == 2) {// 2表示满18周岁
                Log.i("ContentValues", "sdk实名认证回调：成功在sdk内进行了实名认证，且已满18周岁，现在游戏可以对该玩家解除相关防沉迷限制,该玩家生日为："
                        + birthday);
            } else {
                mUserListener.logout();
                Toast.makeText(activity, "未成年禁止进入游戏，谢谢!", Toast.LENGTH_LONG)
                        .show();
            }
        }
    };


    /**
     * This callback is the one passed to pay. It uses the same "0" success rule and forwards the
     * result to recharge's callback.
     */
    private PayCallback qdpayCallback = new PayCallback() {

        @Override
        public void callback(String state) {
            // An empty state returns before rechargeCallback is called, so the recharge caller
            // gets no result at all.
            if (TextUtils.isEmpty(state)) {
                return;
            }
            Log.w("ContentValues", state);
            if ("0".equals(state)) {
                Log.i("ContentValues", "sdk支付回调：支付成功");
                // Success passes a null Bundle to the callback saved by the latest recharge; any
                // non-"0" state is reported as ERR_PAY.
                rechargeCallback.onSuccess(null);
            } else {
                Log.e("ContentValues", "sdk支付回调：支付失败");
                rechargeCallback.onFail(Constant.ERR_PAY, "支付失败");
            }
        }
    };
}
