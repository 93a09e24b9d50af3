/*
 * Drives the SDK's screens from a bare activity. Each test calls XYSDKInterface from
 * XYSdk.getInstance() with that activity, opens the screen it started, clicks its views and checks
 * what reached the callbacks, the toasts and the server from GameTestSupport. Callbacks only
 * append to told and keep the last Bundle, so a test reads results through last() and counts them
 * with told.size(). Signing in goes through onCreate and then login, which leaves the platform
 * token in the last request the server saw; tests that need a session begin with signIn.
 */
package com.xy.mid_common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lmwsky.ln.R;
import com.mchsdk.open.MCApi;
import com.xy.mid_common.bean.XY2NewSettings;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.callback.XYCallback;
import com.xy.mid_common.callback.XYInvitationCode;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.ui.XYCancelAccountActivity;
import com.xy.mid_common.ui.XYInvitationCodeActivity;
import com.xy.mid_common.ui.XYNewCancelAccountActivity;
import com.xy.mid_common.ui.XYServiceNewActivity;
import com.xy.mid_common.ui.XYUserNewAgreementActivity;
import com.xy.mid_common.ui.XYUserNewAgreementPrivacyActivity;
import com.xy.mid_common.utils.PreferenceUtil;
import com.xy.mid_common.utils.XyUtil;
import com.xy.praise.XyPraise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.ExitTrap;
import sh.game.GameTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest extends GameTestSupport {
    private Activity game;
    private XYSDKInterface sdk;
    /** What the callbacks were told, e.g. "ok" or "fail -1 msg". */
    private final List<String> told = new ArrayList<>();
    /**
     * The Bundle of the latest onSuccess; the praise tests read their flags from it.
     */
    private Bundle lastBundle;

    @Before
    public void startGameActivity() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = XYSdk.getInstance();
    }

    private XYCallback callback() {
        return new XYCallback() {
            @Override
            public void onSuccess(Bundle data) {
                lastBundle = data;
                told.add("ok");
            }

            @Override
            public void onFail(int code, String msg) {
                told.add("fail " + code + " " + msg);
            }
        };
    }

    private String last() {
        // Returns "" rather than throwing when nothing was told, so a failing assertion shows a
        // readable value.
        return told.isEmpty() ? "" : told.get(told.size() - 1);
    }

    /** Signs the channel account 10001 in, as the game does; returns the platform's token. */
    private String signIn() {
        sdk.onCreate(game, null);
        sdk.login(game);
        // Pulls the hex token out of the last request: "...&token=3fa9&..." gives "3fa9". A
        // request without token= comes back whole.
        return server.requests.get(server.requests.size() - 1).replaceAll(".*token=([0-9a-f]+).*", "$1");
    }

    private <T extends Activity> T open(Class<T> cls) {
        // Takes and removes the next intent the game activity started, checks that it targets cls,
        // and builds that screen with the same intent so its extras arrive.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void commonAgreementOpensFromThePlatformSettingsAndIsAgreedOnce() {
        sdk.commonUserAgreementCallback = new MidCallback() {
            @Override
            public void onSuccess(Bundle data) {
                told.add("agreed");
            }

            @Override
            public void onFail(int code, String message) {
            }
        };
        // Marks the agreement as not yet accepted, so showCommonUserAgreement opens the screen
        // instead of calling back at once.
        PreferenceUtil.setShowUserAgreement(game, true);
        XyUtil.showCommonUserAgreement(game);
        // The privacy address comes from the settings the server served.
        assertEquals(server.url() + "/privacy.html", sdk.settings.privacyUrl);
        XYUserNewAgreementActivity agreement = open(XYUserNewAgreementActivity.class);
        WebView guide = agreement.findViewById(R.id.xyyou2_web_Activity);
        // The guide page never loads http content inside an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, guide.getSettings().getMixedContentMode());

        TextView links = agreement.findViewById(R.id.xyyou_tv_useragreement_privacy);
        // The first clickable span in that text range opens the agreement page with code "1".
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(39, 50, ClickableSpan.class);
        spans[0].onClick(links);
        Intent privacy = shadowOf(agreement).getNextStartedActivity();
        assertEquals("1", privacy.getStringExtra("code"));
        XYUserNewAgreementPrivacyActivity page = Robolectric.buildActivity(XYUserNewAgreementPrivacyActivity.class, privacy).setup().get();
        // Code "1" shows the left tab and the user agreement; the right tab switches the same
        // WebView to the privacy page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.xy_lly_lefttitle_head).getVisibility());
        WebView web = page.findViewById(R.id.xyyou_useragreementprivacy_webview);
        assertEquals(sdk.settings.agreementUrl, shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.xy_righttitle_head).performClick();
        assertEquals(sdk.settings.privacyUrl, shadowOf(web).getLastLoadedUrl());

        agreement.findViewById(R.id.tv_xyyou_agree).performClick();
        assertEquals("agreed", last());
        assertTrue(agreement.isFinishing());
        // Agreeing clears the preference, and the second call below relies on that.
        assertFalse(PreferenceUtil.isShowUserAgreement(game));

        XyUtil.showCommonUserAgreement(game);
        // A second call now goes straight to the callback without starting a screen, so told holds
        // two entries.
        assertEquals("agreed once: the second time goes straight on", 2, told.size());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void disagreeingLeavesTheApp() {
        PreferenceUtil.setShowUserAgreement(game, true);
        XyUtil.showCommonUserAgreement(game);
        XYUserNewAgreementActivity agreement = open(XYUserNewAgreementActivity.class);
        // ExitTrap turns the app's exit into ExitTrap.Exit, so reaching fail means no exit
        // happened. It is removed in finally so it does not outlive this test.
        ExitTrap.install();
        try {
            agreement.findViewById(R.id.tv_xyyou_disagree).performClick();
            fail("the app did not exit");
        } catch (ExitTrap.Exit e) {
            // Refusing leaves the preference set, so the agreement shows again on the next start.
            assertTrue(PreferenceUtil.isShowUserAgreement(game));
        } finally {
            ExitTrap.remove();
        }
    }

    @Test
    public void agreementPagesOpenByCode() {
        // Run once so that sdk.settings holds the served addresses the pages below load. The
        // screen it starts is drained, so the next read sees only showUserAgrement's intent.
        XyUtil.showCommonUserAgreement(game);
        shadowOf(game).getNextStartedActivity();
        sdk.showUserAgrement(game);
        assertEquals("1", shadowOf(game).getNextStartedActivity().getStringExtra("code"));
        XYSDKInterface.showUserAgreementPrivac(game, "3");
        XYUserNewAgreementPrivacyActivity page = open(XYUserNewAgreementPrivacyActivity.class);
        // Code "3" hides the left tab and goes straight to the privacy page.
        assertEquals(View.GONE, page.findViewById(R.id.xy_lly_lefttitle_head).getVisibility());
        WebView web = page.findViewById(R.id.xyyou_useragreementprivacy_webview);
        assertEquals(sdk.settings.privacyUrl, shadowOf(web).getLastLoadedUrl());

        XY2NewSettings fetched = sdk.settings;
        // Empty settings show that code "4" loads its url extra without them; the fetched settings
        // return in finally.
        sdk.settings = new XY2NewSettings();
        try {
            Intent link = new Intent(game, XYUserNewAgreementPrivacyActivity.class).putExtra("code", "4").putExtra("url", server.url() + "/link.html");
            page = Robolectric.buildActivity(XYUserNewAgreementPrivacyActivity.class, link).setup().get();
            web = page.findViewById(R.id.xyyou_useragreementprivacy_webview);
            assertEquals("a link's page needs no agreement settings", server.url() + "/link.html", shadowOf(web).getLastLoadedUrl());
        } finally {
            sdk.settings = fetched;
        }
    }

    @Test
    public void cancelAccountIsRequestedAndWithdrawnAtTheNextSignIn() {
        signIn();
        // The new cancel screen opens while isShowCancelAccount is unset; setting it below opens
        // the older notice instead.
        sdk.SDKShowCancelAccount(game);
        XYNewCancelAccountActivity screen = open(XYNewCancelAccountActivity.class);
        // The button with the disagree id submits the request. Afterwards the title reads
        // "注销申请已提交" (request submitted), the confirm button shows and this one hides.
        screen.findViewById(R.id.tv_xyyou_disagree).performClick();
        assertEquals("注销申请已提交", ((TextView) screen.findViewById(R.id.xyyou_tv_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_xyyou_agree).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_xyyou_disagree).getVisibility());
        screen.findViewById(R.id.bt_xyyou_agree).performClick();
        assertTrue(screen.isFinishing());

        sdk.login(game);
        // There are two cancelAccount requests: one from the screen and one from the next login,
        // whose type=2 withdraws the pending request.
        assertEquals("requested, then withdrawn", 2, requests("/fusion/user/cancelAccount"));
        assertTrue(server.requests.get(server.requests.size() - 1).contains("type=2"));

        XyConfig.isShowCancelAccount = true;
        sdk.SDKShowCancelAccount(game);
        XYCancelAccountActivity notice = open(XYCancelAccountActivity.class);
        notice.findViewById(R.id.tv_xyyou_agree).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void cancelAccountWithoutASessionIsRefused() {
        // A token the server does not know stands for a missing session.
        Intent intent = new Intent(game, XYNewCancelAccountActivity.class).putExtra("xyUid", "10001").putExtra("xyToken", "bad");
        XYNewCancelAccountActivity screen = Robolectric.buildActivity(XYNewCancelAccountActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_xyyou_disagree).performClick();
        // The toast asks the player to sign in again, and the submit button stays so the player
        // can retry.
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_xyyou_disagree).getVisibility());
    }

    @Test
    public void helpServiceShowsTheSupportPageForThePlayer() {
        signIn();
        sdk.showHelpService("ignored", "1", "hero", "1001", game);
        XYServiceNewActivity page = open(XYServiceNewActivity.class);
        WebView web = page.findViewById(R.id.xyyou_wv_webview);
        // The support address carries the signed-in uid 10001, game id 1182, and sid, rolename and
        // roleid from the arguments "1", "hero" and "1001". The first argument does not appear in
        // it.
        assertEquals("https://www.support-desk.example/kfsys?type=h5&uid=10001&gid=1182&sid=1&rolename=hero&roleid=1001&market_app=2",
                shadowOf(web).getLastLoadedUrl());

        // Two history entries give the WebView a page to go back to.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://www.support-desk.example/kfsys/faq");
        // The main looper is advanced two seconds before the key press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // With history present, back goes back once in the WebView and the screen stays open.
        assertFalse("back steps back within the page", page.isFinishing());
    }

    @Test
    public void rechargeTellsTheCallerTheChannelOutcome() {
        signIn();
        PayInfo pay = new PayInfo();
        pay.money = "6";
        pay.productName = "60 gems";
        sdk.recharge(game, pay, new MidCallback() {
            @Override
            public void onSuccess(Bundle data) {
                told.add("paid");
            }

            @Override
            public void onFail(int code, String message) {
                told.add("fail " + code + " " + message);
            }
        });
        // -102 with "支付失败" (payment failed) is what reaches the caller when the channel reports
        // the order as unpaid.
        assertEquals("the channel answers unpaid", "fail -102 支付失败", last());
    }

    @Test
    public void invitationCodeIsAskedUntilAKnownCodeIsBound() {
        String token = signIn();
        XYInvitationCode code = new XYInvitationCode() {
            @Override
            public void onSuccess(Bundle data) {
                told.add("ok");
            }

            @Override
            public void onFail(int code, String msg) {
                told.add("fail " + code);
            }
        };
        sdk.getUserActStatus(game, "10001", token, code);
        XYInvitationCodeActivity screen = open(XYInvitationCodeActivity.class);
        EditText input = screen.findViewById(R.id.xyyou_edit_input_invitationcode);
        View agree = screen.findViewById(R.id.tv_xyyou_agree_invitationcode);
        agree.performClick();
        // An empty code is refused with a toast asking for one, and no verifyCode request is sent.
        assertEquals("亲爱的玩家，请输入邀请码，谢谢！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("/mgsdk/account/verifyCode"));
        input.setText("WRONG");
        agree.performClick();
        // An unknown code is sent and refused as invalid, and the screen stays open for another
        // try.
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
        input.setText("XY2025");
        agree.performClick();
        assertEquals("ok", last());
        assertTrue(screen.isFinishing());

        sdk.getUserActStatus(game, "10001", token, code);
        // Once a code is bound, the status check calls back directly: told grows to two and no
        // screen starts.
        assertEquals(2, told.size());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void praiseImageThenGift() {
        String token = signIn();
        sdk.getPraiseStatus(game, "1001", callback());
        // Before any image, FLAG_STATUS is "0" and the gift is refused with a request to submit
        // the screenshot first.
        assertFalse(lastBundle.getBoolean("FLAG_IS_SUBMIT_IMAGE"));
        assertEquals("0", lastBundle.getString("FLAG_STATUS"));
        sdk.getPraiseGift(game, "10001", token, "p", "1", "S1", "1001", "hero", "leiniu", callback());
        assertEquals("fail -1 请先提交好评截图", last());

        sdk.submitPraiseImage(game, "10001", token, "p", "1", "S1", "1001", "hero", "leiniu", callback());
        // Submitting starts a picker for a result; the test hands the result back through
        // sdk.onActivityResult, as the game would.
        assertEquals(XyPraise.REQUEST_CODE_IMAGE, shadowOf(game).getNextStartedActivityForResult().requestCode);
        sdk.onActivityResult(game, XyPraise.REQUEST_CODE_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertEquals("ok", last());
        sdk.getPraiseStatus(game, "1001", callback());
        assertTrue(lastBundle.getBoolean("FLAG_IS_SUBMIT_IMAGE"));
        assertFalse(lastBundle.getBoolean("FLAG_IS_GET_GIFT"));
        // The status then moves to "1", with the image submitted and the gift not yet taken, and
        // to "2" once the gift is taken.
        assertEquals("1", lastBundle.getString("FLAG_STATUS"));

        sdk.getPraiseGift(game, "10001", token, "p", "1", "S1", "1001", "hero", "leiniu", callback());
        assertEquals("ok", last());
        sdk.getPraiseStatus(game, "1001", callback());
        assertTrue(lastBundle.getBoolean("FLAG_IS_GET_GIFT"));
        assertEquals("2", lastBundle.getString("FLAG_STATUS"));
        sdk.getPraiseLinkUrl(game, "leiniu", callback());
        // The praise link is built from the server address and the channel name.
        assertEquals(server.url() + "/praise/leiniu.html", lastBundle.getString("FLAG_CHANNEL_LINK"));
    }

    @Test
    public void praiseImageNotChosenFails() {
        // There is no sign-in here; MCApi.tokenOf supplies the channel token directly.
        sdk.submitPraiseImage(game, "10001", MCApi.tokenOf("10001"), "p", "1", "S1", "1001", "hero", "leiniu", callback());
        sdk.onActivityResult(game, XyPraise.REQUEST_CODE_IMAGE, Activity.RESULT_CANCELED, null);
        // A cancelled pick fails with "未选择图片" (no image chosen) and sends no submit request.
        assertEquals("fail -1 未选择图片", last());
        assertEquals(0, requests("/mgsdk/praise/submit"));
    }
}
