/*
 * Gson model for one entry of an attribute's in_app_events list, holding a single string read from
 * the "value" key.
 */
package com.obvora.internal.data.network.dto.response.session.inappnotification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateFrontAttrEvents {

    @SerializedName("value")
    @Expose
    public String value;

}
