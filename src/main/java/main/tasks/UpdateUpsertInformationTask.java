package main.tasks;

import android.os.AsyncTask;

import main.API;
import main.APIResult;
import main.Constants;
import main.objects.UpsertInfo;

import org.json.JSONObject;

/**
 * Sends the app and device snapshot to the server in the background with no UI. Only a success
 * stores the snapshot as sent; otherwise the next login sends it again. Every exception and error
 * is swallowed.
 */
public class UpdateUpsertInformationTask extends AsyncTask<Void, Void, Void> {

    UpsertInfo mInfo;

    public UpdateUpsertInformationTask(UpsertInfo info) {
        mInfo = info;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            JSONObject result = API.updateUpsertInformation(mInfo.getCurrentRegistrationId(), mInfo.getCurrentHandsetId(),
                    mInfo.getCurrentApplicationVersion(), mInfo.getCurrentApplicationBuildNumber(), mInfo.getCurrentOsVersion(),
                    mInfo.getCurrentOsBuildNumber(), mInfo.getCurrentCarrier(), mInfo.getCurrentDeviceManufacturer(),
                    mInfo.getCurrentDeviceModel(), mInfo.getCurrentRooted());

            if (APIResult.respCode(result) == Constants.API_RESPONSE_CODE_SUCCESS) {
                mInfo.saveCurrentUpsertInformation();
            }
        } catch (Exception err) {
        } catch (Error err) {
            // swallow
        }
        return null;
    }
}
