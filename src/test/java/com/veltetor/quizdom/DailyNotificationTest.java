/*
 * Drives the daily notification from the job scheduled at app start through to the user's actions
 * on it. The job's onStartJob registers NotificationMessageReceiver. Screen-on behind the keyguard
 * fetches nothing, while an unlock fetches the time from StandInServer and then shows the
 * notification. Showing it, starting the game from it and pressing Later each leave a 103 record,
 * and records() finds these by their fields. answerTime sets the time the server answers, and that
 * value is later compared with the stored show time.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.veltetor.quizdom.notification.NotificationJobService;
import com.veltetor.quizdom.notification.NotificationMessageReceiver;
import com.veltetor.quizdom.support.AppPrefs;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.StandInServer;

/** The daily notification: job, screen receiver, server time, notification with start and Later. */
@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {

    /**
     * One server serves the whole test, including the time answers set later.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** Makes the stand-in time server answer this UTC time. */
    static long answerTime(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the seconds and milliseconds, so the answer is exact; month is 1-based
        // here, and 3 becomes Calendar's March.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        long time = calendar.getTimeInMillis();
        StandInServer.answer("/time/getCurrentTime", 200, "application/json",
                ("{\"currentTime\": " + time + "}").getBytes(StandardCharsets.UTF_8));
        return time;
    }

    /** @return the 103 records holding these fields (result code, "1", before, after), e.g. "lqf_push_show||1||3||1" */
    static int records(String fields) {
        // The fields are wrapped in "||" on both sides, so "lqf_push_show||1||3||1" matches only
        // when another field follows and not a record ending in e.g. "||1||3||10".
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticsManager")) {
            count += item.msg.contains("||" + fields + "||") ? 1 : 0;
        }
        return count;
    }

    /** @return the requests the stand-in time server got at the notification's address */
    private static int timeRequests() {
        int count = 0;
        for (StandInServer.Request request : StandInServer.requests()) {
            // Only requests to the notification's own time address are counted.
            count += "203.0.113.10/time/getCurrentTime".equals(request.host + request.path) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void unlockAfterSixPmShowsTheDailyNotification() throws Exception {
        // With the default zone set to UTC, the 19:30 UTC answer is also 19:30 local time.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = AppPrefs.getInstance();
        // The app start schedules the job; the job registers the screen receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The first pending job; AppStartTest shows there is only one.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(NotificationJobService.class.getName(), job.getService().getClassName());
        // The job is started directly, with null parameters, not through the scheduler.
        Robolectric.setupService(NotificationJobService.class).onStartJob(null);
        ShadowApplication shadowApp = shadowOf(app);
        // The receiver registered last must be the one the job added.
        assertTrue(shadowApp.getRegisteredReceivers().get(shadowApp.getRegisteredReceivers().size() - 1).broadcastReceiver
                instanceof NotificationMessageReceiver);

        // With index 2 the third copy is shown, and its records carry 3.
        prefs.setNotificationDataIndex(2);
        long time = answerTime(2030, 3, 4, 19, 30);
        // Screen on behind the keyguard: nothing; the unlock fetches the time and shows copy 3.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        // While input is restricted, screen-on does nothing: no time request is made even after
        // 200 ms of app time.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppRun.runFor(200);
        assertEquals(0, timeRequests());
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(false);
        // The unlock comes after the restriction is lifted.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification appears only after the asynchronous time fetch, so it is awaited;
        // exactly one time request was made.
        assertTrue(AppRun.until(() -> notifications.size() == 1));
        assertEquals(1, timeRequests());
        // The stored show time is the server's answer, not the device clock.
        assertEquals(time, prefs.getLastShowNotificationTime());

        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Don't forget your daily reward! \uD83D\uDE0E", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Enter the game to claim! \uD83E\uDD17", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(AppRun.until(() -> records("lqf_push_show||1||3||1") == 1));

        // The start action opens the game from the notification; the game records the click.
        View views = notification.bigContentView.apply(app, new FrameLayout(app));
        // Clicks the start view in the expanded layout, inflated into a FrameLayout, which fires
        // its PendingIntent.
        views.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowApp.getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), start.getComponent().getClassName());
        // Creating the game screen with this "notification" entrance is what writes the click
        // record, with 1 as the last field.
        assertEquals("notification", start.getStringExtra("entrance"));
        Robolectric.buildActivity(UnityPlayerActivity.class, start).create();
        assertTrue(AppRun.until(() -> records("lqf_push_click||1||3||1") == 1));

        // The Later action's broadcast counts one Later.
        views.findViewById(R.id.remind).performClick();
        // The Later broadcast raises the Later count to 1 and writes a click record with 2 as the
        // last field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getNotificationLaterShowTimes());
        assertTrue(AppRun.until(() -> records("lqf_push_click||1||3||2") == 1));
    }
}
