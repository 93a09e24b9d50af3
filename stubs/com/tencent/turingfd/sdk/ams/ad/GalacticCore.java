package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Turing SDK: the core the host app hands to Lacerta. */
public class GalacticCore {
}
