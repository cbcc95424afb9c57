/*
 * Lets inbox rows be dragged sideways to uncover a delete button behind the card, but never lets a
 * swipe complete. The swipe threshold and escape velocity are set far above anything a gesture can
 * reach, so ItemTouchHelper always animates the row back and onSwiped is never reached with a real
 * dismissal. onChildDraw does the visible work: it moves only the inner CardView and scales the
 * delete button in step with how far the card has moved. Only talk and card rows are drawn this
 * way.
 */
package com.obvora.internal.messaging.inbox.feed;

import android.graphics.Canvas;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obvora.internal.messaging.inbox.viewholder.PulsateCardViewHolder;
import com.obvora.internal.messaging.inbox.viewholder.PulsateTalkViewHolder;

public class PulsateFeedTouchHelperCallback extends ItemTouchHelper.Callback{
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swiping is allowed in both horizontal directions and drag directions are 0, so rows
        // cannot be reordered and onMove's result does not matter.
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // ItemTouchHelper reads this as a fraction of the row width, so a value this large can
        // never be crossed.
        return 16777215f;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return 16777215f;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            ImageButton mImageButtonDelete = null;
            CardView mCardContent = null;

            // The delete button and card live in different bindings for each row type, so both
            // views are looked up per type.
            if (viewHolder.getItemViewType() == PulsateFeedRecyclerAdapter.INBOX_ITEM_TALK) {
                PulsateTalkViewHolder pulsateTalkViewHolder = ((PulsateTalkViewHolder)viewHolder);
                mImageButtonDelete = pulsateTalkViewHolder.mBinding.imageButtonDelete;
                mCardContent = pulsateTalkViewHolder.mBinding.cardTalkContent.cardView;
            }
            else if (viewHolder.getItemViewType() == PulsateFeedRecyclerAdapter.INBOX_ITEM_CARD) {
                PulsateCardViewHolder pulsateCardViewHolder = ((PulsateCardViewHolder)viewHolder);
                mImageButtonDelete = pulsateCardViewHolder.mBinding.imageButtonDelete;
                mCardContent = pulsateCardViewHolder.mBinding.cardContent.cardView;
            }

            // Other view types get no custom drawing.
            if (mImageButtonDelete != null && mCardContent != null) {
                // move the item by its background button
                // dX < 0 means moving left, dX > 0 means moving right
                // Figure out how far to the left the card should be offset
                float offset = 0f;
                float testX;

                if (isCurrentlyActive) {
                    // Move further to the revealed area if item is being dragged left and reaches left threshold
                    if (mCardContent.getTranslationX() < 0 && (mCardContent.getTranslationX() - dX < -(viewHolder.itemView.getWidth()/6))) {
                        dX += -(viewHolder.itemView.getWidth()/4);
                    }
                    offset = Math.min(-Math.min(0, dX), viewHolder.itemView.getWidth());
                }
                // If move has ended and item is being dragged right, swipe back to original state
                else if (!(dX > 0)) {
                    // A button already at full scale means the card was fully open, so it stays at
                    // least a quarter of the width open, e.g. max(40, 150) = 150; otherwise it
                    // follows dX back.
                    if (mImageButtonDelete.getScaleX() == 1.0f && mImageButtonDelete.getScaleY() == 1.0f) {
                        offset = Math.max(-dX, viewHolder.itemView.getWidth()/4);
                    } else {
                        offset = -dX;
                    }
                }

                testX = -offset;

                // Animate the delete button scale
                float scaledNormalizedOffset = Math.min(offset/(viewHolder.itemView.getWidth()/4), 1.0f);
                mImageButtonDelete.setScaleX(scaledNormalizedOffset);
                mImageButtonDelete.setScaleY(scaledNormalizedOffset);

                mCardContent.setCardElevation(7f);
                mCardContent.setTranslationX(testX);
                // The card view is passed instead of itemView, so only the card moves and the
                // button stays in place underneath.
                getDefaultUIUtil().onDraw(c, recyclerView, mCardContent, testX, dY, actionState, isCurrentlyActive);
            }
        }
    }
}
