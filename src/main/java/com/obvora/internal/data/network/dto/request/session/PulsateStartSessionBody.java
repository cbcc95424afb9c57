/*
 * Builds the JSON body for starting a session: it copies the caller's ids, stamps the current time
 * in whole seconds, nests a device description with its permission flags filled in, and attaches
 * coordinates when a usable location is given. Building it also writes a static flag on the
 * session manager, so each construction changes that shared state.
 */
package com.obvora.internal.data.network.dto.request.session;

import android.app.Application;
import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.data.network.dto.request.updateuser.PulsateDeviceBody;
import com.obvora.internal.session.PulsateSessionManager;

import java.util.ArrayList;
import java.util.List;

public class PulsateStartSessionBody {
    @SerializedName("alias")
    @Expose
    public final String alias;
    @SerializedName("guid")
    @Expose
    public final String guid;
    @SerializedName("device")
    @Expose
    public final PulsateDeviceBody device;
    @SerializedName("current_location")
    @Expose
    public List<Double> currentLocation = null;
    @SerializedName("occurred_at")
    @Expose
    public final Long occurredAt;
    @SerializedName("localization_data")
    @Expose
    public final String withData;

    public PulsateStartSessionBody(Application application, String guid, String alias, String token, Location location, String withData) {
        this.alias = alias;
        this.guid = guid;
        this.device = new PulsateDeviceBody(application, token, true);
        // Integer division drops the milliseconds, so 12,345 ms becomes 12.
        this.occurredAt = System.currentTimeMillis() / 1000L;
        this.withData = withData;

        List<Double> latlng = new ArrayList<>();
        // A provider named by the text "null" counts as a missing location. The shared flag is
        // cleared when coordinates go in and set in every other case.
        if (location != null && !location.getProvider().equals("null")) {
            PulsateSessionManager.shouldUseGetData = false;
            latlng.add(location.getLatitude());
            latlng.add(location.getLongitude());
            this.currentLocation = latlng;
        } else {
            PulsateSessionManager.shouldUseGetData = true;
        }
    }

    @Override
    public String toString() {
        return "PulsateStartSessionBody{" +
                "\nalias='" + alias + '\'' +
                "\n, guid='" + guid + '\'' +
                "\n, device=" + device +
                "\n, currentLocation=" + currentLocation +
                "\n, occurredAt=" + occurredAt +
                "\n, withData='" + withData + '\'' +
                "\n}";
    }
}
