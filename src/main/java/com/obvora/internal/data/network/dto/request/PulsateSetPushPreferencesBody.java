/*
 * JSON body for push opt-out that nests the flag one level down, for example
 * {"guid":"g","alias":"a","push_preferences":{"opt_out":true}}. The constructor builds the inner
 * PulsatePushPreferences, so a caller only supplies the boolean.
 */
package com.obvora.internal.data.network.dto.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateSetPushPreferencesBody {

    @Expose @SerializedName("guid")
    public final String guid;
    @Expose @SerializedName("alias")
    public final String alias;
    @Expose @SerializedName("push_preferences")
    public final PulsatePushPreferences push_preferences;

    public PulsateSetPushPreferencesBody(String guid, String alias, boolean optOut) {
        this.guid = guid;
        this.alias = alias;
        this.push_preferences = new PulsatePushPreferences(optOut);
    }

    @Override
    public String toString() {
        return "PulsateSetPushPreferencesBody{" + "\n" +
                "guid='" + guid + '\'' + "\n" +
                ", alias='" + alias + '\'' + "\n" +
                ", push_preferences=" + push_preferences + "\n" +
                '}';
    }


    /**
     * Inner object serialized under "push_preferences"; its primitive opt_out is always written,
     * including when false.
     */
    public static class PulsatePushPreferences {

        @Expose @SerializedName("opt_out")
        public final boolean opt_out;

        public PulsatePushPreferences(boolean optOut) {
            this.opt_out = optOut;
        }

        @Override
        public String toString() {
            return "PulsatePushPreferences{" + "\n" +
                    "opt_out=" + opt_out + "\n" +
                    '}';
        }

    }

}
