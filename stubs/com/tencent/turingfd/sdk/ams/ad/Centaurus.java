package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Turing SDK: the core with its processing unit. */
public class Centaurus extends GalacticCore {
    public Crux crux = Crux.INSTANCE;
}
