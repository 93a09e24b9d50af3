/*
 * Runs a hot update before starting the game. initialize builds the runtime, reads the installed
 * resource version from preferences and starts a thread. That thread fetches the remote version
 * and, when it is newer, downloads game.zip and unpacks it into files/game. It then asks the main
 * thread to load index.html from there. Every step goes through one main-looper Handler, so
 * subclasses see the messages and the final onUpdateCompleted in the order they were sent.
 * initialize must run first, because onUpdateCompleted uses the runtime it creates.
 */
package sh.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.egret.egretnativeandroid.EgretNativeAndroid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Hosts the game runtime and brings the game's resources up to date first (the hot update).
 * The update posts its steps to checkUIMsg on the main thread: 1 version check started, 3 remote
 * version known, 2 download progress (ints "total" and "contentLength"), 5 unpacking, 6 unpacking
 * failed, 4 done; after 4 comes onUpdateCompleted.
 */
public abstract class BaseActivity extends Activity {
    private static final String TAG = "BaseActivity";
    protected EgretNativeAndroid nativeAndroid;
    /**
     * Version of the resources now in files/game. It starts from the saved "game_version", or from
     * GameVars.version before any update, and is reassigned only on the main thread.
     */
    protected String localVersion;
    /**
     * Written by the update thread. It is not assigned when the version request fails, and in that
     * case message 3 is not sent either.
     */
    protected String remoteVersion;

    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            checkUIMsg(msg);
        }
    };

    /**
     * Creates the runtime, registers the app's interfaces and starts the update in the background.
     */
    protected void initialize() {
        // Created before the update thread starts, so it exists by the time onUpdateCompleted
        // runs.
        nativeAndroid = new EgretNativeAndroid(this);
        setExternalInterfaces();
        localVersion = preferences().getString("game_version", GameVars.version);
        // The network calls block, so they run off the main thread; the thread reports back only
        // through uiHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                update();
            }
        }, "game-update").start();
    }

    private void update() {
        uiHandler.sendEmptyMessage(1);
        try {
            // Whitespace or a trailing newline in the served file is trimmed before comparing.
            remoteVersion = new String(read(open("version")), StandardCharsets.UTF_8).trim();
            uiHandler.sendEmptyMessage(3);
            // Only a strictly newer remote version triggers the download; an equal or older one
            // goes straight to message 4.
            if (compareVersions(remoteVersion, localVersion) > 0) {
                File zip = download(open("game.zip"));
                uiHandler.sendEmptyMessage(5);
                try {
                    // Unpacking writes over existing files and keeps any files the archive lacks.
                    unzip(zip, gameDir());
                } catch (IOException e) {
                    Log.e(TAG, "unpacking failed", e);
                    uiHandler.sendEmptyMessage(6);
                    // Returning here sends neither message 4 nor onUpdateCompleted, and the saved
                    // version stays the old one.
                    return;
                } finally {
                    // The archive is removed whether unpacking worked or not; download recreates
                    // it on each run.
                    zip.delete();
                }
                // Saved only after a full unpack, so a later start compares against what is really
                // on disk.
                preferences().edit().putString("game_version", remoteVersion).apply();
                // the screen reads localVersion on the main thread, so it changes there, after 5
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        localVersion = remoteVersion;
                    }
                });
            }
        } catch (IOException e) {
            // no update to be had: the game starts with the resources it has
            Log.e(TAG, "update check failed", e);
        }
        // Message 4 and onUpdateCompleted follow each other in the same queue, so the handler sees
        // 4 before the game loads.
        uiHandler.sendEmptyMessage(4);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                onUpdateCompleted();
            }
        });
    }

    private SharedPreferences preferences() {
        return getSharedPreferences("game", MODE_PRIVATE);
    }

    protected File gameDir() {
        return new File(getFilesDir(), "game");
    }

    private static HttpURLConnection open(String name) throws IOException {
        // The name is appended to the base address, so a base ending in update/ plus "version"
        // gives .../update/version.
        HttpURLConnection connection = (HttpURLConnection) new URL(GameVars.updateUrl + name).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // getResponseCode sends the request. Any status other than 200 OK becomes an IOException
        // naming the file and the code.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(name + ": HTTP " + connection.getResponseCode());
        }
        return connection;
    }

    private static byte[] read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private File download(HttpURLConnection connection) throws IOException {
        File zip = new File(getCacheDir(), "game.zip");
        // -1 when the server sends no length.
        int contentLength = connection.getContentLength();
        int total = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                total += n;
                // One progress message goes out per buffer read.
                Message msg = uiHandler.obtainMessage(2);
                Bundle data = new Bundle();
                data.putInt("total", total);
                // With no known length, the total so far stands in for it, so progress reads full:
                // after a first 8192-byte read, both values are 8192.
                data.putInt("contentLength", contentLength > 0 ? contentLength : total);
                msg.setData(data);
                uiHandler.sendMessage(msg);
            }
        }
        return zip;
    }

    private static void unzip(File zip, File dir) throws IOException {
        // The trailing separator keeps a sibling such as files/game2 from passing the prefix test
        // against files/game.
        String root = dir.getCanonicalPath() + File.separator;
        int entries = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; entries++) {
                File file = new File(dir, entry.getName());
                // An entry like ../game2/a resolves to files/game2/a and fails this test. That
                // stops the unpack with an IOException, which update turns into message 6.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the game folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // An archive may list files without their folders, so the parent folders are
                // created here.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
            }
        }
        // Directory entries count too. An archive with no entries at all is refused, so the saved
        // version is not advanced.
        if (entries == 0) {
            throw new IOException("not a game package");
        }
    }

    /**
     * Compares dotted versions number by number: "1.0.10" is newer than "1.0.9".
     */
    static int compareVersions(String a, String b) {
        // Missing parts count as 0, so "1.0" equals "1.0.0". For "1.0.10" against "1.0.9", the
        // third step compares 10 with 9 and returns a positive value.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * Starts the game from its resources.
     */
    protected void onUpdateCompleted() {
        // Loads index.html from files/game as a file: URI, whether or not this run updated it.
        nativeAndroid.initialize(new File(gameDir(), "index.html").toURI().toString());
    }

    /**
     * Registers the interfaces the game's script may call; subclasses add theirs.
     */
    protected void setExternalInterfaces() {
    }

    protected abstract void loadJSScript();

    protected abstract void checkUIMsg(Message msg);
}
