/*
 * Registers each activity with the shared ActivityManager singleton right after the platform's
 * onCreate has run, so every subclass is tracked.
 */
package com.xy.mid_common.ui;

import android.app.Activity;
import android.os.Bundle;

import com.xy.mid_common.utils.ActivityManager;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }


}
