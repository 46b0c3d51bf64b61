/*
 * Fires the statistics alarm set at app start and checks the result. One 105 record is logged, the
 * upload time is stored, and the alarm is replaced by one 8 h after that time. Three broadcasts
 * that each differ in action or extra must then leave both the record count and the stored time
 * unchanged. The upload runs on TaskRunner's thread, so every check first drains it with
 * drainTaskRunner.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.veltetor.quizdom.statistic.TaskRunner;
import com.veltetor.quizdom.statistic.schedule.AlarmStatisticReceiver;
import com.veltetor.quizdom.support.AppPrefs;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The start's statistics alarm uploads the basic info (105), stores the time and sets the next alarm 8 h on. */
@RunWith(RobolectricTestRunner.class)
public class BasicInfoAlarmTest {

    @Test
    public void alarmUploadsBasicInfoAndReschedules() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Only the increase is checked, so 105 records logged earlier do not matter.
        int before = AppRun.logs("StatisticsManager", "105: ").size();

        // send() fires the PendingIntent as the alarm would; idling delivers it on the main
        // looper, and the drain runs the upload it posts.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        drainTaskRunner();
        long uploaded = AppPrefs.getInstance().getStatisticLastUploadTime();
        assertEquals(before + 1, AppRun.logs("StatisticsManager", "105: ").size());
        // A single scheduled alarm means the new one replaced the one that fired; an upload at
        // time T gives a trigger at T + 28,800,000 ms.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(uploaded + 8 * 60 * 60 * 1000, alarms.getNextScheduledAlarm().getTriggerAtMs());

        // Another action, a missing type and another type do nothing.
        int type = Integer.parseInt(context.getString(R.string.zaltanex_105function_id));
        // The right type but a different action.
        context.sendBroadcast(new Intent("com.veltetor.quizdom.OTHER").setClass(context, AlarmStatisticReceiver.class)
                .putExtra("key_statistic_type", type));
        // The right action with no type extra.
        context.sendBroadcast(new Intent("com.veltetor.quizdom.STATISTIC").setClass(context, AlarmStatisticReceiver.class));
        // Any other type, here the 105 type plus one.
        context.sendBroadcast(new Intent("com.veltetor.quizdom.STATISTIC").setClass(context, AlarmStatisticReceiver.class)
                .putExtra("key_statistic_type", type + 1));
        shadowOf(Looper.getMainLooper()).idle();
        drainTaskRunner();
        assertEquals(before + 1, AppRun.logs("StatisticsManager", "105: ").size());
        assertEquals(uploaded, AppPrefs.getInstance().getStatisticLastUploadTime());
    }

    /** Waits until the statistics thread has run what was posted to it so far. */
    private static void drainTaskRunner() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.post(done::countDown);
        // Fails the test if the latch task has not run within 5 s.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

}
