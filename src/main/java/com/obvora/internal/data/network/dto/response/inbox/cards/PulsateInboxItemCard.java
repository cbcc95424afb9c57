/*
 * Inbox entry with card content, adding reply state, a campaign link, and front and back content
 * lists to the shared fields.
 */
package com.obvora.internal.data.network.dto.response.inbox.cards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.PulsateInboxBackResponse;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.PulsateInboxFrontResponse;

import java.util.ArrayList;
import java.util.List;

public class PulsateInboxItemCard extends PulsateInboxItem {
    @Expose
    @SerializedName("last_sender")
    public String lastSender;

    @Expose
    @SerializedName("is_both_replied")
    public Boolean isBothReplied;

    @Expose
    @SerializedName("is_campaign_unread")
    public Boolean isCampaignUnread;

    @Expose
    @SerializedName("campaign_guid")
    public String campaignGuid;

    @Expose
    @SerializedName("allow_reply")
    public Boolean allowReply;

    @Expose
    @SerializedName("front")
    public List<PulsateInboxFrontResponse> front;

    @Expose
    @SerializedName("back")
    public List<PulsateInboxBackResponse> back;

    /**
     * Runs the base defaults first, then sets card defaults. Absent keys therefore read as an
     * unread campaign that allows replies, with no last sender and empty front and back lists
     * rather than null.
     */
    public PulsateInboxItemCard() {
        super();
        isBothReplied = false;
        isCampaignUnread = true;
        lastSender = "";
        campaignGuid = "";
        allowReply = true;
        front = new ArrayList<>();
        back = new ArrayList<>();
    }
}
