package com.mchsdk.open;

/** Stand-in for the channel SDK (sign-in and billing), which cannot be had here. */
public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
