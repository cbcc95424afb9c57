/*
 * Logs the user in and applies the server's reply to local state. doWork waits for the optional
 * delay, then sends the stored CLI, PAN, registration id and config and rate-table versions.
 * handleResult acts on the response code. On success it stores the account data, starts rate-table
 * or config updates when the versions differ, builds any login message and opens the main screen.
 * It then runs the follow-up registration, contact and analytics steps. The setters must be called
 * before the task is executed to take effect.
 */
package main.tasks;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.CallingCardApplication;
import main.Constants;
import main.ContactUtils;
import main.MessageBox;
import main.R;
import main.Settings;
import main.activities.HelpAndSupportActivity;
import main.activities.MainActivity;
import main.objects.LoginServerMessage;
import main.objects.UpsertInfo;
import main.utils.CrashlyticsDataUtil;
import main.utils.PreferredCallTypeUtils;
import main.utils.PulsateUtil;

import org.json.JSONObject;

public class LoginTask extends APICallTask {
	private LoginServerMessage loginServerMessage;
	private LoginTaskListener listener;
	/**
	 * The delay is in milliseconds and defaults to 0. If the sleep is interrupted, the login goes
	 * ahead at once.
	 */
	private int delay;
	/**
	 * In silent mode no progress is shown and MainActivity is not started; a pending login message
	 * is shown on the running MainActivity instead.
	 */
	private boolean silent=false;
	private boolean fullSync=false;

	public LoginTask(Activity activity) {
		super(activity);
	}

	public void setLoginTastListener(LoginTaskListener listener){
		this.listener=listener;
	}

	public void setDelay(int delay){
		this.delay=delay;
	}

	public void setSilent(){
		silent=true;
	}

	protected JSONObject doWork() throws TimeoutException {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) { }

		final String cli = Settings.getCLI();
		final String pan = Settings.getPAN();
		final String registrationId = Settings.getRegistrationId();
		final String configFileVer = Settings.getConfigFileVersion();
		final String rateTableVer = Settings.getRateTableVersion();

		CrashlyticsDataUtil.put(CrashlyticsDataUtil.KEY_CLI, cli);

