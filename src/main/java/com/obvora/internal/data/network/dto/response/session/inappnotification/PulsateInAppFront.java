/*
 * Gson model for one front block of an in-app notification: a type string, an integer position and
 * the list of attribute entries that make up its content.
 */
package com.obvora.internal.data.network.dto.response.session.inappnotification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PulsateInAppFront {

    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("position")
    @Expose
    public Integer position;
    /**
     * Null when the JSON has no attrs key, so callers must check it before looping.
     */
    @SerializedName("attrs")
    @Expose
    public List<PulsateFrontAttr> attrs = null;

    @Override
    public String toString() {
        return "PulsateInAppFront{" +
                "type='" + type + '\'' +
                ", position=" + position +
                ", attrs=" + attrs +
                '}';
    }
}
