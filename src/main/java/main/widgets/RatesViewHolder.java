/*
 * Holds one data-bound rate entry whose header toggles an expanded state and whose nested list
 * shows the entry followed by its sub-rates. Each setRate call builds a fresh layout manager and
 * adapter for the nested list.
 */
package main.widgets;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import main.adapters.SubRatesAdapter;
import main.databinding.LayoutRateBinding;
import main.objects.RateEntry;

public class RatesViewHolder extends RecyclerView.ViewHolder
{
    public LayoutRateBinding binding;

    public RatesViewHolder(LayoutRateBinding itemView)
    {
        super(itemView.getRoot());
        this.binding = itemView;
    }

    public void setRate(RateEntry rate)
    {
        binding.setRate(rate);
        // The handler reads the rate from the binding at tap time, so after rebinding it toggles
        // the current entry. invalidateAll makes the binding re-evaluate its expressions.
        binding.relHolder.setOnClickListener(view -> {
            binding.getRate().setExpanded(!binding.getRate().isExpanded());
            binding.invalidateAll();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(binding.getRoot().getContext())
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        };
        binding.rcvSubList.setLayoutManager(linearLayoutManager);
        SubRatesAdapter subRatesAdapter = new SubRatesAdapter();
        // The entry itself comes first in the nested list, followed by its sub-rates in their
        // given order.
        subRatesAdapter.add(rate);
        subRatesAdapter.addAll(rate.getSubRates());
        binding.rcvSubList.setAdapter(subRatesAdapter);
        binding.invalidateAll();
    }
}
