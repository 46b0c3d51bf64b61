/*
 * Stand-in for the obfuscated asynchronous callback of the maker's HTTP client library
 * com.base.http (not available here).
 */
package com.base.http;

/**
 * Hears the outcome of an asynchronous call ({@link com.base.http.a.a_2}); called on the
 * dispatcher's background thread.
 */
public interface c_2 {

    /**
     * The server answered (any status); the response holds status, body and error message.
     */
    void onComplete(com.base.http.f.a_2 response);

    /**
     * The request could not be sent or its answer could not be read.
     */
    void onError(Exception e);
}
