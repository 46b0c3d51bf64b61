package com.zaltanex.gamesdk.common.exception;

/**
 * Thrown when an access token is missing or invalid.
 */
public class TokenException extends Exception {

    public TokenException(String message) {
        super(message);
    }
}
