/*
 * Builds and manages the SQLite store behind PulsateAppDatabase using Room. It declares nineteen
 * tables, checks an existing file's layout against them, and hands out one lazily built DAO object
 * for each of nine DAO interfaces. createOpenHelper wires a RoomOpenHelper delegate whose
 * callbacks create, drop, open and validate the schema, and the base class reads and writes
 * through the helper built from that configuration. onOpen stores the opened database in mDatabase
 * and starts the invalidation tracker, whose table list in createInvalidationTracker names the
 * same nineteen tables. clearAllTables empties every table in one transaction and then compacts
 * the file, while the DAO getters use the instance itself as the lock for one-time construction.
 */
package com.obvora.internal.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.obvora.internal.data.room.analytics.PulsateAnalyticsDao;
import com.obvora.internal.data.room.analytics.PulsateAnalyticsDao_Impl;
import com.obvora.internal.data.room.beacon.PulsateBeaconDao;
import com.obvora.internal.data.room.beacon.PulsateBeaconDao_Impl;
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao;
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao_Impl;
import com.obvora.internal.data.room.inbox.PulsateInboxDao;
import com.obvora.internal.data.room.inbox.PulsateInboxDao_Impl;
import com.obvora.internal.data.room.location.PulsateLocationDao;
import com.obvora.internal.data.room.location.PulsateLocationDao_Impl;
import com.obvora.internal.data.room.logs.PulsateLogsDao;
import com.obvora.internal.data.room.logs.PulsateLogsDao_Impl;
import com.obvora.internal.data.room.polygon.PulsatePolygonDao;
import com.obvora.internal.data.room.polygon.PulsatePolygonDao_Impl;
import com.obvora.internal.data.room.settings.PulsateSettingsDao;
import com.obvora.internal.data.room.settings.PulsateSettingsDao_Impl;
import com.obvora.internal.data.room.user.PulsateUserDao;
import com.obvora.internal.data.room.user.PulsateUserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database that the base class's abstract DAO accessors and lifecycle hooks resolve to.
 * The schema text, the validation expectations and the tracker's table list below describe the
 * same nineteen tables, so any change to one of them has to be repeated in all three places.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PulsateAppDatabase_Impl extends PulsateAppDatabase {
  // Cached inbox DAO, null until pulsateInboxDao() first runs. It is volatile so that a thread
  // taking the unsynchronized fast path in the getter sees an object that another thread has fully
  // constructed and published.
  private volatile PulsateInboxDao _pulsateInboxDao;

  // Lazily published beacon DAO cache, filled once by pulsateBeaconDao() under the same
  // double-checked scheme.
  private volatile PulsateBeaconDao _pulsateBeaconDao;

  // Lazily published geofence DAO cache, filled once by pulsateGeofenceDao().
  private volatile PulsateGeofenceDao _pulsateGeofenceDao;

  // Lazily published polygon DAO cache, filled once by pulsatePolygonDao().
  private volatile PulsatePolygonDao _pulsatePolygonDao;

  // Lazily published location DAO cache, filled once by pulsateLocationDao().
  private volatile PulsateLocationDao _pulsateLocationDao;

  // Lazily published settings DAO cache, filled once by pulsateSettingsDao().
  private volatile PulsateSettingsDao _pulsateSettingsDao;

  // Lazily published user DAO cache, filled once by pulsateUserDao().
  private volatile PulsateUserDao _pulsateUserDao;

  // Lazily published logs DAO cache, filled once by pulsateLogsDao().
  private volatile PulsateLogsDao _pulsateLogsDao;

  // Lazily published analytics DAO cache, filled once by pulsateAnalyticsDao().
  private volatile PulsateAnalyticsDao _pulsateAnalyticsDao;

  // Called by the base class to obtain the helper that opens the file. All schema work happens
  // inside the RoomOpenHelper callback built here; the helper returned at the end only carries
  // that callback and the file name to the chosen SQLite implementation.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 8. Together with the two hash strings passed at its end,
    // RoomOpenHelper uses that version to decide whether to create, migrate or only check the
    // file. The first hash is the same literal that createAllTables writes into room_master_table,
    // so the two must change together, or an opened file will look like it belongs to a different
    // schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      // Runs on a brand-new file, and again after dropAllTables when Room rebuilds the file. Every
      // statement uses IF NOT EXISTS, so a leftover table does not abort the batch. An old table
      // with a different layout is kept as it is, though, and would then fail the schema check in
      // onValidateSchema.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed by the text uid. The id1, id2 and id3 values, the millisecond timestamp and the
        // event string are all NOT NULL, so every insert must supply each of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_active_beacon` (`uid` TEXT NOT NULL, `id1` TEXT NOT NULL, `id2` TEXT NOT NULL, `id3` TEXT NOT NULL, `time_millis` INTEGER NOT NULL, `event` TEXT NOT NULL, PRIMARY KEY(`uid`))");
        // uuid, major and minor are stored as TEXT, not integers, so any ordering or comparison on
        // them is textual: "10" sorts before "9".
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_beacon` (`uid` TEXT NOT NULL, `uuid` TEXT NOT NULL, `major` TEXT NOT NULL, `minor` TEXT NOT NULL, PRIMARY KEY(`uid`))");
        // Rows refer to a geofence only through the guid text. No foreign key is declared, so
        // deleting a row from pulsate_geofence leaves matching rows here untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_active_geofence` (`uid` TEXT NOT NULL, `guid` TEXT NOT NULL, `transition` INTEGER NOT NULL, `time_millis` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // The key is guid rather than uid. lat and lng are TEXT here, unlike the REAL coordinates
        // in the location tables, so any arithmetic on them needs the text parsed first; radius is
        // INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_geofence` (`guid` TEXT NOT NULL, `lat` TEXT NOT NULL, `lng` TEXT NOT NULL, `name` TEXT NOT NULL, `radius` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`guid`))");
        // uid is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, so inserting null lets SQLite
        // assign the next id. AUTOINCREMENT also keeps the ids of deleted rows from being handed
        // out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_polygon_geofence` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `polygonJSON` TEXT NOT NULL)");
        // One row per text uid, holding a latitude and longitude pair as REAL values, both
        // required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_last_location` (`uid` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`uid`))");
        // History rows get auto-assigned ids. accuracy and timeMillis are required alongside the
        // two coordinates, so a partial fix cannot be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_location_history` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `timeMillis` INTEGER NOT NULL)");
        // One inbox JSON text per alias. The alias primary key means a second row for the same
        // alias conflicts with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_inbox` (`alias` TEXT NOT NULL, `inboxJSON` TEXT NOT NULL, PRIMARY KEY(`alias`))");
        // Messages are keyed by guid, not alias, so one alias can own many rows here. No index is
        // declared on alias, so filtering by it scans the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_messages` (`guid` TEXT NOT NULL, `alias` TEXT NOT NULL, `messagesJSON` TEXT NOT NULL, PRIMARY KEY(`guid`))");
        // Unlike the other AUTOINCREMENT tables, uid here is spelled out as NOT NULL, which is why
        // its validation entry below marks it non-null. tag, message and time may all be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_logs` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tag` TEXT, `message` TEXT, `time` INTEGER)");
        // Geofence event log keyed by a text logUuid. All ten of its columns are NOT NULL,
        // including the triggering coordinates stored as REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_geofence_logs` (`logUuid` TEXT NOT NULL, `geofenceGuid` TEXT NOT NULL, `geofenceName` TEXT NOT NULL, `geofenceEvent` INTEGER NOT NULL, `geofenceEventTime` INTEGER NOT NULL, `geofenceTriggeringLat` REAL NOT NULL, `geofenceTriggeringLng` REAL NOT NULL, `geofenceEventStatus` TEXT NOT NULL, `geofenceEventStatusMessage` TEXT NOT NULL, `geofenceEventDetails` TEXT NOT NULL, PRIMARY KEY(`logUuid`))");
        // Beacon counterpart of the geofence log, with nine NOT NULL columns. beaconEvent is TEXT
        // here, whereas geofenceEvent above is INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_beacon_logs` (`logUuid` TEXT NOT NULL, `beaconUuid` TEXT NOT NULL, `beaconMajor` TEXT NOT NULL, `beaconMinor` TEXT NOT NULL, `beaconEvent` TEXT NOT NULL, `beaconEventTime` INTEGER NOT NULL, `beaconEventStatus` TEXT NOT NULL, `beaconEventStatusMessage` TEXT NOT NULL, `beaconEventDetails` TEXT NOT NULL, PRIMARY KEY(`logUuid`))");
        // Single-column table whose primary key is the whole row, so each apiAccessToken value can
        // appear at most once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_blacklist` (`apiAccessToken` TEXT NOT NULL, PRIMARY KEY(`apiAccessToken`))");
        // Sixteen columns. The identifiers and serverUrl are nullable TEXT, and
        // lastSessionStartMillis may be null. sessionStart, inAppDuration and every is/use flag
        // are INTEGER NOT NULL, so an insert must give each of them a value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_settings` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `guid` TEXT, `fcmToken` TEXT, `appId` TEXT, `apiKey` TEXT, `sessionStart` INTEGER NOT NULL, `lastSessionStartMillis` INTEGER, `inAppDuration` INTEGER NOT NULL, `isNewThreadBtnEnabled` INTEGER NOT NULL, `useInitialsForUserAvatar` INTEGER NOT NULL, `isInboxRightBtnEnabled` INTEGER NOT NULL, `isForegroundServiceEnabled` INTEGER NOT NULL, `isMicrofencingEnabled` INTEGER NOT NULL, `serverUrl` TEXT, `isFirstLocationPermissionAsk` INTEGER NOT NULL, `isTestMode` INTEGER NOT NULL)");
        // Auto-id rows holding an alias. alias is nullable and has no uniqueness constraint, so
        // the schema itself does not limit this table to one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_current_user` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `alias` TEXT)");
        // Apart from the auto id, every column is nullable TEXT, so occurredAtList is kept as one
        // text value per row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_user_action` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `guid` TEXT, `action` TEXT, `type` TEXT, `occurredAtList` TEXT)");
        // Keyed by alias. The profile fields, age included, are nullable TEXT, while privacy and
        // the enable flags are required INTEGERs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_user_data` (`alias` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `phoneNumber` TEXT, `avatar` TEXT, `gender` TEXT, `age` TEXT, `privacy` INTEGER NOT NULL, `isAuthorized` INTEGER NOT NULL, `isLocationEnabled` INTEGER NOT NULL, `isGeofenceEnabled` INTEGER NOT NULL, `isBeaconEnabled` INTEGER NOT NULL, `sendLocationWithBeacons` INTEGER NOT NULL, `isInAppEnabled` INTEGER NOT NULL, `isPushEnabled` INTEGER NOT NULL, PRIMARY KEY(`alias`))");
        // Keyed by a text key, so at most one row exists per key. The remaining columns are
        // nullable, and occuredAt must keep this exact spelling for the check in onValidateSchema
        // to pass.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_user_update` (`key` TEXT NOT NULL, `type` TEXT, `value` TEXT, `valueType` TEXT, `occuredAt` INTEGER, PRIMARY KEY(`key`))");
        // timeSpent is REAL while startAt and endAt are INTEGER, and all of them are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_screen_record` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `startAt` INTEGER, `endAt` INTEGER, `timeSpent` REAL)");
        // Bookkeeping table that RoomOpenHelper reads on open to compare the stored identity hash
        // with the one this class expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id. Re-running createAllTables
        // after a rebuild therefore overwrites the hash instead of failing on the primary key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7728527ab53036ee1ea7d55ccfc9b61d')");
      }

      // Used when Room rebuilds the file instead of migrating it. It drops each of the nineteen
      // tables and then notifies callbacks. room_master_table is not dropped here; the
      // createAllTables run that follows overwrites its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_active_beacon`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_beacon`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_active_geofence`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_geofence`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_polygon_geofence`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_last_location`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_location_history`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_inbox`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_messages`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_logs`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_geofence_logs`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_beacon_logs`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_blacklist`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_settings`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_current_user`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_user_action`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_user_data`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_user_update`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_screen_record`");
        // Guarded because mCallbacks can be null. Callbacks run only after all tables are gone, in
        // list order.
        if (mCallbacks != null) {
          // Indexed loop with the size captured once, so a callback added to the list during the
          // loop is not visited.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Invoked after a new file's tables exist, letting registered callbacks seed data. It
      // creates nothing itself.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time the file is opened, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Publishes the open database to the base class first, so that the tracker set-up and the
        // callbacks below can run queries through it.
        mDatabase = _db;
        // Comes before the callbacks because the tracker sets itself up on this connection, and
        // writes made by callbacks afterwards can then be tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. No table in this schema is FTS, so this can only clear sync
      // triggers that some other schema left behind.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the live file against the expected layout, table by table in creation order, and
      // returns at the first mismatch. A report therefore names only one table even when several
      // differ. The helper turns a false result into an exception carrying the message built here.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each block builds the expected TableInfo from a column map and empty foreign-key and
        // index sets, then reads the actual table and compares the two. The map capacity equals
        // the column count, six here.
        final HashMap<String, TableInfo.Column> _columnsPulsateActiveBeacon = new HashMap<String, TableInfo.Column>(6);
        // Column arguments are: name, declared type, not-null flag, position in the primary key,
        // default value, and where the expectation came from. Position is 1 for the sole key
        // column and 0 for all others, and no default value is expected.
        _columnsPulsateActiveBeacon.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateActiveBeacon.put("id1", new TableInfo.Column("id1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateActiveBeacon.put("id2", new TableInfo.Column("id2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateActiveBeacon.put("id3", new TableInfo.Column("id3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateActiveBeacon.put("time_millis", new TableInfo.Column("time_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateActiveBeacon.put("event", new TableInfo.Column("event", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateActiveBeacon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateActiveBeacon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateActiveBeacon = new TableInfo("pulsate_active_beacon", _columnsPulsateActiveBeacon, _foreignKeysPulsateActiveBeacon, _indicesPulsateActiveBeacon);
        final TableInfo _existingPulsateActiveBeacon = TableInfo.read(_db, "pulsate_active_beacon");
        // Equality covers the table name, columns, foreign keys and indices. Because the expected
        // sets are empty, an extra foreign key or index found in the file also counts as a
        // mismatch.
        if (!_infoPulsateActiveBeacon.equals(_existingPulsateActiveBeacon)) {
          // The message names the table and its model class, then prints the expected and found
          // layouts, so a failing open shows both side by side.
          return new RoomOpenHelper.ValidationResult(false, "pulsate_active_beacon(com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO).\n"
                  + " Expected:\n" + _infoPulsateActiveBeacon + "\n"
                  + " Found:\n" + _existingPulsateActiveBeacon);
        }
        // Four columns. uuid, major and minor must read back as TEXT NOT NULL, so changing their
        // type in the DDL alone would fail here.
        final HashMap<String, TableInfo.Column> _columnsPulsateBeacon = new HashMap<String, TableInfo.Column>(4);
        _columnsPulsateBeacon.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeacon.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeacon.put("major", new TableInfo.Column("major", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeacon.put("minor", new TableInfo.Column("minor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateBeacon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateBeacon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateBeacon = new TableInfo("pulsate_beacon", _columnsPulsateBeacon, _foreignKeysPulsateBeacon, _indicesPulsateBeacon);
        final TableInfo _existingPulsateBeacon = TableInfo.read(_db, "pulsate_beacon");
        if (!_infoPulsateBeacon.equals(_existingPulsateBeacon)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_beacon(com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO).\n"
                  + " Expected:\n" + _infoPulsateBeacon + "\n"
                  + " Found:\n" + _existingPulsateBeacon);
        }
        // Four columns, with the text uid as the only key column.
        final HashMap<String, TableInfo.Column> _columnsPulsateActiveGeofence = new HashMap<String, TableInfo.Column>(4);
        _columnsPulsateActiveGeofence.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateActiveGeofence.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // transition is expected as INTEGER, unlike the TEXT event column of the active-beacon
        // table.
        _columnsPulsateActiveGeofence.put("transition", new TableInfo.Column("transition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateActiveGeofence.put("time_millis", new TableInfo.Column("time_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateActiveGeofence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateActiveGeofence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateActiveGeofence = new TableInfo("pulsate_active_geofence", _columnsPulsateActiveGeofence, _foreignKeysPulsateActiveGeofence, _indicesPulsateActiveGeofence);
        final TableInfo _existingPulsateActiveGeofence = TableInfo.read(_db, "pulsate_active_geofence");
        if (!_infoPulsateActiveGeofence.equals(_existingPulsateActiveGeofence)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_active_geofence(com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO).\n"
                  + " Expected:\n" + _infoPulsateActiveGeofence + "\n"
                  + " Found:\n" + _existingPulsateActiveGeofence);
        }
        // Six columns, with guid rather than uid in key position 1.
        final HashMap<String, TableInfo.Column> _columnsPulsateGeofence = new HashMap<String, TableInfo.Column>(6);
        _columnsPulsateGeofence.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // lat and lng are expected as TEXT to match the DDL, not REAL.
        _columnsPulsateGeofence.put("lat", new TableInfo.Column("lat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofence.put("lng", new TableInfo.Column("lng", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofence.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofence.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofence.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateGeofence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateGeofence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateGeofence = new TableInfo("pulsate_geofence", _columnsPulsateGeofence, _foreignKeysPulsateGeofence, _indicesPulsateGeofence);
        final TableInfo _existingPulsateGeofence = TableInfo.read(_db, "pulsate_geofence");
        if (!_infoPulsateGeofence.equals(_existingPulsateGeofence)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_geofence(com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO).\n"
                  + " Expected:\n" + _infoPulsateGeofence + "\n"
                  + " Found:\n" + _existingPulsateGeofence);
        }
        // Two columns: the auto id and the required polygonJSON text.
        final HashMap<String, TableInfo.Column> _columnsPulsatePolygonGeofence = new HashMap<String, TableInfo.Column>(2);
        _columnsPulsatePolygonGeofence.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsatePolygonGeofence.put("polygonJSON", new TableInfo.Column("polygonJSON", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsatePolygonGeofence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsatePolygonGeofence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsatePolygonGeofence = new TableInfo("pulsate_polygon_geofence", _columnsPulsatePolygonGeofence, _foreignKeysPulsatePolygonGeofence, _indicesPulsatePolygonGeofence);
        final TableInfo _existingPulsatePolygonGeofence = TableInfo.read(_db, "pulsate_polygon_geofence");
        if (!_infoPulsatePolygonGeofence.equals(_existingPulsatePolygonGeofence)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_polygon_geofence(com.obvora.internal.data.room.polygon.models.PulsatePolygonGeofenceDBO).\n"
                  + " Expected:\n" + _infoPulsatePolygonGeofence + "\n"
                  + " Found:\n" + _existingPulsatePolygonGeofence);
        }
        // Three columns keyed by text uid.
        final HashMap<String, TableInfo.Column> _columnsPulsateLastLocation = new HashMap<String, TableInfo.Column>(3);
        // A text key declared NOT NULL, so it is marked true, unlike the INTEGER AUTOINCREMENT
        // keys.
        _columnsPulsateLastLocation.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLastLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLastLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateLastLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateLastLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateLastLocation = new TableInfo("pulsate_last_location", _columnsPulsateLastLocation, _foreignKeysPulsateLastLocation, _indicesPulsateLastLocation);
        final TableInfo _existingPulsateLastLocation = TableInfo.read(_db, "pulsate_last_location");
        if (!_infoPulsateLastLocation.equals(_existingPulsateLastLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_last_location(com.obvora.internal.data.room.location.models.PulsateLastLocationDBO).\n"
                  + " Expected:\n" + _infoPulsateLastLocation + "\n"
                  + " Found:\n" + _existingPulsateLastLocation);
        }
        // Five columns; only the auto id may be null.
        final HashMap<String, TableInfo.Column> _columnsPulsateLocationHistory = new HashMap<String, TableInfo.Column>(5);
        // Nullable for the same reason as the polygon table's uid: the DDL leaves NOT NULL off the
        // AUTOINCREMENT key.
        _columnsPulsateLocationHistory.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLocationHistory.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLocationHistory.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLocationHistory.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLocationHistory.put("timeMillis", new TableInfo.Column("timeMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateLocationHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateLocationHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateLocationHistory = new TableInfo("pulsate_location_history", _columnsPulsateLocationHistory, _foreignKeysPulsateLocationHistory, _indicesPulsateLocationHistory);
        final TableInfo _existingPulsateLocationHistory = TableInfo.read(_db, "pulsate_location_history");
        if (!_infoPulsateLocationHistory.equals(_existingPulsateLocationHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_location_history(com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO).\n"
                  + " Expected:\n" + _infoPulsateLocationHistory + "\n"
                  + " Found:\n" + _existingPulsateLocationHistory);
        }
        // Two columns, keyed by alias.
        final HashMap<String, TableInfo.Column> _columnsPulsateInbox = new HashMap<String, TableInfo.Column>(2);
        _columnsPulsateInbox.put("alias", new TableInfo.Column("alias", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateInbox.put("inboxJSON", new TableInfo.Column("inboxJSON", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateInbox = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateInbox = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateInbox = new TableInfo("pulsate_inbox", _columnsPulsateInbox, _foreignKeysPulsateInbox, _indicesPulsateInbox);
        final TableInfo _existingPulsateInbox = TableInfo.read(_db, "pulsate_inbox");
        if (!_infoPulsateInbox.equals(_existingPulsateInbox)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_inbox(com.obvora.internal.data.room.inbox.models.PulsateInboxDBO).\n"
                  + " Expected:\n" + _infoPulsateInbox + "\n"
                  + " Found:\n" + _existingPulsateInbox);
        }
        // Three columns. Only guid is a key column; alias is an ordinary column with position 0.
        final HashMap<String, TableInfo.Column> _columnsPulsateMessages = new HashMap<String, TableInfo.Column>(3);
        _columnsPulsateMessages.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateMessages.put("alias", new TableInfo.Column("alias", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateMessages.put("messagesJSON", new TableInfo.Column("messagesJSON", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateMessages = new TableInfo("pulsate_messages", _columnsPulsateMessages, _foreignKeysPulsateMessages, _indicesPulsateMessages);
        final TableInfo _existingPulsateMessages = TableInfo.read(_db, "pulsate_messages");
        if (!_infoPulsateMessages.equals(_existingPulsateMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_messages(com.obvora.internal.data.room.inbox.models.PulsateMessagesDBO).\n"
                  + " Expected:\n" + _infoPulsateMessages + "\n"
                  + " Found:\n" + _existingPulsateMessages);
        }
        // Four columns, with a required key and three nullable fields.
        final HashMap<String, TableInfo.Column> _columnsPulsateLogs = new HashMap<String, TableInfo.Column>(4);
        // true here because this is the only AUTOINCREMENT table that spells out NOT NULL on uid.
        // Removing that from the DDL would make this check fail.
        _columnsPulsateLogs.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable log fields, matching the bare TEXT and INTEGER declarations in the DDL.
        _columnsPulsateLogs.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLogs.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLogs.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateLogs = new TableInfo("pulsate_logs", _columnsPulsateLogs, _foreignKeysPulsateLogs, _indicesPulsateLogs);
        final TableInfo _existingPulsateLogs = TableInfo.read(_db, "pulsate_logs");
        if (!_infoPulsateLogs.equals(_existingPulsateLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_logs(com.obvora.internal.data.room.logs.models.PulsateLogDBO).\n"
                  + " Expected:\n" + _infoPulsateLogs + "\n"
                  + " Found:\n" + _existingPulsateLogs);
        }
        // Ten entries, one for each NOT NULL column declared for this table.
        final HashMap<String, TableInfo.Column> _columnsPulsateGeofenceLogs = new HashMap<String, TableInfo.Column>(10);
        _columnsPulsateGeofenceLogs.put("logUuid", new TableInfo.Column("logUuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceGuid", new TableInfo.Column("geofenceGuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceName", new TableInfo.Column("geofenceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // geofenceEvent is expected as INTEGER; the beacon log's event column is TEXT.
        _columnsPulsateGeofenceLogs.put("geofenceEvent", new TableInfo.Column("geofenceEvent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceEventTime", new TableInfo.Column("geofenceEventTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The triggering coordinates are REAL here, not TEXT as in pulsate_geofence.
        _columnsPulsateGeofenceLogs.put("geofenceTriggeringLat", new TableInfo.Column("geofenceTriggeringLat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceTriggeringLng", new TableInfo.Column("geofenceTriggeringLng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceEventStatus", new TableInfo.Column("geofenceEventStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceEventStatusMessage", new TableInfo.Column("geofenceEventStatusMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceEventDetails", new TableInfo.Column("geofenceEventDetails", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateGeofenceLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateGeofenceLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateGeofenceLogs = new TableInfo("pulsate_geofence_logs", _columnsPulsateGeofenceLogs, _foreignKeysPulsateGeofenceLogs, _indicesPulsateGeofenceLogs);
        final TableInfo _existingPulsateGeofenceLogs = TableInfo.read(_db, "pulsate_geofence_logs");
        if (!_infoPulsateGeofenceLogs.equals(_existingPulsateGeofenceLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_geofence_logs(com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO).\n"
                  + " Expected:\n" + _infoPulsateGeofenceLogs + "\n"
                  + " Found:\n" + _existingPulsateGeofenceLogs);
        }
        // Nine entries for the beacon log, all of them non-null.
        final HashMap<String, TableInfo.Column> _columnsPulsateBeaconLogs = new HashMap<String, TableInfo.Column>(9);
        _columnsPulsateBeaconLogs.put("logUuid", new TableInfo.Column("logUuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("beaconUuid", new TableInfo.Column("beaconUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("beaconMajor", new TableInfo.Column("beaconMajor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("beaconMinor", new TableInfo.Column("beaconMinor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // beaconEvent is expected as TEXT, matching its DDL.
        _columnsPulsateBeaconLogs.put("beaconEvent", new TableInfo.Column("beaconEvent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("beaconEventTime", new TableInfo.Column("beaconEventTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("beaconEventStatus", new TableInfo.Column("beaconEventStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("beaconEventStatusMessage", new TableInfo.Column("beaconEventStatusMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("beaconEventDetails", new TableInfo.Column("beaconEventDetails", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateBeaconLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateBeaconLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateBeaconLogs = new TableInfo("pulsate_beacon_logs", _columnsPulsateBeaconLogs, _foreignKeysPulsateBeaconLogs, _indicesPulsateBeaconLogs);
        final TableInfo _existingPulsateBeaconLogs = TableInfo.read(_db, "pulsate_beacon_logs");
        if (!_infoPulsateBeaconLogs.equals(_existingPulsateBeaconLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_beacon_logs(com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO).\n"
                  + " Expected:\n" + _infoPulsateBeaconLogs + "\n"
                  + " Found:\n" + _existingPulsateBeaconLogs);
        }
        // Single-column expectation.
        final HashMap<String, TableInfo.Column> _columnsPulsateBlacklist = new HashMap<String, TableInfo.Column>(1);
        // The one column is also the entire primary key.
        _columnsPulsateBlacklist.put("apiAccessToken", new TableInfo.Column("apiAccessToken", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateBlacklist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateBlacklist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateBlacklist = new TableInfo("pulsate_blacklist", _columnsPulsateBlacklist, _foreignKeysPulsateBlacklist, _indicesPulsateBlacklist);
        final TableInfo _existingPulsateBlacklist = TableInfo.read(_db, "pulsate_blacklist");
        if (!_infoPulsateBlacklist.equals(_existingPulsateBlacklist)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_blacklist(com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO).\n"
                  + " Expected:\n" + _infoPulsateBlacklist + "\n"
                  + " Found:\n" + _existingPulsateBlacklist);
        }
        // Sixteen columns, the same count as pulsate_user_data.
        final HashMap<String, TableInfo.Column> _columnsPulsateSettings = new HashMap<String, TableInfo.Column>(16);
        // Auto-assigned key, nullable for the same reason as the other AUTOINCREMENT tables.
        _columnsPulsateSettings.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("guid", new TableInfo.Column("guid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("fcmToken", new TableInfo.Column("fcmToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("apiKey", new TableInfo.Column("apiKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sessionStart must be non-null while lastSessionStartMillis may be null. Flipping either
        // flag, here or in the DDL alone, breaks validation of existing files.
        _columnsPulsateSettings.put("sessionStart", new TableInfo.Column("sessionStart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("lastSessionStartMillis", new TableInfo.Column("lastSessionStartMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("inAppDuration", new TableInfo.Column("inAppDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // From here on, each flag column is a required INTEGER.
        _columnsPulsateSettings.put("isNewThreadBtnEnabled", new TableInfo.Column("isNewThreadBtnEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("useInitialsForUserAvatar", new TableInfo.Column("useInitialsForUserAvatar", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("isInboxRightBtnEnabled", new TableInfo.Column("isInboxRightBtnEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("isForegroundServiceEnabled", new TableInfo.Column("isForegroundServiceEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("isMicrofencingEnabled", new TableInfo.Column("isMicrofencingEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // serverUrl is the only nullable column among the later entries.
        _columnsPulsateSettings.put("serverUrl", new TableInfo.Column("serverUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("isFirstLocationPermissionAsk", new TableInfo.Column("isFirstLocationPermissionAsk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("isTestMode", new TableInfo.Column("isTestMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateSettings = new TableInfo("pulsate_settings", _columnsPulsateSettings, _foreignKeysPulsateSettings, _indicesPulsateSettings);
        final TableInfo _existingPulsateSettings = TableInfo.read(_db, "pulsate_settings");
        if (!_infoPulsateSettings.equals(_existingPulsateSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_settings(com.obvora.internal.data.room.settings.models.PulsateSettingsDBO).\n"
                  + " Expected:\n" + _infoPulsateSettings + "\n"
                  + " Found:\n" + _existingPulsateSettings);
        }
        // Two columns, both nullable, including the auto key.
        final HashMap<String, TableInfo.Column> _columnsPulsateCurrentUser = new HashMap<String, TableInfo.Column>(2);
        _columnsPulsateCurrentUser.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateCurrentUser.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateCurrentUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateCurrentUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateCurrentUser = new TableInfo("pulsate_current_user", _columnsPulsateCurrentUser, _foreignKeysPulsateCurrentUser, _indicesPulsateCurrentUser);
        final TableInfo _existingPulsateCurrentUser = TableInfo.read(_db, "pulsate_current_user");
        if (!_infoPulsateCurrentUser.equals(_existingPulsateCurrentUser)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_current_user(com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO).\n"
                  + " Expected:\n" + _infoPulsateCurrentUser + "\n"
                  + " Found:\n" + _existingPulsateCurrentUser);
        }
        // Five nullable columns, the key included.
        final HashMap<String, TableInfo.Column> _columnsPulsateUserAction = new HashMap<String, TableInfo.Column>(5);
        _columnsPulsateUserAction.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserAction.put("guid", new TableInfo.Column("guid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserAction.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserAction.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Expected as nullable TEXT, matching the DDL.
        _columnsPulsateUserAction.put("occurredAtList", new TableInfo.Column("occurredAtList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateUserAction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateUserAction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateUserAction = new TableInfo("pulsate_user_action", _columnsPulsateUserAction, _foreignKeysPulsateUserAction, _indicesPulsateUserAction);
        final TableInfo _existingPulsateUserAction = TableInfo.read(_db, "pulsate_user_action");
        if (!_infoPulsateUserAction.equals(_existingPulsateUserAction)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_user_action(com.obvora.internal.data.room.user.models.PulsateUserActionDBO).\n"
                  + " Expected:\n" + _infoPulsateUserAction + "\n"
                  + " Found:\n" + _existingPulsateUserAction);
        }
        // Sixteen columns keyed by alias.
        final HashMap<String, TableInfo.Column> _columnsPulsateUserData = new HashMap<String, TableInfo.Column>(16);
        // alias is the required text key; the profile fields after it are optional.
        _columnsPulsateUserData.put("alias", new TableInfo.Column("alias", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // age is expected as TEXT, not INTEGER.
        _columnsPulsateUserData.put("age", new TableInfo.Column("age", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // privacy and the flags from here on are required INTEGERs.
        _columnsPulsateUserData.put("privacy", new TableInfo.Column("privacy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("isAuthorized", new TableInfo.Column("isAuthorized", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("isLocationEnabled", new TableInfo.Column("isLocationEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("isGeofenceEnabled", new TableInfo.Column("isGeofenceEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("isBeaconEnabled", new TableInfo.Column("isBeaconEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("sendLocationWithBeacons", new TableInfo.Column("sendLocationWithBeacons", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("isInAppEnabled", new TableInfo.Column("isInAppEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("isPushEnabled", new TableInfo.Column("isPushEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateUserData = new TableInfo("pulsate_user_data", _columnsPulsateUserData, _foreignKeysPulsateUserData, _indicesPulsateUserData);
        final TableInfo _existingPulsateUserData = TableInfo.read(_db, "pulsate_user_data");
        if (!_infoPulsateUserData.equals(_existingPulsateUserData)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_user_data(com.obvora.internal.data.room.user.models.PulsateUserDataDBO).\n"
                  + " Expected:\n" + _infoPulsateUserData + "\n"
                  + " Found:\n" + _existingPulsateUserData);
        }
        // Five columns keyed by the text key.
        final HashMap<String, TableInfo.Column> _columnsPulsateUserUpdate = new HashMap<String, TableInfo.Column>(5);
        _columnsPulsateUserUpdate.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserUpdate.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserUpdate.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserUpdate.put("valueType", new TableInfo.Column("valueType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Spelled occuredAt, as in the DDL. The user-action table uses occurredAtList, so
        // correcting the spelling in only one of the two places would fail validation.
        _columnsPulsateUserUpdate.put("occuredAt", new TableInfo.Column("occuredAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateUserUpdate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateUserUpdate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateUserUpdate = new TableInfo("pulsate_user_update", _columnsPulsateUserUpdate, _foreignKeysPulsateUserUpdate, _indicesPulsateUserUpdate);
        final TableInfo _existingPulsateUserUpdate = TableInfo.read(_db, "pulsate_user_update");
        if (!_infoPulsateUserUpdate.equals(_existingPulsateUserUpdate)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_user_update(com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO).\n"
                  + " Expected:\n" + _infoPulsateUserUpdate + "\n"
                  + " Found:\n" + _existingPulsateUserUpdate);
        }
        // Five nullable columns, the auto key included.
        final HashMap<String, TableInfo.Column> _columnsPulsateScreenRecord = new HashMap<String, TableInfo.Column>(5);
        _columnsPulsateScreenRecord.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateScreenRecord.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateScreenRecord.put("startAt", new TableInfo.Column("startAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateScreenRecord.put("endAt", new TableInfo.Column("endAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL is expected for timeSpent, while the timestamps beside it are INTEGER.
        _columnsPulsateScreenRecord.put("timeSpent", new TableInfo.Column("timeSpent", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateScreenRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateScreenRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateScreenRecord = new TableInfo("pulsate_screen_record", _columnsPulsateScreenRecord, _foreignKeysPulsateScreenRecord, _indicesPulsateScreenRecord);
        final TableInfo _existingPulsateScreenRecord = TableInfo.read(_db, "pulsate_screen_record");
        if (!_infoPulsateScreenRecord.equals(_existingPulsateScreenRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_screen_record(com.obvora.internal.data.room.analytics.models.PulsateScreenRecordDBO).\n"
                  + " Expected:\n" + _infoPulsateScreenRecord + "\n"
                  + " Found:\n" + _existingPulsateScreenRecord);
        }
        // Reached only when all nineteen tables matched their expectations.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty because this schema declares no FTS tables whose sync triggers would need
      // re-creating after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "7728527ab53036ee1ea7d55ccfc9b61d", "e0517574710b0d0d7590016c856e8dcd");
    // Binds the file name from the builder configuration to the RoomOpenHelper callback. With the
    // framework helper, a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder, so the concrete SQLite implementation is chosen there;
    // this method only supplies the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every table so that observers of queries on any of them are told about writes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables and no views exist in this schema.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A table added to createAllTables but not named here would have its writes go unseen by
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pulsate_active_beacon","pulsate_beacon","pulsate_active_geofence","pulsate_geofence","pulsate_polygon_geofence","pulsate_last_location","pulsate_location_history","pulsate_inbox","pulsate_messages","pulsate_logs","pulsate_geofence_logs","pulsate_beacon_logs","pulsate_blacklist","pulsate_settings","pulsate_current_user","pulsate_user_action","pulsate_user_data","pulsate_user_update","pulsate_screen_record");
  }

  // Empties all nineteen tables in one transaction, then checkpoints and compacts the file outside
  // that transaction.
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since the deletes
    // and VACUUM below can block.
    super.assertNotMainThread();
    // Getting the writable database can itself trigger creation or migration before any delete
    // runs.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the base class's transaction rather than one started on _db directly, so the
      // invalidation tracker is kept in step with these writes.
      super.beginTransaction();
      // No foreign keys are declared, so the order of the deletes does not matter, and an already
      // empty table simply deletes zero rows.
      _db.execSQL("DELETE FROM `pulsate_active_beacon`");
      _db.execSQL("DELETE FROM `pulsate_beacon`");
      _db.execSQL("DELETE FROM `pulsate_active_geofence`");
      _db.execSQL("DELETE FROM `pulsate_geofence`");
      _db.execSQL("DELETE FROM `pulsate_polygon_geofence`");
      _db.execSQL("DELETE FROM `pulsate_last_location`");
      _db.execSQL("DELETE FROM `pulsate_location_history`");
      _db.execSQL("DELETE FROM `pulsate_inbox`");
      _db.execSQL("DELETE FROM `pulsate_messages`");
      _db.execSQL("DELETE FROM `pulsate_logs`");
      _db.execSQL("DELETE FROM `pulsate_geofence_logs`");
      _db.execSQL("DELETE FROM `pulsate_beacon_logs`");
      _db.execSQL("DELETE FROM `pulsate_blacklist`");
      _db.execSQL("DELETE FROM `pulsate_settings`");
      _db.execSQL("DELETE FROM `pulsate_current_user`");
      _db.execSQL("DELETE FROM `pulsate_user_action`");
      _db.execSQL("DELETE FROM `pulsate_user_data`");
      _db.execSQL("DELETE FROM `pulsate_user_update`");
      _db.execSQL("DELETE FROM `pulsate_screen_record`");
      // Reached only if every DELETE ran. An exception skips this line, and endTransaction then
      // rolls back all the deletes.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, so the transaction is always closed.
      super.endTransaction();
      // Forces the write-ahead log into the main file before vacuuming. The returned cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller wrapped this method in an outer
      // transaction, endTransaction closed only the nested level, so compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports. The base class
  // uses this map to match the converters supplied on the builder to the DAOs.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // One entry for each of the nine DAO interfaces, keyed by the interface and not by the
    // implementation class.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PulsateInboxDao.class, PulsateInboxDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateBeaconDao.class, PulsateBeaconDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateGeofenceDao.class, PulsateGeofenceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsatePolygonDao.class, PulsatePolygonDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateLocationDao.class, PulsateLocationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateSettingsDao.class, PulsateSettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateUserDao.class, PulsateUserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateLogsDao.class, PulsateLogsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateAnalyticsDao.class, PulsateAnalyticsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set because no auto-migration specs are declared for this schema.
  @Override
  @SuppressWarnings("deprecation")
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list because no automatic migrations exist. Upgrades from an older version
  // depend on migrations added on the builder or on destructive fallback.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Double-checked lazy creation. The unsynchronized read serves the common case, and the
  // synchronized re-check ensures that two racing threads still end up sharing one
  // PulsateInboxDao_Impl bound to this database.
  @Override
  public PulsateInboxDao pulsateInboxDao() {
    // Fast path without locking; the field is volatile, so a non-null value is fully constructed.
    if (_pulsateInboxDao != null) {
      return _pulsateInboxDao;
    } else {
      // Locks on the database instance itself, the same monitor every DAO getter here uses, so
      // building different DAOs at once is serialized.
      synchronized(this) {
        // Re-check under the lock, because another thread may have filled the field between the
        // first read and acquiring the monitor.
        if(_pulsateInboxDao == null) {
          _pulsateInboxDao = new PulsateInboxDao_Impl(this);
        }
        // Returns inside the lock so the caller gets the instance that is now stored, whichever
        // thread created it.
        return _pulsateInboxDao;
      }
    }
  }

  // Same double-checked pattern, producing a single PulsateBeaconDao_Impl tied to this database.
  @Override
  public PulsateBeaconDao pulsateBeaconDao() {
    if (_pulsateBeaconDao != null) {
      return _pulsateBeaconDao;
    } else {
      synchronized(this) {
        if(_pulsateBeaconDao == null) {
          _pulsateBeaconDao = new PulsateBeaconDao_Impl(this);
        }
        return _pulsateBeaconDao;
      }
    }
  }

  // Same double-checked pattern for the geofence DAO.
  @Override
  public PulsateGeofenceDao pulsateGeofenceDao() {
    if (_pulsateGeofenceDao != null) {
      return _pulsateGeofenceDao;
    } else {
      synchronized(this) {
        if(_pulsateGeofenceDao == null) {
          _pulsateGeofenceDao = new PulsateGeofenceDao_Impl(this);
        }
        return _pulsateGeofenceDao;
      }
    }
  }

  // Same double-checked pattern for the polygon DAO.
  @Override
  public PulsatePolygonDao pulsatePolygonDao() {
    if (_pulsatePolygonDao != null) {
      return _pulsatePolygonDao;
    } else {
      synchronized(this) {
        if(_pulsatePolygonDao == null) {
          _pulsatePolygonDao = new PulsatePolygonDao_Impl(this);
        }
        return _pulsatePolygonDao;
      }
    }
  }

  // Same double-checked pattern for the location DAO.
  @Override
  public PulsateLocationDao pulsateLocationDao() {
    if (_pulsateLocationDao != null) {
      return _pulsateLocationDao;
    } else {
      synchronized(this) {
        if(_pulsateLocationDao == null) {
          _pulsateLocationDao = new PulsateLocationDao_Impl(this);
        }
        return _pulsateLocationDao;
      }
    }
  }

  // Same double-checked pattern for the settings DAO.
  @Override
  public PulsateSettingsDao pulsateSettingsDao() {
    if (_pulsateSettingsDao != null) {
      return _pulsateSettingsDao;
    } else {
      synchronized(this) {
        if(_pulsateSettingsDao == null) {
          _pulsateSettingsDao = new PulsateSettingsDao_Impl(this);
        }
        return _pulsateSettingsDao;
      }
    }
  }

  // Same double-checked pattern for the user DAO.
  @Override
  public PulsateUserDao pulsateUserDao() {
    if (_pulsateUserDao != null) {
      return _pulsateUserDao;
    } else {
      synchronized(this) {
        if(_pulsateUserDao == null) {
          _pulsateUserDao = new PulsateUserDao_Impl(this);
        }
        return _pulsateUserDao;
      }
    }
  }

  // Same double-checked pattern for the logs DAO.
  @Override
  public PulsateLogsDao pulsateLogsDao() {
    if (_pulsateLogsDao != null) {
      return _pulsateLogsDao;
    } else {
      synchronized(this) {
        if(_pulsateLogsDao == null) {
          _pulsateLogsDao = new PulsateLogsDao_Impl(this);
        }
        return _pulsateLogsDao;
      }
    }
  }

  // Same double-checked pattern for the analytics DAO, the last of the nine accessors.
  @Override
  public PulsateAnalyticsDao pulsateAnalyticsDao() {
    if (_pulsateAnalyticsDao != null) {
      return _pulsateAnalyticsDao;
    } else {
      synchronized(this) {
        if(_pulsateAnalyticsDao == null) {
          _pulsateAnalyticsDao = new PulsateAnalyticsDao_Impl(this);
        }
        return _pulsateAnalyticsDao;
      }
    }
  }
}
