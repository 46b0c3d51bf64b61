/*
 * Stand-in for the maker's HTTP request type (the library is not available here). A type only:
 * the AB-centre callbacks take it as a parameter.
 */
package com.cs.utils.net.request;

/**
 * An HTTP request, passed to the AB-centre failure callbacks.
 */
public class THttpRequest {
}
