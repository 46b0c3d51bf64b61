/*
 * A single connectivity receiver. Once registered on the application context, it reports each
 * connectivity change to Unity: "106:1" when an active network exists and is available, and
 * "106:0" otherwise.
 */
package com.veltetor.quizdom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldafen.advertisingsdk.log.AdLog;
import com.veltetor.quizdom.unityevent.UnityEventHandler;

public class NetworkConnectReceiver extends BroadcastReceiver {

    private static NetworkConnectReceiver instance;

    /**
     * These field initializers read GameApplication's context when the instance is first built. So
     * getInstance needs the application's base context to be attached already.
     */
    private Context context = GameApplication.getContext();

    private ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * Returns the one lazily created instance. The method is synchronized, so the instance is
     * created at most once.
     */
    public static synchronized NetworkConnectReceiver getInstance() {
        if (instance == null) {
            synchronized (NetworkConnectReceiver.class) {
                if (instance == null) {
                    instance = new NetworkConnectReceiver();
                }
            }
        }
        return instance;
    }

    private NetworkConnectReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // If the service lookup returned null, the broadcast is ignored and nothing is sent to
            // Unity.
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    AdLog.debug("GameApplication", "网络可用！");
                    UnityEventHandler.sendResponseToUnity("106:1");
                } else {
                    AdLog.debug("GameApplication", "网络不可用！");
                    UnityEventHandler.sendResponseToUnity("106:0");
                }
            }
        }
    }

    /**
     * Registers on the application context, so the registration is not tied to any one activity.
     * Called from the activity's initConfig.
     */
    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
    }
}
