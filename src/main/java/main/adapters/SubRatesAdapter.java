/*
 * Shows a growing list of RateEntry items, one layout_sub_rate row each, binding the entry into
 * the row by data binding. addAll ignores a null list. Neither add method notifies the adapter, so
 * rows added after the list is shown appear only after a notify call.
 */
package main.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import main.R;
import main.databinding.LayoutSubRateBinding;
import main.objects.RateEntry;
import main.widgets.SubRatesViewHolder;

public class SubRatesAdapter extends RecyclerView.Adapter<SubRatesViewHolder>
{
    private ArrayList<RateEntry> subRates = new ArrayList<>();

    public void addAll(List<RateEntry> rateEntries)
    {
        if(rateEntries != null)
            this.subRates.addAll(rateEntries);
    }

    public void add(RateEntry entry)
    {
        this.subRates.add(entry);
    }

    @NonNull
    @Override
    public SubRatesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        LayoutSubRateBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.layout_sub_rate, viewGroup, false);
        return new SubRatesViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SubRatesViewHolder subRatesViewHolder, int i)
    {
        subRatesViewHolder.binding.setRate(subRates.get(i));
        // Forces the row's bindings to refresh, since recycled holders may still show an earlier
        // rate.
        subRatesViewHolder.binding.invalidateAll();
    }

    @Override
    public int getItemCount()
    {
        return subRates.size();
    }
}
