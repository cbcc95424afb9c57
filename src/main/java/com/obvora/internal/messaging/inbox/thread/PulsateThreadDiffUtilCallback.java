/*
 * Drives RecyclerView DiffUtil between an old list of inbox items and a new list of thread
 * messages. Each old item is cast to a message response before comparing, so every element of the
 * old list must be a PulsateMessageResponse or the cast throws. Two rows are the same item when
 * their ids are equal, and unchanged when content, sender and creation time all match.
 */
package com.obvora.internal.messaging.inbox.thread;

import androidx.recyclerview.widget.DiffUtil;

import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateMessageResponse;

import java.util.List;

public class PulsateThreadDiffUtilCallback extends DiffUtil.Callback {

    private final List<PulsateInboxItem> mOldInboxItems;
    private final List<PulsateMessageResponse> mNewInboxItems;

    public PulsateThreadDiffUtilCallback(List<PulsateInboxItem> oldInboxes, List<PulsateMessageResponse> newInboxes) {
        mOldInboxItems = oldInboxes;
        mNewInboxItems = newInboxes;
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
        PulsateMessageResponse oldFeedItem = (PulsateMessageResponse) mOldInboxItems.get(oldItemPosition);
        PulsateMessageResponse newFeedItem = mNewInboxItems.get(newItemPosition);

        // Identity is by id alone, so an edited message keeps its row and is only re-checked
        // through areContentsTheSame.
        return oldFeedItem.id.equals(newFeedItem.id);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PulsateMessageResponse oldFeedItem = (PulsateMessageResponse) mOldInboxItems.get(oldItemPosition);
        PulsateMessageResponse newFeedItem = mNewInboxItems.get(newItemPosition);

        // The non-short-circuit & evaluates all three equals calls even after one returns false.
        return oldFeedItem.content.equals(newFeedItem.content) & oldFeedItem.sender.equals(newFeedItem.sender) & oldFeedItem.createdAt.equals(newFeedItem.createdAt);
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Delegates to the DiffUtil default, which returns null, so changed rows are rebound in
        // full with no partial payload.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
