/*
 * Maps one card part, given by its type and position keys, whose content is a list of
 * PulsateInboxAttrFrontResponse entries read by Gson.
 */
package com.obvora.internal.data.network.dto.response.inbox.cards.parts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs.PulsateInboxAttrFrontResponse;

import java.util.ArrayList;
import java.util.List;

public class PulsateInboxFrontResponse {

    /**
     * Starts as an empty list, so a missing attrs key still gives a list that can be looped over.
     */
    @SerializedName("attrs")
    @Expose
    public List<PulsateInboxAttrFrontResponse> attrs = new ArrayList<>();
    @SerializedName("type")
    @Expose
    public String type;
    /**
     * Boxed Integer, so a missing position reads as null rather than 0.
     */
    @SerializedName("position")
    @Expose
    public Integer position;
}
