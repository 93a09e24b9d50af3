/*
 * Hosts the game runtime and connects it to the XYSdk login, payment and role-report calls.
 * onCreate registers the user listener, starts the SDK and binds the update views. checkUIMsg then
 * turns numbered messages into version and download text. onUpdateCompleted swaps the layout for
 * the native player root and covers it with a loading image. The JS side sends "jsToNative"
 * messages with a cmd and a body, which the dispatcher in setExternalInterfaces routes to login,
 * pay, report, exit or logout. Login results come back through mUserListener into uid and token,
 * which gotoGame sends to JS as "js_login". Every lifecycle callback is passed to the SDK after
 * super runs.
 */
package sh.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lmwsky.ln.R;
import com.xy.mid_common.XYSdk;
import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.callback.UserListener;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.utils.XyUtil;
import com.ys.soul.Soul;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for nativeAndroid, localVersion, remoteVersion and the hooks overridden
 * below. The fields declared here carry login state between the SDK listener, the JS dispatcher
 * and the loading overlay.
 */
public class MainActivity extends BaseActivity {
    public static String TAG = "MainActivity";
    public ImageView iv_bar;
    public TextView txt_version;
    public TextView txt_tip;
    private Bundle mSavedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The listener is registered before init and before any login call, so mUserListener is in
        // place whenever SDKLogin later asks the SDK to log in.
        XYSdk.getInstance().setUserListener(mUserListener);
        Soul.getUserAgent(getApplication());
        // The init result does not gate the rest of onCreate. Success does nothing and failure is
        // only logged, so initView and initialize run either way.
        XYSdk.getInstance().init(this, new MidCallback() {
            @Override
            public void onSuccess(Bundle bundle) {

            }

            @Override
            public void onFail(int i, String s) {
                Log.e(TAG, "SKD初始化错误 " + i + s);
            }
        });
        XYSdk.getInstance().onCreate(this, savedInstanceState);
        // initView binds the three fields that checkUIMsg dereferences and hides them. They stay
        // hidden until message 1 shows the text views.
        initView();
        initialize();


    }

    @Override
    protected void onUpdateCompleted() {
        super.onUpdateCompleted();
        // Runs the base completion step first, then replaces the update screen with the game view.
        loadJSScript();
    }

    @Override
    protected void checkUIMsg(Message msg) {
        // Message codes: 1 starts version checking and the spinner, 2 reports download progress, 3
        // adds the remote version, 4 ends the update UI, 5 reports unzipping, and 6 reports an
        // unzip failure. Other codes are ignored.
        switch (msg.what) {
            case 1:
                txt_version.setVisibility(View.VISIBLE);
                txt_tip.setVisibility(View.VISIBLE);
                txt_version.setText("当前版本:" + localVersion);
                txt_tip.setText("正在检测版本信息");
                startAni();
                break;
            case 2:
                Bundle bundle = msg.getData();
                int total = bundle.getInt("total");
                int contentLength = bundle.getInt("contentLength");
                // The float cast stops integer division from giving 0 for partial progress. For
                // example, total 512 and contentLength 2048 give 25.0, shown as "25.00%". If
                // contentLength is 0, the result is Infinity, or NaN when total is also 0, and
                // String.format prints that as text.
                float result = (total / (float) contentLength) * 100;
                txt_tip.setText("正在下载中(" + String.format("%.2f", result) + "%)");
                break;
            case 3:
                txt_version.setText("当前版本:" + localVersion + "\n" + "最新版本:" + remoteVersion);
                break;
            case 4:
                // Hides the tip and spinner and stops the endless rotation from startAni. The
                // version line drops back to the local version only.
                txt_tip.setVisibility(View.INVISIBLE);
                iv_bar.setVisibility(View.INVISIBLE);
                iv_bar.clearAnimation();
                txt_version.setText("当前版本:" + localVersion);
                break;
            case 5:
                txt_tip.setText("正在解压资源包！");
                break;
            case 6:
                txt_tip.setText("解压失败，请重启再试！");
                break;
            default:
                break;
        }
    }

    // Asks the JS side to reload the game
    protected void refreshJSScript() {
        // Sends {"cmd":"js_reload"} with no body. The JSONException can only come from put, so in
        // practice the call is always made.
        try {
            final JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "js_reload");
            nativeAndroid.callExternalInterface("nativeToJs", msgJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadJSScript() {
        //Keep the screen from sleeping
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        // Swapping the content view detaches activity_main, so iv_bar and the text views leave the
        // screen. showLoadingView then lays its full-screen image over the player root.
        setContentView(nativeAndroid.getRootFrameLayout());
        showLoadingView();
    }

    @Override
    protected void setExternalInterfaces() {
        super.setExternalInterfaces();
        // Each message must be a JSON object with a string "cmd" and an object "body". A missing
        // body makes getJSONObject throw, so even js_exit is dropped and only logged. An unknown
        // cmd falls through the switch silently.
        nativeAndroid.setExternalInterface("jsToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject messobj = new JSONObject(message);
                    String cmd = messobj.getString("cmd");
                    JSONObject body = messobj.getJSONObject("body");
                    Log.e("jsToNative", messobj.toString());
                    switch (cmd) {
                        case "js_onload":
                            /*加载完成的回调*/
                            showLoadingView();
                            SDKLogin();
                            break;
                        case "js_pay":
                            /*开始支付的回调*/
                            jsSdkPay(body);
                            break;
                        case "js_report":
                            /*上报的回调*/
                            sdkReport(body);
                            break;
                        case "js_exit":
                            /*退出的回调*/
                            sdkExit();
                            break;
                        case "js_logout":
                            /*退出游戏的回调*/
                            refreshJSScript();
                            showLogin = false;
                            SDKLogout();
                            break;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, " onState message failed to analyze");
                }
            }
        });
    }

    /**
     * loginSuccess stores the SDK account id and token, then pushes them to JS. showLogin is set
     * only after gotoGame returns, and it is the flag that later lets SDKLogin skip the SDK.
     * logout clears that flag and reloads JS, the same as a js_logout request.
     */
    private UserListener mUserListener = new UserListener() {
        @Override
        public void loginSuccess(XYUserInfo userInfo) {
            try {
                uid = userInfo.id;
                token = userInfo.token;
                gotoGame();
                Log.w(TAG, "登录成功,userid = " + uid);
                showLogin = true;

            } catch (Exception e) {
                Log.e(TAG, "loginSuccess json错误" + e);
            }
        }

        @Override
        public void loginFail(int i, String s) {
            Log.e(TAG, "sdk登录回调：登录失败" + s);

        }

        @Override
        public void logout() {
            isLogout = true;
            showLogin = false;
            refreshJSScript();
        }

        @Override
        public void resume() {

        }
    };


    /**
     * isregister and age_status go out with every js_login message from gotoGame.
     */
    private boolean isregister;
    private int age_status;
    private boolean isLogout = false;
    private boolean showLoginSDK = false;
    private boolean showLogin = false;

    private String token = "";
    private String uid = "";

    /**
     * Stops with a toast when XyConfig.is_login is "0". When a session is already marked logged
     * in, it resends the stored credentials instead of showing the SDK login again. Otherwise it
     * starts an SDK login, whose result arrives in mUserListener.
     */
    private void SDKLogin() {
        Log.e("Main", "SDKLogin");

        if (XyConfig.is_login.equals("0")) {
            Toast.makeText(MainActivity.this, "该游戏已限制登陆了，谢谢！", Toast.LENGTH_LONG).show();
            return;

        }
        showLoginSDK = true;

        if (showLogin && uid != "" && token != "") {
            gotoGame();
            return;
        }

        XYSdk.getInstance().login(this);
        isLogout = false;


    }

    public void SDKLogout() {
        Log.e("Main", "SDKLogout");
        XYSdk.getInstance().logout(this);
    }

    /**
     * Builds {"cmd":"js_login","body":{isregister,age_status,uid,token}}. The loading overlay is
     * removed only after the message is sent, so if building the JSON fails the overlay stays up
     * and a tap can retry login.
     */
    private void gotoGame() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isregister", isregister);
            jsonObject.put("age_status", age_status);
            jsonObject.put("uid", uid);
            jsonObject.put("token", token);
            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "js_login");
            msgJson.put("body", jsonObject);
            nativeAndroid.callExternalInterface("nativeToJs", msgJson.toString());
            hideLoadingView();
            Log.e(TAG, "loginSuccess");


        } catch (JSONException e) {
            Log.e(TAG, " onState message failed to analyze");
        }
    }

    private void initView() {
        txt_version = findViewById(R.id.txt_version);
        txt_tip = findViewById(R.id.txt_tip);
        iv_bar = findViewById(R.id.iv_bar);
        txt_version.setVisibility(View.INVISIBLE);
        txt_tip.setVisibility(View.INVISIBLE);
        iv_bar.setVisibility(View.INVISIBLE);
    }

    private void startAni() {
        //RotateAnimation(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue)
        Animation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // One full turn takes 10000 ms, which is 36 degrees per second. A repeat count of INFINITE
        // repeats forever, and the linear interpolator keeps the speed constant across restarts.
        rotateAnimation.setDuration(10000L);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        iv_bar.startAnimation(rotateAnimation);
    }

    /**
     * If any key is missing, getString throws before SDKPay runs. The exception reaches the
     * jsToNative catch, which logs it, so no recharge is started.
     */
    private void jsSdkPay(JSONObject jsonObj) throws JSONException {
        // The argument order matters. uid (the login account id) lands in SDKPay's SDKUid, which
        // fills payInfo.gameUid. extParams fills both extra1 and extra2, and purchaseType is
        // always "1".
        SDKPay(jsonObj.getString("price"),
                uid,
                jsonObj.getString("roleName"),
                jsonObj.getString("productId"),
                jsonObj.getString("productName"),
                jsonObj.getString("roleId"),
                jsonObj.getString("serverId"),
                jsonObj.getString("orderId"),
                "http://pay.game.example/pay/" + GameVars.platform,
                jsonObj.getString("extParams"),
                jsonObj.getString("extParams"),
                jsonObj.getString("serverName"),
                jsonObj.getString("level"),
                "1");
    }

    /**
     * Leaves early when XyUtil.isFastClick() is true, or with a toast when XyConfig.is_pay is "0".
     * Otherwise it copies the arguments into a PayInfo and starts an SDK recharge.
     */
    public void SDKPay(String rmb, final String SDKUid, final String roleName, String itemId, final String itemName,
                       String roleId, String serverId, String orderId, String callbackUrl, String extra1,
                       String extra2, String serverName, String roleLevel, String purchaseType) {
        Log.e("Main", "SDKPay");
        Log.v("SDKPay rmb: ", rmb);
        Log.v("SDKPay SDKUid: ", SDKUid);
        Log.v("SDKPay roleName: ", "" + roleName);
        Log.v("SDKPay itemId: ", itemId);
        Log.v("SDKPay serverId: ", serverId);
        Log.v("SDKPay orderId: ", orderId);
        Log.v("SDKPay callbackUrl: ", callbackUrl);
        Log.v("SDKPay extra1: ", extra1);
        Log.v("SDKPay extra2: ", extra2);
        if (XyUtil.isFastClick()) {
            return;
        }

        if (XyConfig.is_pay.equals("0")) {
            Toast.makeText(MainActivity.this, "该游戏已限制支付，谢谢！", Toast.LENGTH_LONG).show();
            return;

        }
        PayInfo payInfo = new PayInfo();
        payInfo.money = rmb;
        payInfo.productId = itemId;//道具id
        payInfo.productName = itemName;//道具名
        payInfo.gameUid = SDKUid; //sdk账户id
        payInfo.serverId = serverId;//服id
        payInfo.serverName = serverName;//服name
        payInfo.roleId = roleId;//游戏角色id
        payInfo.roleName = roleName;//游戏角色name
        payInfo.roleLevel = roleLevel;
        payInfo.callbackUrl = callbackUrl; //用于发货
        payInfo.purchaseType = purchaseType;//购买类型
        // A JSON null read with getString arrives as the text "null", so it is mapped to "" along
        // with empty input. extra2 gets no such mapping, so the same extParams can become "" in
        // extra1 and "null" in extra2.
        if (TextUtils.isEmpty(extra1) || extra1.equals("null")) {
            payInfo.extra1 = "";
        } else {
            payInfo.extra1 = extra1;//透传参数
        }

        payInfo.extra2 = extra2;

        // Both callbacks are empty, so the recharge outcome is never reported back to JS.
        XYSdk.getInstance().recharge(MainActivity.this, payInfo, new MidCallback() {
            @Override
            public void onSuccess(Bundle bundle) {

            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }

    /**
     * All fields are read before the switch, so a missing key throws even for a submitType that is
     * then ignored. Type 2 reports role creation, 3 entering the game and 4 a role update. Any
     * other value does nothing.
     */
    private void sdkReport(JSONObject roleInfo) throws JSONException {
        int submitType = roleInfo.getInt("submitType");
        String server_id = roleInfo.getString("server_id");
        String server_name = roleInfo.getString("server_name");
        String roleId = roleInfo.getString("roleId");
        String roleName = roleInfo.getString("roleName");
        String roleLevel = roleInfo.getString("roleLevel");

        String createTime = roleInfo.getString("createTime");

        switch (submitType) {
            case 2: {
                // uid is the SDK login id, not a value from JS. The unused vip, money and channel
                // slots get empty strings.
                SDKCreateRole(uid, server_id, roleId, roleName, server_name, roleLevel, "", "", "", "", createTime, "");
                break;
            }
            case 3: {
                SDKLoginGame(uid, server_id, roleId, roleName, server_name, roleLevel, "", "", "", "", createTime, "");
                break;
            }
            case 4: {
                SDKPlayerInfo(uid, server_id, roleId, roleName, server_name, roleLevel, "", "", "", "", createTime, "");

                break;
            }
        }
    }

    /**
     * Only uid, server, role, level and creation time reach RoleInfo. vip, rmb, gcid, dprice and
     * channelId are logged nowhere and dropped.
     */
    public void SDKLoginGame(String SDKUid, String serverId, String roleId, String roleName, String serverName, String lv,
                             String vip, String rmb, String gcid, String dprice, String createRoleTime, String channelId) {
        Log.e("Main", "SDKLoginGame");
        Log.e("SDKLoginGame", "uid=" + SDKUid);
        Log.e("SDKLoginGame", "sid=" + serverId);
        Log.e("SDKLoginGame", "roleId=" + roleId);
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.uid = SDKUid;
        roleInfo.serverId = serverId;
        roleInfo.serverName = serverName;
        roleInfo.roleId = roleId;
        roleInfo.roleName = roleName;
        roleInfo.level = lv;
        roleInfo.createRoleTime = createRoleTime;
        XYSdk.getInstance().loadGameInfo(this, roleInfo);
    }


    public void SDKCreateRole(String SDKUid, String serverId, String roleId, String roleName,
                              String serverName, String rolelv, String vip, String r_money, String gcid,
                              String dprice, String createRoleTime, String channelId) {
        Log.e("Main", "SDKCreateRole");
        Log.e("SDKCreateRole", "uid=" + SDKUid);
        Log.e("SDKCreateRole", "sid=" + serverId);
        Log.e("SDKCreateRole", "roleId=" + roleId);
        Log.e("SDKCreateRole", "roleName=" + roleName);
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.uid = SDKUid;
        roleInfo.serverId = serverId;
        roleInfo.serverName = serverName;
        roleInfo.roleId = roleId;
        roleInfo.roleName = roleName;
        roleInfo.level = rolelv;
        roleInfo.createRoleTime = createRoleTime;
        XYSdk.getInstance().createRoleInfo(this, roleInfo);
    }

    /**
     * The sixth argument, rank, carries the role level, which sdkReport passes in from roleLevel.
     * The job, guild and channel arguments are not copied.
     */
    public void SDKPlayerInfo(String SDKUid, String serverId, String roleId, String roleName,
                              String serverName, String rank, String job, String sociaty, String dprice,
                              String bindgcid, String createRoleTime, String channelId) {
        Log.e("Main", "SDKPlayerInfo");
        Log.e("SDKPlayerInfo", "serverId=" + serverId);
        Log.e("SDKPlayerInfo", "area=" + serverName);
        Log.e("SDKPlayerInfo", "role=" + roleName);
        Log.e("SDKPlayerInfo", "rank=" + rank);
        Log.e("SDKPlayerInfo", "sociaty=" + sociaty);
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.uid = SDKUid;
        roleInfo.serverId = serverId;
        roleInfo.serverName = serverName;
        roleInfo.roleId = roleId;
        roleInfo.roleName = roleName;
        roleInfo.level = rank;
        roleInfo.createRoleTime = createRoleTime;
        XYSdk.getInstance().upgradeRoleInfo(this, roleInfo);
    }

    /**
     * finish followed by System.exit(0) ends the process right away. Because onBackPressed calls
     * this, Back quits the game without any confirmation.
     */
    public void sdkExit() {
        Log.i(TAG, "退出回调:点击了退出程序确认弹窗中确定按钮");
        finish();
        System.exit(0);
    }

    /**
     * The null check makes this safe to call more than once, because only one overlay is ever
     * added. Being clickable, the image takes touches meant for the game underneath and turns taps
     * into login retries.
     */
    private void showLoadingView() {

        if (imageView == null) {
            imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            imageView.setImageResource(R.drawable.bg_loading_01);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            nativeAndroid.getRootFrameLayout().addView(imageView, params);
            imageView.setClickable(true);
            imageView.setOnClickListener(clickListener);
        }
    }

    /**
     * The drawable's callback and the click listener are detached before the field is cleared. The
     * next showLoadingView then builds a new image.
     */
    private void hideLoadingView() {
        if (imageView != null) {
            nativeAndroid.getRootFrameLayout().removeView(imageView);
            /*回收*/
            Drawable d = imageView.getDrawable();
            imageView.setImageDrawable(null);
            d.setCallback(null);
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
            imageView = null;
        }
    }

    private ImageView imageView = null;
    /*点击事件*/
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!showLogin) {
                SDKLogin();
            }
        }
    };

    // regular sdk lifecycle management interface
    @Override
    protected void attachBaseContext(Context newBase) {
        // The SDK receives the same base context right after the framework attaches it.
        super.attachBaseContext(newBase);
        XYSdk.getInstance().attachBaseContext(this, newBase);
    }

    /**
     * From here on, each lifecycle override calls super first and then gives the SDK the same
     * event with this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        XYSdk.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XYSdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XYSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XYSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XYSdk.getInstance().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XYSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XYSdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        XYSdk.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XYSdk.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XYSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XYSdk.getInstance().onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XYSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Overrides the default Back handling, so the activity is never simply popped. The whole
        // process exits instead.
        sdkExit();
    }

}
