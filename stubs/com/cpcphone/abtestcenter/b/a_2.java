/*
 * Stand-in for the obfuscated checked exception of the maker's AB-centre client
 * com.cpcphone.abtestcenter (not available here): thrown when a request cannot be sent at all.
 */
package com.cpcphone.abtestcenter.b;

/**
 * The AB request could not be sent (e.g. no ids, or no address to send it to).
 */
public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }

    /**
     * @return what went wrong
     */
    public String getErrorMessage() {
        return getMessage();
    }
}
