/*
 * Builds the JSON body for opening a new inbox thread. It nests two levels, for example
 * {"guid":"g","alias":"a","talk":{"campaign_guid":"","category":"Billing","subject":"s","message_attributes":{"content":"c"}}}.
 * The outer constructor builds PulsateNewThreadBody, which in turn builds
 * PulsateNewThreadAttributesBody, so a caller passes only flat strings. The field named thread is
 * serialized under "talk".
 */
package com.obvora.internal.data.network.dto.request.inbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateCreateNewThreadBody {

    @Expose @SerializedName("guid")
    public final String guid;
    @Expose @SerializedName("alias")
    public final String alias;
    @Expose @SerializedName("talk")
    public final PulsateNewThreadBody thread;

    /**
     * topic, subject and content pass straight through to the inner thread object; topic ends up
     * under the key "category".
     */
    public PulsateCreateNewThreadBody(String guid, String alias, String topic, String subject, String content) {
        this.guid = guid;
        this.alias = alias;
        this.thread = new PulsateNewThreadBody(topic, subject, content);
    }

    @Override
    public String toString() {
        return "PulsateCreateNewThreadBody{" + "\n" +
                "guid='" + guid + '\'' + "\n" +
                ", alias='" + alias + '\'' + "\n" +
                ", thread=" + thread + "\n" +
                '}';
    }


    /**
     * Serialized under "talk"; it holds the thread's category, subject and nested message
     * attributes.
     */
    public static class PulsateNewThreadBody {

        @Expose @SerializedName("campaign_guid")
        public final String campaign_guid;
        @Expose @SerializedName("category")
        public final String category;
        @Expose @SerializedName("subject")
        public final String subject;
        @Expose @SerializedName("message_attributes")
        public final PulsateNewThreadAttributesBody message_attributes;

        public PulsateNewThreadBody(String topic, String subject, String content) {
            // Always the empty string rather than null, so "campaign_guid" is present in every
            // request; a null field would be left out under Gson's default settings.
            this.campaign_guid = "";
            this.category = topic;
            this.subject = subject;
            this.message_attributes = new PulsateNewThreadAttributesBody(content);
        }

        @Override
        public String toString() {
            return "PulsateNewThreadBody{" + "\n" +
                    "campaign_guid='" + campaign_guid + '\'' + "\n" +
                    ", category='" + category + '\'' + "\n" +
                    ", subject='" + subject + '\'' + "\n" +
                    ", message_attributes=" + message_attributes + "\n" +
                    '}';
        }

    }


    /**
     * Wraps the message text in its own object under "message_attributes".
     */
    public static class PulsateNewThreadAttributesBody {

        @Expose @SerializedName("content")
        public final String content;

        public PulsateNewThreadAttributesBody(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "PulsateNewThreadAttributesBody{" + "\n" +
                    "content='" + content + '\'' + "\n" +
                    '}';
        }

    }

}
