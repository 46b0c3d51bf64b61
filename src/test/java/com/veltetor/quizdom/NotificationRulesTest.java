package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.veltetor.quizdom.notification.NotificationController;
import com.veltetor.quizdom.notification.NotificationMessageReceiver;
import com.veltetor.quizdom.support.AppPrefs;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.StandInServer;

/** The daily notification's rules: eligibility, copy order and circle mode, emoji. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRulesTest {

    private NotificationMessageReceiver receiver;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        receiver = new NotificationMessageReceiver();
        manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setLastShowNotificationTime(0);
        prefs.setNotificationShowAgain(false);
        prefs.setNotificationLaterShowTimes(0);
        prefs.setNotificationDataIndex(0);
        prefs.setNotificationDataUseCircle(false);
    }

    /** Unlocks at this server time (March 2030, UTC); returns the title shown, or "-" when nothing is. */
    private String unlockAt(int day, int hour, int minute) throws Exception {
        long time = DailyNotificationTest.answerTime(2030, 3, day, hour, minute);
        manager.cancelAll();
        receiver.fetchTimeAndShow();
        assertTrue(AppRun.until(() -> AppPrefs.getInstance().getLong("key_time_for_server", 0) == time));
        return notifications.size() == 0 ? "-"
                : notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE);
    }

    /** Presses Later (its broadcast as the notification sends it). */
    private char later() {
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(NotificationController.ACTION_ALARM).putExtra("click_type", "2"));
        return 'L';
    }

    /** Unlocks at this server time; '+' when a notification is shown, '-' when not. */
    private char shownAt(int day, int hour, int minute) throws Exception {
        return unlockAt(day, hour, minute).equals("-") ? '-' : '+';
    }

    @Test
    public void showIfEligibleDecidesByHourStartDayNewDayAndLater() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setStartAppTime(DailyNotificationTest.answerTime(2030, 3, 1, 10, 0));
        prefs.setNotificationData("[{\"copy_ordinal\": \"1\", \"title_copy\": \"t\", \"content_copy\": \"c\", \"circle\": \"1\"}]");
        StringBuilder shown = new StringBuilder();
        // Day 1: before 18:00, then the day the game was started.
        shown.append(shownAt(1, 17, 59)).append(shownAt(1, 19, 0));
        // Day 2: before 18:00, the day's first show, no second show without Later.
        shown.append(shownAt(2, 17, 0)).append(shownAt(2, 18, 0)).append(shownAt(2, 18, 30));
        // Later: not within an hour of the last show, then once an hour has passed; Laters 2 to 5 alike.
        shown.append(later()).append(shownAt(2, 18, 50)).append(shownAt(2, 19, 0));
        for (int hour = 20; hour <= 23; hour++) {
            shown.append(later()).append(shownAt(2, hour, 0));
        }
        // The sixth Later brings no re-show; the next day shows again.
        shown.append(later()).append(shownAt(2, 23, 59)).append(shownAt(3, 18, 0));
        // Nor does a Later past the sixth (failed time fetches count too).
        prefs.setNotificationLaterShowTimes(6);
        shown.append(later()).append(shownAt(3, 19, 30));
        assertEquals("---+-L-+L+L+L+L+L-+L-", shown.toString());
    }

    @Test
    public void copiesRunInOrderThenOnlyCircleCopiesWithEmojiDecoded() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setStartAppTime(0);
        prefs.setNotificationData("["
                + "{\"copy_ordinal\": \"1\", \"title_copy\": \"A<emoji>42<emoji>C\", \"content_copy\": \"c\", \"circle\": \"1\"},"
                + "{\"copy_ordinal\": \"2\", \"title_copy\": \"<emoji>1F60E<emoji> cool\", \"content_copy\": \"c\", \"circle\": \"0\"},"
                + "{\"copy_ordinal\": \"3\", \"title_copy\": \"plain\", \"content_copy\": \"c\", \"circle\": \"1\"},"
                + "{\"copy_ordinal\": \"4\", \"title_copy\": \"x<emoji>1F917<emoji>\", \"content_copy\": \"c\", \"circle\": \"0\"}]");
        StringBuilder titles = new StringBuilder();
        for (int day = 1; day <= 8; day++) {
            titles.append(unlockAt(day, 19, 0)).append('|');
        }
        assertEquals("ABC|\uD83D\uDE0E cool|plain|x\uD83E\uDD17|ABC|plain|ABC|plain|", titles.toString());

        // In circle mode copies without circle "1" are never shown.
        prefs.setNotificationDataIndex(0);
        prefs.setNotificationData("[{\"copy_ordinal\": \"1\", \"title_copy\": \"t\", \"content_copy\": \"c\", \"circle\": \"0\"}]");
        assertEquals("-", unlockAt(9, 19, 0));
    }
}
