/*
 * Base for API tasks. doWork runs on the background thread, and its JSON result is routed on the
 * UI thread to handleResult, or to handleError when the result is null or empty.
 */
package main.tasks;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.TimeoutException;

import main.CallingCardApplication;
import main.R;
import main.activities.ActivationActivity;
import main.activities.HelpAndSupportActivity;
import main.activities.UpgradeFlowActivity;

import org.json.JSONObject;

public abstract class APICallTask extends ProgressTask<Void, Void, JSONObject> {
    protected String handsetId;

    public APICallTask(Activity activity) {
        super(activity);
        handsetId = CallingCardApplication.getSavedHandsetId();
    }

    @Override
    protected final JSONObject doInBackground(Void... unused) {
        // Any failure in doWork, including a timeout, becomes a null result, which onPostExecute
        // then treats as an error.
        try {
            return doWork();
        } catch (TimeoutException timeoutException) {
            // Timeouts are not logged
        } catch (Throwable t) {
            Log.w("API Call", "Unexpected error", t);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(JSONObject outcome) {
        try {
            if (outcome == null || outcome.length() == 0)
                handleError();
            else
                handleResult(outcome);
        } finally {
            // Runs in finally so the parent's post-execute step still happens when a handler
            // throws.
            super.onPostExecute(outcome);
        }
    }

    /**
     * Inside an UpgradeFlowActivity the user is sent to ActivationActivity. Otherwise the help
     * screen opens with a generic error and the activity finishes. Exceptions from either path are
     * absorbed here.
     */
    protected void handleError() {
        try {
            if (getActivity() != null && getActivity() instanceof UpgradeFlowActivity) {
                Intent i = new Intent(getActivity(), ActivationActivity.class);
                getActivity().startActivity(i);
            }
            else {
                HelpAndSupportActivity.StartHelpSupport(getActivity(), R.string.an_error_occurred, null, null, null);
                getActivity().finish();
            }
        } catch (Exception e) {

        }
    }

    protected abstract JSONObject doWork() throws TimeoutException;
    protected abstract void handleResult(JSONObject result);
}
