package com.obvora.internal.messaging.inbox.feed;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;

import java.util.List;

/**
 * A {@link DiffUtil.Callback} that compares lists of Inbox items
 * displayed in a RecyclerView.
 */
public class PulsateFeedDiffUtilCallback extends DiffUtil.Callback {

    /**
     * Both lists are kept by reference. They must not change while DiffUtil is calculating the
     * diff.
     */
    private final List<PulsateInboxItem> mOldInboxItems;
    private final List<PulsateInboxItem> mNewInboxItems;

    public PulsateFeedDiffUtilCallback(
            List<PulsateInboxItem> oldInboxItems, List<PulsateInboxItem> newInboxItems) {
        mOldInboxItems = oldInboxItems;
        mNewInboxItems = newInboxItems;
    }

    @Override
    public int getOldListSize() {
        return mOldInboxItems.size();
    }

    @Override
    public int getNewListSize() {
        return mNewInboxItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        /*
        Use a static identifier to check if two items are the same.
         */
        PulsateInboxItem oldPulsateInboxItem = mOldInboxItems.get(oldItemPosition);
        // Identity is the guid alone. Items with equal guids count as the same row even if their
        // type differs.
        PulsateInboxItem newPulsateInboxItem = mNewInboxItems.get(newItemPosition);


        /*
        If inbox items aren't the same then they must've been removed or added.
         */
        return oldPulsateInboxItem.guid.equals(newPulsateInboxItem.guid);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PulsateInboxItem oldPulsateInboxItem = mOldInboxItems.get(oldItemPosition);
        PulsateInboxItem newPulsateInboxItem = mNewInboxItems.get(newItemPosition);


        /*
        Compare the last interaction time, unread user messages and type of both inbox items.
        If any differ, then the inbox item must've been updated.
         */
        return oldPulsateInboxItem.lastInteractionAt.equals(newPulsateInboxItem.lastInteractionAt) &
                oldPulsateInboxItem.userMessagesUnread.equals(newPulsateInboxItem.userMessagesUnread) &
                oldPulsateInboxItem.type.equals(newPulsateInboxItem.type);

    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The default returns null, so a changed item is rebound in full rather than partially.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
