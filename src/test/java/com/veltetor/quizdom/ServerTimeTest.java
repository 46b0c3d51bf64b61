/*
 * Checks CommonUtils.syncServerTime against StandInServer, reading the stored time back from
 * AppPrefs under key_time_for_server. One test shows that a plain sync stores only the server
 * time, while launching the game screen also copies that time into the start time. The other shows
 * that a failed answer leaves both times alone, and that a test flag file makes the sync use the
 * device clock without any request.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.beldafen.advertisingsdk.log.AdLog;
import com.veltetor.quizdom.support.AppPrefs;
import com.veltetor.quizdom.support.CommonUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Server time sync against the stand-in time server. */
@RunWith(RobolectricTestRunner.class)
public class ServerTimeTest {

    private static final String TIME_PATH = "/time/getCurrentTime";

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Zero when nothing has been stored yet.
     */
    private static long serverTime() {
        return AppPrefs.getInstance().getLong("key_time_for_server", 0);
    }

    private static void answerTime(long time) {
        StandInServer.answer(TIME_PATH, 200, "application/json",
                ("{\"currentTime\": " + time + "}").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void gameScreenStoresTheServerTime() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance();
        // Without the game screen only the server time is stored.
        long startTime = prefs.getStartAppTime();
        answerTime(1_900_000_000_000L);
        CommonUtils.syncServerTime();
        assertTrue(AppRun.until(() -> serverTime() == 1_900_000_000_000L));
        // Only the server time changes; the start time read before the sync is kept.
        assertEquals(startTime, prefs.getStartAppTime());
        StandInServer.Request request = StandInServer.requests().get(StandInServer.requests().size() - 1);
        assertEquals("203.0.113.1" + TIME_PATH, request.host + request.path);
        assertEquals("servertime.example", request.header("Host"));

        // The game screen syncs on start and stores the same time as its start time.
        answerTime(1_900_000_100_000L);
        AppRun.launch();
        assertTrue(AppRun.until(() -> prefs.getStartAppTime() == 1_900_000_100_000L));
        assertEquals(1_900_000_100_000L, serverTime());
    }

    @Test
    public void failureKeepsTheTimesAndTestModeUsesTheDeviceClock() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setTimeForServer(5_000L);
        prefs.setStartAppTime(6_000L);
        StandInServer.answer(TIME_PATH, 500, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        int sent = StandInServer.requests().size();
        CommonUtils.syncServerTime();
        assertTrue(AppRun.until(() -> StandInServer.requests().size() > sent));
        // After the request is seen, 500 ms more lets any late write happen before both values are
        // checked.
        AppRun.runFor(500);
        assertEquals(5_000L, serverTime());
        assertEquals(6_000L, prefs.getStartAppTime());

        // The flag file in AdLog's flag directory turns on test mode; mkdirs returns false when
        // the directory already exists, hence the second check.
        File flag = new File(AdLog.getFlagDir(), AdLog.TEST_FILE_NAME);
        assertTrue(flag.getParentFile().mkdirs() || flag.getParentFile().isDirectory());
        assertTrue(flag.createNewFile());
        try {
            StandInServer.clear();
            long before = System.currentTimeMillis();
            CommonUtils.syncServerTime();
            // Checked without waiting: in test mode the time is stored during the call, within the
            // device clock readings around it.
            assertTrue(serverTime() >= before && serverTime() <= System.currentTimeMillis());
            assertEquals(0, StandInServer.requests().size());
        } finally {
            // Removed in finally so test mode does not carry over to later tests.
            flag.delete();
        }
    }
}
