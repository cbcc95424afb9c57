/*
 * Immutable pair of credentials that are checked only at construction. A null value, or a length
 * other than 64, throws IllegalStateException, so every instance that is created holds two
 * 64-character strings.
 */
package com.obvora.external.pulsate.common;

/**
 * Holds the app id and app key used to authorize the SDK. Both must be 64 characters long.
 */
public class PulsateAuthData {
    public static final String TAG = "AuthorizationData";

    public final String APP_ID;
    public final String APP_KEY;

    public PulsateAuthData(String app_id, String app_key) {
        // The checks run in a fixed order: both null checks come before both length checks. A null
        // key combined with a 10-character id therefore reports the key as null, not the id
        // length.
        if (app_id == null) {
            throw new IllegalStateException(TAG + " - APP_ID is null");
        }
        if (app_key == null) {
            throw new IllegalStateException(TAG + " - APP_KEY is null");
        }
        if (app_id.length() != 64) {
            throw new IllegalStateException(TAG + " - APP_ID length must be 64");
        }
        if (app_key.length() != 64) {
            throw new IllegalStateException(TAG + " - APP_KEY length must be 64");
        }

        APP_ID = app_id;
        APP_KEY = app_key;
    }

    @Override
    public String toString() {
        return "AuthorizationData{" +
                "\nAPP_ID=" + APP_ID +
                ", \nAPP_KEY=" + APP_KEY + "\n" +
                '}';
    }
}
