/*
 * Stand-in for the asynchronous callback of the maker's HTTP client library com.base.http (not
 * available here).
 */
package com.base.http;

/**
 * Hears the outcome of an asynchronous call ({@link Call}); called on the
 * dispatcher's background thread.
 */
public interface Callback {

    /**
     * The server answered (any status); the response holds status, body and error message.
     */
    void onComplete(Response response);

    /**
     * The request could not be sent or its answer could not be read.
     */
    void onError(Exception e);
}
