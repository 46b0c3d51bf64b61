package com.zaltanex.gamesdk.pay.core;

/**
 * Outcome of a billing step, with the response codes of Google Play's billing service.
 */
public class PayResult {

    /** The step succeeded. */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /** Google Play's billing service is not available on this device. */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private final int response;

    private final String message;

    public PayResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "PayResult: " + message + " (response: " + response + ")";
    }
}
