/*
 * Immutable JSON body that tells the server whether location tracking is on for the user
 * identified by guid and alias.
 */
package com.obvora.internal.data.network.dto.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateSetLocationTrackingBody {

    @Expose @SerializedName("guid")
    public final String guid;
    @Expose @SerializedName("alias")
    public final String alias;
    /**
     * A primitive boolean cannot be null, so Gson always writes this key; false is sent explicitly
     * rather than left out.
     */
    @Expose @SerializedName("location_tracking_enabled")
    public final boolean location_tracking_enabled;

    public PulsateSetLocationTrackingBody(String guid, String alias, boolean location_tracking_enabled) {
        this.guid = guid;
        this.alias = alias;
        this.location_tracking_enabled = location_tracking_enabled;
    }

    @Override
    public String toString() {
        return "PulsateSetLocationTrackingBody{" + "\n" +
                "guid='" + guid + '\'' + "\n" +
                ", alias='" + alias + '\'' + "\n" +
                ", location_tracking_enabled=" + location_tracking_enabled + "\n" +
                '}';
    }

}
