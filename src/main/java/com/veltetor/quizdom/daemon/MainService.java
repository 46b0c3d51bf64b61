/*
 * Service that refuses binding and, on each start command, hands the wake-up to DaemonClient and
 * then starts NotificationController listening. Returning START_STICKY has the system restart it
 * after its process is killed.
 */
package com.veltetor.quizdom.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cs.bd.daemon.DaemonClient;
import com.veltetor.quizdom.notification.NotificationController;

public class MainService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        /***唤醒主进程后续业务逻辑***/
        DaemonClient.getInstance().onServiceWakeUp(this, intent);

        NotificationController.getInstance().startListening();
        /***唤醒主进程后续业务逻辑 end***/
        return START_STICKY;
    }
}
