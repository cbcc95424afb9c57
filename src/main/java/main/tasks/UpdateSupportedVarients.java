/*
 * Requests the product variants for the saved handset id and product name, and on a success
 * response caches the whole response as a JSON string in Settings. doWork makes the request, and
 * handleResult stores the result and reports it. The optional callback receives true only on
 * success.
 */
package main.tasks;

import android.app.Activity;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.CallingCardApplication;
import main.Constants;
import main.Settings;

import org.json.JSONObject;

public class UpdateSupportedVarients extends APICallTask {
	//variable to store the object submitted in the class constructor

	private UpdateFinishedCallback finishedCallback;

	public interface UpdateFinishedCallback {
		void updateFinished(boolean status);
	}

	public UpdateSupportedVarients(Activity parentActivity, UpdateFinishedCallback finishedCallback) {
		super(parentActivity);
		this.finishedCallback = finishedCallback;

	}



	/**
	 * Overridden with an empty body and no super call, so the base task's own pre-execute step
	 * does not run here.
	 */
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected JSONObject doWork() throws TimeoutException {
		return API.getProductVarientsPT(CallingCardApplication.getSavedHandsetId(), "1.0", Settings.getProductName(getActivity()));

	}

	@Override
	protected void handleResult(JSONObject object) {
		if (APIResult.respCode(object) == Constants.API_RESPONSE_CODE_SUCCESS) {
			Settings.setProductVarientsJsonString(object.toString());

            if(finishedCallback != null)
                finishedCallback.updateFinished(true);
		} else {
            if(finishedCallback != null)
                finishedCallback.updateFinished(false);
        }

	}

}
