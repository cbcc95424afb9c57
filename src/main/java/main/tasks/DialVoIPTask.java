/*
 * Prepares a VoIP call for CallActivity. doWork picks an endpoint by call type, and onPostExecute
 * stores the number to call and the message id. Unlike APICallTask subclasses, this task has no
 * error handling for a null or failed response, so numToCall and messageId simply stay unset.
 */
package main.tasks;

import android.util.Log;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.Constants;
import main.ContactUtils;
import main.Settings;
import main.activities.CallActivity;
import main.activities.MainActivity;
import main.enums.CallType;

import org.json.JSONException;
import org.json.JSONObject;

public class DialVoIPTask extends ProgressTask<Void, Void, JSONObject> {
    private String destination;
    private CallType callType;
    private CallActivity activity;
    protected String numToCall;
    private String messageId;

    public DialVoIPTask(CallActivity activity, String destination, CallType callType) {
        super(activity);
        this.activity = activity;
        this.destination = destination;
        this.callType = callType;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {

        try {
            return doWork();
        } catch (TimeoutException timeoutException) {
            // Timeouts are not logged
        } catch (Throwable t) {
            Log.w("API Call", "Unexpected error", t);
        }
       return null;

    }

    @Override
    protected void onPostExecute(JSONObject object) {
        super.onPostExecute(object);

        // For incoming calls the destination itself is the number to call. Otherwise only a
        // success code resolves the DDI access number, and numToCall stays unchanged for any other
        // code.
        if (object != null) {
            if (callType == CallType.VOIP_INCOME) {
                numToCall = destination;
            }
            else if (APIResult.respCode(object) == Constants.API_RESPONSE_CODE_SUCCESS)
                numToCall = Settings.getResolvedDDIAccessNumber(APIResult.DDI(object));

            messageId = APIResult.messageID(object);
            MainActivity.getInstance().lastMID = messageId;
        }
    }

    protected JSONObject doWork() throws TimeoutException {
        JSONObject rv = null;
        String numberRaw;
        switch (callType) {
            case VOIP:
                try {
                    // Parses the destination using the variant country code and formats it as
                    // E.164 without the plus. If parsing or formatting throws, the contact
                    // helper's prepared number without the plus is used instead.
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(activity);
                    numberRaw = phoneUtil.format(phoneUtil.parse(destination,
                            Settings.getVarientCountryCode().toUpperCase()), PhoneNumberUtil.PhoneNumberFormat.E164)
                            .replace("+", "");
                } catch (Exception e) {
                    numberRaw = ContactUtils.prepareNumber(activity, destination).getPhoneNumberWithoutPlus();
                }
                rv = API.callStartVOIP(Settings.getCLI(), Settings.getPAN(), Settings.getRegistrationId(), numberRaw);
                break;
            case USER2USER:
                rv = API.callStartUserToUser(Settings.getCLI(), Settings.getPAN(), Settings.getRegistrationId(),
                        destination);
                break;
            // Incoming calls make no API call. A local response with code 200 is built, and
            // onPostExecute ignores the code for this type.
            case VOIP_INCOME:
                try {
                    rv = new JSONObject();
                    rv.put("RespCode", 200);
                } catch (JSONException e) {
                    // Shouldn't ever happen
                }
        }

        // Any other call type leaves rv null, so onPostExecute does nothing with it.
        return rv;
    }

    /**
     * Null until onPostExecute has handled a non-null response.
     */
    public String getMessageId() {
        return messageId;
    }
}
