/*
 * Gson response body for starting a session, combining user settings, location data and an
 * optional in-app notification in one object. The network layer fills the annotated fields from
 * JSON. The three unannotated flags at the end hold local state about how the response was
 * obtained, and they default to a full, unblocked result.
 */
package com.obvora.internal.data.network.dto.response.session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.data.model.location.PulsateBeacon;
import com.obvora.internal.data.model.location.PulsateGeofence;
import com.obvora.internal.data.model.location.PulsatePolygonalGeofence;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotification;

import java.util.List;

public class PulsateStartAndGetDataResponse {

    /**
     * Boxed Boolean rather than boolean, so a key missing from the JSON stays null and can be told
     * apart from an explicit false.
     */
    @SerializedName("opted_out_of_push")
    @Expose
    public Boolean optedOutOfPush = null;
    @SerializedName("location_tracking_enabled")
    @Expose
    public Boolean locationTrackingEnabled = null;
    @SerializedName("user_avatar_url")
    @Expose
    public String userAvatarUrl = null;
    @SerializedName("geofences")
    @Expose
    public List<PulsateGeofence> geofences = null;
    @SerializedName("polygonal_geofences")
    @Expose
    public List<PulsatePolygonalGeofence> polygonalGeofences = null;
    @SerializedName("beacons")
    @Expose
    public List<PulsateBeacon> beacons = null;
    /**
     * Null when the server sends no notification; when present, PulsateInAppNotification.isValid
     * decides whether it is usable.
     */
    @SerializedName("in_app_notification")
    @Expose
    public PulsateInAppNotification inAppNotification = null;
    /**
     * Unlike the fields above, these three carry no Gson annotations; they keep their defaults of
     * true, true and false unless other code sets them.
     */
    public boolean withLocationData = true;
    public boolean withData = true;
    public boolean wasBlocked = false;

    /**
     * Debug output with one field per line; the nested lists and the notification print through
     * their own toString methods.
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
