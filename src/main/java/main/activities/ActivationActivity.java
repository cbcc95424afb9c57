/*
 * Lets the user enter a phone number, pick its country from a list the server supplies, and start
 * registration. onCreate reads the changeNumber extra, builds the views and starts
 * UpdateSupportedVarients; until that reports success, supportedVarientsArray stays null and the
 * add button does nothing. The number field takes input from a sliding in-app dialpad, which opens
 * when the field gains focus and closes when several handlers move focus to the container. On
 * submit, the number is checked with libphonenumber against the selected country and registration
 * state is cleared. ActivationTask then saves the country, calls checkCli and hands the result to
 * RegisterCLIVerifyCardTask.
 */
package main.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.CallingCardApplication;
import main.Constants;
import main.MessageBox;
import main.R;
import main.Settings;
import main.data.CallingCard;
import main.enums.NavigationPage;
import main.enums.RegMode;
import main.objects.SupportedVarient;
import main.tasks.APICallTask;
import main.tasks.RegisterCLIVerifyCardTask;
import main.tasks.UpdateSupportedVarients;
import main.utils.EncryptionUtils;
import main.utils.Utils;
import main.widgets.ClearableEditText;
import main.widgets.DialpadView;
import main.widgets.Key;
import main.widgets.SlidingView;

import org.json.JSONObject;

