/*
 * Background service that NotificationController starts on devices older than Android O. Each
 * start command registers a new screen receiver and returns START_STICKY so the system can
 * recreate the service, and onDestroy calls startListening, which starts it again.
 */
package com.veltetor.quizdom.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.beldafen.advertisingsdk.log.AdLog;

/**
 * 与NotificationController配合运行，负责保活
 */
public class NotificationService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        AdLog.log("MessageNotification","NotificationService 服务拉起");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Runs on every start command, so each start registers another receiver.
        NotificationController.getInstance().registerScreenReceiver();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        NotificationController.getInstance().stopListening();
        super.onDestroy();
        //被销毁后重新开启
        NotificationController.getInstance().startListening();
    }
}
