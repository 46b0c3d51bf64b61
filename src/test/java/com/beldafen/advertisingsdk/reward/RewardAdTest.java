package com.beldafen.advertisingsdk.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beldafen.advertisingsdk.abtest.ABTestManager;
import com.veltetor.quizdom.AppRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** The reward ad's settings from the SDK's AB data and its first load. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
        // An app without Unity Ads: the settings name Vungle's app but no Unity game id.
        StandInServer.setAbAnswer("{\"success\": true, \"datas\": {\"infos\": {\"cfgs\": ["
                + "{\"reward_virtual_id\": \"6101\", \"vungle_app_id\": \"quizdom-vungle\"}]}}}");
        System.setProperty("adserver.6101", "34,4,quizdom-vungle-reward");
    }

    /** Vungle's app id is read without a Unity game id, and its first load, made while Vungle starts, is heard. */
    @Test
    public void vungleLoadsWithoutAUnityGameId() throws Exception {
        Activity game = AppRun.launch().get();
        assertTrue(AppRun.until(() -> ABTestManager.getInstance(game).getConfig(772, "reward_virtual_id") != null));
        RewardAd.init(game);
        List<String> heard = new ArrayList<>();
        RewardAd.getInstance().setCallback(new RewardAd.RewardAdCallback() {
            public void onLoaded(boolean rightNow) {
                heard.add("loaded");
            }

            public void onLoadFailed() {
                heard.add("failed");
            }

            public void onShown() {
            }

            public void onRewarded() {
            }

            public void onClosed() {
            }

            public void onClicked() {
            }

            public void onShowFailed() {
            }
        });
        RewardAd.getInstance().loadAd();
        AppRun.runFor(1000);
        assertEquals(Arrays.asList("loaded"), heard);
    }
}
