/*
 * Shows the balance and number of a card already matched to the user and lets them register with
 * it or switch to another card. The card number comes from the "PAN" extra, or from Settings when
 * that extra is absent. The same fallback is repeated in the view setup, the use-card action and
 * the switch action. Using the card runs a Luhn check, then RegisterCLIVerifyCardTask in
 * matched-card mode. Switching opens NoAccountFoundActivity with the number and the
 * sendCLIVerificationCode flag. A static instance lets other screens close this one through
 * finishActivity.
 */
package main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import main.CallingCardApplication;
import main.MessageBox;
import main.R;
import main.Settings;
import main.enums.RegMode;
import main.tasks.RegisterCLIVerifyCardTask;
import main.utils.InputValidation;

public class CardFoundActivity extends BaseActivity {
	ScrollView scroll;
	TextView enterNewPin;
	TextView useThisCardLabel;
	Button actionButton;
	/**
	 * Set in initializeView and cleared in finishActivity and onDestroy; ConfirmationActivity
	 * looks it up to close this screen.
	 */
	private static CardFoundActivity instance;
	/**
	 * Overwritten in initializeView, where a missing extra yields true.
	 */
	boolean sendCLIVerificationCode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.card_found);

		initializeView();

		setActionBar(R.string.card_found, R.string.help_card_found, true, -1);
		hideHelpScreenStatusBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing the menu leaves the action bar with no option items.
		menu.clear();
		return true;
	}

	private void initializeView() {
		scroll = findViewById(R.id.scroll);
		final TextView balanceLabel = findViewById(R.id.balance);
		balanceLabel.setText(Settings.getBalance());

		final TextView accountlabel = findViewById(R.id.accountNumber);
		// The number is passed through Html.fromHtml, so any markup in it is rendered rather than
		// shown literally.
		accountlabel.setText(Html.fromHtml(getIntent().getStringExtra("PAN") == null ?
				Settings.getPAN() : getIntent().getStringExtra("PAN")));

		useThisCardLabel = findViewById(R.id.useThisCardLabel);
		actionButton = findViewById(R.id.useThisCardButton);
		actionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onUseThisCard();
			}
		});

		enterNewPin = findViewById(R.id.enterNewPin);
		enterNewPin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switchCard();
			}
		});
		instance = this;

		sendCLIVerificationCode = getIntent().getBooleanExtra("sendCLIVerificationCode", true);

	}

	private void onUseThisCard() {
		String pan = getIntent().getStringExtra("PAN") == null ?
				Settings.getPAN() : getIntent().getStringExtra("PAN");

		// A number failing the Luhn checksum never reaches the server; the user gets the
		// invalid-card message instead.
		if (InputValidation.validLuhnCheck(pan)) {
			RegisterCLIVerifyCardTask task = new RegisterCLIVerifyCardTask(
					this, pan, null, CallingCardApplication.appVersion(),
					RegMode.REGISTER_MODE_MATCHED_CARD, false);
			task.execute();
		} else {
			new MessageBox(this).withMessage(R.string.invalid_card_message)
					.show();
		}
	}

	private void switchCard() {
		String pan = getIntent().getStringExtra("PAN") == null ?
				Settings.getPAN() : getIntent().getStringExtra("PAN");

		Intent i = new Intent(this, NoAccountFoundActivity.class);
		i.putExtra("PAN", pan);
		// The flag is forwarded unchanged so the next screen follows the same verification choice.
		i.putExtra("sendCLIVerificationCode", sendCLIVerificationCode);

		startActivity(i);
	}

	public void finishActivity() {
		// Clearing the static first makes getInstance return null at once, without waiting for
		// onDestroy.
		instance = null;
		finish();
	}

	public static CardFoundActivity getInstance() {
		return instance;
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

}
