package com.veltetor.quizdom;


import com.veltetor.quizdom.unityevent.UnityEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The start (see README): runs the app in Robolectric as a device would. It starts the stand-in
 * servers, creates GameApplication, launches UnityPlayerActivity from the launcher intent, plays
 * Unity's part and prints what Unity received. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Start {

    @Test
    public void run() throws Exception {
        StandInServer.start();
        RuntimeEnvironment.getApplication();
        AppRun.launch();
        AppRun.runFor(3000);

        UnityEventHandler unity = UnityEventHandler.getInstance();
        unity.EnterGameBridge();
        AppRun.runFor(5000);
        answer("IsVideoHasLoadBridge", unity.IsVideoHasLoadBridge());
        unity.WatchVideoBridge();
        AppRun.runFor(15000);
        answer("IsFirstInstallBridge", unity.IsFirstInstallBridge());
        answer("GetVersionCodeBridge", unity.GetVersionCodeBridge());
        answer("GetVersionNameBridge", unity.GetVersionNameBridge());
        answer("GetDevicesInfoBridge", unity.GetDevicesInfoBridge());
        answer("GetTreasureDataBridge", unity.GetTreasureDataBridge());

        System.out.println("== Messages Unity received:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println(item.msg);
        }
    }

    private static void answer(String query, Object value) {
        System.out.println("== Unity asked " + query + ": " + value);
    }
}
