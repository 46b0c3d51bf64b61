package com.veltetor.quizdom.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.beldafen.advertisingsdk.utils.AdShowLimiter;
import com.veltetor.quizdom.AppRun;
import com.veltetor.quizdom.unityevent.UnityEventHandler;

import com.vungle.warren.Vungle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RewardWaitTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
        System.setProperty("adserver.6101", "34,4,quizdom-vungle-reward");
        System.setProperty("adserver.latency", "12000");
    }

    /**
     * A Vungle reward over a slow network: its first ad arrives after 12 s; the loading dialog
     * meanwhile ends on the back key or its own 10 s timeout.
     */
    @Test
    public void waitingForAnAdEndsWith103_0() throws Exception {
        AdsApp.launch();
        UnityEventHandler unity = UnityEventHandler.getInstance();
        unity.EnterGameBridge();
        AppRun.runFor(500);
        assertFalse(unity.IsVideoHasLoadBridge());

        unity.WatchVideoBridge();
        AppRun.runFor(500);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.runFor(100);
        assertFalse(loading.isShowing());
        assertEquals(Arrays.asList("103:0"), AdsApp.responses());

        unity.WatchVideoBridge();
        AppRun.runFor(9500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("103:0"), AdsApp.responses());
        AppRun.runFor(600);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("103:0", "103:0"), AdsApp.responses());

        // The first ad arrives; the network is fast from here on.
        AppRun.runFor(1000);
        assertTrue(unity.IsVideoHasLoadBridge());
        System.clearProperty("adserver.latency");
        unity.WatchVideoBridge();
        AppRun.runFor(1000);
        assertEquals(Arrays.asList("103:0", "103:0", "103:1"), AdsApp.responses());

        // The next ad is preloaded, then lost on Vungle's side: the show fails with 103:0 and
        // RewardAd cancels the stale ad, so the next WatchVideo loads a new one and plays.
        assertTrue(unity.IsVideoHasLoadBridge());
        Vungle.playAd("quizdom-vungle-reward", null, null);
        Thread.sleep(AdShowLimiter.MIN_SHOW_INTERVAL);
        unity.WatchVideoBridge();
        AppRun.runFor(500);
        assertEquals("103:0", AdsApp.responses().get(3));
        assertFalse(unity.IsVideoHasLoadBridge());
        Thread.sleep(AdShowLimiter.MIN_SHOW_INTERVAL);
        unity.WatchVideoBridge();
        AppRun.runFor(1000);
        assertEquals("103:1", AdsApp.responses().get(AdsApp.responses().size() - 1));
    }
}
