/*
 * Calls QuitGameBridge at three points and counts what Unity and the ad statistics logged after
 * each: before EnterGameBridge, after it at the default level, and after PlayAdsBridge(2). The
 * first two calls only log ExitApplication. The third call shows a scene ad at position 1002, and
 * the log order proves that the exit follows it.
 */
package com.veltetor.quizdom.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltetor.quizdom.AppRun;
import com.veltetor.quizdom.unityevent.UnityEventHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExitAdTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * QuitGameBridge exits at once before the ads are set up and below the minimum level (2);
     * past it the exit ad shows and ExitApplication follows its close.
     */
    @Test
    public void exitAdEndsWithExitApplication() throws Exception {
        AdsApp.launch();
        UnityEventHandler unity = UnityEventHandler.getInstance();
        unity.QuitGameBridge();
        AppRun.runFor(100);
        assertEquals(1, AdsApp.count("Unity", "PlatformToUnity.ExitApplication"));

        unity.EnterGameBridge();
        AppRun.runFor(1000);
        unity.QuitGameBridge();
        AppRun.runFor(500);
        // Counts accumulate over the whole log, so 2 here means one more exit and still no 1002
        // show.
        assertEquals(2, AdsApp.count("Unity", "PlatformToUnity.ExitApplication"));
        assertEquals(0, AdsApp.shows(1002));

        // Reaching level 2 shows a scene ad by itself, which is why the count is 1 before
        // quitting.
        unity.PlayAdsBridge(2);
        AppRun.runFor(500);
        assertEquals(1, AdsApp.shows(1002));
        unity.QuitGameBridge();
        AppRun.runFor(500);
        // The second 1002 show is the exit ad.
        assertEquals(2, AdsApp.shows(1002));
        assertEquals(3, AdsApp.count("Unity", "PlatformToUnity.ExitApplication"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // These hold the indices of the last matching log entry of each kind, or -1 if there is
        // none.
        int shown = -1;
        int exited = -1;
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).msg.startsWith("sdkAdShowStatistic: position=1002,")) shown = i;
            if (logs.get(i).msg.startsWith("PlatformToUnity.ExitApplication")) exited = i;
        }
        // If neither entry was found, both indices are -1 and the assertion fails. Otherwise the
        // exit ad's show must come before the exit.
        assertTrue(shown < exited);
    }
}
