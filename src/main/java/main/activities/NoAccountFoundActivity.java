/*
 * Shown when a card has no matching account, and offers two paths for the card number passed in as
 * "PAN". Creating a new account runs RegisterCLIVerifyCardTask in new-card mode. Using an existing
 * account opens AddCardActivity with the same number and verification flag, then closes this
 * screen. A static reference lets other code reach the open screen through getInstance() and close
 * it with finishActivity().
 */
package main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import main.CallingCardApplication;
import main.R;
import main.enums.RegMode;
import main.tasks.RegisterCLIVerifyCardTask;

public class NoAccountFoundActivity extends BaseActivity {
    /**
     * Replaced in onCreate by the "PAN" extra, which is null if the intent has no such extra.
     */
    String pan = "";
    /**
     * onCreate sets this to true when the intent does not carry the extra.
     */
    boolean sendCLIVerificationCode = false;
    /**
     * Lets other code reach this screen through getInstance(). finishActivity() and
     * useExistingAccount() clear it before finishing.
     */
    static NoAccountFoundActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_account_found_activity);

        sendCLIVerificationCode = getIntent().getBooleanExtra("sendCLIVerificationCode", true);
        pan = getIntent().getStringExtra("PAN");

        // Set before the views are wired, so getInstance() returns this screen as soon as creation
        // runs.
        instance = this;
        initializeView();

        setActionBar(R.string.add_a_card, R.string.help_add_a_card, true, -1);
        hideHelpScreenStatusBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // Rebuilds the menu with a single item, id 9999, that is always shown as an action.
        menu.add(0, 9999, 1, getString(R.string.more_info)).setIcon(R.drawable.ic_action_about).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    private void initializeView() {
        Button createNewAccount = findViewById(R.id.createNewAccountButton);
        createNewAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewAccount();
            }
        });

        TextView useExistingAccount = findViewById(R.id.useExisting);
        useExistingAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useExistingAccount();
            }
        });
    }

    private void createNewAccount() {

        new RegisterCLIVerifyCardTask(NoAccountFoundActivity.this, null, pan, CallingCardApplication.appVersion(), RegMode.REGISTER_MODE_NEW_CARD, false).execute();
    }

    /**
     * Forwards the card number and flag unchanged. It clears the static reference before finishing
     * so getInstance() stops returning a closing screen.
     */
    private void useExistingAccount() {
        Intent i = new Intent(NoAccountFoundActivity.this, AddCardActivity.class);
        i.putExtra("PAN", pan);
        i.putExtra("sendCLIVerificationCode", sendCLIVerificationCode);
        startActivity(i);
        instance = null;
        this.finish();
    }

    /**
     * Null before the first onCreate and after either finishing path.
     */
    public static NoAccountFoundActivity getInstance() {
        return instance;
    }

    public void finishActivity() {
        instance = null;
        this.finish();
    }
}
