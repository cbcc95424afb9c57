/*
 * Uploads a Base64-encoded debug message in the background when debugging is enabled, tagging each
 * upload with a process-wide sequence number. The static execute is the entry point, and the
 * server's response is only logged.
 */
package main.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.CallingCardApplication;
import main.Constants;
import main.Settings;

import org.json.JSONObject;

public class SendDebugLogTask extends AsyncTask<Void, Void, JSONObject> {
    /**
     * Shared counter behind nextId. Synchronized access gives each upload a distinct value,
     * starting at 0 and rising by one each time a message is actually sent.
     */
    private static long id = 0;
    String message;

    private static synchronized long nextId() {
        return id++;
    }

    public SendDebugLogTask(String message) {
        this.message = message;
    }

    @Override
    protected final JSONObject doInBackground(Void... params) {
        try {
            String cli = Settings.getCLI();
            String handsetId = CallingCardApplication.getSavedHandsetId();
            String regId = Settings.getRegistrationId();

            JSONObject o = null;
            // If the CLI, handset id or registration id is empty, nothing is sent and null is
            // returned, so onPostExecute logs nothing. The message is UTF-8 encoded before Base64,
            // e.g. "hi" becomes "aGk=" plus the line break that Base64.DEFAULT appends.
            if(!TextUtils.isEmpty(cli) && !TextUtils.isEmpty(handsetId) && !TextUtils.isEmpty(regId)){
                o = API.sendDebugLog(cli, handsetId, regId, Base64.encodeToString(message.getBytes("UTF-8"), Base64.DEFAULT), nextId());
            }
            return o;
        } catch (TimeoutException x) {
            // swallow
        } catch (Throwable e) {
            Log.w("API Call", "Unexpected error", e);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(JSONObject result) {
        if (result != null) {
            switch (APIResult.respCode(result)) {
                case 100:
                    Log.i("DebugLogTask", "");
                    break;
                case 99:
                    Log.i("DebugLogTask", "ResponseCode:99 Unknown failure");
                    break;
                case Constants.API_RESPONSE_CODE_INVALID_REGISTRATION_DETAILS:
                    Log.i("DebugLogTask", "ResponseCode:6 Invalid registration details");
                    break;
            }
        }
    }

    public static void execute(String msg) {
        if(Settings.getDebuggingEnabled())new SendDebugLogTask(msg).execute();
    }
}
