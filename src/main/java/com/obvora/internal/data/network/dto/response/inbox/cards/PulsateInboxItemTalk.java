/*
 * Inbox entry for a conversation, adding a both-replied flag, recent messages, and admin and user
 * parts to the shared fields.
 */
package com.obvora.internal.data.network.dto.response.inbox.cards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.PulsateInboxAdminResponse;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.PulsateInboxLastMessageResponse;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.PulsateInboxUserResponse;

import java.util.ArrayList;
import java.util.List;

public class PulsateInboxItemTalk extends PulsateInboxItem {
    @Expose
    @SerializedName("both_replied")
    public Boolean bothReplied;

    @Expose
    @SerializedName("last_messages")
    public List<PulsateInboxLastMessageResponse> lastMessages;

    @Expose
    @SerializedName("admin")
    public PulsateInboxAdminResponse admin;

    @Expose
    @SerializedName("user")
    public PulsateInboxUserResponse user;

    /**
     * Base defaults run first. The nested parts start as empty objects and the message list starts
     * empty, so reading them when the JSON omits them does not hit null.
     */
    public PulsateInboxItemTalk() {
        super();
        bothReplied = false;
        lastMessages = new ArrayList<>();
        admin = new PulsateInboxAdminResponse();
        user = new PulsateInboxUserResponse();
    }
}
