/*
 * Lets the user register an existing card by typing a PIN on an in-app dialpad, or ask for a new
 * card. Both paths start a RegisterCLIVerifyCardTask with the PAN from the launching intent; the
 * existing-card path falls back to Settings.getPAN(). The PIN field's soft keyboard is off. Focus
 * changes on it slide up a SlidingView holding the DialpadView, and the scroll view's layout rules
 * switch so content stays above the slider while it shows. A static instance, cleared in
 * finishActivity and onDestroy, lets other code reach the live screen. D-pad and trackball input
 * is swallowed.
 */
package main.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import main.CallingCardApplication;
import main.MessageBox;
import main.R;
import main.Settings;
import main.enums.RegMode;
import main.tasks.RegisterCLIVerifyCardTask;
import main.utils.InputValidation;
import main.widgets.ClearableEditText;
import main.widgets.DialpadView;
import main.widgets.Key;
import main.widgets.SlidingView;

public class AddCardActivity extends BaseActivity {

    ScrollView scroll;
    ClearableEditText pinText;
    Button useExistingCardButton;
    TextView createNewCardButton;
    View editTextsContainer;
    Key dismiss_key;

    SlidingView slider;
    boolean sendCLIVerificationCode = false;
    /**
     * Minimum PIN length passed to InputValidation.validLength before an existing card is
     * registered.
     */
    private final int MIN_PIN_LENGTH = 10;

    /**
     * Set in initializeView and nulled in finishActivity and onDestroy, so getInstance returns
     * null once the screen is gone.
     */
    static AddCardActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_card);
        initializeView();
        // Defaults to true when the launching intent lacks the extra.
        sendCLIVerificationCode = getIntent().getBooleanExtra("sendCLIVerificationCode", true);
        // -1 means no icon, so the title text is shown; true turns on the up arrow.
        setActionBar(R.string.add_a_card, R.string.help_add_a_card, true, -1);
        hideHelpScreenStatusBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        menu.add(0, HELP_MENU_ID, 1, getString(R.string.more_info))
                .setIcon(R.drawable.ic_action_about)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    private void initializeView() {

        scroll = findViewById(R.id.scroll);

        pinText = findViewById(R.id.pinText);
        // Digits can then only come from the dialpad keys.
        pinText.disableSoftKeyboard();

        useExistingCardButton = findViewById(R.id.useExistingCard);
        useExistingCardButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                useExistingCard();

            }
        });

        createNewCardButton = findViewById(R.id.createNewCardButton);
        createNewCardButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCreateNewCard();
            }
        });

        editTextsContainer = findViewById(R.id.container);

        setUpDialpad();

        // Assigned only after all views are found, so callers of getInstance see a fully wired
        // screen.
        instance = this;


    }

    private void setUpDialpad() {

        slider = findViewById(R.id.slider);

        // Shows the slider on any focus change of the PIN field, gaining or losing. Hiding is left
        // to the dismiss key, onResume and onPause.
        OnFocusChangeListener orderStartFocusListener = new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                slider.show();
            }
        };
        slider.setListener(new SlidingView.Listener() {

            @Override
            public void visibilityChanged(boolean visible) {

                // When visible, the ALIGN_PARENT_BOTTOM rule is removed (a value of 0 removes a
                // rule) and the scroll is placed above the slider. When hidden, the reverse
                // applies and the scroll reaches the bottom again. requestLayout applies the new
                // rules.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
                if (visible) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    params.addRule(RelativeLayout.ABOVE, R.id.slider);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ABOVE, 0);
                }
                scroll.requestLayout();
            }
        });

        pinText.setOnFocusChangeListener(orderStartFocusListener);


        DialpadView dialpad = findViewById(R.id.dialpad);
        dialpad.setTargetActivity(this);

            /*
             * dismiss KEY
			 */
        dismiss_key = findViewById(R.id.dismiss_key);
        // Focus moves to the container before the slider hides. Moving focus off the PIN field
        // fires its listener, which calls show, so hiding afterwards keeps the slider down.
        // Returning false lets the key's own touch handling continue.
        dismiss_key.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editTextsContainer.requestFocus();
                slider.hide();
                return false;
            }
        });


            /* 
            * CLEAR KEY FOR PIN
			 */
        Key clear_key = findViewById(R.id.clearKey);
        pinText.addClearKey(clear_key);

    }

    public void useExistingCard() {


        String pin = pinText.getText().toString();


        // A PIN failing the length check only shows a message box; no task is started.
        if (InputValidation.validLength(pin, MIN_PIN_LENGTH)) {

            String code = null;
            // A PAN in the intent takes precedence over the stored one.
            if (getIntent().getStringExtra("PAN") == null) {
                code = Settings.getPAN();
            } else {
                code = getIntent().getStringExtra("PAN");
            }
            RegisterCLIVerifyCardTask mTask = new RegisterCLIVerifyCardTask(this, code, pin,
                    CallingCardApplication.appVersion(), RegMode.REGISTER_MODE_EXISTING_CARD, false);
            mTask.execute();
        } else {
            MessageBox mb = new MessageBox(this);
            mb.setTitle(getString(R.string.invalid_pin_title)).withMessage(R.string.invalid_card_message).show();
        }

    }

    private void onCreateNewCard() {

        // No fallback to Settings.getPAN() here, so code is null when the extra is absent; the PIN
        // is sent empty.
        String code = getIntent().getStringExtra("PAN");
        RegisterCLIVerifyCardTask mTask = new RegisterCLIVerifyCardTask(this, code, "",
                CallingCardApplication.appVersion(), RegMode.REGISTER_MODE_NEW_CARD, false);
        mTask.execute();
    }

    public void finishActivity() {
        instance = null;
        this.finish();
    }

    public static AddCardActivity getInstance() {
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is moved before hiding for the same reason as the dismiss key: losing focus on the
        // PIN field triggers show, so the dialpad starts hidden on every resume.
        this.overridePendingTransition(R.anim.slideup, R.anim.nothing);
        editTextsContainer.requestFocus();
        slider.hide();
    }

    @Override
    public void onPause() {
        super.onPause();

        slider.hide();
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Directional keys are consumed and not passed on. Otherwise they could move focus between
        // views, and any focus change on the PIN field shows the slider.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        // Trackball events are likewise consumed so they cannot move focus.
        return true;
    }
}
