/*
 * Checks a CLI with the API and, depending on the result, chains into one of three registration
 * tasks. Both flags default to false and are set through the fluent setters before execute.
 */
package main.tasks;

import android.app.Activity;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.Constants;
import main.Settings;

import org.json.JSONObject;

public class CheckCliTask extends APICallTask {
    private String cli;
    private String appVersion;
    private boolean withoutNumber;
    private boolean verifyOnly;


    public CheckCliTask(Activity activity, String cli, String appVersion) {
        super(activity);
        this.cli = cli;
        this.appVersion = appVersion;
    }

    @Override
    protected JSONObject doWork() throws TimeoutException {
        return API.checkCli(cli, handsetId, appVersion, true);
    }

    @Override
    protected void handleResult(JSONObject outcome) {
        // These settings are written for every non-empty response, before the response code is
        // checked.
        Settings.setCLI(cli);
        Settings.setActivationFlag(true);
        Settings.setShowAddNumberButton(withoutNumber);

        // A success with a non-null PAN chains into the verify task when verifyOnly is set, and
        // into matched-card registration otherwise. Any other code, or a missing PAN, starts
        // new-card registration.
        if (APIResult.respCode(outcome) == Constants.API_RESPONSE_CODE_SUCCESS && APIResult.pan(outcome) != null) {
            if (verifyOnly) {
                new RegisterCLIVerifyCardTask(getActivity(), APIResult.pan(outcome), "", appVersion, null, false).execute();
            }
            else {
                new RegisterMatchedCardTask(getActivity(), APIResult.pan(outcome), appVersion).execute();
            }
        }
        else {
            // Register Card
            new RegisterNewCardTask(getActivity(), appVersion, null).execute();
        }
    }

    public CheckCliTask setWithoutNumber(boolean withoutNumber) {
        this.withoutNumber = withoutNumber;
        return this;
    }

    public CheckCliTask setVerifyOnly(boolean verifyOnly) {
        this.verifyOnly = verifyOnly;
        return this;
    }
}
