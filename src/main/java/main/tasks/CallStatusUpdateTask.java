/*
 * Asks the API for the status of one message on a background thread and returns it as the task
 * result. There is no post-execute handling of its own.
 */
package main.tasks;

import android.os.AsyncTask;

import main.API;
import main.CallingCardApplication;
import main.Settings;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallStatusUpdateTask extends AsyncTask<Void, Void, String> {
    String messageId;

    public CallStatusUpdateTask(String messageId) {
        this.messageId = messageId;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String status = null;

        try {
            JSONArray array = new JSONArray();
            // The single id is sent as a JSON array string, so an id of "abc" is sent as ["abc"].
            array.put(messageId);

            JSONObject resp = API.callStatusUpdate(Settings.getCLI(), array.toString(), CallingCardApplication.getSavedHandsetId(), Settings.getRegistrationId());
            // Only the first entry's Status is read. A missing array, an empty array or a missing
            // field leaves the result null, as does any caught failure.
            if (resp.has("StatusUpdates")) {
                JSONArray arr = resp.getJSONArray("StatusUpdates");
                if (arr.length() > 0) {
                    JSONObject obj = arr.getJSONObject(0);
                    if (obj.has("Status")) {
                        status = obj.getString("Status");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        catch (Error error) {

        }

        return status;
    }
}
