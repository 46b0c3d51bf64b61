package com.veltetor.quizdom.ads;

import static org.junit.Assert.assertEquals;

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
public class SceneAdTest {

    /** The AB centre's ad settings: scene ads from level 3 on, at least 1 s apart. */
    static final String AB_ANSWER = "{\"success\":true,\"datas\":{\"infos\":{\"filter_id\":0,\"abtest_id\":0,"
            + "\"cfgs\":[{\"cfg_tb_id\":772,\"cfg_id\":2,\"reward_virtual_id\":\"6101\",\"ad_config\":"
            + "\"[{\\\"ad_switch\\\":1,\\\"ad_virtual_id\\\":6102,\\\"ad_refresh_split\\\":30,\\\"ad_finish_show\\\":3},"
            + "{\\\"ad_switch\\\":1,\\\"ad_virtual_id\\\":6103,\\\"ad_split\\\":1,\\\"ad_finish_show\\\":3}]\"}]}}}";

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
        StandInServer.setAbAnswer(AB_ANSWER);
    }

    /**
     * PlayAdsBridge shows the scene ad from the minimum level on and not again within the
     * interval; the scratch-card ad ignores the interval; the return from the background shows
     * the enter ad.
     */
    @Test
    public void sceneAdShowsFromTheMinimumLevel() throws Exception {
        ActivityController<UnityPlayerActivity> game = AdsApp.launch();
        UnityEventHandler unity = UnityEventHandler.getInstance();
        unity.EnterGameBridge();
        AppRun.runFor(1000);
        unity.PlayAdsBridge(2);
        AppRun.runFor(500);
        assertEquals(0, AdsApp.shows(1002));
        unity.PlayAdsBridge(3);
        AppRun.runFor(500);
        assertEquals(1, AdsApp.shows(1002));
        unity.PlayAdsBridge(4);
        AppRun.runFor(500);
        assertEquals(1, AdsApp.shows(1002));
        Thread.sleep(1000);
        unity.PlayAdsBridge(5);
        AppRun.runFor(500);
        assertEquals(2, AdsApp.shows(1002));

        unity.ShowScratchCardAd();
        AppRun.runFor(500);
        assertEquals(3, AdsApp.shows(1002));
        assertEquals(1, AdsApp.count("StatisticsManager", "||scratcherscreen||"));

        // The ad covered the game: coming back from it shows no enter ad, a later return does.
        game.pause().stop().restart().start().resume();
        AppRun.runFor(1500);
        assertEquals(3, AdsApp.shows(1002));
        game.pause().stop().restart().start().resume();
        AppRun.runFor(500);
        assertEquals(4, AdsApp.shows(1002));
        assertEquals(1, AdsApp.count("StatisticsManager", "||returnscreen||"));
    }
}
