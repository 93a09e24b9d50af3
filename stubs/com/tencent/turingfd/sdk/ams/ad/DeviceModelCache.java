package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Turing SDK: the device model, read once. */
public class DeviceModelCache {
    public static String model;
}
