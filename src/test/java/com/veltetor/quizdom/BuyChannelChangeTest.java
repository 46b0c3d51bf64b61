/*
 * Checks that a channel set through BuyChannelApi reaches AdSdkApi's client params and SdkConfig's
 * ad config, and that it starts a second app AB fetch. The test first waits for the start's fetch,
 * so the later count of two comes from the change.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.beldafen.advertisingsdk.SdkConfig;
import com.cs.bd.buychannel.BuyChannelApi;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** A channel the attribution server assigns reaches the ad SDK, SdkConfig and a new AB fetch. */
@RunWith(RobolectricTestRunner.class)
public class BuyChannelChangeTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void newChannelReachesAdsAndAb() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppRun.until(() -> AppRun.appAbFetches() == 1));

        BuyChannelApi.setBuyChannel(context, "fb_paid");
        // The log is read with no looper idle in between, so the client params must be logged
        // during setBuyChannel itself.
        List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("AdSdkApi");
        assertTrue(ads.get(ads.size() - 1).msg.startsWith("setClientParams: ClientParams{buyChannel='fb_paid'"));
        assertTrue(SdkConfig.getAdConfigInfo().toString().contains("buyChannel='fb_paid', useFrom=3,"));
        // The new fetch happens asynchronously, so it is awaited rather than counted at once.
        assertTrue(AppRun.until(() -> AppRun.appAbFetches() == 2));
    }

}
