/*
 * Robolectric tests of the account area of an already activated install. Before each test, a
 * CallingCardServer is started on fixed port 8089 and an SdkServer on 8090, an account with a
 * balance of 12.50 is created, and the settings activation would store are written; the After
 * method stops both servers. Most tests reach the screen they need through openMain, which
 * launches the splash and takes the next activity as MainActivity, and then accountTab.
 * Dialog-driven tests fetch the next message box with shownMessage, passing the previous dialog so
 * an older box is not picked up again. Results are checked both in the app's Settings and on the
 * server's account record.
 */
package main.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static main.AppDriver.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.plugins.RxJavaPlugins;

import main.AppDriver;
import main.CallingCardApplication;
import main.R;
import main.Settings;
import main.data.CallingCardData;
import main.enums.Direction;
import main.enums.RecentCallStatus;
import main.enums.RecentCallType;
import main.fragments.AccountsFragment;
import main.imtu.IMTUActivity;
import main.imtu.IMTUUtils;
import main.objects.SuggestionNumber;
import main.tasks.ValidateIAPTask;
import main.utils.RateAppUtils;
import main.widgets.ClearableEditText;
import server.CallingCardServer;
import server.SdkServer;
import server.StubServer;

/**
 * Account-area jobs of a registered install: the account tab, web top-up, vouchers, settings,
 * support, invites and prompts, against the replacement servers.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The number carries no leading "+", and the same string is used as the server account key and
     * as the stored CLI.
     */
    private static final String CLI = "447700900123";

    private CallingCardServer server;
    private SdkServer sdk;
    /**
     * This is the server-side record; tests change its fields, such as marketingOptIn and
     * loginMessage, before the app reads them.
     */
    private CallingCardServer.Account account;

    /** An account made on the server, and this install's settings as activation stores them. */
    @Before
    public void registeredInstall() throws IOException, InterruptedException {
        server = new CallingCardServer();
        sdk = new SdkServer();
        startOn(server, 8089);
        startOn(sdk, 8090);
        // The opening balance of 12.50 is the base for the later sums: a 5.00 voucher gives 17.50,
        // a 1.00 promo code gives 13.50, and a 5.00 transfer or top-up leaves 7.50.
        account = server.addAccount(CLI, 12.50);

        Settings.setVarientCountryCode("GB");
        Settings.setVarientDialingCode("44");
        Settings.setVarientCurrency("£");
        Settings.setVarientCurrencyCode("GBP");
        Settings.setCLI(CLI);
        Settings.setActivated(account.pan, account.registrationId);
        // The opt-in screen is marked as already shown so launches go on to the main screen.
        Settings.setMarketingOptInSCREENSHOWN(true);
    }

    @After
    public void stopServers() {
        server.stop();
        sdk.stop();
    }

    @Test
    public void accountTabShowsNumberBalanceAndExpiryFromLogin() {
        // This local shadows the field, which is why the server record is reached through
        // this.account below.
        AccountsFragment account = accountTab(openMain());

        assertEquals(CLI, text(account, R.id.txt_cli));
        assertEquals("£12.50", text(account, R.id.txt_balance));
        // The server's expiry is a date without a time, so it is turned into midnight in the
        // system zone; the formatted text then shows the same calendar day, for example "expires
        // 05.03.2030" for that date.
        Date expiry = Date.from(this.account.expiry.atStartOfDay(ZoneId.systemDefault()).toInstant());
        assertEquals("expires " + new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(expiry),
                text(account, R.id.txt_exp));
        RecyclerView feed = account.getView().findViewById(R.id.rcv_pulsate_feed);
        // The feed is expected to fill to exactly two items; the test only waits for this.
        AppDriver.runUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 2, 10);
    }

    @Test
    public void addCreditOpensTheWebTopUpForThisAccount() {
        AccountsFragment account = accountTab(openMain());
        account.getView().findViewById(R.id.imgbtn_add_cred).performClick();

        WebViewActivity web = AppDriver.nextActivity(10);
        // The shadow WebView records the URL it was asked to load, and no page is actually
        // fetched.
        Uri url = Uri.parse(shadowOf((WebView) web.findViewById(R.id.wv_topup)).getLastLoadedUrl());
        assertEquals("topup.callprovider.example", url.getHost());
        // The Code query parameter is URL-safe Base64 of "AccountID=" followed by the pan, so
        // decoding it shows the top-up page is opened for this account.
        assertEquals("AccountID=" + this.account.pan, new String(Base64.decode(url.getQueryParameter("Code"),
                Base64.URL_SAFE), StandardCharsets.UTF_8));
    }

    @Test
    public void voucherIsCreditedOnceAndRefusedTheSecondTime() {
        VoucherTopupActivity first = Robolectric.buildActivity(VoucherTopupActivity.class).setup().get();
        AlertDialog credited = submitVoucher(first, "1111222233", null);

        // 12.50 plus the 5.00 voucher is 17.50, and this total must match in three places: the
        // message, the stored balance and the server.
        assertEquals("You got £5.00 credit. Your balance is now £17.50.", shadowOf(credited).getMessage().toString());
        assertEquals("17.50", Settings.getBalanceNoSign());
        assertEquals(17.50, server.account(CLI).balance, 0.001);
        // The positive button closes the screen, so the test waits until the first activity is
        // finishing before it opens a second one.
        credited.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.runUntil(first::isFinishing, 5);

        VoucherTopupActivity second = Robolectric.buildActivity(VoucherTopupActivity.class).setup().get();
        // The first success box is passed in so shownMessage skips it and waits for the refusal.
        AlertDialog refused = submitVoucher(second, "1111222233", credited);

        assertEquals("This code has already been used", shadowOf(refused).getMessage().toString());
        // A refused code leaves the balance at 17.50, both locally and on the server.
        assertEquals("17.50", Settings.getBalanceNoSign());
        assertEquals(17.50, server.account(CLI).balance, 0.001);
    }

    @Test
    public void buyingCreditInAppIsRefusedUnpaidAndCreditsNothing() {
        VoucherTopupActivity host = Robolectric.buildActivity(VoucherTopupActivity.class).setup().get();
        Boolean[] verified = new Boolean[1];
        // The purchase JSON carries only a token; the callback stores the verification result in
        // the array, which stays null until the task reports back.
        new ValidateIAPTask(host, "{\"purchaseToken\":\"t1\"}", ok -> verified[0] = ok).execute();
        AppDriver.runUntil(() -> verified[0] != null, 10);

        assertFalse(verified[0]);
        assertEquals(12.50, server.account(CLI).balance, 0.001);
        // registeredInstall never stores a balance, so the setting is still null after the refusal
        // and nothing was written.
        assertNull(Settings.getBalanceNoSign());
        assertFalse(host.isFinishing());
    }

    @Test
    public void settingsShowAndStoreTheMarketingChoiceAndEmail() {
        // The server will report opt-in as true, so the checkbox should start out checked.
        account.marketingOptIn = true;
        MainActivity main = openMain();
        accountTab(main);
        main.findViewById(R.id.settings_button).performClick();
        MyDetailsActivity details = AppDriver.nextActivity(10);

        CheckBox marketing = details.findViewById(R.id.cb_marketing);
        AppDriver.runUntil(marketing::isChecked, 10);
        ((View) marketing.getParent()).performClick();
        // The wait ends only when both the server flag and the checkbox are cleared, so the choice
        // has reached the server.
        AppDriver.runUntil(() -> !server.account(CLI).marketingOptIn && !marketing.isChecked(), 10);

        EditText email = details.findViewById(R.id.et_email);
        ViewGroup aboutYou = (ViewGroup) email.getParent();
        // Children are addressed by position in the email field's container: child 0 is clicked
        // before typing and child 3 after, and after that the email setting must hold the typed
        // address.
        aboutYou.getChildAt(0).performClick();
        email.setText("me@example.com");
        aboutYou.getChildAt(3).performClick();
        assertEquals("me@example.com", Settings.getEmailAddress());
    }

    @Test
    public void supportShowsServiceHoursAndMailsSupportWithTheAccount() {
        MainActivity main = openMain();
        // The wait lasts until the config version setting reaches 3, so the support values checked
        // next come from the fetched config.
        AppDriver.runUntil(() -> "3".equals(Settings.getConfigFileVersion()), 10);
        accountTab(main).getView().findViewById(R.id.rel_support).performClick();
        HelpAndSupportActivity help = AppDriver.nextActivity(10);

        assertEquals("8am - 8pm, 7 days a week", ((TextView) help.findViewById(R.id.txt_hours)).getText().toString());
        help.findViewById(R.id.txt_email_us).performClick();
        // The mail intent is wrapped in a chooser, so the real intent is taken from EXTRA_INTENT.
        Intent mail = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@callprovider.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(account.pan));
    }

    @Test
    public void aFailedServerCallOpensTheErrorScreenAndClosesTheScreenThatAsked() {
        // With the server stopped before the request, the voucher call fails to connect.
        server.stop();
        VoucherTopupActivity screen = Robolectric.buildActivity(VoucherTopupActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.voucherCode)).setText("1111222233");
        screen.findViewById(R.id.addPromoCode).performClick();

        // The limit of 30 is longer than elsewhere to leave time for the failed connection.
        HelpAndSupportActivity help = AppDriver.nextActivity(30);
        assertTrue(screen.isFinishing());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(help.getString(R.string.an_error_occurred),
                ((TextView) popup.findViewById(R.id.txt_master_text)).getText().toString());
    }

    @Test
    public void inviteAFriendFromTheAccountTabSendsTheInvitation() {
        MainActivity main = openMain();
        // Both the config and the rate table must be fetched, because the referral offer text read
        // below comes from those settings.
        AppDriver.runUntil(() -> "3".equals(Settings.getConfigFileVersion()) && "5".equals(Settings.getRateTableVersion()), 10);
        accountTab(main).getView().findViewById(R.id.rel_invite_friends).performClick();
        InvitePromoActivity promo = AppDriver.nextActivity(10);
        assertEquals(Settings.getReferralOfferText(), ((TextView) promo.findViewById(R.id.txt_secondary)).getText().toString());
        ((CheckBox) promo.findViewById(R.id.cb_nevermore)).setChecked(true);
        promo.findViewById(R.id.btn_next).performClick();
        assertTrue(Settings.isInviteExplanationDontShowAgain());

        // The fake contacts provider and the read permission are set up only now, so the picker
        // opened by the next button reads OneContact.
        Robolectric.setupContentProvider(OneContact.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        InviteContactSelectSingleContactActivity picker = AppDriver.nextActivity(10);
        RecyclerView list = picker.findViewById(R.id.rcv_contacts);
        AppDriver.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10);
        // Robolectric runs no layout pass here, so the list is measured and laid out at 480 by 800
        // to create the row view that is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();

        // The picked contact's "07400 123456" must reach the server in international form,
        // 447400123456, in an invitation that names this CLI.
        AppDriver.runUntil(() -> server.outbox().stream().anyMatch(line -> line.contains(" to 447400123456: invitation from " + CLI)), 10);
    }

    @Test
    public void aFailedInviteShowsTheErrorPopupAndClosingItEndsNothing() {
        List<Throwable> uncaught = new ArrayList<>(); // what would end the app on a phone
        // Rx errors go into the list instead of reaching the default handler, so any error becomes
        // visible to the final assertion.
        RxJavaPlugins.setErrorHandler(uncaught::add);
        try {
            Settings.setString("URLWebServices", "http://127.0.0.1:1/"); // nothing answers there
            // Providers start after the broken address is set, so the invite request uses that
            // address.
            AppDriver.startProviders();
            // The preSelectedContact extra supplies the number directly, so no contact picker is
            // involved.
            InvitePromoActivity promo = Robolectric.buildActivity(InvitePromoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    InvitePromoActivity.class).putExtra("preSelectedContact", "07400123456")).setup().get();
            promo.findViewById(R.id.btn_next).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();

            AppDriver.runUntil(() -> ShadowDialog.getLatestDialog().isShowing() && "Invite error".equals(
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_master_text)).getText().toString()), 30);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_only_btn).performClick();
            // Idling the main looper runs whatever closing the popup posted before the list is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(), uncaught);
        } finally {
            // RxJavaPlugins is global, so the handler is reset even when the test fails, to keep
            // it out of later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void afterThreeLongCallsTheAppAsksForARating() {
        // Two counted calls plus the one recorded below make three; its "300" goes in the data
        // column, which CallJobsTest reads as seconds.
        Settings.increaseAppRateCallsByOne();
        Settings.increaseAppRateCallsByOne();
        AppDriver.startProviders();
        new CallingCardData(RuntimeEnvironment.getApplication()).createRecentCall(0, "442079460555",
                RecentCallType.PAID, Direction.OUTGOING, RecentCallStatus.CONNECTED, "300");
        openMain();

        AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10);
        Dialog rate = ShadowDialog.getLatestDialog();
        // optionA is clicked twice, and after the second click the dialog must be closed.
        rate.findViewById(R.id.optionA).performClick();
        rate.findViewById(R.id.optionA).performClick();
        assertFalse(rate.isShowing());
        // The date the prompt was shown is stored as MM/dd/yyyy in English, so it must equal
        // today's date in that format.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date()), Settings.getLastAppRateDateShown());
        assertFalse(RateAppUtils.isAppReadyToRate(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aRatePromptFromTheServerIsShownUntilDeclined() {
        // The text after "RATE:" is what the prompt is expected to show.
        account.loginMessage = "RATE:Enjoying the app?";
        MainActivity main = openMain();
        // The activity is paused and resumed once on main before the prompt is looked for.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);

        AlertDialog prompt = shownMessage(null);
        assertEquals("Enjoying the app?", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining stores the current app version as the dismissed version.
        assertEquals(CallingCardApplication.appVersion(), Settings.getRateAlertDismissVersion());
    }

    @Test
    public void creditTransferToANumberTypedWithItsTrunkZeroOrCountryCodeMovesBothBalances() {
        CallingCardServer.Account friend = server.addAccount("447400444555", 1.00);
        // A local balance is set because the transfer flow runs from the stored value.
        Settings.setBalance("12.50");
        String[] typed = {"07400444555", "447400444555"}; // with the trunk zero; with the country code but no "+"
        for (int i = 0; i < typed.length; i++) {
            TransferCreditActivity intro = Robolectric.buildActivity(TransferCreditActivity.class).setup().get();
            tap(intro.findViewById(R.id.btnGetStarted));
            TransferCreditDetailsActivity details = AppDriver.nextActivity(10);
            tap(details.findViewById(R.id.editPhone));
            ((EditText) details.findViewById(R.id.editPhone)).setText(typed[i]);
            // The third value button is picked; the balances below show that it moves 5.00.
            tap(((ViewGroup) details.findViewById(R.id.values)).getChildAt(2));
            tap(details.findViewById(R.id.btnTransfer));

            androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            // The same dialog is confirmed first, then shows the success text, and its positive
            // button is pressed again to close the screen.
            tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
            AppDriver.runUntil(() -> details.getString(R.string.transfer_successful).equals(
                    ((TextView) confirm.findViewById(android.R.id.message)).getText().toString()), 10);
            // Worked values: when i is 0 the balance is 12.50 - 5 = 7.50 and the friend has 1.00 +
            // 5 = 6.00; when i is 1 they are 2.50 and 11.00.
            assertEquals(7.50 - 5 * i, server.account(CLI).balance, 0.001);
            assertEquals(6.00 + 5 * i, friend.balance, 0.001);
            tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(details.isFinishing());
        }
    }

    @Test
    public void theContactPickerOnTheTransferScreenFillsInThePickedNumber() {
        Robolectric.setupContentProvider(OneContact.class, ContactsContract.AUTHORITY);
        Settings.setBalance("12.50");
        TransferCreditActivity intro = Robolectric.buildActivity(TransferCreditActivity.class).setup().get();
        tap(intro.findViewById(R.id.btnGetStarted));
        TransferCreditDetailsActivity details = AppDriver.nextActivity(10);
        tap(details.findViewById(R.id.filterContact));

        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(Phone.CONTENT_URI, pick.getData());
        // The picked row id 7 is returned, and OneContact answers any phone URI with "07400
        // 123456"; the field shows "7400123456", with the trunk zero and the space removed.
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 7)));
        assertEquals("7400123456", ((EditText) details.findViewById(R.id.editPhone)).getText().toString());
    }

    @Test
    public void promoCodeIsCreditedToTheBalance() {
        RedeemPromoCodeActivity redeem = Robolectric.buildActivity(RedeemPromoCodeActivity.class).setup().get();
        ClearableEditText code = redeem.findViewById(R.id.promo_code_field);
        code.setText("WELCOME");
        // The redeem control is found by position, as the field's sibling at index 1.
        tap(((ViewGroup) code.getParent()).getChildAt(1));

        AlertDialog credited = shownMessage(null);
        // 12.50 plus the 1.00 promo is 13.50.
        assertEquals("You got £1.00 credit. Your balance is now £13.50.", shadowOf(credited).getMessage().toString());
        assertEquals(13.50, server.account(CLI).balance, 0.001);
        assertEquals("13.50", Settings.getBalanceNoSign());
    }

    @Test
    public void internationalTopUpIsChargedToTheBalance() {
        AppDriver.startProviders();
        Settings.setBalance("12.50");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IMTUActivity.class).putExtra(IMTUUtils.PHONE_EXTRA_KEY,
                new SuggestionNumber(null, "Amir", "+923001234567", "Mobile").toString());
        IMTUActivity imtu = Robolectric.buildActivity(IMTUActivity.class, start).setup().get();
        RecyclerView groups = imtu.findViewById(R.id.rcv_imtu_product_groups);
        AppDriver.runUntil(() -> groups.getChildCount() > 0, 10);
        // The first product of the first group is selected before submitting.
        tap(((RecyclerView) groups.getChildAt(0).findViewById(R.id.rcv_imtu_products)).getChildAt(0).findViewById(R.id.rel_container));
        tap(imtu.findViewById(R.id.btn_submit));

        AppDriver.runUntil(() -> server.account(CLI).balance < 12.50, 10);
        // After the charge, 12.50 - 5.00 leaves 7.50.
        assertEquals(7.50, server.account(CLI).balance, 0.001);
    }

    // ---- helpers ----

    /** The fixed ports the app's settings name; waits while another test run still holds one. */
    private static void startOn(StubServer stub, int port) throws IOException, InterruptedException {
        // The deadline is 300,000 ms, five minutes; the loop ends only by returning once started
        // or by rethrowing after the deadline.
        for (long end = System.currentTimeMillis() + 300_000; ; ) {
            try {
                stub.start(port);
                return;
            } catch (BindException busy) {
                if (System.currentTimeMillis() > end) throw busy;
                // The loop pauses half a second between attempts to bind.
                Thread.sleep(500);
            }
        }
    }

    /** Launches the app as the launcher does; a registered install logs in and opens the main screen. */
    private static MainActivity openMain() {
        AppDriver.launch(SplashActivity.class);
        // The limit of 20 leaves time for the splash to log in before MainActivity appears.
        return AppDriver.nextActivity(20);
    }

    private static AccountsFragment accountTab(MainActivity main) {
        main.findViewById(R.id.tab_account).performClick();
        // The static instance must belong to this MainActivity and be resumed, so a stale fragment
        // from an earlier screen is not returned.
        AppDriver.runUntil(() -> AccountsFragment.getInstance() != null
                && AccountsFragment.getInstance().getActivity() == main && AccountsFragment.getInstance().isResumed(), 10);
        return AccountsFragment.getInstance();
    }

    private static String text(AccountsFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static AlertDialog submitVoucher(VoucherTopupActivity screen, String code, Dialog previous) {
        ((TextView) screen.findViewById(R.id.voucherCode)).setText(code);
        screen.findViewById(R.id.addPromoCode).performClick();
        return shownMessage(previous);
    }

    /** The device's contacts: one person with a UK mobile number. */
    public static class OneContact extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(columns);
            // Only phone URIs, including ones with an id appended, get the single row; any other
            // URI gets an empty cursor.
            if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    switch (columns[i]) {
                        case Phone.CONTACT_ID: row[i] = 7; break;
                        case Phone.DISPLAY_NAME: row[i] = "Ann Friend"; break;
                        case Phone.NUMBER: row[i] = "07400 123456"; break;
                        case Phone.TYPE: row[i] = Phone.TYPE_MOBILE; break;
                        // Any column that is not named above is filled with null.
                        default: row[i] = null;
                    }
                }
                rows.addRow(row);
            }
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The message box the app shows next (not a progress dialog, not the one shown before). */
    private static AlertDialog shownMessage(Dialog previous) {
        AppDriver.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // ProgressDialog is a subclass of AlertDialog, so it has to be excluded explicitly.
            return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d != previous && d.isShowing();
        }, 10);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
