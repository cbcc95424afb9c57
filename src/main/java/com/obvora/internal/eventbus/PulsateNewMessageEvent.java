/*
 * Event wrapping one PulsateInboxItem, fixed at construction, so a subscriber receives the inbox
 * entry that triggered it.
 */
package com.obvora.internal.eventbus;

import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;

public class PulsateNewMessageEvent {

    public final PulsateInboxItem pulsateInboxItem;

    public PulsateNewMessageEvent(PulsateInboxItem pulsateInboxItem) {
        this.pulsateInboxItem = pulsateInboxItem;
    }
}
