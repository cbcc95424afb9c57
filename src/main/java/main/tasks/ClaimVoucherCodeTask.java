/*
 * Redeems a voucher code through the API and reports the outcome by response code. Success stores
 * the new credit and balance and shows a message whose dismissal finishes the activity. Each
 * listed error code shows its own message.
 */
package main.tasks;

import android.app.Activity;

import java.util.concurrent.TimeoutException;

import main.API;
import main.APIResult;
import main.Constants;
import main.MessageBox;
import main.R;
import main.Settings;

import org.json.JSONObject;

public class ClaimVoucherCodeTask extends APICallTask {
    String voucherCode;

    public ClaimVoucherCodeTask(Activity activity, String voucherCode) {
        super(activity);
        this.voucherCode = voucherCode;
    }

    @Override
    protected JSONObject doWork() throws TimeoutException {
        return API.eVoucherCredit(Settings.getCLI(), Settings.getPAN(), Settings.getRegistrationId(),
                voucherCode, handsetId);
    }

    @Override
    protected void handleResult(JSONObject outcome) {
        int resultCode = APIResult.respCode(outcome);
        // A code that matches no case shows nothing at all.
        switch (resultCode) {
            case Constants.API_RESPONSE_CODE_SUCCESS:
                String creditAmount = APIResult.creditAmount(outcome);
                String newBalance = APIResult.balance(outcome);

                Settings.setCreditAmount(creditAmount);
                Settings.setBalance(newBalance);

                // The template's literal "%1$", "%2$" and "%3$" markers are swapped by plain text
                // replacement for the credit amount, new balance and currency. For example, credit
                // "5" and balance "12" fill the first two markers with "5" and "12".
                String s = null;
                try {
                    s = getActivity().getResources().getString(R.string.welcome_promo_credit_message);
                    s = s.replace("%1$", creditAmount);
                    s = s.replace("%2$", newBalance);
                    s = s.replace("%3$", Settings.getVarientCurrency());
                } catch (Exception e) {
                    s = null;
                }

                new MessageBox(getActivity())
                        .withMessage(s, R.string.promo_credit_added_with_amount)
                        .then(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().finish();
                            }
                        })
                        .show();
                break;
            case Constants.API_RESPONSE_CODE_INVALID_REGISTRATION_DETAILS:
                new MessageBox(getActivity())
                        .withMessage(APIResult.errorMessage(outcome), R.string.invalid_registration_details_default_error_message)
                        .show();
                break;
            // Codes 7, 8 and 9 show the invalid, expired and already-used code messages, and 99
            // shows an unknown failure. Each passes the server's error message together with a
            // resource for its default text.
            case 7:
                new MessageBox(getActivity())
                        .withMessage(APIResult.errorMessage(outcome), R.string.invalid_code_default_error_message)
                        .show();
                break;
            case 8:
                new MessageBox(getActivity())
                        .withMessage(APIResult.errorMessage(outcome), R.string.code_expired_default_error_message)
                        .show();
                break;
            case 9:
                new MessageBox(getActivity())
                        .withMessage(APIResult.errorMessage(outcome), R.string.code_already_used_default_error_message)
                        .show();
                break;
            case 99:
                new MessageBox(getActivity())
                        .withMessage(APIResult.errorMessage(outcome), R.string.unknown_failure_default_error)
                        .show();
                break;
        }
    }
}
