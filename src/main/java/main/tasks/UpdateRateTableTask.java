package main.tasks;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.Constants;
import main.Settings;
import main.data.CallingCardData;

import org.json.JSONObject;

public class UpdateRateTableTask extends APICallTask {

	private static boolean running = false;
	private String rateTableVersion;
	public UpdateRateTableTask(Activity parentActivity, String rateTableVersion) {
		super(parentActivity);
		this.rateTableVersion = rateTableVersion;

	}

	@Override
	protected void showProgress() {
		// we don't want to show a spinning wheel
	}

	@Override
	protected void hideProgress() {
		// we don't want to show a spinning wheel
	}

	@Override
	protected JSONObject doWork() throws TimeoutException {
		// A second call while one is in flight returns an empty object instead of fetching again.
		// The flag is static, so this holds across all instances.
		if(running){
			return new JSONObject();
		}
		running = true;
		try {
			final JSONObject resp = API.getRates(//
					Settings.getCLI(),//
					rateTableVersion , Settings.getRegistrationId());
			if (APIResult.respCode(resp) == Constants.API_RESPONSE_CODE_SUCCESS) {
				// API call succeeded, so we can save to database
				CallingCardData callingCardData = new CallingCardData(getActivity());
				callingCardData.addDestinations(resp);

				// The stored version only advances after the destinations were saved, so a failed
				// save leaves the old version in place.
				Settings.setRateTableVersion(rateTableVersion);
			}
			return resp;



		} finally {
			// Cleared in finally so that a timeout or other exception does not block later
			// updates.
			running = false;
		}

	}

	@Override
	protected void handleResult(JSONObject object) {
		if (APIResult.respCode(object) != Constants.API_RESPONSE_CODE_SUCCESS) {
			return;
		}
		// Inform listeners that the rate table has been updated
		Intent i = new Intent("com.whitecard.callingcard.activities.SplashActivity.RATETABLE_UPDATED");
		getActivity().sendBroadcast(i);
	}

}
