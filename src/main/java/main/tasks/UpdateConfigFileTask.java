/*
 * Downloads the configuration for a given version and applies it with no progress display. A
 * success code stores the new config, marks it updated, records the version and broadcasts a
 * config-updated intent. Other recognised codes show help, a version message, or an
 * expired-registration message that restarts the app. newVersion is both sent in the request and,
 * after success, saved as the current version.
 */
package main.tasks;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.CallingCardApplication;
import main.Constants;
import main.MessageBox;
import main.R;
import main.Settings;
import main.activities.HelpAndSupportActivity;
import main.activities.MainActivity;
import main.activities.SplashActivity;

import org.json.JSONObject;

public class UpdateConfigFileTask extends APICallTask {
    private final String newVersion;
    public UpdateConfigFileTask(Activity a, String version) {
        super(a);
        newVersion = version;
    }

    @Override
    protected JSONObject doWork() throws TimeoutException {
        return API.getConfig(Settings.getCLI(), newVersion, Settings.getRegistrationId());
    }
    /**
     * Both progress hooks are left empty, so this update never shows progress UI.
     */
    @Override
    protected void showProgress() {
        // do nothing
    }
    @Override
    protected void hideProgress() {
        // do nothing
    }
    @Override
    protected void handleResult(JSONObject result) {
        // Codes not listed below produce no action at all.
        switch (APIResult.respCode(result)){
            case Constants.API_RESPONSE_CODE_SUCCESS:
                // The version is recorded only after the config content has been stored and
                // flagged, and all three writes come before the broadcast, so receivers see the
                // updated settings.
                Settings.updateConfigFile(result);
                Settings.setConfigUpdated(true);
                Settings.setConfigFileVersion(newVersion);

                Intent intent = new Intent("com.whitecard.callingcard.activities.SplashActivity.GONFIG_UPDATED");
                getActivity().sendBroadcast(intent);
                break;
            case 99:
                HelpAndSupportActivity.StartHelpSupport(getActivity(), R.string.unknown_failure, null, null, APIResult.errorMessage(result) + " " + APIResult.respCode(result));
                break;
            case 5:
                new MessageBox(getActivity()).withMessage(APIResult.errorMessage(result), R.string.invalid_version_message).show();
                break;
            case Constants.API_RESPONSE_CODE_INVALID_REGISTRATION_DETAILS:
                // The Runnable passed to then re-runs the application's onCreate, forces login on
                // the next start, and restarts the splash and main screens.
                new MessageBox(getActivity()).withMessage(APIResult.errorMessage(result), R.string.registration_expired)
                        .then(new Runnable() {
                            @Override
                            public void run() {
                                CallingCardApplication.getInstance().onCreate();
                                CallingCardApplication.from(getActivity()).forceLoginOnNextStart();
                                // Each restart has its own try block, so a NullPointerException
                                // from the splash restart is printed and the main restart is still
                                // attempted.
                                try {
                                    SplashActivity.getInstance().restartApp();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    MainActivity.getInstance().restartApp();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ).show();
                break;
        }
    }
}
