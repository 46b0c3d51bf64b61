/*
 * Stand-in for the maker's keep-alive (daemon) library's set-up entry (the library is not
 * available here; keep-alive is a device service that is not rebuilt). It records the config and
 * logs with android.util.Log, tag "Daemon"; no process is started.
 */
package com.cs.bd.daemon;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the keep-alive config.
 */
public class DeamonManager {

    private static final DeamonManager instance = new DeamonManager();

    private volatile DaemonConfig config;

    private DeamonManager() {
    }

    public static DeamonManager getInstance() {
        return instance;
    }

    public void init(DaemonConfig config) {
        this.config = config;
        Log.i("Daemon", "init: " + config);
    }

    /**
     * Called from Application.attachBaseContext; logs which package the config was attached in.
     */
    public void onBaseContextAttached(Context context) {
        Log.i("Daemon", "onBaseContextAttached: " + context.getPackageName() + ", config: " + config);
    }
}
