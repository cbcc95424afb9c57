package main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import main.AppDriver;
import main.R;
import main.Settings;
import main.tasks.SendPinTask;
import main.widgets.ClearableEditText;
import server.CallingCardServer;
import server.SdkServer;

/**
 * Signing up, activating, re-verifying and logging in against the replacement servers (jobs J1,
 * J2, J3, J5, J6).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {
    private final CallingCardServer server = new CallingCardServer();
    private final SdkServer sdk = new SdkServer();

    @Before
    public void startServers() throws Exception {
        // Android creates the manifest's providers at process start; Robolectric only on use.
        Robolectric.setupContentProvider(PicassoProvider.class);
        server.start(8089);
        sdk.start(8090);
    }

    @After
    public void stopServers() {
        server.stop();
        sdk.stop();
    }

    /** J5: a registered install started from the launcher logs in and refreshes config and rates. */
    @Test
    public void registeredInstallLogsInAndShowsServerBalance() {
        CallingCardServer.Account account = server.addAccount("447400123456", 12.34);
        register(account);

        AppDriver.launch(SplashActivity.class);
        MainActivity main = AppDriver.nextActivity(10);

        TextView balance = main.findViewById(R.id.tab_account).findViewById(R.id.name);
        assertEquals("£12.34", balance.getText().toString());
        AppDriver.runUntil(() -> "5".equals(Settings.getRateTableVersion()) && "3".equals(Settings.getConfigFileVersion()), 10);
    }

    /** J1: a new number is activated with the code the server sent, and the card it made is stored. */
    @Test
    public void newNumberIsActivatedWithTheCodeFromTheOutbox() {
        enterCode(addNumber("07400 123456"), "447400123456");

        assertTrue(AppDriver.nextActivity(10) instanceof MainActivity);
        CallingCardServer.Account account = server.account("447400123456");
        assertEquals(account.pan, Settings.getPAN());
        assertEquals(account.registrationId, Settings.getRegistrationId());
        assertTrue(Settings.getActivationFlag());
    }

    /** J1: a wrong code is refused and nothing is stored. */
    @Test
    public void wrongCodeIsRefused() {
        ConfirmationActivity confirmation = addNumber("07400 123456");
        String code = server.lastCode("447400123456");

        type(confirmation, code.charAt(0) == '9' ? "0000" : "9999");

        TextView[] message = new TextView[1];
        AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && (message[0] = ShadowDialog.getLatestDialog().findViewById(R.id.txt_master_text)) != null, 10);
        assertEquals(confirmation.getString(R.string.wrong_code), message[0].getText().toString());
        assertNull(Settings.getPAN());
        assertFalse(Settings.getActivationFlag());
    }

    /** J2: after an upgrade, a number that has an account re-verifies and gets its own card back. */
    @Test
    public void upgradedInstallReverifiesItsNumberAndKeepsItsCard() {
        CallingCardServer.Account account = server.addAccount("447400123456", 7.50);
        Settings.setCLI(account.cli);
        Settings.setShowUpgradeFlow(true);

        signUp();
        assertTrue(AppDriver.nextActivity(10) instanceof UpgradeFlowActivity);
        enterCode(AppDriver.nextActivity(10), account.cli);

        assertTrue(AppDriver.nextActivity(10) instanceof MainActivity);
        assertEquals(account.pan, Settings.getPAN());
        assertEquals(account.registrationId, Settings.getRegistrationId());
    }

    /** J2/J3: an upgraded number without an account is registered with the PIN of an existing card. */
    @Test
    public void upgradedInstallWithoutAccountTakesAnExistingCardByItsPin() {
        CallingCardServer.Account card = server.addAccount("447400123457", 4.00);
        Settings.setCLI("447400123456");
        Settings.setShowUpgradeFlow(true);

        signUp();
        assertTrue(AppDriver.nextActivity(10) instanceof UpgradeFlowActivity);
        AddCardActivity addCard = AppDriver.nextActivity(10);
        ((ClearableEditText) addCard.findViewById(R.id.pinText)).setText(card.pin);
        addCard.findViewById(R.id.useExistingCard).performClick();
        enterCode(AppDriver.nextActivity(10), "447400123456");

        assertTrue(AppDriver.nextActivity(10) instanceof MainActivity);
        assertEquals(card.pan, Settings.getPAN());
        assertEquals(4.00, server.account("447400123456").balance, 0.001);
    }

    /** J6: the first main screen asks for the marketing opt-in after claiming the welcome credit. */
    @Test
    public void firstMainScreenClaimsWelcomeCreditAndStoresOptIn() {
        CallingCardServer.Account account = server.addAccount("447400123456", 2.00);
        register(account);

        Robolectric.buildActivity(MainActivity.class).setup();
        PushNotificationsActivity push = AppDriver.nextActivity(10);
        AppDriver.runUntil(() -> push.findViewById(R.id.btnConfirm).isEnabled(), 10);
        assertEquals("3.00", Settings.getBalanceNoSign());
        push.findViewById(R.id.btnConfirm).performClick();

        AppDriver.runUntil(push::isFinishing, 10);
        assertTrue(account.marketingOptIn);
        assertEquals(3.00, account.balance, 0.001);
    }

    /** J6: once the opt-in was answered, the welcome credit is claimed with a message and a new login. */
    @Test
    public void welcomeCreditWithoutOptInScreenIsShownAndLogsIn() {
        CallingCardServer.Account account = server.addAccount("447400123456", 2.00);
        register(account);
        Settings.setMarketingOptInSCREENSHOWN(true);
        Settings.setSendPromotions(true);

        Robolectric.buildActivity(MainActivity.class).setup();
        AppDriver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You got £1.00 credit. Your balance is now £3.00.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(AppDriver.nextActivity(10) instanceof MainActivity);
        assertEquals("3.00", Settings.getBalanceNoSign());
    }

    /** The settings a finished activation leaves (ActivationActivity, ConfirmationActivity). */
    private static void register(CallingCardServer.Account account) {
        Settings.setVarientCurrency("£");
        Settings.setCLI(account.cli);
        Settings.setActivated(account.pan, account.registrationId);
    }

    /** Types the number on the activation screen and adds it; the code screen follows. */
    private static ConfirmationActivity addNumber(String number) {
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        AppDriver.runUntil(() -> activation.findViewById(R.id.rel_progress).getVisibility() == View.GONE, 10);
        ((ClearableEditText) activation.findViewById(R.id.phone_number)).setText(number);
        activation.findViewById(R.id.add_number).performClick();
        return AppDriver.nextActivity(10);
    }

    private static void signUp() {
        WelcomeToFCActivity welcome = Robolectric.buildActivity(WelcomeToFCActivity.class).setup().get();
        welcome.findViewById(R.id.btn_sign_up).performClick();
    }

    private void enterCode(ConfirmationActivity confirmation, String cli) {
        type(confirmation, server.lastCode(cli));
    }

    private static void type(ConfirmationActivity confirmation, String code) {
        int[] fields = {R.id.et_verification_code_0, R.id.et_verification_code_1,
                R.id.et_verification_code_2, R.id.et_verification_code_3};
        for (int i = 0; i < 4; i++) {
            ((EditText) confirmation.findViewById(fields[i])).setText(code.substring(i, i + 1));
        }
        assertTrue(confirmation.findViewById(R.id.verify_account).performClick());
    }

    /** J3: the card-found screen (nothing in the app opens it) registers the number with the card it shows. */
    @Test
    public void cardFoundScreenRegistersTheNumberWithItsCard() {
        CallingCardServer.Account account = server.addAccount("447400123456", 6.00);
        Settings.setCLI(account.cli);
        CardFoundActivity found = Robolectric.buildActivity(CardFoundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardFoundActivity.class).putExtra("PAN", account.pan)).setup().get();
        found.findViewById(R.id.useThisCardButton).performClick();
        enterCode(AppDriver.nextActivity(10), account.cli);

        assertTrue(AppDriver.nextActivity(10) instanceof MainActivity);
        assertEquals(account.pan, Settings.getPAN());
        assertEquals(account.registrationId, Settings.getRegistrationId());
    }

    /** J3: the no-account screen (reached only from the card-found screen) opens a new account for the number. */
    @Test
    public void noAccountFoundScreenOpensANewAccount() {
        Settings.setCLI("447400123456");
        NoAccountFoundActivity none = Robolectric.buildActivity(NoAccountFoundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoAccountFoundActivity.class)).setup().get();
        none.findViewById(R.id.createNewAccountButton).performClick();
        enterCode(AppDriver.nextActivity(10), "447400123456");

        assertTrue(AppDriver.nextActivity(10) instanceof MainActivity);
        assertEquals(server.account("447400123456").pan, Settings.getPAN());
    }

    /** J4: changing the number (nothing in the app opens it) closes the main screen and registers the new number. */
    @Test
    public void changedNumberIsVerifiedAndRegistered() {
        register(server.addAccount("447400123456", 3.00));
        Settings.setMarketingOptInSCREENSHOWN(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivationActivity change = Robolectric.buildActivity(ActivationActivity.class,
                new Intent(main, ActivationActivity.class).putExtra("changeNumber", true)).setup().get();
        AppDriver.runUntil(() -> change.findViewById(R.id.rel_progress).getVisibility() == View.GONE, 10);
        ((ClearableEditText) change.findViewById(R.id.phone_number)).setText("07400 654321");
        change.findViewById(R.id.add_number).performClick();
        enterCode(AppDriver.nextActivity(10), "447400654321");

        assertTrue(main.isFinishing());
        assertTrue(AppDriver.nextActivity(10) instanceof MainActivity);
        assertEquals("447400654321", Settings.getCLI());
        assertEquals(server.account("447400654321").pan, Settings.getPAN());
    }

    /** J32: the card PIN resent (nothing in the app asks for it) reaches the number and the user is told. */
    @Test
    public void cardPinIsResentToTheNumber() {
        CallingCardServer.Account account = server.addAccount("447400123456", 3.00);
        register(account);
        Settings.setMarketingOptInSCREENSHOWN(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new SendPinTask(main, account.cli, account.pan, account.registrationId).execute();

        // the task's progress dialog shows first
        AppDriver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && main.getString(R.string.pin_sent).equals(
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString()), 10);
        assertTrue(server.outbox().stream().anyMatch(line -> line.endsWith(" to 447400123456: card " + account.pan + " PIN " + account.pin)));
    }
}
