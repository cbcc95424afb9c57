/*
 * Orders card front parts by ascending position, reducing the position difference to -1, 0 or 1;
 * the card view holder sorts each card's front list with it before laying out parts.
 */
package com.obvora.internal.messaging.inbox.utils;

import com.obvora.internal.data.network.dto.response.inbox.cards.parts.PulsateInboxFrontResponse;

import java.util.Comparator;

public class PulsateCardPartComparator implements Comparator<PulsateInboxFrontResponse> {
    @Override
    public int compare(PulsateInboxFrontResponse pulsateInboxFrontResponse1, PulsateInboxFrontResponse pulsateInboxFrontResponse2) {
        return Integer.signum(pulsateInboxFrontResponse1.position - pulsateInboxFrontResponse2.position);
    }
}
