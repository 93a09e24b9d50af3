package com.tencent.turingfd.sdk.ams.ad;

import android.util.SparseArray;

/**
 * Stand-in for the Turing SDK: a response frame holds its code at 0 and its body at 1.
 */
public class ResponseParser {
    public static final int KEY_CODE = 0;
    public static final int KEY_BODY = 1;

    public static int getCode(SparseArray<Object> frame) {
        Object code = frame == null ? null : frame.get(KEY_CODE);
        return code == null ? -1 : (Integer) code;
    }

    public static byte[] getBody(SparseArray<Object> frame) {
        Object body = frame == null ? null : frame.get(KEY_BODY);
        return body == null ? new byte[0] : (byte[]) body;
    }
}
