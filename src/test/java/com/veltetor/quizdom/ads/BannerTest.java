package com.veltetor.quizdom.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beldafen.advertisingsdk.R;
import com.beldafen.advertisingsdk.SceneAdListener;
import com.beldafen.advertisingsdk.banner.BannerAdManager;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.mopub.mobileads.MoPubView;
import com.veltetor.quizdom.AppRun;
import com.veltetor.quizdom.UnityPlayerActivity;
import com.veltetor.quizdom.unityevent.UnityEventHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * From the minimum level (2) on the banner shows at the bottom of the Unity view,
     * SetBannerActiveBridge hides and shows it, it is refreshed every 30 s and a tap on it is
     * counted as a click and refreshes it; the refreshes outlast an offline spell, keep it hidden
     * and end on failure.
     */
    @Test
    public void bannerShowsAtTheBottomAndHides() throws Exception {
        ActivityController<UnityPlayerActivity> game = AdsApp.launch();
        game.windowFocusChanged(true);
        UnityEventHandler unity = UnityEventHandler.getInstance();
        unity.EnterGameBridge();
        AppRun.runFor(1000);
        unity.PlayAdsBridge(1);
        AppRun.runFor(500);
        FrameLayout unityView = game.get().unityPlayer;
        assertNull(unityView.findViewById(R.id.ad_root_container));

        unity.PlayAdsBridge(2);
        AppRun.runFor(500);
        View container = unityView.findViewById(R.id.ad_root_container);
        assertTrue(container.isShown());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) container.getParent()).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        MoPubView banner = banner(unityView);
        assertTrue(banner.isShown());
        assertEquals(1, AdsApp.shows(3001));

        unity.SetBannerActiveBridge(false);
        AppRun.runFor(100);
        assertFalse(banner.isShown());
        unity.SetBannerActiveBridge(true);
        AppRun.runFor(100);
        assertTrue(banner.isShown());

        AppRun.runFor(30000);
        assertEquals(2, AdsApp.shows(3001));
        assertTrue(banner(unityView).isShown());

        banner(unityView).performClick();
        AppRun.runFor(500);
        assertEquals(1, AdsApp.count("AdSdkApi", "sdkAdClickStatistic: position=3001,"));
        // The manager answers a click with a refresh.
        assertEquals(3, AdsApp.shows(3001));

        // Offline when the refresh timer fires: the timer goes on and refreshes once online again.
        ConnectivityManager connectivity = (ConnectivityManager) game.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppRun.runFor(30000);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        AppRun.runFor(30000);
        assertEquals(4, AdsApp.shows(3001));

        // Hidden, the banner stays hidden when refreshes bring IronSource banners, one of them
        // replacing the shown IronSource banner in place.
        unity.SetBannerActiveBridge(false);
        System.setProperty("adserver.6102", "37,1,quizdom-ironsource-banner");
        AppRun.runFor(90000);
        assertEquals(7, AdsApp.shows(3001));
        ViewGroup adContainer = unityView.findViewById(R.id.ad_root_container);
        assertTrue(adContainer.getChildAt(adContainer.getChildCount() - 1) instanceof IronSourceBannerLayout);
        assertFalse(adContainer.isShown());

        // A failed refresh is not reported, but a load after the banner is closed is.
        System.setProperty("adserver.6102", "1,1,no-such-network");
        AppRun.runFor(60000);
        unityView.findViewById(R.id.ad_close).performClick();
        List<String> heard = new ArrayList<>();
        BannerAdManager.getInstance().loadBanner(new SceneAdListener() {
            @Override
            public void onAdLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onAdFailed() {
                heard.add("failed");
            }
        });
        AppRun.runFor(1000);
        assertEquals(Arrays.asList("failed"), heard);
    }

    /** The banner view: root, container, the combination layout, the ad. */
    private static MoPubView banner(FrameLayout unityView) {
        ViewGroup container = unityView.findViewById(R.id.ad_root_container);
        return (MoPubView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }
}
