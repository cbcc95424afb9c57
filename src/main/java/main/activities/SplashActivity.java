/*
 * Launch screen that closes itself when it is not the task root. Otherwise it stores the device id
 * and looks up the country in the background when none is saved. Once the network is available it
 * resumes a registered, activated card through StartingHelper, or opens the welcome screen through
 * a delayed task. A static instance lets the broadcast receiver set one flag per update broadcast;
 * once both are set, an optional server message is shown and then the main activity starts. The
 * activity can also schedule its own restart through an alarm and end the process.
 */
package main.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import main.CallingCardApplication;
import main.MessageBox;
import main.R;
import main.StartingHelper;
import main.tasks.DelayedStartActivityTask;
import main.tasks.ProgressListener;
import main.utils.CrashlyticsDataUtil;
import main.utils.LocationHelper;
import main.utils.upgradesystem.UpgradeAssistant;

public class SplashActivity extends BaseActivity implements ProgressListener {

	/**
	 * Built in onCreate from a copy of the launch intent; restartApp depends on it having been
	 * set.
	 */
	PendingIntent RESTART_INTENT;

	/**
	 * Asks the alarm manager to fire the restart intent one second from now, then ends the process
	 * with status 2.
	 */
	public void restartApp () {
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		mgr.set(AlarmManager.RTC, System.currentTimeMillis()+1000, RESTART_INTENT);
		System.exit(2);

	}

	private boolean configUpdated = false;

	private boolean ratetableUpdated = false;

	// Starts the main screen once both the config and the rate table have been updated
	public static class BroadcastListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while no splash instance is registered are ignored.
			if (getInstance() == null) return;

			// 99 matches no case, so any other action skips the switch and only runs the check
			// below.
			int broadcastMsg = 99;
			if (intent.getAction().equals(GONFIG_UPDATED)) broadcastMsg = 0;
			if (intent.getAction().equals(RATETABLE_UPDATED)) broadcastMsg = 1;

			switch (broadcastMsg) {
				case 0: {
					if (intent.hasExtra(SplashActivity.SERVER_MESSAGE)) {
						getInstance().serverMessage = intent.getExtras().getString(SERVER_MESSAGE);
					}
					getInstance().configUpdated = true;
					break;
				}
				case 1: {
					if (intent.hasExtra(SplashActivity.SERVER_MESSAGE)) {
						getInstance().serverMessage = intent.getExtras().getString(SERVER_MESSAGE);
					}
					getInstance().ratetableUpdated = true;
					break;
				}
			}

			// Both flags are reset after starting, so both broadcasts must arrive again before
			// another start.
			if (getInstance().configUpdated && getInstance().ratetableUpdated) {
				getInstance().startMainAfterServerMessage();
				getInstance().configUpdated = false;
				getInstance().ratetableUpdated = false;
			}
		}
	}

	public static final String GONFIG_UPDATED = "com.whitecard.callingcard.activities.SplashActivity.GONFIG_UPDATED";
	public static final String RATETABLE_UPDATED = "com.whitecard.callingcard.activities.SplashActivity.RATETABLE_UPDATED";
	public static final String SERVER_MESSAGE = "com.whitecard.callingcard.activities.SplashActivity.SERVER_MESSAGE";

    /**
     * Set in onCreate and cleared when the main activity starts or when finishActivity runs.
     */
    private static SplashActivity instance;

	/**
	 * Global switch that startMainActivity checks before doing anything.
	 */
	public static boolean canStartMain = true;

	private String serverMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			// Any failure while reading or storing the device id is ignored so startup goes on.
			CrashlyticsDataUtil.put(CrashlyticsDataUtil.KEY_HANDSET_ID, android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
		} catch (Exception ex) {}

		// Returns before instance is set, so broadcasts do not reach a splash that is closing.
		if (!isTaskRoot()) { finish(); return; }

		setContentView(R.layout.splash);

		instance = this;

		RESTART_INTENT = PendingIntent.getActivity(getBaseContext(), 0, new Intent(getIntent()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_IMMUTABLE);

		// The lookup runs only when no country is saved, and its result is stored only when it is
		// non-empty.
		if (TextUtils.isEmpty(main.Settings.getCountry())) {
			new GetCountryTask().execute();
		}

	}

	private class GetCountryTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return LocationHelper.findCountryCodeForLocation(SplashActivity.this);
		}

		@Override
		public void onPostExecute(String countryCode) {
			if (!TextUtils.isEmpty(countryCode)) {
				main.Settings.setCountryCode(countryCode);
			}
		}
	}

	private void continueProcess(){

		// Both a registered card and the activation flag are needed to go down the registration
		// path.
		if ( main.Settings.hasCardRegistered()  && main.Settings.getActivationFlag() ){

			StartingHelper startingHelper = new StartingHelper(SplashActivity.this);
			startingHelper.tryToRegister();

		} else{

			new DelayedStartActivityTask(this).execute(WelcomeToFCActivity.class);

		}

	}

	@Override
	public void onPause() {

		super.onPause();

	}

    public static SplashActivity getInstance() {
        return instance;
    }


    @Override
	protected void onStarting() {

		CallingCardApplication app = CallingCardApplication.from(this);

		// Ensure no lingering state
		app.reset();
		// Kick off the network test
		app.testNetwork(this);


	}

	@Override
	public void startProgress() {

	}

	@Override
	public void stopProgress() {

	}

	@Override
	public void onNetworkAvailable() {
		// continueProcess is passed as the callback that runs after the older data has been
		// handled.
		UpgradeAssistant.TryGetOldData(this, this::continueProcess);
	}

	/**
	 * With a server message, the main activity starts only after the message box is dismissed.
	 */
	private void startMainAfterServerMessage() {
		if (serverMessage != null) {
			new MessageBox(SplashActivity.this)
					.withMessage(serverMessage)
					.then(new Runnable() {
						@Override
						public void run() {
							startMainActivity();
						}
					}).show();
		} else {
			startMainActivity();
		}
	}

	private void startMainActivity() {

		// No start when the global switch is off or a main activity instance already exists.
		if (!canStartMain) return;

		if (MainActivity.getInstance() != null) return;

		startActivity(new Intent(this, MainActivity.class));

		// Clearing instance makes later update broadcasts return early.
		instance = null;
		finish();

	}

	/**
	 * Besides closing, it clears the static instance and resets the confirmation screen flag.
	 */
	public void finishActivity () {
		instance = null;
		ConfirmationActivity.onConfirmationScreen = false;
		finish();
	}

}
