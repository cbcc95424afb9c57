/*
 * Assembles the JSON body that sends a user's profile, custom tags, recorded actions and screen
 * records in one update, stamped with the current time in seconds. The user section is built with
 * its permission flags filled in, and coordinates are added only when a usable location is given.
 */
package com.obvora.internal.data.network.dto.request.updateuser;

import android.app.Application;
import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.data.room.analytics.models.PulsateScreenRecordDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;

import java.util.ArrayList;
import java.util.List;

public class PulsateUpdateDataBody {
    @SerializedName("guid")
    @Expose
    public final String guid;
    @SerializedName("alias")
    @Expose
    public final String alias;
    @SerializedName("user")
    @Expose
    public final PulsateUserBody user;
    @SerializedName("custom_tags")
    @Expose
    public final List<PulsateUpdatePropertyBody> custom_tags;
    @SerializedName("user_actions")
    @Expose
    public final List<PulsateUserActionBody> user_actions;
    @SerializedName("screen_records")
    @Expose
    public final List<PulsateScreenRecordDBO> screen_records;
    @SerializedName("current_location")
    @Expose
    public List<Double> current_location;
    @SerializedName("occurred_at")
    @Expose
    public final long occurred_at;

    public PulsateUpdateDataBody(
            Application application,
            final String guid,
            final String token,
            final PulsateUserDataDBO user,
            final List<PulsateUpdatePropertyBody> properties,
            final List<PulsateUserActionBody> actions,
            final List<PulsateScreenRecordDBO> screens,
            Location location) {
        this.guid = guid;
        // The user record must be non-null, since the alias is read from it first.
        this.alias = user.alias;
        this.occurred_at = System.currentTimeMillis() / 1000L;
        // Passing true makes the nested device section report the location, background location
        // and push states.
        this.user = new PulsateUserBody(application, user, token, true);
        // The three lists are stored as passed, so later changes the caller makes to them show up
        // in this body.
        this.custom_tags = properties;
        this.user_actions = actions;
        this.screen_records = screens;

        List<Double> latlng = new ArrayList<>();
        // A provider named by the text "null" counts as no location, and then current_location
        // stays null. Unlike the session start body, this path leaves the session manager's shared
        // flag untouched.
        if (location != null && !location.getProvider().equals("null")) {
            latlng.add(location.getLatitude());
            latlng.add(location.getLongitude());
            this.current_location = latlng;
        }
    }

    @Override
    public String toString() {
        return "PulsateUpdateDataBody{" +
                "\nguid='" + guid + '\'' +
                "\n, alias='" + alias + '\'' +
                "\n, user=" + user +
                "\n, custom_tags=" + custom_tags +
                "\n, user_actions=" + user_actions +
                "\n, screen_records=" + screen_records +
                "\n, current_location=" + current_location +
                "\n, occurred_at=" + occurred_at +
                "\n}";
    }
}
