/*
 * Job service that registers NotificationController's screen receiver when the job starts. When
 * the job is stopped, it restarts the controller's listening by stopping it and then starting it
 * again.
 */
package com.veltetor.quizdom.notification;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.base.http.HttpLog;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NotificationJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        HttpLog.info("MessageNotification","NotificationJobService 服务拉起");

        NotificationController.getInstance().registerScreenReceiver();
        // True reports work still in progress, so the job stays active until it is stopped.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        //停掉激活监听器
        NotificationController.getInstance().stopListening();
        //重新启动激活监听器
        NotificationController.getInstance().startListening();
        // True asks the scheduler to reschedule the job under its retry policy.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        return START_STICKY;
    }

}
