/*
 * Redeems a promo code the user entered, using the same promo-credit API call as the registration
 * flow. On success it stores the amount and balance, shows the welcome message and closes the
 * activity once the message is dealt with. Known error codes each show the server's error message
 * together with a matching default string resource, and any other code shows nothing.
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

public class RedeemPromoCodeTask extends APICallTask {
    String promoCode;

    public RedeemPromoCodeTask(Activity activity, String promoCode) {
        super(activity);
        this.promoCode = promoCode;
    }

    protected JSONObject doWork() throws TimeoutException {
        // The code passed to the constructor is sent in place of the stored registration promo
        // code.
        return API.promoCredit(Settings.getCLI(), Settings.getPAN(), Settings.getRegistrationId(),
                promoCode, handsetId);
    }

    protected void handleResult(JSONObject obj) {
        switch (APIResult.respCode(obj)) {
            case Constants.API_RESPONSE_CODE_SUCCESS:
                String amount = APIResult.creditAmount(obj);
                String balance = APIResult.balance(obj);
                Settings.setCreditAmount(amount);
                Settings.setBalance(balance);

                String message = null;
                // Placeholders are replaced as plain text. A failed lookup or replace leaves the
                // message null.
                try {
                    message = getActivity().getResources().getString(R.string.welcome_promo_credit_message);
                    message = message.replace("%1$", amount);
                    message = message.replace("%2$", balance);
                    message = message.replace("%3$", Settings.getVarientCurrency());
                } catch (Exception ignored) {
                    message = null;
                }

                // The activity is finished only through the message box's follow-up runnable. The
                // error cases leave it open so the user can try another code.
                new MessageBox(getActivity()).withMessage(message, R.string.promo_credit_added_with_amount).then(new Runnable() {
                    public void run() {
                        getActivity().finish();
                    }
                }).show();

                break;
            // Codes 7, 8 and 9 are, by their default messages, an invalid, expired or already-used
            // code. Code 99 uses the generic unknown-failure text.
            case Constants.API_RESPONSE_CODE_INVALID_REGISTRATION_DETAILS:
                new MessageBox(getActivity()).withMessage(APIResult.errorMessage(obj), R.string.invalid_registration_details_default_error_message).show();
                break;
            case 7:
                new MessageBox(getActivity()).withMessage(APIResult.errorMessage(obj), R.string.invalid_code_default_error_message).show();
                break;
            case 8:
                new MessageBox(getActivity()).withMessage(APIResult.errorMessage(obj), R.string.code_expired_default_error_message).show();
                break;
            case 9:
                new MessageBox(getActivity()).withMessage(APIResult.errorMessage(obj), R.string.code_already_used_default_error_message).show();
                break;
            case 99:
                new MessageBox(getActivity()).withMessage(APIResult.errorMessage(obj), R.string.unknown_failure_default_error).show();
                break;
            // Unlisted codes give no feedback.
            default:
                break;
        }
    }
}
