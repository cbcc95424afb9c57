/*
 * Shows a contact's phone numbers as data-bound rows and reports the tapped number to the
 * OnItemClick listener. Each row's click handler is set once, when the row is created, and reads
 * whatever number its binding holds at tap time. onBindViewHolder's setData keeps that number in
 * step as rows are recycled.
 */
package main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import main.R;
import main.databinding.LayoutContactSelectNumberBinding;
import main.objects.ContactEntry;

public class SelectNumberForContactListAdapter extends RecyclerView.Adapter<SelectNumberForContactListAdapter.NumberForContactListViewHolder> {
    List<ContactEntry.ContactPhone> numbers;
    OnItemClick listener;

    public SelectNumberForContactListAdapter(List<ContactEntry.ContactPhone> numbers, OnItemClick listener) {
        this.numbers = numbers;
        this.listener = listener;
    }

    @NonNull
    @Override
    public NumberForContactListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutContactSelectNumberBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.layout_contact_select_number, viewGroup, false);
        // Reads the number when the tap happens rather than capturing it here, so a recycled row
        // reports the number it now shows; with a null listener taps do nothing.
        binding.getRoot().setOnClickListener(view -> {
            if (listener != null) listener.onItemClick(binding.getNumber());
        });
        return new NumberForContactListViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull NumberForContactListViewHolder numberForContactListViewHolder, int i) {
        numberForContactListViewHolder.setData(numberForContactListViewHolder.binding.getRoot().getContext(), numbers.get(i));
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    public class NumberForContactListViewHolder extends RecyclerView.ViewHolder {
        private LayoutContactSelectNumberBinding binding;

        public NumberForContactListViewHolder(@NonNull LayoutContactSelectNumberBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setData(Context context, ContactEntry.ContactPhone number) {
            binding.setNumber(number);
            binding.setContext(context);
            // Forces the binding to re-evaluate every expression with the new number and context.
            binding.invalidateAll();
        }
    }

    public interface OnItemClick{
        void onItemClick(ContactEntry.ContactPhone number);
    }
}
