/*
 * Integer codes for privacy: SUBSCRIBE is 1, UNSUBSCRIBE is 0.
 */
package com.obvora.external.pulsate.common;

public class PulsatePrivacy {
    public static final int UNSUBSCRIBE = 0;
    public static final int SUBSCRIBE = 1;
}
