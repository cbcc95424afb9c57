/*
 * Builds and caches one Room database that hands out the DAOs for analytics, beacons, polygons,
 * geofences, inbox, locations, logs, user and settings. getInstance fetches a passphrase through
 * getDatabaseKey, wraps it in a SafeHelperFactory and passes both to createPulsateDatabase. That
 * method picks an in-memory builder in unit-test mode or a named file otherwise, registers the
 * seven migrations, and applies the encrypting helper only when the app is not debuggable. The
 * built instance lives in a static field, so later calls return it without reading the key again.
 */
package com.obvora.internal.data.room;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.SpannableStringBuilder;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.commonsware.cwac.saferoom.SafeHelperFactory;
import com.obvora.internal.data.room.analytics.PulsateAnalyticsDao;
import com.obvora.internal.data.room.beacon.PulsateBeaconDao;
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao;
import com.obvora.internal.data.room.inbox.PulsateInboxDao;
import com.obvora.internal.data.room.location.PulsateLocationDao;
import com.obvora.internal.data.room.logs.PulsateLogsDao;
import com.obvora.internal.data.room.polygon.PulsatePolygonDao;
import com.obvora.internal.data.room.settings.PulsateSettingsDao;
import com.obvora.internal.data.room.user.PulsateUserDao;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.util.PulsateUtils;

import java.io.UnsupportedEncodingException;

/**
 * Room generates the concrete subclass that implements the abstract DAO accessors below, so
 * callers only ever obtain instances through getInstance.
 */
public abstract class PulsateAppDatabase extends RoomDatabase {

    /**
     * Shared singleton, null until a build succeeds; both getInstance and createPulsateDatabase
     * write it, and getInstance's class lock covers both writes.
     */
    private static PulsateAppDatabase mPulsateAppDatabase;
    private static final String KEY_ENCODING = "UTF-8";

    public abstract PulsateAnalyticsDao pulsateAnalyticsDao();

    public abstract PulsateBeaconDao pulsateBeaconDao();

    public abstract PulsatePolygonDao pulsatePolygonDao();

    public abstract PulsateGeofenceDao pulsateGeofenceDao();

    public abstract PulsateInboxDao pulsateInboxDao();

    public abstract PulsateLocationDao pulsateLocationDao();

    public abstract PulsateLogsDao pulsateLogsDao();

    public abstract PulsateUserDao pulsateUserDao();

    public abstract PulsateSettingsDao pulsateSettingsDao();


    /**
     * Synchronized on the class so two threads making the first call cannot build two databases;
     * after the first success every call just returns the cached field.
     */
    public static synchronized PulsateAppDatabase getInstance(Application application) {

        if (mPulsateAppDatabase == null) {
            try {
                // The key is read before building because the helper factory must be configured
                // with the passphrase up front.
                PulsateDatabaseKey pulsateDatabaseKey = getDatabaseKey();
                // fromUser takes an Editable, so the passphrase string is wrapped in a
                // SpannableStringBuilder.
                mPulsateAppDatabase = createPulsateDatabase(
                        application,
                        pulsateDatabaseKey,
                        SafeHelperFactory.fromUser(new SpannableStringBuilder(pulsateDatabaseKey.mDatabaseKey))
                );
            } catch (UnsupportedEncodingException e) {
                // If reading the secret throws, the field stays null, this call returns null, and
                // the next call tries the whole build again.
                e.printStackTrace();
            }
        }

        return mPulsateAppDatabase;
    }

