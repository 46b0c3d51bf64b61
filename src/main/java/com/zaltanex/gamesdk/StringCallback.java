package com.zaltanex.gamesdk;

/**
 * Answer of a request whose body is handed over as a string. Called on the network thread.
 */
public interface StringCallback {

    void onSuccess(String result);

    /**
     * @param code the HTTP status, or -1 when the request failed with an exception
     * @param msg  the body or the error message
     */
    void onFailure(int code, String msg);
}
