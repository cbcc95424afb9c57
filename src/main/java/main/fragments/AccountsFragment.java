/*
 * Builds the account screen. The base class inflates R.layout.account. onCreateView records the
 * static instance, installs a custom action bar and builds the favorites list. onActivityCreated,
 * which runs after rootView exists, fills CLI, expiry and balance from Settings, wires click
 * listeners and loads a Pulsate feed. onResume rebuilds favorites, so the list follows changes to
 * stored favorites. The favorites section only appears with READ_CONTACTS granted.
 */
package main.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import main.ContactUtils;
import main.R;
import main.Settings;
import main.activities.ContactInfoActivity;
import main.activities.HelpAndSupportActivity;
import main.activities.MainActivity;
import main.activities.MyDetailsActivity;
import main.activities.WebViewActivity;
import main.adapters.PulsateCardAdapter;
import main.adapters.SelectSingleContactContactsAdapter;
import main.objects.ContactEntry;
import main.utils.CrashlyticsDataUtil;
import main.utils.InviteUtils;
import main.utils.PulsateUtil;
import main.widgets.HeightLimitedRecyclerView;

/**
 * Accounts page fragment
 */

public class AccountsFragment extends BaseFragment {

    private TextView txtBal;
    private TextView txtCli;
    private TextView txtExp;
    /**
     * Assigned only when contacts permission is granted, so other code must not assume it is set.
     */
    private HeightLimitedRecyclerView favoritesRecycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Set on every view creation. getInstance returns the latest instance while its view
        // exists, and null otherwise.
        instance = this;
        setCustomActionBar();
        setFavorites();
        return rootView;
    }

    private void setFavorites() {
        // Without READ_CONTACTS the favorites section is hidden and no contact lookups run.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            rootView.findViewById(R.id.rel_favorites).setVisibility(View.GONE);
            return;
        }
        favoritesRecycler = rootView.findViewById(R.id.rcv_favorite_contacts);

        // Caps the list at 230dp so a long favorites list cannot push the rest of the screen away.
        favoritesRecycler.setMaxHeightInDp(230);
        if (Settings.hasFavorites()) {
            rootView.findViewById(R.id.rel_favorites).setVisibility(View.VISIBLE);
            // Tapping the section header shows or hides the list, keeping the header itself
            // visible.
            rootView.findViewById(R.id.rel_favorites).setOnClickListener(view -> {
                favoritesRecycler.setVisibility(favoritesRecycler.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            });
            ArrayList<ContactEntry> favorites = new ArrayList<>();
            String[] favoritesIDList = Settings.getFavoritesIDList();
            // Adds whatever each lookup returns, one entry per stored ID, in the stored order.
            for (String contact : favoritesIDList) {
                favorites.add(ContactUtils.lookupContactViaContactIdN(getContext(), contact));
            }

            SelectSingleContactContactsAdapter favoritesAdapter = new SelectSingleContactContactsAdapter(favorites, contactEntry -> {
                // Passes the contact id as a string extra. CLEAR_TOP reuses an existing
                // ContactInfoActivity in the task rather than stacking a new one.
                startActivity(new Intent(getActivity(), ContactInfoActivity.class)
                        .putExtra("contactLookUpId", String.valueOf(contactEntry.getId()))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }, getActivity(), null);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            favoritesRecycler.setLayoutManager(layoutManager);
            favoritesRecycler.setAdapter(favoritesAdapter);
        } else {
            rootView.findViewById(R.id.rel_favorites).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // setFavorites already ran in onCreateView, so on first display it runs twice. Each run
        // builds a fresh adapter from the current favorites.
        setFavorites();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the field only if it still points here, so a newer fragment that already replaced
        // it keeps its registration.
        if (instance == this) {
            instance = null;
        }
    }

    private void setCustomActionBar() {
        // Inflated without a parent; MainActivity takes over placement via setCustomActionBar.
        View actionbarHolder = getLayoutInflater().inflate(R.layout.custom_actionbar_account, null);
        actionbarHolder.findViewById(R.id.settings_button).setOnClickListener(v -> {
            // Uses the application context, so the activity is started from outside the fragment's
            // own activity context.
            startActivity(new Intent(getActivity().getApplicationContext(), MyDetailsActivity.class));
        });
        ((MainActivity) getActivity()).setCustomActionBar(actionbarHolder);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Options are requested, but onCreateOptionsMenu clears the menu, so this screen shows no
        // items.
        setHasOptionsMenu(true);
        initializeView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    public static AccountsFragment newInstance() {

        return new AccountsFragment();
    }

    private void initializeView() {

        // Runs from onActivityCreated, after onCreateView has assigned rootView.
        txtBal = rootView.findViewById(R.id.txt_balance);
        txtCli = rootView.findViewById(R.id.txt_cli);
        txtExp = rootView.findViewById(R.id.txt_exp);

        setListeners();

        txtCli.setText(Settings.getCLI());

        Date exp = Settings.getExpiryDate();
        // Locale.US keeps the digits in "dd.MM.yyyy" fixed regardless of the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy" , Locale.US);

        txtExp.setText(exp == null ? "" : "expires " + sdf.format(exp));
        // Hides the label when there is no expiry date, since the text is then empty.
        txtExp.setVisibility(txtExp.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

        // getBalance already carries the currency symbol.
        txtBal.setText(Settings.getBalance());
        initPulsateFeed();
    }

    private void initPulsateFeed() {
        RecyclerView recyclerView = rootView.findViewById(R.id.rcv_pulsate_feed);
        // The adapter and layout manager are installed in doOnNext. The subscribe call only starts
        // the stream, and its handlers, like doOnError, ignore every value and error, so a failed
        // feed leaves the list empty.
        PulsateUtil.getInstance().getFeed().doOnNext(feed -> {
            PulsateCardAdapter adapter = new PulsateCardAdapter(feed);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }).doOnError(throwable -> {
        }).subscribe(feed -> {
        }, throwable -> {
        });
    }

    private void setListeners() {

        rootView.findViewById(R.id.rel_invite_friends).setOnClickListener(v -> {
            CrashlyticsDataUtil.log("on invite friends click account fragment");
            InviteUtils.StartInvite(getContext());
        });

        rootView.findViewById(R.id.imgbtn_add_cred).setOnClickListener(v -> {
            CrashlyticsDataUtil.log("add credit button click account fragment");
            // Opens the top-up link from Settings in WebViewActivity with the fixed title "Topup".
            WebViewActivity.StartWebViewActivity(getContext(), Settings.getTopupLink(), "Topup");
        });

        rootView.findViewById(R.id.rel_support).setOnClickListener(v -> {
            CrashlyticsDataUtil.log("on support click account fragment");
            // Starts help and support through the host activity rather than the fragment.
            getActivity().startActivity(new Intent(getContext(), HelpAndSupportActivity.class));
        });
    }

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getHelpMessage() {
        // Zero here, with 0 from getTitleResourceId, makes generateHelpTitle return only the help
        // string.
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account;
    }

    /**
     * Static, so it outlives the fragment. onDestroyView resets it to avoid handing out a fragment
     * without a view.
     */
    private static AccountsFragment instance;

    public static AccountsFragment getInstance() {
        return instance;
    }
}
