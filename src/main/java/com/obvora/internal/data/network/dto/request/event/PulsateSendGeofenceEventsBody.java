/*
 * JSON body for a geofence transition. It converts the Play Services transition code to the text
 * "enter" or "exit", and attaches the triggering coordinates only when both are non-zero.
 */
package com.obvora.internal.data.network.dto.request.event;

import com.google.android.gms.location.Geofence;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PulsateSendGeofenceEventsBody {

    @Expose @SerializedName("guid")
    public final String guid;
    @Expose @SerializedName("alias")
    public final String alias;
    @Expose @SerializedName("geofence_guid")
    public final String geofence_guid;
    /**
     * Not final because only two transition codes assign it; for any other code, such as dwell, it
     * stays null and is not written by default.
     */
    @Expose @SerializedName("event")
    public String event;
    @Expose @SerializedName("current_location")
    public List<Double> currentLocation = null;

    public PulsateSendGeofenceEventsBody(String guid, String alias, String geofenceGuid, int event, double triggeringLat, double triggeringLng) {

        this.guid = guid;
        this.alias = alias;

        this.geofence_guid = geofenceGuid;

        // Any other code leaves event null.
        if (event == Geofence.GEOFENCE_TRANSITION_ENTER) {
            this.event = "enter";
        } else if (event == Geofence.GEOFENCE_TRANSITION_EXIT) {
            this.event = "exit";
        }

        // Zero in either coordinate counts as no location, so (0.0, 23.5) sends no
        // current_location; a real point on the equator or prime meridian is dropped too.
        if (triggeringLat != 0 && triggeringLng != 0) {

            // Order is latitude, then longitude.
            List<Double> location = new ArrayList<>();
            location.add(triggeringLat);
            location.add(triggeringLng);

            this.currentLocation = location;
        }

    }

    @Override
    public String toString() {
        return "PulsateSendGeofenceEventsBody{" + "\n" +
                "guid='" + guid + '\'' + "\n" +
                ", alias='" + alias + '\'' + "\n" +
                ", geofence_guid='" + geofence_guid + '\'' + "\n" +
                ", event='" + event + '\'' + "\n" +
                ", currentLocation=" + currentLocation + "\n" +
                '}';
    }

}
