package com.mchsdk.open;

/** Stand-in for the channel SDK (sign-in and billing): the exit dialog's answer, 1 for confirmed. */
public class GPExitResult {
    public int mResultCode;
}
