/*
 * Base type for inbox entries parsed from JSON, holding the fields that every entry shares.
 */
package com.obvora.internal.data.network.dto.response.inbox.cards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateInboxItem {
    @Expose
    @SerializedName("guid")
    public String guid;

    @Expose
    @SerializedName("inbox_item_guid")
    public String inboxItemGuid;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("last_interaction_at")
    public Long lastInteractionAt;

    @Expose
    @SerializedName("expiry_at")
    public Long expiryAt;

    @Expose
    @SerializedName("user_messages_unread")
    public Integer userMessagesUnread;

    /**
     * Gson calls this no-arg constructor before filling the keys that are present, so these values
     * remain whenever the JSON lacks a key and the fields are not left null.
     */
    public PulsateInboxItem() {
        guid = "-1";
        inboxItemGuid = "";
        type = "";
        lastInteractionAt = expiryAt = 0L;
        userMessagesUnread = 0;
    }
}
