/*
 * Runs the app under Robolectric against a local CallingCardServer and SdkServer, with the phone's
 * contacts held by the in-memory DeviceContacts provider, and checks the contacts tab, a contact's
 * screen, SMS sending and contact sync. setUp clears the static inProgress flags of the two
 * background tasks and starts both servers. It registers the Picasso and contacts providers, seeds
 * two contacts, and stores an activated account with GB settings, all before any test launches an
 * activity. Tests reach the main screen through signedIn and a contact's screen through
 * openContact. DeviceContacts is both where the app reads contacts and where tests add contacts
 * and read back what the app wrote.
 */
package main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static main.AppDriver.clickText;
import static main.AppDriver.findText;
import static main.AppDriver.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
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

import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import main.AppDriver;
import main.CallingCardApplication;
import main.R;
import main.Settings;
import main.data.CallingCard;
import main.data.SyncedContactData;
import main.tasks.GetPresenceTask;
import main.tasks.SyncContactsTask;
import server.CallingCardServer;
import server.SdkServer;

/**
 * The phone's contacts in the app: the contacts tab and a contact's screen (favourite, call,
 * SMS), syncing contacts with the service for presence, and the app's own contact.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
    /**
     * The account's number: setUp registers it on the server with 10.00 and stores it as the app's
     * CLI, and the SMS and sync tests read that server account back.
     */
    static final String CLI = "447700900123";

    /**
     * Started in setUp on port 0, so the system picks a free port, and stopped in tearDown.
     */
    private final CallingCardServer server = new CallingCardServer();
    private final SdkServer sdk = new SdkServer();
    private Application app;
    /**
     * Set in setUp from DeviceContacts.install; tests add contacts through it and read raw ids and
     * numbers back from it.
     */
    private DeviceContacts contacts;

    /** A phone where contacts access was granted before the app started. */
    public static class ContactsGrantedApplication extends CallingCardApplication {
        @Override
        public void onCreate() {
            // The grant comes before super.onCreate so CallingCardApplication.onCreate already
            // runs with contacts access; Robolectric creates the application before setUp, so the
            // grant there is too late for this.
            shadowOf(this).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
            super.onCreate();
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a new process: no contact sync or presence update that an earlier test's app left under way
        for (Class<?> task : new Class<?>[]{SyncContactsTask.class, GetPresenceTask.class}) {
            // get(null) reads a static field, and getDeclaredField throws NoSuchFieldException if
            // either task lacks a field named inProgress, failing setUp for every test.
            Field running = task.getDeclaredField("inProgress");
            running.setAccessible(true);
            ((AtomicBoolean) running.get(null)).set(false);
        }
        // URLWebServices is set only after start, from baseUrl with a trailing slash appended.
        server.start(0);
        Settings.setString("URLWebServices", server.baseUrl() + "/");
        try {
            // The SDK server takes port 8090 when it can and falls back to a free port when a
            // BindException shows 8090 is already bound.
            sdk.start(8090);
        } catch (BindException taken) {
            sdk.start(0);
        }
        // Registers Picasso's provider under the authority built from the package name, so Picasso
        // has a context when screens load images.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // Two seeded contacts in different countries; with the app's own contact added at sign-in
        // the contacts tab shows three rows, the count openContact waits for.
        contacts = DeviceContacts.install(new String[]{"Bob Jones", "+1 202 555 0123"},
                new String[]{"Alice Smith", "+44 7400 123456"});
        // 10.00 is the balance the SMS test's charge is measured from.
        CallingCardServer.Account account = server.addAccount(CLI, 10.00);
        Settings.setCLI(CLI);
        // Activates with the server account's own pan and registration id, so the app and server
        // agree on the account.
        Settings.setActivated(account.pan, account.registrationId);
        Settings.setVarientCountryCode("GB");
        Settings.setVarientCurrency("£");
        Settings.setVarientCurrencyCode("GBP");
        Settings.setVarientLowestDenomination("p");
        Settings.setMarketingOptInSCREENSHOWN(true);
        // Grants calling and contacts permissions; tests run under ContactsGrantedApplication also
        // get the contacts ones earlier, during application creation.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() {
        server.stop();
        sdk.stop();
    }

    /**
     * The activity returned is taken as MainActivity, so a sign-in that lands on any other screen
     * fails with a ClassCastException here.
     */
    private MainActivity signedIn() {
        AppDriver.launch(SplashActivity.class);
        return AppDriver.nextActivity(30);
    }

    /** Opens the contacts tab and the named contact's screen. */
    private ContactInfoActivity openContact(MainActivity home, String name) {
        home.findViewById(R.id.tab_contacts).performClick();
        // One-element array so the lambda, which can only capture effectively final locals, can
        // keep the list it found.
        ListView[] shown = new ListView[1];
        // Alice, Bob and the app's own contact
        AppDriver.runUntil(() -> (shown[0] = home.findViewById(R.id.contact_list)) != null
                && shown[0].getAdapter().getCount() == 3, 10);
        ListView list = shown[0];
        int at = 0;
        while (!name.equals(((SyncedContactData) list.getItemAtPosition(at)).getUserName())) at++;
        // performItemClick passes the position and id to the list's item click listener; the
        // activity started in response is returned.
        list.performItemClick(null, at, list.getItemIdAtPosition(at));
        return AppDriver.nextActivity(10);
    }

    @Test
    public void contactsTabListsSearchesAndOpensAContactToStarAndCall() {
        MainActivity home = signedIn();
        ContactInfoActivity info = openContact(home, "Alice Smith");
        View screen = info.getWindow().getDecorView();
        assertNotNull(findText(screen, "Alice Smith"));

        // An unstarred contact shows Add; clicking the star must flip the label to Remove.
        assertNotNull(findText(screen, "Add"));
        clickStar(screen);
        AppDriver.runUntil(() -> findText(screen, "Remove") != null, 5);

        View[] call = new View[1];
        // Polls for the call button rather than reading it once, then expects the call-type
        // chooser as the next activity.
        AppDriver.runUntil(() -> (call[0] = info.findViewById(R.id.imgbtn_call)) != null, 10);
        call[0].performClick();
        assertTrue(AppDriver.nextActivity(10) instanceof CallTypeAskEveryTimeActivity);
        // Finishing the contact screen leaves the main screen for the search check.
        info.finish();

        SearchView search = home.findViewById(R.id.search_contacts);
        // setQuery with submit false filters without submitting; "bob" must leave only Bob Jones
        // of the three rows.
        search.setQuery("bob", false);
        ListView list = home.findViewById(R.id.contact_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aNumberAddedInTheContactsAppShowsOnTheDetailsTabAfterTheOtherTabsWereOpened() {
        ContactInfoActivity info = openContact(signedIn(), "Alice Smith");
        TabLayout tabs = info.findViewById(R.id.tab_fragment_tabs);
        // Visits the third tab and returns to the first before the contact changes, the order this
        // test covers.
        tap(tabs.getTabAt(2).view);
        tap(tabs.getTabAt(0).view);

        // a second number saved in the contacts app, then back to this screen
        ContentValues number = new ContentValues();
        // Writes the new phone row straight into the data table under Alice's raw id; insert
        // notifies Contacts.CONTENT_URI as every write here does.
        number.put("raw_contact_id", contacts.idOf("Alice Smith"));
        number.put("mimetype", DeviceContacts.PHONE);
        number.put("data1", "+44 7400 654321");
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, number);
        // Pausing and resuming the screen is how a return from the contacts app reaches it; the
        // main looper then runs 300 ms of posted work.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(info);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(info);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // findText takes a regular expression, so the plus sign is escaped.
        assertNotNull(findText(info.getWindow().getDecorView(), "\\+44 7400 654321"));
    }

    @Test
    public void smsToAContactIsSentAndAFailedOneCanBeRetried() {
        ContactInfoActivity info = openContact(signedIn(), "Alice Smith");
        clickText(info.getWindow().getDecorView(), "Send SMS");
        SmsActivity sms = AppDriver.nextActivity(10);
        View screen = sms.getWindow().getDecorView();

        ((EditText) sms.findViewById(R.id.edit)).setText("Hello Alice");
        sms.findViewById(R.id.button_send).performClick();
        // Waits for the server to charge the first message; 10.00 to 9.95 is a charge of 0.05.
        AppDriver.runUntil(() -> server.account(CLI).balance < 10.00, 10);
        assertEquals(9.95, server.account(CLI).balance, 0.001);
        ListView list = sms.findViewById(android.R.id.list);
        // The sent message is the list's only row.
        AppDriver.runUntil(() -> list.getAdapter().getCount() == 1, 10);

        // A zero balance makes the second send fail, and the screen must show "sending failed".
        server.account(CLI).balance = 0;
        ((EditText) sms.findViewById(R.id.edit)).setText("Call me");
        sms.findViewById(R.id.button_send).performClick();
        AppDriver.runUntil(() -> findText(screen, "sending failed") != null, 10);

        // With 1.00 restored, measure and layout give the list child views, so getChildAt(1), the
        // failed message, is not null when tapped.
        server.account(CLI).balance = 1.00;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // The positive button of the dialog the tap opens resends; success shows as the balance
        // dropping below 1.00 and the failure text going away.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.runUntil(() -> server.account(CLI).balance < 1.00, 10);
        AppDriver.runUntil(() -> findText(screen, "sending failed") == null, 10);
    }

    @Test
    public void contactsTabSortsALowercaseNameAmongTheOthersAlphabetically() {
        // A lowercase first letter: the expected order Alice, Bob, carol, FooCall ignores case,
        // where ordering by character code would put carol after FooCall.
        contacts.add("carol White", "07700 900789");
        MainActivity home = signedIn();
        home.findViewById(R.id.tab_contacts).performClick();
        ListView[] shown = new ListView[1];
        // Four rows: the three contacts plus the app's own FooCall contact.
        AppDriver.runUntil(() -> (shown[0] = home.findViewById(R.id.contact_list)) != null
                && shown[0].getAdapter().getCount() == 4, 10);
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) names[i] = ((SyncedContactData) shown[0].getItemAtPosition(i)).getUserName();
        assertEquals(Arrays.asList("Alice Smith", "Bob Jones", "carol White", "FooCall"), Arrays.asList(names));
    }

    @Test
    public void smsScreenForANumberInACountryWithoutRatesOpensWithNoPrice() {
        signedIn();
        // a Spanish mobile: the rate table has no rows for Spain
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, new Intent(app, SmsActivity.class)
                .putExtra("ContactItem", "Alice Smith").putExtra("ContactNumberItem", "+34612345678")).setup().get();
        // Setup must finish with the rate text empty when the rate table has no rows for the
        // number's country.
        assertEquals("", ((TextView) sms.findViewById(R.id.text_rate)).getText().toString());
    }

    @Test
    @Config(application = ContactsGrantedApplication.class)
    public void aNewContactIsSyncedAndWhoUsesTheServiceIsStored() {
        // A second account marked as seen now, the one the presence check should report online.
        server.addAccount("447700900789", 5.00).lastSeen = System.currentTimeMillis();
        signedIn();
        // a change during a sync is not synced again, so the sign-in's own sync runs to its end first
        AppDriver.runUntil(Settings::isContactsSynced, 20);
        contacts.add("Carol White", "07700 900789");

        // The server must hold 07700 900789 as 447700900789, in international form under the GB
        // country code.
        AppDriver.runUntil(() -> server.account(CLI).contacts.contains("447700900789"), 20);
        // Then the app's ContactInfo table must mark that number as a service user with
        // online_status 1.
        AppDriver.runUntil(() -> {
            Cursor c = app.getContentResolver().query(CallingCard.ContactInfo.CONTENT_URI, new String[]{"online_status"},
                    "phone_number=? AND is_tesco_user=1", new String[]{"447700900789"}, null);
            return c.moveToFirst() && c.getInt(0) == 1;
        }, 20);
    }

    @Test
    @Config(application = ContactsGrantedApplication.class)
    public void aContactAddedWhileTheServerIsDownIsSyncedWithTheNextChange() throws Exception {
        // The same static flag setUp reset, read here to tell when the failing sync has ended.
        Field running = SyncContactsTask.class.getDeclaredField("inProgress");
        running.setAccessible(true);
        AtomicBoolean syncing = (AtomicBoolean) running.get(null);
        // the app, running, syncs the phone's contacts in full first
        AppDriver.runUntil(Settings::isContactsSynced, 20);
        // Keeps the port, so the restarted server answers at the same URLWebServices.
        int port = server.port();
        server.stop();
        contacts.add("Carol White", "07700 900789");
        shadowOf(Looper.getMainLooper()).idle(); // the change starts a sync, which fails
        // Waiting for the flag to drop makes the next change start a sync of its own rather than
        // fall into the failed one.
        AppDriver.runUntil(() -> !syncing.get(), 20);

        server.start(port);
        // Dan's addition starts a sync that must also carry Carol, who was added while the server
        // was down.
        contacts.add("Dan Green", "07700 900456");
        AppDriver.runUntil(() -> server.account(CLI).contacts.contains("447700900789"), 20);
    }

    @Test
    public void appContactIsCreatedAtSignInAndKeepsTheAccessNumberDialled() {
        signedIn();
        // The app's own contact, named FooCall, must exist after sign-in; idOf returns -1 when it
        // is missing.
        long id = contacts.idOf("FooCall");
        assertTrue(id > 0);

        View keypad = main.fragments.DialerFragment.getInstance().getView();
        ((EditText) keypad.findViewById(R.id.dial_text)).setText("07400123456");
        keypad.findViewById(R.id.makeCall).performClick();
        CallTypeAskEveryTimeActivity chooser = AppDriver.nextActivity(10);
        clickText(chooser.getWindow().getDecorView(), "Regular call");
        // After a regular call, the app's contact must come to hold +441632960000.
        AppDriver.runUntil(() -> contacts.numbersOf(id).contains("+441632960000"), 20);
    }

    @Test
    public void starringContacts12And2KeepsEachStarToItsOwnContact() {
        // Contacts 3 to 12 get raw ids 3 to 12 after Bob (1) and Alice (2), so lookup ids 12 and 2
        // both exist and one ends in the other; their numbers run from +44 7400 900013 to +44 7400
        // 900022.
        for (int i = 3; i <= 12; i++) contacts.add("Contact " + i, "+44 7400 9000" + (10 + i));
        // a contact's screen, opened as the contacts list opens it
        Function<String, View> screen = id -> Robolectric.buildActivity(ContactInfoActivity.class,
                new Intent(app, ContactInfoActivity.class).putExtra("contactLookUpId", id)).setup().get().getWindow().getDecorView();
        clickStar(screen.apply("12"));
        clickStar(screen.apply("2"));
        assertNotNull(findText(screen.apply("12"), "Remove"));
        assertNotNull(findText(screen.apply("2"), "Remove"));

        // Unstarring 12 must leave 2 starred.
        clickStar(screen.apply("12"));
        assertNotNull(findText(screen.apply("12"), "Add"));
        assertNotNull(findText(screen.apply("2"), "Remove"));
    }

    @Test
    public void aSilentLoginAskedForAFullSyncSendsEveryContactAndClearsTheFlag() {
        // A silent login for a balance update with a full sync requested, on a MainActivity built
        // directly rather than through the splash screen.
        Settings.setFullSyncNeededOnNextLogin(true);
        Settings.setLoginForBalanceUpdate(true);
        Robolectric.buildActivity(MainActivity.class).setup();

        AppDriver.runUntil(() -> !Settings.getFullSyncNeededOnNextLogin(), 20);
        // Both seeded numbers in international digits only: +1 202 555 0123 as 12025550123 and +44
        // 7400 123456 as 447400123456.
        assertTrue(server.account(CLI).contacts.containsAll(Arrays.asList("12025550123", "447400123456")));
    }

    /**
     * The star is taken as the first child of the Add or Remove label's parent; clicking the label
     * itself is not what the test does.
     */
    private static void clickStar(View screen) {
        View label = findText(screen, "(Add|Remove)");
        ViewGroup star = (ViewGroup) label.getParent();
        star.getChildAt(0).performClick();
    }

    /**
     * The device's contacts store, which Robolectric lacks: raw contacts and their data rows in
     * SQLite, read through the ContactsContract URIs and columns the app uses (phones, phone
     * lookup, contacts, raw contact entities). A contact's id and lookup key are its raw contact id.
     */
    public static class DeviceContacts extends ContentProvider {
        /**
         * Mimetypes of the data rows: a name row keeps the display name in data1, a phone row
         * keeps the number in data1 and its type in data2.
         */
        static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        static final String NAME = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
        /**
         * In-memory database made in onCreate; every view and helper reads it, so add and idOf
         * work only after the provider is set up.
         */
        private SQLiteDatabase db;

        /** Registers the store and adds the given contacts: name, then numbers. */
        static DeviceContacts install(String[]... contacts) {
            // setupContentProvider creates the provider, runs onCreate and registers it under the
            // contacts authority, so the app's resolver queries land here.
            DeviceContacts store = Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
            // Each array is a name followed by any number of phone numbers.
            for (String[] c : contacts) store.add(c[0], Arrays.copyOfRange(c, 1, c.length));
            return store;
        }

        /**
         * Writes one raw contact with a null account type, one name row and one phone row per
         * number with data2 fixed at 2, then notifies; the returned raw id is also the contact's
         * id and lookup key.
         */
        long add(String name, String... numbers) {
            ContentValues raw = new ContentValues();
            raw.putNull("account_type");
            long id = db.insert("raw_contacts", null, raw);
            db.execSQL("INSERT INTO data(raw_contact_id, mimetype, data1) VALUES(?,?,?)", new Object[]{id, NAME, name});
            for (String n : numbers)
                db.execSQL("INSERT INTO data(raw_contact_id, mimetype, data1, data2) VALUES(?,?,?,2)", new Object[]{id, PHONE, n});
            changed();
            return id;
        }

        /** The raw contact id of the contact with this name, or -1. */
        long idOf(String name) {
            // Reads the names view, which does not filter deleted contacts; with duplicate names
            // it returns whichever row SQLite gives first.
            Cursor c = db.rawQuery("SELECT raw_contact_id FROM names WHERE display_name=?", new String[]{name});
            try {
                return c.moveToFirst() ? c.getLong(0) : -1;
            } finally {
                c.close();
            }
        }

        /**
         * Reads the data table directly, in SQLite's order, so a raw contact marked deleted still
         * lists its numbers.
         */
        List<String> numbersOf(long rawContactId) {
            Cursor c = db.rawQuery("SELECT data1 FROM data WHERE raw_contact_id=? AND mimetype=?",
                    new String[]{String.valueOf(rawContactId), PHONE});
            List<String> numbers = new java.util.ArrayList<>();
            while (c.moveToNext()) numbers.add(c.getString(0));
            c.close();
            return numbers;
        }

        private void changed() {
            // add, insert, update and delete all end here, so any observer of Contacts.CONTENT_URI
            // hears of each write.
            getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        }

        @Override
        public boolean onCreate() {
            // create(null) gives an in-memory database, so each provider starts empty and
            // AUTOINCREMENT ids start at 1.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE raw_contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT, deleted INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data15 BLOB, is_super_primary INTEGER DEFAULT 0)");
            // names takes data1, or data2 when data1 is null, from name rows; a contact with no
            // name row gets a null display_name in the joined views.
            db.execSQL("CREATE VIEW names AS SELECT raw_contact_id, COALESCE(data1, data2) AS display_name FROM data WHERE mimetype='" + NAME + "'");
            // data_view gives each data row a contact_id and lookup both equal to its raw id and
            // hides rows of raw contacts marked deleted.
            db.execSQL("CREATE VIEW data_view AS SELECT d.*, d.raw_contact_id AS contact_id, CAST(d.raw_contact_id AS TEXT) AS lookup, n.display_name, NULL AS photo_uri"
                    + " FROM data d JOIN raw_contacts r ON r._id=d.raw_contact_id LEFT JOIN names n ON n.raw_contact_id=d.raw_contact_id WHERE r.deleted=0");
            db.execSQL("CREATE VIEW phones AS SELECT * FROM data_view WHERE mimetype='" + PHONE + "'");
            // phone_lookup renames phone row columns to the PhoneLookup names number, type and
            // label.
            db.execSQL("CREATE VIEW phone_lookup AS SELECT contact_id AS _id, contact_id, lookup, display_name, data1 AS number, data2 AS type, data3 AS label, photo_uri FROM phones");
            // One row per undeleted raw contact; has_phone_number is 1 when any phone data row
            // exists for it, else 0.
            db.execSQL("CREATE VIEW contacts AS SELECT r._id, CAST(r._id AS TEXT) AS lookup, n.display_name, NULL AS photo_uri,"
                    + " CAST(EXISTS(SELECT 1 FROM data p WHERE p.raw_contact_id=r._id AND p.mimetype='" + PHONE + "') AS INTEGER) AS has_phone_number"
                    + " FROM raw_contacts r LEFT JOIN names n ON n.raw_contact_id=r._id WHERE r.deleted=0");
            // raw_contact_entities leaves deleted contacts in and returns their deleted column; a
            // raw contact with no data rows does not appear.
            db.execSQL("CREATE VIEW raw_contact_entities AS SELECT r._id, r.deleted, d.mimetype, d.data1, d.data2, d.data3 FROM raw_contacts r JOIN data d ON d.raw_contact_id=r._id");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            // The LOCALIZED collation clause is removed so the sort runs on this database.
            if (sort != null) sort = sort.replace("COLLATE LOCALIZED", "");
            switch (path.get(0)) {
                case "phone_lookup": { // matched as the platform does, ignoring format and trunk prefix
                    // Selection, arguments and sort are ignored; the second path segment is the
                    // number looked up, compared against every phone row.
                    Cursor all = db.query("phone_lookup", projection, null, null, null, null, null);
                    MatrixCursor found = new MatrixCursor(all.getColumnNames());
                    // A second cursor over the same view in the same order supplies the number
                    // even when the projection leaves it out; both move together, one row at a
                    // time.
                    Cursor numbers = db.query("phone_lookup", new String[]{"number"}, null, null, null, null, null);
                    while (all.moveToNext() && numbers.moveToNext()) {
                        // A skipped row has already advanced both cursors, so they stay aligned.
                        if (!PhoneNumberUtils.compare(numbers.getString(0), path.get(1))) continue;
                        Object[] row = new Object[all.getColumnCount()];
                        // Values are copied as blobs or strings, so numeric columns come back as
                        // text.
                        for (int i = 0; i < row.length; i++) row[i] = all.getType(i) == Cursor.FIELD_TYPE_BLOB ? all.getBlob(i) : all.getString(i);
                        found.addRow(row);
                    }
                    all.close();
                    numbers.close();
                    return found;
                }
                case "data":
                    // data/<anything> reads phone rows only; plain data reads every row of
                    // undeleted contacts.
                    return db.query(path.size() > 1 ? "phones" : "data_view", projection, selection, args, null, null, sort);
                case "raw_contacts":
                    // raw_contacts/<id> needs a numeric id: a URI with no id fails on path.get(1),
                    // and a non-numeric one in parseLong.
                    return db.query("raw_contacts", projection, where("_id=" + Long.parseLong(path.get(1)), selection), args, null, null, sort);
                case "contacts":
                    return db.query("contacts", projection, selection, args, null, null, sort);
                case "raw_contact_entities":
                    return db.query("raw_contact_entities", projection, selection, args, null, null, sort);
                default:
                    throw new IllegalArgumentException("not a contacts URI the app reads: " + uri);
            }
        }

        private static String where(String own, String selection) {
            // Parentheses keep an OR in the caller's selection inside the id condition: "a OR b"
            // becomes "_id=5 AND (a OR b)".
            return selection == null ? own : own + " AND (" + selection + ")";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The first path segment is used as the table name, so inserts go straight to the data
            // or raw_contacts table.
            String table = uri.getPathSegments().get(0);
            long id = db.insert(table, null, values);
            changed();
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Writes the table named by the first path segment, then notifies.
            int n = db.update(uri.getPathSegments().get(0), values, selection, args);
            changed();
            return n;
        }

        /** Deletes a contact by lookup URI (contacts/lookup/<key>) or raw contact URI. */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The last segment is the raw id for both URI shapes, since lookup keys equal raw ids;
            // data rows are removed too, but the count returned is raw contacts only.
            String id = uri.getLastPathSegment();
            int n = db.delete("raw_contacts", "_id=?", new String[]{id});
            db.delete("data", "raw_contact_id=?", new String[]{id});
            changed();
            return n;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
