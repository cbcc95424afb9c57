/*
 * Orders inbox items newest first: the second item's lastInteractionAt minus the first's is
 * reduced to its sign, so the larger timestamp sorts earlier.
 */
package com.obvora.internal.messaging.inbox.utils;

import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;

import java.util.Comparator;

public class PulsateInboxComparator implements Comparator<PulsateInboxItem> {
    @Override
    public int compare(PulsateInboxItem pulsateInboxItem1, PulsateInboxItem pulsateInboxItem2) {
        return Long.signum(pulsateInboxItem2.lastInteractionAt - pulsateInboxItem1.lastInteractionAt);
    }
}
