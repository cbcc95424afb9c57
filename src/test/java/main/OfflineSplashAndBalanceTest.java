/*
 * Two Robolectric tests drive the app through AppDriver. The first removes the active network so
 * the splash screen raises its network-unavailable dialog, then restores the network and presses
 * the dialog's negative button, expecting the welcome screen next. The second starts a
 * CallingCardServer on a free port, points the web-services setting at it and stores the settings
 * an activated install holds, then opens the main screen's account tab and reads the balance text.
 * The server field exists only so the After method can stop it.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import main.activities.MainActivity;
import main.activities.SplashActivity;
import main.activities.WelcomeToFCActivity;
import server.CallingCardServer;

/**
 * With no network the splash screen offers a retry and goes on once online; the account tab shows
 * the balance with one currency symbol.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineSplashAndBalanceTest {

    private CallingCardServer server;

    @After
    public void stop() {
        // The offline test never creates a server, so the field is still null after it.
        if (server != null) server.stop();
    }

    @Test
    public void withNoNetworkTheSplashOffersRetryAndGoesOnOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current active network is kept here so it can be put back before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is what makes the app's connectivity check see the device as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = AppDriver.launch(SplashActivity.class);

        // A one-element array lets the lambda hand back the fragment it found, since a lambda can
        // only capture effectively final locals.
        Fragment[] dialog = new Fragment[1];
        AppDriver.runUntil(() -> (dialog[0] = splash.getSupportFragmentManager().findFragmentByTag("dialog"))
                instanceof ConnectivityTester.NetworkUnavailableAlertDialog, 10);
        // The network comes back before the click, so the retry sees a connection and the splash
        // can move on.
        shadowOf(cm).setActiveNetworkInfo(online);
        ((AlertDialog) ((DialogFragment) dialog[0]).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppDriver.nextActivity(10) instanceof WelcomeToFCActivity);
    }

    @Test
    public void accountTabShowsTheBalanceWithOneCurrencySymbol() throws IOException {
        server = new CallingCardServer();
        // Port 0 lets the system choose a free port, and baseUrl reports the port that was chosen.
        server.start(0);
        Settings.setString("URLWebServices", server.baseUrl() + "/");
        CallingCardServer.Account account = server.addAccount("+447700900123", 4.50);
        Settings.setCLI("+447700900123");
        Settings.setActivated(account.pan, account.registrationId);
        Settings.setVarientCurrency("£");
        Settings.setVarientCurrencyCode("GBP");
        Settings.setMarketingOptInSCREENSHOWN(true);
        Settings.setSendPromotions(false);
        // The balance is stored without a sign, so the expected "£4.50" is the currency setting
        // "£" joined to "4.50", with the symbol appearing once.
        Settings.setBalance("4.50");

        // MainActivity is built directly, which skips the splash and login path used in the other
        // test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_account).performClick();
        AppDriver.runUntil(() -> main.findViewById(R.id.txt_balance) != null, 10);
        assertEquals("£4.50", ((TextView) main.findViewById(R.id.txt_balance)).getText().toString());
    }
}
