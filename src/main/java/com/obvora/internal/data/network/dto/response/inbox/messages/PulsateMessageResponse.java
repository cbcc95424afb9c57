/*
 * Maps one message in a thread, with its id, sender, content, timestamp, nested user and admin,
 * and app and company names. Because it extends PulsateInboxItem, it can be passed wherever a
 * PulsateInboxItem is expected.
 */
package com.obvora.internal.data.network.dto.response.inbox.messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;

public class PulsateMessageResponse extends PulsateInboxItem {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("sender")
    @Expose
    public String sender;
    @SerializedName("content")
    @Expose
    public String content;
    /**
     * Boxed Long, so a message without created_at has null here. The unit is not checked in this
     * class.
     */
    @SerializedName("created_at")
    @Expose
    public Long createdAt;
    /**
     * Either nested object may be null when its key is absent, so check before reading names or
     * avatars.
     */
    @SerializedName("user")
    @Expose
    public PulsateMessageUserResponse user;
    /**
     * Read its job title through PulsateMessageAdminResponse.getJobTitle to get the empty-string
     * cleanup.
     */
    @SerializedName("admin")
    @Expose
    public PulsateMessageAdminResponse admin;
    @SerializedName("app_name")
    @Expose
    public String appName;
    @SerializedName("company_name")
    @Expose
    public String companyName;
}
