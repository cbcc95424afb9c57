/*
 * Deletes one message through the API with no feedback on success, and the empty onPreExecute
 * skips ProgressTask's pre-execute step. An empty or null response still reaches the inherited
 * error handling, which may open the help screen and finish the activity.
 */
package main.tasks;

import android.app.Activity;

import java.util.concurrent.TimeoutException;

import main.API;
import main.CallingCardApplication;
import main.Settings;

import org.json.JSONObject;

public class DeleteMessageTask extends APICallTask {

    String messageId;

    public DeleteMessageTask(Activity activity, String messageId) {
        super(activity);
        this.messageId = messageId;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    protected JSONObject doWork() throws TimeoutException {
        return API.deleteMessage(Settings.getCLI(), Settings.getRegistrationId(), CallingCardApplication.getSavedHandsetId(), messageId);
    }

    @Override
    protected void handleResult(JSONObject result) {
        // result is ignored
    }
}
