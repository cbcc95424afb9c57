/*
 * Holds one latitude/longitude pair whose coordinates are fixed at construction, plus a uid that
 * defaults to "1".
 */
package com.obvora.internal.data.room.location.models;

public class PulsateLastLocationDBO {
    public String uid = "1";
    public final Double latitude;
    public final Double longitude;

    public PulsateLastLocationDBO(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
