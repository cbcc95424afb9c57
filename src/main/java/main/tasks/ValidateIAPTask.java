/*
 * Sends the googleResponse string, along with the CLI, PAN, registration id and handset id, to the
 * in-app purchase credit API and acts on the reply. handleResult first tells the optional callback
 * whether the code was success. On success it then stores the credit amount and balance and shows
 * a message built from them. When that message closes, it opens the account tab, or starts the
 * main activity if none exists, and then finishes the current activity.
 */
package main.tasks;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.CallingCardApplication;
import main.Constants;
import main.MessageBox;
import main.R;
import main.Settings;
import main.activities.BaseActivity;
import main.activities.MainActivity;

import org.json.JSONObject;

public class ValidateIAPTask extends APICallTask {

    private String googleResponse;
    private VerificationCallback callback;

    public interface VerificationCallback {
        void onResult(boolean success);
    }

    public ValidateIAPTask(BaseActivity a, String googleResponse, VerificationCallback callback) {
        super(a);
        this.googleResponse = googleResponse;
        this.callback = callback;
    }


    @Override
    protected JSONObject doWork() throws TimeoutException {

        return API.inAppPurchaseCredit(

                Settings.getCLI(),
                Settings.getPAN(),
                Settings.getRegistrationId(),
                googleResponse,
                handsetId
        );

    }

    @Override
    protected void handleResult(JSONObject r) {
        // The callback fires before any settings change or dialog appears, and a null response
        // counts as failure.
        if(callback != null)
            callback.onResult(r != null && APIResult.respCode(r) == Constants.API_RESPONSE_CODE_SUCCESS);


        final int r_code = APIResult.respCode(r);
        if (r_code == Constants.API_RESPONSE_CODE_SUCCESS) {
            final String amt = APIResult.creditAmount(r);
            final String bal = APIResult.balance(r);
            Settings.setCreditAmount(amt);
            Settings.setBalance(bal);
            String message = null;

                try {
                    message = getActivity().getResources().getString(R.string.welcome_promo_credit_message);

                    // Placeholders are swapped by plain text replacement with the amount, balance
                    // and currency. If the lookup or a replacement throws, message is left null
                    // and is passed to MessageBox together with the string resource id.
                    message = message.replace("%1$", amt);
                    message = message.replace("%2$", bal);
                    message = message.replace("%3$", Settings.getVarientCurrency());

                } catch (Exception e) {
                    message = null;
                }


            new MessageBox(getActivity()).withMessage(message, R.string.promo_credit_added_with_amount).then( new Runnable() {
                @Override
                public void run() {
                    if(MainActivity.getInstance() != null){
                        MainActivity.getInstance().showAccountTab();
                    } else {
                        CallingCardApplication.from(getActivity()).startMainActivity();
                    }
                    getActivity().finish();
                }
            }).show();
        }


    }

}
