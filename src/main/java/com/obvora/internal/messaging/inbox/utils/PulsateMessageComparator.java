/*
 * Orders inbox items by ascending createdAt, oldest first; both arguments are cast to
 * PulsateMessageResponse, so the list being sorted must hold only that type or the cast throws
 * ClassCastException.
 */
package com.obvora.internal.messaging.inbox.utils;

import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateMessageResponse;

import java.util.Comparator;

public class PulsateMessageComparator implements Comparator<PulsateInboxItem> {
    @Override
    public int compare(PulsateInboxItem pulsateInboxCards1, PulsateInboxItem pulsateInboxCards2) {
        return Long.signum(((PulsateMessageResponse) pulsateInboxCards1).createdAt - ((PulsateMessageResponse) pulsateInboxCards2).createdAt);
    }
}
