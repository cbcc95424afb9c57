/*
 * Picks the startup route for an activity. tryToRegister first checks whether the stored
 * registered API version differs from the current one. If it does, it saves the new version, marks
 * rates and config for refresh, and either clears an incomplete registration or flags the stored
 * CLI for re-verification. tryToLogin then starts CLI verification, starts a login, or opens the
 * upgrade or activation screen. ResetPrefsTask shows a progress dialog and afterwards continues
 * with tryToLogin.
 */
package main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import main.activities.ActivationActivity;
import main.activities.BaseActivity;
import main.activities.UpgradeFlowActivity;
import main.tasks.CheckCliTask;
import main.tasks.LoginTask;

public class StartingHelper {

	private BaseActivity mActivity;

	public StartingHelper(BaseActivity activity) {
		this.mActivity = activity;
	}

	public void tryToRegister() {
		// The migration runs only when the version changes; the new version is saved at once, so
		// the next launch goes straight to tryToLogin.
		if (!API.VERSION.equals(Settings.getRegisteredApiVersion())) {
			// The old value is read before it is overwritten because the reset check below needs
			// it.
			String registeredApiVersion = Settings.getRegisteredApiVersion();
			Settings.setRegisteredApiVersion(API.VERSION);
			Settings.setRatesForceUpdated(false);
			Settings.setConfigUpdated(true);

			// Registration counts as complete only when the stored CLI is non-empty and starts
			// with "+", a card is registered and the activation flag is set. Otherwise it is
			// wiped; a complete registration keeps its CLI but has it checked again.
			if(TextUtils.isEmpty(Settings.getCLI()) || !Settings.getCLI().startsWith("+") || !Settings.hasCardRegistered() || !Settings.getActivationFlag()) {
				Settings.setContactsSynced(false);
				Settings.clearRegistration(true);

				/**
				 *  A registered API version of '0.0' with a stored user name means the prefs have to be reset.
				 */
				if (registeredApiVersion.equals("0.0") && !TextUtils.isEmpty(CallingCardApplication.prefs.getUserName())) {
					new ResetPrefsTask().execute();
				} else {
					if (API.VERSION.equals("TICC-2.0_a0") || (API.VERSION.equals("TICC-2.0_a0"))) {
						if(!TextUtils.isEmpty(CallingCardApplication.prefs.getUserName())) {
							Settings.setConfigFileVersion("1.2.1");
							Settings.setRateTableVersion("1.0");
						}
					}
					tryToLogin();
				}
			} else {
				Settings.setNeedVerifyCLI(true);
				tryToLogin();
			}
		} else {
			tryToLogin();
		}
	}

	private void tryToLogin() {

		// The order matters: a pending CLI check runs before any login, and login needs both a
		// registered card and the activation flag.
		if (Settings.getNeedVerifyCLI()) {
			new CheckCliTask(mActivity, Settings.getCLI(), CallingCardApplication.appVersion()).setVerifyOnly(true).execute();

		} else if (Settings.hasCardRegistered() && Settings.getActivationFlag()) {
			new LoginTask(mActivity).execute();
		} else {

			TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);

			// The device is marked as without a SIM if the activation flag is set, the phone type
			// is not GSM, or the SIM is not ready.
			if (Settings.getActivationFlag() || tm.getPhoneType() != TelephonyManager.PHONE_TYPE_GSM || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
				Settings.setDeviceWithoutSim(true);
			}
			if (Settings.getShowUpgradeFlow()) {
				mActivity.startActivity(new Intent(mActivity, UpgradeFlowActivity.class));
				// The starting activity is finished so that Back does not return to it.
				mActivity.finish();
			} else {

				mActivity.startActivity(new Intent(mActivity, ActivationActivity.class));

				mActivity.finish();

			}
		}
	}

    private class ResetPrefsTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog is shown on the UI thread before the background step and is dismissed in
            // onPostExecute.
            progressDialog = ProgressDialog.show(mActivity, mActivity.getString(R.string.in_progress), mActivity.getString(R.string.updating_prefs));
        }

        @Override
        protected final void onPostExecute(Void result) {
            progressDialog.dismiss();
            // Login continues only after the task has finished.
            tryToLogin();
        }

        @Override
        protected final Void doInBackground(Void... params) {
            return null;
        }
    }
}
