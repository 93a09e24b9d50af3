/*
 * Application class that adds nothing of its own to RouterApplication.
 */
package com.xy.mid_common.ui;

import com.xy.mid_router.RouterApplication;

public class CommonApplication extends RouterApplication {
}
