/*
 * Runs the dialer screen around one text field that holds the destination number. Every edit to
 * the field, typed or set in code, fires the text watcher, which refreshes the delete key, the
 * contact name line, the country flag, the per-minute price and the central logo. The call button
 * passes the cleaned number to CallTypeAskEveryTimeActivity, or fills an empty field with the last
 * called number. clearDestination and setDialNumber only record requests; onResume applies them
 * together with an intent's phoneNumber extra and the callMade flag.
 */
package main.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import main.CallingCardApplication;
import main.Constants;
import main.ContactUtils;
import main.MessageBox;
import main.R;
import main.Settings;
import main.activities.CallTypeAskEveryTimeActivity;
import main.activities.MainActivity;
import main.data.CallingCardData;
import main.enums.CallFrom;
import main.utils.CrashlyticsDataUtil;
import main.utils.RateUtils;
import main.utils.Utils;
import main.widgets.DialpadView;
import main.widgets.Key;

public class DialerFragment extends BaseFragment {

    /**
     * setDestination keeps only the first 21 characters of a longer string.
     */
    static final int PHONE_NUMBER_LENGTH = 21;
    /**
     * Set by clearDestination and read once in onResume, so a clear requested while paused waits
     * for the next resume.
     */
    private boolean clearDest = false;
    /**
     * Last fragment built by newInstance and returned by getInstance; null until newInstance has
     * run.
     */
    private static DialerFragment instance;
    private DialpadView dialpad;
    private EditText dialText;
    private ImageView imgCo;
    private ImageView imgCentralLogo;
    private TextView txtRate;
    /**
     * Holds the number from setDialNumber with whitespace removed; onResume writes it into the
     * field and then nulls it, so it is used at most once.
     */
    private String pendingDialNumber;


