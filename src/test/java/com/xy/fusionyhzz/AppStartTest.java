/*
 * Starts the real application under Robolectric and checks what it sets up. The first test reads
 * the static XyConfig and ChannelConfig values that MyApp fills in at start. The second follows
 * the launch chain from XySplashActivity through GameSplashActivity to MainActivity. Each step
 * builds the next activity from the intent the previous one started, so the chain is tested as the
 * app wires it.
 */
package com.xy.fusionyhzz;

import android.app.Application;
import android.content.Intent;

import com.xy.GameSplashActivity;
import com.xy.mid_common.R;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.ui.XySplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import sh.game.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationCopiesTheBuildAndReadsTheDevice() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertEquals("1182", XyConfig.gameId);
        assertEquals("lmws", XyConfig.gameFlag);
        assertTrue(XyConfig.isInit);
        assertEquals("11823241", ChannelConfig.xyChannelId);
        assertTrue(ChannelConfig.isXYPlat);
        assertEquals(6, XyConfig.appVersion);
        assertEquals("1.1.6", XyConfig.appVersionName);
        assertEquals("1182", XyConfig.appId);
        assertEquals("com.lmwsky.ln", XyConfig.appPackageName);
        // The screen size is kept as width*height in digits, such as 1080*2340; the value also
        // serves as the failure message.
        assertTrue(XyConfig.res, XyConfig.res.matches("\\d+\\*\\d+"));
    }

    @Test
    public void launcherAgreesAndFadesIntoTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create through resume, which is when the splash starts the next screen.
        XySplashActivity splash = Robolectric.buildActivity(XySplashActivity.class, launch).setup().get();
        ShadowActivity shadowSplash = shadowOf(splash);
        // getNextStartedActivity consumes the intent, so it is read once here and reused below.
        Intent next = shadowSplash.getNextStartedActivity();
        assertEquals(GameSplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(R.anim.xyyou_fade_in, shadowSplash.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.xyyou_fade_out, shadowSplash.getPendingTransitionExitAnimationResourceId());

        // The game splash is built with the same intent the first splash sent.
        GameSplashActivity gameSplash = Robolectric.buildActivity(GameSplashActivity.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(gameSplash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.xyyou_fade_in, shadowOf(gameSplash).getPendingTransitionEnterAnimationResourceId());
    }
}