		return API.login(cli, pan, registrationId, configFileVer, rateTableVer);
	}

	protected void handleResult(JSONObject obj) {
		// Response codes without a case here are ignored.
		switch (APIResult.respCode(obj)){
			case Constants.API_RESPONSE_CODE_SUCCESS:
				String ddiAcess=APIResult.DDI(obj);
				Settings.setLoginDDIAccessNumber(ddiAcess);
				// The DDI access number is stored even when it is null. A null value also switches
				// the preferred call type to VOIP.
				if (ddiAcess==null){
					PreferredCallTypeUtils.SetCalTypeVOIP();
				}
				Settings.setCardExpiry(APIResult.cardExpiry(obj));
				Settings.setBalance(APIResult.balance(obj));
				Settings.setTescoClubCard(APIResult.tescoClubCard(obj));
				// The balance is read back from Settings after being stored, so every step below
				// uses the same parsed value.
				double balance = Settings.getBalanceDouble();
				updateConfigsAndTryToLogin(obj,balance);
				UpsertInfo upsertInfo = new UpsertInfo(getActivity().getApplicationContext());
				upsertInfo.checkForChanges();
				ContactUtils.ensureTescoContact(getActivity());
				// The full contact sync runs only after setFullSync was called on this task.
				if (fullSync){
					SyncContactsTask.runSyncContactsTask(getActivity(), true);
				}

				// The silent registration update runs at most once, guarded by a stored flag.
				if (!Settings.getMadeSilentRegistration()){
					new SilentUpdateUserRegistrationTask(getActivity()).execute();
					Settings.setMadeSilentRegistration();
				}

				// The account counts as topped up when the balance is above 1.
				PulsateUtil.getInstance().attrToppedUp(balance > 1.f);
				PulsateUtil.getInstance().attrAccountBalance((float) balance);
				PulsateUtil.getInstance().checkAndUpdateTopup(balance);
				break;
			case 5:
				new MessageBox(getActivity()).withMessage(APIResult.errorMessage(obj), R.string.invalid_version_message).show();
				break;

			case Constants.API_RESPONSE_CODE_INVALID_REGISTRATION_DETAILS:
			// Code 10 shares the invalid-registration path and triggers a re-registration. Any
			// exception from starting that task is ignored.
			case 10:
				try {new SilentUpdateUserRegistrationTask(getActivity()).execute();} catch (Exception ignored) {}
				break;
			case 99:
				HelpAndSupportActivity.StartHelpSupport(getActivity(),R.string.unknown_failure,null,null,APIResult.errorMessage(obj)+" "+APIResult.respCode(obj));
				break;
		}
	}

	private void updateConfigsAndTryToLogin(JSONObject obj, double balance) {
		// A differing rate-table version starts a download of the server's version.
		if (!Settings.getRateTableVersion().equals(APIResult.rateTableVersion(obj))) {
			new UpdateRateTableTask(getActivity(), APIResult.rateTableVersion(obj)).execute();
		}

		if (!Settings.getConfigFileVersion().equals(APIResult.configFileVersion(obj))) {
			// The flag is one-shot. While it is set, a new config version is recorded without
			// downloading it, and the flag is cleared either way. Example: stored version "4",
			// server "5", flag set gives stored "5", flag false and no UpdateConfigFileTask.
			if (!Settings.getDoNoUpdateConfigAfterUpdate()) { // avoid sequence of configuration loading after update
				new UpdateConfigFileTask(getActivity(), APIResult.configFileVersion(obj)).execute();
			} else {
				Settings.setConfigFileVersion(APIResult.configFileVersion(obj));
				Settings.setDoNoUpdateConfigAfterUpdate(false);
			}
		}
		else {
			if(Settings.getDoNoUpdateConfigAfterUpdate())
				Settings.setDoNoUpdateConfigAfterUpdate(false);
		}

		String loginMsg = APIResult.loginMessage(obj);
		if (loginMsg != null) {
			parseLoginMessage(loginMsg);
		}

		// The login message is built before the activity starts, so it can be passed along or
		// shown.
		chooseActivityToStart(obj, balance);
	}

	private void parseLoginMessage(String loginMsg) {
		// A rate or invite message is shown only if the user has not dismissed that kind for the
		// current app version. When it was dismissed, nothing is shown and the text does not fall
		// through to a plain alert. The prefix is removed with replace, which drops every
		// occurrence of it.
		if (loginMsg.startsWith(getActivity().getString(R.string.rate_message_prefix))) {
			if (Settings.getRateAlertDismissVersion() == null ||
					!Settings.getRateAlertDismissVersion().equalsIgnoreCase(CallingCardApplication.appVersion())) {
				loginServerMessage = new LoginServerMessage(getActivity().getString(R.string.rate_app_title),
						loginMsg.replace(getActivity().getString(R.string.rate_message_prefix), ""),
						LoginServerMessage.LoginServerMessageType.RATE);
			}
		} else if (loginMsg.startsWith(getActivity().getString(R.string.invite_message_prefix))) {
			if (Settings.getInviteAlertDismissVersion() == null ||
					!Settings.getInviteAlertDismissVersion().equalsIgnoreCase(CallingCardApplication.appVersion())) {
				loginServerMessage = new LoginServerMessage(getActivity().getString(R.string.invite_app_title),
						loginMsg.replace(getActivity().getString(R.string.invite_message_prefix), ""),
						LoginServerMessage.LoginServerMessageType.INVITE);
			}
		} else {
			loginServerMessage = new LoginServerMessage(getActivity().getString(R.string.app_name),
					loginMsg, LoginServerMessage.LoginServerMessageType.ALERT);
		}
	}

	private void chooseActivityToStart(JSONObject obj,double balance)
	{
		// The main activity is always the target, whatever the reply or balance.
		startMainActivity();
	}

	private void startMainActivity() {
		if (!silent){
			Intent i = new Intent(getActivity(), MainActivity.class);
			if (loginServerMessage != null) {
				i.putExtra("loginServerMessage", loginServerMessage);
			}
			getActivity().startActivity(i);
		}
		else {
			if(loginServerMessage!=null&&MainActivity.getInstance()!=null)
				loginServerMessage.showMessage(MainActivity.getInstance());
		}
	}

	protected void showProgress() {
		if (!silent)
		super.showProgress();
	}

	/**
	 * The listener is notified even in silent mode, and before the progress UI is hidden.
	 */
	protected void hideProgress() {
		if(listener!=null){
			listener.onDone();
		}
		if (!silent)super.hideProgress();
	}

    public void setFullSync() {
        fullSync=true;
    }
}
