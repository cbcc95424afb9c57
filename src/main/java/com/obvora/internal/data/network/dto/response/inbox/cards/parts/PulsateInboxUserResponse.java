/*
 * Holds a user's full name and avatar as read from JSON. Both fields start as empty strings until
 * the JSON supplies values.
 */
package com.obvora.internal.data.network.dto.response.inbox.cards.parts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateInboxUserResponse {

    @SerializedName("fullname")
    @Expose
    public String fullname = "";
    @SerializedName("avatar")
    @Expose
    public String avatar = "";
}
