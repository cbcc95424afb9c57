/*
 * Fetches the rate table for the given version on a background thread. Only when the response code
 * is success does it store the destinations and record that version as current. Nothing is
 * reported back: doInBackground always returns null and swallows any thrown exception or error, so
 * a failed fetch leaves the stored version as it was.
 */
package main.tasks;

import android.content.Context;
import android.os.AsyncTask;

import main.API;
import main.APIResult;
import main.Constants;
import main.Settings;
import main.data.CallingCardData;

import org.json.JSONObject;

public class UpdateRateTableTaskForDbUpdate extends AsyncTask<Void, Void, Void> {

	Context context;
	String rateTableVersion;

	public UpdateRateTableTaskForDbUpdate(Context context,
			String rateTableVersion) {
		this.rateTableVersion = rateTableVersion;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			final JSONObject resp = API.getRates(//
					Settings.getCLI(),//
					rateTableVersion, Settings.getRegistrationId());
			if (APIResult.respCode(resp) == Constants.API_RESPONSE_CODE_SUCCESS) {
				// API call succeeded, so we can save to database
				CallingCardData callingCardData = new CallingCardData(context);
				callingCardData.addDestinations(resp);
				Settings.setRateTableVersion(rateTableVersion);
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
		return null;
	}

}
