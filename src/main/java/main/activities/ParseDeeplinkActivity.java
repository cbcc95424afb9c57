/*
 * Receives a deep link and sends it on, then finishes in every path. A link starting with "http"
 * is opened with ACTION_VIEW and MainActivity is started as well. Any other link has its query and
 * the app prefix removed. It then goes to SplashActivity if the app is not activated, or to
 * MainActivity as extras if it is.
 */
package main.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import main.R;
import main.Settings;
import main.utils.CrashlyticsDataUtil;

public class ParseDeeplinkActivity extends FragmentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);

		try
		{
			CrashlyticsDataUtil.put(CrashlyticsDataUtil.KEY_LAST_ACTIVITY, getClass().getName());
		}
		catch (Exception ignore)
		{

		}

		// The intent data URI takes priority over the "deeplink" extra, and null becomes "" so the
		// string calls below cannot throw.
		String parsedDeeplink = null;
		Intent deeplinkIntent = getIntent();
		if (deeplinkIntent.getData() != null)
			parsedDeeplink = deeplinkIntent.getData()
										   .toString();
		else
			parsedDeeplink = deeplinkIntent.getStringExtra("deeplink");
		if (parsedDeeplink == null)
			parsedDeeplink = "";

		// The prefix test also matches "https" links.
		if (parsedDeeplink
				.startsWith("http"))
		{
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(parsedDeeplink)));
				// Both starts share one try, so if the view intent throws, MainActivity is not
				// started and the error is ignored.
				startActivity(new Intent(ParseDeeplinkActivity.this, MainActivity.class));
			}
			catch (Exception ex)
			{

			}
		}
		else
		{
			// Keeps only the part before the first "?", so "offers?src=push" becomes "offers".
			if (parsedDeeplink.contains("?"))
				parsedDeeplink = parsedDeeplink.split("\\?")[0];

			parsedDeeplink = parsedDeeplink
					.replace(getString(R.string.deep_link_prefix), "");

			if (!Settings.getActivationFlag())
			{
				Intent i = new Intent(this, SplashActivity.class);
				startActivity(i);
				finish();
			}
			else
				try
				{
					openDeepLink(parsedDeeplink);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

		}
		finish();
	}

	/**
	 * Sends the same extras as openDeepLink but uses the caller's context and adds no task flag.
	 */
	public static void handleDeeplink(String deeplink, Context context)
	{
		Intent mainActivityIntent = new Intent(context, MainActivity.class);
		mainActivityIntent.putExtra("deepLinkUri", deeplink);
		mainActivityIntent.putExtra("hasDeepLink", true);
		context.startActivity(mainActivityIntent);
	}

	private void openDeepLink(String deepLinkString)
	{
		// When notifications are turned off the link is dropped and the activity simply finishes.
		if (!Settings.isShowNotifications())
			return;

		Intent i = new Intent(ParseDeeplinkActivity.this, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		i.putExtra("deepLinkUri", deepLinkString);
		i.putExtra("hasDeepLink", true);
		this.startActivity(i);
	}
}