    public static final int STATUS_CALL = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_NO_WIFI = 2;
    public static final int STATUS_UNABE_TO_CONNECT = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        setCustomActionBar();
        initViews();
        // Stays hidden until onResume has applied any pending or intent number.
        rootView.setVisibility(View.INVISIBLE);
        return rootView;
    }

    private void setCustomActionBar() {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setCustomActionBar(null, false);
    }


    TextView txtCallerName;


    private void initViews() {

        txtCallerName = rootView.findViewById(R.id.txt_caller_name);
        dialText = rootView.findViewById(R.id.dial_text);
        imgCo = rootView.findViewById(R.id.img_dialer_co);
        imgCentralLogo = rootView.findViewById(R.id.img_logo);
        txtRate = rootView.findViewById(R.id.txt_rate);


        // Only with WITH_NUMBER_EDITING on is the field clickable and selectable, with plain-text
        // raw input.
        dialText.setClickable(CallingCardApplication.WITH_NUMBER_EDITING);
        if (CallingCardApplication.WITH_NUMBER_EDITING) {
            dialText.setTextIsSelectable(true);
            dialText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        }
        dialpad = rootView.findViewById(R.id.dialpad);
        dialpad.setTargetActivity(getActivity());
        dialpad.enableTones();

        // Lets a touch place the cursor without raising the keyboard: the input type is TYPE_NULL
        // only around the field's own onTouchEvent, then restored so the field still takes text,
        // and any keyboard that opened is hidden. Returning true stops default touch handling from
        // running a second time.
        dialText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialText.setCursorVisible(true);
                dialText.requestFocus();
                int inType = dialText.getInputType(); // backup the input type
                dialText.setInputType(InputType.TYPE_NULL); // disable soft input
                dialText.onTouchEvent(event); // call native handler
                dialText.setInputType(inType); // restore input type

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialText.getWindowToken(), 0);
                return true; // consume touch event
            }
        });

        dialText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for every change, including setText from setDestination, onResume and
                // onActivityCreated. The logo shows only while the field is empty.
                int dest = getDestination().length();
                deleteKey.setVisibility(hasNumber() ? View.VISIBLE : View.INVISIBLE);
                findContact();
                showCountryFlag();
                findRateTalkTime();
                imgCentralLogo.setVisibility(dest > 0 ? View.GONE : View.VISIBLE);
                dialText.requestLayout();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Opens the system insert-or-edit contact screen with the raw field text and flags
        // contacts for resync; an empty field only shows the add_contact_empty message.
        Key keyPlus = rootView.findViewById(R.id.keyPlus);
        keyPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String contactName = getDestination();

                if (!TextUtils.isEmpty(contactName)) {
                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, contactName);
                    // Build.VERSION.SDK is the API level as a string, so it is parsed before the
                    // compare.
                    if (Integer.valueOf(Build.VERSION.SDK) > 14) {
                        intent.putExtra("finishActivityOnSaveCompleted", true);
                    }
                    startActivity(intent);
                    Settings.setContactsNeedsSync(true);
                } else {
                    new MessageBox(getActivity()).withMessage(getString(R.string.add_contact_empty)).show();
                }
            }
        });

        // When the cursor sits at position 1, the character before it becomes "+", so "0" with the
        // cursor after it turns into "+". At any other position the long press is consumed and
        // changes nothing.
        Key keyZero = rootView.findViewById(R.id.keyZero);
        keyZero.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int selection_end = dialText.getSelectionEnd();
                if (selection_end == 1) {
                    dialText.getText().replace(selection_end - 1, selection_end, "+");
                }
                return true;
            }
        });

        // setStatusLiseteners binds deleteKey, so it must run before the next line; the watcher
        // has not fired yet, so the starting visibility is set here.
        setStatusLiseteners();
        deleteKey.setVisibility(hasNumber() ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean hasNumber() {
        return getDestination().length() > 0 && !getDestination().isEmpty();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        MainActivity mainActivity = (MainActivity) getActivity();

        // The saved number is written once and then cleared on the activity so it is not restored
        // again.
        String savedNumber = mainActivity.getSavedDestinationNumber();
        if (savedNumber != null) {
            dialText.setText(savedNumber);
            mainActivity.setSavedDestinationNumber(null);
        }
    }

    public static DialerFragment newInstance() {
        instance = new DialerFragment();
        return instance;
    }

    public static DialerFragment getInstance() {
        return instance;
    }


    @Override
    public void onResume() {
        // The window is told to keep the keyboard hidden, and a second hide runs 200 ms later; any
        // exception in that delayed hide, such as getActivity() being null after detach, is
        // ignored.
        if (CallingCardApplication.WITH_NUMBER_EDITING) {

            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(dialText.getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                }
            }, 200);
        }

        // The clear runs first, so an intent or pending number applied below can still fill the
        // field.
        if (clearDest) {
            dialText.setText(null);
            clearDest = false;
        }

        super.onResume();

        // The extra is removed after reading so the same intent does not refill the field on a
        // later resume.
        String phoneNumber = this.getActivity().getIntent().getStringExtra("phoneNumber");
        if (phoneNumber != null) {
            setDestination(phoneNumber);
        }
        this.getActivity().getIntent().removeExtra("phoneNumber");
        // A completed call takes precedence: it empties the field even if an intent number was
        // just set. It also leaves pendingDialNumber set.
        if (callMade) {
            setDestination("");
        } else if (!TextUtils.isEmpty(pendingDialNumber)) {
            setDestination(pendingDialNumber);
            pendingDialNumber = null;
        }

        callMade = false;

        findContact();

        this.getActivity().sendBroadcast(new Intent(Constants.BALANCE_CHANGED_INTENT));
        int dest = getDestination().length();

        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves only text with something besides whitespace, storing it untrimmed.
        if (dialText != null && dialText.getText().toString().trim().length() > 0)
            outState.putString("savedDestinationOnConfigChange", dialText.getText().toString());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item, so the options menu stays empty although setHasOptionsMenu is on.
        menu.clear();
    }


    /**
     * Bound in setStatusLiseteners; shown only while the field has text.
     */
    ImageButton deleteKey;
    /**
     * Set when the call button hands a number on; the next onResume reads and resets it.
     */
    private boolean callMade = false;


    public int showStatus = STATUS_CALL;


    /**
     * Hides the flag and shows it again only when a flag image URL is found; under 3 characters
     * nothing is looked up. A leading "00" is looked up as "+", so "0044" becomes "+44". Returns
     * false on every path.
     */
    private boolean showCountryFlag() {
        imgCo.setVisibility(View.INVISIBLE);
        String destination = getDestination();

        if (destination.length() < 3)
            return false;

        if (destination.startsWith("00"))
            destination = destination.replaceFirst("00", "+");

        String code = RateUtils.getCountryCodeForCli(getActivity(), destination);
        code = code.toUpperCase();
        String image_url = Utils.GenerateImageUrlForCountryCode(code);
        if (!image_url.isEmpty()) {
            Utils.loadImage(imgCo, image_url);
            imgCo.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * For example, rate "0.05" shows "Price 5p/min". Whole pence are kept and the rest dropped, so
     * 0.059 also gives 5p. A null or zero rate hides the label, and a non-numeric rate makes
     * parseDouble throw.
     */
    private void findRateTalkTime() {
        txtRate.setVisibility(View.INVISIBLE);
        String destination = getDestination();

        // Under 3 characters the label stays hidden and no rate is looked up.
        if (destination.length() < 3)
            return;

        if (destination.startsWith("00"))
            destination = destination.replaceFirst("00", "+");

        destination = cleanUp(destination);
        String rate = RateUtils.getPerMinuteRateForCli(getActivity(), destination);
        rate = rate == null ? "0" : rate;
        double dRate = Double.parseDouble(rate);
        String pence = dRate == 0 ? "-" : String.format("%dp", (int) (Math.round(dRate * 10000) / 100));
        txtRate.setText(dRate == 0 ? "" : "Price " + pence + "/min");
        txtRate.setVisibility(dRate == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void addToContacts(String number) {
        Settings.setContactsNeedsSync(true);
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        if (Integer.valueOf(Build.VERSION.SDK) > 14) {
            intent.putExtra("finishActivityOnSaveCompleted", true);
        }
        startActivity(intent);
    }

    /**
     * replaceFirst hits the leading "00" because startsWith already matched it; other strings
     * return unchanged.
     */
    private String cleanUp(String destination) {
        if (destination.startsWith("00"))
            destination = destination.replaceFirst("00", "+");
        return destination;
    }

    /**
     * Returns true only when ContactUtils finds a contact, showing its first field with no click
     * action. Otherwise, 2 or more characters show "Add Number to contacts", whose click opens the
     * editor for the number as it was at this call; 0 or 1 characters leave the line blank and not
     * clickable.
     */
    private boolean findContact() {

        String number = getDestination();
        MainActivity ma = (MainActivity) getActivity();
        if (number != null && number.length() > 0) {
            CharSequence[] contact = ContactUtils.lookupContact(getActivity(), number);
            if (contact != null) {
                txtCallerName.setText(contact[0]);
                txtCallerName.setOnClickListener(null);
                return true;
            }
        }
        if (number != null && number.length() >= 2) {
            txtCallerName.setText("Add Number to contacts");
            txtCallerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToContacts(number);
                }
            });
        } else {
            txtCallerName.setText("");
            txtCallerName.setOnClickListener(null);
        }
        return false;
    }

    /**
     * Writes the cut string and moves the cursor to its end, which fires the text watcher. Before
     * the view exists the number is dropped; a null destination throws at length().
     */
    public void setDestination(String destination) {
        int len = destination.length();
        if (len > PHONE_NUMBER_LENGTH)
            destination = destination.substring(0, PHONE_NUMBER_LENGTH);
        if (dialText != null) {
            dialText.setText(destination);
            dialText.setSelection(destination.length());
        }
    }

    public void clearDestination() {
        clearDest = true;
    }

    private String getDestination() {
        return dialText.getText().toString();
    }

    /**
     * Keeps only digits, '+' and '^', since '^' after the first position in a class is literal:
     * "+44 (20) 7" becomes "+44207". This form goes to the call; the lookups use raw text.
     */
    private String getFormattedDestination() {
        String formatted = dialText.getText().toString();
        if (formatted == null) return formatted;
        if (formatted.length() > 0) {formatted = formatted.replaceAll("[^+^\\d]","");}
        return formatted;
    }

    /**
     * With WITH_3G_SUPPORT, any connected and available active network counts; without it, only
     * connected Wi-Fi does. No active network gives false either way.
     */
    private boolean checkForWifiConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null)
            return false;

        if (CallingCardApplication.WITH_3G_SUPPORT) {
            if (!activeNetwork.isConnected())
                return false;
            if (!activeNetwork.isAvailable())
                return false;
        } else {
            if (!connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())
                return false;
        }
        return true;
    }

    /**
     * Leaves the field unchanged when no last destination is stored.
     */
    public void onLastCall() {
        String lastDestination = new CallingCardData(getActivity()).getLastCallDestination();
        if (lastDestination != null) {
            setDestination(lastDestination);
        }
    }

    /**
     * Null or empty input is ignored; "12 34" is kept as "1234" and reaches the field only at the
     * next onResume.
     */
    public void setDialNumber(String dialNumber) {
        if (TextUtils.isEmpty(dialNumber))
            return;

        pendingDialNumber = dialNumber.replaceAll("\\s", "");
    }

    private void setStatusLiseteners() {
        ImageButton makeCall = rootView.findViewById(R.id.makeCall);
        makeCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashlyticsDataUtil.log("on call click dialer fragment");
                // With an empty field the first press fills in the last number, so a second press
                // calls it.
                if (!hasNumber()) {
                    onLastCall();
                    return;
                }
                CallTypeAskEveryTimeActivity.MakeCallEntry(getActivity(), getFormattedDestination(), CallFrom.KEYPAD);
                callMade = true;
            }
        });


        deleteKey = rootView.findViewById(R.id.delete_key);
        deleteKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the character before the cursor or the selection, as a hardware delete
                // key does.
                dialText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });


    }

    @Override
    protected int getHelpMessage() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialer;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.app_name;
    }
}
