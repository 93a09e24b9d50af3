/*
 * Runs the launch sequence: a black full-screen container, then SDK init, then the user agreement,
 * then an update check. When the check reports no update, goToMainActivity shows a splash for 2000
 * ms, picked from a drawable or one of two channel layouts, or goes straight to the game.
 * EnterGame starts "com.xy.GameSplashActivity" by reflection and finishes with a fade. The SDK's
 * onSplashCreate and onSplashDestroy bracket the activity's lifetime.
 */
package com.xy.mid_common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.xy.mid_common.R;
import com.xy.mid_common.XYSdk;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.utils.ActivityManager;

public class XySplashActivity extends Activity {
    FrameLayout mainView;
    int loadingId;
    /**
     * checkUpdate sets this to true when an update is reported and to false when the game may go
     * on.
     */
    private boolean waitForUpdate = true;
    private static final int XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE =10101;
    /**
     * getIdentifier returns 0 when no resource has that name, which goToMainActivity relies on
     * through `loadingId > 0`.
     */
    public static int getResourcesId(Context context, String defType, String name) {
        return context.getResources().getIdentifier(name, defType,
                context.getPackageName());
    }

    private Bundle savedInstanceState;
    /** Runs the delayed entry into the game; onDestroy drops what is still pending. */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        XYSdk.getInstance().onSplashCreate(this, savedInstanceState);

        mainView = new FrameLayout(this);
        mainView.setBackgroundColor(Color.BLACK);
        showUI();
        setContentView(mainView);
        // 0 when the app has no "xyloading" drawable.
        loadingId = getResourcesId(this, "drawable", "xyloading");

        this.savedInstanceState = savedInstanceState;
        // Each step starts the next only on success. If the agreement step fails, nothing happens
        // and the splash stays open.
        XYSdk.getInstance().onSplashInit(this, new MidCallback() {
            @Override
            public void onSuccess(Bundle data) {
                //展示用户协议
                XYSdk.getInstance().onSplashShowUserAgreementNew(XySplashActivity.this, new MidCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        checkUpdate();
                    }

                    @Override
                    public void onFail(int i, String s) {
                    }
                });
            }
            @Override
            public void onFail(int code, String message) {
                // A failed init shows why and closes the splash rather than leaving it black.
                Toast.makeText(XySplashActivity.this, message, Toast.LENGTH_LONG).show();
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed EnterGame so the game is not started after this activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        //执行SDK的ondestroy方法
        XYSdk.getInstance().onSplashDestroy(this);
    }

    private void showUI() {
        // On API 28 and later the layout extends into the display cutout; any exception is ignored
        // and the default window is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            } catch (Exception e) {
            }
        }
    }
//检查更新
    private void checkUpdate() {
        // onSuccess means an update is required: the toast asks the user to update and the game is
        // not entered. onFail means no update, so the game proceeds.
        XYSdk.getInstance().checkUpdate(this, new MidCallback() {
            @Override
            public void onSuccess(Bundle data) {
                waitForUpdate = true;
                Toast.makeText(XySplashActivity.this,"请更新到最新版本",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(int code, String message) {
                waitForUpdate = false;
                goToMainActivity();
            }

        });

    }

    /**
     * Tells the SDK first, then starts the game class by name. If the class is missing, the stack
     * trace is printed and the splash stays open.
     */
    public void EnterGame(){

        XYSdk.getInstance().onSplashGoToGameSplash(this);
        try {
            Class<?> gameSplash = Class.forName("com.xy.GameSplashActivity");
            startActivity(new Intent(this, gameSplash));
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.xyyou_fade_in, R.anim.xyyou_fade_out);
    }

    private void goToMainActivity() {

        // The "xyloading" drawable comes first, then the "mumu" layout, then the "xiaoqi" layout.
        // With none of them, the game is entered at once and no delay is posted.
        if (loadingId > 0) {
            ImageView splashPage = new ImageView(this);
            splashPage.setImageResource(loadingId);
            splashPage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mainView.addView(splashPage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (!TextUtils.isEmpty(ChannelConfig.appChannel) && TextUtils.equals("mumu", ChannelConfig.appChannel)) {
            View view = getLayoutInflater().inflate(getResourcesId(this,
                    "layout", "netease_yofun_splash_activity_layout"), null);
            mainView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (!TextUtils.isEmpty(ChannelConfig.appChannel) && TextUtils.equals("xiaoqi", ChannelConfig.appChannel)) {
            View view = getLayoutInflater().inflate(getResourcesId(this,
                    "layout", "x7_act_splash"), null);
            mainView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }else{
            //直接进入游戏
            EnterGame();
            return;
        }

        // Any splash added above stays visible for 2000 ms before the game starts, unless the
        // splash is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EnterGame();
            }
        }, 2000L);
    }


}
