package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Turing SDK: the result of Crux.process, code 0 for done. */
public class Draco {
    public int code;
    public byte[] data;

    public Draco(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }
}
