/*
 * Keeps one alarm that broadcasts the statistic intent to AlarmStatisticReceiver eight hours after
 * the last upload, or at once if that time has passed. start fetches the AlarmManager and builds
 * the pending intent, and reschedule reuses both, so start must run on the instance before
 * reschedule is called.
 */
package com.veltetor.quizdom.statistic.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.veltetor.quizdom.R;
import com.veltetor.quizdom.support.AppPrefs;

public class StatisticAlarmScheduler {
    private static StatisticAlarmScheduler instance;
    AlarmManager alarmManager;
    Intent alarmIntent;
    PendingIntent pendingIntent;
    private Context context = null;

    public StatisticAlarmScheduler(Context context) {
        this.context = context;
    }

    public static synchronized StatisticAlarmScheduler getInstance(Context context) {
        synchronized (StatisticAlarmScheduler.class) {
            if (instance == null) {
                // The first caller's context is kept for the life of the process; contexts passed
                // later are ignored.
                instance = new StatisticAlarmScheduler(context);
            }
            return instance;
        }
    }

    public void start() {
        this.initAlarmManager();
        this.createAndSchedule();
    }

    private void initAlarmManager() {
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    private void createAndSchedule() {
        alarmIntent = new Intent("com.veltetor.quizdom.STATISTIC");
        alarmIntent.setClass(this.context.getApplicationContext(), AlarmStatisticReceiver.class);
        alarmIntent.putExtra("key_statistic_type", Integer.parseInt(context.getString(R.string.zaltanex_105function_id)));
        // Request code 1 with FLAG_UPDATE_CURRENT yields the same pending intent each time, so
        // setting it again replaces the existing alarm rather than adding another.
        pendingIntent = PendingIntent.getBroadcast(this.context, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        scheduleAlarm(alarmManager, pendingIntent);
    }

    private void scheduleAlarm(AlarmManager manager, PendingIntent pi) {
        long lastUploadTime = AppPrefs.getInstance().getStatisticLastUploadTime();
        long now = System.currentTimeMillis();
        // Eight hours is 28,800,000 ms. Example: if the last upload was two hours ago, the alarm
        // is set six hours ahead. If it was ten hours ago, the target is in the past, so Math.max
        // picks now and the alarm fires right away.
        long targetTime = lastUploadTime + 8 * 60 * 60 * 1000;
        //大于上一次上传时间八小时
        manager.set(AlarmManager.RTC, Math.max(targetTime, now), pi);
    }

    public void reschedule() {
        scheduleAlarm(alarmManager, pendingIntent);
    }
}
