package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Turing SDK: the disaster level of the config requests (0 plain, 1 framed). */
public class SdkConfig {
    public static int sdkType = 0;
}
