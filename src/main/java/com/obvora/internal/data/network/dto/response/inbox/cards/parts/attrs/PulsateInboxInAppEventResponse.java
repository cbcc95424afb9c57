/*
 * Wraps a single string value for one in-app event listed on a card attribute.
 */
package com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateInboxInAppEventResponse {

    @SerializedName("value")
    @Expose
    public String value;
}
