package com.veltetor.quizdom.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.beldafen.advertisingsdk.R;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.veltetor.quizdom.AppRun;
import com.veltetor.quizdom.UnityPlayerActivity;
import com.veltetor.quizdom.unityevent.UnityEventHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdSourceTypesTest {

    /** Every source type the outer loaders serve ("source type,online ad type"). */
    private static final String[] REWARD = {"41,4", "8,2", "2,4", "34,4", "39,4", "50,2", "50,4", "64,4", "37,4", "62,4"};
    private static final String[] SCENE = {"50,2", "37,2", "39,2"};

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
        System.setProperty("adserver.6101", REWARD[0] + ",quizdom-reward");
        System.setProperty("adserver.6103", SCENE[0] + ",quizdom-interstitial");
        System.setProperty("adserver.6102", "37,1,quizdom-ironsource-banner");
    }

    /**
     * Each source type loads and shows through its network: the ad server's answer is switched
     * before each show, so the load that follows it brings the next type.
     */
    @Test
    public void everySourceTypeLoadsAndShows() throws Exception {
        ActivityController<UnityPlayerActivity> game = AdsApp.launch();
        game.windowFocusChanged(true);
        UnityEventHandler unity = UnityEventHandler.getInstance();
        unity.EnterGameBridge();
        AppRun.runFor(1000);
        for (int i = 0; i < REWARD.length; i++) {
            if (i + 1 < REWARD.length) {
                System.setProperty("adserver.6101", REWARD[i + 1] + ",quizdom-reward");
            }
            unity.WatchVideoBridge();
            // Ten seconds of app time take over a second, the gap AdShowLimiter wants between shows.
            AppRun.runFor(10000);
            assertEquals(REWARD[i], 1, shows(2001, REWARD[i]));
            assertEquals(REWARD[i], i + 1, AdsApp.responses().size());
            assertEquals(REWARD[i], "103:1", AdsApp.responses().get(i));
        }

        for (int i = 0; i < SCENE.length; i++) {
            if (i + 1 < SCENE.length) {
                System.setProperty("adserver.6103", SCENE[i + 1] + ",quizdom-interstitial");
            }
            unity.ShowScratchCardAd();
            AppRun.runFor(500);
            assertEquals(SCENE[i], 1, shows(1002, SCENE[i]));
        }

        unity.PlayAdsBridge(2);
        AppRun.runFor(500);
        assertTrue(bannerView() instanceof IronSourceBannerLayout);
        System.setProperty("adserver.6102", "50,1,quizdom-applovin-banner");
        // Two refreshes use up the IronSource banners loaded before the switch.
        AppRun.runFor(61000);
        assertTrue(bannerView() instanceof MaxAdView);
        assertTrue(bannerView().isShown());
        assertTrue(shows(3001, "50,1") > 0);
    }

    private static int shows(int position, String sourceAndOnlineType) {
        String[] types = sourceAndOnlineType.split(",");
        return AdsApp.count("AdSdkApi", "position=" + position + ", module=ModuleDataItemBean{virtualModuleId="
                + (position == 2001 ? 6101 : position == 1002 ? 6103 : 6102)
                + ", adSourceType=" + types[0] + ", onlineAdvType=" + types[1] + ",");
    }

    /** The banner view in the banner's container (inside the combination layout for AppLovin). */
    private static View bannerView() {
        ViewGroup container = UnityPlayerActivity.instance.unityPlayer.findViewById(R.id.ad_root_container);
        View child = container.getChildAt(0);
        return child instanceof IronSourceBannerLayout ? child : ((ViewGroup) child).getChildAt(0);
    }
}
