/*
 * Holds the admin on a message: username, name, avatar and job title. The getter turns an unusable
 * job title into an empty string.
 */
package com.obvora.internal.data.network.dto.response.inbox.messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateMessageAdminResponse {

    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("avatar")
    @Expose
    public String avatar;
    @SerializedName("job_title")
    @Expose
    public String jobTitle;

    /**
     * Returns "" when jobTitle is null, empty or the text "null"; for example, "null" gives "" and
     * "Support" gives "Support".
     */
    public String getJobTitle() {
        if (jobTitle == null || jobTitle.isEmpty() || jobTitle.equals("null")) {
            return "";
        }

        return jobTitle;
    }


}
