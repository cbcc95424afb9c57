/*
 * JSON body that sends a batch of custom events under "in_app_events", along with the user's guid
 * and alias.
 */
package com.obvora.internal.data.network.dto.request.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.data.model.PulsateCustomEvent;

import java.util.List;

public class PulsateSendCustomEventsBody {

    @Expose @SerializedName("guid")
    public final String mGuid;

    @Expose @SerializedName("alias")
    public final String mAlias;

    @Expose @SerializedName("in_app_events")
    public final List<PulsateCustomEvent> mCustomEvents;

    public PulsateSendCustomEventsBody(String guid, String alias, List<PulsateCustomEvent> customEvents) {

        this.mGuid = guid;
        this.mAlias = alias;

        // The list is stored by reference, not copied, so changes the caller makes before
        // serialization appear in the body. An empty list is sent as [], and a null list is left
        // out under Gson's default settings.
        this.mCustomEvents = customEvents;

    }

    @Override
    public String toString() {
        return "PulsateSendCustomEventsBody{" + "\n" +
                "mGuid='" + mGuid + '\'' + "\n" +
                ", mAlias='" + mAlias + '\'' + "\n" +
                ", mCustomEvents=" + mCustomEvents + "\n" +
                '}';
    }

}