public class ActivationActivity extends ActivationBaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy and finishActivity, so it is null whenever no
     * activation screen is alive.
     */
    private static ActivationActivity instance;

    private ScrollView scroll;

    private TextView phoneCode;
    private ClearableEditText phoneNumber;
    private View slantedContainer;
    private ImageView countryIcon;
    private SlidingView slider;

    /**
     * Whether the sliding dialpad is showing; the Back key reads it to decide between closing the
     * dialpad and finishing.
     */
    private boolean dialpadVisible;
    private Button addPhone;

    /**
     * True when the screen was opened to replace an existing number; on submit it also resets
     * configs and deletes call and message history.
     */
    private boolean changeNumber;
    /**
     * Index into supportedVarientsArray; it starts at the first entry and changes only when an
     * entry is picked in the country dialog.
     */
    private int selectedCountryIndex = 0;

    /**
     * Null until the first successful variant update.
     */
    ArrayList<SupportedVarient> supportedVarientsArray;
    AlertDialog changeCountryAlert;

    RelativeLayout relProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation);
        if (getIntent().getExtras() != null) {
            changeNumber = getIntent().getBooleanExtra("changeNumber", false);
            // Removing the extra after reading it keeps later reads of this intent from seeing it
            // again.
            getIntent().removeExtra("changeNumber");
        }
        instance = this;
        initializeView();

        // Change-number mode starts with an empty field and skips the default user settings.
        if (changeNumber) {
            addPhone.setText(getString(R.string.change_my_num));
            phoneNumber.setText("");
        } else {
            setDefaultUserSettings();
        }
        Settings.setScreenToShowOnStartup(NavigationPage.KEYPAD);

        hideHelpScreenStatusBar();

        // Hides the parent of the window title view, when one exists.
        final View actionBarTitle = findViewById(android.R.id.title);
        if (actionBarTitle != null) {
            View title = (View) actionBarTitle.getParent();
            title.setVisibility(View.GONE);
        }
        relProgress = findViewById(R.id.rel_progress);
        updateVarients();

        EncryptionUtils.generateIVAndKeyForRegistration();

    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.slideup, R.anim.nothing);
        // The dialpad is set up on every resume, so its listeners are attached again and it starts
        // hidden.
        setUpDialpad();
        // Focus is what opens the dialpad: the number field's focus listener shows it, so moving
        // focus to the container keeps it closed.
        slantedContainer.requestFocus();
        phoneNumber.clearFocus();
        slider.hide();
        dialpadVisible = false;
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first Back press only closes an open dialpad; Back with the dialpad closed finishes
        // the screen.
        if (dialpadVisible) { //Hide the dialpad
            slantedContainer.requestFocus();
            phoneNumber.clearFocus();
            slider.hide();
            dialpadVisible = false;
        } else { //Back button pressed
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu is emptied but still enabled by returning true.
        menu.clear();
        return true;
    }

    public static ActivationActivity getInstance() {
        return instance;
    }

    protected void initializeView(){

        scroll = findViewById(R.id.scroll);
        // A drag on the scroll view closes the soft keyboard and the dialpad; returning false lets
        // the scroll view still scroll.
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    slantedContainer.requestFocus();
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    slider.hide();
                    dialpadVisible = false;
                    phoneNumber.clearFocus();
                }
                return false;
            }
        });
        slantedContainer = findViewById(R.id.container);
        phoneCode = findViewById(R.id.phone_code);
        countryIcon = findViewById(R.id.img_cntry);
        phoneNumber = findViewById(R.id.phone_number);
        // The in-app dialpad, not the system keyboard, feeds this field.
        phoneNumber.disableSoftKeyboard();

        addPhone = findViewById(R.id.add_number);
        addPhone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps are ignored until the variant list has loaded.
                if (supportedVarientsArray == null) {
                    return;
                }
                SupportedVarient varient = supportedVarientsArray.get(selectedCountryIndex);

                // getPhoneNumber gives an E.164 string when the entry parses, and otherwise the
                // raw text; validateNumber then parses that string again.
                if (validateNumber(getPhoneNumber())) {
                    sendPhoneNumber();
                } else {
                    MessageBox messageBox = new MessageBox(instance);
                    // The "%" in the message text is replaced with the selected country's name.
                    messageBox.withMessage(getString(R.string.invalid_cli_message).replace("%", varient.getCountryName())).show();
                }
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when there is more than one country; with a single entry
                // the first one stays selected.
                if (supportedVarientsArray != null && supportedVarientsArray.size() > 1) {
                    changeCountry();
                }
            }
        };

        final View countryLayout = findViewById(R.id.rel_holder_cntry);
        countryLayout.setOnClickListener(listener);
    }

    /**
     * Strips every "+" and compares the digit count with the variant's; for example, "+12345"
     * becomes "12345" and matches only a count of 5.
     */
    private boolean validateNumberOld(String phoneNumber) {
        SupportedVarient varient = supportedVarientsArray.get(selectedCountryIndex);
        String regexStr = "\\+";
        phoneNumber = phoneNumber.replaceAll(regexStr, "");
        if (phoneNumber.length() == varient.getNunmberOfDigits())
            return true;
        return false;
    }

    /**
     * Returns false for null or empty input and for any parse exception. Otherwise libphonenumber
     * decides, using the selected country code in upper case as the default region for numbers
     * written without "+".
     */
    public boolean validateNumber(String phoneNumber) {
        boolean isValid = false;
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return isValid;
        }
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(this);
            PhoneNumber phoneNum = phoneUtil.parse(phoneNumber,
                    supportedVarientsArray.get(selectedCountryIndex).getCountryCode().toUpperCase());
            isValid = phoneUtil.isValidNumber(phoneNum);
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }

    private void changeCountry() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.change_country));

        // The adapter reads supportedVarientsArray directly; getView reuses convertView when one
        // is given and fills in the dialing code, flag and country name.
        ArrayAdapter<SupportedVarient> adapter = new ArrayAdapter<SupportedVarient>(this, R.layout.country_chooser_row, R.id.title, supportedVarientsArray) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) ActivationActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.country_chooser_row, null);
                }

                SupportedVarient varient = supportedVarientsArray.get(position);

                TextView title = convertView.findViewById(R.id.phone_code);
                title.setText(varient.getDialingCode());
                ImageView icon = convertView.findViewById(R.id.countryIcon);

                loadFlag(varient.getCountryCode(), icon);

                TextView countryName = convertView.findViewById(R.id.countryName);
                countryName.setText(varient.getCountryName());
                return convertView;
            }

            @Override
            public int getCount() {
                return supportedVarientsArray.size();
            }
        };

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the clicked row, which is also the index into supportedVarientsArray.
                changeCountry(which);
            }
        };
        builder.setAdapter(adapter, listener);
        changeCountryAlert = builder.create();
        changeCountryAlert.show();
    }

    private void loadFlag(String countryCode, ImageView icon) {
        Utils.loadImage(icon, Utils.GenerateImageUrlForCountryCode(countryCode));
    }

    private void changeCountry(int position) {
        // Only the index and the visible code and flag change here; Settings are written later, by
        // setSelectedCountry.
        selectedCountryIndex = position;
        SupportedVarient varient = supportedVarientsArray.get(selectedCountryIndex);
        phoneCode.setText(varient.getDialingCode());
        loadFlag(supportedVarientsArray.get(selectedCountryIndex).getCountryCode(), countryIcon);
    }

    /**
     * Copies the chosen variant into Settings; the default call type falls back to "PSTN" when the
     * variant has none. ActivationTask calls it before checkCli.
     */
    private void setSelectedCountry() {
        SupportedVarient varient = supportedVarientsArray.get(selectedCountryIndex);

        Settings.setVarientClientIdVersion(varient.getClientIdVersion());
        Settings.setVarientCountryCode(varient.getCountryCode());
        Settings.setVarientDialingCode(varient.getDialingCode());
        Settings.setVarientCurrency(varient.getDefaultCurrency());
        Settings.setVarientCliNumberOfDigits(varient.getNunmberOfDigits());
        Settings.setVarientCurrencyCode(varient.getCurrencyCode());
        Settings.setVarientLowestDenomination(varient.getLowestDenomination());
        Settings.setDefaultCallType(varient.getDefaultCallType() == null ? "PSTN" : varient.getDefaultCallType());
    }
    /**
     * Sets up the dialpad
     */
    private void setUpDialpad() {
        slider = findViewById(R.id.slider);
        // Gaining focus hides the soft keyboard and shows the dialpad; losing focus does nothing,
        // because the other handlers hide the dialpad themselves.
        View.OnFocusChangeListener clickListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    return;
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                slider.show();
                dialpadVisible = true;
            }
        };
        // While the dialpad shows, the scroll view is anchored above it instead of to the parent's
        // bottom, so the form is not covered; a value of 0 removes a rule.
        slider.setListener(new SlidingView.Listener() {
            @Override
            public void visibilityChanged(boolean show) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
                if (show) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    params.addRule(RelativeLayout.ABOVE, R.id.slider);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ABOVE, 0);
                }
                scroll.requestLayout();
            }
        });
        phoneNumber.setOnFocusChangeListener(clickListener);

        final DialpadView dialpadView = findViewById(R.id.dialpad);
        dialpadView.setTargetActivity(this);

        Key dismissKey = findViewById(R.id.dismiss_key);
        // Returns false so that the key's own touch handling still runs.
        dismissKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                slantedContainer.requestFocus();
                phoneNumber.clearFocus();
                slider.hide();
                dialpadVisible = false;
                return false;
            }
        });

        Display display = getWindowManager().getDefaultDisplay();
        // On short screens the dialpad starts hidden; for example, an 800 px display with a 450 px
        // dialpad gives 800 < 900.
        if (display.getHeight() < dialpadView.getHeigth() * 2) {
            slantedContainer.requestFocus();
            phoneNumber.clearFocus();
            slider.hide();
        }

        Key clearKey = findViewById(R.id.clearKey);
        phoneNumber.addClearKey(clearKey);
    }

    private void sendPhoneNumber() {

        // Config is flagged and registration cleared before the request is sent.
        Settings.setConfigUpdated(true);
        Settings.clearRegistration(true);

        if (changeNumber) {
            Settings.resetConfigs();
            // Change-number mode also closes the main screen and deletes stored recent calls and
            // instant messages.
            MainActivity.getInstance().finish();
            getContentResolver().delete(CallingCard.RecentCalls.CONTENT_URI, null, null);
            getContentResolver().delete(CallingCard.InstantMessages.CONTENT_URI, null, null);
        }
        slider.hide();
        phoneNumber.clearFocus();

        // The CLI is sent without "+", so "+15551234567" becomes "15551234567".
        String cli = getPhoneNumber().replace("+", "");
        new ActivationTask(cli, true).execute();
    }

    private void setDefaultUserSettings() {
        Settings.setIsShowNotification(true);
    }

    @Override
    public void onNetworkAvailable() {

    }

    private void updateVarients() {
        // The progress overlay stays up until the update callback runs, whether or not the update
        // succeeds.
        relProgress.setVisibility(View.VISIBLE);
        UpdateSupportedVarients task = new UpdateSupportedVarients(this, new UpdateSupportedVarients.UpdateFinishedCallback() {
            @Override
            public void updateFinished(boolean success) {
                relProgress.setVisibility(View.GONE);
                if (success) {
                    // On failure the list is left as it was, which is null on first load, so
                    // submit and the country picker stay inactive.
                    supportedVarientsArray = SupportedVarient.parseSupportedVarients(ActivationActivity.this);
                    phoneCode.setText(supportedVarientsArray.get(selectedCountryIndex).getDialingCode());
                    loadFlag(supportedVarientsArray.get(selectedCountryIndex).getCountryCode(), countryIcon);
                }
            }
        });
        task.execute();
    }

    private String getPhoneNumber() {
        String phone = phoneNumber.getText().toString();
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(this);
            // With the selected country as the default region, a local entry such as "07700
            // 900123" under GB becomes "+447700900123".
            PhoneNumber phoneNum = phoneUtil.parse(phone,
                    supportedVarientsArray.get(selectedCountryIndex).getCountryCode().toUpperCase());
            phone = phoneUtil.format(phoneNum, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (Exception e) {
            // keep the number as entered
        }
        return phone;
    }

    public void finishActivity() {
        // Clearing instance here makes getInstance return null at once rather than only after
        // onDestroy.
        instance = null;
        finish();

    }

    private class ActivationTask extends APICallTask {

        private String cli;
        private boolean sendVerificationCode;

        public ActivationTask(String cli, boolean sendVerificationCode) {
            super(ActivationActivity.this);
            this.cli = cli;
            this.sendVerificationCode = sendVerificationCode;
        }

        @Override
        protected JSONObject doWork() throws TimeoutException {
            // The chosen country is stored before the CLI check is sent.
            setSelectedCountry();
            return API.checkCli(cli, CallingCardApplication.getSavedHandsetId(), CallingCardApplication.appVersion(), false);
        }

        @Override
        protected void handleResult(JSONObject json) {
            // The CLI is stored whatever the response code is.
            Settings.setCLI(cli);
            boolean verificationCodeIsNotSent = !sendVerificationCode;
            Settings.setSkippedSettings(verificationCodeIsNotSent);
            int respCode = APIResult.respCode(json);

            // A known CLI stores the balance and registers against the matched card, with the
            // returned pan as the second argument. An unknown CLI registers a new card, with the
            // pan as the third argument. Any other code shows the server's error message, with a
            // string resource as the fallback.
            if (respCode == Constants.API_RESPONSE_CODE_SUCCESS) { //old card

                // The enter-CLI tracked flag is set only once.
                if (!Settings.getEnterCliTracked()) {
                    Settings.setEnterCliTracked();
                }
                Settings.setBalance(APIResult.balance(json));
                new RegisterCLIVerifyCardTask(ActivationActivity.this, APIResult.pan(json), null, CallingCardApplication.appVersion(), RegMode.REGISTER_MODE_MATCHED_CARD, false).execute();
            } else if (respCode == Constants.API_RESPONSE_CODE_CLI_NOT_FOUND) { //new card
                if (!Settings.getEnterCliTracked()) {
                    Settings.setEnterCliTracked();
                }
                new RegisterCLIVerifyCardTask(ActivationActivity.this, null, APIResult.pan(json), CallingCardApplication.appVersion(), RegMode.REGISTER_MODE_NEW_CARD, false).execute();
            } else {
                MessageBox messageBox = new MessageBox(ActivationActivity.this);
                messageBox.withMessage(APIResult.errorMessage(json), R.string.add_phone_number_resp_error).show();
            }
        }
    }
}
