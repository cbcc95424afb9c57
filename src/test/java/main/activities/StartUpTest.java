/*
 * Drives the app from the splash screen under Robolectric: a fresh install lands on the welcome
 * screen and its sign-up button opens activation, and a screen requested while the welcome
 * activity is paused does not start until that activity resumes.
 */
package main.activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import main.AppDriver;
import main.R;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void freshInstallReachesWelcomeAndSignUpLeadsToActivation() {
        AppDriver.launch(SplashActivity.class);
        WelcomeToFCActivity welcome = AppDriver.nextActivity(10);
        // performClick returns true only when the button has a click listener, so this also checks
        // that sign-up is wired.
        assertTrue(welcome.findViewById(R.id.btn_sign_up).performClick());
        assertTrue(AppDriver.nextActivity(10) instanceof ActivationActivity);
    }

    @Test
    public void aScreenAskedForWhileTheAppIsAwayOpensWhenTheUserComesBack() {
        AppDriver.launch(SplashActivity.class);
        WelcomeToFCActivity welcome = AppDriver.nextActivity(10);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(welcome);
        // as a task that finishes while the user is in another app does
        welcome.startActivity(new Intent(welcome, ActivationActivity.class));
        // Nothing has been started yet while the activity is paused.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Resuming the same instance is what lets the held request go through.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(welcome);
        assertTrue(AppDriver.nextActivity(10) instanceof ActivationActivity);
    }
}
