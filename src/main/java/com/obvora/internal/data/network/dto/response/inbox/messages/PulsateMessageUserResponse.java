/*
 * Holds a message's user full name and avatar. Both stay null when their keys are missing.
 */
package com.obvora.internal.data.network.dto.response.inbox.messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateMessageUserResponse {

    @SerializedName("fullname")
    @Expose
    public String fullname;
    @SerializedName("avatar")
    @Expose
    public String avatar;
}
