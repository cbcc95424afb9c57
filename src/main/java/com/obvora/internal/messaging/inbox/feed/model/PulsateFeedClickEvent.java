/*
 * An immutable record of a tap on an inbox row: the item, its adapter position, and which EVENT_
 * code applies, handed to PulsateFeedViewModel.handlePulsateInboxClickEvent.
 */
package com.obvora.internal.messaging.inbox.feed.model;

import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;

public class PulsateFeedClickEvent {

    /**
     * The view model has no case for this code, so such events do nothing.
     */
    public static final int EVENT_UNKNOWN = 0;
    public static final int EVENT_DELETE = 1;
    public static final int EVENT_REPLY = 2;
    public static final int EVENT_VIEW_MORE = 3;

    public final PulsateInboxItem mInboxItem;
    public final int mPosition;
    public final int mEventType;

    public PulsateFeedClickEvent(PulsateInboxItem inboxItem, int position, int eventType) {
        this.mInboxItem = inboxItem;
        this.mPosition = position;
        this.mEventType = eventType;
    }
}
