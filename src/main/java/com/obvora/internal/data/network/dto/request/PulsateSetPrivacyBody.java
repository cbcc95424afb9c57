/*
 * Immutable JSON body for a privacy setting: the user's guid and alias plus a type string, sent
 * under "guid", "alias" and "type".
 */
package com.obvora.internal.data.network.dto.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateSetPrivacyBody {

    @Expose @SerializedName("guid")
    public final String guid;
    @Expose @SerializedName("alias")
    public final String alias;
    /**
     * Passed through exactly as the caller gives it; the class does no check on its value.
     */
    @Expose @SerializedName("type")
    public final String type;

    public PulsateSetPrivacyBody(String guid, String alias, String type) {
        this.guid = guid;
        this.alias = alias;
        this.type = type;
    }

    @Override
    public String toString() {
        return "PulsateSetPrivacyBody{" + "\n" +
                "guid='" + guid + '\'' + "\n" +
                ", alias='" + alias + '\'' + "\n" +
                ", type='" + type + '\'' + "\n" +
                '}';
    }

}
