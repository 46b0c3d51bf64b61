/*
 * Drives GameActivityLifecycleCallbacks by hand with two Robolectric activities and counts the
 * /ua/statis requests that reach StandInServer. Starts that leave the started count above zero
 * must send nothing.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The game-start statistic is sent only when the started activities go from 0 to 1. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundStatisticTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void upStaticOnlyOnFirstStartedActivity() throws Exception {
        GameActivityLifecycleCallbacks callbacks = new GameActivityLifecycleCallbacks();
        Activity a = Robolectric.buildActivity(Activity.class).get();
        Activity b = Robolectric.buildActivity(Activity.class).get();

        callbacks.onActivityStarted(a);
        assertTrue(AppRun.until(() -> statistics() == 1));
        // From here the started count runs 2, 1, 2, 1, 0 and back to 1, so only the final start of
        // b lifts it from zero again.
        callbacks.onActivityStarted(b);
        callbacks.onActivityStopped(a);
        callbacks.onActivityStarted(a);
        callbacks.onActivityStopped(a);
        callbacks.onActivityStopped(b);
        callbacks.onActivityStarted(b);
        assertTrue(AppRun.until(() -> statistics() == 2));
        // Waiting 300 ms longer lets a late third request show up before the exact count is
        // checked.
        AppRun.runFor(300);
        assertEquals(2, statistics());
    }

    private static int statistics() {
        int count = 0;
        for (StandInServer.Request request : StandInServer.requests()) {
            count += request.path.equals("/ua/statis") ? 1 : 0;
        }
        return count;
    }
}
