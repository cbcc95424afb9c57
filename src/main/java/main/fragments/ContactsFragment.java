/*
 * Shows the device's phone contacts in a searchable list with favourites pinned to the top, and
 * opens a detail screen when a contact is tapped. onCreateView builds the views, wires the
 * listeners and fills the list from whatever was loaded before. onResume then decides whether to
 * reload: with READ_CONTACTS granted, a background task reads phone rows, merges them per lookup
 * key, sorts them by name and stores them in a static list. updateVisibleContacts rebuilds the
 * adapter's list from that full list using the current search text and the stored favourite flags,
 * keeping the scroll position, and every search change and submit goes through it.
 */
package main.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import main.R;
import main.Settings;
import main.activities.ContactInfoActivity;
import main.activities.MainActivity;
import main.adapters.ContactsArrayAdapter;
import main.data.SyncedContactData;
import main.utils.CrashlyticsDataUtil;
import main.utils.PermissionUtils;
import main.widgets.ListViewLoadingView;

public class ContactsFragment extends BaseFragment implements SearchView.OnQueryTextListener {

    public static final String CONTACTS_UPDATED_BRDCST = "com.example.activities.contacts.updated";

    /**
     * Request code for the system insert-contact screen; the list is refreshed on return because
     * the sync flag is set before launching and checked in onResume.
     */
    public static final int OPEN_ADD_CONTACT = 1001;
    final int ADD_CONTACT_ID = 999;
    final int PERMISSION_REQUEST_READ_CONTACTS = 888;

    /**
     * Static, so the last loaded result outlives this fragment instance; a recreated fragment
     * shows it at once in onCreateView, before any new load finishes.
     */
    private static List<SyncedContactData> fullSyncList;
    /**
     * The adapter holds this same list object, so it must be cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<SyncedContactData> adapterSyncList;
    private ContactsArrayAdapter adapter = null;
    private ListView contactList;
    private TextView contactPermissionRational;
    ImageButton btnAddContact;
    SearchView searchContacts;

    HashMap<String, Boolean> favorites = new HashMap<String, Boolean>();
    /**
     * Set on the first item tap and cleared in onResume, so further taps before the detail screen
     * appears start no extra activities.
     */
    private boolean disableClick;

    private ListViewLoadingView emptyAndLoadingScreen;
    /**
     * Forces a load on the first onResume even when no sync has been requested.
     */
    private boolean firstLoad = true;
	/**
	 * Records that the last load attempt lacked permission, so a later resume with permission now
	 * granted retries the load.
	 */
	private boolean permissionDenied = false;
    View actionBarView;

    /**
     * Empty means no filtering; every contact is shown.
     */
    String searchValue = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = super.onCreateView(inflater, container, savedInstanceState);

        initViews();

        initListeners();

        // fullSyncList is null before the first load finishes, which leaves the list empty and the
        // loading/empty view showing.
        updateVisibleContacts();

        setActionBar();

