/*
 * Stand-in for the host set-up of the maker's HTTP client library com.base.http (not available
 * here). Nothing needs to be kept: where requests to the hosts go is decided per request by the
 * setting base.http.baseUrl (see Request).
 */
package com.base.http;

/**
 * Host set-up.
 */
public class HttpHosts {

    /**
     * Registers the hosts the client talks to (logged).
     *
     * @param useHttps    whether the hosts are reached over https
     * @param accountHost the account (sign-in) host
     * @param payHost     the pay host
     */
    public static void register(boolean useHttps, String accountHost, String payHost) {
        HttpLog.info("HttpHosts", "hosts: account=" + accountHost + ", pay=" + payHost + ", https=" + useHttps);
    }
}
