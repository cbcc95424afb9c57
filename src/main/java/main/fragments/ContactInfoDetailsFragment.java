package main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import main.adapters.ContactInfoNumbersListAdapter;
import main.objects.ContactEntry;

/**
 * Details page of the contact screen: the contact's phone numbers.
 */
public class ContactInfoDetailsFragment extends Fragment {

    private List<ContactEntry.ContactPhone> numbers;
    private ContactInfoNumbersListAdapter adapter;

    /**
     * Used when the system recreates the page; it shows no numbers until updateNumbers.
     */
    public ContactInfoDetailsFragment() {
    }

    /**
     * A null list shows no numbers.
     */
    public ContactInfoDetailsFragment(List<ContactEntry.ContactPhone> numbers) {
        this.numbers = numbers;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new ContactInfoNumbersListAdapter(numbers);
        list.setAdapter(adapter);
        return list;
    }

    /**
     * May be called before the view exists; the list then starts with these numbers.
     */
    public void updateNumbers(List<ContactEntry.ContactPhone> numbers) {
        this.numbers = numbers;
        if (adapter != null) {
            adapter.numbers = numbers;
            adapter.notifyDataSetChanged();
        }
    }
}
