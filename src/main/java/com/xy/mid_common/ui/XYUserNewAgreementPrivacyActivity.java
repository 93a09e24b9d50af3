/*
 * Shows a user agreement, a privacy policy or an address passed in the intent inside a WebView,
 * with the page chosen by the "code" extra. onCreate maps that code to `type` and to which header
 * views are visible, then calls setWebview, which sets up the WebView and loads the page for the
 * current `type`. The two header buttons call switchBt, which changes `type`, recolours the tabs
 * and reloads. When the page asks for a file, its callback is kept in a static field and
 * openImageChooserActivity starts a picker; onActivityResult hands the chosen URIs back. The back
 * arrow and onDestroy both tear the WebView down, and the null check makes sure that happens only
 * once.
 */
package com.xy.mid_common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.mid_common.XYSdk;
import com.xy.mid_common.config.ColorConfig;
import com.xy.mid_common.utils.ResourcesId;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class XYUserNewAgreementPrivacyActivity extends BaseActivity {

    // Points to this same instance; used as the Context for the resource-id lookups below.
    private XYUserNewAgreementPrivacyActivity mContext;
    // Chooses what setWebview loads: 0 is the SDK agreement URL, 1 the SDK privacy URL, 2 the
    // `url` field. It stays 0 when the code extra is missing or unmatched.
    private int type;
    public static final int CONFIG_LATEST_GIFTBAG = 0;
    public static final int CONFIG_GETTHERECORD = 1;
    // Set only for code "4", from the intent's "url" extra.
    private String url;
    private Button xy_lefttitle_head;
    private Button xy_righttitle_head;
    private LinearLayout xy_lly_lefttitle_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = XYUserNewAgreementPrivacyActivity.this;
        // Hides the navigation bar; with IMMERSIVE_STICKY it reappears briefly on a swipe and then
        // hides again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Layout and view ids are resolved by name at runtime through ResourcesId, so these names
        // must match the packaged resources.
        setContentView(ResourcesId.getResourcesId(this, "layout", "xyyou_activity_useragreementprivacy_new"));
        webview = findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_useragreementprivacy_webview"));
        Intent intent = getIntent();
        String code = intent.getStringExtra("code");

        xyyou_rl_payquery_title = findViewById(ResourcesId.getResourcesId(mContext, "id", "xyyou_rl_payquery_title"));
        xyyou_tv_title = findViewById(ResourcesId.getResourcesId(mContext, "id", "xyyou_tv_useragreementprivacytitle"));
        xyyou_iv_back = findViewById(ResourcesId.getResourcesId(mContext, "id", "xyyou_iv_useragreementprivacy_back"));
        xy_lly_lefttitle_head = findViewById(ResourcesId.getResourcesId(mContext, "id", "xy_lly_lefttitle_head"));
        xy_lefttitle_head = findViewById(ResourcesId.getResourcesId(mContext, "id", "xy_lefttitle_head"));
        xy_righttitle_head = findViewById(ResourcesId.getResourcesId(mContext, "id", "xy_righttitle_head"));

        TextView xyyou_privacy_prompt = findViewById(ResourcesId.getResourcesId(mContext, "id", "xyyou_privacy_prompt"));

        // Code "1" shows the title and both tabs and selects the agreement tab. "2" shows the
        // agreement with no header, "3" the privacy page, and "4" the intent URL. Any other value
        // leaves type 0 and the header as the layout defines it.
        if (TextUtils.equals(code, "1")) {
            type = 0;
            // switchBt(0) already runs setWebview, so for code "1" the page is set up and loaded
            // here and then again at the end of onCreate.
            switchBt(type);
            xyyou_tv_title.setText("用户协议及隐私协议");
            xyyou_tv_title.setVisibility(View.VISIBLE);
            xy_lly_lefttitle_head.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(code, "2")) {
            xy_lly_lefttitle_head.setVisibility(View.GONE);
            xyyou_tv_title.setVisibility(View.GONE);
            type = 0;
        } else if (TextUtils.equals(code, "3")) {
            xy_lly_lefttitle_head.setVisibility(View.GONE);
            xyyou_tv_title.setVisibility(View.GONE);
            type = 1;
        } else if (TextUtils.equals(code, "4")) {
            xy_lly_lefttitle_head.setVisibility(View.GONE);
            xyyou_tv_title.setVisibility(View.GONE);
            url = intent.getStringExtra("url");
            type = 2;
        }
        xyyou_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The view is detached from its parent before destroy(), and the field is set to
                // null so that onDestroy's identical block is skipped afterwards.
                if (webview != null) {
                    webview.clearHistory();
                    ((ViewGroup) webview.getParent()).removeView(webview);
                    webview.loadUrl("about:blank");
                    webview.stopLoading();
                    webview.setWebChromeClient(null);
                    webview.setWebViewClient(null);
                    webview.destroy();
                    webview = null;
                }
                finish();
            }
        });

        xy_lefttitle_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap reconfigures the WebView and reloads, even when that tab is already
                // selected.
                switchBt(0);
            }
        });
        xy_righttitle_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchBt(1);
            }
        });
        setWebview();
    }

    // Swaps mainColor and buttonColor between the two buttons, so the selected tab has a mainColor
    // background with buttonColor text. Values other than 0 and 1 do nothing.
    protected void switchBt(int i) {
        if (i == 0) {
            type = 0;
            xy_lefttitle_head.setBackgroundColor(Color.parseColor(ColorConfig.mainColor));
            xy_lefttitle_head.setTextColor(Color.parseColor(ColorConfig.buttonColor));
            xy_righttitle_head.setTextColor(Color.parseColor(ColorConfig.mainColor));
            xy_righttitle_head.setBackgroundColor(Color.parseColor(ColorConfig.buttonColor));
            setWebview();
        } else if (i == 1) {
            type = 1;
            xy_lefttitle_head.setBackgroundColor(Color.parseColor(ColorConfig.buttonColor));
            xy_lefttitle_head.setTextColor(Color.parseColor(ColorConfig.mainColor));
            xy_righttitle_head.setTextColor(Color.parseColor(ColorConfig.buttonColor));
            xy_righttitle_head.setBackgroundColor(Color.parseColor(ColorConfig.mainColor));
            setWebview();
        }
    }

    // Runs on every load, so every setting and the "JS" interface are applied again on each tab
    // switch.
    private void setWebview() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        // 1024 * 1024 * 8 = 8,388,608 bytes, that is 8 MiB of app cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setJavaScriptEnabled(true);

        // 设置这个webview可以播放媒体文件，且不需要用户手动点击播放。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webview.addJavascriptInterface(new JSInterface(), "JS");
        // This cache path does not last: saveData, called below, sets the path again to the cache
        // directory, and that later call wins.
        webSettings.setAppCachePath(getFilesDir().getAbsolutePath());
        //适应屏幕
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Only the low, medium and high densities set a default zoom; every other densityDpi keeps
        // the WebView's default.
        int density = metrics.densityDpi;
        if (density == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        saveData(webSettings);
        newWin(webSettings);
        webview.setWebChromeClient(webChromeClient);
        webview.setWebViewClient(webViewClient);
        // Blanking first means that when none of the branches below loads a page, the previous
        // content is not left on screen.
        webview.loadUrl("about:blank");

        // Only about:blank is loaded unless both SDK URLs are non-null, or the type is 2, whose
        // address comes from the intent.
        if (type == 2 || XYSdk.getInstance().settings.agreementUrl != null && XYSdk.getInstance().settings.privacyUrl != null) {
            if (type == 0) {
                webview.loadUrl(XYSdk.getInstance().settings.agreementUrl);
            } else if (type == 1) {
                webview.loadUrl(XYSdk.getInstance().settings.privacyUrl);
            } else if (type == 2) {
                webview.loadUrl(url);
            }
        }
    }

    // Has no members, so the object registered under "JS" exposes no methods to page scripts.
    class JSInterface {
    }

    // A certificate error cancels that load; every other callback defers to the default
    // WebViewClient behaviour.
    WebViewClient webViewClient = new WebViewClient() {
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书校验失败时不继续加载
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {

        // These openFileChooser overloads are not overrides. Older WebView versions find them by
        // signature and expect a single-URI callback, which is stored in mUploadMessage.
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            openImageChooserActivity(XYUserNewAgreementPrivacyActivity.this);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            openImageChooserActivity(XYUserNewAgreementPrivacyActivity.this);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            openImageChooserActivity(XYUserNewAgreementPrivacyActivity.this);
        }

        // Returning true tells the WebView that this app will call filePathCallback;
        // onActivityResultAboveL does that, with null on cancel, so a later chooser can open.
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            openImageChooserActivity(XYUserNewAgreementPrivacyActivity.this);
            return true;
        }
    };

    // Runs after the cache path in setWebview has been set, so the app cache ends up in
    // getCacheDir().
    private void saveData(WebSettings webSettings) {
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
    }

    // With multiple windows turned off, a window that script opens loads in this same WebView.
    private void newWin(WebSettings webSettings) {
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    //双击退出
    long[] mHits = new long[2];

    // Two back presses less than 1000 ms apart by uptime close the activity. For example, presses
    // at 5000 and 5600 differ by 600, so it finishes. A press at 5000 after one at 3000 differs by
    // 2000, so it only stores 5000 and steps back in page history if it can.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mHits[1] = SystemClock.uptimeMillis();
            if (mHits[1] - mHits[0] < 1000) {
                super.onBackPressed();
                finish();
            } else {
                mHits[0] = mHits[1];
                // With history present, a single press steps back. true consumes the key in both
                // cases.
                if (webview.canGoBack()) {
                    // Turns off the cache so the previous page is fetched again; the mode is not
                    // reset and applies to later loads as well.
                    webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webview.goBack();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // Handles results for the Uri[] callback; any other request code, or no pending callback, is
    // ignored. A cancelled pick or a missing intent delivers null.
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || mUploadCallbackAboveL == null) return;

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // This runs after the ClipData loop, so when the intent has both, its single data
                // URI replaces the multi-select array.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        // Cleared after delivery so the WebView's callback is answered only once.
        mUploadCallbackAboveL = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Uri[] callback takes precedence; the single-URI result computed above is used only
        // when no array callback is pending.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else {
                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        }
    }

    // Used both when starting the chooser and when matching the result in onActivityResult.
    public static final int FILE_CHOOSER_REQUEST_CODE = 12202;
    // Static fields are held by the class, so every instance of this activity shares them.
    static ValueCallback<Uri> mUploadMessage;
    static ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * 打开图片选择器，结果在 onActivityResult() 中返回
     */
    public static void openImageChooserActivity(Activity activity) {
        // Asks for openable content of any image type, offered through a system chooser titled
        // "Image Chooser".
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    WebView webview;
    private TextView xyyou_tv_title;
    private RelativeLayout xyyou_rl_payquery_title;
    private ImageView xyyou_iv_back;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when the back arrow has already destroyed the WebView and set it to null.
        if (webview != null) {

            webview.clearHistory();
            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.loadUrl("about:blank");
            webview.stopLoading();
            webview.setWebChromeClient(null);
            webview.setWebViewClient(null);
            webview.destroy();
            webview = null;
        }
    }
}
