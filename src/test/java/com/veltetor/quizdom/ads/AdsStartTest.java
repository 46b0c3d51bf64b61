package com.veltetor.quizdom.ads;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldafen.advertisingsdk.adsdk.AdModuleManager;
import com.veltetor.quizdom.AppRun;
import com.veltetor.quizdom.unityevent.UnityEventHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdsStartTest {

    /** The AB centre names other virtual ids than assets/default_data (6101-6103). */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
        StandInServer.setAbAnswer(SceneAdTest.AB_ANSWER.replace("6101", "7101").replace("6102", "7102")
                .replace("6103", "7103"));
        System.setProperty("adserver.7101", "8,4,quizdom-admob-reward");
        System.setProperty("adserver.7102", "39,1,quizdom-mopub-banner");
        System.setProperty("adserver.7103", "39,2,quizdom-mopub-interstitial");
    }

    /**
     * The app start fetches the SDK's AB config; EnterGameBridge sets up the reward, banner and
     * scene modules with its virtual ids and loads the reward and scene ads (the banner waits for
     * its level).
     */
    @Test
    public void enterGameSetsUpTheAdsOfTheAbConfig() throws Exception {
        AdsApp.launch();
        UnityEventHandler unity = UnityEventHandler.getInstance();
        unity.EnterGameBridge();
        AppRun.runFor(1000);
        AdModuleManager modules = AdModuleManager.getInstance();
        assertNull(modules.getModule(6101));
        assertNotNull(modules.getAd(7101));
        assertTrue(unity.IsVideoHasLoadBridge());
        assertNotNull(modules.getAd(7103));
        assertNotNull(modules.getModule(7102));
        assertNull(modules.getAd(7102));
    }
}
