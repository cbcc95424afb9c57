/*
 * Describes one beacon sighting for a beacon event request, built from an AltBeacon Beacon and an
 * event name.
 */
package com.obvora.internal.data.network.dto.request.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.altbeacon.beacon.Beacon;

public class PulsateBeaconEventBody {

    @Expose @SerializedName("uuid")
    public final String uuid;
    @Expose @SerializedName("major")
    public final String major;
    @Expose @SerializedName("minor")
    public final String minor;
    @Expose @SerializedName("event")
    public final String event;

    /**
     * Expects the beacon to have three identifiers, since all three are read and converted with
     * toString.
     */
    public PulsateBeaconEventBody(Beacon beacon, String event) {

        // Only the first identifier is upper-cased; major and minor keep the library's toString
        // form, so ids 100 and 7 are sent as the strings "100" and "7".
        this.uuid = beacon.getId1().toString().toUpperCase();
        this.major = beacon.getId2().toString();
        this.minor = beacon.getId3().toString();
        this.event = event;

    }

    @Override
    public String toString() {
        return "PulsateBeaconEventBody{" + "\n" +
                "uuid='" + uuid + '\'' + "\n" +
                ", major='" + major + '\'' + "\n" +
                ", minor='" + minor + '\'' + "\n" +
                ", event='" + event + '\'' + "\n" +
                '}';
    }

}
