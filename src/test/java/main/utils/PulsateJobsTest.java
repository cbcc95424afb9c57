package main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvora.external.pulsate.factory.PulsateFactory;
import com.obvora.internal.Pulsate;
import com.obvora.internal.dagger.component.PulsateDaggerComponent;
import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO;
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.messaging.fcm.receiver.PulsateFirebaseMessagingService;
import com.obvora.internal.messaging.fcm.receiver.PulsateNotificationQuickReplyService;
import com.obvora.internal.messaging.inbox.PulsateInboxActivity;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import main.AppDriver;
import main.R;
import main.Settings;
import main.activities.MainActivity;
import main.enums.NavigationPage;
import server.CallingCardServer;
import server.SdkServer;
import server.StubServer;

/**
 * The embedded SDK's jobs as the app reaches them (PulsateUtil from MainActivity, the account
 * tab's card feed, the inbox screens, pushes), against the replacement SDK server.
 */
@RunWith(RobolectricTestRunner.class)
public class PulsateJobsTest {
    private static final String CLI = "+447700900123", ALIAS = "447700900123", PAN = "6001234567890123";
    private static SdkServer sdk;
    private static CallingCardServer cards;
    private static CallingCardServer.Account account;

    /**
     * The SDK server with the default seed plus three more cards, so the feed has a "Show More" row,
     * and an oldest, read card whose front has two text parts.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/sdk-inbox.json"))).getAsJsonObject();
        JsonArray cardList = seed.getAsJsonArray("cards");
        for (int i = 1; i <= 3; i++) {
            JsonObject card = cardList.get(1).getAsJsonObject().deepCopy();
            for (String key : new String[]{"guid", "inbox_item_guid", "campaign_guid"}) card.addProperty(key, "card-extra-" + i);
            card.addProperty("last_interaction_at", 1735000000 - i);
            cardList.add(card);
        }
        JsonObject twoTexts = cardList.get(1).getAsJsonObject().deepCopy();
        for (String key : new String[]{"guid", "inbox_item_guid", "campaign_guid"}) twoTexts.addProperty(key, "card-two-texts");
        twoTexts.addProperty("last_interaction_at", 1700000000);
        twoTexts.addProperty("is_campaign_unread", false);
        twoTexts.add("front", JsonParser.parseString("[{\"type\":\"headline\",\"position\":1,\"attrs\":[{\"text\":\"Two ways to top up\"}]},"
                + "{\"type\":\"text\",\"position\":2,\"attrs\":[{\"text\":\"Online in seconds.\"}]},"
                + "{\"type\":\"text\",\"position\":3,\"attrs\":[{\"text\":\"Or with a voucher from a shop.\"}]}]"));
        cardList.add(twoTexts);
        Path seedFile = Files.createTempFile("sdk-seed", ".json");
        Files.writeString(seedFile, seed.toString());
        sdk = new SdkServer("local-app-id", "local-app-key", seedFile);
        start(sdk, URI.create(System.getProperty("pulsate.baseUrl")).getPort());
        cards = new CallingCardServer();
        start(cards, 8089);
        account = cards.addAccount(CLI, 5.0);
        account.pan = PAN;
        account.registrationId = "reg-1";
    }

    @AfterClass
    public static void stopServers() throws Exception {
        sdk.stop();
        cards.stop();
        retireSdk();
    }

    /**
     * A process start as Android makes it. Robolectric keeps statics between tests but gives each
     * test a new application, so an SDK set up by an earlier test's application is retired and the
     * app's start call (CallingCardApplication) is made again for this one. The manifest's lifecycle-process provider, which
     * Robolectric does not create, attaches ProcessLifecycleOwner before the first activity.
     */
    @Before
    public void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PulsateDebugLogger.UNIT_TEST_MODE = false;
        PulsateDaggerComponent earlier = Pulsate.mPulsateDaggerComponent;
        if (earlier != null && earlier.application() != app) {
            retireSdk();
            Pulsate.initializeWithDefaults(app);
        }
        Object owner = ProcessLifecycleOwner.get();
        for (String counter : new String[]{"mStartedCounter", "mResumedCounter"}) setField(owner.getClass(), owner, counter, 0);
        for (String sent : new String[]{"mPauseSent", "mStopSent"}) setField(owner.getClass(), owner, sent, true);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);

        Settings.setCLI(CLI);
        Settings.setActivated(PAN, "reg-1");
        Settings.setVarientCurrencyCode("GBP");
        Settings.setMarketingOptInSCREENSHOWN(true);
        Settings.setSendPromotions(false);
        account.marketingOptIn = true;
    }

    @Test
    public void sdkStartBuildsGraphAndDatabase() {
        assertSame(RuntimeEnvironment.getApplication(), Pulsate.mPulsateDaggerComponent.application());
        PulsateFactory.getInstance().createAttribute("plan", "gold");
        AppDriver.runUntil(() -> !updates().isEmpty(), 10);
        PulsateUserUpdateDBO update = updates().get(0);
        assertEquals("plan", update.key);
        assertEquals("gold", update.value);
        assertEquals("String", update.valueType);
    }

    @Test
    public void mainScreenStartsSessionWithDeviceGuid() {
        launchMain();
        // the server keeps users by the guid the request carries
        AppDriver.runUntil(() -> user() != null && user().sessionsStarted > 0, 20);
        assertEquals(ALIAS, user().alias);
    }

    @Test
    public void pausingMainSendsQueuedAttributes() {
        ActivityController<MainActivity> main = launchMain();
        waitForQuietSession();
        PulsateUtil.getInstance().attrAccountBalance(12.5f);
        AppDriver.runUntil(() -> updates().stream().anyMatch(u -> u.key.equals(PulsateUtil.ATTR_ACCOUNT_BALANCE)), 10);
        main.pause();
        AppDriver.runUntil(() -> user().attributes.containsKey(PulsateUtil.ATTR_ACCOUNT_BALANCE), 20);
        assertEquals(12.5, user().attributes.get(PulsateUtil.ATTR_ACCOUNT_BALANCE).getAsDouble(), 0);
        AppDriver.runUntil(() -> updates().isEmpty(), 10);
    }

    /** The install's promo code (WELCOME in the bundled configuration) is redeemed once; the event's campaign shows. */
    @Test
    public void promoCreditEventShowsItsInAppMessage() {
        Settings.setSendPromotions(true);
        launchMain();
        AppDriver.runUntil(() -> user() != null && user().events.stream()
                .anyMatch(e -> e.has("name") && e.get("name").getAsString().equals(PulsateUtil.EVENT_FREE_CREDIT_SUCCESS)), 20);
        AppDriver.runUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && shows(popup.getContentView(), "Your free credit is in");
        }, 20);
        // dark text on the white card, and only the campaign's one button
        View message = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(message.getContext().getColor(R.color.pulsate_card_text_color), ((TextView) find(message, "Your free credit")).getCurrentTextColor());
        assertFalse(shows(message, "OK"));
    }

    @Test
    public void unreadCountReachesTheBadgeSettings() {
        launchMain();
        // five unread cards and one unread talk message in the seed
        AppDriver.runUntil(() -> Settings.getInt(PulsateUtil.SETTINGS_PULSATE_NOTIF_COUNT) == 6, 20);
        assertTrue(PulsateUtil.getInstance().hasNew());
    }

    @Test
    public void marketingOptOutSwitchesPushOff() {
        account.marketingOptIn = false;
        launchMain();
        AppDriver.runUntil(() -> user() != null && user().pushOptOut, 20);
    }

    @Test
    public void accountTabShowsFeedCards() {
        RecyclerView feed = accountFeed();
        assertEquals("Top up and talk longer", headline(feed, 0));
        assertEquals("Welcome aboard", headline(feed, 1));
        assertEquals("Show More", headline(feed, 4));
    }

    @Test
    public void showMoreOpensInboxWithTheFeed() {
        RecyclerView feed = accountFeed();
        feed.getChildAt(4).performClick();
        PulsateInboxActivity inbox = AppDriver.nextActivity(10);
        // the newest items: the support talk's last message, then the top-up card
        AppDriver.runUntil(() -> shows(inbox.getWindow().getDecorView(), "Top up and talk longer"), 20);
        assertTrue(shows(inbox.getWindow().getDecorView(), "Reply here any time"));
    }

    /** A card whose front has two text parts lays out in the inbox, showing the later text. */
    @Test
    public void inboxShowsCardWithTwoTextParts() {
        RecyclerView feed = accountFeed();
        feed.getChildAt(4).performClick();
        PulsateInboxActivity inbox = AppDriver.nextActivity(10);
        View root = inbox.getWindow().getDecorView();
        AppDriver.runUntil(() -> shows(root, "Top up and talk longer"), 20);
        ((RecyclerView) row(root, "Top up and talk longer").getParent()).scrollToPosition(6);
        AppDriver.runUntil(() -> shows(root, "Or with a voucher from a shop."), 10);
        assertTrue(shows(row(root, "Or with a voucher from a shop."), "Two ways to top up"));
    }

    @Test
    public void cardTapOpensCardFront() {
        RecyclerView feed = accountFeed();
        feed.getChildAt(1).performClick();
        PulsateInboxActivity inbox = AppDriver.nextActivity(10);
        AppDriver.runUntil(() -> shows(inbox.getWindow().getDecorView(), "Thanks for joining."), 20);
    }

    /** Replies carry the user's avatar, and a talk row lists its last two messages. */
    @Test
    public void threadRepliesShowInThreadsAndFeed() {
        RecyclerView feed = accountFeed();
        feed.getChildAt(4).performClick();
        PulsateInboxActivity inbox = AppDriver.nextActivity(10);
        View root = inbox.getWindow().getDecorView();
        AppDriver.runUntil(() -> shows(root, "Reply here any time"), 20);
        reply(inbox, row(root, "Reply here any time").findViewById(R.id.btn_yes_no), "My credit is missing", "It was £5");
        AppDriver.runUntil(() -> shows(root, "It was £5"), 20);
        assertTrue(shows(row(root, "It was £5"), "My credit is missing"));
        ((RecyclerView) row(root, "It was £5").getParent()).scrollToPosition(2);
        AppDriver.runUntil(() -> shows(root, "Welcome aboard"), 10);
        reply(inbox, row(root, "Welcome aboard").findViewById(R.id.btn_no), "Any rates for Kenya?");
    }

    @Test
    public void pushesWithoutExpiryTappedOpenTheirCard() throws Exception {
        List<Throwable> uncaught = new ArrayList<>(); // what would end the app on a phone
        RxJavaPlugins.setErrorHandler(uncaught::add);
        try {
            Notification posted = postPush("b", "[{\"l\":\"Open\",\"dt\":\"card\",\"on\":\"1\"}]");
            assertEquals("Top up today", posted.extras.getString(Notification.EXTRA_TITLE));
            tapOpensCard(posted.contentIntent);
            tapOpensCard(posted.actions[0].actionIntent); // its "Open" button
            tapOpensCard(postPush("dt", "card", "d", "").contentIntent); // a simple push to its card
            assertEquals(List.of(), uncaught);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** A push from the SDK's sender with no dt/tg/cg key (only a title and message) is skipped. */
    @Test
    public void pushWithoutDestinationKeysIsSkippedQuietly() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Bundle data = new Bundle();
        data.putString("sender", "Pulsate");
        data.putString("title", "Top up today");
        data.putString("message", "Add credit in a few taps");
        Robolectric.buildService(PulsateFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), shadowOf(manager).getAllNotifications());
    }

    @Test
    public void dismissedPushGoesOutWithTheSyncOfTheNextPause() throws Exception {
        ActivityController<MainActivity> main = launchMain();
        waitForQuietSession();
        postPush().deleteIntent.send();
        // the receiver queues it; nothing sends it until a sync (an activity's pause, a session's end)
        AppDriver.runUntil(() -> actions().stream().anyMatch(a -> a.action.equals("dismiss_push")), 10);
        main.pause();
        AppDriver.runUntil(() -> user().events.stream().anyMatch(e -> e.has("key")
                && e.get("key").getAsString().equals("dismiss_push") && e.get("guid").getAsString().equals("card-topup")), 20);
    }

    /** A reply typed under a push holds its broadcast until the reply is sent and the "Reply sent" notice is cancelled. */
    @Test
    public void quickReplyHoldsItsBroadcastUntilTheSentNoticeIsCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification.Action reply = postPush("ar", "true").actions[0];
        Intent typed = new Intent();
        Bundle text = new Bundle();
        text.putCharSequence("key_text_reply", "Does it work abroad?");
        android.app.RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        reply.actionIntent.send(app, 0, typed);
        AppDriver.runUntil(() -> shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> "Reply sent".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))), 10);
        ShadowBroadcastReceiver receiver = shadowOf(shadowOf(app).getRegisteredReceivers().stream().map(w -> w.broadcastReceiver)
                .filter(r -> r instanceof PulsateNotificationQuickReplyService).findFirst().get());
        assertTrue(receiver.wentAsync());
        Future<?> finished = shadowOf(receiver.getOriginalPendingResult()).getFuture();
        assertFalse(finished.isDone());
        List<String> thread = new ArrayList<>();
        Pulsate.mPulsateDaggerComponent.dataManager().getThreadMessages(false, "card-topup")
                .subscribe(r -> r.messages.forEach(m -> thread.add(m.content)));
        AppDriver.runUntil(() -> thread.contains("Does it work abroad?"), 10);
        AppDriver.runUntil(() -> shadowOf(manager).getAllNotifications().isEmpty(), 10);
        assertTrue(finished.isDone());
    }

    /**
     * A log upload gives each tag its own file, also a tag whose name starts a longer one's, and
     * deletes the logs; when an upload fails, the logs stay for the next try.
     */
    @Test
    public void logUploadGivesEachTagItsOwnFileAndKeepsTheLogsWhenAnUploadFails() throws Exception {
        AppDriver.startProviders(); // Firebase's, which storage needs
        // a phone with Bluetooth LE (the state dump that starts the upload asks the beacon library)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        PulsateDebugLogger.logState(PulsateLogTag.PULSATE_BEACON_MANAGER_STATE, "state: 2 regions");
        AppDriver.runUntil(() -> logs().contains("state: 2 regions"), 10);
        PulsateDebugLogger.logState(PulsateLogTag.PULSATE_BEACON_MANAGER, "ranging 1 beacon");
        AppDriver.runUntil(() -> logs().contains("ranging 1 beacon"), 10);
        assertTrue(uploadLogs());
        // the folder of the app that first set Firebase up in this JVM, as the storage stand-in writes there
        Path bucket = FirebaseApp.getInstance().getApplicationContext().getFilesDir().toPath().resolve("firebase-storage/sdk-logs.example");
        String state = uploaded(bucket, "PULSATE_BEACON_MANAGER_STATE-"), beacon = uploaded(bucket, "PULSATE_BEACON_MANAGER-");
        assertTrue(state.contains("state: 2 regions") && !state.contains("ranging 1 beacon"));
        assertTrue(beacon.contains("ranging 1 beacon") && !beacon.contains("state: 2 regions"));
        AppDriver.runUntil(() -> !logs().contains("ranging 1 beacon"), 10); // deleted once sent, in the background

        PulsateDebugLogger.logState(PulsateLogTag.PULSATE_BEACON_MANAGER, "ranging 2 beacons");
        AppDriver.runUntil(() -> logs().contains("ranging 2 beacons"), 10);
        Files.move(bucket, bucket.resolveSibling("sent"));
        Files.writeString(bucket, ""); // a file where the bucket's folder goes, so no upload can be written
        assertFalse(uploadLogs());
        assertTrue(logs().contains("ranging 2 beacons"));
    }

    // ---- helpers ----

    /**
     * Waits until the session has started and its own queueing and syncs are over (nothing changed
     * for 3 s): a sync wipes the whole queue once sent, so what a test queues meanwhile may be lost.
     */
    private static void waitForQuietSession() {
        String[] seen = {""};
        long[] quietSince = {System.currentTimeMillis()};
        AppDriver.runUntil(() -> {
            String now = updates().stream().map(u -> u.key).sorted().toList() + " " + actions().size()
                    + " " + (user() == null ? "" : user().attributes.keySet() + " " + user().events.size());
            if (!now.equals(seen[0])) {
                seen[0] = now;
                quietSince[0] = System.currentTimeMillis();
            }
            return user() != null && user().sessionsStarted > 0 && System.currentTimeMillis() - quietSince[0] > 3000;
        }, 30);
    }

    /** A push of the top-up card without expiry ("ea") and with the given fields, as Firebase hands it to the SDK; its posted notification. */
    private static Notification postPush(String... fields) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        manager.cancelAll();
        Bundle data = new Bundle();
        data.putString("sender", "Pulsate");
        data.putString("cg", "card-topup");
        data.putString("title", "Top up today");
        data.putString("message", "Add credit in a few taps");
        for (int i = 0; i < fields.length; i += 2) data.putString(fields[i], fields[i + 1]);
        Robolectric.buildService(PulsateFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        AppDriver.runUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 10);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** Taps a push (or its button): the SDK's click activity opens the inbox, which shows the top-up card. */
    private static void tapOpensCard(PendingIntent tap) throws Exception {
        tap.send();
        AppDriver.nextActivity(10);
        PulsateInboxActivity inbox = AppDriver.nextActivity(10);
        AppDriver.runUntil(() -> shows(inbox.getWindow().getDecorView(), "from the Account screen."), 20);
    }

    /** Opens the thread with a feed row's reply button, sends each text, and goes back to the feed. */
    private static void reply(PulsateInboxActivity inbox, View button, String... texts) {
        tap(button);
        AppDriver.runUntil(() -> inbox.findViewById(R.id.messageText) != null, 10);
        EditText input = inbox.findViewById(R.id.messageText);
        for (String text : texts) {
            shadowOf(inbox).setCurrentFocus(input); // a tap on the field; Robolectric's activity reports no focus itself
            input.setText(text);
            // a send while the thread still loads is ignored, so the user sends again
            AppDriver.runUntil(() -> {
                if (input.getText().length() > 0) tap(inbox.findViewById(R.id.sendBtn));
                return input.getText().length() == 0 && shows(inbox.findViewById(R.id.recyclerView), text);
            }, 20);
        }
        inbox.onBackPressed();
        AppDriver.runUntil(() -> inbox.findViewById(R.id.messageText) == null, 10);
    }

    /** A click after the SDK's one-second guard against double taps. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The inbox row that shows the text. */
    private static View row(View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static ActivityController<MainActivity> launchMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The account tab's card list once the SDK's feed has filled it. */
    private static RecyclerView accountFeed() {
        Settings.setScreenToShowOnStartup(NavigationPage.ACCOUNT);
        MainActivity main = launchMain().get();
        RecyclerView feed = main.findViewById(R.id.rcv_pulsate_feed);
        AppDriver.runUntil(() -> feed.getChildCount() == 5, 20);
        return feed;
    }

    private static String headline(RecyclerView feed, int row) {
        return ((TextView) feed.getChildAt(row).findViewById(R.id.txt_headline)).getText().toString();
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The first shown view whose text contains the text. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Uploads the stored logs as the SDK's test mode does (after its 5 s wait); whether all were sent. */
    private static boolean uploadLogs() {
        Boolean[] sent = {null};
        PulsateLogTag.Companion.sendLogsToFirebaseStorage().subscribe(all -> sent[0] = all);
        AppDriver.runUntil(() -> sent[0] != null, 20);
        return sent[0];
    }

    /** The text of the uploaded file whose name starts with the prefix. */
    private static String uploaded(Path bucket, String prefix) throws Exception {
        try (Stream<Path> files = Files.walk(bucket)) {
            return Files.readString(files.filter(f -> f.getFileName().toString().startsWith(prefix)).findFirst()
                    .orElseThrow(() -> new AssertionError("no file " + prefix + "*")));
        }
    }

    /** The messages of the SDK's stored log lines. */
    private static List<String> logs() {
        return database().pulsateLogsDao().getAllPulsateLogsForTag("%").subscribeOn(Schedulers.io()).blockingGet()
                .stream().map(l -> l.message).toList();
    }

    /** The device's id in the SDK's settings table. */
    private static String guid() {
        return database().pulsateSettingsDao().getSettings().subscribeOn(Schedulers.io()).blockingGet().guid;
    }

    /** This device's user on the SDK server. */
    private static SdkServer.User user() {
        return sdk.user(guid());
    }

    private static List<PulsateUserUpdateDBO> updates() {
        return database().pulsateUserDao().getUserUpdates().subscribeOn(Schedulers.io()).blockingGet();
    }

    private static List<PulsateUserActionDBO> actions() {
        return database().pulsateUserDao().getUserActions().subscribeOn(Schedulers.io()).blockingGet();
    }

    private static PulsateAppDatabase database() {
        return PulsateAppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Waits for the port while another test run on this machine holds it. */
    private static void start(StubServer server, int port) throws Exception {
        for (int i = 0; ; i++)
            try {
                server.start(port);
                return;
            } catch (BindException e) {
                if (i > 1500) throw e;
                Thread.sleep(200);
            }
    }

    /** Ends the SDK of an earlier process, so the next start sets it up again (also left so for later test classes). */
    private static void retireSdk() throws Exception {
        if (Pulsate.mPulsateDaggerComponent == null) return;
        Pulsate.mPulsateDaggerComponent.pulsateLifecycleManager().unregister();
        setField(Pulsate.class, null, "mIsInstalled", false);
        setField(PulsateAppDatabase.class, null, "mPulsateAppDatabase", null);
    }

    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
