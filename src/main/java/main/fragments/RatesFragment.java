/*
 * Shows call rates as a list grouped by country. onCreateView loads every destination from
 * CallingCardData, merges them per country code and binds the result to the RecyclerView through
 * RatesAdapter. onActivityCreated then installs the rates action bar and the search view, whose
 * typed or submitted text goes to the adapter's filter. loadRates runs first, so the adapter
 * normally exists by the time search is wired.
 */
package main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import main.R;
import main.activities.MainActivity;
import main.adapters.RatesAdapter;
import main.data.CallingCardData;
import main.objects.RateEntry;

public class RatesFragment extends BaseFragment {

    RecyclerView rcvRates;

    public static RatesFragment newInstance() {
        return new RatesFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        loadRates();
        return rootView;
    }

    private void loadRates() {
        rcvRates = rootView.findViewById(R.id.rcv_rates);
        List<RateEntry> rates = new CallingCardData(getActivity()).getDestinations();
        ratesAdapter = new RatesAdapter(combineRates(rates));
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rcvRates.setLayoutManager(llm);
        rcvRates.setAdapter(ratesAdapter);
    }

    /**
     * Entries whose root is "1" (any case) head their country code; only the first head per code
     * is kept and later ones are dropped. Other entries join their code's head as sub-rates, and
     * those seen before their head are queued and attached in a second pass, where a code with no
     * head makes requireNonNull throw. Example: [B(44), A(44, root), C(33, root)] queues B, then
     * adds it under A, returning A and C. Order follows the HashMap, not the input.
     */
    private ArrayList<RateEntry> combineRates(List<RateEntry> destinations) {
        HashMap<String, RateEntry> keyMap = new HashMap<>();
        LinkedList<RateEntry> availabledRates = new LinkedList<>();

        for (RateEntry entry : destinations) {
            if (entry.getRoot().equalsIgnoreCase("1") && !keyMap.containsKey(entry.getCountryCode()))
                keyMap.put(entry.getCountryCode(), entry);
            else if(!entry.getRoot().equalsIgnoreCase("1")) {
                if (keyMap.containsKey(entry.getCountryCode())) {
                    keyMap.get(entry.getCountryCode()).addSubRate(entry);
                }
                else
                    availabledRates.add(entry);
            }
        }

        for (RateEntry a : availabledRates) {
            Objects.requireNonNull(keyMap.get(a.getCountryCode())).addSubRate(a);
        }

        return new ArrayList<RateEntry>(keyMap.values());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        setCustomActionBar();
        setupSearch();

    }

    RatesAdapter ratesAdapter;
    SearchView svRates;

    private void setupSearch() {

        svRates = rootView.findViewById(R.id.sv_rates);
        // A click on the collapsed search view expands it for typing.
        svRates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                svRates.setIconified(false);
            }
        });
        svRates.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (ratesAdapter != null)
                    ratesAdapter.getFilter().filter(query);
                // Submitting filters as typing does, then takes focus off the search field.
                svRates.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (ratesAdapter != null)
                    ratesAdapter.getFilter().filter(newText);
                return true;
            }
        });

    }

    private void setCustomActionBar() {
        View crLayout = getLayoutInflater().inflate(R.layout.custom_actionbar_rates, null);
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setCustomActionBar(crLayout);
    }

    @Override
    protected int getHelpMessage() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rates;
    }

    @Override
    protected int getTitleResourceId() {
        return 0;
    }
}
