/*
 * A mutable snapshot of the feed: the last loaded page, the row list, whether paging has ended,
 * and the last connection error. PulsateFeedViewModel changes it in place and posts it again.
 */
package com.obvora.internal.messaging.inbox.feed.model;

import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.eventbus.PulsateConnectionErrorEvent;

import java.util.List;

public class PulsateFeedState {

    public int mCurrentPage;
    /**
     * Only the reference is final: the view model adds, removes and sorts entries here, so the
     * list must accept changes.
     */
    public final List<PulsateInboxItem> mInboxItems;
    public boolean mNoMoreData;
    public PulsateConnectionErrorEvent mPulsateConnectionErrorEvent;

    public PulsateFeedState(int currentPage, List<PulsateInboxItem> inboxItems, boolean noMoreData, PulsateConnectionErrorEvent pulsateConnectionErrorEvent) {
        this.mCurrentPage = currentPage;
        this.mInboxItems = inboxItems;
        this.mNoMoreData = noMoreData;
        this.mPulsateConnectionErrorEvent = pulsateConnectionErrorEvent;
    }
}
