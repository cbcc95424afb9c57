/*
 * Collects a voucher code in a panel that slides up on resume and down on back. Tapping the
 * background or Cancel closes it; the add button requires exactly ten characters before
 * ClaimVoucherCodeTask is started with the code. Opening the screen also sets the
 * login-for-balance-update flag in Settings.
 */
package main.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import main.MessageBox;
import main.R;
import main.Settings;
import main.tasks.ClaimVoucherCodeTask;

public class VoucherTopupActivity extends BaseActivity {

    EditText voucherCode;
    Button addPromoCode;

    /**
     * Exact length required; shorter and longer codes are both rejected.
     */
    final int VOUCHER_CODE_LENGTH = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_voucher_topup);

        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);

        voucherCode = findViewById(R.id.voucherCode);
        voucherCode.setText("");
        findViewById(R.id.rel_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addPromoCode = findViewById(R.id.addPromoCode);
        addPromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A wrong length shows the invalid-code message and starts no task.
                if (voucherCode.getText().toString().length() != VOUCHER_CODE_LENGTH) {
                    new MessageBox(VoucherTopupActivity.this).withMessage(null, R.string.invalid_code_default_error_message).show();
                    return;
                }
                submitVoucherCode();
            }
        });

        // Set on every open, whether or not a code is submitted.
        Settings.setLoginForBalanceUpdate(true);
        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        overridePendingTransition(R.anim.slideup, R.anim.nothing);
    }

    public void submitVoucherCode() {
        String vc = voucherCode.getText().toString();

        // Empty text starts no task when this public method is called directly.
        if (!TextUtils.isEmpty(vc)) {
            ClaimVoucherCodeTask task = new ClaimVoucherCodeTask(this, vc);
            task.execute();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Plays the slide-down exit, matching the slide-up entry in onResume.
        overridePendingTransition(0, R.anim.slidedown);
    }
}
