/*
 * Maps a last-message summary with its content, sender and created_at value. Gson reads created_at
 * into a boxed Long, which stays null when the key is missing.
 */
package com.obvora.internal.data.network.dto.response.inbox.cards.parts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateInboxLastMessageResponse {

    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("created_at")
    @Expose
    public Long createdAt;
    @SerializedName("sender")
    @Expose
    public String sender;
}
