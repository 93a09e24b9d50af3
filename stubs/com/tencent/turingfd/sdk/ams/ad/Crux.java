package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Turing SDK's processing unit. process hands the data on unchanged (code 0), or
 * -1 for no data; the device id is made once and kept on the device.
 */
public class Crux {
    public static final Crux INSTANCE = new Crux();

    public static class Config {
        public boolean enabled = true;
    }

    public Config config = new Config();

    public Draco process(int op, byte[] data) {
        if (data == null || data.length == 0) {
            return new Draco(-1, new byte[0]);
        }
        return new Draco(0, data);
    }

    public Cassiopeia getDeviceInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("turing_device", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        Cassiopeia info = new Cassiopeia();
        info.deviceId = id;
        return info;
    }
}
