/*
 * Base for the card registration tasks. Its constructor records that the push registration id is
 * saved when one is present, and handleResult turns the server's failure codes into a message box
 * or the help-and-support screen. Subclasses call super.handleResult first and then act on success
 * themselves.
 */
package main.tasks;

import android.app.Activity;

import main.APIResult;
import main.MessageBox;
import main.R;
import main.Settings;
import main.activities.HelpAndSupportActivity;

import org.json.JSONObject;

public abstract class RegisterCardTask extends APICallTask {
    public RegisterCardTask(Activity a) {
        super(a);
        if (Settings.getGCMRegistrationId() != null) {
            Settings.setGCMIdSaved(true);
        }
    }

    @Override
    protected void handleResult(JSONObject result) {
        // Codes 4 and 5 pair the server's error text with a local message. Codes 3 and 99 open
        // help and support with the error text followed by a space and the code, e.g. "Failed 99".
        // Any other code, success included, shows nothing here.
        switch (APIResult.respCode(result)) {
            case 4:
                new MessageBox(getActivity()).withMessage(APIResult.errorMessage(result), R.string.incorrect_pin_message).show();
                break;
            case 5:
                new MessageBox(getActivity()).withMessage(APIResult.errorMessage(result), R.string.invalid_version_message).show();
                break;
            case 3:
                HelpAndSupportActivity.StartHelpSupport(getActivity(), R.string.out_of_stock, null, null, APIResult.errorMessage(result) + " " + APIResult.respCode(result));
                break;
            case 99:
                HelpAndSupportActivity.StartHelpSupport(getActivity(), R.string.unknown_failure, null, null, APIResult.errorMessage(result) + " " + APIResult.respCode(result));
                break;
        }
    }
}
