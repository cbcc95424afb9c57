/*
 * Shows the welcome screen and, when the sign-up button is tapped, hands registration to a
 * StartingHelper built on this activity.
 */
package main.activities;

import android.os.Bundle;

import main.R;
import main.StartingHelper;

public class WelcomeToFCActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_to_fc);

        findViewById(R.id.btn_sign_up).setOnClickListener(v -> tryRegister());
    }

    public void tryRegister() {
        new StartingHelper(this).tryToRegister();
    }
}
