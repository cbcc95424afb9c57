/*
 * Maps the thread returned after creating one, including its guid, subject, category, last-message
 * details, unread and impression counts, visibility flags, timestamps, and nested user and admin.
 * Every field has no default, so any key missing from the JSON stays null.
 */
package com.obvora.internal.data.network.dto.response.inbox.thread;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateCreateThreadResponse {

    @SerializedName("category")
    @Expose
    public String category;
    /**
     * Declared as Object, so Gson stores whatever JSON type arrives: a string stays a String, a
     * number becomes a Double (for example 12 becomes 12.0), and an object becomes a map.
     */
    @SerializedName("subscription_id")
    @Expose
    public Object subscriptionId;
    @SerializedName("last_message_id")
    @Expose
    public String lastMessageId;
    @SerializedName("last_message")
    @Expose
    public String lastMessage;
    @SerializedName("guid")
    @Expose
    public String guid;
    /**
     * The count fields are boxed Integers, so a missing count reads as null rather than 0.
     */
    @SerializedName("user_messages_unread")
    @Expose
    public Integer userMessagesUnread;
    /**
     * Boxed Boolean, so there are three states: true, false, or null when the key is absent. The
     * same holds for hidden and user_archived.
     */
    @SerializedName("both_replied")
    @Expose
    public Boolean bothReplied;
    @SerializedName("impressions_count")
    @Expose
    public Integer impressionsCount;
    @SerializedName("uniq_impressions_count")
    @Expose
    public Integer uniqImpressionsCount;
    @SerializedName("last_message_sender")
    @Expose
    public String lastMessageSender;
    /**
     * The timestamps are boxed Longs that stay null when missing.
     */
    @SerializedName("last_message_at")
    @Expose
    public Long lastMessageAt;
    @SerializedName("hidden")
    @Expose
    public Boolean hidden;
    @SerializedName("user_archived")
    @Expose
    public Boolean userArchived;
    @SerializedName("created_at")
    @Expose
    public Long createdAt;
    @SerializedName("user")
    @Expose
    public PulsateCreateThreadUser user;
    /**
     * Read the job title through PulsateCreateThreadAdmin.getJobTitle rather than the raw field.
     */
    @SerializedName("admin")
    @Expose
    public PulsateCreateThreadAdmin admin;
    @SerializedName("app_name")
    @Expose
    public String appName;
    @SerializedName("subject")
    @Expose
    public String subject;
    @SerializedName("company_name")
    @Expose
    public String companyName;
}
