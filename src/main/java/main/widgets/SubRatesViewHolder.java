/*
 * Holds a row's generated view binding so an adapter can reach the row's views through one field
 * without looking each one up.
 */
package main.widgets;

import androidx.recyclerview.widget.RecyclerView;

import main.databinding.LayoutSubRateBinding;

public class SubRatesViewHolder extends RecyclerView.ViewHolder
{
    public LayoutSubRateBinding binding;

    public SubRatesViewHolder(LayoutSubRateBinding itemView)
    {
        super(itemView.getRoot());
        this.binding = itemView;
    }
}
