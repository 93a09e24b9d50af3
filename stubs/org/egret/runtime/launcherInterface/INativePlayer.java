package org.egret.runtime.launcherInterface;

/**
 * Stand-in for the Egret native runtime: the interface through which the game's script calls the
 * app.
 */
public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
