/*
 * Lists rate entries in destination order and filters them by a search string through Android's
 * Filter. performFiltering builds the matching subset from the full list, and publishResults swaps
 * it into ratesToDisplay and refreshes. Rows always bind from ratesToDisplay, while rates keeps
 * the full sorted set.
 */
package main.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import main.R;
import main.databinding.LayoutRateBinding;
import main.objects.RateEntry;
import main.widgets.RatesViewHolder;

public class RatesAdapter extends RecyclerView.Adapter<RatesViewHolder> implements Filterable {
    ArrayList<RateEntry> rates;
    ArrayList<RateEntry> ratesToDisplay;

    public RatesAdapter(ArrayList<RateEntry> rates) {
        this.rates = rates;
        // Sorts the caller's list in place, and the display copy below starts out in that sorted
        // order.
        Collections.sort(this.rates, (r1, r2) -> r1.getDestination().compareTo(r2.getDestination()));
        ratesToDisplay = new ArrayList<>(this.rates);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<RateEntry> result;
                // An empty query brings back the full list.
                if (charString.isEmpty()) {
                    result = rates;
                } else {
                    ArrayList<RateEntry> entriesFiltered = new ArrayList<>();
                    for (RateEntry entry : rates) {
                        // Case-insensitive substring match on destination or country code, e.g.
                        // "ger" matches a destination "Germany"; matches keep the sorted order.
                        if (entry.getDestination().toLowerCase().contains(charString.toLowerCase()) || entry.getCountryCode().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            entriesFiltered.add(entry);
                        }
                    }
                    result = entriesFiltered;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after filtering, so the list swap and the refresh happen
                // together.
                ratesToDisplay = (ArrayList<RateEntry>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public RatesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutRateBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.layout_rate, viewGroup, false);
        return new RatesViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RatesViewHolder ratesViewHolder, int i) {
        ratesViewHolder.setRate(ratesToDisplay.get(i));
    }

    @Override
    public int getItemCount() {
        return ratesToDisplay.size();
    }
}
