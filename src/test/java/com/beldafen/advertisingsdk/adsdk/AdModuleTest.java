/*
 * Robolectric tests that drive ad modules against a fake OuterAdLoader. They check each module
 * through the loader's load count and an ordered list of lifecycle events. Each module is built by
 * the module() helper, which puts an ad server entry into a system property and wires in the fake
 * loader, the retry and cache flags and the event recorder. AppRun.runFor advances time between a
 * request and the checks on it. The loader and the recorder are test fields, so counts add up
 * across every module built within one test.
 */
package com.beldafen.advertisingsdk.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.beldafen.advertisingsdk.R;
import com.beldafen.advertisingsdk.adsdk.filter.NetworkAdFilter;
import com.beldafen.advertisingsdk.adsdk.filter.NullAdFilter;
import com.beldafen.advertisingsdk.adsdk.listener.AdLoadListener;
import com.beldafen.advertisingsdk.adsdk.manager.AdPool;
import com.beldafen.advertisingsdk.adsdk.module.AdConfig;
import com.beldafen.advertisingsdk.adsdk.source.AdInfoSource;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;
import com.beldafen.advertisingsdk.adsdk.source.MoPubBannerSource;
import com.beldafen.advertisingsdk.adsdk.view.CombinationAdLayout;
import com.beldafen.advertisingsdk.adsdk.statistic.NoOpAdEventListener;
import com.beldafen.advertisingsdk.commonscenead.CommonSceneAdDialog;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.mopub.mobileads.MoPubView;
import com.veltetor.quizdom.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad module's loads through the SDK's outer loader, its retries, cache and events. */
@RunWith(RobolectricTestRunner.class)
public class AdModuleTest {

    /** A network answering every load with its banner view, or with failure 21. */
    static class Loader extends OuterAdLoader {
        /**
         * Every filled load hands out this one view, built on a throwaway activity, so tests can
         * compare the served ad object with assertSame.
         */
        final MoPubView view = new MoPubView(Robolectric.buildActivity(Activity.class).get());
        boolean fills = true;
        /**
         * Counts every loadAd call, filled or not, across all modules that share this loader.
         */
        int loads;

        @Override
        public void loadAd(OuterSdkAdSourceListener listener) {
            loads++;
            if (fills) {
                SdkAdSourceAdInfoBean info = new SdkAdSourceAdInfoBean();
                info.addAdViewList(getAdRequestId(), new ArrayList<Object>(Arrays.asList(view)));
                listener.onFinish(info);
            } else {
                // The code 21 reaches the events as the status text "failed 21", as the retry test
                // checks.
                listener.onException(21);
            }
        }

        @Override
        public long getTimeOut() {
            return 1000;
        }
    }

    /** Records the module's events in order. */
    static class Events extends NoOpAdEventListener {
        /**
         * Events are plain strings, so a whole run can be compared in order against one expected
         * list.
         */
        final List<String> events = new ArrayList<>();

        public void onAdInfoFinish(int status, AdSource adSource, boolean fromCache, AdConfig adConfig) {
            events.add(fromCache ? "cached" : "loaded");
        }

        public void onAdLoadFail(int ret, String statusCode, AdConfig adConfig) {
            events.add("failed " + statusCode);
        }

        public void onAdShowed(AdConfig adConfig, AdSource adSource) {
            events.add("shown");
        }

        public void onAdClosed(AdConfig adConfig, AdSource adSource) {
            events.add("closed");
        }

        public void onDestroy() {
            events.add("released");
        }
    }

    /**
     * Shared by every module a test builds, so load counts accumulate: the retry test's second
     * module starts from 3 loads.
     */
    private final Loader loader = new Loader();
    private final Events events = new Events();

    /** A module set up as the ad managers set theirs up, its ad server naming a MoPub banner. */
    private AdModule module(int vid, final boolean retry, final boolean cache) {
        // The property is set before loadModule runs, and each vid gets its own entry, e.g. vid
        // 9001 gets "39,1,unit-9001".
        System.setProperty("adserver." + vid, "39,1,unit-" + vid);
        return AdModuleManager.getInstance().loadModule(4001, vid, new AdLoadListener() {
            @Override
            public void onModuleInitialized(AdModule module) {
                // Everything is wired inside onModuleInitialized. The tests call request() on the
                // returned module straight after, so they depend on this callback having run by
                // then.
                module.addLifecycleListener(events);
                module.updateConfig(config -> {
                    config.setOuterAdLoader(loader);
                    config.setRetry(retry);
                    config.setCacheEnabled(cache);
                });
                module.setFilter(new NetworkAdFilter(new NullAdFilter()));
            }

            @Override
            public void onModuleUpdated(AdModule module) {
            }
        });
    }

