/*
 * Checks HttpUtil's feedback, FAQ link, config, cloud backup and restore calls against
 * StandInServer, and then inspects what was sent through SdkRequests. Before each test the server
 * is started and then reset. The first test waits on CompletableFutures with a 30-second limit.
 * The second test has callbacks append to a CopyOnWriteArrayList and polls it with AppRun.until.
 * It also records which looper each answer arrived on.
 */
package com.zaltanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.veltetor.quizdom.AppRun;
import com.zaltanex.gamesdk.common.common.DeviceBase64;
import com.zaltanex.gamesdk.http.HttpUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** HttpUtil's feedback, FAQ, configs, cloud backup and restore. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilServiceTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void feedbackFaqAndConfigs() throws Exception {
        final CompletableFuture<String> sent = new CompletableFuture<>();
        HttpUtil.feedback("open-1", Arrays.asList("bug", "ads"), "the level hangs", "me@example.com", new FeedbackListener() {
            @Override
            public void onSuccess() {
                sent.complete("ok");
            }

            @Override
            public void onFailure(Exception e) {
                sent.completeExceptionally(e);
            }
        });
        // If onFailure runs, the future holds the exception, so get throws and the test fails with
        // the cause instead of timing out.
        assertEquals("ok", sent.get(30, TimeUnit.SECONDS));
        StandInServer.Request feedback = SdkRequests.last("/feedback");
        assertEquals("POST", feedback.method);
        assertEquals("accounts.vendor-a.example", feedback.host);
        assertEquals(DeviceBase64.base64(GameSdkApi.getContext()), feedback.param("device"));
        // Recomputes the header independently: HMAC-SHA256 keyed with the client secret over the
        // sorted query parameters, then a line feed and the body as sent.
        assertEquals(SdkRequests.signature("quizdom-secret", feedback), feedback.header("X-Auth-Token"));
        JSONObject body = new JSONObject(feedback.body);
        assertEquals("ads", body.getJSONArray("options").getString(1));
        assertEquals("the level hangs", body.getString("text"));
        assertEquals("me@example.com", body.getString("contact"));
        assertEquals("open-1", body.getString("openid"));

        // getFAQ returns the link directly, so there is no callback to wait for.
        String faq = HttpUtil.getFAQ();
        // The pattern fixes the parameter order (client_id, device, timestamp) and requires the
        // timestamp to be all digits.
        assertTrue(faq, faq.matches("https://accounts\\.vendor-a\\.example/faq\\?client_id=quizdom&device=\\S+&timestamp=\\d+"));
        assertTrue(faq.contains("&device=" + DeviceBase64.base64(GameSdkApi.getContext()) + "&"));

        // The config is set before the request so that the answer carries it as a JSON boolean.
        StandInServer.setConfig("is_open_rating_guide", true);
        final CompletableFuture<String> configs = new CompletableFuture<>();
        HttpUtil.getConfigs("is_open_rating_guide", new StringCallback() {
            @Override
            public void onSuccess(String result) {
                configs.complete(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                configs.complete(code + " " + msg);
            }
        });
        assertTrue(new JSONObject(configs.get(30, TimeUnit.SECONDS)).getBoolean("is_open_rating_guide"));
        StandInServer.Request config = SdkRequests.last("/config");
        assertEquals("GET", config.method);
        // The requested config names travel as a query parameter of a GET.
        assertEquals("is_open_rating_guide", config.param("config_names"));
    }

    @Test
    public void backupAndRestoreAnswerOnTheMainThread() throws Exception {
        List<String> results = new CopyOnWriteArrayList<>();
        HttpUtil.backupData("open-1", "save", 3, new JSONObject().put("level", 7), callback(results));
        // AppRun.until returns false if the count is never reached, which fails the assertion.
        assertTrue(AppRun.until(() -> results.size() == 1));
        // The "main" prefix shows that onSuccess was delivered on the main looper, not on the HTTP
        // thread.
        assertTrue(results.get(0), results.get(0).startsWith("main ok "));
        StandInServer.Request backup = SdkRequests.last("/backup");
        assertEquals("POST", backup.method);
        assertEquals("accounts.vendor-a.example", backup.host);
        JSONObject body = new JSONObject(backup.body);
        assertEquals("open-1", body.getString("openid"));
        JSONObject saved = body.getJSONArray("data").getJSONObject(0);
        assertEquals("save", saved.getString("name"));
        assertEquals(3, saved.getInt("version"));
        // The saved data is nested as a JSON string inside "content", so it is parsed a second
        // time.
        assertEquals(7, new JSONObject(saved.getString("content")).getInt("level"));

        // Restore signs in as the guest (nobody is logged in to Facebook) and sends the token.
        HttpUtil.getData("save", callback(results));
        assertTrue(AppRun.until(() -> results.size() == 2));
        assertTrue(results.get(1), results.get(1).startsWith("main ok "));
        StandInServer.Request restore = SdkRequests.last("/backup");
        assertEquals("GET", restore.method);
        assertEquals("save", restore.param("names"));
        // Exactly one authorize request shows the restore signed in once before fetching.
        assertEquals(1, SdkRequests.sent("/oauth2/authorize").size());
        assertTrue(restore.param("access_token").length() > 0);

        // A non-200 answer ends in onFailed with its status.
        StandInServer.answer("/backup", 503, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        HttpUtil.backupData("open-1", "save", 4, new JSONObject(), callback(results));
        HttpUtil.getData("save", callback(results));
        assertTrue(AppRun.until(() -> results.size() == 4));
        // Both calls report 503 through onFailed on the main looper; the two entries are
        // identical, so their order does not matter.
        assertEquals(Arrays.asList("main failed 503", "main failed 503"), results.subList(2, 4));
    }

    /** Records "main|other ok <body>" or "main|other failed <code>". */
    static BackupDataCallback callback(final List<String> results) {
        return new BackupDataCallback() {
            @Override
            public void onSuccess(String body) {
                results.add(thread() + " ok " + body);
            }

            @Override
            public void onFailed(int code, Exception e) {
                results.add(thread() + " failed " + code);
            }

            private String thread() {
                // A thread without a looper gets null here and is recorded as "other".
                return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
            }
        };
    }
}
