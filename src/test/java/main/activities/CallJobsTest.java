package main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;

import main.AppDriver;
import main.R;
import main.Settings;
import main.data.CallingCard;
import main.enums.RecentCallStatus;
import server.CallingCardServer;
import server.SdkServer;

/**
 * Calls: placing a carrier call from the keypad through the call-type chooser, tracking it and
 * showing the after-call summary.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    static final String CLI = "447700900123";

    private final CallingCardServer server = new CallingCardServer();
    private final SdkServer sdk = new SdkServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Any free port: the service address is a setting (the config's 8089 may be taken by
        // another run on this machine). The SDK's address is fixed by the build's settings.
        server.start(0);
        Settings.setString("URLWebServices", server.baseUrl() + "/");
        try {
            sdk.start(8090);
        } catch (BindException taken) {
            sdk.start(0);
        }
        // Android installs the manifest's providers before any app code runs; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        CallingCardServer.Account account = server.addAccount(CLI, 10.00);
        Settings.setCLI(CLI);
        Settings.setActivated(account.pan, account.registrationId);
        // the UK variant chosen at activation
        Settings.setVarientCountryCode("GB");
        Settings.setVarientCurrency("£");
        Settings.setVarientCurrencyCode("GBP");
        Settings.setVarientLowestDenomination("p");
        Settings.setMarketingOptInSCREENSHOWN(true);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
        sdk.stop();
    }

    /** A registered install started from the launcher, signed in on the main screen. */
    private MainActivity signedIn() {
        AppDriver.launch(SplashActivity.class);
        return AppDriver.nextActivity(30);
    }

    @Test
    public void keypadCallDialsAccessNumberAndShowsSummaryAfterHangUp() throws InterruptedException {
        MainActivity home = signedIn();
        ((EditText) home.findViewById(R.id.dial_text)).setText("07700900456");
        assertEquals("Price 5p/min", text(home, R.id.txt_rate));
        home.findViewById(R.id.makeCall).performClick();

        CallTypeAskEveryTimeActivity chooser = AppDriver.nextActivity(10);
        clickText(chooser.getWindow().getDecorView(), "Regular call");

        Intent call = nextIntent(20);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+441632960000", call.getDataString());

        TelephonyManager tm = MainActivity.getInstance().getSystemService(TelephonyManager.class);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        Thread.sleep(1100); // the call lasts a second
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);

        Activity after;
        do {
            after = AppDriver.nextActivity(20);
        } while (!(after instanceof AfterCallActivity));
        // the server's own clock times the call: a part minute at 5p
        assertTrue(findText(after.getWindow().getDecorView(), "\\d+ seconds? \\| 5p") != null);
        assertTrue(findText(after.getWindow().getDecorView(), "07700900456") != null);

        Cursor logged = app.getContentResolver().query(CallingCard.RecentCalls.CONTENT_URI, null, null, null, null);
        assertTrue(logged.moveToFirst());
        assertEquals("07700900456", logged.getString(logged.getColumnIndex("cli")));
        assertTrue(logged.getInt(logged.getColumnIndex("data")) >= 1); // seconds
        assertEquals(RecentCallStatus.CONNECTED.getNumericType(), logged.getInt(logged.getColumnIndex("status")));
    }

    private static Intent nextIntent(int seconds) {
        Intent[] next = new Intent[1];
        AppDriver.runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, seconds);
        return next[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view whose text matches the pattern, or null. */
    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().matches(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the clickable view holding the given text. */
    private static boolean clickText(View root, String text) {
        View v = findText(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        return v.performClick();
    }
}
