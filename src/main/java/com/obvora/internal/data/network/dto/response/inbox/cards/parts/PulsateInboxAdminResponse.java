/*
 * Holds an admin's job title, name and avatar as read from JSON by Gson. All three start as empty
 * strings, and getJobTitle cleans up job titles that are missing or hold a placeholder.
 */
package com.obvora.internal.data.network.dto.response.inbox.cards.parts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateInboxAdminResponse {

    @SerializedName("job_title")
    @Expose
    public String jobTitle = "";
    @SerializedName("name")
    @Expose
    public String name = "";
    @SerializedName("avatar")
    @Expose
    public String avatar = "";

    /**
     * Returns an empty string when jobTitle is null, empty or the literal text "null"; otherwise
     * it returns jobTitle unchanged. Code that reads the public field directly skips this cleanup.
     */
    public String getJobTitle() {
        if (jobTitle == null || jobTitle.isEmpty() || jobTitle.equals("null")) {
            return "";
        }

        return jobTitle;
    }
}
