/*
 * Lets the user send part of their credit to a UK mobile number, choosing the amount from the
 * configured transfer denominations. The number comes from typing, from the contacts picker, or
 * from a "preSelectedTransferContact" extra that locks the field, and each route reduces it to
 * national digits. Every amount or text change re-runs checkBtnEnabled, which needs the amount to
 * be within the balance and the number to reach 12 digits once a code is prefixed. An enabled tap
 * opens a confirmation dialog, confirming starts TransferCreditTask, and onDone reports the
 * outcome through that same dialog.
 */
package main.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import main.Constants;
import main.ContactUtils;
import main.R;
import main.Settings;
import main.fragments.ConfirmTransferDialogFragment;
import main.objects.SupportedVarient;
import main.objects.TopUpAmountDetail;
import main.tasks.CreditTransferCallback;
import main.tasks.LoginTask;
import main.tasks.TransferCreditTask;
import main.utils.FormatUtils;
import main.widgets.SelectValueView;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferCreditDetailsActivity extends BaseActivity implements
        View.OnClickListener, CreditTransferCallback {
    private TextView phoneCode;
    private EditText editPhone;
    private ImageView filterContact;
    private ProgressBar progress;
    private Button btnTransfer;
    private SelectValueView values;
    /**
     * Matched in onActivityResult to recognise the result of the contacts picker started from
     * onClick.
     */
    private static final int REQUEST_CODE_PHONE_NUMBER = 1;
    /**
     * True when the number came from the intent extra; getSelectedNumber then sends the field text
     * without running cleanNumber on it again.
     */
    private boolean isPreSelected = false;
    /**
     * Mirrors the look set by enableButton; the button itself stays clickable, so onClick uses
     * this flag to choose between confirming and explaining which check failed.
     */
    private boolean btnEnabled = false;
    /**
     * Kept so onDone can show success or failure in the dialog the user confirmed; it stays null
     * until the first confirmation.
     */
    ConfirmTransferDialogFragment confirmDialog = null;

    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_transfer_credit_details);

        setActionBar(R.string.transfer_credit, R.string.transfer_credit, true, -1);
        initViews();

        // The extra goes through prepareNumber then cleanNumber, e.g. "447123456789" parses as +44
        // 7123456789 and becomes "7123456789". The text is set after initViews added the text
        // watcher, so checkBtnEnabled runs again for it, and hiding the picker and disabling the
        // field keep the number fixed.
        if (getIntent().hasExtra("preSelectedTransferContact")) {
            isPreSelected = true;
            String blob = getIntent()
                    .getStringExtra("preSelectedTransferContact");
            blob = prepareNumber(blob);
            editPhone.setText(cleanNumber(blob));

            filterContact.setVisibility(View.GONE);
            editPhone.setEnabled(false);
        }
    }

    private void findViews() {
        phoneCode = findViewById(R.id.phone_code);
        editPhone = findViewById(R.id.editPhone);
        filterContact = findViewById(R.id.filterContact);
        progress = findViewById(R.id.progress);
        btnTransfer = findViewById(R.id.btnTransfer);
        values = findViewById(R.id.values);
    }

    /**
     * Builds a fresh UK variant on each call with fixed values; this class reads only its dialing
     * code and digit count.
     */
    private SupportedVarient createVarient() {
        SupportedVarient sv = new SupportedVarient();

        sv.setClientIdVersion("pt-1.0-gb");
        sv.setCountryCode("GB");
        sv.setCountryName("UK");
        sv.setDialingCode("+44");
        sv.setCurrencyCode("GBP");
        sv.setDefaultCurrency("£");
        sv.setLowestDenomination("p");
        sv.setNumberOfDigits(12);

        return sv;
    }

    /**
     * Turns the field into the full number that validateNumber measures. With the dialing code
     * reduced to "44", "447123456789" becomes "+447123456789"; "07123456789" drops its zero and
     * gets the phone code label's text in front; other text gets that label text prefixed
     * unchanged.
     */
    private String getPhoneNumber() {
        String fullnumber = editPhone.getText().toString();
        SupportedVarient sv = createVarient();
        String dailCode = sv.getDialingCode();
        if (dailCode.startsWith("+")) {
            dailCode = dailCode.replace("+", "");
        }
        if (fullnumber.startsWith(dailCode)) {
            return "+" + fullnumber;
        }

        if (fullnumber.startsWith("0")) {
            return phoneCode.getText() + fullnumber.substring(1);
        }

        return phoneCode.getText() + fullnumber;
    }

    /**
     * Strips in order a "+44", a "44", a "0044" and one leading "0", each check seeing the
     * previous result, so "+447123456789" and "07123456789" both give "7123456789".
     */
    private String cleanNumber(String fullNumber) {
        if (fullNumber.startsWith("+44")) {
            fullNumber = fullNumber.replace("+44", "");
        }
        if (fullNumber.startsWith("44")) {
            fullNumber = fullNumber.substring(2);
        }
        if (fullNumber.startsWith("0044"))
            fullNumber = fullNumber.substring(4);
        if (fullNumber.startsWith("0"))
            fullNumber = fullNumber.substring(1);
        return fullNumber;
    }

    /**
     * Views must be found before listeners and data are set, and the denominations must be loaded
     * before validateSelectedValue reads the selected value. The first check can show the
     * low-credit popup as soon as the screen opens.
     */
    private void initViews() {
        findViews();
        setListeners();
        setValuesData();

        values.setOnValueChangedListener(new SelectValueView.ValueChangedListener() {
            @Override
            public void onValueChanged(TopUpAmountDetail value) {
                if (!validateSelectedValue()) {
                    showPopupPoor();
                }
                checkBtnEnabled();
            }
        });
        if (!validateSelectedValue()) {
            showPopupPoor();
        }
        checkBtnEnabled();
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnEnabled();
            }
        });
    }

    boolean validateSelectedValue() {
        // Compares the chosen denomination with the stored balance, e.g. 10 against a balance of 5
        // fails, and grays the selection as a side effect, so any call may change how the picker
        // looks.
        boolean isValueOK = values.getSelectedValue().getDenomination() <= Settings
                .getBalanceDouble();
        if (!isValueOK) {
            values.makeSelectedGray();
        }
        return isValueOK;
    }

    /**
     * Counts the characters left after removing every '+' and requires exactly 12: "+447123456789"
     * passes, while a number containing spaces or missing digits fails.
     */
    private boolean validateNumber(String number) {
        SupportedVarient sv = createVarient();

        if (number.replaceAll("\\+", "").length() == sv.getNunmberOfDigits()) {
            return true;
        }
        return false;
    }

    /**
     * Changes only the background, the text colour and the btnEnabled flag; clicks still reach
     * onClick.
     */
    void enableButton(boolean enabled) {
        btnTransfer
                .setBackgroundResource(enabled ? R.drawable.button_primary
                        : R.drawable.button_secondary);
        btnTransfer.setTextColor(enabled ? Color.WHITE : Color.BLACK);
        btnEnabled = enabled;
    }

    /**
     * TopUp opens the top-up link in WebViewActivity and closes this screen; Cancel only dismisses
     * the popup.
     */
    void showPopupPoor() {
        AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setTitle("");
        ad.setMessage("You don't have enough credit to transfer this amount");
        ad.setButton(DialogInterface.BUTTON_POSITIVE, "TopUp",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebViewActivity.StartWebViewActivity(TransferCreditDetailsActivity.this, Settings.getTopupLink(),"Topup");
                        finish();
                    }
                });
        ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        ad.show();
    }

    void showPopupBadNumber() {
        AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setTitle("");
        ad.setMessage("Please enter a valid UK phone number");
        ad.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        ad.show();
    }

    private void setValuesData() {
        values.setData(Settings.getTransferDenominationValues());
    }

    private void setListeners() {
        filterContact.setOnClickListener(this);
        btnTransfer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTransfer:
                if (btnEnabled) {
                    if (isValid()) {
                        showTransferConfirmDialog();
                    }

                } else {
                    // The credit check runs first, so a low balance is reported even when the
                    // number is also invalid.
                    if (!validateSelectedValue()) {
                        showPopupPoor();
                    } else if (!validateNumber(getPhoneNumber())) {
                        showPopupBadNumber();
                    }
                }
                break;
            case R.id.filterContact:
                // Picking from phone rows makes the result URI point at one number rather than at
                // a whole contact.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                        REQUEST_CODE_PHONE_NUMBER);
                break;
        }
    }

    private void showTransferConfirmDialog() {
        // Shows "+44" plus the field text, in the form that is sent.
        confirmDialog = ConfirmTransferDialogFragment.getInstance(FormatUtils.ensureVoipTopupNumberFormat("+44" + getSelectedNumber()),
                String.format(getResources().getString(R.string.select_value_view_placeholder), Settings.getVarientCurrency(), values.getSelectedValue().getDenominationString()),
                new ConfirmTransferDialogFragment.OnTransferCallback() {
                    @Override
                    public void onTransferClicked() {
                        onTransferConfirmed();
                    }
                });

        confirmDialog.show(getSupportFragmentManager(), "ctdf");
    }

    private void onTransferConfirmed() {
        // Disabling the button and showing progress prevent a second submission until onDone
        // restores both.
        btnTransfer.setEnabled(false);
        progress.setVisibility(View.VISIBLE);

        // perform credit transfer
        TransferCreditTask t = new TransferCreditTask(this);
        t.setTopUpAmount(values.getSelectedValue());
        // Sends the "+44" number that the confirmation dialog displayed.
        t.execute(FormatUtils.ensureVoipTopupNumberFormat("+44" + getSelectedNumber()));
    }

    /**
     * Runs after every amount or text change; both checks must pass, and the graying in
     * validateSelectedValue happens here too.
     */
    private void checkBtnEnabled() {
        if (validateSelectedValue() && validateNumber(getPhoneNumber())) {
            enableButton(true);
        } else {
            enableButton(false);
        }
    }

    /**
     * A preselected number was already cleaned once in onCreate and is returned as shown; typed or
     * picked input is cleaned on each read.
     */
    private String getSelectedNumber() {
        if (isPreSelected) {
            return editPhone.getText().toString();
        } else {
            return cleanNumber(editPhone.getText().toString());
        }
    }

    /**
     * Only rejects an empty number, since the length was already checked before the button could
     * become enabled.
     */
    private boolean isValid() {
        return !getSelectedNumber().isEmpty();
    }

    /**
     * The picker returns the phone row's URI; its number, formatted as a destination, gets the
     * same normalisation as a preselected one.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PHONE_NUMBER) {
            if (resultCode == RESULT_OK) {
                // Only the number column is requested, so getString(0) reads it; an empty cursor
                // leaves the field unchanged, and finally closes the cursor even if formatting
                // throws.
                Cursor phone = getContentResolver().query(data.getData(),
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                try {
                    if (phone.moveToFirst()) {
                        String blob = ContactUtils.GetFormattedDestination(phone.getString(0));
                        blob = prepareNumber(blob);
                        editPhone.setText(cleanNumber(blob));
                    }
                } finally {
                    phone.close();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Parses with a leading "+" and no default region, so the text must already start with a
     * country code; the national number comes back as digits without a leading zero. If parsing
     * fails the text is returned unchanged for cleanNumber to handle.
     */
    private String prepareNumber(String blob) {
        PhoneNumberUtil util = PhoneNumberUtil.createInstance(this);

        try {
            Phonenumber.PhoneNumber phoneNumber = util.parse("+" + blob, "");
            return String.valueOf(phoneNumber.getNationalNumber());
        } catch (NumberParseException e) {
            e.printStackTrace();

            return blob;
        }
    }

    /**
     * Takes the text as an argument and reads the dialing code from Settings rather than from
     * createVarient: "0044..." becomes "+44...", a leading "0" is replaced by the code without
     * '+', and other text gets that code in front.
     */
    private String getPhoneNumber(String fullnumber) {
        String dailCode = Settings.getVarientDialingCode();
        if (dailCode.startsWith("+")) {
            dailCode = dailCode.replace("+", "");
        }
        if (fullnumber.startsWith(dailCode)) {
            return "+ " + fullnumber;
        } else if (fullnumber.startsWith("00")) {
            return '+' + fullnumber.substring(2);
        } else if (fullnumber.startsWith("0")) {
            return dailCode + fullnumber.substring(1);
        }
        return dailCode + fullnumber;
    }

    @Override
    public void onDone(JSONObject resp) {
        // Restored before parsing so the screen recovers even when the response cannot be read.
        btnTransfer.setEnabled(true);
        progress.setVisibility(View.GONE);

        try {
            // A missing "RespCode" throws JSONException and is treated as a failure in the catch
            // below.
            int respCode = resp.getInt("RespCode");

            if (respCode == Constants.API_RESPONSE_CODE_SUCCESS) {
                //Transfer succesful
                if (confirmDialog != null) {
                    // The success view's button starts a silent LoginTask after a 1000 ms delay to
                    // refresh the balance, then closes this screen.
                    confirmDialog.success(new ConfirmTransferDialogFragment.OnTransferCallback() {
                        @Override
                        public void onTransferClicked() {

                            // refresh the credit
                            LoginTask lt = new LoginTask(TransferCreditDetailsActivity.this);
                            lt.setDelay(1000);
                            lt.setSilent();
                            lt.execute();

                            finish();
                        }
                    });
                }
            } else {
                //transfer failed
                if (confirmDialog != null) {
                    confirmDialog.fail();
                }
            }
        } catch (JSONException e) {
                // With no dialog no outcome is shown, though the button and progress were already
                // reset above.
                if (confirmDialog != null) {
                    confirmDialog.fail();
                }
            e.printStackTrace();
        }
    }
}
