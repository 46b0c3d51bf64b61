/*
 * Calls HttpUtil's account methods directly against a freshly reset StandInServer and checks both
 * sides of each call. On the sending side it checks the method, host, parameters, User-Agent and a
 * signature recomputed from the secret; on the other, the answer handed back. The access token
 * from authorize feeds the open-id call. An empty token is refused before any request, and the log
 * records written along the way are checked last.
 */
package com.zaltanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.base.http.Response;
import com.zaltanex.gamesdk.common.common.DeviceBase64;
import com.zaltanex.gamesdk.common.exception.TokenException;
import com.zaltanex.gamesdk.http.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** HttpUtil's account calls: authorize, open id, Facebook sign-in and friends. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilAccountTest {

    @Test
    public void accountCallsSendTheSignedRequestsAndHandBackTheAnswers() throws Exception {
        StandInServer.start();
        StandInServer.reset();

        // authorize is synchronous and returns the server's Response; its body supplies the
        // access_token and open_id used below.
        Response authorize = HttpUtil.authorize("guest", "token");
        assertEquals(200, authorize.code());
        StandInServer.Request sent = SdkRequests.last("/oauth2/authorize");
        assertEquals("GET", sent.method);
        assertEquals("accounts.vendor-a.example", sent.host);
        assertEquals("guest", sent.param("scope"));
        assertEquals("token", sent.param("response_type"));
        assertEquals("quizdom", sent.param("client_id"));
        assertEquals(DeviceBase64.base64(GameSdkApi.getContext()), sent.param("device"));
        assertEquals("game-sdk-client/1.0", sent.header("User-Agent"));
        assertEquals(SdkRequests.signature("quizdom-secret", sent), sent.header("X-Auth-Token"));
        JSONObject token = new JSONObject(authorize.body());

        // The token from the authorize answer is passed on unchanged, and the open-id request must
        // carry the same token.
        Response me = HttpUtil.getOpenId(token.getString("access_token"));
        assertEquals(200, me.code());
        assertEquals(token.getString("open_id"), new JSONObject(me.body()).getString("open_id"));
        assertEquals(token.getString("access_token"), SdkRequests.last("/oauth2/me").param("access_token"));
        // An empty token throws TokenException, and the open-id request count stays at 1, which
        // shows the check runs before anything is sent.
        try {
            HttpUtil.getOpenId("");
            fail("an empty token is refused");
        } catch (TokenException expected) {
            assertEquals(1, SdkRequests.sent("/oauth2/me").size());
        }

        // The second argument is sent as the openid parameter and the first as social_type, and
        // the request is signed like the others.
        Response facebook = HttpUtil.facebookAuthorize("facebook", "fb-42");
        assertTrue(new JSONObject(facebook.body()).getString("access_token").length() > 0);
        sent = SdkRequests.last("/authorize/facebook");
        assertEquals("facebook", sent.param("social_type"));
        assertEquals("fb-42", sent.param("openid"));
        assertEquals(SdkRequests.signature("quizdom-secret", sent), sent.header("X-Auth-Token"));

        // The ids go out as one comma-separated openids parameter, and the answer's path field
        // echoes the route that was called.
        Response friends = HttpUtil.getFriendsOpenid("fb-1,fb-2");
        assertEquals(200, friends.code());
        assertEquals("/facebook/users", new JSONObject(friends.body()).getString("path"));
        assertEquals("fb-1,fb-2", SdkRequests.last("/facebook/users").param("openids"));

        // Protocol 104/574: the timings of authorize ("1") and open id ("2"), and the open id done.
        String records = SdkRequests.records();
        // The (?s) flag lets .* cross line breaks, so each pattern finds one record line anywhere;
        // for example, a line ending in "||interface_time||1||153" followed by a newline matches
        // the first pattern.
        assertTrue(records, records.matches("(?s).*\\|\\|interface_time\\|\\|1\\|\\|\\d+\n.*"));
        assertTrue(records, records.matches("(?s).*\\|\\|interface_time\\|\\|2\\|\\|\\d+\n.*"));
        assertTrue(records, records.contains("||get_openid||1\n"));
    }
}
