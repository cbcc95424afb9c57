/*
 * Backs an auto-complete contact search. ListFilter filters the full list numbers, and
 * publishResults swaps the matches into filteredNumbers, which the count, item and view lookups
 * read. When the typed text is only digits and '+', a synthetic suggestion carrying the raw text
 * as its name is put first. Text of two characters or fewer yields no results, and the previous
 * list stays shown.
 */
package main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.databinding.DataBindingUtil;

import java.util.LinkedList;

import main.R;
import main.databinding.AutoCompleteSearchContactSuggestionBinding;
import main.objects.SuggestionNumber;

public class ContactSuggestionAdapter extends ArrayAdapter<SuggestionNumber> {

    public Context context;
    /**
     * numbers is the full source. filteredNumbers is what the dropdown shows, and it starts as a
     * copy of numbers.
     */
    public LinkedList<SuggestionNumber> numbers, filteredNumbers;
    public ListFilter filter = new ListFilter();
    public CharSequence lastText;

    public ContactSuggestionAdapter(Context context, int resource, LinkedList<SuggestionNumber> numbers) {
        super(context, resource);
        this.numbers = numbers;
        this.filteredNumbers = new LinkedList<>(numbers);
        this.context = context;
    }

    @Override
    public int getCount() {
        return filteredNumbers.size();
    }

    /**
     * Out-of-range positions return null instead of throwing.
     */
    @Override
    public SuggestionNumber getItem(int position) {
        try {
            return filteredNumbers.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A fresh row is inflated on every call, and convertView is not reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AutoCompleteSearchContactSuggestionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.auto_complete_search_contact_suggestion, parent, false);

        binding.setContext(context);
        binding.setData(filteredNumbers.get(position));

        binding.invalidateAll();

        return binding.getRoot();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public class ListFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            // Returning null makes publishResults keep the current filteredNumbers. For example,
            // typing "07" leaves the old suggestions in place.
            if (text == null || text.toString().length() <= 2) {
                return null;
            }
            lastText = text;

            FilterResults results = new FilterResults();

            // Removes from a copy so the original can be iterated safely while non-matches are
            // dropped.
            LinkedList<SuggestionNumber> allNumbers = new LinkedList<>(numbers);
            for (SuggestionNumber n : numbers) {
                if (!n.isMatch(text)) allNumbers.remove(n);
            }

            // For example, "+4412" passes maybeNumber and becomes the first suggestion, with that
            // text as its name and null number, avatar and type.
            if (maybeNumber(text)) {
                SuggestionNumber n = new SuggestionNumber();
                n.setNumber(null);
                n.setName(text.toString());
                n.setAvatarUrl(null);
                n.setType(null);
                allNumbers.addFirst(n);
            }

            results.values = allNumbers;
            results.count = allNumbers.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (results == null || results.values == null) return;

            filteredNumbers= (LinkedList<SuggestionNumber>) results.values;
            if (filteredNumbers == null) {
                filteredNumbers= new LinkedList<>();
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Replaces the source and empties the shown list, so suggestions reappear only after the next
     * filtering pass.
     */
    public void setNumbers(LinkedList<SuggestionNumber> numbers) {
        this.numbers = numbers;
        this.filteredNumbers = new LinkedList<>();
        notifyDataSetChanged();
    }

    /**
     * True when every character is a digit or '+'. For example, "12a" fails at 'a'.
     */
    private boolean maybeNumber(CharSequence text) {
        for (char c : text.toString().toCharArray()) {
            if (!Character.isDigit(c) && c != '+') return false;
        }

        return true;
    }
}
