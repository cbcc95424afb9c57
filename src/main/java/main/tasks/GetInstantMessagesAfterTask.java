/*
 * Fetches instant messages after the given time by overriding fetchMessages, and passes the
 * transactions-active and start-up flags straight to the parent. Any Exception or Error during the
 * call is swallowed and null is returned.
 */
package main.tasks;

import android.app.Activity;

import main.API;
import main.CallingCardApplication;
import main.Settings;

import org.json.JSONObject;

public class GetInstantMessagesAfterTask extends GetInstantMessagesTask {
    public GetInstantMessagesAfterTask(Activity activity, String messageCount, String time, boolean trasactionsActivityActive, boolean fromStartUp) {
        super(activity, messageCount, time, trasactionsActivityActive, fromStartUp);
    }

    @Override
    protected JSONObject fetchMessages() {
        JSONObject resp = null;
        try {
            resp = API.getInstantMessagesAfter(Settings.getCLI(), Settings.getRegistrationId(),
                    CallingCardApplication.getSavedHandsetId(), messageCount, time);
        } catch (Exception | Error e) {

        }

        return resp;
    }
}
