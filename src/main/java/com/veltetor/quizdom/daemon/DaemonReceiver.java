/*
 * Declares a broadcast receiver whose onReceive does nothing with the context or intent it is
 * given.
 */
package com.veltetor.quizdom.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DaemonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
