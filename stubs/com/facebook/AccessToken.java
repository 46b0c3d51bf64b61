/*
 * Stand-in for the Facebook login SDK's access token (not available here). Nobody is logged in to
 * Facebook here, so getCurrentAccessToken() returns null.
 */
package com.facebook;

/**
 * A Facebook access token.
 */
public class AccessToken {

    private final String userId;

    private final long expiresAt;

    private AccessToken(String userId, long expiresAt) {
        this.userId = userId;
        this.expiresAt = expiresAt;
    }

    /**
     * @return the logged-in user's token; always null, as nobody is logged in
     */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    public String getUserId() {
        return userId;
    }
}
