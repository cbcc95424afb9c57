/*
 * Starts an outgoing call. doWork obtains a call-start response, and handleResult chooses the
 * number to dial, records the message id on MainActivity and hands the call to the application.
 * Support and top-up calls skip the API and dial the destination directly, while PSTN and other
 * call types use separate call-start endpoints. A failed start is stored as a cancelled paid
 * recent call and reported in a message box.
 */
package main.tasks;

import android.app.Activity;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.CallingCardApplication;
import main.Constants;
import main.ContactUtils;
import main.MessageBox;
import main.R;
import main.Settings;
import main.activities.MainActivity;
import main.data.CallingCardData;
import main.enums.CallFrom;
import main.enums.CallType;
import main.enums.Direction;
import main.enums.RecentCallStatus;
import main.enums.RecentCallType;
import main.objects.PstnCallDetails;
import main.utils.PhoneNumber;

import org.json.JSONException;
import org.json.JSONObject;

public class DialTask extends APICallTask {
    private String destination;
    private CallType callType;
    private CallFrom callFrom;

    public DialTask(Activity activity, String destination, CallType callType, CallFrom callFrom) {
        super(activity);
        this.destination = destination;
        this.callType = callType;
        this.callFrom = callFrom;
    }

    @Override
    protected JSONObject doWork() throws TimeoutException {
        // For support and top-up calls, a local response with code 199 is built, which
        // handleResult routes to its 199 case.
        if (callFrom == CallFrom.SUPPORT || callFrom == CallFrom.TOPUP) {
            JSONObject object = new JSONObject();
            try {
                object.put("RespCode", 199);
            } catch (JSONException e) {

            }
            return object;
        }
        else {
            if (callType == CallType.PSTN)
                return API.callStart(Settings.getCLI(), Settings.getPAN(), Settings.getRegistrationId(),
                        destination);
            else
                return API.callStartUserToUser(Settings.getCLI(), Settings.getPAN(), Settings.getRegistrationId(),
                        destination);
        }
    }

    @Override
    protected void handleResult(JSONObject outcome) {
        switch (APIResult.respCode(outcome)) {
            case Constants.API_RESPONSE_CODE_SUCCESS:
                /**
                 * Resolve Access Number
                 */
                String fullDDI = Settings.getResolvedDDIAccessNumber(APIResult.DDI(outcome));

                // replace a leading 44 with 0 when there is no '+'
                if (!fullDDI.contains("+") && fullDDI.startsWith("44")) {
                    // For example, "4412345" becomes "012345", while "+4412345" is left unchanged.
                    // replaceFirst hits the leading pair because startsWith has just been checked.
                    fullDDI = fullDDI.replaceFirst("44", "0");
                }

                // add number to contacts
                ContactUtils.ensureTescoContactPhoneNumber(getActivity(), fullDDI);

                MainActivity.getInstance().lastMID = APIResult.messageID(outcome);

                makeCall(fullDDI);
                break;

            case 199:
                // The 199 case dials the destination as prepared by the contact helper, instead of
                // an access number.
                PhoneNumber phoneNumber = ContactUtils.prepareNumber(getActivity(), destination); 
                MainActivity.getInstance().lastMID = APIResult.messageID(outcome);
                makeCall(phoneNumber.getPhoneNumber());
                break;

            default:
                // Any other code, including errors, first stores a cancelled, paid, outgoing
                // recent call to the destination at the current time.
                CallingCardData data = new CallingCardData(getActivity());
                data.createRecentCall(System.currentTimeMillis(), destination, RecentCallType.PAID,
                        Direction.OUTGOING, RecentCallStatus.CANCELLED, "0");

                // When the task's activity is gone or finishing, the message goes to the
                // MainActivity instance if one exists. If neither is usable, nothing is shown.
                if ((getActivity() == null || getActivity().isFinishing())) {
                    if (MainActivity.getInstance() != null)
                        new MessageBox(MainActivity.getInstance())
                                .withMessage(APIResult.errorMessage(outcome), R.string.call_start_failed)
                                .show();
                }
                else {
                    new MessageBox(getActivity())
                            .withMessage(APIResult.errorMessage(outcome), R.string.call_start_failed)
                            .show();
                }


                break;
        }
    }

    /**
     * Dials through the application with details that hold the number to dial, the original
     * destination and where the call came from.
     */
    private void makeCall(String phoneNumber) {

        System.out.println("# Going to make a pstn call now");

        if (callType == CallType.PSTN) {
            CallingCardApplication.from(getActivity()).dial(getActivity(), new PstnCallDetails(phoneNumber, destination, callFrom));
        } else {
            CallingCardApplication.from(getActivity()).dial(getActivity(), new PstnCallDetails(phoneNumber, destination, callFrom));
        }
    }
}
