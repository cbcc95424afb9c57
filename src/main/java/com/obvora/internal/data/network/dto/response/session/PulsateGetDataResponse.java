/*
 * Gson response body for the localization data request, holding the circular geofences, polygonal
 * geofences and beacons as three separate lists.
 */
package com.obvora.internal.data.network.dto.response.session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.data.model.location.PulsateBeacon;
import com.obvora.internal.data.model.location.PulsateGeofence;
import com.obvora.internal.data.model.location.PulsatePolygonalGeofence;

import java.util.List;

public class PulsateGetDataResponse {

    /**
     * Each list stays null when its key is missing from the JSON, so readers must null-check
     * before iterating.
     */
    @SerializedName("geofences")
    @Expose
    public List<PulsateGeofence> geofences = null;
    @SerializedName("polygonal_geofences")
    @Expose
    public List<PulsatePolygonalGeofence> polygonalGeofences = null;
    @SerializedName("beacons")
    @Expose
    public List<PulsateBeacon> beacons = null;

}
