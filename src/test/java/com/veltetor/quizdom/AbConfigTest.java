/*
 * Checks that the app's AB fetch stores each slot's cfgs in AppPrefs and reports the slot ids,
 * first at app start and again after each campaign change through BuyChannelApi. The test never
 * reads preferences until reports() reaches the expected count, so each group of checks sees the
 * fetch that its step caused. The answer is changed between steps to show that a slot without cfgs
 * keeps its old value, and that an answer without datas leaves the campaign match on the stored
 * data.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cs.bd.buychannel.BuyChannelApi;
import com.veltetor.quizdom.support.AppPrefs;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** AB configuration: the app start's fetch from the stand-in AB centre fills every slot. */
@RunWith(RobolectricTestRunner.class)
public class AbConfigTest {

    /** The app's slots as the AB centre answers them; 796 has one cfg per campaign. */
    static final String ANSWER = "{\"datas\": {"
            + "\"infos_728\": {\"filter_id\": 11, \"abtest_id\": 21, \"cfgs\": [{\"switch\": 1, \"open_when\": 6}, {\"switch\": 0}]},"
            + "\"infos_446\": {\"filter_id\": 12, \"abtest_id\": 22, \"cfgs\": [{\"copy_ordinal\": \"2\", \"title_copy\": \"B\"},"
            + " {\"copy_ordinal\": \"1\", \"title_copy\": \"A\"}]},"
            + "\"infos_785\": {\"filter_id\": 13, \"abtest_id\": 23, \"cfgs\": [{\"switch\": 1, \"card\": \"gold\"}]},"
            + "\"infos_796\": {\"filter_id\": 14, \"abtest_id\": 24, \"cfgs\": [{\"campaign\": \"camp_a\", \"quiz_type\": 1},"
            + " {\"campaign\": \"camp_b\", \"quiz_type\": 2}]},"
            + "\"infos_688\": {\"filter_id\": 15, \"abtest_id\": 25, \"cfgs\": [{\"sub\": \"weekly\"}]},"
            + "\"infos_449\": {\"filter_id\": 16, \"abtest_id\": 26, \"cfgs\": [{\"msg_ordinal\": \"1\"}, {\"msg_ordinal\": \"2\"}]},"
            + "\"infos_857\": {\"filter_id\": 17, \"abtest_id\": 27, \"cfgs\": [{\"version\": \"2.0\"}]}}}";

    /**
     * Runs before the test body, so the very first fetch, which the test only waits for, is
     * already answered with ANSWER.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
        StandInServer.setAbAnswer(ANSWER);
    }

    /** @return how many times the app has reported its slots' ids to the AB centre client */
    static int reports() {
        // Only a message with all seven ids, in exactly this order, counts, so a count of one
        // means one complete report.
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ABTestCenter")) {
            count += item.msg.contains("ids=[728, 446, 785, 796, 688, 449, 857]") ? 1 : 0;
        }
        return count;
    }

    /**
     * Returns the last ABTestCenter message that starts with the slot list, or null if there is
     * none; the checks read the abtest and filter ids that follow the ids in that same message.
     */
    static String lastReport() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ABTestCenter")) {
            last = item.msg.contains("ids=[728") ? item.msg : last;
        }
        return last;
    }

    @Test
    public void appStartStoresEverySlot() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance();
        // The first report comes from the app start's own fetch; the test triggers nothing here.
        assertTrue(AppRun.until(() -> reports() == 1));
        StandInServer.Request request = null;
        // Keeps the last request whose ids parameter is the seven slots joined by commas; if none
        // matched, request stays null and the next line throws.
        for (StandInServer.Request sent : StandInServer.requests()) {
            request = "728,446,785,796,688,449,857".equals(sent.param("ids")) ? sent : request;
        }
        // The address and path are checked together, and the AB centre's host name travels in the
        // X-Forwarded-Host header.
        assertEquals("203.0.113.20" + StandInServer.AB_PATH, request.host + request.path);
        assertEquals("abtest.example", request.header("X-Forwarded-Host"));
        assertEquals("89", request.param("cid"));
        assertEquals("MAIN_PACKAGE", request.param("target"));

        // Only the first of 728's two cfgs is stored, as compact JSON; the {"switch": 0} cfg is
        // dropped.
        assertEquals("{\"switch\":1,\"open_when\":6}", prefs.getTreasureAb());
        // 446's cfgs are stored in copy_ordinal order: the answer lists "2" (B) before "1" (A),
        // and the stored array is A then B.
        JSONArray copies = new JSONArray(prefs.getNotificationData());
        assertEquals("A", copies.getJSONObject(0).getString("title_copy"));
        assertEquals("B", copies.getJSONObject(1).getString("title_copy"));
        assertEquals("{\"switch\":1,\"card\":\"gold\"}", prefs.getPayCard());
        assertEquals("{\"sub\":\"weekly\"}", prefs.getSubscribeAbData());
        // 449 and 857 store their whole cfgs array, while 728, 785 and 688 store their first cfg
        // as a single object.
        assertEquals("[{\"msg_ordinal\":\"1\"},{\"msg_ordinal\":\"2\"}]", prefs.getMiniActivityData());
        assertEquals("[{\"version\":\"2.0\"}]", prefs.getVersionData());
        // The abtest and filter ids follow the slot order, e.g. 728 gives 21 and 11; the message
        // itself is the failure text.
        assertTrue(lastReport(), lastReport().endsWith("abtest_ids=[21, 22, 23, 24, 25, 26, 27], filter_ids=[11, 12, 13, 14, 15, 16, 17]"));
        // No campaign yet: no 796 cfg matches.
        assertEquals(0, prefs.getQuizTypeCampaign());

        // The attribution server assigns a campaign: the AB data is fetched again and 796 matches it.
        Context context = RuntimeEnvironment.getApplication();
        // The campaign change starts a second fetch, and the 796 cfg for camp_b carries quiz_type
        // 2.
        BuyChannelApi.setBuyChannel(context, "paid_channel", "camp_b");
        assertTrue(AppRun.until(() -> reports() == 2));
        assertEquals(2, prefs.getQuizTypeCampaign());

        // A slot without cfgs keeps its cfg and the later slots are read; an answer without datas
        // reads the last one again. Both are reported.
        StandInServer.setAbAnswer(ANSWER.replace("\"cfgs\": [{\"switch\": 1, \"open_when\": 6}, {\"switch\": 0}]", "\"x\": 0")
                .replace("weekly", "monthly"));
        // This answer drops 728's cfgs key and turns 688's "weekly" into "monthly"; switching to
        // camp_a starts the third fetch.
        BuyChannelApi.setBuyChannel(context, "paid_channel", "camp_a");
        assertTrue(AppRun.until(() -> reports() == 3));
        // 728 keeps its first value, yet 688, which comes after it, takes "monthly", so a slot
        // without cfgs does not stop the slots after it.
        assertEquals("{\"switch\":1,\"open_when\":6}", prefs.getTreasureAb());
        assertEquals("{\"sub\":\"monthly\"}", prefs.getSubscribeAbData());
        assertEquals(1, prefs.getQuizTypeCampaign());
        // Without datas nothing new arrives; the fourth fetch matches camp_b against the stored
        // answer, giving quiz_type 2 again.
        StandInServer.setAbAnswer("{\"success\": false}");
        BuyChannelApi.setBuyChannel(context, "paid_channel", "camp_b");
        assertTrue(AppRun.until(() -> reports() == 4));
        assertEquals(2, prefs.getQuizTypeCampaign());
    }
}
