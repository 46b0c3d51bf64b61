/*
 * Launches UnityPlayerActivity from the launcher intent and checks what the start leaves behind.
 * These are the stored version code, a statistics alarm set for about now, a single pending job,
 * and the player view as the first child of the content view. StandInServer is started inside the
 * test, because this class has no @BeforeClass.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.veltetor.quizdom.support.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.StandInServer;

/** The app start through the real classes, as a launcher would start it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsTheGameScreen() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // Captured before the launch so the alarm's trigger time can be compared with it.
        long now = System.currentTimeMillis();

        UnityPlayerActivity activity = AppRun.launch().get();
        // Runs the main-looper work posted during the launch, so the alarm and the job exist
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The start stores the version code, which is 1 here.
        assertEquals(1, AppPrefs.getInstance().getVersionCode());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The next alarm's PendingIntent carries the STATISTIC action that AlarmStatisticReceiver
        // handles.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals("com.veltetor.quizdom.STATISTIC", shadowOf(alarm.operation).getSavedIntent().getAction());
        // No upload yet: eight hours after the last upload is past, so the alarm was set for the start.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now) < 60_000);

        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        // Exactly one job is pending; DailyNotificationTest shows it is NotificationJobService.
        assertEquals(1, jobs.getAllPendingJobs().size());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The activity's unityPlayer field must be the view placed first in the content.
        assertSame(activity.unityPlayer, content.getChildAt(0));
    }
}
