/*
 * Immutable JSON body for setting an alias, holding the user's guid and the alias under "guid" and
 * "alias"; toString prints one field per line for logging.
 */
package com.obvora.internal.data.network.dto.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateSetAliasBody {

    @Expose @SerializedName("guid")
    public final String guid;
    @Expose @SerializedName("alias")
    public final String alias;

    public PulsateSetAliasBody(String guid, String alias) {
        this.guid = guid;
        this.alias = alias;
    }

    @Override
    public String toString() {
        return "PulsateSetAliasBody{" + "\n" +
                "guid='" + guid + '\'' + "\n" +
                ", alias='" + alias + '\'' + "\n" +
                '}';
    }

}
