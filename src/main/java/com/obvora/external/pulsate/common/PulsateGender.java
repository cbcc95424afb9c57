/*
 * Integer codes for gender: MALE is 1, FEMALE is 0.
 */
package com.obvora.external.pulsate.common;

public class PulsateGender {
    public static final int MALE = 1;
    public static final int FEMALE = 0;
}
