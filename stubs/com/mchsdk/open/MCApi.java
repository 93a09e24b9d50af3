package com.mchsdk.open;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the channel SDK (sign-in and billing), which cannot be had here. It shows nothing
 * and does what a player would do there, from settings (system properties):
 * <ul>
 * <li>{@code mch.account}: the account startlogin signs in (result 1, with a token made from it);
 * unset, the sign-in fails (-1);</li>
 * <li>{@code mch.age_status}: the AgeStatus of the real-name result after a sign-in (default 2, adult).</li>
 * </ul>
 * The agreement is agreed at once, the exit dialog confirmed, a logout succeeds ("1"), a role with
 * an id is uploaded ("1"), the floating button shows while the game is resumed. pay records the order and answers unpaid ("-1"): no payment is made.
 */
public class MCApi {
    private static final String TAG = "MCApi";
    private IGPUserObsv loginCallback;
    private LogoutCallback logoutCallback;
    private RealNameAuthenticationCallback realNameCallback;
    private final List<OrderInfo> orders = new ArrayList<>();
    private final List<RoleInfo> roles = new ArrayList<>();
    private boolean floatingShown;

    /** The token the channel issues to an account; the channel's server checks it the same way. */
    public static String tokenOf(String account) {
        return "mch" + Integer.toHexString(("mchsdk:" + account).hashCode());
    }

    public void initApplication(Application application) {
        Log.i(TAG, "initApplication " + application.getPackageName());
    }

    public void infoProtectionDialog(Activity activity, ProtocolCallBack callBack) {
        callBack.agreeFinish(1);
    }

    public void init(Activity activity, boolean isLandscape, InitCallback callback) {
        if (callback != null) {
            callback.onInitFinish(1);
        }
    }

    public void setLoginCallback(IGPUserObsv callback) {
        loginCallback = callback;
    }

    public void initLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }

    public void initRealNameAuthenticationCallback(RealNameAuthenticationCallback callback) {
        realNameCallback = callback;
    }

    public void startlogin(Activity activity) {
        String account = System.getProperty("mch.account", "");
        if (account.isEmpty()) {
            loginCallback.onFinish(new GPUserResult(-1, null, null, null, 0, null));
            return;
        }
        int ageStatus = Integer.parseInt(System.getProperty("mch.age_status", "2"));
        String birthday = ageStatus == 2 ? "1990-01-01" : "2012-01-01";
        loginCallback.onFinish(new GPUserResult(1, account, tokenOf(account), "ch=" + account, ageStatus, birthday));
        if (realNameCallback != null) {
            AuthenticationResult result = new AuthenticationResult();
            result.AgeStatus = ageStatus;
            result.UserBirthday = birthday;
            realNameCallback.authenticationResult(result);
        }
    }

    public void loginout(Activity activity) {
        if (logoutCallback != null) {
            logoutCallback.logoutResult("1");
        }
    }

    public void pay(Activity activity, OrderInfo order, PayCallback callback) {
        orders.add(order);
        System.out.println("channel pay (answered unpaid): " + order);
        callback.callback("-1");
    }

    /** The orders pay was given, oldest first. */
    public List<OrderInfo> getOrders() {
        return orders;
    }

    /** The roles uploadRole was given, oldest first. */
    public List<RoleInfo> getRoles() {
        return roles;
    }

    public void uploadRole(RoleInfo role, UploadRoleCallBack callBack) {
        roles.add(role);
        System.out.println("channel uploadRole: " + role);
        boolean hasId = role.getRoleId() != null && !role.getRoleId().isEmpty();
        callBack.onUploadComplete(hasId ? "1" : "0");
    }

    public void exitDialog(Activity activity, IGPExitObsv callback) {
        GPExitResult result = new GPExitResult();
        result.mResultCode = 1;
        callback.onExitFinish(result);
    }

    /** The channel's floating button: shown while the game is in front. */
    public boolean isFloatingShown() {
        return floatingShown;
    }

    public void stopFloating(Activity activity) {
        floatingShown = false;
    }

    public void onResume(Activity activity) {
        floatingShown = true;
    }

    public void onPause(Activity activity) {
        floatingShown = false;
    }

    public void onStop(Activity activity) {
        floatingShown = false;
    }

    public void onDestroy() {
        floatingShown = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
