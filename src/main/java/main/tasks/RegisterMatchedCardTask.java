/*
 * Registers the device against a card the server matched to this CLI. doWork calls the API and,
 * only on a success code, stores the returned PAN and registration id, sets the activation flag
 * and starts a Pulsate session. handleResult lets the base class report failures and, on success,
 * chains either a promo credit request or a login depending on the promotions setting.
 */
package main.tasks;

import android.app.Activity;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.Constants;
import main.Settings;
import main.utils.PulsateUtil;

import org.json.JSONObject;

public class RegisterMatchedCardTask extends RegisterCardTask {
    String pan;
    String appVersion;

    public RegisterMatchedCardTask(Activity a, String pan, String appVersion) {
        super(a);
        this.pan = pan;
        this.appVersion = appVersion;
    }

    @Override
    protected JSONObject doWork() throws TimeoutException {
        JSONObject o = API.registerWithMatchedCard(Settings.getCLI(), pan, handsetId, appVersion);
        // On a failure code nothing is written to Settings, and the raw response goes on to
        // handleResult so the base class can show its message.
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
            if (Settings.getSendPromotions()) {
                new ObtainPromoCreditTask(getActivity()).execute();
            } else {
                new LoginTask(getActivity()).execute();
            }
        }
    }
}
