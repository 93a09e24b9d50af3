package com.xy.mid_common.utils;

import android.content.Context;

import java.net.URLEncoder;

public class StringUtils {
    /**
     * Builds the request URL: the parameters, AES-encrypted with the key and a time offset, travel
     * as "o", the offset as "t". The caller's parameters are sent as given.
     */
    public static String AESencryption(Context context, StringBuilder params, String url, String key) {
        String offset = String.valueOf(System.currentTimeMillis());
        try {
            String data = AesUtil.Encrypt(params.toString(), key, offset);
            return url + "?o=" + URLEncoder.encode(data, "UTF-8") + "&t=" + offset;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
