/*
 * Maps the admin attached to a card attribute: name, job title and avatar_url. Unlike the other
 * admin classes, the fields have no default values, so absent keys stay null.
 */
package com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateInboxAttrAdminResponse {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("job_title")
    @Expose
    public String jobTitle;
    @SerializedName("avatar_url")
    @Expose
    public String avatarUrl;

    /**
     * Returns an empty string for a null, empty or literal "null" job title, so the text "null"
     * never reaches the screen. Any other value is returned unchanged.
     */
    public String getJobTitle() {
        if (jobTitle == null || jobTitle.isEmpty() || jobTitle.equals("null")) {
            return "";
        }

        return jobTitle;
    }

}
