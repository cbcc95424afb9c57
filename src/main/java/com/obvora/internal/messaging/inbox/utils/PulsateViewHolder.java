/*
 * Base view holder for inbox list rows: each subclass returns the inbox item it currently shows,
 * and toString reports the adapter position and the item view's height, measured height, minimum
 * height and measured height-and-state, one per line.
 */
package com.obvora.internal.messaging.inbox.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;

public abstract class PulsateViewHolder extends RecyclerView.ViewHolder {
    public PulsateViewHolder(View view) {
        super(view);
    }

    public abstract PulsateInboxItem getPulsateInboxItem();

    @Override
    public String toString() {
        return "Position: " + getAdapterPosition() + "\n" +
                "Height: " + itemView.getHeight() + "\n" +
                "Measured Height: " + itemView.getMeasuredHeight() + "\n" +
                "Min Height: " + itemView.getMinimumHeight() + "\n" +
                "Measured Height And State: " + itemView.getMeasuredHeightAndState();
    }
}
