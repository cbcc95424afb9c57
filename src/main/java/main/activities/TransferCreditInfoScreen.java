/*
 * Shows which number a top-up will go to, from the "numberToCall" and "contactId" extras, and
 * handles the answer to the call-phone permission request. If either extra is missing it shows a
 * failure toast and closes before any view is looked up.
 */
package main.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import main.CallingCardApplication;
import main.R;
import main.utils.PermissionUtils;

public class TransferCreditInfoScreen extends BaseActivity {

    public static final String EXTRA_NUMBER_TO_CALL = "numberToCall";
    public static final String EXTRA_CONTACT_ID = "contactId";

    private ImageView mCallNumber;
    private TextView mSendTopupTo;
    private String mNumberToCall;
    private String mContactId;

    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_transfer_credit_info_screen);

        setActionBar(R.string.international_mobile_transfer, 0, true, -1);

        mNumberToCall = getIntent().getStringExtra(EXTRA_NUMBER_TO_CALL);
        mContactId = getIntent().getStringExtra(EXTRA_CONTACT_ID);
        if (mNumberToCall == null || mContactId == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.unknown_failure), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mSendTopupTo = findViewById(R.id.sendTopupTo);
        // The string resource carries a "%" marker that is replaced by the number; every "%" in it
        // is replaced.
        mSendTopupTo.setText(getString(R.string.send_topup_to).replace("%", mNumberToCall));

        mCallNumber = findViewById(R.id.transferCredit);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // call phone permission request
            case PermissionUtils.PERMISSION_REQUEST_CODE: {
                // An empty result array, which Android delivers for a cancelled request, counts as
                // a denial. A grant retries the pending call through the application object; a
                // denial is handed to PermissionUtils for CALL_PHONE.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallingCardApplication.from(this).retryCallAfterPermissionRequest(this);
                } else {
                    PermissionUtils.parsePermissionDenial(this, Manifest.permission.CALL_PHONE, false);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
