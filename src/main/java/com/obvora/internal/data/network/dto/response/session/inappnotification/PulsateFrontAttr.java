/*
 * Gson model for one attribute entry of an in-app front block. It is a flat union of fields: an
 * entry fills only the keys its element uses, and every other field stays null. The admin, the
 * in-app events and the destination fields are decoded into their own types and strings here and
 * are left for other code to interpret.
 */
package com.obvora.internal.data.network.dto.response.session.inappnotification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PulsateFrontAttr {

    @SerializedName("admin")
    @Expose
    public PulsateFrontAdmin admin;

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("placeholder")
    @Expose
    public String placeholder;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("image_url")
    @Expose
    public String imageUrl;
    /**
     * Integer rather than int, so a missing width or height is null and not 0.
     */
    @SerializedName("width")
    @Expose
    public Integer width;
    @SerializedName("height")
    @Expose
    public Integer height;
    @SerializedName("text")
    @Expose
    public String text;
    @SerializedName("label")
    @Expose
    public String label;
    @SerializedName("destination_type")
    @Expose
    public String destinationType;
    /**
     * Starts as an empty list, so a missing key leaves it empty rather than null. An explicit JSON
     * null still replaces it with null, because Gson sets null for non-primitive fields.
     */
    @SerializedName("in_app_events")
    @Expose
    public List<PulsateFrontAttrEvents> inAppEvents = new ArrayList<>();
    @SerializedName("destination")
    @Expose
    public String destination;
    @SerializedName("destination_url")
    @Expose
    public String destinationUrl;

    /**
     * Single-line debug form; admin and the event list print through their own toString, and the
     * events class defines none, so the list shows default object text.
     */
    @Override
    public String toString() {
        return "PulsateFrontAttr{" +
                "admin=" + admin +
                ", message='" + message + '\'' +
                ", placeholder='" + placeholder + '\'' +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", text='" + text + '\'' +
                ", label='" + label + '\'' +
                ", destinationType='" + destinationType + '\'' +
                ", inAppEvents=" + inAppEvents +
                ", destination='" + destination + '\'' +
                ", destinationUrl='" + destinationUrl + '\'' +
                '}';
    }
}
