/*
 * Handles the scheduled statistic broadcast. After checking the action and a nonzero statistic
 * type, it queues work on TaskRunner's background thread. When the type equals the function ID
 * resource, that work uploads basic info, records the upload time and asks the scheduler for the
 * next alarm.
 */
package com.veltetor.quizdom.statistic.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldafen.advertisingsdk.log.AdLog;
import com.veltetor.quizdom.R;
import com.veltetor.quizdom.statistic.BasicInfoUploader;
import com.veltetor.quizdom.statistic.TaskRunner;
import com.veltetor.quizdom.support.AppPrefs;

public class AlarmStatisticReceiver extends BroadcastReceiver {
    private volatile boolean running = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Drops the broadcast while this receiver's posted task is still marked as running.
        if (running) return;

        final String action = intent.getAction();
        if (!"com.veltetor.quizdom.STATISTIC".equals(action)) return;
        final int statisticType = intent.getIntExtra("key_statistic_type", 0);
        // Type 0 is the getIntExtra default, so it means the extra was missing.
        if (statisticType == 0) return;
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                running = true;
                AdLog.log("AlarmReceiver", "============= 上传统计数据 ===================");
                try {
                    if (statisticType == Integer.parseInt(context.getString(R.string.zaltanex_105function_id))) {
                        BasicInfoUploader.uploadBasicInfo();
                        // The upload time is stored before reschedule because the scheduler
                        // computes the next alarm from it.
                        AppPrefs.getInstance().setStatisticLastUploadTime(System.currentTimeMillis());
                        StatisticAlarmScheduler.getInstance(context).reschedule();
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                running = false;
            }
        });
    }
}
