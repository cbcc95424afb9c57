/*
 * Re-registers the verified CLI and stored PAN in the background, with no UI. When the server
 * returns a success code and a registration id, the id is saved, a Pulsate session starts and a
 * full contact sync is flagged for the next login. If MainActivity is running, a silent full-sync
 * login is then started on it.
 */
package main.tasks;

import android.content.Context;
import android.os.AsyncTask;

import main.API;
import main.APIResult;
import main.CallingCardApplication;
import main.Constants;
import main.Settings;
import main.activities.MainActivity;
import main.utils.PulsateUtil;

import org.json.JSONObject;

public class SilentUpdateUserRegistrationTask extends AsyncTask<Void, Void, Void> {

    Context mContext;

    public SilentUpdateUserRegistrationTask(Context c) {
        mContext = c;

        // The push registration id is marked as saved before the call; a failure code clears that
        // mark again in doInBackground.
        if (Settings.getGCMRegistrationId() != null) {
            Settings.setGCMIdSaved(true);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            JSONObject result = API.registerCLIVerified(Settings.getCLI(), Settings.getPAN(), CallingCardApplication.getSavedHandsetId(), CallingCardApplication.appVersion());

            if (APIResult.respCode(result) == Constants.API_RESPONSE_CODE_SUCCESS) {
                if (APIResult.registrationId(result) != null) {
                    Settings.setRegistrationId(APIResult.registrationId(result));
                    PulsateUtil.getInstance().startPulsateSessionForAlias(mContext, true);
                    Settings.setFullSyncNeededOnNextLogin(true);
                    if (MainActivity.getInstance() != null) {

                        LoginTask loginTask = new LoginTask(MainActivity.getInstance());
                        loginTask.setSilent();
                        loginTask.setFullSync();
                        loginTask.execute();
                    }
                }
            } else {
                Settings.setGCMIdSaved(false);
            }
        } catch (Exception err) {
        } catch (Error err) {
            // swallow
        }
        // Every exception and error is swallowed, so a failed call leaves whatever settings were
        // written before the failure and reports nothing.
        return null;
    }
}
