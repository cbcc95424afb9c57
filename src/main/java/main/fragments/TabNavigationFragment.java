package main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import main.R;
import main.activities.MainActivity;
import main.enums.NavigationPage;
import main.widgets.NavigationTab;

/**
 * The main screen's tab host (R.id.tabBar in main_new): a content pane above a bar of tabs. Each
 * page is a fresh child fragment put into the pane.
 */
public class TabNavigationFragment extends Fragment implements View.OnClickListener {

    private NavigationPage currentPage = NavigationPage.KEYPAD;
    private NavigationTab keypadTab;
    private NavigationTab recentsTab;
    private NavigationTab contactsTab;
    private NavigationTab ratesTab;
    private NavigationTab accountTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_navigation, container, false);
        keypadTab = rootView.findViewById(R.id.tab_keypad);
        recentsTab = rootView.findViewById(R.id.tab_recents);
        contactsTab = rootView.findViewById(R.id.tab_contacts);
        ratesTab = rootView.findViewById(R.id.tab_rates);
        accountTab = rootView.findViewById(R.id.tab_account);
        for (NavigationTab tab : new NavigationTab[]{keypadTab, recentsTab, contactsTab, ratesTab, accountTab}) {
            tab.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // main_new's root DrawerLayout holds this fragment's view.
        ((MainActivity) getActivity()).navDrawer = (DrawerLayout) getView().getParent();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_recents) {
            switchContentPaneInitial(NavigationPage.RECENTS);
        } else if (id == R.id.tab_contacts) {
            switchContentPaneInitial(NavigationPage.CONTACTS);
        } else if (id == R.id.tab_rates) {
            switchContentPaneInitial(NavigationPage.RATES);
        } else if (id == R.id.tab_account) {
            switchContentPaneInitial(NavigationPage.ACCOUNT);
        } else {
            switchContentPaneInitial(NavigationPage.KEYPAD);
        }
    }

    /**
     * Shows the page in the content pane and selects its tab. Pages without a screen of their own
     * (SETTINGS, SUPPORT) show the keypad, as NavigationPage maps unknown pages.
     */
    public void switchContentPaneInitial(NavigationPage page) {
        Fragment content;
        switch (page) {
            case RECENTS:
                content = RecentsFragment.newInstance();
                break;
            case CONTACTS:
                content = ContactsFragment.newInstance();
                break;
            case RATES:
                content = RatesFragment.newInstance();
                break;
            case ACCOUNT:
                content = AccountsFragment.newInstance();
                break;
            case HELP:
                content = HelpFragment.newInstance();
                break;
            case ABOUT:
                content = AboutFragment.newInstance();
                break;
            default:
                page = NavigationPage.KEYPAD;
                content = DialerFragment.newInstance();
        }
        currentPage = page;

        keypadTab.setSelected(page == NavigationPage.KEYPAD);
        recentsTab.setSelected(page == NavigationPage.RECENTS);
        contactsTab.setSelected(page == NavigationPage.CONTACTS);
        ratesTab.setSelected(page == NavigationPage.RATES);
        accountTab.setSelected(page == NavigationPage.ACCOUNT);

        // Allows state loss: pages are also switched from tasks and deep links, which can arrive
        // after the activity saved its state.
        getChildFragmentManager().beginTransaction().replace(R.id.content_pane, content).commitAllowingStateLoss();
    }

    /**
     * The numeric type of the page shown, for NavigationPage.getTypeForInt.
     */
    public int getCurrentPage() {
        return currentPage.getNumericType();
    }

    /**
     * The account tab shows the balance (with its currency), or its name while none is known.
     */
    public void setBalance(String balance) {
        ((TextView) accountTab.findViewById(R.id.name)).setText(balance != null ? balance : getString(R.string.tab_account));
    }
}
