package com.ys.soul.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ys.soul.Soul;

import com.ys.soul.callback.Callback;
import com.ys.soul.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Soul network library: one GET, sent when execute is called.
 */
public class GetRequest {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public <T> void execute(final Callback<T> callback) {
        int code = -1;
        Response<T> response;
        if (Soul.debug) {
            Log.d("Soul", "GET " + url);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(target(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toString(StandardCharsets.UTF_8);
            }
            response = new Response<>(code, callback.convert(body), null);
        } catch (Exception e) {
            deliver(callback, new Response<T>(code, null, e), false);
            return;
        }
        deliver(callback, response, true);
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> response, final boolean success) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }

    /**
     * The address actually asked: with soul.base set, that base with the URL's path and query; any
     * character a URL may not hold as it is (spaces, non-ASCII) is percent-encoded as UTF-8.
     */
    static String target(String url) {
        String base = System.getProperty("soul.base");
        if (base != null && !base.isEmpty()) {
            int hostStart = url.indexOf("://") + 3;
            int pathStart = url.indexOf('/', hostStart);
            url = base + (pathStart < 0 ? "/" : url.substring(pathStart));
        }
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || c == '"' || c == '<' || c == '>' || c == '|' || c == '\\') {
                out.append(String.format("%%%02X", c));
            } else {
                out.append((char) c);
            }
        }
        return out.toString();
    }
}
