package com.zaltanex.gamesdk;

/**
 * Result of a cloud-save upload or download. Both methods are called on the main thread.
 */
public interface BackupDataCallback {

    /**
     * @param body the server's answer
     */
    void onSuccess(String body);

    /**
     * @param code the HTTP status, or -1 when the request failed with an exception
     * @param e    the cause
     */
    void onFailed(int code, Exception e);
}
