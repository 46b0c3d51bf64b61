/*
 * Checks two rules of HttpUtil. Missing or empty arguments throw before anything is sent, and a
 * failed connection turns synchronous calls into null results, failure records and failed
 * callbacks. The first test uses StandInServer's recorded requests to prove that no traffic left.
 * The second test points base.http.baseUrl at SdkRequests.closedBaseUrl and restores the old value
 * in finally, so later tests reach the server again.
 */
package com.zaltanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.base.http.Callback;
import com.base.http.Response;
import com.zaltanex.gamesdk.common.exception.GameSdkException;
import com.zaltanex.gamesdk.common.exception.TokenException;
import com.zaltanex.gamesdk.http.HttpUtil;
import com.zaltanex.gamesdk.operation.authorize.Oauth2;
import com.veltetor.quizdom.AppRun;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The rules HttpUtil's calls rest on: argument checks and failures. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilRulesTest {

    @Test
    public void missingArgumentsAreRefusedBeforeAnyRequest() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        // Both null and empty values are refused: an empty order id, token or package name below
        // is refused just as a null is.
        refused(() -> HttpUtil.authorize(null, "token"));
        refused(() -> HttpUtil.authorize("guest", null));
        refused(() -> HttpUtil.getFriendsOpenid(null));
        refused(() -> HttpUtil.facebookAuthorize(null, "fb-1"));
        refused(() -> HttpUtil.facebookAuthorize("facebook", null));
        refused(() -> HttpUtil.payVerify("", "open-1", "pkg", "coins", "token", "0.99", "{}"));
        refused(() -> HttpUtil.payVerify("GPA.1", "open-1", "pkg", "coins", "", "0.99", "{}"));
        refused(() -> HttpUtil.subsVerify("open-1", "GPA.1", "", "vip", "token", "4.99", "tran"));
        refused(() -> HttpUtil.subsVerify("open-1", "GPA.1", "pkg", "vip", null, "4.99", "tran"));
        // A missing token throws TokenException rather than GameSdkException, so it is checked
        // here instead of through refused.
        try {
            HttpUtil.getOpenId(null);
            fail("a missing token is refused");
        } catch (TokenException expected) {
            // no request either
        }
        // Waits 200 ms so that a request started in the background would have been recorded before
        // the list is checked.
        AppRun.runFor(200);
        assertEquals(Collections.emptyList(), accountPayRequests());
    }

    @Test
    public void failuresEndInNullsCallbacksAndRecords() throws Exception {
        // Kept so that the finally block can put the original base address back.
        String baseUrl = System.getProperty("base.http.baseUrl");
        System.setProperty("base.http.baseUrl", SdkRequests.closedBaseUrl());
        try {
            // Each synchronous call returns null on the connection failure instead of throwing.
            assertNull(HttpUtil.authorize("guest", "token"));
            assertNull(Oauth2.authorize());
            assertNull(HttpUtil.getOpenId("some-token"));
            assertNull(HttpUtil.facebookAuthorize("facebook", "fb-1"));
            assertNull(HttpUtil.getFriendsOpenid("fb-1"));
            assertNull(HttpUtil.preOrder("open-1", "pkg", "coins"));
            assertNull(HttpUtil.payVerify("GPA.1", "open-1", "pkg", "coins", "token", "0.99", "{}"));
            assertNull(HttpUtil.payDeliveryVerify("open-1", "verification-1"));
            assertNull(HttpUtil.patcherDeliveryVerify("open-1", "CODE-1"));
            assertNull(HttpUtil.preOrder("open-1", "vip"));
            assertNull(HttpUtil.subsVerify("open-1", "GPA.2", "pkg", "vip", "token", "4.99", "tran"));
            String records = SdkRequests.records();
            // Each failure key must be followed by 0 and the exception's class name; for example,
            // "||au_opt||0||java.net.ConnectException".
            for (String failure : new String[] {"au_opt", "get_openid", "gp_pay_preorder", "gp_pay_check", "gp_pay_delivery"}) {
                assertTrue(records, records.contains("||" + failure + "||0||java.net.ConnectException"));
            }

            // Callbacks may arrive on other threads, so the list must accept concurrent adds.
            final List<String> results = new CopyOnWriteArrayList<>();
            HttpUtil.feedback("open-1", Collections.singletonList("bug"), "text", "me@example.com", new FeedbackListener() {
                @Override
                public void onSuccess() {
                    results.add("feedback ok");
                }

                @Override
                public void onFailure(Exception e) {
                    results.add("feedback failed");
                }
            });
            HttpUtil.patcher("open-1", "CODE-1", new Callback() {
                @Override
                public void onComplete(Response response) {
                    results.add("patcher ok");
                }

                @Override
                public void onError(Exception e) {
                    results.add("patcher failed");
                }
            });
            HttpUtil.getConfigs("is_open_rating_guide", new StringCallback() {
                @Override
                public void onSuccess(String result) {
                    results.add("configs ok");
                }

                @Override
                public void onFailure(int code, String msg) {
                    results.add("configs failed " + code);
                }
            });
            // The two callbacks built by HttpUtilServiceTest.callback produce the two "main failed
            // -1" entries in the expected list.
            HttpUtil.backupData("open-1", "save", 1, new JSONObject(), HttpUtilServiceTest.callback(results));
            HttpUtil.getData("save", HttpUtilServiceTest.callback(results));
            // Five callbacks were registered, and each must report exactly once.
            assertTrue(AppRun.until(() -> results.size() == 5));
            // Sorting removes the dependence on the order in which the callbacks arrive.
            Collections.sort(results);
            // The config and main callbacks report code -1 when no answer came back; the other two
            // report failure without a code.
            assertEquals("[configs failed -1, feedback failed, main failed -1, main failed -1, patcher failed]", results.toString());
        } finally {
            System.setProperty("base.http.baseUrl", baseUrl);
        }
    }

    /**
     * fail throws an AssertionError, which this catch does not take, so a call that runs without
     * throwing fails the test; a thrown GameSdkException must carry the "Illegal argument: "
     * prefix.
     */
    private static void refused(Runnable call) {
        try {
            call.run();
            fail("a missing argument is refused");
        } catch (GameSdkException expected) {
            assertTrue(expected.getMessage().startsWith("Illegal argument: "));
        }
    }

    /**
     * Keeps only requests whose host ends in vendor-a.example, which covers the accounts, billing
     * and checkout hosts these calls use.
     */
    private static List<StandInServer.Request> accountPayRequests() {
        List<StandInServer.Request> found = new CopyOnWriteArrayList<>();
        for (StandInServer.Request request : StandInServer.requests()) {
            if (request.host != null && request.host.endsWith("vendor-a.example")) {
                found.add(request);
            }
        }
        return found;
    }
}
