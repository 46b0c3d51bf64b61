package com.beldafen.advertisingsdk.abtest;

/**
 * Outcome of an AB center request.
 */
public interface ABTestCallback {

    /**
     * @param response  the response body
     * @param abTestIds the AB ids that were requested
     */
    void onSuccess(String response, int[] abTestIds);

    /**
     * @param message   why the request failed
     * @param abTestIds the AB ids that were requested
     */
    void onFailure(String message, int[] abTestIds);
}
