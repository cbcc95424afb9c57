/*
 * Asks the server to send a verification code to the given CLI. On success it opens
 * ConfirmationActivity carrying the registration mode, card number and PIN that the registration
 * step passed in. A failure code goes to the inherited handleError.
 */
package main.tasks;

import android.content.Intent;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.CallingCardApplication;
import main.Constants;
import main.activities.BaseActivity;
import main.activities.ConfirmationActivity;
import main.activities.UpgradeFlowActivity;
import main.enums.RegMode;

import org.json.JSONObject;

public class SendCLIVerificationCodeTask extends APICallTask {

    String cli;
    RegMode registerMode;
    String pan;
    String pin;

    public SendCLIVerificationCodeTask(BaseActivity a, String cli, RegMode registerMode, String pan, String pin) {
        super(a);
        this.cli = cli;
        this.registerMode = registerMode;
        this.pan = pan;
        this.pin = pin;
    }

    @Override
    protected JSONObject doWork() throws TimeoutException {
        return API.sendCLIVerification(cli, handsetId, CallingCardApplication.appVersion());
    }

    @Override
    protected void handleResult(JSONObject result) {
        if (APIResult.respCode(result) == Constants.API_RESPONSE_CODE_SUCCESS) {
            Intent intent = new Intent(getActivity(), ConfirmationActivity.class);
            // RegMode travels as a Serializable extra, since Java enums are serializable. When
            // started from RegisterCLIVerifyCardTask, pin is null for every mode except
            // existing-card registration.
            intent.putExtra("registerMode", registerMode);
            intent.putExtra("pan", pan);
            intent.putExtra("pin", pin);
            getActivity().startActivity(intent);
            // Only the upgrade flow screen is closed after confirmation starts; any other calling
            // screen stays on the back stack.
            if (getActivity() != null && getActivity() instanceof UpgradeFlowActivity) {
                getActivity().finish();
            }
        } else {
            handleError();
        }
    }
}
