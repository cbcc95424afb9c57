/*
 * Asks the user whether to receive marketing notifications. On creation it sets the local
 * send-promotions setting to false and disables both buttons while ObtainPromoCreditTask runs. The
 * task callback enables them again. Either button marks the screen as shown and sends the choice
 * to the server through storeUserData.
 */
package main.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import main.API;
import main.CallingCardApplication;
import main.R;
import main.Settings;
import main.tasks.ObtainPromoCreditTask;

public class PushNotificationsActivity extends BaseActivity implements View.OnClickListener
{
	private ProgressBar progress;
	Button btnConfirm;
	TextView btnReject;

	public static void start(Context context)
	{
		Intent intent = new Intent(context, PushNotificationsActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_notifications);
		initView();

		// Reset to false before the user has answered.
		Settings.setSendPromotions(false);
		progress.setVisibility(View.VISIBLE);
		btnConfirm.setEnabled(false);
		btnReject.setEnabled(false);

		new ObtainPromoCreditTask(this, new ObtainPromoCreditTask.ObtainPromoCreditTaskCallback()
		{
			@Override
			public void gotCredit(boolean success, String val)
			{
				if (success)
					try
					{
						Float.parseFloat(val);
					}
					catch (Exception ignore)
					{
					}
				// Runs whatever the task reports, so the buttons are enabled again on failure as
				// well.
				progress.setVisibility(View.GONE);
				btnConfirm.setEnabled(true);
				btnReject.setEnabled(true);
			}

		}).execute();
	}

	private void initView()
	{
		progress = findViewById(R.id.progress);
		btnConfirm = findViewById(R.id.btnConfirm);
		btnReject = findViewById(R.id.btnReject);

		btnConfirm.setOnClickListener(this);
		btnReject.setOnClickListener(this);
	}

	/**
	 * Sends the choice from an IO thread. Success hides the spinner and closes the screen; failure
	 * shows a toast and leaves the screen open for another try.
	 */
	private void storeUserData(boolean sendMarketingPromotions)
	{
		progress.setVisibility(View.VISIBLE);

		Observable.fromCallable(() -> API.storeUserSettings(
				Settings.getRegistrationId(),
				Settings.getCLI(),
				CallingCardApplication.appVersion(),
				String.valueOf(sendMarketingPromotions)))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> {
					progress.setVisibility(View.GONE);
					finish();
				}, e -> {
					progress.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), R.string.app_unable_to_connect, Toast.LENGTH_LONG).show();
				});
	}

	@Override
	public void onClick(View v)
	{
		// Recorded before the server call, so it stays set even if storing the choice fails.
		Settings.setMarketingOptInSCREENSHOWN(true);

		int id = v.getId();
		if (id == R.id.btnConfirm)
		{
			storeUserData(true);
		}
		else if (id == R.id.btnReject)
		{
			// Reject closes the screen right away while the request is still running. A later
			// failure toast uses the application context, since this activity is already
			// finishing.
			storeUserData(false);
			finish();
		}
	}
}
