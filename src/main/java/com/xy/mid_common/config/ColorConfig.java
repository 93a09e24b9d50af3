package com.xy.mid_common.config;

/**
 * Colours of the SDK screens, as Color.parseColor strings.
 */
public class ColorConfig {
    public static String mainColor = "#FF7A00";
    public static String buttonColor = "#FFFFFF";
}
