/*
 * Removes the active network before the app launches, so the reward module 6101 refuses to load
 * and WatchVideoBridge answers 103:0 at once with no loading dialog. It then restores the saved
 * NetworkInfo and calls WatchVideoBridge again, which now loads and plays the video and answers
 * 103:1.
 */
package com.veltetor.quizdom.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldafen.advertisingsdk.adsdk.AdModule;
import com.beldafen.advertisingsdk.adsdk.AdModuleManager;
import com.veltetor.quizdom.AppRun;
import com.veltetor.quizdom.unityevent.UnityEventHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RewardOfflineTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Offline the module's network filter refuses every load and WatchVideo answers 103:0 at
     * once, without the loading dialog; back online the same call loads and plays.
     */
    @Test
    public void offlineRewardFailsAtOnce() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that it can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null network info reports no connection. It is set before launch so that no reward ad
        // loads at startup.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AdsApp.launch();
        UnityEventHandler unity = UnityEventHandler.getInstance();
        unity.EnterGameBridge();
        AppRun.runFor(1000);
        AdModule module = AdModuleManager.getInstance().getModule(6101);
        // A false return from request() means the module's network filter refused the load.
        assertFalse(module.request());
        assertFalse(unity.IsVideoHasLoadBridge());

        // Counting starts here, so the index below points at this call's answer whatever was sent
        // earlier.
        int before = AdsApp.responses().size();
        unity.WatchVideoBridge();
        // A 100 ms step is enough here because the answer does not wait on a load.
        AppRun.runFor(100);
        assertEquals(before + 1, AdsApp.responses().size());
        assertEquals("103:0", AdsApp.responses().get(before));
        // A null latest dialog means no dialog was created at all.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        unity.WatchVideoBridge();
        // Back online, the same call loads and plays the video within 1000 ms.
        AppRun.runFor(1000);
        assertEquals("103:1", AdsApp.responses().get(before + 1));
        assertTrue(module.request());
    }
}
