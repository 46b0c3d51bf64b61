/*
 * Calls MiniActivityController.show with times measured from a stored start time and checks which
 * MiniActivity it starts, if any. Entries are written to AppPrefs as JSON, and the stored mini
 * data index picks which entry comes next. Show, click and close records are counted through
 * DailyNotificationTest.records. A style two popup needs its background image from StandInServer,
 * so its start is awaited rather than read at once.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.veltetor.quizdom.mini.MiniActivity;
import com.veltetor.quizdom.mini.MiniActivityController;
import com.veltetor.quizdom.support.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import standin.StandInServer;

/** The mini "come back" popup. */
@RunWith(RobolectricTestRunner.class)
public class MiniPopupTest {

    /**
     * Start time in milliseconds; show is passed this plus a whole number of hours.
     */
    private static final long START = 1_900_000_000_000L;
    private static final long HOUR = 3_600_000L;

    private ShadowApplication app;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        // The app's singletons outlive Robolectric's application of one test: a fresh controller on this one.
        MiniActivityController.instance = null;
        app = shadowOf(RuntimeEnvironment.getApplication());
        AppPrefs.getInstance().setStartAppTime(START);
        // Index 1 makes the entry with ordinal 1 the next candidate.
        AppPrefs.getInstance().setMiniDataIndex(1);
    }

    /**
     * Builds one entry as JSON with every value as a string; the style number goes in msg_title
     * and the hours in offline_duration.
     */
    private static String entry(int ordinal, int hours, int style, String content, String image) {
        return "{\"msg_ordinal\": \"" + ordinal + "\", \"offline_duration\": \"" + hours + "\", \"msg_title\": \"" + style
                + "\", \"msg_content\": \"" + content + "\", \"publish_img\": \"" + image + "\"}";
    }

    /** @return the started popup, or null when nothing was started */
    private MiniActivity started() {
        // Consumes the next started intent, so each popup is read only once.
        Intent intent = app.getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(MiniActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MiniActivity.class, intent).setup().get();
    }

    @Test
    public void styleOneOpensAtOnceAndRecordsClickAndClose() throws Exception {
        AppPrefs.getInstance().setMiniActivityData("[" + entry(1, 2, 1, "Come back", "") + "]");
        // Three hours after start is past the entry's two hours, so the style one popup starts at
        // once.
        MiniActivityController.getInstance().show(START + 3 * HOUR);
        MiniActivity popup = started();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.style_one).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.style_two).getVisibility());
        // The record holds 1||2||1, matching the ordinal, hours and style given to entry.
        assertTrue(AppRun.until(() -> DailyNotificationTest.records("lqf_callback_show||1||2||1") == 1));

        // A click opens the game.
        popup.findViewById(R.id.style_one_btn).performClick();
        assertEquals(UnityPlayerActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(popup.isFinishing());
        assertTrue(AppRun.until(() -> DailyNotificationTest.records("lqf_callback_click||1||2||1") == 1));

        // Close opens nothing; untouched, the popup closes itself after 5 s.
        MiniActivity closed = Robolectric.buildActivity(MiniActivity.class).setup().get();
        closed.findViewById(R.id.style_one_close).performClick();
        assertTrue(closed.isFinishing());
        assertNull(app.getNextStartedActivity());
        assertTrue(AppRun.until(() -> DailyNotificationTest.records("lqf_callback_close||1||2||1") == 1));
        MiniActivity untouched = Robolectric.buildActivity(MiniActivity.class).setup().get();
        // At 4900 ms the popup is still open; 100 ms more reaches 5 s and it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(untouched.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(untouched.isFinishing());
    }

    @Test
    public void styleTwoShowsOnlyOnceItsBackgroundHasLoaded() throws Exception {
        // An 8 by 4 PNG is served for bg.png, while missing.png answers 404; both are matched by
        // path.
        Bitmap image = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        StandInServer.answer("/mini/bg.png", 200, "image/png", png.toByteArray());
        StandInServer.answer("/mini/missing.png", 404, "text/plain", "no".getBytes());

        // A failed load shows nothing.
        AppPrefs.getInstance().setMiniActivityData("[" + entry(1, 2, 2, "Play now", "http://img.example/mini/missing.png") + "]");
        // Counting requests first lets the wait below confirm the image fetch was sent before
        // checking that nothing started.
        int sent = StandInServer.requests().size();
        MiniActivityController.getInstance().show(START + 3 * HOUR);
        assertTrue(AppRun.until(() -> StandInServer.requests().size() > sent));
        AppRun.runFor(300);
        assertNull(started());

        AppPrefs.getInstance().setMiniActivityData("[" + entry(1, 2, 2, "Play now", "http://img.example/mini/bg.png") + "]");
        MiniActivityController.getInstance().show(START + 3 * HOUR);
        // The start follows the image load, so it is awaited; peek leaves the intent for started
        // to consume.
        assertTrue(AppRun.until(() -> app.peekNextStartedActivity() != null));
        MiniActivity popup = started();
        assertEquals(View.GONE, popup.findViewById(R.id.style_one).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.style_two).getVisibility());
        assertEquals("Play now", ((Button) popup.findViewById(R.id.style_two_btn)).getText().toString());
    }

    @Test
    public void entryIsChosenByOfflineHoursAfterTheStoredIndex() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setMiniActivityData("[" + entry(1, 2, 1, "e1", "") + ", " + entry(2, 6, 1, "e2", "") + ", "
                + entry(3, 24, 1, "e3", "") + "]");
        MiniActivityController controller = MiniActivityController.getInstance();
        StringBuilder shown = new StringBuilder();
        // From index 1: at 1 h, e1 still needs 2 h; at 5 h, e1 shows and the index moves to 2; the
        // second 5 h falls short of e2's 6 h; at 30 h, e2 is passed over and e3 shows; at 40 h, no
        // entry is left.
        for (int hours : new int[] {1, 5, 5, 30, 40}) {
            controller.show(START + hours * HOUR);
            shown.append(hours).append("h:").append(started() == null ? "-" : controller.content).append(' ');
        }
        // Under 2 h nothing; then each band once, in order, skipping bands passed while offline.
        assertEquals("1h:- 5h:e1 5h:- 30h:e3 40h:- ", shown.toString());
        // Index 4 is one past e3, the last ordinal shown.
        assertEquals(4, prefs.getMiniDataIndex());
    }
}
