/*
 * Broadcast receiver that, on any broadcast it gets, first reports the wake-up to DaemonClient and
 * then asks NotificationController to start listening, as the main process's follow-up work.
 */
package com.veltetor.quizdom.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cs.bd.daemon.DaemonClient;
import com.veltetor.quizdom.notification.NotificationController;

public class MainReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        /***唤醒主进程后续业务逻辑***/
        DaemonClient.getInstance().onReceiverWakeUp(this, intent);

        NotificationController.getInstance().startListening();
        /***唤醒主进程后续业务逻辑 end***/
    }
}
