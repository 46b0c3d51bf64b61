package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.beldafen.advertisingsdk.SdkConfig;
import com.zaltanex.gamesdk.GameSdkApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** GameApplication runs SdkInitializer's set-up chain once per process. */
@RunWith(RobolectricTestRunner.class)
public class AppStartOnceTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void setUpChainRunsOnce() throws Exception {
        assertTrue(AppRun.until(() -> appAbFetches() == 1));
        assertChainRanOnce();

        SdkInitializer.getInstance().init();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup();
        AppRun.runFor(500);
        assertChainRanOnce();
    }

    private static void assertChainRanOnce() {
        assertEquals(1, logs("BuyChannelApi", "init: "));
        assertEquals(1, logs("AdSdkApi", "initSDK: "));
        assertTrue(SdkConfig.isInit());
        assertNotNull(GameSdkApi.getContext());
        assertEquals(1, appAbFetches());
    }

    private static int logs(String tag, String start) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            count += item.msg.startsWith(start) ? 1 : 0;
        }
        return count;
    }

    /** AB requests for the app's slots (the SDK's own fetch asks for 772 only). */
    private static int appAbFetches() {
        int count = 0;
        for (StandInServer.Request request : StandInServer.requests()) {
            count += request.path.equals(StandInServer.AB_PATH) && request.query.contains("728") ? 1 : 0;
        }
        return count;
    }
}
