/*
 * Stand-in for the maker's keep-alive (daemon) library's wake-up client (the library is not
 * available here; keep-alive is a device service that is not rebuilt). Each wake-up is logged with
 * android.util.Log, tag "Daemon".
 */
package com.cs.bd.daemon;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.util.Log;

/**
 * Hears the wake-ups of the main process.
 */
public class DaemonClient {

    private static final DaemonClient instance = new DaemonClient();

    private DaemonClient() {
    }

    public static DaemonClient getInstance() {
        return instance;
    }

    public void onReceiverWakeUp(BroadcastReceiver receiver, Intent intent) {
        Log.i("Daemon", "receiver wake-up: " + receiver.getClass().getName() + ", " + intent);
    }

    /**
     * @param intent null on a sticky restart
     */
    public void onServiceWakeUp(Service service, Intent intent) {
        Log.i("Daemon", "service wake-up: " + service.getClass().getName() + ", " + intent);
    }
}
