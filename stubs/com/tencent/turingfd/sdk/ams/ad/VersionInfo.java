package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Turing SDK: its build code. */
public class VersionInfo {
    public static int code = 108520;
}
