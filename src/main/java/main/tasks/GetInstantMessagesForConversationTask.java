/*
 * Narrows the inherited message fetch to a single conversation. The base task's background work
 * calls fetchMessages, and this override asks for messages exchanged with fromCli before the given
 * time. The constructor passes false for both flags, so no dialog is shown and nothing is saved to
 * the database.
 */
package main.tasks;

import android.app.Activity;

import main.API;
import main.CallingCardApplication;
import main.Settings;

import org.json.JSONObject;

public class GetInstantMessagesForConversationTask extends
        GetInstantMessagesTask {
    String since = "";

    protected GetInstantMessagesForConversationTask(Activity activity,
            String messageCount, String fromCli, String time) {
        super(activity, messageCount, time, false, false);
        this.fromCli = fromCli;
        this.time = time;
        // The same time value also feeds the base class's time field. Only since is sent to the
        // conversation query.
        since = time;
    }

    @Override
    protected JSONObject fetchMessages() {
        JSONObject obj = null;
        try {
            // Any exception or error is swallowed and null is returned. The base task turns a null
            // result into an empty list.
            obj =API.getInstantMessagesForConversationBefore(
                        Settings.getCLI(), Settings.getRegistrationId(),
                        CallingCardApplication.getSavedHandsetId(), fromCli,
                        messageCount, since);
        }
        catch(Exception e) {}
        catch(Error e) {}
        return obj;
    }
}
