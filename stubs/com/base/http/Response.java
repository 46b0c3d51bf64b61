/*
 * Stand-in for the response of the maker's HTTP client library com.base.http (not
 * available here).
 */
package com.base.http;

/**
 * The answer to a request: status, status message, error message and body.
 */
public class Response {

    private final int status;
    private final String message;
    private final String errorMessage;
    private final String body;

    public Response(int status, String message, String errorMessage, String body) {
        this.status = status;
        this.message = message;
        this.errorMessage = errorMessage;
        this.body = body;
    }

    /**
     * @return the HTTP status code
     */
    public int code() {
        return status;
    }

    /**
     * @return the HTTP status message (e.g. "OK")
     */
    public String message() {
        return message;
    }

    /**
     * @return the error message ("HTTP &lt;status&gt; &lt;message&gt;") when the status is not 2xx,
     * otherwise null
     */
    public String errorMessage() {
        return errorMessage;
    }

    /**
     * @return the body as text (the error body when the status is not 2xx), "" when there is none
     */
    public String body() {
        return body;
    }

    @Override
    public String toString() {
        return status + " " + message + " " + body;
    }
}
