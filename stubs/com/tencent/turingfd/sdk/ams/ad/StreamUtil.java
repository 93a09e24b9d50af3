package com.tencent.turingfd.sdk.ams.ad;

import java.io.Closeable;

/** Stand-in for the Turing SDK: closes a stream, ignoring errors and null. */
public class StreamUtil {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // ignore
        }
    }
}
