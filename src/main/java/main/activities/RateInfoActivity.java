/*
 * Shows the details of one rate, chosen by the "rateId" extra. It fills in the destination, rate
 * per minute, promotion box, dialling code and country flag from one cursor row. It then adds a
 * RateRowPlanet for each child destination of that country code. The disclaimer text opens the
 * terms page in BrowserActivity. Both cursors are closed after use, whether or not they returned
 * rows.
 */
package main.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import main.R;
import main.Settings;
import main.utils.RateUtils;
import main.utils.Utils;
import main.widgets.RateRowPlanet;

public class RateInfoActivity extends BaseActivity
{

    ImageButton btnBack;
    ActionBar actionBar;
	private double balance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rate_info);
		setCustomRatesActionBar();
		balance = Settings.getBalanceDouble();

		// Falls back to 0 when the intent carries no "rateId".
		long rateId = getIntent().getLongExtra("rateId", 0);

		LinearLayout rateRowHolder = findViewById(R.id.rateRowHolder);

		// A null or empty cursor skips the whole block, which leaves the header fields unset and
		// countryCode as "".
		Cursor data = RateUtils.fetchRateRow(this, rateId);

		// Stays "" when no rate row is found, and the child query below then runs with that empty
		// code.
		String countryCode = "";
		if (data != null && data.moveToFirst())
		{
			String destination = data.getString(data.getColumnIndex("destination"));
			String rate = data.getString(data.getColumnIndex("rate"));

			((TextView) findViewById(R.id.destination_name)).setText(destination);

			RateRowPlanet mainRateRow = findViewById(R.id.mainRateRow);
			mainRateRow.showSeparator(false);
			mainRateRow.setTitleText(destination);
			// The main row wraps the formatted price in the per-minute string, while child rows
			// show the bare price.
			mainRateRow.setRateText(getString(R.string.rate_per_min, formatCurrency(rate)));
			mainRateRow.setMinsText(Utils.rateToTime(rate));

			String rateType = data.getString(data.getColumnIndex("rate_type"));

			// A null rate type, or the single excluded type named here, hides the promotion box
			// instead of filling it.
			if (rateType != null && !"Tesco Zone".equals(rateType))
			{
				((TextView) findViewById(R.id.promotion_text)).setText(data.getString(data.getColumnIndex("description")));

				((ImageView) findViewById(R.id.rate_icon)).setImageResource(getRateTypeIcon(rateType));
			}
			else
			{
				findViewById(R.id.promotion_box).setVisibility(View.GONE);
			}

			countryCode = data.getString(data.getColumnIndex("country_code"));

			((TextView) findViewById(R.id.dialing_code)).setText("(" + data.getString(data.getColumnIndex("dialling_code")) + ")");

			ImageView countryIcon = findViewById(R.id.countryIcon);

			// Builds a drawable name from the country code, so "GB" becomes "flag_gb".
			// getIdentifier returns 0 when no such drawable exists, and the icon is then hidden.
			String resourceName = "flag_" + data.getString(data.getColumnIndex("country_code"));
            resourceName = resourceName.toLowerCase();
			int iconResourceId = getResources().getIdentifier(resourceName, "drawable", getPackageName());
			if (iconResourceId > 0)
				countryIcon.setImageResource(iconResourceId);
			else
				countryIcon.setVisibility(View.GONE);

		}
		// Closed even when moveToFirst found no row.
		if (data != null)
			data.close();

		Cursor childDestinations = RateUtils.fetchChildDestinationsForRoot(this, countryCode);

		// The count check guarantees that moveToFirst lands on a row, so the do-while reads at
		// least one valid entry.
		if (childDestinations != null && childDestinations.getCount() > 0)
		{
			childDestinations.moveToFirst();

			do
			{
				// Each child row is built with the application context and added below the main
				// row in cursor order.
				RateRowPlanet rateRow = new RateRowPlanet(getApplicationContext());

				rateRow.setTitleText(childDestinations.getString(childDestinations.getColumnIndex("destination")));
				String rate = childDestinations.getString(childDestinations.getColumnIndex("rate"));
				rateRow.setRateText(formatCurrency(rate));
				rateRow.setMinsText(Utils.rateToTime(rate));

				rateRowHolder.addView(rateRow);

			}
			while (childDestinations.moveToNext());

		}
		if (childDestinations != null)
			childDestinations.close();

		TextView rate_disclaimer = findViewById(R.id.connection_fee);
		// The disclaimer is rendered as HTML, and the whole text view, not just a link inside it,
		// opens the terms page.
		rate_disclaimer.setText(Html.fromHtml(getResources().getString(R.string.rate_info_disclaimer)));
		rate_disclaimer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(RateInfoActivity.this, BrowserActivity.class);
				intent.putExtra("title", getString(R.string.help_terms_link));
				intent.putExtra("url", Settings.getTermsURL());
				startActivity(intent);
			}
		});

		setActionBar(R.string.rate_info, 0, true, -1);
	}

	/**
	 * Turns off home and up on both the framework and the support action bar, then clears every
	 * menu item.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// disable back button
		android.app.ActionBar ab = getActionBar();
		if (ab != null)
		{
			ab.setHomeButtonEnabled(false);
		}
		ActionBar sab = getSupportActionBar();

		if (sab != null)
			sab.setDisplayHomeAsUpEnabled(false);
		menu.clear();

		return true;
	}

	/**
	 * Hides the keyboard once the window is attached.
	 */
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		hideKeyboard();
	}

    private void setCustomRatesActionBar() {
        View viewActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar_rate_info, null);
        setCustomActionBar(viewActionBar);
        btnBack = viewActionBar.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * getSupportActionBar() is read again on each call. The Toolbar cast on the parent only works
     * after setCustomView has attached the view.
     */
    public void setCustomActionBar(View view) {
        actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(view, params);
        ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
    }


    private int getRateTypeIcon(String rateType)
	{
		if (rateType == null)
			return 0;
		if (rateType.equals("Free Minutes"))
		{

		}
		else if (rateType.equals("Rate Cut"))
		{

		}
		else if (rateType.equals("Special Offer"))
		{

		}

		return 0;
	}

	/**
	 * Double.parseDouble throws on a null or non-numeric rate string, so each rate passed here
	 * must be numeric text.
	 */
	private String formatCurrency(String rate)
	{
		return Utils.FormatPrice(Double.parseDouble(rate));
	}
}
