/*
 * Shows the user agreement screen: a web page from the SDK settings, a tappable privacy line, and
 * agree and disagree buttons. Agreeing stores a preference that hides the agreement, calls the
 * SDK's agreement callback if one is set, and closes the screen. Disagreeing stores the opposite
 * preference. On the "xy" channel it then starts a 3.5 second countdown that ends the process; on
 * other channels it exits the app through ActivityManager. Links to agreement or privacy pages
 * open XYUserNewAgreementPrivacyActivity instead of loading here, and the back key does nothing.
 */
package com.xy.mid_common.ui;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.mid_common.XYSdk;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.ColorConfig;
import com.xy.mid_common.utils.ActivityManager;
import com.xy.mid_common.utils.PreferenceUtil;
import com.xy.mid_common.utils.ResourcesId;
import com.xy.mid_common.utils.TextViewUtils;

//用户协议
public class XYUserNewAgreementActivity extends BaseActivity{
    private TextView tv_xyyou_disagree;
    private TextView tv_xyyou_agree;
    private TextView xyyou_tv_useragreement_privacy;
    private TextView xyyou_tv_title;
    private RelativeLayout xyyou_useragreement_bg;
    private RelativeLayout xyyou_user_bg;
    private RelativeLayout icl_title;
    private WebView mWebView;

