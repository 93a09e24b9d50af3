package org.egret.egretnativeandroid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Egret native runtime, which runs the game's scripts and draws the game. It
 * renders nothing: its root frame stays empty. It keeps the interfaces the app registers, prints
 * and keeps each message the app sends to the game, and plays the game's side: once started it
 * delivers each line of the game script named by the setting (system property) {@code egret.script}
 * (one JSON message a line, e.g. {"cmd":"js_onload","body":{}}) to the app's "jsToNative"
 * interface, in order, on the main thread.
 */
public class EgretNativeAndroid {
    private final FrameLayout rootFrameLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final List<String> sent = new ArrayList<>();

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
    }

    /**
     * Starts the game at gameUrl; false when its script cannot be read.
     */
    public boolean initialize(String gameUrl) {
        System.out.println("game started: " + gameUrl);
        String script = System.getProperty("egret.script");
        if (script == null) {
            return true;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.out.println("game script unreadable: " + e);
            return false;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        for (final String line : lines) {
            if (line.trim().isEmpty()) {
                continue;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("jsToNative: " + line);
                    INativePlayer.INativeInterface target = interfaces.get("jsToNative");
                    if (target != null) {
                        target.callback(line);
                    }
                }
            });
        }
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    /**
     * What the game receives: printed, and kept for getSentMessages.
     */
    public void callExternalInterface(String name, String message) {
        System.out.println(name + ": " + message);
        sent.add(message);
    }

    public INativePlayer.INativeInterface getExternalInterface(String name) {
        return interfaces.get(name);
    }

    public List<String> getSentMessages() {
        return sent;
    }
}
