/*
 * Carries one custom tag change as four strings (type, key, value and action), all filled in by
 * the caller after construction.
 */
package com.obvora.internal.data.network.dto.request.updateuser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateUpdatePropertyBody {
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("key")
    @Expose
    public String key;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("action")
    @Expose
    public String action;

    /**
     * Lists key before type, unlike the field order.
     */
    @Override
    public String toString() {
        return "PulsateUpdatePropertyBody{" +
                "\nkey='" + key + '\'' +
                "\n, value='" + value + '\'' +
                "\n, type='" + type + '\'' +
                "\n, action='" + action + '\'' +
                "\n}";
    }
}
