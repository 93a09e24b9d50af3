/*
 * Lazily creates one XYSDKInterface by instantiating com.xy.XYFunction by name on the first
 * getInstance call.
 */
package com.xy.mid_common;

public class XYSdk {
    private static XYSDKInterface xysdkInterface;

    /**
     * @return XYSDKInterface
     * @Description 安卓原生交互接口
     */
    public static XYSDKInterface getInstance() {
        if (xysdkInterface == null) {
            getChannelInstance();
        }
        return xysdkInterface;
    }

    private static void getChannelInstance() {
        try {
            // newInstance needs a no-argument constructor; on any failure the field stays null,
            // getInstance returns null, and the next call tries again.
            xysdkInterface = (XYSDKInterface) Class.forName("com.xy.XYFunction").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            xysdkInterface = null;
        }
    }
}
