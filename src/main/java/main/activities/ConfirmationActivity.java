/*
 * Verification screen where the user enters a four-digit code through an in-app dialpad into four
 * one-character fields and submits it to the server. Registration mode, card number and PIN arrive
 * as extras and decide which validation API ConfirmationTask calls. On success the account is
 * stored as activated, a Pulsate session starts and LoginTask runs. Text watchers move focus
 * forward and enable Confirm, while key listeners carry backspace to the previous field. A resend
 * panel can replace the verify panel and run ResendCodeTask, and the static instance and
 * onConfirmationScreen let other code find this screen.
 */
package main.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.CallingCardApplication;
import main.Constants;
import main.MessageBox;
import main.R;
import main.Settings;
import main.enums.RegMode;
import main.tasks.APICallTask;
import main.tasks.LoginTask;
import main.utils.PopupUtils;
import main.utils.PulsateUtil;
import main.widgets.DialpadView;
import main.widgets.Key;
import main.widgets.SlidingView;

import org.json.JSONObject;

public class ConfirmationActivity extends BaseActivity {
	private final int MIN_PIN_LENGTH = 4;
	private String pan;
	private String pin;
	private EditText codeDigit0;
	private EditText codeDigit1;
	private EditText codeDigit2;
	private EditText codeDigit3;
	private TextView txtnumberNew;
	private Button btnResendCodeNew;
	private Button btnChangeNumberNew;
	private RegMode registerMode;
	private Button confirmPhone;
	private boolean dialpadVisible;
	private SlidingView slider;
	private ScrollView scroll;
	private TextView txtDidntGetACode;

