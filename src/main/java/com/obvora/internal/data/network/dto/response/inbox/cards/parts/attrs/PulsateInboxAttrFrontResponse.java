/*
 * Maps one attribute entry of a card part as a flat set of optional fields: layout, text, image
 * size, admin, input name, placeholder, message, label, in-app events and destination. Every field
 * stays null when its JSON key is missing. It matches PulsateInboxAttrBackResponse except that it
 * has no rows list.
 */
package com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PulsateInboxAttrFrontResponse {

    @SerializedName("layout")
    @Expose
    public String layout;
    @SerializedName("text")
    @Expose
    public String text;
    @SerializedName("image_url")
    @Expose
    public String imageUrl;
    /**
     * Boxed Integer sizes, so an image without width or height gives null rather than 0.
     */
    @SerializedName("width")
    @Expose
    public Integer width;
    @SerializedName("height")
    @Expose
    public Integer height;
    /**
     * Read job titles through getJobTitle on this nested admin to get the placeholder-to-empty
     * cleanup.
     */
    @SerializedName("admin")
    @Expose
    public PulsateInboxAttrAdminResponse admin;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("placeholder")
    @Expose
    public String placeholder;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("label")
    @Expose
    public String label;
    /**
     * No default value is set, so this is null, not empty, when in_app_events is missing.
     */
    @SerializedName("in_app_events")
    @Expose
    public List<PulsateInboxInAppEventResponse> inAppEvents;
    @SerializedName("destination_type")
    @Expose
    public String destinationType;
    @SerializedName("destination_url")
    @Expose
    public String destinationUrl;
    @SerializedName("destination_app")
    @Expose
    public String destinationApp;
    @SerializedName("destination")
    @Expose
    public String destination;
}
