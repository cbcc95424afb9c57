/*
 * Gson-mapped notification button read from short JSON keys such as "d", "dt" and "l". The field
 * initializers give empty strings and an empty list, so keys missing from the JSON keep those
 * defaults instead of becoming null.
 */
package com.obvora.internal.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PulsateNotificationButton {

    @SerializedName("d")
    @Expose
    public String destination = "";

    @SerializedName("dt")
    @Expose
    public String destination_type = "";

    @SerializedName("iae")
    @Expose
    public List<String> in_app_events = new ArrayList<>();

    @SerializedName("l")
    @Expose
    public String label = "";

    @SerializedName("on")
    @Expose
    public String order_number = "";

}
