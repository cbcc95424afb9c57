/*
 * An in-call caller panel that shows the destination or a matching contact's name with a country
 * flag, and turns button and key presses into numeric action codes for one IOnCallActionTrigger.
 * onFinishInflate inflates caller_information and wires the end-call, speaker, mute and dialpad
 * buttons to onClick. The findDestination methods store the destination and, when a contact
 * matches, start a loader whose cursor onLoadFinished scans for a display name and phone type. The
 * dialpad toggle swaps an EditText supplied from outside between the caller's name and typed DTMF
 * digits, so setCallerNameView must be called before the dialpad is used.
 */
package main.widgets;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import main.ContactUtils;
import main.R;
import main.utils.ImageUtils;
import main.utils.RateUtils;
import main.utils.Utils;

public class CallerInformation extends LinearLayout implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener {

    /**
     * The panel's own name field from the inflated layout, made read-only in init.
     */
    private EditText callerName;

    private ImageView callerCountry;
    /**
     * Editable field supplied through setCallerNameView. It holds either the caller name or the
     * DTMF digits, depending on whether the dialpad is open.
     */
    private EditText callerNameView;
    /**
     * Name text saved when the dialpad opens and restored when it closes.
     */
    private String callerNameOrNumber;
    /**
     * Digits typed while the dialpad was open, kept so that reopening shows them again. It is null
     * until the dialpad first opens, when it starts as the current name text.
     */
    private String callerDTMF;

    private LinearLayout bottomButtonsContainer;
    LinearLayout speakerButton;
    LinearLayout muteButton;
    LinearLayout dialpadButton;
    DialpadView incallDialpadLayout;
    /**
     * Number being called. It starts empty, is set by the findDestination methods, and is compared
     * against each contact phone row.
     */
    String destination = "";

    private String displayName = null;
    private String lookupKey;
    private String phoneType = null;

    private IOnCallActionTrigger onTriggerListener;
    boolean incomingCallScreen = false;

    /**
     * True until the first key press with the dialpad open, which clears callerNameView so digits
     * do not follow the name text. It is never set back to true.
     */
    private boolean firstKey = true;
    private boolean callEnded = false;
    Context context;

    public CallerInformation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // This is the first method called after inflating from XML
        super.onFinishInflate();
        // init inflates caller_information into this view and must run before the button lookups
        // below.
        init();

        bottomButtonsContainer = findViewById(R.id.bottomButtonsContainer);

        dialpadButton = findViewById(R.id.dialpadButton);
        speakerButton = findViewById(R.id.speakerButton);
        muteButton = findViewById(R.id.muteButton);

