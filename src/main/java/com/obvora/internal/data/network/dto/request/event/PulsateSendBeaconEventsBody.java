/*
 * Builds the request for a beacon event: the user's guid, the alias read from the stored user
 * data, a nested PulsateBeaconEventBody, and optionally the device's last known position. The
 * position is included only when the user data allows location with beacons and a usable Location
 * is present.
 */
package com.obvora.internal.data.network.dto.request.event;

import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;

public class PulsateSendBeaconEventsBody {

    @Expose @SerializedName("guid")
    public final String guid;
    @Expose @SerializedName("alias")
    public final String alias;
    @Expose @SerializedName("beacon")
    public final PulsateBeaconEventBody beacon_event;
    /**
     * Stays null unless both constructor conditions hold; Gson leaves out null fields by default,
     * so the request then has no "current_location" key.
     */
    @Expose @SerializedName("current_location")
    public List<Double> currentLocation = null;

    /**
     * userData must be non-null because alias and sendLocationWithBeacons are read from it.
     */
    public PulsateSendBeaconEventsBody(String guid, PulsateUserDataDBO userData, Beacon beacon, String event, Location lastKnownLocation) {

        this.guid = guid;
        this.alias = userData.alias;

        this.beacon_event = new PulsateBeaconEventBody(beacon, event);

        if (userData.sendLocationWithBeacons) {

            // A provider equal to the literal text "null" counts as having no fix. The null check
            // comes first, so getProvider is never called on a missing Location.
            if (lastKnownLocation != null && !lastKnownLocation.getProvider().equals("null")) {

                // Latitude comes before longitude, for example [51.5, -0.12].
                List<Double> location = new ArrayList<>();
                location.add(lastKnownLocation.getLatitude());
                location.add(lastKnownLocation.getLongitude());

                this.currentLocation = location;
            }

        }

    }

    @Override
    public String toString() {
        return "PulsateSendBeaconEventsBody{" + "\n" +
                "guid='" + guid + '\'' + "\n" +
                ", alias='" + alias + '\'' + "\n" +
                ", beacon_event=" + beacon_event + "\n" +
                ", currentLocation=" + currentLocation + "\n" +
                '}';
    }

}