        setupSearch();
        return rootView;
    }

    private void setupSearch() {

        searchContacts = rootView.findViewById(R.id.search_contacts);

        // Lets a tap anywhere on the collapsed search view expand it, not only a tap on its icon.
        searchContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchContacts.setIconified(false);
            }
        });

        // Forwards to the fragment's own query methods but returns true so the view treats the
        // event as handled; submit also clears focus, which drops the keyboard.
        searchContacts.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                ContactsFragment.this.onQueryTextSubmit(query);
                searchContacts.clearFocus();
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                ContactsFragment.this.onQueryTextChange(newText);
                return true;
            }
        });
    }

    private void setActionBar() {
        actionBarView = getLayoutInflater().inflate(R.layout.custom_actionbar_contacts, null);
        ((MainActivity) getActivity()).setCustomActionBar(actionBarView);

        btnAddContact = actionBarView.findViewById(R.id.img_add_contact);
        btnAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashlyticsDataUtil.log("add contact contacts fragment");
                // Set before leaving so that onResume reloads the contacts when the user comes
                // back from the contacts editor.
                Settings.setContactsNeedsSync(true);
                Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                // Build.VERSION.SDK is the API level as a string, parsed here; the extra asks the
                // editor to return to this app once the contact is saved.
                if ((Integer.valueOf(Build.VERSION.SDK)).intValue() > 14) {
                    intent.putExtra("finishActivityOnSaveCompleted", true);
                }
                startActivityForResult(intent, OPEN_ADD_CONTACT);
            }
        });
    }

    public static ContactsFragment newInstance(){
        ContactsFragment fragment = new ContactsFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called; that method clears every item, so only the
        // custom action bar shows.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    private void initViews() {
        contactList = rootView.findViewById(R.id.contact_list);

        contactPermissionRational = rootView.findViewById(R.id.contactPermissionRational);
        // Tapping the rationale text opens this app's system settings page; the sync flag makes
        // onResume reload after the user returns, possibly with permission granted.
        contactPermissionRational.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Settings.setContactsNeedsSync(true);
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivityForResult(intent, PermissionUtils.PERMISSION_REQUEST_CODE);

                    }
                }
        );
        emptyAndLoadingScreen = rootView.findViewById(R.id.emptyAndLoadiingScreen);
        // The list shows this view whenever the adapter is empty; it also serves as the loading
        // indicator driven by GetContactsTask.
        contactList.setEmptyView(emptyAndLoadingScreen);
        adapterSyncList = new ArrayList<SyncedContactData>();
        adapter = new ContactsArrayAdapter(getActivity(), adapterSyncList);
        contactList.setAdapter(adapter);
        contactList.setFastScrollEnabled(true);
    }

    private void initListeners() {

        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View itemView, int position, long id) {
                if (!disableClick) {
                    disableClick = true;
                    // Reads from the adapter, so the position maps into the filtered list with
                    // favourites first, not into fullSyncList.
                    SyncedContactData selectedContact = (SyncedContactData) listView.getItemAtPosition(position);
                    viewContactInfo(selectedContact.getLookupId(), selectedContact.getLookupKey(), selectedContact.getUserName());
                }
            }
        });


        // Hides the keyboard when the user starts scrolling the list.
        contactList.setOnScrollListener(customScrollListener);


    }

    private AbsListView.OnScrollListener customScrollListener =  new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            try {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) { // This state indicates the user is scrolling, and their finger is touching the screen.
                    // Each link in the focus chain is checked for null before hiding the keyboard;
                    // any exception thrown here, such as from a detached fragment, is caught and
                    // ignored.
                    if (getActivity().getWindow() != null && getActivity().getWindow().getCurrentFocus() != null &&
                            getActivity().getWindow().getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager inputManager = (InputMethodManager)
                                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
            catch(Exception ignored){}
        }
        @Override
        public void onScroll(AbsListView view,  int firstVisibleItem,  int visibleItemCount, int totalItemCount) {}
    };

    @Override
    public void onResume() {
        super.onResume();
        disableClick = false;

        // Rechecked on every resume because the user may have changed the permission in system
        // settings meanwhile.
        if( ContextCompat.checkSelfPermission( getContext(), android.Manifest.permission.READ_CONTACTS ) == PackageManager.PERMISSION_GRANTED ){
            contactPermissionRational.setVisibility(View.GONE );
        }else{
            contactPermissionRational.setVisibility(View.VISIBLE );
        }

        // Reloads in three cases: permission was missing last time and is now granted, this is the
        // first resume, or a sync was requested. The first branch leaves the sync flag as it is.
        if( permissionDenied && ContextCompat.checkSelfPermission( getContext(), android.Manifest.permission.READ_CONTACTS )
                == PackageManager.PERMISSION_GRANTED ) {
            getContacts();
        }else if (firstLoad || Settings.getContactsNeedsSync()) {
            getContacts();
            // Cleared right after starting the load so later resumes do not reload again.
            Settings.setContactsNeedsSync(false);
        }
        firstLoad = false;
    }

    private void getContacts() {

		// With permission the load runs in the background; otherwise it asks for read and write
		// access and continues in onRequestPermissionsResult.
		if ( ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_CONTACTS ) == PackageManager.PERMISSION_GRANTED ) {
			permissionDenied = false;
			contactPermissionRational.setVisibility( View.GONE);
			new GetContactsTask(getActivity()).execute();
		}else{
			permissionDenied = true;
			requestPermissions( new String[]{ android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS }, PERMISSION_REQUEST_READ_CONTACTS );
		}

    }

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_READ_CONTACTS:
				// Only the first result, READ_CONTACTS by the order of the request, decides; a
				// granted answer goes back through getContacts, which now starts the task.
				if ( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ){
					getContacts();
				}else{
					contactPermissionRational.setVisibility( View.VISIBLE );
				}
				return;
		}
	}

    /**
     * onPreExecute shows the loading state on the UI thread, doInBackground reads and sorts off
     * it, and onPostExecute publishes the result and refilters. The context given at creation is
     * the one used for the query.
     */
    private class GetContactsTask extends AsyncTask<Void, Void, List<SyncedContactData>> {

        private Context context;

        GetContactsTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            emptyAndLoadingScreen.setLoading();

        }

        @Override
        protected List<SyncedContactData> doInBackground(Void... voids) {

            Map<String, SyncedContactData> contactData = getContacts();
            // The TreeMap orders entries by lookup key, so the values must be sorted again by
            // name.
            ArrayList<SyncedContactData> contacts = new ArrayList<SyncedContactData>(contactData.values());

           // compareToIgnoreCase keeps "alice" before "Zed".
           Collections.sort(contacts, (contact1, contact2) -> {
                return contact1.getUserName().compareToIgnoreCase(contact2.getUserName());
            });

            return contacts;
        }

        @Override
        public void onPostExecute(List<SyncedContactData> contacts) {

            super.onPostExecute(contacts);
            // Replaces the shared list as a whole; updateVisibleContacts then applies the current
            // search text to the new data.
            fullSyncList = contacts;

            emptyAndLoadingScreen.setLoadingFinished();
            updateVisibleContacts();
        }

        /**
         * The phone table has one row per number, so a contact with two numbers comes back as two
         * rows; rows sharing a lookup key are merged into one entry.
         */
        private Map<String, SyncedContactData> getContacts() {

            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

            final String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.DATA1,
                    ContactsContract.CommonDataKinds.Phone.DATA15
            };

            Map<String, SyncedContactData> contactList = new TreeMap<String, SyncedContactData>();
            // Rows come back in localized name order, but the merge keys on lookup key and does
            // not depend on that order.
            Cursor people = context.getContentResolver().query(uri, projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
            try {
                SyncedContactData currentData = null;
                while (people.moveToNext()) {
                    String contactLookupKey = people.getString(people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
                    // A row with no number still adds an empty string as a phone.
                    String phoneNumberString = "";
                    String phoneNumber = people.getString(people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    if( phoneNumber != null ){
                        // Strips every character except digits, '+' and '^'; for example "+1 (555)
                        // 123-4567" becomes "+15551234567".
                        phoneNumberString =  phoneNumber.replaceAll("[^+^\\d]", "");
                    }

                    String name = people.getString(people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String lookupId = people.getString(people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                    byte[] imgByte = people.getBlob(people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA15));

                    // Add the phone to the existing entry if there is one
                    if (contactList.containsKey(contactLookupKey)) {
                        currentData = contactList.get(contactLookupKey);
                        currentData.addPhone(phoneNumberString);
                    } else {
                        // Only a contact's first row sets its id, name, key and image; later rows
                        // with the same key just add their numbers.
                        currentData = new SyncedContactData(lookupId);
                        currentData.setUserName(name);
                        currentData.addPhone(phoneNumberString);
                        currentData.setLookupKey(contactLookupKey);
                        currentData.setImg(  imgByte );
                        contactList.put(contactLookupKey, currentData);
                    }
                }
            } finally {
                // Closes the cursor even if reading a row throws.
                people.close();
            }

            return contactList;
        }


    }

    /**
     * Hides the keyboard first; with nothing focused getCurrentFocus returns null and the
     * exception is caught, so the detail screen still opens.
     */
    private void viewContactInfo(String lookupId, String lookupKey, String contactName) {

        try{
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
        }
        catch(Exception e){}

        // FLAG_ACTIVITY_CLEAR_TOP means that if ContactInfoActivity is already in the task, the
        // activities above it are closed instead of another copy being stacked.
        startActivity( new Intent( getActivity(), ContactInfoActivity.class  )
                        .putExtra( "contactLookUpId", lookupId )
                        .putExtra( "contactLookUpKey", lookupKey )
                        .putExtra( "contactName", contactName )
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Update elements in the currently visible contacts.
     */
    private void updateVisibleContacts() {

        String filter = searchValue;
        // The first visible row and its pixel offset are saved before rebuilding and restored at
        // the end, so filtering keeps the view in place; row 12 scrolled 30px up gives top -30 and
        // setSelectionFromTop(12, -30).
        int index = contactList.getFirstVisiblePosition();
        View v = contactList.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();
        adapterSyncList.clear();


        if (fullSyncList != null && fullSyncList.size()> 0) {
            for (SyncedContactData contact : fullSyncList) {
                // Stored favourites are matched by contact id as a string. Each favourite is inserted at
                // index 0, so favourites end up above everyone else in reverse name order: with
                // sorted A, B (fave), C (fave) the list becomes C, B, A.
                boolean isDisplayed = TextUtils.isEmpty(filter) || contact.getUserName().toLowerCase().contains(filter.toLowerCase());
                // The favourite flag is refreshed on every rebuild for all contacts, hidden ones
                // included.
                contact.setFave(Settings.isFavorite( contact.getLookupId() + "" ));

                if ( isDisplayed ) {
                    if ( !contact.isFave() ) {
                        adapterSyncList.add(contact);
                    } else {
                        adapterSyncList.add(0, contact);
                    }
                }
            }
        }

        // Called here as well as in the task, so the empty view leaves its loading state even when
        // this runs without a load.
        emptyAndLoadingScreen.setLoadingFinished();
        adapter.notifyDataSetChanged();

        contactList.setSelectionFromTop(index, top);
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Submit and text change filter the same way; the inner listener in setupSearch decides
        // what the search view gets back.
        searchValue = newText;
        updateVisibleContacts();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchValue = newText;
        updateVisibleContacts();
        return false;
    }

    @Override
    protected int getHelpMessage() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.contacts;
    }
    @Override
    protected int getTitleResourceId() {
        return R.string.contacts;
    }

    /**
     * An inner class, so it can reach the fragment's getActivity to get the input method service.
     */
    public class ContactsSearchView extends SearchView {
        public ContactsSearchView(Context context) {
            super(context);
        }
        // Hides the keyboard when the search view is collapsed.
        @Override
        public void onActionViewCollapsed() {

            // The keyboard is hidden before the superclass collapses the view; this assumes a
            // focused view exists, since getCurrentFocus can return null.
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);

            super.onActionViewCollapsed();
        }
    }
}
