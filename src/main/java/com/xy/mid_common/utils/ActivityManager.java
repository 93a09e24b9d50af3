package com.xy.mid_common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities the SDK and the game opened, so that leaving the game closes them all.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.removeIf(Activity::isDestroyed);
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Finishes every activity still open.
     */
    public void exitApp() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Finishes every activity, this one too, and ends the process.
     */
    public void exitApp(Activity activity) {
        exitApp();
        activity.finish();
        System.exit(0);
    }
}
