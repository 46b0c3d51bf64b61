/*
 * Routes RxJava's io scheduler to a single-thread executor that the test owns, so GuestLogin's
 * background work runs on a thread the test can block and drain. The first login runs while
 * authorize answers 500; it must leave no open-id request and an empty stored open id. The second
 * login restores the normal answer and holds the io thread, which proves login() only queues work.
 * It then releases the thread and checks the authorize parameters and the open id stored in
 * GuestLogin's private field.
 */
package com.zaltanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltetor.quizdom.support.GuestLogin;
import com.zaltanex.gamesdk.http.HttpUtil;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.StandInServer;

/** Guest login: GuestLogin -> Rx io thread -> GameSdkApi.guestLogin -> authorize, open id. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

    /** Plays Rx's io scheduler, so the test can hold it and wait for it. */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        // Later tests get Rx's default io scheduler again; shutdownNow also interrupts a task
        // still waiting on a latch.
        RxJavaHooks.reset();
        io.shutdownNow();
    }

    @Test
    public void guestLoginKeepsTheAccountsOpenIdAndAFailureLeavesItEmpty() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        // Every io scheduler Rx asks for now runs on this one thread, so login work queues behind
        // any task already submitted.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.from(io));
        GuestLogin login = GuestLogin.getInstance();

        // A failed sign-in: no token, so no open id is asked for and none is kept.
        StandInServer.answer("/oauth2/authorize", 500, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        login.login();
        drain();
        assertEquals(1, SdkRequests.sent("/oauth2/authorize").size());
        assertEquals(0, SdkRequests.sent("/oauth2/me").size());
        // An empty string, not null, is what a failed sign-in leaves in the field.
        assertEquals("", openId(login));

        // After this call authorize succeeds again, as the token and open id checked below show.
        StandInServer.answer("/oauth2/authorize", 0, null, null);
        CountDownLatch hold = new CountDownLatch(1);
        // Occupies the only io thread until the latch opens, so the login task queued next cannot
        // start yet.
        io.execute(() -> awaitQuietly(hold));
        login.login();
        // The sign-in waits for the io thread: login() returned without touching the network.
        assertEquals(1, SdkRequests.sent("/oauth2/authorize").size());
        hold.countDown();
        drain();

        StandInServer.Request authorize = SdkRequests.last("/oauth2/authorize");
        assertEquals("guest", authorize.param("scope"));
        assertEquals("token", authorize.param("response_type"));
        String token = SdkRequests.last("/oauth2/me").param("access_token");
        String expected = new JSONObject(HttpUtil.getOpenId(token).body()).getString("open_id");
        assertTrue(expected.length() > 0);
        assertEquals(expected, openId(login));
    }

    /**
     * With one thread, an empty task completes only after every task queued before it; work queued
     * after this submit is not waited for. The wait is limited to 30 s.
     */
    private void drain() throws Exception {
        io.submit(() -> { }).get(30, TimeUnit.SECONDS);
    }

    /**
     * The wait is limited to 30 s, so a missed countDown cannot block the executor for good; an
     * interrupt ends the wait early and keeps the thread's interrupt flag set.
     */
    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Reads the private openId field by reflection; if that field is renamed, getDeclaredField
     * throws NoSuchFieldException and the test fails.
     */
    private static String openId(GuestLogin login) throws Exception {
        Field field = GuestLogin.class.getDeclaredField("openId");
        field.setAccessible(true);
        return (String) field.get(login);
    }
}
