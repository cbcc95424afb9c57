/*
 * Lists contacts in a RecyclerView so the user can pick one. The constructor keeps each non-null
 * entry that has at least one phone number accepted by the optional InitialContactFilter, then
 * copies that set into contactsOriginal. getFilter narrows the shown list by a text query through
 * ContactEntry.filterMatch, always searching contactsOriginal and replacing contacts. Tapping a
 * row hands the contact bound to that row to the callback.
 */
package main.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import main.R;
import main.databinding.LayoutSingleContactSelectContactViewBinding;
import main.objects.ContactEntry;

public class SelectSingleContactContactsAdapter extends RecyclerView.Adapter<SelectSingleContactContactsAdapter.SingleContactViewHolder> implements Filterable
{
	List<ContactEntry> contacts = new ArrayList<>();
	List<ContactEntry> contactsOriginal;
	SelectSingleContactCallback callback;

	public SelectSingleContactContactsAdapter(List<ContactEntry> contactEntries, SelectSingleContactCallback callback, Activity activity, InitialContactFilter filter)
	{
		for(ContactEntry entry : contactEntries)
		{
			if(entry == null || entry.getNumbers() == null)
				continue;

			// keep the entry if at least one of its numbers passes the filter
			for(ContactEntry.ContactPhone phone : entry.getNumbers())
			{
				// A null filter accepts every phone. With numbers [a, b], where a is rejected and
				// b accepted, the entry is added once at b.
				if(filter != null && !filter.accepts(phone))
					continue;

				contacts.add(entry);
				// Stops after the first accepted number so an entry with several accepted numbers
				// is not listed twice.
				break;
			}
		}

		// A separate copy, so every search starts from the full constructor set and not from the
		// previous search's narrowed result.
		contactsOriginal = new ArrayList<>(this.contacts);

		this.callback = callback;
	}

	@Override
	public Filter getFilter()
	{
		return new Filter()
		{
			@Override
			protected FilterResults performFiltering(CharSequence charSequence)
			{
				String query = charSequence.toString();

				List<ContactEntry> result;
				// An empty query restores the full list; the result is contactsOriginal itself,
				// not a copy.
				if(query.isEmpty())
					result = contactsOriginal;
				else
				{
					ArrayList<ContactEntry> contacts2 = new ArrayList<>();
					for(ContactEntry entry : contactsOriginal)
					{
						if(entry.filterMatch(query))
							contacts2.add(entry);
					}

					result = contacts2;
				}

				FilterResults filterResults = new FilterResults();
				filterResults.values = result;
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults)
			{
				// Both branches of performFiltering produce an ArrayList, so this cast holds.
				contacts = (ArrayList<ContactEntry>) filterResults.values;
				notifyDataSetChanged();
			}
		};
	}

	@NonNull
	@Override
	public SingleContactViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
	{
		LayoutSingleContactSelectContactViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.layout_single_contact_select_contact_view, viewGroup, false);
		return new SingleContactViewHolder(binding);
	}

	@Override
	public void onBindViewHolder(@NonNull SingleContactViewHolder singleContactViewHolder, int i)
	{
		singleContactViewHolder.setData(contacts.get(i));
		singleContactViewHolder.binding.getRoot().setOnClickListener(view ->
		{
			// Reads the contact from the binding, so the callback gets whatever entry this
			// recycled holder shows when tapped.
			if(callback != null)
				callback.onSelect(singleContactViewHolder.binding.getContact());
		});
	}

	@Override
	public int getItemCount()
	{
		return contacts.size();
	}

	public interface SelectSingleContactCallback
	{
		void onSelect(ContactEntry entry);
	}

	public interface InitialContactFilter
	{
		boolean accepts(ContactEntry.ContactPhone phone);
	}

	public class SingleContactViewHolder extends RecyclerView.ViewHolder
	{
		LayoutSingleContactSelectContactViewBinding binding;

		public SingleContactViewHolder(@NonNull LayoutSingleContactSelectContactViewBinding binding)
		{
			super(binding.getRoot());
			this.binding = binding;
		}

		public void setData(ContactEntry entry)
		{
			binding.setContact(entry);
			// Forces every binding expression to refresh for the newly set contact.
			binding.invalidateAll();
		}
	}
}
