/*
 * Claims the registration promo credit for the stored promo code and reports the outcome. On
 * success it stores the credited amount and balance. Without a callback it shows a welcome message
 * and then runs LoginTask. With a callback it reports success and the amount. On failure it logs
 * an analytics event and either reports false to the callback or runs LoginTask directly.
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
import main.utils.PulsateUtil;

import org.json.JSONObject;

public class ObtainPromoCreditTask extends APICallTask {
    public interface ObtainPromoCreditTaskCallback {
        public void gotCredit(boolean success, String creditAmount);
    }

    /**
     * Null selects the standalone path, which shows UI and logs in afterwards.
     */
    ObtainPromoCreditTaskCallback obtainPromoCreditTaskCallback;

    public ObtainPromoCreditTask(Activity activity, ObtainPromoCreditTaskCallback callback) {
        super(activity);
        obtainPromoCreditTaskCallback = callback;
    }

    public ObtainPromoCreditTask(Activity activity) {
        super(activity);
        obtainPromoCreditTaskCallback = null;
    }

    protected JSONObject doWork() throws TimeoutException {
        // handsetId is an inherited field.
        return API.promoCredit(Settings.getCLI(), Settings.getPAN(), Settings.getRegistrationId(),
                Settings.getRegistrationPromoCode(), handsetId);
    }

    protected void handleResult(JSONObject obj) {
        if (APIResult.respCode(obj) == Constants.API_RESPONSE_CODE_SUCCESS) {
            String amount = APIResult.creditAmount(obj);
            String balance = APIResult.balance(obj);
            Settings.setCreditAmount(amount);
            Settings.setBalance(balance);
            // Login runs only after the message box's follow-up fires, not right away.
            if (obtainPromoCreditTaskCallback == null) {
                String message = null;
                // Placeholders are replaced as plain text, so "%1$" becomes the amount. If the
                // lookup or a replace fails, the message is null.
                try {
                    message = getActivity().getResources().getString(R.string.welcome_promo_credit_message);
                    message = message.replace("%1$", amount);
                    message = message.replace("%2$", balance);
                    message = message.replace("%3$", Settings.getVarientCurrency());
                } catch (Exception ignored) {
                    message = null;
                }

                new MessageBox(getActivity()).withMessage(message, R.string.promo_credit_added).then(new Runnable() {
                    public void run() {
                        LoginTask loginTask = new LoginTask(getActivity());
                        loginTask.execute();
                    }
                }).show();
            }

            if (obtainPromoCreditTaskCallback != null) {
                // The amount passed here is read from the reply again rather than reused from
                // above.
                obtainPromoCreditTaskCallback.gotCredit(true, APIResult.creditAmount(obj));
            }

            PulsateUtil.getInstance().eventFreeCreditSuccess();
        } else {
            PulsateUtil.getInstance().eventFreeCreditFail();

            // On failure with no callback, no message is shown and login starts straight away.
            if (obtainPromoCreditTaskCallback != null) {
                obtainPromoCreditTaskCallback.gotCredit(false, "");
            } else {
                LoginTask loginTask = new LoginTask(getActivity());
                loginTask.execute();
            }
        }
    }
}