	private static ConfirmationActivity instance;
	/**
	 * Set true once the view is built; reset only in finishActivity and in the finishing branch of
	 * onBackPressed.
	 */
	public static boolean onConfirmationScreen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmation);
		fetchRegisterModeInformationFromIntent();
		initializeView();
		instance = this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		MenuItem item = menu.add(0, 9999, 1, getString(R.string.more_info));
		item.setIcon(R.drawable.ic_action_about);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	/**
	 * Obtains the RegisterMode from the intent extras: whether or not
	 * it is for a new phone number and/or new card.
	 */
	private void fetchRegisterModeInformationFromIntent() {
		// Without extras the mode defaults to new card and pan and pin stay null; the new-card
		// validation call does not use them.
		if (getIntent().getExtras() != null) {
			registerMode = (RegMode) getIntent().getExtras().getSerializable("registerMode");
			pan = getIntent().getExtras().getString("pan");
			pin = getIntent().getExtras().getString("pin");
		} else {
			registerMode = RegMode.REGISTER_MODE_NEW_CARD;
		}
	}

	private void initializeView() {

		codeDigit0 = findViewById(R.id.et_verification_code_0);
		codeDigit1 = findViewById(R.id.et_verification_code_1);
		codeDigit2 = findViewById(R.id.et_verification_code_2);
		codeDigit3 = findViewById(R.id.et_verification_code_3);
		txtnumberNew = findViewById(R.id.txt_number);
		btnResendCodeNew = findViewById(R.id.btn_resend_new);
		btnChangeNumberNew = findViewById(R.id.btn_check_number_new);

		txtnumberNew.setText(Settings.getCLI());

		// The shown code always passes false, so an SMS is requested ("Sms code sent" on success).
		// The panel switches back to verify mode at once, without waiting for the reply.
		btnResendCodeNew.setOnClickListener(view -> {
			new ResendCodeTask(false).execute();
			exitResendMode();
		});

		btnChangeNumberNew.setOnClickListener(view -> ConfirmationActivity.this.onBackPressed());

		scroll = findViewById(R.id.scroll);
		// Dragging the scroll view hides the system keyboard, snaps the dialpad away and clears
		// focus. Returning false lets the scroll view still handle the drag.
		scroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_MOVE) {
					View focusedView = getCurrentFocus();
					if (focusedView != null) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
					}
					slider.hideWithDuration(0);
					clearFocus();
				}
				return false;
			}
		});

		// The fields take no soft-keyboard input; digits come from the DialpadView bound in
		// setUpDialpad.
		disableSoftKeyboard();

		addTextChangeListened();

		addDeleteKeyListener();

		View backButton = findViewById(R.id.imgbtn_back);
		backButton.setOnClickListener(view -> ConfirmationActivity.this.onBackPressed());

		View backButton2 = findViewById(R.id.imgbtn_back_2);
		backButton2.setOnClickListener(view -> ConfirmationActivity.this.onBackPressed());

		txtDidntGetACode = findViewById(R.id.txt_no_verification_code);
		txtDidntGetACode.setOnClickListener(view -> ConfirmationActivity.this.enterResendMode());

		confirmPhone = findViewById(R.id.verify_account);
		confirmPhone.setOnClickListener(view -> ConfirmationActivity.this.confirmNumber());

		setUpDialpad();
		slider.hide();
		clearFocus();
		instance = this;

		onConfirmationScreen = true;
	}

	private void enterResendMode() {
		findViewById(R.id.ll_verify_mode).setVisibility(View.GONE);
		findViewById(R.id.ll_resend_mode_new).setVisibility(View.VISIBLE);
	}

	private void exitResendMode() {
		findViewById(R.id.ll_verify_mode).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_resend_mode_new).setVisibility(View.GONE);
	}

	private void addDeleteKeyListener() {
		// Backspace in an empty field moves focus back and re-sends the same event, so one press
		// deletes the previous digit. Example: "1","2","","" with focus on the third field; DEL
		// moves to the second field and removes "2".
		codeDigit1.setOnKeyListener((view, keyCode, event) -> {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && codeDigit1.getText().toString().length() == 0) {
				codeDigit0.requestFocus();
				codeDigit0.dispatchKeyEvent(event);
				return true;
			} else {
				return false;
			}
        });

		codeDigit2.setOnKeyListener((view, keyCode, event) -> {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && codeDigit2.getText().toString().length() == 0) {
				codeDigit1.requestFocus();
				codeDigit1.dispatchKeyEvent(event);
				return true;
			} else {
				return false;
			}
        });

		codeDigit3.setOnKeyListener((view, keyCode, event) -> {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && codeDigit3.getText().toString().length() == 0) {
				codeDigit2.requestFocus();
				codeDigit2.dispatchKeyEvent(event);
				return true;
			} else {
				return false;
			}
        });
	}

	/**
	 * Each field moves focus on once it holds one character. Every field re-checks Confirm, which
	 * is enabled only while all four are filled.
	 */
	private void addTextChangeListened() {
		codeDigit0.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Focus moves on as soon as this field holds exactly one character; the second to
				// fourth watchers follow the same pattern.
				if(s.length() == 1)
					codeDigit1.requestFocus();
			}

			@Override
			public void afterTextChanged(Editable s) {
				confirmPhone.setEnabled(isValidCodeText());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});

		codeDigit1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() == 1)
					codeDigit2.requestFocus();
			}

			@Override
			public void afterTextChanged(Editable s) {
				confirmPhone.setEnabled(isValidCodeText());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});

		codeDigit2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() == 1)
					codeDigit3.requestFocus();
			}

			@Override
			public void afterTextChanged(Editable s) {
				confirmPhone.setEnabled(isValidCodeText());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});

		codeDigit3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The last field updates Confirm in onTextChanged instead of afterTextChanged. It
				// enables it only when this field and all the others each hold one character.
				if(s.length() == 1 && isValidCodeText())
					confirmPhone.setEnabled(true);
				else
					confirmPhone.setEnabled(false);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});
	}

	private void disableSoftKeyboard() {
		// TYPE_NULL stops the system keyboard from opening, and setTextIsSelectable keeps the
		// fields focusable so they can still take focus and show text.
		codeDigit0.setInputType(InputType.TYPE_NULL);
		codeDigit1.setInputType(InputType.TYPE_NULL);
		codeDigit2.setInputType(InputType.TYPE_NULL);
		codeDigit3.setInputType(InputType.TYPE_NULL);
		codeDigit0.setTextIsSelectable(true);
		codeDigit1.setTextIsSelectable(true);
		codeDigit2.setTextIsSelectable(true);
		codeDigit3.setTextIsSelectable(true);
	}

	private void allSetOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
		codeDigit0.setOnFocusChangeListener(focusChangeListener);
		codeDigit1.setOnFocusChangeListener(focusChangeListener);
		codeDigit2.setOnFocusChangeListener(focusChangeListener);
		codeDigit3.setOnFocusChangeListener(focusChangeListener);
	}

	private void clearFocus() {
		codeDigit0.clearFocus();
		codeDigit1.clearFocus();
		codeDigit2.clearFocus();
		codeDigit3.clearFocus();
	}

	/**
	 * Every field must hold exactly one character. For example, "1","2","3","" gives false and
	 * keeps Confirm disabled.
	 */
	private boolean isValidCodeText() {
		return codeDigit0.getText().length()==1
				&& codeDigit1.getText().length()==1
				&& codeDigit2.getText().length()==1
				&& codeDigit3.getText().length()==1;
	}

	/**
	 * Concatenates whatever is typed, even partially; requestFocusOnLastDigit uses its length to
	 * pick the field to focus.
	 */
	private String getCodeTextNotValidated() {
		return codeDigit0.getText().toString()
				+codeDigit1.getText().toString()
				+codeDigit2.getText().toString()
				+codeDigit3.getText().toString();
	}
	private String getCodeText() {
		// Yields an empty string unless all four fields are filled, so a partial code is never
		// sent.
		return isValidCodeText()?
				codeDigit0.getText().toString()
						+codeDigit1.getText().toString()
						+codeDigit2.getText().toString()
						+codeDigit3.getText().toString() : "";
	}

	public void finishActivity() {
		// Clears both statics before finishing, so getInstance and onConfirmationScreen reflect
		// the closed screen right away.
		instance = null;
		onConfirmationScreen = false;
		finish();
	}

	private void showBypassDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.bypass_title));
		builder.setMessage(getString(R.string.bypass_info, Settings.getCLI()));
		builder.setPositiveButton(getString(R.string.bypass_btn_change), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();

				if (CardFoundActivity.getInstance() != null)
                {
                    CardFoundActivity.getInstance().finishActivity();
                }

				if (AddCardActivity.getInstance() != null)
					AddCardActivity.getInstance().finishActivity();
				ConfirmationActivity.this.finishActivity();
			}
		});

		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

	private void setUpDialpad() {
		DialpadView dialPad = findViewById(R.id.dialpad);
		dialPad.setTargetActivity(this);

		slider = findViewById(R.id.slider);
		// Any code field gaining focus slides the dialpad up. Losing focus does nothing, so hiding
		// is left to the dismiss key, back or scrolling.
		View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus)
					return;

				slider.show();
				dialpadVisible = true;
			}
		};
		slider.setListener(new SlidingView.Listener() {

			@Override
			public void visibilityChanged(boolean up) {
				// With the dialpad up, the scroll view is anchored above the slider instead of the
				// parent bottom, so the code fields are not covered. A value of 0 removes a rule.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
				if (up) {
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
					params.addRule(RelativeLayout.ABOVE, R.id.slider);
				}
				else {
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.ABOVE, 0);
				}
				scroll.requestLayout();
			}
		});
		allSetOnFocusChangeListener(focusChangeListener);

		Key hideDialpadKey = findViewById(R.id.dismiss_key);
		// Returns false so the key's own touch handling still runs after the dialpad is hidden.
		hideDialpadKey.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				slider.hide();
				clearFocus();
				dialpadVisible = false;
				return false;
			}
		});

		// if the bottom of the activity overlaps dialpad,
		// hide it by default
		if (getWindowManager().getDefaultDisplay().getHeight() < dialPad.getHeigth() * 2) {
			slider.hideWithDuration(0);
			clearFocus();
		}
	}

	private void confirmNumber() {
			new ConfirmationTask(this).execute();
	}

	public void showErrorAlert(String msg, boolean finishonOk) {
		// The activity closes only when finishonOk is true and the popup's subscription emits.
		PopupUtils.ShowSimpleMessagePopup(this, msg, "OK")
				.subscribe(simpleDialogModel -> {
					if (finishonOk)
						ConfirmationActivity.this.finish();
				});
	}

	public void showErrorAlertWithTitle(String title, String msg,
                                        boolean finishonOk) {
		PopupUtils.ShowSimpleMessagePopupWithTitle(this, title, msg, "OK")
				.subscribe(simpleDialogModel -> {
					if (finishonOk)
						ConfirmationActivity.this.finish();
				});
	}

	/**
	 * Sends the entered code to the server endpoint that matches registerMode, then activates and
	 * logs in on success.
	 */
	public class ConfirmationTask extends APICallTask {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Blocks repeat taps while the request runs; clickability is restored in both
			// handleResult and handleError.
			confirmPhone.setClickable(false);
		}

		public ConfirmationTask(BaseActivity activity) {
			super(activity);
			// Marks the push registration id as saved whenever one exists when the task is
			// created.
			if (Settings.getGCMRegistrationId() != null)
				Settings.setGCMIdSaved(true);
		}

		@Override
		protected JSONObject doWork() throws TimeoutException {
			JSONObject result = null;
			// New card and new number use the same call. Existing card adds the pan and pin.
			// Matched card adds the pan and uses the saved handset id instead of the task's
			// handsetId.
			switch (registerMode) {
				case REGISTER_MODE_NEW_CARD:
					result = API.registerValidationNew(Settings.getCLI(),
							handsetId,
							CallingCardApplication.appVersion(),
							getCodeText());
					break;
				case REGISTER_MODE_NEW_NUMBER:
					result = API.registerValidationNew(Settings.getCLI(),
							handsetId,
							CallingCardApplication.appVersion(),
							getCodeText());
					break;
				case REGISTER_MODE_EXISTING_CARD:
					result = API.regiserValidationExistingCard(Settings
									.getCLI(), pan, pin,
							handsetId, CallingCardApplication.appVersion(),
							getCodeText());
					break;
				case REGISTER_MODE_MATCHED_CARD:
					result = API.registerValidationMatchedCard(Settings
									.getCLI(), pan,
							CallingCardApplication.getSavedHandsetId(), CallingCardApplication.appVersion(),
							getCodeText());
					break;
			}

			return result;
		}

		@Override
		protected void handleResult(JSONObject result) {
			confirmPhone.setClickable(true);
			final int respCode = APIResult.respCode(result);

			// Every failure shows the same wrong-code message. respCode only decides whether OK
			// closes the screen: 6 leaves it open, while any other failure code closes it.
			if (respCode != Constants.API_RESPONSE_CODE_SUCCESS) {
			    // too many registration attempts keeps the screen open
			    final boolean exitOnError = (respCode != 6);
                showErrorAlertWithTitle(ConfirmationActivity.this.getResources().getString(R.string.sad_emoji),
                        ConfirmationActivity.this.getResources().getString(R.string.wrong_code),exitOnError);
            } else {
                // Stores the card number and registration id returned by the server as the
                // activated account.
                Settings.setActivated(APIResult.pan(result),
                        APIResult.registrationId(result)
                );

                // The tracked flag is set on the first successful validation; later successes skip
                // this block.
                if (!Settings.getRegistrationTracked())
                {
                    if (registerMode == RegMode.REGISTER_MODE_MATCHED_CARD ||
                            registerMode == RegMode.REGISTER_MODE_EXISTING_CARD ||
                            registerMode == RegMode.REGISTER_MODE_NEW_CARD) {
                    }
                    Settings.setRegistrationTracked();
                }

                PulsateUtil.getInstance().startPulsateSessionForAlias(getActivity(), true);
                // Login starts right after the Pulsate session call, once activation has been
                // saved.
                new LoginTask(getActivity()).execute();
            }
		}

		@Override
		protected void handleError() {
			// A failed request, not a rejected code, shows the unable-to-connect message and
			// closes the screen on OK.
			confirmPhone.setClickable(true);
			showErrorAlert(getActivity().getString(R.string.app_unable_to_connect), true);
		}
	}

	public static ConfirmationActivity getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Plays the slide-up transition, resets the dialpad and focus, then reopens the dialpad on
		// the next field to fill.
		overridePendingTransition(R.anim.slideup, R.anim.nothing);
		slider.hide();
		clearFocus();
		requestFocusOnLastDigit();
	}

	private void requestFocusOnLastDigit() {
		// Picks the field from the count of digits typed. Example: "12" has length 2, so the third
		// field gets focus; lengths 3 and 4 both land on the last field.
		switch (getCodeTextNotValidated().length()) {
				case 0:
					codeDigit0.requestFocus();
					break;
				case 1:
					codeDigit1.requestFocus();
					break;
				case 2:
					codeDigit2.requestFocus();
					break;
				case 3:
				case 4:
					codeDigit3.requestFocus();
					break;
		}
		slider.show();
		dialpadVisible = true;
	}

	private class ResendCodeTask extends APICallTask {

		/**
		 * True asks for a voice call ("You will receive a call shortly"), false for an SMS.
		 */
		boolean callback;

		ResendCodeTask(boolean callback)
		{
			super(ConfirmationActivity.this);
			this.callback = callback;
		}

		@Override
		protected JSONObject doWork() throws TimeoutException {
			JSONObject result = API.sendCLIVerificationWithOptions(Settings.getCLI(), CallingCardApplication
					.getSavedHandsetId(), CallingCardApplication.appVersion(), callback);
			return result;
		}

		@Override
		protected void handleResult(JSONObject result) {
			int respCode = APIResult.respCode(result);
			// A failure shows the server's error text in a MessageBox. Success shows a popup that
			// names the channel requested.
			if (respCode != Constants.API_RESPONSE_CODE_SUCCESS) {
				new MessageBox(ConfirmationActivity.this).withMessage(
						APIResult.errorMessage(result),
						R.string.add_phone_number_resp_error).show();
			}
			if (respCode == Constants.API_RESPONSE_CODE_SUCCESS) {
				PopupUtils.ShowSimpleMessagePopup(ConfirmationActivity.this, callback ? "You will receive a call shortly" : "Sms code sent", "OK").subscribe();
			}
		}
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onNetworkAvailable() {

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open dialpad; only a second press leaves the screen and clears
		// onConfirmationScreen.
		if (dialpadVisible) {
			slider.hide();
			clearFocus();
			dialpadVisible = false;
		} else {
			onConfirmationScreen = false;
			finish();
		}
	}
}
