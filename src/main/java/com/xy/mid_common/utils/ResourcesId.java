package com.xy.mid_common.utils;

import android.content.Context;

public class ResourcesId {
    /**
     * Looks a resource up by type and name in the app's package; 0 when there is none.
     */
    public static int getResourcesId(Context context, String defType, String name) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
