package com.xy.mid_router;

import android.app.Application;

/**
 * The SDK's Application base; the app's own Application (MyApp) extends it through
 * CommonApplication.
 */
public class RouterApplication extends Application {
}
