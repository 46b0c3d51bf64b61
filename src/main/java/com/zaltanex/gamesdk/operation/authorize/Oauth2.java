package com.zaltanex.gamesdk.operation.authorize;

import android.text.TextUtils;

import com.base.http.Response;
import com.zaltanex.gamesdk.PrintLog;
import com.zaltanex.gamesdk.http.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets access tokens from the account server. Both calls block, so they must run off the main
 * thread.
 */
public class Oauth2 {

    private static final String GUEST_SCOPE = "guest";
    private static final String RESPONSE_TYPE = "token";
    private static final String SOCIAL_TYPE_FACEBOOK = "facebook";

    /**
     * @return an access token for this device's guest account, or null when none could be had
     */
    public static String authorize() {
        return readToken(HttpUtil.authorize(GUEST_SCOPE, RESPONSE_TYPE));
    }

    /**
     * @param fbUserId the signed-in Facebook user's id
     * @return an access token for that Facebook user, or null when none could be had
     */
    public static String facebookAuthorize(String fbUserId) {
        return readToken(HttpUtil.facebookAuthorize(SOCIAL_TYPE_FACEBOOK, fbUserId));
    }

    /**
     * Reads the token from a 200 answer of the form {"access_token": "..."}.
     */
    private static String readToken(Response response) {
        if (response == null || response.code() != 200) {
            PrintLog.e("Oauth2", "authorize failed: " + response);
            return null;
        }
        try {
            String token = new JSONObject(response.body()).optString("access_token");
            return TextUtils.isEmpty(token) ? null : token;
        } catch (JSONException e) {
            PrintLog.e("Oauth2", "authorize answer unreadable: " + e);
            return null;
        }
    }
}
