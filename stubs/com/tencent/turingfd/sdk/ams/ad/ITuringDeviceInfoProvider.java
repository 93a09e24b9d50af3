package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Turing SDK: lets the host app name the device model. */
public interface ITuringDeviceInfoProvider {
    String getModel();
}
