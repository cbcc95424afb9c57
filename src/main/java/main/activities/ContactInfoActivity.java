/*
 * Shows one contact's details in a tabbed pager and lets the user edit it, mark it as a favourite,
 * text it or invite it. onCreate builds the ContactEntry either from a bare number passed as
 * "nonContactCli" or by looking up "contactLookUpId", and it finishes if that lookup returns null.
 * The same entry is held in currentContact, bound to the layout and handed to
 * ContactInfoFragmentsAdapter. onResume reloads the entry by id and pushes the fresh copy into
 * both, so changes made in the system contact editor appear on return. Entries with id 0 are not
 * reloaded.
 */
package main.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.squareup.picasso.Picasso;

import main.CallingCardApplication;
import main.ContactUtils;
import main.R;
import main.Settings;
import main.adapters.ContactInfoFragmentsAdapter;
import main.databinding.ContactInfoPtBinding;
import main.objects.ContactEntry;
import main.utils.CircleTransform;
import main.utils.InviteUtils;
import main.utils.PermissionUtils;
import main.utils.PopupUtils;
import main.utils.RateUtils;
import main.utils.Utils;

public class ContactInfoActivity extends BaseActivity {
    ContactInfoPtBinding binding;
    /**
     * Results that arrive with this request code are ignored by onRequestPermissionsResult.
     */
    final int PERMISSION_REQUEST_READ_CONTACTS = 888;
    ContactInfoFragmentsAdapter fragmentsAdapter;
    /**
     * Null until onCreate resolves it, and replaced on each onResume reload. The adapter keeps its
     * own reference, which must be swapped too, as onResume does.
     */
    ContactEntry currentContact = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.contact_info_pt);
        binding.setActivity(this);

        // The "nonContactCli" extra takes precedence; the lookup id extra is read only when it is
        // absent.
        if (getIntent().hasExtra("nonContactCli")) {
            currentContact = ContactEntry.CreateNonContactContactFromCli(getIntent().getStringExtra("nonContactCli"));
        } else {
            currentContact = ContactUtils.lookupContactViaContactIdN(this, getIntent().getStringExtra("contactLookUpId"));
            // When the lookup finds nothing the activity ends; the return stops the adapter and
            // binding setup below from using a null entry.
            if (currentContact == null) {
                finish();
                return;
            }
        }

        fragmentsAdapter = new ContactInfoFragmentsAdapter(getSupportFragmentManager(), getLifecycle(), currentContact);
        binding.viewPagerFragments.setAdapter(fragmentsAdapter);

        // Links tab labels to pager pages; each label comes from the adapter's getTitleFor for
        // that position.
        new TabLayoutMediator(binding.tabFragmentTabs, binding.viewPagerFragments,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        tab.setText(fragmentsAdapter.getTitleFor(position));
                    }
                }).attach();

        // Hides the keyboard on every page switch, so an input focused on one page does not keep
        // it open on the next.
        binding.viewPagerFragments.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                fragmentsAdapter.tryHideKeyboard();
            }
        });

        // The keyboard is suppressed at startup in three ways: through the adapter, through Utils,
        // and through the window's soft input mode.
        fragmentsAdapter.tryHideKeyboard();
        Utils.hideKeyboard(this);
        setCustomActionBar();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        binding.setContact(currentContact);
        // invalidateAll forces every binding expression to be evaluated again from the current
        // entry.
        binding.invalidateAll();
    }

    public void toggleFave() {
        // Mutates the same entry object in place, so setContact is not called again; invalidateAll
        // is what makes the layout show the new favourite state.
        currentContact.toggleFave();
        binding.invalidateAll();
    }

    /**
     * Finds the contact's LOOKUP_KEY by _ID and opens the system editor on its lookup URI. If
     * several rows match, the last one wins. If none match, the key stays "" and only the id goes
     * into the URI.
     */
    private void editContact() {
        String lookupKey = "";
        String[] projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY};

        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                projection, ContactsContract.Contacts._ID + "=?", new String[]{String.valueOf(currentContact.getId())}, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                }

            } finally {
                cursor.close();
            }
        }

        // getLookupUri combines the id and the lookup key into one URI for ACTION_EDIT.
        Uri uri = ContactsContract.Contacts.getLookupUri(currentContact.getId(), lookupKey);

        Intent intent = new Intent(Intent.ACTION_EDIT);

        intent.setDataAndType(uri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        // Exit Activity (this) onSaved
        if (Integer.valueOf(android.os.Build.VERSION.SDK) > 14)
            intent.putExtra("finishActivityOnSaveCompleted", true);

        // Set before the editor opens so that screens checking the flag, such as
        // InviteContactSelectSingleContactActivity.onResume, rebuild their contact lists. This
        // activity refreshes itself in onResume instead.
        Settings.setContactsNeedsSync(true);
        startActivityForResult(intent, 1);

    }


    /**
     * A null URL lets Picasso show only the placeholder of initials, while Picasso rejects an
     * empty path; that is why "" is turned into null first.
     */
    public static void loadImage(ImageView img, ContactEntry contact){
        String url = contact.getImgUrl();
        if(url != null && url.isEmpty()) url = null;

        Picasso.get().load(url)
                .transform(new CircleTransform())
                .placeholder(Utils.initialsImage(img.getContext(), contact.getName()))
                .into(img);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the contact by its numeric id, passed as a string to the same lookup that
        // onCreate uses. This picks up edits, and finishes the activity if the contact no longer
        // resolves.
        if (currentContact != null && currentContact.getId() != 0) {
            currentContact = ContactUtils.lookupContactViaContactIdN(this, String.valueOf(currentContact.getId()));

            if (currentContact == null) {
                finish();
            } else {
                binding.setContact(currentContact);
                // The adapter's own reference must be replaced before dataChanged, otherwise the
                // pages would keep showing the stale entry.
                fragmentsAdapter.contactEntry = currentContact;
                fragmentsAdapter.dataChanged();
                binding.invalidateAll();
            }
        }
    }

    public void sendSmsToContact() {
        Settings.setLoginForBalanceUpdate(true);
        // The picker offers only numbers that RateUtils treats as mobile. Each number emitted
        // opens SmsActivity with the contact's name and that number.
        PopupUtils.ShowPopupToSelectNumber(this, currentContact, (number)-> RateUtils.isMobileNumber(this, number))
                .doOnNext((phone) -> {
                    startActivity(new Intent(this, SmsActivity.class)
                            .putExtra("ContactItem", currentContact.getName())
                            .putExtra("ContactNumberItem", phone.getNumber()));
                }).doOnComplete(() -> {
        }).subscribe();
    }

    public void inviteThisContact() {
        // Uses the same mobile-only number picker as sendSmsToContact, then starts an invite to
        // the trimmed form of the chosen number.
        PopupUtils.ShowPopupToSelectNumber(this, currentContact, (number)-> RateUtils.isMobileNumber(this, number))
                .doOnNext((phone) -> {
                    InviteUtils.StartInvite(this, phone.getNumberTrimmed());

                }).doOnComplete(() -> {
        }).subscribe();
    }

    /**
     * Returns true at the first number that counts as mobile. It returns false for a null contact
     * or one with no such number.
     */
    public boolean hasMobileNumber() {
        if (currentContact == null) return false;
        for (ContactEntry.ContactPhone phone : currentContact.getNumbers()) {
            if (RateUtils.isMobileNumber(this, phone.getNumber())) return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PERMISSION_REQUEST_CODE is the CALL_PHONE request: if it is granted, the pending call is
        // retried; otherwise the denial is handled.
        switch (requestCode) {
            case PERMISSION_REQUEST_READ_CONTACTS:
                return;
            // Only grantResults[0] is checked, so a single-permission request is expected here.
            case PermissionUtils.PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallingCardApplication.from(this).retryCallAfterPermissionRequest(this);
                } else {
                    PermissionUtils.parsePermissionDenial(this, Manifest.permission.CALL_PHONE, true);
                }
                return;
            }

        }
    }

    /**
     * setCustomView places the inflated view inside the support Toolbar, which is why getParent
     * can be cast to Toolbar. Zero insets remove the toolbar's default start gap, so the custom
     * view fills the full width.
     */
    private void setCustomActionBar() {
        LayoutInflater mInflater = getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar_contact_info, null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        mCustomView.findViewById(R.id.txt_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editContact();
            }
        });

        mCustomView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        // Hides the keyboard again once the window is attached, after any focus the views took
        // during layout.
        super.onAttachedToWindow();
        hideKeyboard();
    }
}
