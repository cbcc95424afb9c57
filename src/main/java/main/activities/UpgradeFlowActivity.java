/*
 * Moves an existing user onto the upgraded account flow behind a progress dialog. UpgradeTask
 * fetches the product variants, matches the stored CLI to a variant's dialing code and copies that
 * country into Settings, then asks the server about the CLI. Its result code picks the next
 * screen: activation, help, card registration or adding a card. Pausing cancels the task and
 * resuming starts a new one, and the static instance lets other code close this screen through
 * finishActivity.
 */
package main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.CallingCardApplication;
import main.Constants;
import main.R;
import main.Settings;
import main.enums.RegMode;
import main.objects.SupportedVarient;
import main.tasks.RegisterCLIVerifyCardTask;

import org.json.JSONObject;

public class UpgradeFlowActivity extends BaseActivity
{
	/**
	 * Filled from the variants response by the background task and searched in order by
	 * checkSimForSupportedNumber.
	 */
	ArrayList<SupportedVarient> supportedVarientsArray;
	UpgradeTask upgradeTask;
	String pan = "";

	/**
	 * Static handle to the running screen; finishActivity clears it before finishing.
	 */
	private static UpgradeFlowActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		instance = this;
		// Cleared at the start, so the flow is not offered again even when it fails.
		Settings.setShowUpgradeFlow(false);
		upgradeTask = (UpgradeTask)new UpgradeTask().execute();
	}

	@Override
	public void onPause() {
		super.onPause();

		// A cancelled AsyncTask skips onPostExecute; onResume starts the flow again.
		if (upgradeTask != null && upgradeTask.getStatus() != AsyncTask.Status.FINISHED) {
			upgradeTask.cancel(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (upgradeTask != null && upgradeTask.isCancelled()) {
			upgradeTask = (UpgradeTask)new UpgradeTask().execute();
		}
	}

	/**
	 * Takes the first variant whose dialing code, without '+', prefixes the CLI, e.g. CLI
	 * "+447123456789" matches "+44", and stores it via setCountry. List order decides between
	 * overlapping codes, and a null CLI gives false.
	 */
	private boolean checkSimForSupportedNumber() 
	{
		String sSim = Settings.getCLI();
		if (sSim != null) 
		{
			sSim = sSim.replace("+", "");
			for (int i = 0; i < supportedVarientsArray.size(); i++) 
			{
				if (sSim.startsWith(supportedVarientsArray.get(i).getDialingCode().replace("+",
						""))) 
				{
					setCountry(i);
					return true;
				}
			}
		}
		return false;
	}

	private void setCountry(int index) {
		SupportedVarient varient = supportedVarientsArray.get(index);
		Settings.setVarientClientIdVersion(varient.getClientIdVersion());
		Settings.setVarientCountryCode(varient.getCountryCode());
		Settings.setVarientDialingCode(varient.getDialingCode());
		Settings.setVarientCurrency(varient.getDefaultCurrency());
		Settings.setVarientCliNumberOfDigits(varient.getNunmberOfDigits());
		Settings.setVarientCurrencyCode(varient.getCurrencyCode());
	}
	public static UpgradeFlowActivity getInstance()
	{
		return instance;
	}
	public void finishActivity()
	{
		instance=null;
		finish();
	}
	/**
	 * Result codes: -1 for no variant match or a failed CLI check, -2 for any exception, 0 when
	 * the CLI is registered and its balance stored, 2 when the CLI is not found and can activate a
	 * card.
	 */
	private class UpgradeTask extends  AsyncTask<Void, Integer, Integer>
	{
		ProgressDialog progress;

		/**
		 * This task's own pan, not the activity's field, is set by checkCLI and read in
		 * onPostExecute.
		 */
		String pan = "";

		@Override
		public void onPreExecute()
		{
			progress = ProgressDialog.show(
					UpgradeFlowActivity.this, getString(R.string.in_progress),
					getString(R.string.acct_registering));
		}

		@Override
		protected void onCancelled()
		{
			// A recreated or closed screen has already lost the dialog's window.
			if (!isDestroyed())
				progress.dismiss();
		}

		@Override
		protected final Integer doInBackground(Void... params) {
			try {
				return process();
			} catch (TimeoutException e)
			{
				return -2;
			} catch (Throwable e) {
				return -2;
			}
		}

		@Override protected void onPostExecute(Integer result)
		{
			progress.dismiss();

			if (result == -1)
			{
				// did not find a suitable sim or var products request failed
				Intent intent = new Intent(UpgradeFlowActivity.this, ActivationActivity.class);
				startActivity(intent);
				finishActivity();
			}
			else if (result == -2)
			{
				// Unknown error occurred
				HelpAndSupportActivity.StartHelpSupport(UpgradeFlowActivity.this, R.string.an_error_occurred, null, null, null);
				finishActivity();
			}
			else if (result == 0)
			{
				// Unlike the other branches this one leaves the screen open while the registration
				// task runs against it.
				RegisterCLIVerifyCardTask task = new RegisterCLIVerifyCardTask(UpgradeFlowActivity.this,
						pan, null,
						CallingCardApplication.appVersion(),
						RegMode.REGISTER_MODE_MATCHED_CARD,true);
				task.execute();
			}
			else if (result == 2)
			{
				// CLI is ready for card activation
				Intent intent = new Intent(UpgradeFlowActivity.this, AddCardActivity.class);
				intent.putExtra("PAN", pan);
				intent.putExtra("sendCLIVerificationCode", true);
				startActivity(intent);
				finishActivity();
			}
		}

		protected int process() throws TimeoutException
		{
			if (getProductVarientsAndMatchCLI())
				return checkCLI();
			else
				return -1;
		}

		private boolean getProductVarientsAndMatchCLI()
		{
			boolean success = false;

			try
			{
				// The response is saved to Settings before parseSupportedVarients runs with only a
				// context; any exception leaves success false, which yields -1.
				JSONObject req = API.getProductVarientsPT(CallingCardApplication.getSavedHandsetId(),
						"2.0", Settings.getProductName(UpgradeFlowActivity.this));
				if (APIResult.respCode(req) == Constants.API_RESPONSE_CODE_SUCCESS)
				{
					success = true;
					Settings.setProductVarientsJsonString(req.toString());
					supportedVarientsArray = SupportedVarient.parseSupportedVarients(
							getApplicationContext());
				}
			}
			catch (Exception e) {}

			if (success)
				return checkSimForSupportedNumber();
			else
				return success;
		}

		private int checkCLI()
		{
			// Stays -1 for any other response code or an exception, which routes to activation.
			int rc = -1;
			try
			{
				JSONObject o = API.checkCli(
						Settings.getCLI(),
						CallingCardApplication.getSavedHandsetId(),
						CallingCardApplication.appVersion(),
						false);

				int rescode = APIResult.respCode(o);
				if (rescode == Constants.API_RESPONSE_CODE_SUCCESS)
				{
					pan = APIResult.pan(o);
					Settings.setBalance(APIResult.balance(o));
					rc = 0;
				}
				else if (rescode == Constants.API_RESPONSE_CODE_CLI_NOT_FOUND)
				{
					// CLI is ready for card activation
					pan = APIResult.pan(o);
					rc = 2;
				}
			}
			catch (Exception e) {}

			return rc;
		}
	}
}
