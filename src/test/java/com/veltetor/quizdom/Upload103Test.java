/*
 * Calls Upload103Bridge once and waits for StatisticsManager's log line for the 103 record. It
 * then checks that exactly one record was made and compares it field by field with an expected
 * "||"-joined string. The timestamp is masked as DATE first because it differs on every run.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.cs.statistic.StatisticsManager;
import com.veltetor.quizdom.unityevent.UnityEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Unity's Upload103Bridge gives one 103 record with its fields in StatisticReporter's order. */
@RunWith(RobolectricTestRunner.class)
public class Upload103Test {

    @Test
    public void upload103Record() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");

        // In the record, the second argument "12" comes right after the function id and is
        // followed by the first argument. A fixed "1" then precedes "3" and "4", and "250" ends
        // the record.
        UnityEventHandler.getInstance().Upload103Bridge("lqf_level_end", "12", "3", "4", "250");
        assertTrue(AppRun.until(() -> !AppRun.logs("StatisticsManager", "103: ").isEmpty()));
        // The extra 200 ms gives a duplicate record time to appear before the count is checked.
        AppRun.runFor(200);

        assertEquals(1, AppRun.logs("StatisticsManager", "103: ").size());
        // Google ad id and four empty fields follow the version name; three empty ones precede the coins.
        String expected = "103: " + String.join("||", "103", "a1b2", StatisticsManager.getUserId(context), "0", "DATE",
                context.getResources().getConfiguration().locale.getCountry(),
                context.getString(R.string.cfg_commerce_channel), "1", "1.0", "", "", "", "", "",
                context.getString(R.string.zaltanex_103function_id), "12", "lqf_level_end", "1", "3", "4", "", "", "",
                "250") + "||";
        // replaceFirst swaps the yyyy-MM-dd HH:mm:ss timestamp for DATE so that the rest can be
        // compared exactly.
        assertEquals(expected, AppRun.logs("StatisticsManager", "103: ").get(0)
                .replaceFirst("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d", "DATE"));
    }

}
