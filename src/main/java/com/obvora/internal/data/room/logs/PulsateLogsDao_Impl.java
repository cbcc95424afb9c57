/*
 * Stores and reads three kinds of log rows through Room on one SQLite database: general tagged
 * entries, geofence events and beacon events, each kept in its own table. Writes use insertion
 * adapters and delete statements built once in the constructor, and each write runs synchronously
 * inside its own transaction. Reads bind their arguments into a pooled query straight away. They
 * return an RxJava Single that runs the SQL and maps cursor rows into model objects only when
 * subscribed. The two single-row lookups turn a missing row into an error, while every list query
 * gives an empty list when nothing matches.
 */
package com.obvora.internal.data.room.logs;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO;
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO;
import com.obvora.internal.data.room.logs.models.PulsateLogDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one RoomDatabase and six reusable write helpers: three insertion adapters and three delete
 * statements. Each query method instead takes a fresh pooled query object per call, so the helpers
 * are the only state kept between calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PulsateLogsDao_Impl implements PulsateLogsDao {
  // Database that every adapter, statement and query here runs against; its transaction calls wrap
  // each write.
  private final RoomDatabase __db;

  // Inserts one general log row; kept as a field so the same insert statement can be reused across
  // calls instead of being prepared anew each time.
  private final EntityInsertionAdapter<PulsateLogDBO> __insertionAdapterOfPulsateLogDBO;

  // Inserts one geofence log row; reused across calls like the general log adapter.
  private final EntityInsertionAdapter<PulsateGeofenceLogDBO> __insertionAdapterOfPulsateGeofenceLogDBO;

  // Inserts one beacon log row; reused across calls like the other two adapters.
  private final EntityInsertionAdapter<PulsateBeaconLogDBO> __insertionAdapterOfPulsateBeaconLogDBO;

  // Empties the general log table. It has no arguments, so one shared statement serves every call
  // as long as each acquire is paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeletePulsateLogs;

  // Empties the geofence log table; acquire and release are paired in its delete method.
  private final SharedSQLiteStatement __preparedStmtOfDeletePulsateGeofenceLogs;

  // Empties the beacon log table; acquire and release are paired in its delete method.
  private final SharedSQLiteStatement __preparedStmtOfDeletePulsateBeaconLogs;

  // Only wires each helper to the given database. No SQL runs here: each helper supplies its text
  // through createQuery, and the statement is prepared when a write method first acquires it.
  public PulsateLogsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row that collides with an existing row on a primary or unique key
    // replaces that row instead of failing, so writing the same key twice leaves a single row
    // holding the later values.
    this.__insertionAdapterOfPulsateLogDBO = new EntityInsertionAdapter<PulsateLogDBO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_logs` (`uid`,`tag`,`message`,`time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateLogDBO value) {
        // A null uid is written as NULL rather than skipped, so an entry without an id is still
        // inserted.
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.uid);
        }
        if (value.tag == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.tag);
        }
        if (value.message == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.message);
        }
        // The time is bound as a long, so it is stored as an integer and sorts numerically in the
        // tag query below.
        if (value.time == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.time);
        }
      }
    };
    // Same replace-on-conflict insert for geofence logs, with ten columns in a fixed order that
    // bind must follow index for index.
    this.__insertionAdapterOfPulsateGeofenceLogDBO = new EntityInsertionAdapter<PulsateGeofenceLogDBO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_geofence_logs` (`logUuid`,`geofenceGuid`,`geofenceName`,`geofenceEvent`,`geofenceEventTime`,`geofenceTriggeringLat`,`geofenceTriggeringLng`,`geofenceEventStatus`,`geofenceEventStatusMessage`,`geofenceEventDetails`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateGeofenceLogDBO value) {
        if (value.logUuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.logUuid);
        }
        if (value.geofenceGuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.geofenceGuid);
        }
        if (value.geofenceName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.geofenceName);
        }
        // The event code is written with bindLong but read back with getInt by the queries below,
        // so it round-trips unchanged only within the int range; for example, 2 is stored as 2 and
        // comes back as 2.
        if (value.geofenceEvent == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.geofenceEvent);
        }
        if (value.geofenceEventTime == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.geofenceEventTime);
        }
        // Latitude and longitude are bound as doubles so the fractional part survives; 51.5074 is
        // stored as 51.5074, not truncated to 51.
        if (value.geofenceTriggeringLat == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.geofenceTriggeringLat);
        }
        if (value.geofenceTriggeringLng == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.geofenceTriggeringLng);
        }
        if (value.geofenceEventStatus == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.geofenceEventStatus);
        }
        if (value.geofenceEventStatusMessage == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.geofenceEventStatusMessage);
        }
        if (value.geofenceEventDetails == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.geofenceEventDetails);
        }
      }
    };
    // Nine-column replace-on-conflict insert for beacon logs. Its column order must stay in step
    // with the nine indices bound below.
    this.__insertionAdapterOfPulsateBeaconLogDBO = new EntityInsertionAdapter<PulsateBeaconLogDBO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_beacon_logs` (`logUuid`,`beaconUuid`,`beaconMajor`,`beaconMinor`,`beaconEvent`,`beaconEventTime`,`beaconEventStatus`,`beaconEventStatusMessage`,`beaconEventDetails`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateBeaconLogDBO value) {
        if (value.logUuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.logUuid);
        }
        if (value.beaconUuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.beaconUuid);
        }
        if (value.beaconMajor == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.beaconMajor);
        }
        if (value.beaconMinor == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.beaconMinor);
        }
        if (value.beaconEvent == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.beaconEvent);
        }
        if (value.beaconEventTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.beaconEventTime);
        }
        if (value.beaconEventStatus == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.beaconEventStatus);
        }
        if (value.beaconEventStatusMessage == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.beaconEventStatusMessage);
        }
        if (value.beaconEventDetails == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.beaconEventDetails);
        }
      }
    };
    // Deletes every general log row with no WHERE clause. Because no argument is bound, the shared
    // statement can be reused as is.
    this.__preparedStmtOfDeletePulsateLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pulsate_logs";
        return _query;
      }
    };
    // Deletes every geofence log row, with no filter.
    this.__preparedStmtOfDeletePulsateGeofenceLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pulsate_geofence_logs";
        return _query;
      }
    };
    // Deletes every beacon log row, with no filter.
    this.__preparedStmtOfDeletePulsateBeaconLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pulsate_beacon_logs";
        return _query;
      }
    };
  }

  @Override
  public void insertPulsateLog(final PulsateLogDBO pulsateLogDBO) {
    // Throws if this thread is already inside a coroutine-based suspending transaction on this
    // database, so this blocking write is not mixed into one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reads the entity's fields while binding, so a null argument throws before
      // anything is written, and the transaction then rolls back.
      __insertionAdapterOfPulsateLogDBO.insert(pulsateLogDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPulsateGeofenceLog(final PulsateGeofenceLogDBO pulsateLogDBO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateGeofenceLogDBO.insert(pulsateLogDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPulsateBeaconLog(final PulsateBeaconLogDBO pulsateLogDBO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateBeaconLogDBO.insert(pulsateLogDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePulsateLogs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePulsateLogs.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is not returned, so a caller cannot tell an empty table from one
      // that just lost rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePulsateLogs.release(_stmt);
    }
  }

  @Override
  public void deletePulsateGeofenceLogs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePulsateGeofenceLogs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePulsateGeofenceLogs.release(_stmt);
    }
  }

  @Override
  public void deletePulsateBeaconLogs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePulsateBeaconLogs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePulsateBeaconLogs.release(_stmt);
    }
  }

  @Override
  public Single<List<PulsateLogDBO>> getAllPulsateLogsForTag(final String tag) {
    // LIKE treats % and _ in tag as wildcards and, in SQLite, ignores ASCII case: 'net%' matches
    // both 'network' and 'NETWORK', while a tag without wildcards matches only equal text, case
    // aside. Rows with a NULL time come first under ascending order.
    final String _sql = "SELECT * FROM pulsate_logs WHERE tag LIKE ? ORDER BY time ASC";
    // Takes a query object with one argument slot from Room's pool. It is released in finalize
    // below, not after the query runs, so the bound tag stays in place for repeated subscriptions.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tag binds NULL, and tag LIKE NULL is never true, so the Single then yields an empty
    // list rather than an error.
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    // RxRoom.createSingle runs call() on subscription and emits its return value, or its exception
    // as an error. Nothing here picks a thread, so call() runs where the Single is subscribed
    // unless the caller adds subscribeOn.
    return RxRoom.createSingle(new Callable<List<PulsateLogDBO>>() {
      @Override
      public List<PulsateLogDBO> call() throws Exception {
        // false skips copying the cursor into memory and null supplies no cancellation signal, so
        // a started query runs to the end; the cursor is closed in finally even if mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // With SELECT * the column positions follow the table definition, so each index is
          // looked up by name; a missing column throws here instead of quietly reading the wrong
          // field.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          // The list is presized to the row count; moveToNext from the cursor's starting position
          // visits each row exactly once, and zero rows leave it empty.
          final List<PulsateLogDBO> _result = new ArrayList<PulsateLogDBO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpTag;
            if (_cursor.isNull(_cursorIndexOfTag)) {
              _tmpTag = null;
            } else {
              _tmpTag = _cursor.getString(_cursorIndexOfTag);
            }
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            // tag and message go through the constructor while uid and time are assigned
            // afterwards as fields, so the constructor has to keep taking exactly these two values
            // in this order.
            final PulsateLogDBO _item = new PulsateLogDBO(_tmpTag,_tmpMessage);
            // A NULL uid or time stays null on the object instead of becoming the 0 that getLong
            // would return, so an absent value remains distinguishable from zero.
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item.uid = null;
            } else {
              _item.uid = _cursor.getLong(_cursorIndexOfUid);
            }
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _item.time = null;
            } else {
              _item.time = _cursor.getLong(_cursorIndexOfTime);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PulsateGeofenceLogDBO>> getAllPulsateGeofenceLogs() {
    // The columns are listed explicitly in a fixed order, which is why the mapping below reads
    // them by positions 0 to 9 without name lookups; reordering this list means reordering those
    // reads.
    final String _sql = "SELECT `pulsate_geofence_logs`.`logUuid` AS `logUuid`, `pulsate_geofence_logs`.`geofenceGuid` AS `geofenceGuid`, `pulsate_geofence_logs`.`geofenceName` AS `geofenceName`, `pulsate_geofence_logs`.`geofenceEvent` AS `geofenceEvent`, `pulsate_geofence_logs`.`geofenceEventTime` AS `geofenceEventTime`, `pulsate_geofence_logs`.`geofenceTriggeringLat` AS `geofenceTriggeringLat`, `pulsate_geofence_logs`.`geofenceTriggeringLng` AS `geofenceTriggeringLng`, `pulsate_geofence_logs`.`geofenceEventStatus` AS `geofenceEventStatus`, `pulsate_geofence_logs`.`geofenceEventStatusMessage` AS `geofenceEventStatusMessage`, `pulsate_geofence_logs`.`geofenceEventDetails` AS `geofenceEventDetails` FROM pulsate_geofence_logs";
    // Zero argument slots, so nothing is bound, but the object still comes from the pool and goes
    // back in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PulsateGeofenceLogDBO>>() {
      @Override
      public List<PulsateGeofenceLogDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PulsateGeofenceLogDBO> _result = new ArrayList<PulsateGeofenceLogDBO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PulsateGeofenceLogDBO _item;
            // Uses the no-argument constructor and sets every field directly, unlike the general
            // log mapping, which passes tag and message to its constructor.
            _item = new PulsateGeofenceLogDBO();
            if (_cursor.isNull(0)) {
              _item.logUuid = null;
            } else {
              _item.logUuid = _cursor.getString(0);
            }
            if (_cursor.isNull(1)) {
              _item.geofenceGuid = null;
            } else {
              _item.geofenceGuid = _cursor.getString(1);
            }
            if (_cursor.isNull(2)) {
              _item.geofenceName = null;
            } else {
              _item.geofenceName = _cursor.getString(2);
            }
            if (_cursor.isNull(3)) {
              _item.geofenceEvent = null;
            } else {
              // Read with getInt although it was written with bindLong, matching the field's
              // int-sized type.
              _item.geofenceEvent = _cursor.getInt(3);
            }
            if (_cursor.isNull(4)) {
              _item.geofenceEventTime = null;
            } else {
              _item.geofenceEventTime = _cursor.getLong(4);
            }
            // Coordinates are read as doubles. A NULL stays null rather than becoming 0.0, which
            // would otherwise look like a real point.
            if (_cursor.isNull(5)) {
              _item.geofenceTriggeringLat = null;
            } else {
              _item.geofenceTriggeringLat = _cursor.getDouble(5);
            }
            if (_cursor.isNull(6)) {
              _item.geofenceTriggeringLng = null;
            } else {
              _item.geofenceTriggeringLng = _cursor.getDouble(6);
            }
            if (_cursor.isNull(7)) {
              _item.geofenceEventStatus = null;
            } else {
              _item.geofenceEventStatus = _cursor.getString(7);
            }
            if (_cursor.isNull(8)) {
              _item.geofenceEventStatusMessage = null;
            } else {
              _item.geofenceEventStatusMessage = _cursor.getString(8);
            }
            if (_cursor.isNull(9)) {
              _item.geofenceEventDetails = null;
            } else {
              _item.geofenceEventDetails = _cursor.getString(9);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<PulsateGeofenceLogDBO> getPulsateGeofenceLog(final String logUuid) {
    final String _sql = "SELECT * FROM pulsate_geofence_logs WHERE logUuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null logUuid binds NULL, and logUuid = NULL is true for no row, so a null argument always
    // ends in the empty-result error.
    if (logUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, logUuid);
    }
    return RxRoom.createSingle(new Callable<PulsateGeofenceLogDBO>() {
      @Override
      public PulsateGeofenceLogDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are found by name because SELECT * gives no fixed column order in this SQL
          // text.
          final int _cursorIndexOfLogUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "logUuid");
          final int _cursorIndexOfGeofenceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceGuid");
          final int _cursorIndexOfGeofenceName = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceName");
          final int _cursorIndexOfGeofenceEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEvent");
          final int _cursorIndexOfGeofenceEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventTime");
          final int _cursorIndexOfGeofenceTriggeringLat = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceTriggeringLat");
          final int _cursorIndexOfGeofenceTriggeringLng = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceTriggeringLng");
          final int _cursorIndexOfGeofenceEventStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventStatus");
          final int _cursorIndexOfGeofenceEventStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventStatusMessage");
          final int _cursorIndexOfGeofenceEventDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventDetails");
          final PulsateGeofenceLogDBO _result;
          // Only the first row is read; if several rows shared a logUuid, the rest are ignored,
          // and this query does not fix which one comes first.
          if(_cursor.moveToFirst()) {
            _result = new PulsateGeofenceLogDBO();
            if (_cursor.isNull(_cursorIndexOfLogUuid)) {
              _result.logUuid = null;
            } else {
              _result.logUuid = _cursor.getString(_cursorIndexOfLogUuid);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceGuid)) {
              _result.geofenceGuid = null;
            } else {
              _result.geofenceGuid = _cursor.getString(_cursorIndexOfGeofenceGuid);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceName)) {
              _result.geofenceName = null;
            } else {
              _result.geofenceName = _cursor.getString(_cursorIndexOfGeofenceName);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEvent)) {
              _result.geofenceEvent = null;
            } else {
              _result.geofenceEvent = _cursor.getInt(_cursorIndexOfGeofenceEvent);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEventTime)) {
              _result.geofenceEventTime = null;
            } else {
              _result.geofenceEventTime = _cursor.getLong(_cursorIndexOfGeofenceEventTime);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceTriggeringLat)) {
              _result.geofenceTriggeringLat = null;
            } else {
              _result.geofenceTriggeringLat = _cursor.getDouble(_cursorIndexOfGeofenceTriggeringLat);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceTriggeringLng)) {
              _result.geofenceTriggeringLng = null;
            } else {
              _result.geofenceTriggeringLng = _cursor.getDouble(_cursorIndexOfGeofenceTriggeringLng);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEventStatus)) {
              _result.geofenceEventStatus = null;
            } else {
              _result.geofenceEventStatus = _cursor.getString(_cursorIndexOfGeofenceEventStatus);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEventStatusMessage)) {
              _result.geofenceEventStatusMessage = null;
            } else {
              _result.geofenceEventStatusMessage = _cursor.getString(_cursorIndexOfGeofenceEventStatusMessage);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEventDetails)) {
              _result.geofenceEventDetails = null;
            } else {
              _result.geofenceEventDetails = _cursor.getString(_cursorIndexOfGeofenceEventDetails);
            }
          } else {
            _result = null;
          }
          // The message holds the SQL text from getSql, with its ? placeholder, not the logUuid
          // that was looked up.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PulsateGeofenceLogDBO>> getPulsateGeofenceLogWithStatus(final String status) {
    // Plain = compares the whole text, so under SQLite's default binary collation 'Sent' and
    // 'sent' count as different statuses, and no wildcards apply.
    final String _sql = "SELECT * FROM pulsate_geofence_logs WHERE geofenceEventStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null status binds NULL, and equality with NULL is never true, so this returns an empty
    // list, not the rows whose status is NULL.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    return RxRoom.createSingle(new Callable<List<PulsateGeofenceLogDBO>>() {
      @Override
      public List<PulsateGeofenceLogDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "logUuid");
          final int _cursorIndexOfGeofenceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceGuid");
          final int _cursorIndexOfGeofenceName = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceName");
          final int _cursorIndexOfGeofenceEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEvent");
          final int _cursorIndexOfGeofenceEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventTime");
          final int _cursorIndexOfGeofenceTriggeringLat = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceTriggeringLat");
          final int _cursorIndexOfGeofenceTriggeringLng = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceTriggeringLng");
          final int _cursorIndexOfGeofenceEventStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventStatus");
          final int _cursorIndexOfGeofenceEventStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventStatusMessage");
          final int _cursorIndexOfGeofenceEventDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventDetails");
          final List<PulsateGeofenceLogDBO> _result = new ArrayList<PulsateGeofenceLogDBO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PulsateGeofenceLogDBO _item;
            _item = new PulsateGeofenceLogDBO();
            if (_cursor.isNull(_cursorIndexOfLogUuid)) {
              _item.logUuid = null;
            } else {
              _item.logUuid = _cursor.getString(_cursorIndexOfLogUuid);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceGuid)) {
              _item.geofenceGuid = null;
            } else {
              _item.geofenceGuid = _cursor.getString(_cursorIndexOfGeofenceGuid);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceName)) {
              _item.geofenceName = null;
            } else {
              _item.geofenceName = _cursor.getString(_cursorIndexOfGeofenceName);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEvent)) {
              _item.geofenceEvent = null;
            } else {
              _item.geofenceEvent = _cursor.getInt(_cursorIndexOfGeofenceEvent);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEventTime)) {
              _item.geofenceEventTime = null;
            } else {
              _item.geofenceEventTime = _cursor.getLong(_cursorIndexOfGeofenceEventTime);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceTriggeringLat)) {
              _item.geofenceTriggeringLat = null;
            } else {
              _item.geofenceTriggeringLat = _cursor.getDouble(_cursorIndexOfGeofenceTriggeringLat);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceTriggeringLng)) {
              _item.geofenceTriggeringLng = null;
            } else {
              _item.geofenceTriggeringLng = _cursor.getDouble(_cursorIndexOfGeofenceTriggeringLng);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEventStatus)) {
              _item.geofenceEventStatus = null;
            } else {
              _item.geofenceEventStatus = _cursor.getString(_cursorIndexOfGeofenceEventStatus);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEventStatusMessage)) {
              _item.geofenceEventStatusMessage = null;
            } else {
              _item.geofenceEventStatusMessage = _cursor.getString(_cursorIndexOfGeofenceEventStatusMessage);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEventDetails)) {
              _item.geofenceEventDetails = null;
            } else {
              _item.geofenceEventDetails = _cursor.getString(_cursorIndexOfGeofenceEventDetails);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PulsateGeofenceLogDBO>> getPulsateGeofenceLogsWithSearch(final String search) {
    // UPPER on both sides makes the match ignore ASCII case. On the numeric event and time
    // columns, UPPER first turns the number into decimal text, so '%12%' matches an event code of
    // 12 or 112 and an event time of 3120.
    final String _sql = "SELECT * FROM pulsate_geofence_logs WHERE UPPER(geofenceEventStatus) LIKE UPPER(?) OR UPPER(geofenceName) LIKE UPPER(?) OR UPPER(geofenceEventDetails) LIKE UPPER(?) OR UPPER(geofenceEvent) LIKE UPPER(?) OR UPPER(geofenceEventTime) LIKE UPPER(?) OR UPPER(geofenceEventStatusMessage) LIKE UPPER(?)";
    // Six argument slots, one for each LIKE in the WHERE clause; this count must equal the number
    // of ? marks.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // A null search binds NULL into every slot, and UPPER(NULL) LIKE NULL is never true, so no row
    // matches and the list is empty.
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    // Each ? is a separate positional parameter, so the same search value is bound again for
    // indices 2 to 6.
    _argIndex = 2;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 3;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 4;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 5;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 6;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    return RxRoom.createSingle(new Callable<List<PulsateGeofenceLogDBO>>() {
      // Maps rows with the same by-name column lookups and null handling as the status query; a
      // row is returned once even if several of its fields match, because the OR conditions are
      // tested per row.
      @Override
      public List<PulsateGeofenceLogDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "logUuid");
          final int _cursorIndexOfGeofenceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceGuid");
          final int _cursorIndexOfGeofenceName = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceName");
          final int _cursorIndexOfGeofenceEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEvent");
          final int _cursorIndexOfGeofenceEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventTime");
          final int _cursorIndexOfGeofenceTriggeringLat = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceTriggeringLat");
          final int _cursorIndexOfGeofenceTriggeringLng = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceTriggeringLng");
          final int _cursorIndexOfGeofenceEventStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventStatus");
          final int _cursorIndexOfGeofenceEventStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventStatusMessage");
          final int _cursorIndexOfGeofenceEventDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventDetails");
          final List<PulsateGeofenceLogDBO> _result = new ArrayList<PulsateGeofenceLogDBO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PulsateGeofenceLogDBO _item;
            _item = new PulsateGeofenceLogDBO();
            if (_cursor.isNull(_cursorIndexOfLogUuid)) {
              _item.logUuid = null;
            } else {
              _item.logUuid = _cursor.getString(_cursorIndexOfLogUuid);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceGuid)) {
              _item.geofenceGuid = null;
            } else {
              _item.geofenceGuid = _cursor.getString(_cursorIndexOfGeofenceGuid);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceName)) {
              _item.geofenceName = null;
            } else {
              _item.geofenceName = _cursor.getString(_cursorIndexOfGeofenceName);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEvent)) {
              _item.geofenceEvent = null;
            } else {
              _item.geofenceEvent = _cursor.getInt(_cursorIndexOfGeofenceEvent);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEventTime)) {
              _item.geofenceEventTime = null;
            } else {
              _item.geofenceEventTime = _cursor.getLong(_cursorIndexOfGeofenceEventTime);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceTriggeringLat)) {
              _item.geofenceTriggeringLat = null;
            } else {
              _item.geofenceTriggeringLat = _cursor.getDouble(_cursorIndexOfGeofenceTriggeringLat);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceTriggeringLng)) {
              _item.geofenceTriggeringLng = null;
            } else {
              _item.geofenceTriggeringLng = _cursor.getDouble(_cursorIndexOfGeofenceTriggeringLng);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEventStatus)) {
              _item.geofenceEventStatus = null;
            } else {
              _item.geofenceEventStatus = _cursor.getString(_cursorIndexOfGeofenceEventStatus);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEventStatusMessage)) {
              _item.geofenceEventStatusMessage = null;
            } else {
              _item.geofenceEventStatusMessage = _cursor.getString(_cursorIndexOfGeofenceEventStatusMessage);
            }
            if (_cursor.isNull(_cursorIndexOfGeofenceEventDetails)) {
              _item.geofenceEventDetails = null;
            } else {
              _item.geofenceEventDetails = _cursor.getString(_cursorIndexOfGeofenceEventDetails);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PulsateBeaconLogDBO>> getAllPulsateBeaconLogs() {
    final String _sql = "SELECT `pulsate_beacon_logs`.`logUuid` AS `logUuid`, `pulsate_beacon_logs`.`beaconUuid` AS `beaconUuid`, `pulsate_beacon_logs`.`beaconMajor` AS `beaconMajor`, `pulsate_beacon_logs`.`beaconMinor` AS `beaconMinor`, `pulsate_beacon_logs`.`beaconEvent` AS `beaconEvent`, `pulsate_beacon_logs`.`beaconEventTime` AS `beaconEventTime`, `pulsate_beacon_logs`.`beaconEventStatus` AS `beaconEventStatus`, `pulsate_beacon_logs`.`beaconEventStatusMessage` AS `beaconEventStatusMessage`, `pulsate_beacon_logs`.`beaconEventDetails` AS `beaconEventDetails` FROM pulsate_beacon_logs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PulsateBeaconLogDBO>>() {
      @Override
      public List<PulsateBeaconLogDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PulsateBeaconLogDBO> _result = new ArrayList<PulsateBeaconLogDBO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PulsateBeaconLogDBO _item;
            _item = new PulsateBeaconLogDBO();
            if (_cursor.isNull(0)) {
              _item.logUuid = null;
            } else {
              _item.logUuid = _cursor.getString(0);
            }
            if (_cursor.isNull(1)) {
              _item.beaconUuid = null;
            } else {
              _item.beaconUuid = _cursor.getString(1);
            }
            if (_cursor.isNull(2)) {
              _item.beaconMajor = null;
            } else {
              // Major and minor are read back as strings, matching how the adapter wrote them with
              // bindString.
              _item.beaconMajor = _cursor.getString(2);
            }
            if (_cursor.isNull(3)) {
              _item.beaconMinor = null;
            } else {
              _item.beaconMinor = _cursor.getString(3);
            }
            if (_cursor.isNull(4)) {
              _item.beaconEvent = null;
            } else {
              _item.beaconEvent = _cursor.getString(4);
            }
            if (_cursor.isNull(5)) {
              _item.beaconEventTime = null;
            } else {
              // Event time is the only numeric beacon column; a NULL stays null rather than
              // becoming 0.
              _item.beaconEventTime = _cursor.getLong(5);
            }
            if (_cursor.isNull(6)) {
              _item.beaconEventStatus = null;
            } else {
              _item.beaconEventStatus = _cursor.getString(6);
            }
            if (_cursor.isNull(7)) {
              _item.beaconEventStatusMessage = null;
            } else {
              _item.beaconEventStatusMessage = _cursor.getString(7);
            }
            if (_cursor.isNull(8)) {
              _item.beaconEventDetails = null;
            } else {
              _item.beaconEventDetails = _cursor.getString(8);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<PulsateBeaconLogDBO> getPulsateBeaconLog(final String logUuid) {
    final String _sql = "SELECT * FROM pulsate_beacon_logs WHERE logUuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (logUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, logUuid);
    }
    return RxRoom.createSingle(new Callable<PulsateBeaconLogDBO>() {
      @Override
      public PulsateBeaconLogDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "logUuid");
          final int _cursorIndexOfBeaconUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconUuid");
          final int _cursorIndexOfBeaconMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconMajor");
          final int _cursorIndexOfBeaconMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconMinor");
          final int _cursorIndexOfBeaconEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEvent");
          final int _cursorIndexOfBeaconEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventTime");
          final int _cursorIndexOfBeaconEventStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventStatus");
          final int _cursorIndexOfBeaconEventStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventStatusMessage");
          final int _cursorIndexOfBeaconEventDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventDetails");
          final PulsateBeaconLogDBO _result;
          // Only the first row is mapped; any further rows with the same logUuid are ignored.
          if(_cursor.moveToFirst()) {
            _result = new PulsateBeaconLogDBO();
            if (_cursor.isNull(_cursorIndexOfLogUuid)) {
              _result.logUuid = null;
            } else {
              _result.logUuid = _cursor.getString(_cursorIndexOfLogUuid);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconUuid)) {
              _result.beaconUuid = null;
            } else {
              _result.beaconUuid = _cursor.getString(_cursorIndexOfBeaconUuid);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconMajor)) {
              _result.beaconMajor = null;
            } else {
              _result.beaconMajor = _cursor.getString(_cursorIndexOfBeaconMajor);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconMinor)) {
              _result.beaconMinor = null;
            } else {
              _result.beaconMinor = _cursor.getString(_cursorIndexOfBeaconMinor);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEvent)) {
              _result.beaconEvent = null;
            } else {
              _result.beaconEvent = _cursor.getString(_cursorIndexOfBeaconEvent);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEventTime)) {
              _result.beaconEventTime = null;
            } else {
              _result.beaconEventTime = _cursor.getLong(_cursorIndexOfBeaconEventTime);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEventStatus)) {
              _result.beaconEventStatus = null;
            } else {
              _result.beaconEventStatus = _cursor.getString(_cursorIndexOfBeaconEventStatus);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEventStatusMessage)) {
              _result.beaconEventStatusMessage = null;
            } else {
              _result.beaconEventStatusMessage = _cursor.getString(_cursorIndexOfBeaconEventStatusMessage);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEventDetails)) {
              _result.beaconEventDetails = null;
            } else {
              _result.beaconEventDetails = _cursor.getString(_cursorIndexOfBeaconEventDetails);
            }
          } else {
            _result = null;
          }
          if (_result == null) {
            // The error carries the SQL text with its placeholder, not the logUuid that was looked
            // up.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PulsateBeaconLogDBO>> getPulsateBeaconLogsWithSearch(final String search) {
    // beaconEventTime is numeric, so UPPER turns it into decimal text before LIKE, and '%99%'
    // matches a time such as 1995; the other seven columns are compared as stored text.
    final String _sql = "SELECT * FROM pulsate_beacon_logs WHERE UPPER(beaconUuid) LIKE UPPER(?) OR UPPER(beaconMajor) LIKE UPPER(?) OR UPPER(beaconMinor) LIKE UPPER(?) OR UPPER(beaconEvent) LIKE UPPER(?) OR UPPER(beaconEventTime) LIKE UPPER(?) OR UPPER(beaconEventStatus) LIKE UPPER(?) OR UPPER(beaconEventStatusMessage) LIKE UPPER(?) OR UPPER(beaconEventDetails) LIKE UPPER(?)";
    // Eight argument slots, one for each LIKE; the number of bindings below must match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    // A null search makes every condition NULL, so no row qualifies and the list is empty.
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 2;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 3;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 4;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 5;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 6;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 7;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 8;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    return RxRoom.createSingle(new Callable<List<PulsateBeaconLogDBO>>() {
      @Override
      public List<PulsateBeaconLogDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "logUuid");
          final int _cursorIndexOfBeaconUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconUuid");
          final int _cursorIndexOfBeaconMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconMajor");
          final int _cursorIndexOfBeaconMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconMinor");
          final int _cursorIndexOfBeaconEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEvent");
          final int _cursorIndexOfBeaconEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventTime");
          final int _cursorIndexOfBeaconEventStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventStatus");
          final int _cursorIndexOfBeaconEventStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventStatusMessage");
          final int _cursorIndexOfBeaconEventDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventDetails");
          final List<PulsateBeaconLogDBO> _result = new ArrayList<PulsateBeaconLogDBO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PulsateBeaconLogDBO _item;
            _item = new PulsateBeaconLogDBO();
            if (_cursor.isNull(_cursorIndexOfLogUuid)) {
              _item.logUuid = null;
            } else {
              _item.logUuid = _cursor.getString(_cursorIndexOfLogUuid);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconUuid)) {
              _item.beaconUuid = null;
            } else {
              _item.beaconUuid = _cursor.getString(_cursorIndexOfBeaconUuid);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconMajor)) {
              _item.beaconMajor = null;
            } else {
              _item.beaconMajor = _cursor.getString(_cursorIndexOfBeaconMajor);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconMinor)) {
              _item.beaconMinor = null;
            } else {
              _item.beaconMinor = _cursor.getString(_cursorIndexOfBeaconMinor);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEvent)) {
              _item.beaconEvent = null;
            } else {
              _item.beaconEvent = _cursor.getString(_cursorIndexOfBeaconEvent);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEventTime)) {
              _item.beaconEventTime = null;
            } else {
              _item.beaconEventTime = _cursor.getLong(_cursorIndexOfBeaconEventTime);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEventStatus)) {
              _item.beaconEventStatus = null;
            } else {
              _item.beaconEventStatus = _cursor.getString(_cursorIndexOfBeaconEventStatus);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEventStatusMessage)) {
              _item.beaconEventStatusMessage = null;
            } else {
              _item.beaconEventStatusMessage = _cursor.getString(_cursorIndexOfBeaconEventStatusMessage);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEventDetails)) {
              _item.beaconEventDetails = null;
            } else {
              _item.beaconEventDetails = _cursor.getString(_cursorIndexOfBeaconEventDetails);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PulsateBeaconLogDBO>> getPulsateBeaconLogWithStatus(final String status) {
    // Exact comparison with no wildcards; under SQLite's default binary collation, letter case
    // must match too.
    final String _sql = "SELECT * FROM pulsate_beacon_logs WHERE beaconEventStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    return RxRoom.createSingle(new Callable<List<PulsateBeaconLogDBO>>() {
      @Override
      public List<PulsateBeaconLogDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "logUuid");
          final int _cursorIndexOfBeaconUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconUuid");
          final int _cursorIndexOfBeaconMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconMajor");
          final int _cursorIndexOfBeaconMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconMinor");
          final int _cursorIndexOfBeaconEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEvent");
          final int _cursorIndexOfBeaconEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventTime");
          final int _cursorIndexOfBeaconEventStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventStatus");
          final int _cursorIndexOfBeaconEventStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventStatusMessage");
          final int _cursorIndexOfBeaconEventDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventDetails");
          final List<PulsateBeaconLogDBO> _result = new ArrayList<PulsateBeaconLogDBO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PulsateBeaconLogDBO _item;
            _item = new PulsateBeaconLogDBO();
            if (_cursor.isNull(_cursorIndexOfLogUuid)) {
              _item.logUuid = null;
            } else {
              _item.logUuid = _cursor.getString(_cursorIndexOfLogUuid);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconUuid)) {
              _item.beaconUuid = null;
            } else {
              _item.beaconUuid = _cursor.getString(_cursorIndexOfBeaconUuid);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconMajor)) {
              _item.beaconMajor = null;
            } else {
              _item.beaconMajor = _cursor.getString(_cursorIndexOfBeaconMajor);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconMinor)) {
              _item.beaconMinor = null;
            } else {
              _item.beaconMinor = _cursor.getString(_cursorIndexOfBeaconMinor);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEvent)) {
              _item.beaconEvent = null;
            } else {
              _item.beaconEvent = _cursor.getString(_cursorIndexOfBeaconEvent);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEventTime)) {
              _item.beaconEventTime = null;
            } else {
              _item.beaconEventTime = _cursor.getLong(_cursorIndexOfBeaconEventTime);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEventStatus)) {
              _item.beaconEventStatus = null;
            } else {
              _item.beaconEventStatus = _cursor.getString(_cursorIndexOfBeaconEventStatus);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEventStatusMessage)) {
              _item.beaconEventStatusMessage = null;
            } else {
              _item.beaconEventStatusMessage = _cursor.getString(_cursorIndexOfBeaconEventStatusMessage);
            }
            if (_cursor.isNull(_cursorIndexOfBeaconEventDetails)) {
              _item.beaconEventDetails = null;
            } else {
              _item.beaconEventDetails = _cursor.getString(_cursorIndexOfBeaconEventDetails);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because every field here maps directly to a SQLite type, which tells
  // Room this DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
