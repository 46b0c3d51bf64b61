/*
 * Stand-in for the call of the maker's HTTP client library com.base.http (not available here):
 * a request paired with its callback, run by the Dispatcher.
 */
package com.base.http;

/**
 * An asynchronous call: executes the request and hands the response, or the failure, to the
 * callback (which may be null: the outcome is then only logged).
 */
public class Call implements Runnable {

    private final Request request;
    private final Callback callback;

    public Call(Request request, Callback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        Response response;
        try {
            response = request.execute();
        } catch (Exception e) {
            HttpLog.info("HttpCall", request + " failed: " + e);
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        if (callback != null) {
            callback.onComplete(response);
        }
    }
}
