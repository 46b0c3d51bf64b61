/*
 * Checks what UnityEventHandler's query bridges answer in three stages of one test. The first
 * stage is a fresh install with an organic user, the second follows setting a buy channel, and the
 * third follows the server returning AB configs. ANDROID_ID is fixed before any query so that the
 * device JSON's did can be compared. The second stage changes only user_type and the close_logic
 * value of the default treasure data. The third stage waits for the version data to arrive, then
 * reads every AB-backed query from the server's answer.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.cs.bd.buychannel.BuyChannelApi;
import com.veltetor.quizdom.unityevent.UnityEventHandler;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** What Unity's queries answer on a fresh install, for an organic then a buy user, before and after AB data. */
@RunWith(RobolectricTestRunner.class)
public class UnityQueriesTest {

    /**
     * The default treasure config is cut off before its close_logic value, which the assertions
     * append: 3 for the organic user and 1 for the buy user.
     */
    private static final String DEFAULT_728 =
            "{\"cfg_tb_id\":0,\"cfg_id\":12261,\"switch\":\"1\",\"open_when\":1,\"show_interval\":6,\"close_logic\":";

    /**
     * Starts the server once for the class, before the application queries anything.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void unityQueries() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Replaces the device's ANDROID_ID so that the did field has the known value "a1b2".
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        UnityEventHandler unity = UnityEventHandler.getInstance();

        assertTrue(unity.IsFirstInstallBridge());
        assertEquals(1, unity.GetVersionCodeBridge());
        assertEquals("1.0", unity.GetVersionNameBridge());
        JSONObject device = new JSONObject(unity.GetDevicesInfoBridge());
        assertEquals(1, device.getInt("app_version_number"));
        assertEquals(context.getString(R.string.cfg_commerce_channel), device.getString("channel"));
        assertEquals(Locale.getDefault().getCountry(), device.getString("country"));
        assertEquals("a1b2", device.getString("did"));
        assertEquals(Locale.getDefault().getLanguage(), device.getString("lang"));
        assertEquals("MOBILE", device.getString("net_type"));
        assertEquals(Build.MODEL, device.getString("phone_model"));
        assertEquals(Build.VERSION.RELEASE, device.getString("system_version_name"));
        assertEquals(0, device.getInt("user_type"));
        assertEquals(DEFAULT_728 + "3}", unity.GetTreasureDataBridge());
        // Before any AB answer, the pay card, subscribe and version queries return empty strings
        // and the quiz type is 0.
        assertEquals("", unity.GetPayCardDataBridge());
        assertEquals(0, unity.GetQuizTypeBridge());
        assertEquals("", unity.GetSubscribeABDataBridge());
        assertEquals("", unity.GetVersionDataBridge());

        // A paid channel makes this a buy user, so user_type goes from 0 to 1 and close_logic goes
        // from 3 to 1.
        BuyChannelApi.setBuyChannel(context, "fb_paid", "spring");
        assertEquals(1, new JSONObject(unity.GetDevicesInfoBridge()).getInt("user_type"));
        assertEquals(DEFAULT_728 + "1}", unity.GetTreasureDataBridge());

        // Each infos_ block holds a cfgs array. The second infos_796 entry has campaign "Spring",
        // which matches the channel's "spring" despite the case, so GetQuizTypeBridge gives its
        // quiz_type 2 rather than the autumn entry's 1.
        StandInServer.setAbAnswer("{\"datas\":{"
                + "\"infos_728\":{\"cfgs\":[{\"cfg_id\":1,\"close_logic\":2}]},"
                + "\"infos_785\":{\"cfgs\":[{\"cfg_id\":2,\"switch\":1}]},"
                + "\"infos_796\":{\"cfgs\":[{\"campaign\":\"autumn\",\"quiz_type\":1},{\"campaign\":\"Spring\",\"quiz_type\":2}]},"
                + "\"infos_688\":{\"cfgs\":[{\"cfg_id\":4}]},"
                + "\"infos_857\":{\"cfgs\":[{\"cfg_id\":5}]}}}");
        // The same channel is set again after the server's answer has changed, so a fetch made
        // after it can pick up the new configs.
        BuyChannelApi.setBuyChannel(context, "fb_paid", "spring");
        // Polls until the version data is non-empty; the other AB queries are read only after this
        // point, so they all reflect the fetched answer.
        assertTrue(AppRun.until(() -> !unity.GetVersionDataBridge().isEmpty()));
        // With AB data present, the treasure query returns the server's cfg object instead of the
        // default with an appended close_logic.
        assertEquals("{\"cfg_id\":1,\"close_logic\":2}", unity.GetTreasureDataBridge());
        assertEquals("{\"cfg_id\":2,\"switch\":1}", unity.GetPayCardDataBridge());
        assertEquals(2, unity.GetQuizTypeBridge());
        assertEquals("{\"cfg_id\":4}", unity.GetSubscribeABDataBridge());
        // Unlike the other queries, the version data returns the whole cfgs array rather than a
        // single object.
        assertEquals("[{\"cfg_id\":5}]", unity.GetVersionDataBridge());
        // The AB fetch and the channel change leave the first-install answer true.
        assertTrue(unity.IsFirstInstallBridge());
    }
}
