/*
 * Carries one user action, identified by guid, key and type, together with the times it occurred,
 * stored as strings.
 */
package com.obvora.internal.data.network.dto.request.updateuser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PulsateUserActionBody {
    @SerializedName("guid")
    @Expose
    public String guid;
    @SerializedName("key")
    @Expose
    public String key;
    @SerializedName("type")
    @Expose
    public String type;
    /**
     * Starts as an empty list, so callers can add times without a null check, and an action with
     * no times serializes as an empty array.
     */
    @SerializedName("occurred_at_array")
    @Expose
    public List<String> occurred_at_array = new ArrayList<>();

    @Override
    public String toString() {
        return "PulsateUserActionBody{" +
                "\nguid='" + guid + '\'' +
                "\n, key='" + key + '\'' +
                "\n, type='" + type + '\'' +
                "\n, occurred_at_array=" + occurred_at_array +
                "\n}";
    }
}
