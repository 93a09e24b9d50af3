package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Turing SDK: what it knows of the device. */
public class Cassiopeia {
    public String deviceId;
}
