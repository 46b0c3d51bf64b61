/*
 * Writes the monthly remove-ads flag to the app's package-named shared preferences before launch.
 * It then checks that EnterGameBridge sets up only the reward module 6101. Level, scene and quit
 * calls must produce no scene show, no banner container and an immediate exit, while a reward
 * video still loads and answers 103:1.
 */
package com.veltetor.quizdom.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.beldafen.advertisingsdk.R;
import com.beldafen.advertisingsdk.adsdk.AdModuleManager;
import com.veltetor.quizdom.AppRun;
import com.veltetor.quizdom.UnityPlayerActivity;
import com.veltetor.quizdom.unityevent.UnityEventHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * With ads removed (the monthly remove-ads flag) no banner or scene module is set up, no
     * scene ad or banner shows and QuitGameBridge exits at once; the reward video still plays.
     */
    @Test
    public void removedAdsLeaveOnlyTheReward() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The flag has to be stored before launch and EnterGameBridge; commit writes it
        // synchronously.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("key_month_remove_ad", true).commit();
        AdsApp.launch();
        UnityEventHandler unity = UnityEventHandler.getInstance();
        unity.EnterGameBridge();
        AppRun.runFor(1000);
        assertNotNull(AdModuleManager.getInstance().getModule(6101));
        // Only the reward module exists, because the banner (6102) and scene (6103) modules are
        // never created.
        assertNull(AdModuleManager.getInstance().getModule(6102));
        assertNull(AdModuleManager.getInstance().getModule(6103));

        // Level 5 is past the minimum level of 2, so with ads on this call would bring a banner.
        unity.PlayAdsBridge(5);
        unity.ShowScratchCardAd();
        unity.QuitGameBridge();
        // All three calls are made before a single 500 ms step.
        AppRun.runFor(500);
        assertEquals(0, AdsApp.shows(1002));
        assertNull(UnityPlayerActivity.instance.unityPlayer.findViewById(R.id.ad_root_container));
        // Exactly one exit is logged, from the single QuitGameBridge, with no exit ad before it.
        assertEquals(1, AdsApp.count("Unity", "PlatformToUnity.ExitApplication"));

        assertTrue(unity.IsVideoHasLoadBridge());
        unity.WatchVideoBridge();
        AppRun.runFor(500);
        // responses returns the whole list, so this also proves that no other reward result was
        // sent.
        assertEquals(Arrays.asList("103:1"), AdsApp.responses());
    }
}
