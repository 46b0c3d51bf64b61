/*
 * Checks that the set-up chain started by the application runs only once. A second
 * SdkInitializer.init() and a game-screen launch must not repeat it. assertChainRanOnce counts the
 * BuyChannelApi and AdSdkApi init log lines and the app's AB fetches over the whole log, so any
 * rerun would show as a count of two.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldafen.advertisingsdk.SdkConfig;
import com.zaltanex.gamesdk.GameSdkApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** GameApplication runs SdkInitializer's set-up chain once per process. */
@RunWith(RobolectricTestRunner.class)
public class AppStartOnceTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void setUpChainRunsOnce() throws Exception {
        // The app's AB fetch is the last visible step of the chain, so the first check waits for
        // it.
        assertTrue(AppRun.until(() -> AppRun.appAbFetches() == 1));
        assertChainRanOnce();

        SdkInitializer.getInstance().init();
        AppRun.launch();
        // Gives any repeated work 500 ms of app time to show up before the recount.
        AppRun.runFor(500);
        assertChainRanOnce();
    }

    private static void assertChainRanOnce() {
        assertEquals(1, AppRun.logs("BuyChannelApi", "init: ").size());
        assertEquals(1, AppRun.logs("AdSdkApi", "initSDK: ").size());
        assertTrue(SdkConfig.isInit());
        assertNotNull(GameSdkApi.getContext());
        assertEquals(1, AppRun.appAbFetches());
    }

}
