/*
 * Checks the parsing rules of AB slots with answers built by answer(), where only 446 and 796
 * carry cfgs. Marker values are stored in AppPrefs first, so the checks can tell a slot that was
 * kept from one that was overwritten. The first fetch is started by a campaign change to "Camp_B"
 * and the second by a direct fetchAbTest() call. Each fetch is awaited through
 * AbConfigTest.reports() before anything is read.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cs.bd.buychannel.BuyChannelApi;
import com.veltetor.quizdom.support.AbTestManager;
import com.veltetor.quizdom.support.AppPrefs;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The AB slot parsing rules: 446 ordering, 796 campaign match, empty cfgs. */
@RunWith(RobolectricTestRunner.class)
public class AbSlotRulesTest {

    /**
     * Builds datas with the seven slots in report order; the slot at index i gets filter_id 100 +
     * i and abtest_id 200 + i, e.g. 796 at index 3 gets 103 and 203, and every slot except 446 and
     * 796 gets an empty cfgs array.
     */
    private static String answer(String cfgs446, String cfgs796) {
        StringBuilder datas = new StringBuilder("{\"datas\": {");
        int[] slots = {728, 446, 785, 796, 688, 449, 857};
        for (int i = 0; i < slots.length; i++) {
            String cfgs = slots[i] == 446 ? cfgs446 : slots[i] == 796 ? cfgs796 : "[]";
            datas.append(i == 0 ? "" : ", ").append("\"infos_").append(slots[i]).append("\": {\"filter_id\": ")
                    .append(100 + i).append(", \"abtest_id\": ").append(200 + i).append(", \"cfgs\": ").append(cfgs).append('}');
        }
        return datas.append("}}").toString();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void slotsAreParsedByTheirRules() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance();
        // Markers are set before any fetch, so an empty cfgs array can be told apart from a stored
        // value.
        prefs.setTreasureAb("kept728");
        prefs.setPayCard("kept785");
        prefs.setSubscribeAbData("kept688");
        prefs.setMiniActivityData("kept449");
        prefs.setVersionData("kept857");

        // copy_ordinal is given once as the number 1 and otherwise as strings, so the ordering
        // must handle both types; 796 lists "CAMP_B" before "camp_b".
        StandInServer.setAbAnswer(answer(
                "[{\"copy_ordinal\": \"3\", \"title_copy\": \"C\"}, {\"copy_ordinal\": 1, \"title_copy\": \"A\"},"
                        + " {\"copy_ordinal\": \"2\", \"title_copy\": \"B\"}]",
                "[{\"campaign\": \"camp_a\", \"quiz_type\": 1}, {\"campaign\": \"CAMP_B\", \"quiz_type\": 3},"
                        + " {\"campaign\": \"camp_b\", \"quiz_type\": 4}]"));
        // "Camp_B" matches neither entry by exact case, so the match ignores case and takes the
        // first hit: "CAMP_B" with quiz_type 3, not camp_b's 4.
        BuyChannelApi.setBuyChannel(RuntimeEnvironment.getApplication(), "paid_channel", "Camp_B");
        assertTrue(AppRun.until(() -> AbConfigTest.reports() == 1));
        // 446 is stored in copy_ordinal order; 796 takes the first cfg of the campaign, any case.
        JSONArray copies = new JSONArray(prefs.getNotificationData());
        assertEquals(3, copies.length());
        // Given in the order C, A, B, the copies are stored as A, B, C.
        assertEquals("ABC", copies.getJSONObject(0).getString("title_copy")
                + copies.getJSONObject(1).getString("title_copy") + copies.getJSONObject(2).getString("title_copy"));
        assertEquals(3, prefs.getQuizTypeCampaign());
        // Slots with empty cfgs keep their values, but their ids are still reported.
        assertEquals("kept728 kept785 kept688 kept449 kept857", prefs.getTreasureAb() + " " + prefs.getPayCard() + " "
                + prefs.getSubscribeAbData() + " " + prefs.getMiniActivityData() + " " + prefs.getVersionData());
        // The slots with empty cfgs still report their ids, 200 to 206 and 100 to 106.
        assertTrue(AbConfigTest.lastReport().endsWith(
                "abtest_ids=[200, 201, 202, 203, 204, 205, 206], filter_ids=[100, 101, 102, 103, 104, 105, 106]"));

        // No cfg for the campaign: the quiz type stays; empty 446 keeps the copies.
        StandInServer.setAbAnswer(answer("[]", "[{\"campaign\": \"other\", \"quiz_type\": 9}]"));
        // A direct fetch without a campaign change; the campaign stays "Camp_B".
        AbTestManager.getInstance().fetchAbTest();
        assertTrue(AppRun.until(() -> AbConfigTest.reports() == 2));
        // The only 796 cfg is for "other", so nothing matches and 3 is kept.
        assertEquals(3, prefs.getQuizTypeCampaign());
        // An empty 446 leaves the stored copies exactly as the first fetch sorted them.
        assertEquals(copies.toString(), prefs.getNotificationData());
    }
}
