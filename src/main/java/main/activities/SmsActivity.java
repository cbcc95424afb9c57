/*
 * Shows the stored SMS thread with one recipient and lets the user write and send new messages to
 * that number. The activity replaces the action bar with a custom view holding the contact's name,
 * a back button and a clear button, and hosts a list fragment that does the rest. The fragment
 * reads and writes the "sms_messages" table through the SQLite helper, keeps only rows for the
 * normalised recipient, and puts a fresh cursor into its adapter after every insert, update or
 * delete. Sending first inserts a row, then calls the API on an IO thread and marks the row failed
 * on a non-success code or an error. An in-memory list of ids still waiting for a reply drives the
 * "sending..." label.
 */
package main.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import main.API;
import main.Constants;
import main.ContactUtils;
import main.R;
import main.Settings;
import main.objects.RateEntry;
import main.utils.RateUtils;
import main.utils.SQLiteOpenHelper;

public class SmsActivity extends BaseActivity {

    /**
     * Intent extra holding the text shown as the action bar title.
     */
    public static final String EXTRA_CONTACT_ITEM = "ContactItem";
    /**
     * Intent extra holding the raw number; it is read for the recipient, its country code and the
     * rate lookup.
     */
    public static final String EXTRA_CONTACT_NUMBER_ITEM = "ContactNumberItem";

    /**
     * Created on the first onCreate and taken from the fragment manager after recreation. The
     * action bar's clear button always calls this instance.
     */
    Fragment f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up by container id rather than built again; the clear listener reads this field when
        // clicked, so it reaches the fragment that is in the container.
        f= savedInstanceState == null ? new Fragment() : (Fragment) getSupportFragmentManager().findFragmentById(android.R.id.content);

        setCustomActionBar();

