/** Stand-in for the Facebook Audience Network SDK (not available here): an error handed to onError; every load fills here, so none is made. */
package com.facebook.ads;

public class AdError {
}
