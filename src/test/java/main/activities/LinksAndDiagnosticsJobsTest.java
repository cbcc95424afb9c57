/*
 * Checks links opened into the app, the tweet share page and what the app reports to the server,
 * against a local CallingCardServer and SdkServer started for each test. setUp activates an
 * account, turns notification display on and registers Picasso's provider. The open helper builds
 * ParseDeeplinkActivity with a VIEW intent and returns the next activity it started, which the
 * link tests inspect or launch.
 */
package main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.BindException;

import main.AppDriver;
import main.R;
import main.Settings;
import server.CallingCardServer;
import server.SdkServer;

/**
 * Links into the app (from a web page, a push notification or a feed card) and what the app
 * reports to the service in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksAndDiagnosticsJobsTest {
    /**
     * Registered on the server in setUp; the diagnostics test reads this account's debug log and
     * device record.
     */
    static final String CLI = "447700900123";

    private final CallingCardServer server = new CallingCardServer();
    private final SdkServer sdk = new SdkServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start(0);
        Settings.setString("URLWebServices", server.baseUrl() + "/");
        try {
            sdk.start(8090);
        } catch (BindException taken) {
            sdk.start(0);
        }
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        CallingCardServer.Account account = server.addAccount(CLI, 10.00);
        Settings.setCLI(CLI);
        Settings.setActivated(account.pan, account.registrationId);
        Settings.setVarientCountryCode("GB");
        Settings.setVarientLowestDenomination("p");
        // Notification display starts on; linkRules turns it off to see a link ignored.
        Settings.setIsShowNotification(true);
        Settings.setMarketingOptInSCREENSHOWN(true);
    }

    @After
    public void tearDown() {
        server.stop();
        sdk.stop();
    }

    /** Opens a link as a tap on it does, and returns what the app starts for it, or null. */
    private Intent open(String link) {
        // setup takes the activity through create, start and resume; getNextStartedActivity
        // removes the oldest intent from the shadow application's queue, or returns null when none
        // was started.
        Robolectric.buildActivity(ParseDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheMainScreensPages() {
        Intent toMain = open("foocall://rates");
        // The intent the rates link produced launches the main screen, which must show the rates
        // list.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        AppDriver.runUntil(() -> main.get().findViewById(R.id.rcv_rates) != null, 10);

        // a second link reaches the main screen already open
        main.newIntent(open("foocall://support"));
        assertTrue(AppDriver.nextActivity(10) instanceof HelpAndSupportActivity);
    }

    @Test
    public void linkRules() {
        // a web link opens in the browser, over the main screen
        assertEquals(MainActivity.class.getName(), open("https://www.callprovider.example/offers").getComponent().getClassName());
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.callprovider.example/offers", web.getDataString());

        Settings.setIsShowNotification(false);
        // With notification display off, the link starts nothing.
        assertNull(open("foocall://rates"));

        Settings.setActivationFlag(false);
        // Without activation, the link leads to SplashActivity.
        assertEquals(SplashActivity.class.getName(), open("foocall://rates").getComponent().getClassName());
    }

    /** J27: the Twitter share (nothing in the app opens it) loads the tweet page with the whole text. */
    @Test
    public void twitterShareSendsTheWholeTextEncoded() {
        // The ampersand and hash would split or cut the query if not encoded; getQueryParameter
        // decodes it, so equality shows the whole text arrived.
        String text = "Cheap calls to India & Pakistan #FooCall";
        TwitterShareActivity share = Robolectric.buildActivity(TwitterShareActivity.class,
                new Intent(app, TwitterShareActivity.class).putExtra("tweetText", text)).setup().get();
        String url = shadowOf((WebView) share.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url.startsWith("https://twitter.com/intent/tweet?"));
        assertEquals(text, Uri.parse(url).getQueryParameter("text"));
    }

    @Test
    public void screensAreReportedWhenDebuggingIsOnAndTheDeviceAtSignIn() {
        // The debugging flag is the string "1".
        Settings.setString("DebuggingEnabled", "1");
        AppDriver.launch(SplashActivity.class);
        AppDriver.nextActivity(30);

        // Some debug log line must end with the creation message for SplashActivity.
        AppDriver.runUntil(() -> server.account(CLI).debugLog.stream()
                .anyMatch(line -> line.endsWith("Activity created: main.activities.SplashActivity")), 10);
        AppDriver.runUntil(() -> server.account(CLI).device != null, 10);
        // Device details sent at sign-in are read from the stored JSON as strings.
        assertEquals("7.0.3", server.account(CLI).device.get("applicationVersion").getAsString());
        assertEquals("347", server.account(CLI).device.get("applicationBuildNumber").getAsString());
    }
}
