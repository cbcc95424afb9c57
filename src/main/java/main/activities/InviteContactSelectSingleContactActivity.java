/*
 * Lists the device contacts so the user can pick one and invite it through one of its mobile
 * numbers. Loading goes through getContacts, which requests READ_CONTACTS when it is missing and
 * otherwise subscribes to ContactUtils.GetContactsObserver off the main thread, rebuilding the
 * list adapter and search for each list emitted. onResume decides when to reload: on the first
 * show, on return after a denial that has since been granted, or when another screen has set the
 * contacts sync flag in Settings. While permission is missing, a rationale text is shown that
 * opens the app's system settings page.
 */
package main.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import main.ContactUtils;
import main.R;
import main.Settings;
import main.adapters.SelectSingleContactContactsAdapter;
import main.objects.ContactEntry;
import main.utils.PermissionUtils;
import main.utils.PopupUtils;
import main.utils.RateUtils;

public class InviteContactSelectSingleContactActivity extends BaseActivity {

    final int PERMISSION_REQUEST_READ_CONTACTS = 888;
    /**
     * Set when getContacts has to ask for permission. It lets onResume reload once the user grants
     * access, for example from system settings.
     */
    private boolean permissionDenied = false;

    SelectSingleContactContactsAdapter adapter;
    SearchView searchContacts;
    /**
     * True only until the first onResume, which uses it to force the initial load.
     */
    boolean firstLoad = true;
    TextView contactPermissionRational;
    /**
     * The current contact-load subscription. It is disposed before a new load starts and in
     * onDestroy, so an older load cannot replace the list or touch a destroyed activity.
     */
    private Disposable contactsDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_single_contact);
        setCustomActionBar();

        contactPermissionRational = findViewById(R.id.contactPermissionRational);
        contactPermissionRational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before leaving for system settings so that onResume reloads the
                // list on return; the result code itself is not handled in this class.
                Settings.setContactsNeedsSync(true);
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, PermissionUtils.PERMISSION_REQUEST_CODE);
            }
        });
    }

    /**
     * Called from setContactsList after the adapter exists, because both listeners filter through
     * it; every reload registers them again on the new adapter.
     */
    private void setupSearch() {
        searchContacts = findViewById(R.id.search_contacts);

        searchContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchContacts.setIconified(false);
            }
        });

        searchContacts.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                // Clearing focus on submit dismisses the keyboard, while the query text is kept.
                searchContacts.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            contactPermissionRational.setVisibility(View.GONE);
        } else {
            contactPermissionRational.setVisibility(View.VISIBLE);
        }

        // This branch is checked first, and the sync flag is cleared only in the else branch.
        // Example: on the first resume with no permission, the firstLoad branch runs, getContacts
        // requests access, permissionDenied becomes true and the flag is cleared.
        if (permissionDenied && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            //If the user comes back from permissions denied... rebuild the contacts
            getContacts();
        } else if (firstLoad || Settings.getContactsNeedsSync()) {
            getContacts();
            Settings.setContactsNeedsSync(false);
        }

        // Cleared on every resume, whichever branch ran.
        firstLoad = false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_READ_CONTACTS:
                // Only grantResults[0], the READ_CONTACTS result, is checked; the WRITE_CONTACTS
                // result has no effect.
                if (grantResults.length > 0) {
                    // Only the first result, READ_CONTACTS, decides the outcome; a grant reloads
                    // the list, and a denial or a cancelled request shows the rationale text.
                    int PermissionResult = grantResults[0];
                    //If a Good response has been resolved reload the contacts
                    if (PermissionResult == PackageManager.PERMISSION_GRANTED) {
                        getContacts();
                    } else {
                        contactPermissionRational.setVisibility(View.VISIBLE);
                    }
                } else {
                    // If request is cancelled, the result arrays are empty.
                    contactPermissionRational.setVisibility(View.VISIBLE);
                }
                return;

        }
    }

    private void getContacts() {
        // The spinner is shown first and hidden again by the permission branch, by the first
        // emitted list, or by an error.
        findViewById(R.id.img_loading).setVisibility(View.VISIBLE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            permissionDenied = true;
            findViewById(R.id.img_loading).setVisibility(View.INVISIBLE);
            // Asks for both READ_CONTACTS and WRITE_CONTACTS; the answer arrives in
            // onRequestPermissionsResult, which calls this method again when access is granted.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, PERMISSION_REQUEST_READ_CONTACTS);
            return;
        }
        permissionDenied = false;
        contactPermissionRational.setVisibility(View.GONE);

        if (contactsDisposable != null) {
            contactsDisposable.dispose();
        }
        // Queries on the io scheduler and delivers lists on the main thread. Errors are handled in
        // doOnError, and the empty error consumer in subscribe stops RxJava from raising an
        // unhandled-error exception.
        contactsDisposable = ContactUtils.GetContactsObserver(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::setContactsList)
                .doOnError((error) -> {
                    findViewById(R.id.img_loading).setVisibility(View.INVISIBLE);
                })
                .doOnComplete(() -> {
                })
                .subscribe(entries -> {
                }, error -> {
                });
    }

    private void setContactsList(List<ContactEntry> contactEntries) {
        findViewById(R.id.img_loading).setVisibility(View.INVISIBLE);
        RecyclerView recyclerView = findViewById(R.id.rcv_contacts);
        // A new adapter is built for each list emitted. Tapping a contact opens a number picker
        // limited to mobile numbers, then an invite confirmation for the trimmed number, whose
        // result is ignored. The adapter is also given the same mobile-number test for each phone.
        adapter = new SelectSingleContactContactsAdapter(contactEntries,
                contact ->
                        PopupUtils.ShowPopupToSelectNumber(this, contact, (number) -> RateUtils.isMobileNumber(this, number))
                                .doOnNext(phone -> PopupUtils.ShowConfirmInvitePopup(this, phone.getNumberTrimmed())
                                        .doOnNext((result) -> {
                                        }).subscribe(result -> {}, error -> {})).subscribe(),
                this,
                phone -> RateUtils.isMobileNumber(this, phone.getNumber()));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        setupSearch();
    }

    @Override
    protected void onDestroy() {
        if (contactsDisposable != null) {
            contactsDisposable.dispose();
        }
        super.onDestroy();
    }

    private void setCustomActionBar() {
        LayoutInflater mInflater = getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.custom_action_bar_select_single_contact, null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        Toolbar parent = (Toolbar) mCustomView.getParent();
        // Removes the toolbar's default start inset so the custom bar fills its full width.
        parent.setContentInsetsAbsolute(0, 0);

        mCustomView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