    private static PulsateAppDatabase createPulsateDatabase(
            Application application, PulsateDatabaseKey pulsateDatabaseKey,
            SafeHelperFactory safeHelperFactory
    ) {

        // Bit test on the manifest flags: when the app is marked debuggable, the AND keeps the
        // FLAG_DEBUGGABLE bit, the result is non-zero and isDebuggable becomes true.
        boolean isDebuggable = (0 != (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        // Each override only calls super, so create, open and destructive-migration events follow
        // Room's default handling.
        RoomDatabase.Callback roomCallback = new RoomDatabase.Callback() {

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                super.onCreate(db);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                super.onOpen(db);
            }

            @Override
            public void onDestructiveMigration(SupportSQLiteDatabase db) {
                super.onDestructiveMigration(db);
            }

        };

        RoomDatabase.Builder<PulsateAppDatabase> builder;
        // In unit-test mode the database lives only in memory and is discarded with the process,
        // and main-thread queries are allowed so tests can call DAOs synchronously.
        if (PulsateDebugLogger.UNIT_TEST_MODE) {
            builder = Room.inMemoryDatabaseBuilder(
                            application, PulsateAppDatabase.class
                    ).allowMainThreadQueries()
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addCallback(roomCallback);
        }
        else {
            // The file name identifies the on-disk data across app updates; renaming it would
            // leave existing data in the old file and start an empty database.
            builder = Room.databaseBuilder(
                            application, PulsateAppDatabase.class, "pulsate-db"
                    ).addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addCallback(roomCallback);
        }

        // Encryption is only applied to non-debuggable builds
        if (!isDebuggable) builder.openHelperFactory(safeHelperFactory);

        // Room opens the database lazily, so the passphrase and any migrations take effect on the
        // first DAO access, not here.
        mPulsateAppDatabase = builder.build();

        return mPulsateAppDatabase;
    }

    // Adds the logs table
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Room checks the migrated schema against the entity definitions after migrating, so
            // column names, types and nullability here must match the logs entity exactly or
            // opening fails.
            database.execSQL("CREATE TABLE 'pulsate_logs' ('uid' INTEGER NOT NULL, 'tag' TEXT, 'message' TEXT, 'time' INTEGER, PRIMARY KEY('uid'))");
        }
    };

    /**
     * Adds two settings columns, then drops and recreates five tables, so any rows already in
     * those tables are lost; DROP IF EXISTS lets it run whether or not a table existed at version
     * 2.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // Migration for pulsate_settings
            database.execSQL("ALTER TABLE 'pulsate_settings' " +
                    "ADD COLUMN 'serverUrl' TEXT DEFAULT 'https://app.obvora.com'");
            // No default and nullable, so existing settings rows read null for this column until
            // it is written.
            database.execSQL("ALTER TABLE 'pulsate_settings' " +
                    "ADD COLUMN 'lastSessionStartMillis' INTEGER");

            // Migration for geofence logs table
            database.execSQL("DROP TABLE IF EXISTS 'pulsate_geofence_logs'");
            // Every column is NOT NULL, so each insert must supply all ten values.
            database.execSQL("CREATE TABLE 'pulsate_geofence_logs' " +
                    "('logUuid' TEXT PRIMARY KEY NOT NULL," +
                    "'geofenceGuid' TEXT NOT NULL," +
                    "'geofenceName' TEXT NOT NULL," +
                    "'geofenceEvent' INTEGER NOT NULL," +
                    "'geofenceEventTime' INTEGER NOT NULL," +
                    "'geofenceTriggeringLat' REAL NOT NULL," +
                    "'geofenceTriggeringLng' REAL NOT NULL," +
                    "'geofenceEventStatus' TEXT NOT NULL," +
                    "'geofenceEventStatusMessage' TEXT NOT NULL," +
                    "'geofenceEventDetails' TEXT NOT NULL)");

            // Migration for beacon logs
            database.execSQL("DROP TABLE IF EXISTS 'pulsate_beacon_logs'");
            database.execSQL("CREATE TABLE 'pulsate_beacon_logs' " +
                    "('logUuid' TEXT PRIMARY KEY NOT NULL," +
                    "'beaconUuid' TEXT NOT NULL," +
                    "'beaconMajor' TEXT NOT NULL," +
                    "'beaconMinor' TEXT NOT NULL," +
                    "'beaconEvent' TEXT NOT NULL," +
                    "'beaconEventTime' INTEGER NOT NULL," +
                    "'beaconEventStatus' TEXT NOT NULL," +
                    "'beaconEventStatusMessage' TEXT NOT NULL," +
                    "'beaconEventDetails' TEXT NOT NULL)");

            // Migration for pulsate_active_beacon
            database.execSQL("DROP TABLE IF EXISTS 'pulsate_active_beacon'");
            database.execSQL("CREATE TABLE 'pulsate_active_beacon' " +
                    "('uid' TEXT PRIMARY KEY NOT NULL," +
                    "'id1' TEXT NOT NULL," +
                    "'id2' TEXT NOT NULL," +
                    "'id3' TEXT NOT NULL," +
                    "'time_millis' INTEGER NOT NULL," +
                    "'event' TEXT NOT NULL)");

            // Migration for pulsate_beacon
            database.execSQL("DROP TABLE IF EXISTS 'pulsate_beacon'");
            database.execSQL("CREATE TABLE 'pulsate_beacon' " +
                    "('uid' TEXT PRIMARY KEY NOT NULL," +
                    "'uuid' TEXT NOT NULL," +
                    "'major' TEXT NOT NULL," +
                    "'minor' TEXT NOT NULL)");

            // Migration for pulsate_active_geofence
            database.execSQL("DROP TABLE IF EXISTS 'pulsate_active_geofence'");
            database.execSQL("CREATE TABLE 'pulsate_active_geofence' " +
                    "('uid' TEXT PRIMARY KEY NOT NULL," +
                    "'guid' TEXT NOT NULL," +
                    "'transition' INTEGER NOT NULL," +
                    "'time_millis' INTEGER NOT NULL)");

            // Migration for pulsate_last_location
            database.execSQL("DROP TABLE IF EXISTS 'pulsate_last_location'");
            database.execSQL("CREATE TABLE 'pulsate_last_location' " +
                    "('uid' TEXT PRIMARY KEY NOT NULL," +
                    "'latitude' REAL NOT NULL," +
                    "'longitude' REAL NOT NULL)");

        }
    };

    /**
     * Adds the screen-record table and two columns; AUTOINCREMENT keeps deleted uid values from
     * being reused.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE 'pulsate_screen_record' " +
                    "('uid' INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    "'name' TEXT, " +
                    "'startAt' INTEGER, " +
                    "'endAt' INTEGER, " +
                    "'timeSpent' REAL)");
            // SQLite needs a DEFAULT when ALTER TABLE adds a NOT NULL column; existing settings
            // rows get 1, meaning the first permission ask is still pending.
            database.execSQL("ALTER TABLE 'pulsate_settings' " +
                    "ADD COLUMN 'isFirstLocationPermissionAsk' INTEGER DEFAULT 1 NOT NULL");
            // Existing user rows get an empty string instead of null.
            database.execSQL("ALTER TABLE 'pulsate_user_data' " +
                    "ADD COLUMN 'phoneNumber' TEXT DEFAULT ''");
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // New table for location samples; AUTOINCREMENT gives each sample a rising uid, so uid
            // order matches insert order.
            database.execSQL("CREATE TABLE 'pulsate_location_history' " +
                    "('uid' INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    "'latitude' REAL NOT NULL, "+
                    "'longitude' REAL NOT NULL, "+
                    "'accuracy' REAL NOT NULL, "+
                    "'timeMillis' INTEGER NOT NULL)");
        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing user-action rows get an empty type string.
            database.execSQL("ALTER TABLE 'pulsate_user_action' " +
                    "ADD COLUMN 'type' TEXT DEFAULT ''");
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing settings rows get 0, so test mode starts off after the upgrade.
            database.execSQL("ALTER TABLE 'pulsate_settings' " +
                    "ADD COLUMN 'isTestMode' INTEGER DEFAULT 0 NOT NULL");
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing settings rows get 0, so the foreground service starts disabled after the
            // upgrade.
            database.execSQL("ALTER TABLE 'pulsate_settings' " +
                    "ADD COLUMN 'isForegroundServiceEnabled' INTEGER DEFAULT 0 NOT NULL");
        }
    };

    /**
     * Delegates to getOldPassword; an encrypted file opens only with the passphrase it was created
     * with, so this must return the same secret on every launch.
     */
    private static PulsateDatabaseKey getDatabaseKey() throws UnsupportedEncodingException {
        return getOldPassword();
    }

    private static PulsateDatabaseKey getOldPassword() throws UnsupportedEncodingException {
        // Pairs the stored secret with a migrated flag of false.
        return new PulsateDatabaseKey(
                PulsateUtils.getDatabaseSecret(),
                false
        );
    }

    /**
     * Immutable holder pairing the passphrase string with a flag for whether the key has migrated.
     */
    private static class PulsateDatabaseKey {
        public final String mDatabaseKey;
        public final Boolean mHasMigrated;

        public PulsateDatabaseKey(String key, Boolean hasMigrated) {
            mDatabaseKey = key;
            mHasMigrated = hasMigrated;
        }
    }

}
