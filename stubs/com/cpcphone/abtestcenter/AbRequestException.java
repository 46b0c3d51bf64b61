/*
 * Stand-in for the checked exception of the maker's AB-centre client com.cpcphone.abtestcenter
 * (not available here): thrown when a request cannot be sent at all.
 */
package com.cpcphone.abtestcenter;

/**
 * The AB request could not be sent (e.g. no ids, or no address to send it to).
 */
public class AbRequestException extends Exception {

    public AbRequestException(String message) {
        super(message);
    }

    /**
     * @return what went wrong
     */
    public String getErrorMessage() {
        return getMessage();
    }
}
