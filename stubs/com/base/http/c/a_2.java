/*
 * Stand-in for the obfuscated host set-up of the maker's HTTP client library com.base.http (not
 * available here). Nothing needs to be kept: where requests to the hosts go is decided per request
 * by the setting base.http.baseUrl (see com.base.http.e.a_2).
 */
package com.base.http.c;

import com.base.http.f_2;

/**
 * Host set-up.
 */
public class a_2 {

    /**
     * Registers the hosts the client talks to (logged).
     *
     * @param useHttps    whether the hosts are reached over https
     * @param accountHost the account (sign-in) host
     * @param payHost     the pay host
     */
    public static void a(boolean useHttps, String accountHost, String payHost) {
        f_2.a("HttpHosts", "hosts: account=" + accountHost + ", pay=" + payHost + ", https=" + useHttps);
    }
}