        ((ImageButton) findViewById(R.id.endcall_big_btn)).setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        dialpadButton.setOnClickListener(this);
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.caller_information,
                this, true);

        callerName = findViewById(R.id.txt_destination_name);
        callerCountry = findViewById(R.id.img_country);
        incallDialpadLayout = findViewById(R.id.dialpad);

        // TYPE_NULL together with no focus keeps the soft keyboard from opening on the name field.
        callerName.setInputType(InputType.TYPE_NULL);
        callerName.setFocusable(false);

        resetViews();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.endcall_big_btn) {
            callEnded = true;
            // end call
            dispatchTriggerEvent(3);
        } else if (id == R.id.speakerButton) {

            // Each toggle reads the button's selected state to choose the on or off code, then
            // flips it, so the state and the last code sent stay in step.
            if (speakerButton.isSelected()) {
                speakerButton.setSelected(false);
                // speaker off
                dispatchTriggerEvent(9);
            } else {
                speakerButton.setSelected(true);
                // speaker on
                dispatchTriggerEvent(8);
            }
        } else if (id == R.id.muteButton) {

            // Reads v, which is muteButton here because the id matched.
            if (v.isSelected()) {
                muteButton.setSelected(false);
                // mute off
                dispatchTriggerEvent(5);
            } else {
                muteButton.setSelected(true);
                // mute on
                dispatchTriggerEvent(4);
            }
        } else if (id == R.id.dialpadButton) {
            // Closing saves the typed digits, puts the name back and makes the field unfocusable
            // again.
            if (incallDialpadLayout.getVisibility() == View.VISIBLE) {
                dialpadButton.setSelected(false);
                callerDTMF = callerNameView.getText().toString();
                callerNameView.setText(callerNameOrNumber);
                callerNameView.setFocusable(false);
                incallDialpadLayout.setVisibility(View.GONE);

                // dialpad off
                dispatchTriggerEvent(24);

            } else {
                dialpadButton.setSelected(true);
                // Opening saves the current name text. On the first opening callerDTMF is still
                // null and starts as that name, which the first key press then clears.
                callerNameOrNumber = callerNameView.getText().toString();
                if (callerDTMF == null) {
                    callerDTMF = callerNameOrNumber;
                }
                callerNameView.setText(callerDTMF);
                callerNameView.setFocusable(true);
                callerNameView.setFocusableInTouchMode(true);
                callerNameView.requestFocus();
                callerNameView.setSelection(callerNameView.getText().length());
                incallDialpadLayout.setVisibility(View.VISIBLE);

                // dialpad on
                dispatchTriggerEvent(23);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware end-call key sends the same code 3 as the button but leaves callEnded
        // unchanged.
        if (keyCode == KeyEvent.KEYCODE_ENDCALL) {
            // end call
            dispatchTriggerEvent(3);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showInCallButton(boolean visible) {
        bottomButtonsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets both the cached display name and the name field to one fixed label.
     */
    public void setDestinationForTopup(String origin) {
        displayName = "FooCall";
        callerName.setText("FooCall");
    }

    /**
     * lookupKey must be set before initLoader triggers this, because the selection argument comes
     * from that field.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Loads all data rows of the contact with the given lookup key.
        return new CursorLoader(
                context,
                ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.Data.LOOKUP_KEY + "=?",
                new String[]{lookupKey},
                null
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        if (!cursor.moveToFirst()) {
            return; // no data rows found for this contact
        }

        // The name field is cleared only once rows exist, so an empty result leaves the earlier
        // text in place.
        resetViews();

        // Finds out destination display name and correct phone number type (Mobile/Home/Work...)
        do {
            // Rows are scanned in cursor order, so a later name or company row overwrites an
            // earlier one. For example, a name row followed by a company row leaves the company as
            // displayName.
            String type = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
            if (type.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
            } else if (type.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
            } else if (type.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // This is an exact string match, so a contact number stored with spaces or a
                // different prefix from destination sets no phoneType.
                if (number.equals(destination)) {
                    phoneType = ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(),
                            cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)),
                            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL))).toString();
                }
            }
        } while (cursor.moveToNext());

        // displayName was preset to destination, so it is null here only if a matching column held
        // null.
        if (displayName != null) {
            callerName.setText(displayName);
        } else {
            callerName.setText(destination);
        }

        // Shows the destination country flag
        showCountryFlag();

        // Falls back to the destination when no phone type was found
        if (phoneType == null) {
            phoneType = destination;
        }
    }


    private boolean showCountryFlag() {
        // The flag is hidden first, so a destination with no flag URL leaves no earlier flag
        // showing.
        callerCountry.setVisibility(View.GONE);
        String sImgUrl = Utils.GenerateImageUrlForCountryCode(RateUtils.getCountryCodeForCli(getContext(), destination).toUpperCase());

        if (!sImgUrl.isEmpty()) {
            Utils.loadImage(callerCountry, sImgUrl);
            callerCountry.setVisibility(View.VISIBLE);
        }

        // Always returns false, whether or not a flag was shown.
        return false;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // called when the Loader is being reset
    }

    /**
     * Searches the destination against contacts.
     *
     * @param fa          FragmentActivity this destination is been called from.
     * @param destination External Destination you want to search.
     */
    public void findDestinationLookupKey(FragmentActivity fa, String destination) {
        // Both fields are set even for a null or empty destination, in which case nothing else
        // happens.
        this.destination = destination;
        this.displayName = destination;

        if (destination != null && destination.length() > 0) {
            // The lookup uses the displayName just set, which equals destination. Element 2 of the
            // result is used as the contact lookup key.
            CharSequence[] destDetails = ContactUtils.lookupContact(context, this.displayName);
            if (destDetails != null) {
                lookupKey = destDetails[2].toString();
                // initLoader with id 0 reuses a loader of that id if the activity already has one.
                fa.getSupportLoaderManager().initLoader(0, null, this);
            } else {
                // With no contact match, the raw destination is shown. setCallerName and the next
                // line set the same text.
                setCallerName(this.displayName);
                this.callerName.setText(this.displayName);
                showCountryFlag();
            }
        }
    }

    public void findDestinationViaContactId(FragmentActivity fa, String destination, String contactId) {
        this.destination = destination;
        this.displayName = destination;

        if (destination != null && destination.length() > 0) {
            // Follows the same flow as findDestinationLookupKey but matches by contactId, and the
            // no-match branch shows no country flag.
            CharSequence[] destDetails = ContactUtils.lookupContactViaContactId(context, contactId);
            if (destDetails != null) {
                this.lookupKey = destDetails[2].toString();
                fa.getSupportLoaderManager().initLoader(0, null, this);
            } else {
                setCallerName(this.displayName);
                this.callerName.setText(this.displayName);
            }
        }
    }

    private Bitmap getPhoto(Cursor c) {
        byte[] photoData = c.getBlob(c.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
        // Returns null when the row has no photo blob.
        if (photoData != null) {
            return ImageUtils.decodeSampledBitmapFromByteArray(photoData, 100, 100);
        }
        return null;
    }

    public void setIncomingCallScreen() {
        incomingCallScreen = true;
    }

    public void setCallerName(String callerName) {
        this.callerName.setText(callerName);
    }

    public void setCallerType(String phoneType) {
    }

    public void showCallerType() {
    }

    public void hideCallerType() {
    }

    public void showIncallButtons() {
        bottomButtonsContainer.setVisibility(View.VISIBLE);
    }

    public void resetViews() {
        // Clears only the name field. Flag, dialpad and button states are left as they are.
        callerName.setText(null);
    }

    public void setCallerNameView(EditText callerNameView) {
        this.callerNameView = callerNameView;
        this.callerNameView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (incallDialpadLayout.getVisibility() == View.VISIBLE) {
                    if (firstKey) {
                        ((TextView) v).setText(null);
                        firstKey = false;
                    }
                }
                // Returning false lets the key event continue to the EditText, so the digit is
                // still entered after the clear.
                return false;
            }
        });
    }

    public void setOnTriggerListener(IOnCallActionTrigger onTriggerListener) {
        this.onTriggerListener = onTriggerListener;
    }

    private void dispatchTriggerEvent(int action) {
        // Events are dropped when no listener is set.
        if (onTriggerListener != null) {
            onTriggerListener.onTrigger(action);
        }
    }
}
