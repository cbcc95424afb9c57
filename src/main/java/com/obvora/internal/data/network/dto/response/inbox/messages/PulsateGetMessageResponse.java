/*
 * Maps a message fetch result: the list of messages, the thread's talk_guid and subject, and the
 * user's unread count.
 */
package com.obvora.internal.data.network.dto.response.inbox.messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PulsateGetMessageResponse {

    /**
     * Starts as an empty list, so a response without a messages key gives an empty list rather
     * than null.
     */
    @SerializedName("messages")
    @Expose
    public List<PulsateMessageResponse> messages = new ArrayList<>();
    @SerializedName("talk_guid")
    @Expose
    public String talkGuid;
    @SerializedName("subject")
    @Expose
    public String subject;
    /**
     * Boxed Integer that stays null when the key is missing.
     */
    @SerializedName("user_messages_unread")
    @Expose
    public Integer userMessagesUnread;
}
