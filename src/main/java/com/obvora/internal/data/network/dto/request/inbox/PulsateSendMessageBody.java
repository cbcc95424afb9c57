/*
 * JSON body for posting a message to an existing inbox thread. The thread's guid is sent under
 * "talk_guid" or "campaign_guid", chosen by the isTalk flag, together with the user's guid, alias
 * and the message text.
 */
package com.obvora.internal.data.network.dto.request.inbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateSendMessageBody {

    @Expose @SerializedName("guid")
    public final String guid;
    @Expose @SerializedName("alias")
    public final String alias;
    /**
     * These two fields are not final and start as null, because the constructor assigns only one
     * of them.
     */
    @Expose @SerializedName("talk_guid")
    public String talk_guid = null;
    @Expose @SerializedName("campaign_guid")
    public String campaign_guid = null;
    @Expose @SerializedName("content")
    public final String content;

    public PulsateSendMessageBody(String guid, String alias, boolean isTalk, String messageGuid, String content) {

        this.guid = guid;
        this.alias = alias;

        // Exactly one id is set, so isTalk true gives talk_guid = messageGuid and campaign_guid =
        // null. Gson's default settings leave out the null key, so the body carries a single id.
        if (isTalk) {
            this.talk_guid = messageGuid;
        } else {
            this.campaign_guid = messageGuid;
        }

        this.content = content;

    }

    @Override
    public String toString() {
        return "PulsateSendMessageBody{" + "\n" +
                "guid='" + guid + '\'' + "\n" +
                ", alias='" + alias + '\'' + "\n" +
                ", talk_guid='" + talk_guid + '\'' + "\n" +
                ", campaign_guid='" + campaign_guid + '\'' + "\n" +
                ", content='" + content + '\'' + "\n" +
                '}';
    }

}
