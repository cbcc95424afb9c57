/*
 * Registers a new card for this CLI and the inherited handset id. As in the matched-card flow,
 * doWork saves the PAN, registration id and activation flag only after a success code and then
 * starts a Pulsate session, while handleResult leaves failure reporting to the base class.
 */
package main.tasks;

import android.app.Activity;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.Constants;
import main.Settings;
import main.activities.MainActivity;
import main.utils.PulsateUtil;

import org.json.JSONObject;

public class RegisterNewCardTask extends RegisterCardTask {
    private String appVersion;
    String pan;

    public RegisterNewCardTask(Activity a, String appVersion,String pan) {
        super(a);
        this.appVersion = appVersion;
        this.pan = pan;
    }

    @Override
    protected JSONObject doWork() throws TimeoutException {
        JSONObject o = API.registerNewCard(Settings.getCLI(), handsetId, appVersion);
        if (APIResult.respCode(o) != Constants.API_RESPONSE_CODE_SUCCESS) {
            return o;
        }
        Settings.setPAN(APIResult.pan(o));
        Settings.setRegistrationId(APIResult.registrationId(o));
        Settings.setActivationFlag(true);
        PulsateUtil.getInstance().startPulsateSessionForAlias(this.getActivity(), true);
        return o;
    }

    @Override
    protected void handleResult(JSONObject result) {
        super.handleResult(result);
        if (APIResult.respCode(result) == Constants.API_RESPONSE_CODE_SUCCESS) {
            // On success any running MainActivity is finished before the follow-up task starts. If
            // promotions are being sent, ObtainPromoCreditTask runs; otherwise LoginTask runs.
            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().finish();
            }
            if (Settings.getSendPromotions()) {
                new ObtainPromoCreditTask(getActivity()).execute();
            } else {
                new LoginTask(getActivity()).execute();
            }
        }
    }
}
