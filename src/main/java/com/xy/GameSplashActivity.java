/*
 * Opens the game's MainActivity and finishes itself at once, so this screen is never left on the
 * back stack.
 */
package com.xy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xy.mid_common.R;

import sh.game.MainActivity;

/**
 * Started by name from XySplashActivity.EnterGame; leads straight into the game.
 */
public class GameSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
        // Called after finish so the fade pair replaces the default transition into the game.
        overridePendingTransition(R.anim.xyyou_fade_in, R.anim.xyyou_fade_out);
    }
}
