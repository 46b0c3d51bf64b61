/** Stand-in for the Tencent GDT SDK (not available here): an error handed to onError; every load fills here, so none is made. */
package com.qq.e.comm.util;

public class AdError {
}
