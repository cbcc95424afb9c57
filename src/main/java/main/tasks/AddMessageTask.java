/*
 * Sends a text message to a destination with a time through the API. It shows a success box when
 * the response code is the success constant and a failure box for any other non-empty response.
 * Null or empty responses go to the inherited error handling.
 */
package main.tasks;

import android.app.Activity;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.CallingCardApplication;
import main.Constants;
import main.MessageBox;
import main.R;
import main.Settings;

import org.json.JSONObject;

public class AddMessageTask extends APICallTask{
    private String content;
    private String time;
    private String destination;

    protected AddMessageTask(Activity activity, String destination, String content, String time) {
        super(activity);

        this.destination = destination;
        this.content = content;
        this.time = time;
    }

    @Override
    protected JSONObject doWork() throws TimeoutException {

        // The handset id is read again here at run time instead of using the inherited field
        // captured in the constructor.
        return API.sendMessage(Settings.getCLI(), Settings.getRegistrationId(),
                CallingCardApplication.getSavedHandsetId(), content, destination, time);
    }

    @Override
    protected void handleResult(JSONObject outcome) {
        if (APIResult.respCode(outcome) == Constants.API_RESPONSE_CODE_SUCCESS) {
            new MessageBox(getActivity())
                .withMessage(R.string.message_send_success)
                .show();
        }
        else {
            new MessageBox(getActivity())
                .withMessage(R.string.message_send_failure)
                .show();

        }
    }
}
