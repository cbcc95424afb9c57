/*
 * Gson model for the admin shown in an in-app notification element: id, name, avatar URL and job
 * title.
 */
package com.obvora.internal.data.network.dto.response.session.inappnotification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateFrontAdmin {

    @SerializedName("s_id")
    @Expose
    public String sId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("avatar_url")
    @Expose
    public String avatarUrl;
    @SerializedName("job_title")
    @Expose
    public String jobTitle;

    /**
     * Returns jobTitle only when it is non-null, non-empty and not the literal text "null"; each
     * of those three cases yields an empty string instead.
     */
    public String getJobTitle() {
        if (jobTitle != null && !jobTitle.isEmpty() && !jobTitle.equals("null")) {
            return jobTitle;
        }

        return "";
    }
}
