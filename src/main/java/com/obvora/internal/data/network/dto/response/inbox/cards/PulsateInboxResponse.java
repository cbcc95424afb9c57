/*
 * Top-level inbox reply holding an unread total, a list of categories kept as untyped objects, and
 * the inbox entries. Both lists start empty, so absent keys do not leave them null.
 */
package com.obvora.internal.data.network.dto.response.inbox.cards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PulsateInboxResponse {
    @Expose
    @SerializedName("total_unread")
    public int totalUnread = 0;

    @Expose
    @SerializedName("categories")
    public List<Object> categories;

    @Expose
    @SerializedName("inbox_items")
    public List<PulsateInboxItem> inboxItems;

    public PulsateInboxResponse() {
        categories = new ArrayList<>();
        inboxItems = new ArrayList<>();
    }
}
