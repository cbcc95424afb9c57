package com.obvora.internal.data.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.room.rxjava3.EmptyResultSetException;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.data.room.beacon.PulsateBeaconDao;
import com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO;
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO;
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao;
import com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO;
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO;
import com.obvora.internal.data.room.logs.PulsateLogsRepo;
import com.obvora.internal.data.room.logs.models.PulsateLogDBO;
import com.obvora.internal.data.room.user.PulsateUserDao;
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO;
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO;
import com.obvora.internal.debug.PulsateDebugLogger;

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The hand-written DAOs against the schema PulsateAppDatabase_Impl creates, through the database
 * the SDK builds for itself in unit-test mode (in memory).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PulsateRoomDaoTest {

    private PulsateAppDatabase mDatabase;

    @Before
    public void setUp() {
        PulsateDebugLogger.UNIT_TEST_MODE = true;
        // App tests run before in this JVM may have built the app's own (on-disk) database already.
        ReflectionHelpers.setStaticField(PulsateAppDatabase.class, "mPulsateAppDatabase", null);
        mDatabase = PulsateAppDatabase.getInstance(RuntimeEnvironment.getApplication());
        mDatabase.clearAllTables();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void geofencesAndActiveGeofencesReadBackAndMissingOnesFail() {
        PulsateGeofenceDao dao = mDatabase.pulsateGeofenceDao();
        dao.insertGeofences(Arrays.asList(
                new PulsateGeofenceDBO("g1", "53.1", "-6.2", "Home", 100, "circle"),
                new PulsateGeofenceDBO("g2", "53.2", "-6.3", "Work", 200, "circle")));

        PulsateGeofenceDBO home = dao.getGeofenceWithGuid("g1").blockingGet();
        assertEquals("Home", home.name);
        assertEquals(Integer.valueOf(100), home.radius);
        assertEquals(2, dao.getAllGeofences().blockingGet().size());
        dao.getGeofenceWithGuid("g3").test().assertError(EmptyResultSetException.class);

        dao.deleteAllGeofences();
        assertTrue(dao.getAllGeofences().blockingGet().isEmpty());

        PulsateActiveGeofenceDBO active = new PulsateActiveGeofenceDBO("g1", 1, 1234L);
        dao.getActiveGeofence(active.getUniqueIdentifier()).test().assertError(EmptyResultSetException.class);
        dao.insertActiveGeofence(active);
        // A later trigger of the same guid and transition replaces the stored time.
        dao.insertActiveGeofence(new PulsateActiveGeofenceDBO("g1", 1, 5678L));
        PulsateActiveGeofenceDBO stored = dao.getActiveGeofence(active.getUniqueIdentifier()).blockingGet();
        assertEquals(Long.valueOf(5678L), stored.time_millis);
        assertEquals(Integer.valueOf(1), stored.transition);
    }

    @Test
    public void beaconsMatchScannerIdsWhateverTheCase() {
        PulsateBeaconDao dao = mDatabase.pulsateBeaconDao();
        dao.insertBeacons(Arrays.asList(new PulsateBeaconDBO("ABCD-EF01", "1", "2")));

        String scanned = new PulsateBeaconDBO("abcd-ef01", "1", "2").getUniqueIdentifier();
        assertEquals("ABCD-EF01", dao.getBeacon(scanned).blockingGet().uuid);
        dao.getBeacon(new PulsateBeaconDBO("abcd-ef01", "1", "3").getUniqueIdentifier())
                .test().assertError(EmptyResultSetException.class);

        PulsateActiveBeaconDBO entered = new PulsateActiveBeaconDBO("abcd-ef01", "1", "2", "ENTER");
        dao.insertActiveBeacon(entered);
        PulsateActiveBeaconDBO stored = dao.getActiveBeacon(
                new PulsateActiveBeaconDBO("ABCD-EF01", "1", "2", "ENTER").getUniqueIdentifier()).blockingGet();
        assertEquals(entered.time_millis, stored.time_millis);
        dao.getActiveBeacon(new PulsateActiveBeaconDBO("abcd-ef01", "1", "2", "EXIT").getUniqueIdentifier())
                .test().assertError(EmptyResultSetException.class);
    }

    @Test
    public void currentUserAndUserDataReadBackAndUpdate() {
        PulsateUserDao dao = mDatabase.pulsateUserDao();
        // The user repo inserts a default user when this fails.
        dao.getCurrentUser().test().assertError(EmptyResultSetException.class);

        dao.insertCurrentUser(new PulsateCurrentUserDBO());
        dao.insertCurrentUser(new PulsateCurrentUserDBO("alice"));
        assertEquals("alice", dao.getCurrentUser().blockingGet().alias);
        Cursor users = mDatabase.query(new SimpleSQLiteQuery("SELECT * FROM pulsate_current_user"));
        assertEquals(1, users.getCount());
        users.close();

        dao.getUserDataForAlias("alice").test().assertError(EmptyResultSetException.class);
        PulsateUserDataDBO data = new PulsateUserDataDBO("alice");
        data.email = "alice@example.org";
        data.isPushEnabled = false;
        dao.insertUserData(data);
        dao.updateUserData(new SimpleSQLiteQuery(
                "UPDATE 'pulsate_user_data' SET firstName = ? WHERE alias = ?", new Object[]{"Alice", "alice"}));

        PulsateUserDataDBO stored = dao.getUserDataForAlias("alice").blockingGet();
        assertEquals("alice@example.org", stored.email);
        assertEquals("Alice", stored.firstName);
        assertFalse(stored.isPushEnabled);
        assertTrue(stored.isInAppEnabled);
    }

    @Test
    public void userActionsAndUpdatesAreQueuedUntilDeleted() {
        PulsateUserDao dao = mDatabase.pulsateUserDao();
        dao.insertUserAction(new PulsateUserActionDBO("card1", "click", "card", new ArrayList<>(Arrays.asList("t1"))));
        dao.insertUserAction(new PulsateUserActionDBO("card2", "click", "card", new ArrayList<>(Arrays.asList("t9"))));

        // The repo appends a time to the stored action and writes it back under the same uid.
        PulsateUserActionDBO action = dao.getUserAction("card1", "click", "card").blockingGet().get(0);
        action.occurredAtList.add("t2");
        dao.insertUserAction(action);
        List<PulsateUserActionDBO> matches = dao.getUserAction("card1", "click", "card").blockingGet();
        assertEquals(1, matches.size());
        assertEquals(Arrays.asList("t1", "t2"), matches.get(0).occurredAtList);
        assertEquals(2, dao.getUserActions().blockingGet().size());

        dao.insertUserUpdate(new PulsateUserUpdateDBO("email", "update", "a@b.c", "string", 1L));
        dao.insertUserUpdate(new PulsateUserUpdateDBO("email", "update", "d@e.f", "string", 2L));
        List<PulsateUserUpdateDBO> updates = dao.getUserUpdates().blockingGet();
        assertEquals(1, updates.size());
        assertEquals("d@e.f", updates.get(0).value);

        dao.deleteAllUserActions();
        dao.deleteAllUserUpdates();
        assertTrue(dao.getUserActions().blockingGet().isEmpty());
        assertTrue(dao.getUserUpdates().blockingGet().isEmpty());
    }

    @Test
    public void logsRepoStoresLinesPerTag() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        PulsateLogsRepo repo = new PulsateLogsRepo(mDatabase.pulsateLogsDao(), new PulsateLifecycleManager());

        repo.insertPulsateLog("PULSATE_BEACON_MANAGER", "scan started");
        repo.insertPulsateLog("PULSATE_FCM", "token");

        List<PulsateLogDBO> logs = repo.getAllPulsateLogsForTag("%PULSATE_BEACON_MANAGER%").blockingGet();
        assertEquals(1, logs.size());
        assertEquals("scan started", logs.get(0).message);

        repo.deletePulsateLogs();
        assertTrue(repo.getAllPulsateLogsForTag("%%").blockingGet().isEmpty());
    }
}
