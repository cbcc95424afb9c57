package main.activities;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import main.AppDriver;
import main.R;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void freshInstallReachesWelcomeAndSignUpLeadsToActivation() {
        AppDriver.launch(SplashActivity.class);
        WelcomeToFCActivity welcome = AppDriver.nextActivity(10);
        assertTrue(welcome.findViewById(R.id.btn_sign_up).performClick());
        assertTrue(AppDriver.nextActivity(10) instanceof ActivationActivity);
    }
}
