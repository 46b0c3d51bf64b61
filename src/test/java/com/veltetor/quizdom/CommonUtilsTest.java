package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veltetor.quizdom.support.AppPrefs;
import com.veltetor.quizdom.support.CommonUtils;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First run, version change and the day counts the AB request, notification and statistics rely on. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void firstRunAndVersionChange() {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setVersionCode(0);
        assertTrue(CommonUtils.isFirstRun());
        assertFalse(CommonUtils.isVersionChanged(context));
        prefs.setVersionCode(1);
        assertFalse(CommonUtils.isFirstRun());
        assertFalse(CommonUtils.isVersionChanged(context));
        prefs.setVersionCode(2);
        assertTrue(CommonUtils.isVersionChanged(context));
    }

    @Test
    public void activeDaysAndDaysBetween() {
        // Away from daylight-saving changes, which these day counts do not allow for.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs prefs = AppPrefs.getInstance();
        // No first start stored: it is stored now and this is day 1.
        prefs.setFirstStartAppTime(0);
        assertEquals(1, CommonUtils.getActiveDays(context));
        assertTrue(System.currentTimeMillis() - prefs.getFirstStartAppTime() < 60_000);

        prefs.setFirstStartAppTime(at(-2, 23, 50));
        assertEquals(3, CommonUtils.getActiveDays(context));
        assertEquals(3, CommonUtils.getDaysSinceFirstStart());
        prefs.setFirstStartAppTime(at(3, 8, 0));
        assertEquals(1, CommonUtils.getDaysSinceFirstStart());

        assertEquals(1, CommonUtils.daysBetween(at(-1, 23, 0), at(0, 1, 0)));
        assertEquals(-1, CommonUtils.daysBetween(at(0, 1, 0), at(-1, 23, 0)));
        assertEquals(0, CommonUtils.daysBetween(at(0, 0, 5), at(0, 23, 55)));
    }

    /** Local time on the day that many days from today, at the given hour and minute. */
    private static long at(int days, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }
}
