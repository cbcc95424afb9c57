/*
 * One label/value row of a table attribute. Both fields are plain strings that stay null when
 * their keys are missing.
 */
package com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateInboxAttrTableResponse {

    @SerializedName("label")
    @Expose
    public String label;
    @SerializedName("value")
    @Expose
    public String value;
}
