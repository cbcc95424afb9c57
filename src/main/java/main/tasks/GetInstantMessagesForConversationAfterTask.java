/*
 * Fetches one conversation's messages after the given point by overriding fetchMessages, and any
 * Exception or Error yields null.
 */
package main.tasks;

import android.app.Activity;

import main.API;
import main.CallingCardApplication;
import main.Settings;

import org.json.JSONObject;

public class GetInstantMessagesForConversationAfterTask extends GetInstantMessagesForConversationTask {
    public GetInstantMessagesForConversationAfterTask(Activity activity, String fromCli, String messageCount, String since) {
        // The parent receives messageCount before fromCli, the reverse of this constructor's
        // parameter order.
        super(activity, messageCount, fromCli, since);
    }

    @Override
    protected JSONObject fetchMessages() {
        JSONObject resp = null;
        try {
            resp = API.getInstantMessagesForConversationAfter(Settings.getCLI(), Settings.getRegistrationId(),
                    CallingCardApplication.getSavedHandsetId(), fromCli, messageCount, since);
        } catch (Exception | Error e) {

        }

        return resp;
    }
}
