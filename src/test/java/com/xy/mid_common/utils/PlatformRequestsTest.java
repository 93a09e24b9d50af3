/*
 * Calls the mid_common utilities directly against the server from GameTestSupport, checking what
 * each request sends and how each reply reaches its callback. It covers channel login and its
 * cancel step, the init switches, orders, the online report, the AES-wrapped query string, the
 * click throttle and initData. Login results are kept in user, pay results in bundle, and every
 * outcome in told, so later steps of a test reuse the session a login created.
 */
package com.xy.mid_common.utils;

import android.app.Activity;
import android.os.Bundle;

import com.mchsdk.open.MCApi;
import com.xy.mid_common.bean.LoginUserInfo;
import com.xy.mid_common.callback.LoginVerifyCallback;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.callback.XYCallback;
import com.xy.mid_common.config.ApiService;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.XyConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import sh.game.GameTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlatformRequestsTest extends GameTestSupport {
    private Activity activity;
    private final List<String> told = new ArrayList<>();
    private LoginUserInfo user;
    private Bundle bundle;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void loginVerify(String uid, String token) {
        // pgid 11823241 is the channel id the application sets; the StringBuilder is passed on as
        // the request parameters.
        StringBuilder params = new StringBuilder("&pgid=11823241&ly_uid=" + uid + "&ly_token=" + token);
        ChannelLoginUtil.loginVerify(activity, "leiniu", params, new LoginVerifyCallback() {
            @Override
            public void onSuccess(LoginUserInfo info) {
                user = info;
                told.add("ok");
            }

            @Override
            public void onFail(int code, String message) {
                told.add("fail " + code);
            }
        });
    }

    private MidCallback midCallback() {
        return new MidCallback() {
            @Override
            public void onSuccess(Bundle data) {
                bundle = data;
                told.add("ok");
            }

            @Override
            public void onFail(int code, String message) {
                told.add("fail " + code);
            }
        };
    }

    private String last() {
        // Unlike in the screen tests, this throws when nothing was told.
        return told.get(told.size() - 1);
    }

    @Test
    public void loginVerifiesTheChannelTokenAndWithdrawsAPendingCancel() {
        // A forged token is refused with -1; MCApi.tokenOf gives a token the server accepts.
        loginVerify("10001", "forged");
        assertEquals("fail -1", last());
        loginVerify("10001", MCApi.tokenOf("10001"));
        assertEquals("ok", last());
        assertEquals("10001", user.xyuid);
        // pf_params carries the channel name as JSON.
        assertEquals("{\"channel\":\"leiniu\"}", user.pf_params);

        // type=1 asks for cancellation, using the token from the login just made.
        StringBuilder cancel = new StringBuilder("&uid=10001&token=" + user.token + "&gameid=1182&type=1");
        ChannelDelAccountUtil.CancelAccountVerify(activity, "leiniu", cancel, new XYCallback() {
            @Override
            public void onSuccess(Bundle data) {
                told.add("cancel requested");
            }

            @Override
            public void onFail(int code, String msg) {
                told.add("fail " + code);
            }
        });
        assertEquals("cancel requested", last());
        loginVerify("10001", MCApi.tokenOf("10001"));
        assertEquals("ok", last());
        // The next login sends a cancelAccount request with type=2, which withdraws the
        // cancellation.
        assertTrue(server.requests.get(server.requests.size() - 1).contains("type=2"));
        loginVerify("10001", MCApi.tokenOf("10001"));
        // A third login sends no cancel request, so the count stays at 2.
        assertEquals("withdrawn: no cancel step any more", 2, requests("/fusion/user/cancelAccount"));
    }

    @Test
    public void faLoginReplyThatDoesNotDecryptFailsTheLogin() {
        // Turning isInit off and isFaInit on selects the other login route; both flags are
        // restored in finally.
        XyConfig.isInit = false;
        XyConfig.isFaInit = true;
        try {
            loginVerify("10001", MCApi.tokenOf("10001"));
            assertEquals("ok", last());
            assertEquals("10001", user.xyuid);
            // The server now answers without sealing, so the reply fails to decrypt and the login
            // fails with -1.
            server.sealFaLogin = false;
            loginVerify("10001", MCApi.tokenOf("10001"));
            assertEquals("fail -1", last());
        } finally {
            XyConfig.isInit = true;
            XyConfig.isFaInit = false;
        }
    }

    @Test
    public void unreachablePlatformFailsTheLogin() {
        server.stop();
        loginVerify("10001", MCApi.tokenOf("10001"));
        // An unreachable server gives -2, distinct from the -1 of a refused login.
        assertEquals("fail -2", last());
    }

    @Test
    public void initReplySetsTheLoginAndPaySwitches() {
        // The init reply sets both switches; only is_login is changed from the server's default.
        server.isLogin = "0";
        XyUtil.publishsdkInit(activity);
        assertEquals("0", XyConfig.is_login);
        assertEquals("1", XyConfig.is_pay);
    }

    @Test
    public void orderIsPlacedForASignedInPlayerOnly() {
        PayInfo pay = new PayInfo();
        pay.money = "6";
        pay.gameUid = "10001";
        ChannelPayUtil.getInstance().startPay(activity, pay, midCallback());
        // Without a login there is no session, and no order is placed.
        assertEquals("no session", "fail -1", last());

        loginVerify("10001", MCApi.tokenOf("10001"));
        ChannelPayUtil.getInstance().startPay(activity, pay, midCallback());
        assertEquals("ok", last());
        // The server keeps each order's amount by order id, and the notify address ends with that
        // id.
        assertEquals("6", server.orders.get(bundle.getString("orderId")));
        assertTrue(bundle.getString("notifyUrl").endsWith(bundle.getString("orderId")));
        pay.money = "6.5";
        // A fractional amount such as 6.5 is refused.
        ChannelPayUtil.getInstance().startPay(activity, pay, midCallback());
        assertEquals("fail -1", last());
    }

    @Test
    public void onlineIsReported() {
        XyUtil.gameonlineout(activity, "10001", false);
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/mgsdk/account/online"));
        // online=0 is what false sends.
        assertTrue(server.requests.get(0).contains("uid=10001, online=0"));
    }

    @Test
    public void requestUrlCarriesTheParametersEncrypted() throws Exception {
        String url = NetworkUtil.AESencryption(activity, new StringBuilder("&uid=u1&token=t1"), ApiService.userActStatus, ApiService.funsion_aesKey);
        // The URL is the endpoint plus ?o= with the encrypted, URL-encoded parameters. It ends
        // with &t= followed by the value Decrypt takes as its third argument.
        assertTrue(url.startsWith(ApiService.userActStatus + "?o="));
        assertFalse(url.contains("uid=u1"));
        // The regex takes the o value up to the next &; the t value is everything after "&t=".
        String data = URLDecoder.decode(url.replaceAll(".*[?&]o=([^&]*).*", "$1"), StandardCharsets.UTF_8);
        String plain = AesUtil.Decrypt(data, ApiService.funsion_aesKey, url.replaceAll(".*&t=", ""));
        // The plaintext is gameid=1182& followed by the caller's parameters unchanged.
        assertTrue(plain, plain.startsWith("gameid=1182&"));
        assertTrue(plain, plain.endsWith("&uid=u1&token=t1"));
    }

    @Test
    public void aesRoundTripsAndRefusesAWrongKey() throws Exception {
        String text = "uid=玩家&token=abc";
        // The key and the third argument may be of any length, as the 16-character pair below also
        // shows.
        String sealed = AesUtil.Encrypt(text, "a key of any size", "1700000000000");
        assertEquals(text, AesUtil.Decrypt(sealed, "a key of any size", "1700000000000"));
        assertEquals(text, AesUtil.Decrypt(AesUtil.Encrypt(text, "0123456789abcdef", "fedcba9876543210"), "0123456789abcdef", "fedcba9876543210"));
        // A wrong key gives null instead of an exception.
        assertNull(AesUtil.Decrypt(sealed, "another key", "1700000000000"));
        // toD reads its first argument in the given radix and returns the decimal string: "ff" in
        // base 16 is 255, and "101" in base 2 is 5.
        assertEquals("255", AesUtil.toD("ff", 16));
        assertEquals("5", AesUtil.toD("101", 2));
    }

    @Test
    public void fastClickWithinTwoSeconds() throws Exception {
        assertFalse(XyUtil.isFastClick());
        Thread.sleep(5);
        // A second call a few milliseconds later counts as fast.
        assertTrue(XyUtil.isFastClick());
        Field lastClick = XyUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Moving the stored time back 2000 ms by reflection puts the last click outside the window
        // without sleeping.
        lastClick.setLong(null, lastClick.getLong(null) - 2000);
        assertFalse(XyUtil.isFastClick());
    }

    @Test
    public void initDataTakesThePayPackage() {
        XyUtil.initData("{\"PackageName\":\"com.example.pay\"}");
        assertEquals("com.example.pay", XyConfig.payPackageName);
        // JSON without PackageName leaves the earlier value in place.
        XyUtil.initData("{}");
        assertEquals("com.example.pay", XyConfig.payPackageName);
    }
}
