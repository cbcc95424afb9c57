/*
 * Reuses the instant-message task to query the incoming-call notification endpoint, passing both
 * flags as false. The empty onPostExecute and onPreExecute drop the parent's handling before and
 * after the fetch. Any exception during the fetch is swallowed and null is returned as the
 * response.
 */
package main.tasks;

import android.app.Activity;

import java.util.ArrayList;

import main.API;
import main.CallingCardApplication;
import main.Settings;
import main.data.InstantMessage;

import org.json.JSONObject;

public class GetIncomingCallTask extends GetInstantMessagesTask {
    public GetIncomingCallTask(Activity activity, String messageCount, String time) {
        super(activity, messageCount, time, false, false);
    }

    @Override
    protected JSONObject fetchMessages() {
        JSONObject resp = null;
        try {
            resp = API.getIncomingCallForNotification(Settings.getCLI(), Settings.getRegistrationId(),
                    CallingCardApplication.getSavedHandsetId(), messageCount, time);
        } catch (Exception e) {

        }

        return resp;
    }

    @Override
    protected void onPostExecute(ArrayList<InstantMessage> instantMessages) {
    }

    @Override
    public void onPreExecute() {
    }
}
