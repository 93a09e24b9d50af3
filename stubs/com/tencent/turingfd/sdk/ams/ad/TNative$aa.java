package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the Turing SDK's native part. e sends the config request to the config server named
 * by the setting (system property) {@code turing.config}, e.g. http://127.0.0.1:9000/config, and
 * returns the response frame: code 0 and the body, or the HTTP code. f unwraps a level-1 body:
 * its code (4 bytes) and the rest.
 */
public class TNative$aa {
    public static SparseArray<Object> e(SparseArray<Object> frame, Context context, Map<String, String> request,
                                        int disasterLevel) throws Exception {
        StringBuilder form = new StringBuilder("level=" + disasterLevel);
        for (Map.Entry<String, String> entry : request.entrySet()) {
            form.append('&').append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("turing.config")).openConnection();
        connection.setDoOutput(true);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            frame.put(ResponseParser.KEY_CODE, code);
            return frame;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        frame.put(ResponseParser.KEY_CODE, 0);
        frame.put(ResponseParser.KEY_BODY, body.toByteArray());
        return frame;
    }

    public static SparseArray<Object> f(SparseArray<Object> frame, byte[] data, int disasterLevel) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        frame.put(ResponseParser.KEY_CODE, buffer.getInt());
        byte[] body = new byte[buffer.remaining()];
        buffer.get(body);
        frame.put(ResponseParser.KEY_BODY, body);
        return frame;
    }
}
