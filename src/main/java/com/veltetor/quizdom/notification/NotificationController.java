/*
 * Starts and keeps alive the screen-event listening that drives the app's notifications, through a
 * controller shared as a static instance. startListening posts to the main thread; on Android O
 * and later it schedules a job for NotificationJobService, and on older versions it starts
 * NotificationService directly. That service's start command calls registerScreenReceiver, which
 * registers a NotificationMessageReceiver for screen on, screen off, user present and the app's
 * own ACTION_ALARM action.
 */
package com.veltetor.quizdom.notification;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.beldafen.advertisingsdk.log.AdLog;
import com.veltetor.quizdom.GameApplication;

public class NotificationController {
    private static final String TAG = "NotificationMessageController";
    /**
     * Sent both by the notification's remind button and by the receiver itself when the time
     * request fails; the receiver handles it as a Later request.
     */
    public static final String ACTION_ALARM = "com.veltetor.quizdom.ALARM";

    private Context context;

    private NotificationMessageReceiver receiver;

    public static NotificationController instance;

    /**
     * Creates the instance on the first call under the class lock, so concurrent first calls build
     * it only once.
     */
    public static synchronized NotificationController getInstance() {
        synchronized (NotificationController.class) {
            if (instance == null) {
                instance = new NotificationController();
            }
        }
        return instance;
    }

    private NotificationController() {
        context = GameApplication.getContext();
    }


    public void startListening() {
        AdLog.log(TAG, "开启通知栏监听");
        try {
            // Work is posted to the main looper, so any thread may call this; the try covers only
            // the post, not the job or service start that runs later.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
                        // Job id 0 is fixed, so scheduling again replaces a pending job that has
                        // the same id.
                        JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(context, NotificationJobService.class));
                        // The job runs no sooner than 5 seconds and no later than 10 seconds after
                        // scheduling, and retries use a linear 5-second backoff.
                        builder.setMinimumLatency(5000);
                        builder.setOverrideDeadline(10000);
                        builder.setBackoffCriteria(5000, JobInfo.BACKOFF_POLICY_LINEAR);
                        jobScheduler.schedule(builder.build());
                    } else {
                        context.startService(new Intent(context,NotificationService.class));
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopListening() {

    }

    public void registerScreenReceiver() {
        // Each call builds and registers a fresh receiver, whose screenOn flag starts false.
        receiver = new NotificationMessageReceiver();
        AdLog.log(TAG, "注册屏幕监听");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(ACTION_ALARM);
        context.registerReceiver(receiver, intentFilter);
    }
}
