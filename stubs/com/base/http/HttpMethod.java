/*
 * Stand-in for the HTTP method enum of the maker's HTTP client library com.base.http (not
 * available here).
 */
package com.base.http;

/**
 * The HTTP method of a request.
 */
public enum HttpMethod {
    GET,
    POST
}
