/*
 * Lets the user type a promo code and submit it with RedeemPromoCodeTask when the field is not
 * empty. The screen slides up each time it resumes and slides down when back is pressed.
 */
package main.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import main.R;
import main.Settings;
import main.tasks.RedeemPromoCodeTask;
import main.widgets.ClearableEditText;

public class RedeemPromoCodeActivity extends BaseActivity
{
	ClearableEditText promoCodeText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redeem);

		promoCodeText = findViewById(R.id.promo_code_field);
		promoCodeText.setActivityToCloseOnBackPress(this);
		setActionBar(R.string.redeem, 0, true, -1);

		// Set on every creation, before any code has been submitted.
		Settings.setLoginForBalanceUpdate(true);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so the slide-up animation also plays when returning from another
		// screen.
		overridePendingTransition(R.anim.slideup, R.anim.nothing);
	}

	public void onSubmitPromoCode(View v)
	{
		String promoCode = promoCodeText.getText()
										.toString();
		// TextUtils.isEmpty only rejects null or zero-length text, so a code made only of spaces
		// is still submitted.
		if (!TextUtils.isEmpty(promoCode))
		{
			RedeemPromoCodeTask redeem = new RedeemPromoCodeTask(this, promoCode);
			redeem.execute();
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
		// Must come right after finish() so the slide-down replaces the default exit animation.
		overridePendingTransition(0, R.anim.slidedown);
	}
}
