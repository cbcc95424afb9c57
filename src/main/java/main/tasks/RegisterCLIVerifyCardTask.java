/*
 * Drives the CLI verification step of card registration. doWork only starts a Pulsate session for
 * the alias and returns an empty JSON object. Whatever result follows is routed to handleError,
 * which starts a SendCLIVerificationCodeTask for the chosen registration mode. The card number,
 * and for existing cards the PIN, travel on to that task so the confirmation screen receives them.
 */
package main.tasks;

import android.app.Activity;

import java.util.concurrent.TimeoutException;

import main.Settings;
import main.activities.BaseActivity;
import main.enums.RegMode;
import main.utils.PulsateUtil;

import org.json.JSONObject;

public class RegisterCLIVerifyCardTask extends RegisterCardTask {
    String pan;
    String pin;
    String appVersion;
    RegMode regMode;
    boolean isUpgrade;

    public RegisterCLIVerifyCardTask(Activity a, String pan, String pin, String appVersion, RegMode regMode, boolean isUpgrade) {
        super(a);
        this.pan = pan;
        this.pin = pin;
        this.appVersion = appVersion;
        this.regMode = regMode;
        this.isUpgrade = isUpgrade;
    }

    @Override
    protected JSONObject doWork() throws TimeoutException {

        PulsateUtil.getInstance().startPulsateSessionForAlias(this.getActivity(), true);
        JSONObject o = new JSONObject();
        return o;
    }

    @Override
    protected void handleResult(JSONObject result) {
        // The result is not inspected: every result, success included, goes to the mode dispatch
        // in handleError.
        handleError();
    }

    @Override
    protected void handleError() {
        // A null mode, or any mode other than the three below, starts no task. The activity is
        // cast to BaseActivity, which the SendCLIVerificationCodeTask constructor requires. Only
        // the existing-card mode forwards the PIN; the other two pass null.
        if (regMode != null) {
            if (regMode == RegMode.REGISTER_MODE_MATCHED_CARD) {
                new SendCLIVerificationCodeTask((BaseActivity) getActivity(), Settings.getCLI(), RegMode.REGISTER_MODE_MATCHED_CARD, pan, null).execute();
            } else if (regMode == RegMode.REGISTER_MODE_EXISTING_CARD) {
                new SendCLIVerificationCodeTask((BaseActivity) getActivity(), Settings.getCLI(), RegMode.REGISTER_MODE_EXISTING_CARD, pan, pin).execute();
            } else if (regMode == RegMode.REGISTER_MODE_NEW_CARD) {
                new SendCLIVerificationCodeTask((BaseActivity) getActivity(), Settings.getCLI(), RegMode.REGISTER_MODE_NEW_CARD, pan, null).execute();
            }
        }
    }

}