    private TextView bt_xyyou_agree;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getResourcesId(this,"layout","activity_user_agreement_new"));
        xyyou_tv_title = findViewById(ResourcesId.getResourcesId(this,"id","xyyou_tv_title"));
        xyyou_tv_useragreement_privacy = findViewById(ResourcesId.getResourcesId(this,"id","xyyou_tv_useragreement_privacy"));
        tv_xyyou_agree = findViewById(ResourcesId.getResourcesId(this,"id","tv_xyyou_agree"));
        tv_xyyou_disagree = findViewById(ResourcesId.getResourcesId(this,"id","tv_xyyou_disagree"));
        icl_title = findViewById(ResourcesId.getResourcesId(this,"id","in_useragreement"));
        xyyou_useragreement_bg = findViewById(ResourcesId.getResourcesId(this,"id","xyyou_useragreement_bg"));
        xyyou_user_bg = findViewById(ResourcesId.getResourcesId(this,"id","xyyou_rl_user_bg"));
        bt_xyyou_agree = findViewById(ResourcesId.getResourcesId(this,"id","bt_xyyou_agree"));
        mWebView = findViewById(ResourcesId.getResourcesId(this,"id","xyyou2_web_Activity"));
        // On one specific channel the two buttons get different labels.
        if(!(TextUtils.isEmpty(ChannelConfig.appChannel)) && TextUtils.equals("huawei", ChannelConfig.appChannel)){
            tv_xyyou_disagree.setText("不同意并退出APP");
            tv_xyyou_agree.setText("同意");
        }
        initDatas();
    }

    /**
     * Binds the buttons, configures the WebView and loads the guide page. Listeners are bound
     * before the settings check, so the buttons work even when no page is loaded.
     */
    public void initDatas() {
        setListeners();
        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, an HTTPS page may not load HTTP resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Without SDK settings there is no guide address, so the page is not loaded and no
        // WebViewClient is installed.
        if(XYSdk.getInstance().settings == null){
            return;
        }
        mWebView.loadUrl(XYSdk.getInstance().settings.guideUrl);

        setListeners();
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // reject pages with invalid certificates
                handler.cancel();
            }

            // A URL containing any of the four patterns opens the privacy activity with code "4"
            // and that URL. Returning true stops the WebView loading it; false lets the WebView
            // load every other link itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("=====3url", url);
                if (url.contains("notice/showProtocol") || url.contains("www.agreement-host.example") || url.contains("html/privacy_policy") || url.contains("contract.policy-host.example/")){
                    startActivity(new Intent(XYUserNewAgreementActivity.this, XYUserNewAgreementPrivacyActivity.class)
                            .putExtra("code","4").putExtra("url",url));
                    return true;
                }
                return  false;
            }

            // Same routing as the string overload, for the request-based callback; the URL is read
            // from the request on Lollipop and later.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                String url = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url =  webResourceRequest.getUrl().toString();
                }
                Log.d("=====1url",url);
                if (url.contains("notice/showProtocol") || url.contains("www.agreement-host.example") || url.contains("html/privacy_policy") || url.contains("contract.policy-host.example/")){
                    startActivity(new Intent(XYUserNewAgreementActivity.this, XYUserNewAgreementPrivacyActivity.class)
                            .putExtra("code","4").putExtra("url",url));
                    return true;
                }
                return  false;
            }

        });
    }
    public void setListeners() {
        String protocol = getString(ResourcesId.getResourcesId(this,"string","xyyou_useragreement_privacy_new"));
        // Tapping the styled part of the privacy line opens the privacy activity with code "1" and
        // no URL.
        TextViewUtils.setSpan(XYUserNewAgreementActivity.this, xyyou_tv_useragreement_privacy, protocol,
                false, ColorConfig.mainColor, 39, 50, 0, false, 0, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(XYUserNewAgreementActivity.this, XYUserNewAgreementPrivacyActivity.class)
                                .putExtra("code","1"));
                    }
                });

        tv_xyyou_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false means the agreement should not be shown again.
                PreferenceUtil.setShowUserAgreement(XYUserNewAgreementActivity.this, false);
                if(XYSdk.getInstance().commonUserAgreementCallback != null){
                    XYSdk.getInstance().commonUserAgreementCallback.onSuccess(null);
                }
                // The countdown is cancelled only on the "xy" channel, the one channel where
                // disagreeing starts it.
                if(!(TextUtils.isEmpty(ChannelConfig.appChannel)) && TextUtils.equals("xy", ChannelConfig.appChannel) && countDownTimernew != null){
                    countDownTimernew.cancel();
                }
                finish();
            }
        });
        tv_xyyou_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true means the agreement should be shown again next time.
                PreferenceUtil.setShowUserAgreement(XYUserNewAgreementActivity.this, true);
                if(!(TextUtils.isEmpty(ChannelConfig.appChannel)) && TextUtils.equals("xy", ChannelConfig.appChannel)){
                    // cancel before start restarts the countdown from the full 3.5 seconds, and
                    // disabling the button stops further restarts.
                    countDownTimernew.cancel();
                    countDownTimernew.start();
                    tv_xyyou_disagree.setEnabled(false);
                }else{
                    ActivityManager.getInstance().exitApp(XYUserNewAgreementActivity.this);
                }
            }
        });

        bt_xyyou_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the agree text, this button calls the callback and closes the screen
                // without changing the stored preference.
                if(XYSdk.getInstance().commonUserAgreementCallback != null){
                    XYSdk.getInstance().commonUserAgreementCallback.onSuccess(null);
                }
                finish();
            }
        });
    }

    /**
     * Empty, so the back key neither closes the screen nor skips the choice.
     */
    @Override
    public void onBackPressed() {

    }

    // 拒绝后倒计时时长
    private CountDownTimer countDownTimernew = new CountDownTimer(3500, 1000) {
        // Whole seconds left are shown in a toast. Example: 3400 ms left shows 3 and 2400 ms shows
        // 2. Anything under 1000 ms truncates to 0 and calls onFinish at once instead of showing a
        // zero.
        @Override
        public void onTick(long millisUntilFinished) {
            int countDownTime = (int) (millisUntilFinished / 1000);
            if (countDownTime == 0) {
                onFinish();
                return;
            }
            Toast.makeText(XYUserNewAgreementActivity.this, "拒绝将无法使用应用，即将退出APP（" + countDownTime + "）", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            XYUserNewAgreementActivity.this.finish();
            System.exit(0);
        }
    };
}
