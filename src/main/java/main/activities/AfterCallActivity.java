/*
 * Shows a post-call summary: the called party, a country flag and a duration/cost text handed in
 * by StartAfterCallActivity. The called party is the contact name when the number matches a
 * contact, otherwise the raw number. The layout is data-bound to this activity, so it can read
 * addButtonText and trigger addButtonClick. The contact lookup runs on every onResume. After the
 * user adds the number through the system contact editor and returns, the button therefore
 * switches from adding a contact to toggling the favourite.
 */
package main.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import main.ContactUtils;
import main.R;
import main.Settings;
import main.databinding.ActivityAfterCallBinding;
import main.objects.ContactEntry;
import main.utils.RateUtils;
import main.utils.Utils;

public class AfterCallActivity extends AppCompatActivity {

    private static String EXTRA_DESTINATION = "EXTRA_DESTINATION";
    private static String EXTRA_FINAL_WORDING = "EXTRA_FINAL_WORDING";

    ActivityAfterCallBinding binding;
    String mDestination;
    String finalWording;
    ContactEntry ce = null;

    public static void StartAfterCallActivity(Context ctx, String destination, String finalWording) {
        // Clears MainActivity's lastMID. MainActivity.getInstance() is dereferenced directly, so
        // MainActivity must exist when this is called.
        String callId = MainActivity.getInstance().lastMID;
        MainActivity.getInstance().lastMID = null;

        Intent i = new Intent(ctx, AfterCallActivity.class);
        i.putExtra(EXTRA_DESTINATION, destination);
        i.putExtra(EXTRA_FINAL_WORDING, finalWording);
        ctx.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityAfterCallBinding) DataBindingUtil.setContentView(this, R.layout.activity_after_call);
        binding.setActivity(this);
        finalWording = getIntent().getStringExtra(EXTRA_FINAL_WORDING);
        mDestination = getIntent().getStringExtra(EXTRA_DESTINATION);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeated on each resume so a contact saved in the system editor is picked up on return.
        long contactID = ContactUtils.lookupContactIDForNumber(this, mDestination);
        ce = ContactUtils.lookupContactViaContactIdN(this, String.valueOf(contactID));
        showCountryFlag();
        setAddIcon();

        // Prefers the contact name and falls back to the dialled number when no contact matched.
        binding.setDestination(ce == null ? mDestination : ce.getName());
        binding.setDurationandcost(finalWording);
        binding.invalidateAll();


    }

    private void setAddIcon() {
        // Three states: no contact shows the add-contact icon; a favourite shows the clicked star;
        // any other contact shows the normal star.
        binding.imgAddButton.setImageResource(ce == null ? R.drawable.icn_after_call_add_contact :
                ce.isFave() ? R.drawable.icn_aftercall_make_fave_clicked : R.drawable.icn_aftercall_makefave_normal);
        binding.invalidateAll();
    }

    private boolean showCountryFlag() {
        // Starts hidden so a country with no image URL leaves no flag showing.
        binding.imgCountry.setVisibility(View.INVISIBLE);
        String countryCode = RateUtils.getCountryCodeForCli(this, mDestination).toUpperCase();
        String imgUrl = Utils.GenerateImageUrlForCountryCode(countryCode);
        if (!imgUrl.isEmpty()) {
            Utils.loadImage(binding.imgCountry, imgUrl);
            binding.imgCountry.setVisibility(View.VISIBLE);
        }
        return false;
    }

    public String addButtonText() {
        return "add to " + (ce == null ? "contacts" : "favorites");
    }

    public void addButtonClick() {
        if (ce == null) {
            // Flags the contacts for resync, since the contact is created outside the app.
            Settings.setContactsNeedsSync(true);
            Intent i = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            i.setType("vnd.android.cursor.item/contact");
            i.putExtra(ContactsContract.Intents.Insert.PHONE, mDestination);
            // Build.VERSION.SDK is parsed as an integer; the extra that returns here after saving
            // is only added above API 14.
            if (Integer.valueOf(Build.VERSION.SDK) > 14) {
                i.putExtra("finishActivityOnSaveCompleted", true);
            }
            startActivity(i);
        } else {
            // For a known contact the button toggles the favourite; setAddIcon below then swaps
            // the star icon.
            ce.toggleFave();
        }

        setAddIcon();
    }

}
