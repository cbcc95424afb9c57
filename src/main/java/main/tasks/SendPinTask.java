/*
 * Asks the server to resend the PIN for a card and reports the outcome to the user. The card is
 * identified by CLI, PAN, registration id and the inherited handset id.
 */
package main.tasks;

import android.app.Activity;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.Constants;
import main.MessageBox;
import main.R;
import main.activities.HelpAndSupportActivity;

import org.json.JSONObject;

public class SendPinTask extends APICallTask {

    private String cli;
    private String pan;
    private String registrationId;

    public SendPinTask(Activity a, String cli, String pan, String registrationId) {
        super(a);
        this.cli = cli;
        this.pan = pan;
        this.registrationId = registrationId;
    }

    @Override
    protected JSONObject doWork() throws TimeoutException {
        return API.sendPIN(cli, pan, registrationId, handsetId);
    }

    @Override
    protected void handleResult(JSONObject result) {
        // Success confirms with the pin_sent message. Code 99 opens help and support with the
        // error text and the code. The invalid-registration code shows the server's message with
        // its own local text. Any other code gives no feedback at all.
        switch (APIResult.respCode(result)) {
            case Constants.API_RESPONSE_CODE_SUCCESS:
                new MessageBox(getActivity()).withMessage(R.string.pin_sent).show();
                break;
            case 99:
                HelpAndSupportActivity.StartHelpSupport(getActivity(), R.string.unknown_failure, null, null, APIResult.errorMessage(result) + " " + APIResult.respCode(result));
                break;
            case Constants.API_RESPONSE_CODE_INVALID_REGISTRATION_DETAILS:
                new MessageBox(getActivity()).withMessage(APIResult.errorMessage(result), R.string.invalid_registration_in_send_pin).show();
                break;
        }
    }
}