        // Adding only on a fresh start keeps a second fragment from being stacked over the
        // restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, f).commit();
        }
    }

    /**
     * Inflates the custom bar layout and makes it fill the whole action bar, with no home icon and
     * no elevation.
     */
    private void setCustomActionBar() {

        LayoutInflater aInflate = getLayoutInflater();
        View customNav = aInflate.inflate(R.layout.custom_action_bar_sms, null);

        ActionBar mActionBar = getSupportActionBar();

        mActionBar.setElevation(0);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setCustomView(customNav, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        // The custom view's parent is cast to Toolbar so its content insets can be zeroed and the
        // layout starts at the screen edge.
        Toolbar parent = (Toolbar) customNav.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        ((TextView) customNav.findViewById(R.id.txt_actionbar_title)).setText(getIntent().getStringExtra(EXTRA_CONTACT_ITEM));

        // Opens a confirmation dialog in the fragment; nothing is deleted until the user confirms.
        customNav.findViewById(R.id.txt_clear).setOnClickListener(v -> f.clearAllMessages());

        customNav.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Chat screen bound to a cursor over the recipient's rows, ordered by timestamp, with a
     * length-limited input field and a send button.
     */
    public static class Fragment extends ListFragment implements View.OnClickListener, TextWatcher {

        /**
         * Message length cap, enforced by an input filter and used for the remaining-characters
         * label and the part count in the cost.
         */
        private static final int MAX_LENGTH = 160;

        private CursorAdapter mAdapter;
        private SQLiteOpenHelper mSQLiteOpenHelper;
        private EditText mEditText;
        private TextView mCharCountLabel;
        private Button mSendButton;

        private TextView mSmsRateLabel;

        private String mSender;
        private String mRecipient;
        private String mRecipientCountryCode;
        /**
         * Projection for every cursor from query(); bindView and onListItemClick find column
         * indexes by looking names up in this list, so they stay correct only while the query uses
         * this same list.
         */
        private List<String> mProjection = Arrays.asList("_id", "message", "sending_failed");
        /**
         * Row ids whose API call has not returned yet. The list lives only in memory, so it is
         * empty again after the fragment is recreated.
         */
        private ArrayList<Long> mBeingSent = new ArrayList<>();

        public Fragment() {
        }


        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Created on attach and closed in onDetach, so database calls belong between those two
            // callbacks.
            mSQLiteOpenHelper = new SQLiteOpenHelper(getActivity());
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
        }

        /**
         * On confirmation deletes every row stored for the current recipient, then loads the
         * now-empty result into the list.
         */
        public void clearAllMessages() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getActivity().getString(R.string.sms_clear_title))
                    .setMessage(R.string.sms_clear_message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String where = "recipient = ?";
                            SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
                            db.delete("sms_messages", where, new String[]{String.valueOf(mRecipient)});
                            // changeCursor closes the previous cursor, so the old result set is
                            // not left open.
                            mAdapter.changeCursor(query());
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_sms, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // The recipient is formatted and then normalised so it matches the value written by
            // sendMessage and used in every where clause.
            mSender = Settings.getCLI();
            mRecipient = ContactUtils.GetFormattedDestination(getActivity().getIntent().getStringExtra(EXTRA_CONTACT_NUMBER_ITEM));
            mRecipient = ContactUtils.normalisedCLI(getContext(), mRecipient);
            // The country code is taken from the raw extra, not from the normalised recipient.
            mRecipientCountryCode = RateUtils.getCountryCodeForCli(getContext(), getActivity().getIntent().getStringExtra(EXTRA_CONTACT_NUMBER_ITEM));

            mEditText = view.findViewById(R.id.edit);
            mEditText.addTextChangedListener(this);
            // The length filter blocks typing past 160 characters, so the remaining count shown by
            // update() does not drop below zero.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});

            mSendButton = view.findViewById(R.id.button_send);
            mSendButton.setOnClickListener(this);

            mSmsRateLabel = view.findViewById(R.id.text_rate);
            // Shows the price of a single message, or nothing when no usable rate is found.
            mSmsRateLabel.setText(fetchSMSCost(getActivity().getIntent().getStringExtra(EXTRA_CONTACT_NUMBER_ITEM)));

            mCharCountLabel = view.findViewById(R.id.text_character_count);

            String[] from = new String[]{"message"};
            int[] to = new int[]{android.R.id.text1};
            // The base adapter copies the message column into text1; the override adds a status
            // line under it.
            mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.list_sms_message, query(), from, to, 0){
                @Override
                public void bindView(View view, Context context, Cursor cursor) {
                    super.bindView(view, context, cursor);
                    // The id is read as an int and widened to long, so contains() compares it by
                    // value with the boxed Long ids in mBeingSent.
                    long id = cursor.getInt(mProjection.indexOf("_id"));
                    boolean sendingFailed = cursor.getInt(mProjection.indexOf("sending_failed")) != 0;

                    TextView textView = view.findViewById(R.id.status);
                    // A pending send wins over the stored failed flag; on a retry send() also
                    // clears the flag before the call.
                    if (mBeingSent.contains(id)) {
                        textView.setText("sending...");
                        textView.setTextColor(Color.DKGRAY);
                        textView.setVisibility(View.VISIBLE);
                    } else if (sendingFailed) {
                        textView.setText("sending failed");
                        textView.setTextColor(getResources().getColor(R.color.primary_color, null));
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            };
            setListAdapter(mAdapter);
            // Rows are ordered by ascending timestamp, so selecting the last position scrolls to
            // the newest message.
            getListView().setSelection(getListView().getCount() - 1);

            // Sets the initial count label and disables the send button while the field is empty.
            update();
        }

        @Override
        public void onDestroyView() {
            // Passing null closes the current cursor before the view is torn down.
            mAdapter.changeCursor(null);
            super.onDestroyView();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mSQLiteOpenHelper.close();
        }

        /**
         * Returns an empty string when there is no rate entry, its rate is null or empty, or it is
         * negative; otherwise it fills the "%" placeholder of the cost template.
         */
        private String fetchSMSCost(String number) {
            RateEntry smsRate = RateUtils.GetSmsRateForCli(getContext(), number);
            String smsRateStr = null;
            String smsRateText = "";

            if (smsRate != null) {
                smsRateStr = smsRate.getRate();
            }

            if (smsRateStr != null && smsRateStr.length() > 0 && Double.parseDouble(smsRateStr) >= 0) {
                Double smsRateCents = Double.parseDouble(smsRateStr);

                // Passing 0 as the first argument prices one part. For a rate of "0.05": one part
                // gives 0.05, which formatCurrency turns into "5".
                smsRateText = getString(R.string.sms_cost_template).replace("%", getMessageCostToDisplay(0, smsRateCents));
            }

            return smsRateText;
        }

        /**
         * The first argument is compared with MAX_LENGTH as a character count. Up to 160 gives one
         * part; 300 gives (300 + 151) / 152 = 2 parts; 500 gives 4, capped to 3.
         */
        private String getMessageCostToDisplay(int totalMessages, Double smsRate) {
            String msgNoText = "";
            int msgNo = 1;
            if (totalMessages > MAX_LENGTH) {
                // Longer texts are split into parts of 152 characters, at most 3
                msgNo = Math.min(3, ((totalMessages + 151) / 152));
            }
            // Builds the price string with Double's default formatting; for example 2 parts at
            // 0.05 gives "0.1".
            msgNoText = "" + (msgNo * smsRate);

            return formatCurrency(msgNoText);
        }

        /**
         * Multiplies by 100 and prints at most two decimals with trailing zeros dropped: "0.1"
         * becomes 10 and is shown as "10"; 0.0525 becomes 5.25 and is shown as "5.25".
         */
        private String formatCurrency(String number) {
            String output = number;
            try {
                Double outputDouble = Double.parseDouble(number) * 100;
                output = new DecimalFormat("0.##").format(outputDouble);
            } catch (Exception ex) {
                ex.printStackTrace();
                Double outputDouble = Double.parseDouble(number) * 100;
                output = "" + outputDouble;
            }
            return output;
        }

        @Override
        public void onClick(View v) {
            // Clearing the field fires afterTextChanged, which runs update() and disables the
            // button again.
            if (v == mSendButton) {
                sendMessage(mEditText.getText().toString());
                mEditText.setText("");
            }
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, final long id) {
            Cursor cursor = (Cursor) mAdapter.getItem(position);
            final long rowId = cursor.getInt(mProjection.indexOf("_id"));
            boolean sendingFailed = cursor.getInt(mProjection.indexOf("sending_failed")) != 0;
            if (sendingFailed) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.sms_message_retry_message)
                        .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                send(rowId);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }

        /**
         * Returns the recipient's rows sorted by timestamp. The caller hands the cursor to the
         * adapter, which closes it on the next changeCursor.
         */
        private Cursor query() {
            String where = "recipient = ?";
            SQLiteDatabase db = mSQLiteOpenHelper.getReadableDatabase();
            return db.query("sms_messages", mProjection.toArray(new String[0]), where, new String[]{String.valueOf(mRecipient)}, null, null, "timestamp");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            update();
        }

        /**
         * With 40 characters typed the label reads 120. Send is enabled only when there is text,
         * and its colour follows that enabled state.
         */
        private void update() {
            int charsRemaining = MAX_LENGTH - mEditText.getText().length();
            mCharCountLabel.setText(String.valueOf(charsRemaining));
            mSendButton.setEnabled(!TextUtils.isEmpty(mEditText.getText()));
            mSendButton.setTextColor(ContextCompat.getColor(getContext(), mSendButton.isEnabled() ? R.color.blue_text : R.color.darkest_gray));
        }

        /**
         * Stores the message with sending_failed false before any network call; send() then reads
         * the text back by the new row id.
         */
        private void sendMessage(String message) {
            ContentValues values = new ContentValues();
            values.put("timestamp", new Date().getTime());
            values.put("sender", mSender);
            values.put("recipient", mRecipient);
            values.put("message", message);
            values.put("sending_failed", false);
            SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
            long id = db.insert("sms_messages", "null", values);

            send(id);

            // Requery so the new row appears; because its id is now in mBeingSent it shows
            // "sending...".
            mAdapter.changeCursor(query());
        }

        /**
         * Marks the id as pending and reads the message text back from the database. On a retry it
         * first clears the failed flag. It then calls the API off the main thread and records the
         * outcome on the main thread.
         */
        private void send(final long id) {
            final ContentValues values = new ContentValues();

            mBeingSent.add(id);

            String where = "_id = " + String.valueOf(id);
            String[] columns = new String[]{"message", "sending_failed"};
            SQLiteDatabase db = mSQLiteOpenHelper.getReadableDatabase();
            Cursor cursor = db.query("sms_messages", columns, where, null, null, null, null);
            cursor.moveToFirst();
            final String message = cursor.getString(0);
            boolean sendingFailed = cursor.getInt(1) != 0;
            cursor.close();
            // On a retry the flag is reset and the list refreshed, so the row changes from
            // "sending failed" to "sending...".
            if (sendingFailed) {
                ContentValues values2 = new ContentValues();
                values2.put("sending_failed", false);
                db = mSQLiteOpenHelper.getWritableDatabase();
                db.update("sms_messages", values2, where, null);
                mAdapter.changeCursor(query());
            }

            // The request runs on the IO scheduler, and both callbacks run on the main thread, so
            // the adapter, the view and mBeingSent are only touched there.
            Observable.fromCallable(() -> API.sendSMS(Settings.getCLI(), message, mRecipientCountryCode, mRecipient, Settings.getRegistrationId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(jsonObject -> {
                        Log.e("smsSend", jsonObject.toString());
                        if (jsonObject.getInt("RespCode") != Constants.API_RESPONSE_CODE_SUCCESS) {
                            // a non-zero response code marks the message as failed
                            values.put("sending_failed", true);
                            mSQLiteOpenHelper.getWritableDatabase().update("sms_messages", values, where, null);
                        }
                        // The id is removed on both success and failure, so the status line moves
                        // on to the stored flag.
                        mBeingSent.remove(id);
                        // After the view is gone the row is still stored, but no cursor is opened.
                        if (getView() != null)
                            mAdapter.changeCursor(query());
                    }, throwable -> {
                        // Any error raised by the call or by the callback is stored as a failed
                        // send, the same as a non-success code.
                        values.put("sending_failed", true);
                        mSQLiteOpenHelper.getWritableDatabase().update("sms_messages", values, where, null);
                        mBeingSent.remove(id);
                        if (getView() != null)
                            mAdapter.changeCursor(query());
                    });
        }
    }
}
