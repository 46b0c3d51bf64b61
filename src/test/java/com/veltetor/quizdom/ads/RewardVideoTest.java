package com.veltetor.quizdom.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.beldafen.advertisingsdk.adsdk.AdModuleManager;
import com.beldafen.advertisingsdk.utils.AdShowLimiter;
import com.veltetor.quizdom.AppRun;
import com.veltetor.quizdom.unityevent.UnityEventHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * WatchVideo while the first ad still loads: the loading dialog waits, the ad plays once it
     * has loaded and Unity gets 103:1 alone. The played ad is dropped and the next preloaded, so
     * the next WatchVideo plays at once.
     */
    @Test
    public void rewardedPlaysSend103_1() throws Exception {
        AdsApp.launch();
        UnityEventHandler unity = UnityEventHandler.getInstance();
        unity.EnterGameBridge();
        unity.WatchVideoBridge();
        AppRun.runFor(2000);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertFalse(loading.isShowing());
        assertEquals(Arrays.asList("103:1"), AdsApp.responses());
        // The AB centre answers 503 here, so the virtual ids come from assets/default_data.
        assertNotNull(AdModuleManager.getInstance().getModule(6101));

        assertTrue(unity.IsVideoHasLoadBridge());
        // AdShowLimiter refuses a show within a second of the last one (a double tap).
        Thread.sleep(AdShowLimiter.MIN_SHOW_INTERVAL);
        unity.WatchVideoBridge();
        AppRun.runFor(2000);
        assertEquals(Arrays.asList("103:1", "103:1"), AdsApp.responses());
        assertEquals(2, AdsApp.shows(2001));
        assertTrue(unity.IsVideoHasLoadBridge());
    }
}
