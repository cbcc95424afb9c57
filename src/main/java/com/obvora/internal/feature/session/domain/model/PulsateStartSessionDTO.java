/*
 * Session-start payload with the same fields, Gson mappings, defaults and toString as
 * PulsateStartSessionBO. The annotated fields carry push opt-out, location tracking, the avatar
 * URL, geofences of both kinds, beacons and an in-app notification from snake_case JSON keys. The
 * three unannotated flags are left to code.
 */
package com.obvora.internal.feature.session.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.data.model.location.PulsateBeacon;
import com.obvora.internal.data.model.location.PulsateGeofence;
import com.obvora.internal.data.model.location.PulsatePolygonalGeofence;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotification;

import java.util.List;

public class PulsateStartSessionDTO {

    /**
     * A null default marks a value the response did not include; Gson leaves a field untouched
     * when its key is absent, so false and empty lists only appear when sent.
     */
    @Expose
    @SerializedName("opted_out_of_push")
    public Boolean optedOutOfPush = null;

    @Expose
    @SerializedName("location_tracking_enabled")
    public Boolean locationTrackingEnabled = null;

    @Expose
    @SerializedName("user_avatar_url")
    public String userAvatarUrl = null;

    @Expose
    @SerializedName("geofences")
    public List<PulsateGeofence> geofences = null;

    @Expose
    @SerializedName("polygonal_geofences")
    public List<PulsatePolygonalGeofence> polygonalGeofences = null;

    @Expose
    @SerializedName("beacons")
    public List<PulsateBeacon> beacons = null;

    @Expose
    @SerializedName("in_app_notification")
    public PulsateInAppNotification inAppNotification = null;

    public boolean withLocationData = true;
    public boolean withData = true;
    public boolean wasBlocked = false;

    /**
     * Labelled PulsateStartAndGetDataResponse, like the BO's output, so a printed line alone does
     * not tell the two classes apart. The two with-flags appear quoted, e.g.
     * withLocationData='false'.
     */
    @Override
    public String toString() {
        return "PulsateStartAndGetDataResponse{" +
                "\noptedOutOfPush=" + optedOutOfPush +
                "\n, locationTrackingEnabled=" + locationTrackingEnabled +
                "\n, userAvatarUrl='" + userAvatarUrl + '\'' +
                "\n, geofences=" + geofences +
                "\n, polygonalGeofences=" + polygonalGeofences +
                "\n, beacons=" + beacons +
                "\n, inAppNotification=" + inAppNotification +
                "\n, withLocationData='" + withLocationData + '\'' +
                "\n, withData='" + withData + '\'' +
                "\n, wasBlocked=" + wasBlocked +
                "\n}";
    }
}
