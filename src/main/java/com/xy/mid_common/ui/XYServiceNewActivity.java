/*
 * Opens a support page in a WebView for a game role and lets that page upload images picked from
 * the device. onCreate builds the page address from intent extras and the channel and game
 * settings, then setWebview configures the WebView and loads it. When a page asks for files, the
 * chrome client stores the page's callback in a static field and starts a system image chooser.
 * onActivityResult later hands the picked URIs to that callback and clears it. The back button, a
 * double back key press and onDestroy all tear the WebView down the same way; the field is nulled
 * so the teardown runs only once.
 */
package com.xy.mid_common.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.utils.LogUtil;
import com.xy.mid_common.utils.ResourcesId;

public class XYServiceNewActivity extends BaseActivity{
    WebView webview;

    private ImageView xyyou_iv_back;
    private RelativeLayout.LayoutParams webLayoutParams;
    private String url;
    private boolean iscycle=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 clears every system UI visibility flag, so the status and navigation bars show
        // normally on this screen.
        getWindow().getDecorView().setSystemUiVisibility(0);
        setContentView(ResourcesId.getResourcesId(this, "layout", "xyyou_activity_new_server"));
        webview = findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_wv_webview"));
        // The layout params are kept so bounceUp can change the bottom margin later without
        // looking them up again.
        webLayoutParams = (RelativeLayout.LayoutParams) webview.getLayoutParams();
        xyyou_iv_back=findViewById(ResourcesId.getResourcesId(this, "id", "iv_serverquery_back"));
        xyyou_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WebView is detached from its parent before destroy, and the field is then
                // set to null so onDestroy skips a second teardown of the same view.
                if (webview != null) {
                    webview.clearHistory();
                    ((ViewGroup)webview.getParent()).removeView(webview);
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
        String xyUid = getIntent().getStringExtra("xyUid");
        String sid = getIntent().getStringExtra("sid");
        String roleId=getIntent().getStringExtra("roleId");
        String roleName=getIntent().getStringExtra("roleName");
        String marketApp;
        // marketApp is "1" only when the channel is exactly "xy"; an empty or any other channel
        // gives "2".
        if (!(TextUtils.isEmpty(ChannelConfig.appChannel)) && TextUtils.equals("xy", ChannelConfig.appChannel)) {
            marketApp = "1";
        } else {
            marketApp = "2";
        }
        // The address is built only when all five values are present; otherwise url stays null and
        // the missing values are logged instead.
        if (!TextUtils.isEmpty(xyUid) && !TextUtils.isEmpty(XyConfig.gameId) && !TextUtils.isEmpty(sid) && !TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleName)) {
            // Only roleName goes through Uri.encode, because it is free text; uid, gid, sid and
            // roleid are appended exactly as received.
            url = "https://www.support-desk.example/kfsys?type=h5&uid=" + xyUid + "&gid=" + XyConfig.gameId + "&sid=" + sid + "&rolename=" + Uri.encode(roleName) + "&roleid=" + roleId+"&market_app="+marketApp;
        } else {
            Log.e("XYSDK","XYUtils.xyUid:"+xyUid +"||XYUtils.gid:"+XyConfig.gameId+"||XYUtils.sid:"+sid+"||XYUtils.roleName:"+roleName+"||XYUtils.roleId:"+roleId+"||XYUtils.marketApp:"+marketApp);
        }
        LogUtil.e("url:"+url);
        setWebview();
    }

    /**
     * Sets the WebView's bottom margin to keyHeight when isshow is true and back to 0 when it is
     * false. The change runs on the UI thread because layout params may only be applied there.
     * Example: bounceUp(true, 600) lifts the page bottom 600 px, and bounceUp(false, 0) restores
     * it.
     */
    private void bounceUp(final Boolean isshow,final int keyHeight){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isshow){
                    webLayoutParams.setMargins(0,0,0,keyHeight);
                }else {
                    webLayoutParams.setMargins(0,0,0,0);
                }
                if (webview != null){
                    webview.setLayoutParams(webLayoutParams);
                }
                iscycle = false;
            }
        });
    }

    private void setWebview() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 8388608 bytes is 8 MiB of application cache.
        webSettings.setAppCacheMaxSize(8388608L);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // The object is exposed to page scripts under the name "JS".
        webview.addJavascriptInterface(new JSInterface(), "JS");
        webSettings.setAppCachePath(getFilesDir().getAbsolutePath());
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        // Only low, medium and high density screens get an explicit zoom (CLOSE, MEDIUM and FAR);
        // any other density keeps the WebView default.
        if (density == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        // saveData runs after the settings above, so the app cache path it sets (the cache
        // directory) replaces the files directory path set just before.
        saveData(webSettings);
        newWin(webSettings);
        webview.setWebChromeClient(webChromeClient);
        webview.setWebViewClient(webViewClient);
        // The blank page is loaded first, then the support address.
        webview.loadUrl("about:blank");
        webview.loadUrl(url);
    }

    private void saveData(WebSettings webSettings) {
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
    }

    /**
     * Multiple windows are off, so a window opened by script is not created as a separate WebView.
     */
    private void newWin(WebSettings webSettings) {
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * Only certificate errors differ from the default behaviour; the other overrides just call the
     * superclass.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // reject pages with invalid certificates
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };


    /**
     * Declares no methods, so the "JS" object gives pages nothing to call.
     */
    class JSInterface {


    }


    /**
     * mHits[0] holds the time of the last consumed back press and mHits[1] the current press, both
     * from SystemClock.uptimeMillis.
     */
    long[] mHits = new long[2];

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mHits[1] = SystemClock.uptimeMillis();
            // A press at least 1000 ms after the last accepted one is consumed. If the page has
            // history, it steps back. A second press inside 1000 ms closes the activity. Example:
            // presses at 5000 and 5600 ms; the first is consumed and the second closes.
            if ((mHits[1] - mHits[0]) >= 1000) {
                mHits[0] = mHits[1];
                // Dropping the cache before goBack makes the previous page load fresh from the
                // network.
                if (webview.canGoBack()) {
                    webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webview.goBack();
                }
                return true;
            }
            // On the second press within the interval, the activity closes through onBackPressed
            // and finish.
            super.onBackPressed();
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }



    WebChromeClient webChromeClient=new WebChromeClient() {
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            openImageChooserActivity(XYServiceNewActivity.this);
        }
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            openImageChooserActivity(XYServiceNewActivity.this);
        }
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            openImageChooserActivity(XYServiceNewActivity.this);
        }
        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            openImageChooserActivity(XYServiceNewActivity.this);
            // Returning true tells the WebView that this client will call filePathCallback later,
            // which onActivityResultAboveL does.
            return true;
        }
    };

    // ================
    // handle for activity result
    // ================
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes, or with no array callback waiting, are ignored here.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        // A cancelled or empty result leaves results null, and null is still delivered so the page
        // gets an answer for its pending request.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // When the intent carries a data string, a single URI from it replaces any list built
            // from clipData. Example: a pick returning three clip items and no data string yields
            // an array of three URIs.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        // The callback is cleared after one delivery, so a later result cannot reach the same page
        // request.
        mUploadCallbackAboveL = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // result is null unless the pick succeeded with an intent; it is used only for the
            // single-URI callback.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // When both callback fields are set, the array callback set by onShowFileChooser takes
            // priority.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Request code that onActivityResult matches to recognise chooser results.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 12202;
    /**
     * Static, so the pending callbacks are shared by every instance of this activity until a
     * result clears them.
     */
    static ValueCallback<Uri> mUploadMessage;
    static ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Starts an openable-content picker limited to images, wrapped in a system chooser. The result
     * goes to the onActivityResult of the activity passed in.
     */
    public static void openImageChooserActivity(Activity activity) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the same teardown as the back button; it is skipped when that button already
        // destroyed the view and nulled the field.
        if (webview != null) {
            webview.clearHistory();
            ((ViewGroup)webview.getParent()).removeView(webview);
            webview.loadUrl("about:blank");
            webview.stopLoading();
            webview.setWebChromeClient(null);
            webview.setWebViewClient(null);
            webview.destroy();
            webview = null;
        }

    }

}