    @Test
    public void failedLoadsAreRetriedUpToTheLimit() throws Exception {
        // From here on every load fails, for both modules in this test.
        loader.fills = false;
        module(9001, true, true).request();
        AppRun.runFor(100);
        // With retry on, one request makes 3 loads but records only one failure event.
        assertEquals(3, loader.loads);
        assertEquals(Arrays.asList("failed 21"), events.events);

        module(9002, false, true).request();
        AppRun.runFor(100);
        // With retry off, the second module adds a single load: 3 + 1 = 4.
        assertEquals(4, loader.loads);
    }

    /** Only a valid ad is served from the cache; a destroyed or expired one is loaded anew. */
    @Test
    public void theCacheServesValidAdsOnly() throws Exception {
        AdModule module = module(9003, false, true);
        module.request();
        AppRun.runFor(100);
        module.request();
        AppRun.runFor(100);
        // The second request is served from the cache: still only 1 load, and the events read
        // "loaded" then "cached".
        assertEquals(1, loader.loads);
        assertEquals(Arrays.asList("loaded", "cached"), events.events);
        assertSame(loader.view, AdModuleManager.getInstance().getAd(9003).getAdObj());

        AdModuleManager.getInstance().getAd(9003).setDestroyed(true);
        // Once the cached ad is marked destroyed, getAd returns null, so the next request has to
        // load again, bringing the count to 2.
        assertNull(AdModuleManager.getInstance().getAd(9003));
        module.request();
        AppRun.runFor(100);
        assertEquals(2, loader.loads);

        // Without caching an ad expires at once.
        AdModule uncached = module(9004, false, false);
        uncached.request();
        AppRun.runFor(100);
        uncached.request();
        AppRun.runFor(100);
        // Both requests of the uncached module load: 2 + 2 = 4.
        assertEquals(4, loader.loads);
        assertNull(AdModuleManager.getInstance().getAd(9004));

        // Facebook and AdMob ads keep 2 hours, the others a day.
        assertEquals(2 * 3600_000L, AdPool.getExpiry(38));
        assertEquals(2 * 3600_000L, AdPool.getExpiry(17));
        assertEquals(24 * 3600_000L, AdPool.getExpiry(50));
        assertEquals(24 * 3600_000L, AdPool.getExpiry(81));
        // A source id outside the two groups above gets 0.
        assertEquals(0L, AdPool.getExpiry(1));
    }

    /**
     * An ad that cannot show itself shows in CommonSceneAdDialog; closing the dialog reports the
     * close before the release, so the close is heard even when the ad is no longer valid.
     */
    @Test
    public void theSceneDialogReportsTheCloseBeforeTheRelease() throws Exception {
        module(9005, false, true).request();
        AppRun.runFor(100);
        AdSource ad = AdModuleManager.getInstance().getAd(9005);
        // The ad cannot show on its own, so tryShowAd puts it into the scene dialog using the
        // given layout.
        assertFalse(ad.show());
        CommonSceneAdDialog dialog = new CommonSceneAdDialog(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(AdModuleManager.tryShowAd(ad, dialog, 0, R.layout.adsdk_scene_ad_layout_style_one));
        AppRun.runFor(100);
        // Both the dialog and the loader's view inside it have to be on screen.
        assertTrue(dialog.isShowing());
        assertTrue(loader.view.isShown());

        // The ad is destroyed before the dismiss, so it is no longer valid when the dialog closes.
        // This is exactly the case the event order below covers.
        ad.setDestroyed(true);
        dialog.dismiss();
        AppRun.runFor(100);
        assertEquals(Arrays.asList("loaded", "shown", "closed", "released"), events.events);
        // After the release the module keeps no cached ad for 9005.
        assertNull(AdModuleManager.getInstance().getCachedAd(9005));
    }

    /** A banner replaces the layout's children; an ad of the layout's own views shown after it in the same layout gets them back. */
    @Test
    public void aReusedLayoutShowsItsOwnViewsAfterABanner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CombinationAdLayout layout = (CombinationAdLayout) LayoutInflater.from(activity).inflate(R.layout.adsdk_banner_ad_style1_layout, null);
        FrameLayout parent = new FrameLayout(activity);
        AdSource banner = new MoPubBannerSource();
        // The banner reuses the loader's shared view, so its parent can be checked after the
        // second show.
        banner.setAdObj(loader.view);
        layout.showAd(banner, null, parent, R.id.ad_container);
        assertSame(loader.view, layout.getChildAt(0));

        AdSource own = new AdInfoSource();
        own.setAdObj(new AdInfoBean());
        // The layout is taken out of the parent before being shown in it a second time.
        parent.removeAllViews();
        layout.showAd(own, null, parent, R.id.ad_container);
        // The container's click listener and the banner view's missing parent show that the
        // layout's own views replaced the banner.
        assertTrue(layout.findViewById(R.id.ad_container).hasOnClickListeners());
        assertNull(loader.view.getParent());
    }
}
