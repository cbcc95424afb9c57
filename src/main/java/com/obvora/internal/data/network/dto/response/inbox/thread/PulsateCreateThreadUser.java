/*
 * Holds the user on a created thread, with a full name and avatar that stay null when their keys
 * are missing.
 */
package com.obvora.internal.data.network.dto.response.inbox.thread;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateCreateThreadUser {

    @SerializedName("fullname")
    @Expose
    public String fullname;
    @SerializedName("avatar")
    @Expose
    public String avatar;
}
