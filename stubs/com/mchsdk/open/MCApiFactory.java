package com.mchsdk.open;

/** Stand-in for the channel SDK (sign-in and billing): hands out the one MCApi. */
public class MCApiFactory {
    private static final MCApi API = new MCApi();

    public static MCApi getMCApi() {
        return API;
    }
}
