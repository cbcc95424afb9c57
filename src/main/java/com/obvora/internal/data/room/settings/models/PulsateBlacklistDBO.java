/*
 * Holds one API access token string, fixed once by the constructor.
 */
package com.obvora.internal.data.room.settings.models;

public class PulsateBlacklistDBO {

    public final String apiAccessToken;

    public PulsateBlacklistDBO(String apiAccessToken){
        this.apiAccessToken = apiAccessToken;
    }
}
