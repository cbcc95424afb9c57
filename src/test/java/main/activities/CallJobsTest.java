/*
 * Robolectric tests of calling for an activated UK install. setUp starts a CallingCardServer on a
 * free port and writes its address into settings; it starts the SdkServer on 8090, or on a free
 * port if 8090 is taken. It also installs the Picasso provider, creates an account with 10.00,
 * stores the variant settings and grants call permissions. Each test signs in through the splash,
 * dials on the keypad and picks a call type. Results are read from started intents, later
 * activities, dialogs and the RecentCalls content provider, and the helpers nextOf, nextIntent and
 * dialogSays poll for these.
 */
package main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static main.AppDriver.clickText;
import static main.AppDriver.clickable;
import static main.AppDriver.findText;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.BindException;

import main.AppDriver;
import main.R;
import main.Settings;
import main.data.CallingCard;
import main.data.CallingCardData;
import main.enums.Direction;
import main.enums.RecentCallStatus;
import main.enums.RecentCallType;
import main.fragments.DialerFragment;
import server.CallingCardServer;
import server.SdkServer;

/**
 * Calls: placing a carrier or app (VoIP) call from the keypad through the call-type chooser,
 * tracking and logging it, the after-call summary, the recent calls list and the call rates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CallJobsTest {
    static final String CLI = "447700900123";

    private final CallingCardServer server = new CallingCardServer();
    private final SdkServer sdk = new SdkServer();
    /**
     * The application is cached for permissions, system services and content queries.
     */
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
            // The fallback keeps setUp from failing when 8090 is held by another run.
            sdk.start(0);
        }
        // Android installs the manifest's providers before any app code runs; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // With 10.00 on the account, the server is expected to let a call go ahead; one test sets
        // the balance to 0 to get a refusal.
        CallingCardServer.Account account = server.addAccount(CLI, 10.00);
        Settings.setCLI(CLI);
        Settings.setActivated(account.pan, account.registrationId);
        // the UK variant chosen at activation
        Settings.setVarientCountryCode("GB");
        Settings.setVarientCurrency("£");
        Settings.setVarientCurrencyCode("GBP");
        // The "p" denomination is what prices such as "5p/min" are shown in.
        Settings.setVarientLowestDenomination("p");
        Settings.setMarketingOptInSCREENSHOWN(true);
        // Both permissions are granted so the app can start ACTION_CALL and read the telephony
        // state.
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
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // started by a finger, as on a phone
        MainActivity home = signedIn();
        // the keys pressed where they show on the screen
        for (char digit : "07700900456".toCharArray())
            AppDriver.tap(clickable(findText(home.findViewById(R.id.dialpad), String.valueOf(digit))));
        assertEquals("07700900456", text(home, R.id.dial_text));
        // The price comes from the server's rates for the typed number.
        assertEquals("Price 5p/min", text(home, R.id.txt_rate));
        assertEquals("Add Number to contacts", text(home, R.id.txt_caller_name));
        AppDriver.tap(home.findViewById(R.id.makeCall));

        CallTypeAskEveryTimeActivity chooser = AppDriver.nextActivity(10);
        clickText(chooser.getWindow().getDecorView(), "Regular call");

        Intent call = nextIntent(20);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent dials the service's access number rather than the typed number.
        assertEquals("tel:+441632960000", call.getDataString());

        TelephonyManager tm = MainActivity.getInstance().getSystemService(TelephonyManager.class);
        // Going OFFHOOK and then IDLE stands for the call starting and ending, and the sleep in
        // between gives it at least a second.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        Thread.sleep(1100); // the call lasts a second
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);

        // nextOf skips any activities started in between until an AfterCallActivity appears.
        AfterCallActivity after = nextOf(AfterCallActivity.class);
        // the server's own clock times the call: a part minute at 5p
        assertTrue(findText(after.getWindow().getDecorView(), "\\d+ seconds? \\| 5p") != null);
        assertTrue(findText(after.getWindow().getDecorView(), "07700900456") != null);

        Cursor logged = app.getContentResolver().query(CallingCard.RecentCalls.CONTENT_URI, null, null, null, null);
        assertTrue(logged.moveToFirst());
        assertEquals("07700900456", logged.getString(logged.getColumnIndex("cli")));
        // The data column holds the call's duration in seconds, so a call of about one second
        // stores at least 1.
        assertTrue(logged.getInt(logged.getColumnIndex("data")) >= 1); // seconds
        assertEquals(RecentCallStatus.CONNECTED.getNumericType(), logged.getInt(logged.getColumnIndex("status")));
    }

    @Test
    public void rememberedCallTypeSkipsTheChooserUntilTheSimIsGone() {
        signedIn();
        dial("07700900456");
        CallTypeAskEveryTimeActivity chooser = AppDriver.nextActivity(10);
        ((CheckBox) chooser.findViewById(R.id.chk_remember)).setChecked(true);
        clickText(chooser.getWindow().getDecorView(), "Regular call");
        assertEquals(Intent.ACTION_CALL, nextIntent(20).getAction());

        dial("07700900456");
        assertEquals(Intent.ACTION_CALL, nextIntent(20).getAction());

        TelephonyManager tm = DialerFragment.getInstance().getActivity().getSystemService(TelephonyManager.class);
        // Once the SIM is reported absent, the remembered choice no longer applies and the chooser
        // comes back.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        dial("07700900456");
        assertTrue(AppDriver.nextActivity(10) instanceof CallTypeAskEveryTimeActivity);
    }

    @Test
    public void refusedCallIsLoggedAsCancelledWithTheServersReason() {
        // A zero balance makes the server refuse the call.
        server.account(CLI).balance = 0;
        signedIn();
        dial("07700900456");
        CallTypeAskEveryTimeActivity chooser = AppDriver.nextActivity(10);
        clickText(chooser.getWindow().getDecorView(), "Regular call");

        AppDriver.runUntil(() -> dialogSays("Not enough credit for this call"), 20);
        // No activity is started, which shows that no call intent went out.
        assertNull(shadowOf(app).getNextStartedActivity());
        Cursor logged = app.getContentResolver().query(CallingCard.RecentCalls.CONTENT_URI, null, null, null, null);
        assertTrue(logged.moveToFirst());
        assertEquals(RecentCallStatus.CANCELLED.getNumericType(), logged.getInt(logged.getColumnIndex("status")));
    }

    @Test
    public void voipCallNeedsFastDataThenConnectsThroughTheServerAndIsLogged() throws InterruptedException {
        signedIn();
        // the phone's default 2G data is too slow for an app call
        dial("07700900456");
        CallTypeAskEveryTimeActivity chooser = AppDriver.nextActivity(10);
        clickText(chooser.getWindow().getDecorView(), "mobile data");
        // The latest alert dialog is expected to be the refusal for slow data.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.turn_on_wifi_data), shadowOf(refused).getMessage().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // onWifi sets both the active network and the TYPE_WIFI network info, so the app sees a
        // Wi-Fi connection.
        onWifi();
        dial("07700900456");
        chooser = AppDriver.nextActivity(10);
        clickText(chooser.getWindow().getDecorView(), "Wi-Fi");

        CallActivity call = AppDriver.nextActivity(10);
        // The call timer becoming visible marks that the VoIP call has connected.
        AppDriver.runUntil(() -> call.findViewById(R.id.call_timer).getVisibility() == View.VISIBLE, 20);
        Thread.sleep(1100); // the call lasts a second
        call.findViewById(R.id.endcall_big_btn).performClick();
        AppDriver.runUntil(call::isFinishing, 20);

        Cursor logged = app.getContentResolver().query(CallingCard.RecentCalls.CONTENT_URI, null, null, null, null);
        assertTrue(logged.moveToFirst());
        assertEquals(RecentCallStatus.CONNECTED.getNumericType(), logged.getInt(logged.getColumnIndex("status")));
        assertTrue(findText(nextOf(AfterCallActivity.class).getWindow().getDecorView(), "\\d+ seconds? \\| 5p") != null);
    }

    @Test
    public void callTypeChosenInMyDetailsIsUsedForTheNextCall() {
        onWifi();
        MainActivity home = signedIn();
        home.findViewById(R.id.tab_account).performClick();
        // The settings button sits in the action bar's custom view, which is only ready after the
        // account tab has loaded.
        AppDriver.runUntil(() -> home.getSupportActionBar().getCustomView() != null
                && home.getSupportActionBar().getCustomView().findViewById(R.id.settings_button) != null, 10);
        home.getSupportActionBar().getCustomView().findViewById(R.id.settings_button).performClick();
        MyDetailsActivity details = nextOf(MyDetailsActivity.class);
        clickText(details.getWindow().getDecorView(), "Wi-Fi call");
        // Finishing the details screen returns to main with the Wi-Fi choice kept.
        details.finish();

        home.findViewById(R.id.tab_keypad).performClick();
        AppDriver.runUntil(() -> home.findViewById(R.id.dial_text) != null, 10);
        dial("07700900456");
        // The chosen Wi-Fi call type sends the next dial straight to CallActivity, without the
        // chooser.
        assertTrue(nextOf(CallActivity.class) != null);
    }

    @Test
    public void recentCallsRecallRedialOpenDetailsAndClear() {
        CallingCardData data = new CallingCardData(app);
        long now = System.currentTimeMillis();
        // The two calls are placed 60 and 30 seconds ago, so the US number is the latest and the
        // one the empty keypad recalls.
        data.createRecentCall(now - 60_000, "07700900456", RecentCallType.PAID, Direction.OUTGOING, RecentCallStatus.CONNECTED, "70");
        data.createRecentCall(now - 30_000, "+12025550123", RecentCallType.PAID, Direction.OUTGOING, RecentCallStatus.CONNECTED, "30");
        MainActivity home = signedIn();
        // the call button of an empty keypad brings back the last number called
        home.findViewById(R.id.makeCall).performClick();
        assertEquals("+12025550123", text(home, R.id.dial_text));

        AppDriver.tap(home.findViewById(R.id.tab_recents));
        ListView[] shown = new ListView[1];
        // The array passes the found list out of the lambda; the wait lasts until both rows are
        // shown.
        AppDriver.runUntil(() -> (shown[0] = home.findViewById(R.id.recents_list)) != null
                && shown[0].getChildCount() == 2, 10);
        ListView list = shown[0];

        // a tap on the row's number calls it again
        View row = rowShowing(list, "07700900456");
        AppDriver.tap(row.findViewById(R.id.rel_holder));
        assertTrue(AppDriver.nextActivity(10) instanceof CallTypeAskEveryTimeActivity);

        // a tap elsewhere on the row opens the number's details
        AppDriver.tap(row.findViewById(R.id.call_time));
        Intent details = nextIntent(10);
        assertEquals(ContactInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("07700900456", details.getStringExtra("nonContactCli"));

        // a swipe on the row offers Delete, which removes that row only
        AppDriver.swipe(row.findViewById(R.id.call_time), -list.getWidth() / 2);
        View delete = row.findViewById(R.id.deleteLabel);
        assertTrue(delete.isShown());
        AppDriver.tap(delete);
        AppDriver.runUntil(() -> list.getAdapter().getCount() == 1, 10);
        // rowShowing takes a regular expression, as findText does, so the "+" is escaped.
        rowShowing(list, "\\+12025550123");

        MainActivity.getInstance().getSupportActionBar().getCustomView().findViewById(R.id.txt_clear).performClick();
        // Clearing the list asks for confirmation, and the positive button empties it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.runUntil(() -> list.getAdapter().getCount() == 0, 10);
    }

    @Test
    public void recentCallFromANumberThatIsNoContactOpensDetailsShowingTheNumber() {
        // This is an incoming call from a number with no contact, so the details screen has only
        // the number to show.
        new CallingCardData(app).createRecentCall(System.currentTimeMillis() - 60_000, "07700900456",
                RecentCallType.PAID, Direction.INCOMING, RecentCallStatus.CONNECTED, "70");
        MainActivity home = signedIn();
        AppDriver.tap(home.findViewById(R.id.tab_recents));
        ListView[] shown = new ListView[1];
        AppDriver.runUntil(() -> (shown[0] = home.findViewById(R.id.recents_list)) != null
                && shown[0].getChildCount() == 1, 10);
        AppDriver.tap(rowShowing(shown[0], "07700900456").findViewById(R.id.call_time));

        View screen = nextOf(ContactInfoActivity.class).getWindow().getDecorView();
        AppDriver.tap(clickable(findText(screen, "Recent"))); // its calls with this number
        AppDriver.runUntil(() -> findText(screen, "07700900456") != null, 10);
    }

    @Test
    public void ratesTabListsTheServicesCountriesAndSearchOpensOnesRates() {
        MainActivity home = signedIn();
        home.findViewById(R.id.tab_rates).performClick();
        RecyclerView[] shown = new RecyclerView[1];
        AppDriver.runUntil(() -> (shown[0] = home.findViewById(R.id.rcv_rates)) != null, 10);
        RecyclerView rates = shown[0];
        // Seven countries are expected before the search narrows the list.
        assertEquals(7, rates.getAdapter().getItemCount()); // the countries in the service's rate table

        ((SearchView) home.findViewById(R.id.sv_rates)).setQuery("pak", false);
        AppDriver.runUntil(() -> rates.getAdapter().getItemCount() == 1, 10);
        View[] first = new View[1];
        AppDriver.runUntil(() -> {
            // Measuring and laying out happen inside the poll, because the rows are rebuilt after
            // filtering and appear only after a layout pass.
            rates.measure(0, 0);
            rates.layout(0, 0, 1000, 2000);
            // The pattern allows any text between the bracket and 92 in the country's dialing
            // code.
            return (first[0] = rates.getChildAt(0)) != null && findText(first[0], "Pakistan \\(.*92\\)") != null;
        }, 5);
        View row = first[0];
        row.findViewById(R.id.rel_holder).performClick();
        // Tapping the row expands its sub list of that country's services.
        AppDriver.runUntil(() -> row.findViewById(R.id.rcv_sub_list).getVisibility() == View.VISIBLE, 5);
        RecyclerView sub = row.findViewById(R.id.rcv_sub_list);
        AppDriver.runUntil(() -> {
            sub.measure(0, 0);
            sub.layout(0, 0, 1000, 1000);
            return findText(sub, "Pakistan Mobile") != null && findText(sub, "8p") != null;
        }, 5);
    }

    private void onWifi() {
        // The arguments are detailed state, network type, subtype 0, available set to true, and
        // state; together they make a connected Wi-Fi network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    private static boolean dialogSays(String message) {
        // All shown dialogs are searched, not only the latest one, and String.valueOf turns a null
        // message into "null" so the comparison cannot throw.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                return true;
        return false;
    }

    private static View rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        // When no row matches, an AssertionError fails the test and names the missing text.
        throw new AssertionError("no row shows " + text);
    }

    /** Types the number on the keypad of the main screen shown and presses call. */
    private static void dial(String number) {
        // The keypad is reached through DialerFragment's static instance, so main must be showing
        // the keypad tab.
        View keypad = DialerFragment.getInstance().getView();
        ((EditText) keypad.findViewById(R.id.dial_text)).setText(number);
        keypad.findViewById(R.id.makeCall).performClick();
    }

    /** The next activity of this type the app starts, created and resumed. */
    private static <T extends Activity> T nextOf(Class<T> type) {
        Activity next;
        // Activities of other types are discarded, and each pass waits up to 20 for the next one.
        do {
            next = AppDriver.nextActivity(20);
        } while (!type.isInstance(next));
        return type.cast(next);
    }

    private static Intent nextIntent(int seconds) {
        Intent[] next = new Intent[1];
        // The lambda polls the app's started activities and stores the first intent found in the
        // array.
        AppDriver.runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, seconds);
        return next[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
