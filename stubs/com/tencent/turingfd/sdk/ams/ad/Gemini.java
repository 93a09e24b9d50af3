package com.tencent.turingfd.sdk.ams.ad;

import java.util.Map;

/** Stand-in for the Turing SDK: flags pushed by the host app. */
public class Gemini {
    private final Map<Integer, Integer> flags;

    public Gemini(Map<Integer, Integer> flags) {
        this.flags = flags;
    }

    public Map<Integer, Integer> getFlags() {
        return flags;
    }
}
