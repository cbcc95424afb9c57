/*
 * Callback whose onDone receives the JSON outcome of a credit transfer.
 */
package main.tasks;

import org.json.JSONObject;

public interface CreditTransferCallback {
    void onDone(JSONObject outcome);
}
