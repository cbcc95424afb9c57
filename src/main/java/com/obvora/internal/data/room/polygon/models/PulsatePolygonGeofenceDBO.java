/*
 * Room entity that stores one polygon as a JSON string in the pulsate_polygon_geofence table. Its
 * uid key defaults to 1, so every new instance carries key 1 unless uid is reassigned.
 */
package com.obvora.internal.data.room.polygon.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "pulsate_polygon_geofence")
public class PulsatePolygonGeofenceDBO {

    @PrimaryKey
    @NonNull
    public Long uid = 1L;

    public final String polygonJSON;

    public PulsatePolygonGeofenceDBO(String polygonJSON) {
        this.polygonJSON = polygonJSON;
    }
}
