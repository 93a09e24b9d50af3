package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the Turing SDK's config manager: init reads the config file that
 * Lacerta.fetchRemoteConfig writes (appConfig null when there is none or it does not read).
 */
public class Hydra {
    public static final Hydra INSTANCE = new Hydra();

    public Aquila appConfig;

    public String getPath(Context context) {
        return new File(context.getFilesDir(), "turing_flags.cfg").getPath();
    }

    public void init(Context context) {
        File file = new File(getPath(context));
        try {
            appConfig = file.exists() ? Aquila.readFrom(new ByteReader(Files.readAllBytes(file.toPath()))) : null;
        } catch (IOException | RuntimeException e) {
            appConfig = null;
        }
    }
}
