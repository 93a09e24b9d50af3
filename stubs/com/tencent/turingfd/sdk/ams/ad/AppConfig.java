package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Turing SDK: the host app's settings. */
public class AppConfig {
    public String appId;
    public ITuringDeviceInfoProvider deviceInfoProvider;
}
