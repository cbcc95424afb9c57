/*
 * Requests a credit transfer in the background. It uses the stored registration id and CLI, the
 * first execute argument, the app version and the denomination of the chosen top-up amount. The
 * API result, or null after a timeout, is handed to the callback once the task completes.
 */
package main.tasks;

import android.os.AsyncTask;

import java.util.concurrent.TimeoutException;

import main.API;
import main.CallingCardApplication;
import main.Settings;
import main.objects.TopUpAmountDetail;

import org.json.JSONObject;

public class TransferCreditTask extends AsyncTask<String, Void, JSONObject> {

    /**
     * Receives the result in onPostExecute. When the callback is null, the result is dropped.
     */
    private CreditTransferCallback callback;
    TopUpAmountDetail topUpAmount;

    public TopUpAmountDetail getTopUpAmount() {
        return topUpAmount;
    }

    public void setTopUpAmount(TopUpAmountDetail topUpAmount) {
        this.topUpAmount = topUpAmount;
    }

    public TransferCreditTask(CreditTransferCallback callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(String... params) {

        JSONObject result = null;
        try {
            // The first execute argument is required. setTopUpAmount must be called before
            // execute, because a null topUpAmount throws here and that exception is not caught.
            result = API.transferCredit(Settings.getRegistrationId(), Settings.getCLI(), params[0], CallingCardApplication.appVersion(),topUpAmount.getDenomination());
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (callback != null) {
            callback.onDone(result);
        }
    }
}
