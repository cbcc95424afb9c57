/*
 * JSON body for archiving one inbox message. The guid goes into one of two lists depending on the
 * message type; the other list is empty.
 */
package com.obvora.internal.data.network.dto.request.inbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PulsateArchiveBody {

    @Expose @SerializedName("guid")
    public final String guid;
    @Expose @SerializedName("alias")
    public final String alias;
    /**
     * Both lists are created non-null and empty, so both keys are always sent, one of them as [].
     */
    @Expose @SerializedName("talks_guids")
    public final List<String> talks_guids = new ArrayList<>();
    @Expose @SerializedName("campaigns_guids")
    public final List<String> campaigns_guids = new ArrayList<>();

    public PulsateArchiveBody(String guid, String alias, String messageGuid, String type) {

        this.guid = guid;
        this.alias = alias;

        // Only the exact, case-sensitive text "talk" selects talks_guids; "Talk", "campaign" or
        // any other value goes to campaigns_guids. type must be non-null.
        if (type.equals("talk")) {
            this.talks_guids.add(messageGuid);
        } else {
            this.campaigns_guids.add(messageGuid);
        }

    }

    @Override
    public String toString() {
        return "PulsateArchiveBody{" + "\n" +
                "guid='" + guid + '\'' + "\n" +
                ", alias='" + alias + '\'' + "\n" +
                ", talks_guids=" + talks_guids + "\n" +
                ", campaigns_guids=" + campaigns_guids + "\n" +
                '}';
    }

}
