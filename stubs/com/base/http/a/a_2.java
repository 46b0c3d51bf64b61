/*
 * Stand-in for the obfuscated call of the maker's HTTP client library com.base.http (not
 * available here): a request paired with its callback, run by the dispatcher d_2.
 */
package com.base.http.a;

import com.base.http.c_2;
import com.base.http.f_2;

/**
 * An asynchronous call: executes the request and hands the response, or the failure, to the
 * callback (which may be null: the outcome is then only logged).
 */
public class a_2 implements Runnable {

    private final com.base.http.e.a_2 request;
    private final c_2 callback;

    public a_2(com.base.http.e.a_2 request, c_2 callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        com.base.http.f.a_2 response;
        try {
            response = request.a();
        } catch (Exception e) {
            f_2.a("HttpCall", request + " failed: " + e);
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
