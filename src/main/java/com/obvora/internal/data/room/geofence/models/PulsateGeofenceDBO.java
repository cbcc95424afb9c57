/*
 * Immutable record of one stored geofence definition, with latitude and longitude kept as strings.
 * PulsateGeofenceRepo builds these from PulsateGeofence objects before its bulk insert, and
 * toString prints every field for the logs.
 */
package com.obvora.internal.data.room.geofence.models;

public class PulsateGeofenceDBO {

    public final String guid;
    public final String lat;
    public final String lng;
    public final String name;
    /**
     * Boxed, so it holds null if the source value is null.
     */
    public final Integer radius;
    public final String type;

    public PulsateGeofenceDBO(String guid, String lat, String lng, String name, Integer radius, String type) {
        this.guid = guid;
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.radius = radius;
        this.type = type;
    }

    @Override
    public String toString() {
        return "PulsateGeofenceDBO{" +
                "guid='" + guid + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", name='" + name + '\'' +
                ", radius=" + radius +
                ", type='" + type + '\'' +
                '}';
    }
}
