/*
 * Lists a contact's phone numbers in a RecyclerView, binding each ContactPhone into a data-bound
 * row. When isSingleTime is false, the row fills a spinner with the number's zone names. Picking
 * entry 0 removes the stored default time zone through ContactUtils. Picking any other entry
 * stores the full zone name behind that display name as the number's default. The row is then
 * rebound.
 */
package main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import main.ContactUtils;
import main.R;
import main.databinding.LayoutContactInfoContactNumerBinding;
import main.objects.ContactEntry;

public class ContactInfoNumbersListAdapter extends RecyclerView.Adapter<ContactInfoNumbersListAdapter.ContactInfoContactNumberViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    public List<ContactEntry.ContactPhone> numbers;

    public ContactInfoNumbersListAdapter(List<ContactEntry.ContactPhone> numbers) {
        this.numbers = numbers;
    }

    @NonNull
    @Override
    public ContactInfoContactNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutContactInfoContactNumerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_contact_info_contact_numer, parent, false);
        return new ContactInfoContactNumberViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ContactInfoContactNumberViewHolder holder, int position) {
        holder.setNumber(numbers.get(position), holder.binding.getRoot().getContext());
    }

    @Override
    public int getItemCount() {
        return numbers == null ? 0 : numbers.size();
    }

    public class ContactInfoContactNumberViewHolder extends RecyclerView.ViewHolder {

        private LayoutContactInfoContactNumerBinding binding;
        Spinner timeZoneSpinner;

        public ContactInfoContactNumberViewHolder(LayoutContactInfoContactNumerBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
            timeZoneSpinner = binding.spinnerSelectZone;
        }

        /**
         * The binding gets its number and context first, because the spinner listener below reads
         * the number back from the binding.
         */
        public void setNumber(ContactEntry.ContactPhone p, Context context) {
            binding.setNumber(p);
            binding.setContext(context);

            if (!p.isSingleTime(context)) {
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context, R.layout.spinner_time_zone_layout, p.getZonesAsArray());
                adapter.setDropDownViewResource(R.layout.spinner_time_zone_layout);

                timeZoneSpinner.setAdapter(adapter);
                // The preselected index comes from the number, and index 0 stands for "no stored
                // default", as the listener below treats it.
                timeZoneSpinner.setSelection(p.getCurrentSelectedIndex());

                timeZoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the number from the binding, which setNumber last set for this
                        // row.
                        ContactEntry.ContactPhone number = binding.getNumber();
                        // Index 0 clears the stored default. Any other index maps the shown
                        // display name back to a full zone name and saves it against this number.
                        if (position != 0) {
                            ContactUtils.setContactDefaultTimeZone(number.getNumber(), number.getFullTimeZoneNameForDisplayName((String) parent.getAdapter().getItem(position)));
                        } else {
                            ContactUtils.removeContactDefaultTimeZone(number.getNumber());
                        }

                        // Re-evaluates the row's bindings so it reflects the newly stored default
                        // zone.
                        binding.invalidateAll();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
            }

            // Forces every binding expression to re-evaluate with the new number and context.
            binding.invalidateAll();
        }
    }
}
