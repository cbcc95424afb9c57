/*
 * Stores and reads geofence definitions and active-geofence records in two SQLite tables through a
 * Room database. The constructor builds two insertion adapters and one shared DELETE statement,
 * and the write methods reuse them. The adapters issue INSERT OR REPLACE, so a row that clashes
 * with a stored row on a unique column overwrites it. Each write blocks the caller and runs in its
 * own transaction. Each read binds its query up front and returns an RxJava Single that runs the
 * query on subscription. Both geofence reads share readGeofence to turn a cursor row into a
 * PulsateGeofenceDBO.
 */
package com.obvora.internal.data.room.geofence;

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

import com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO;
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is built once in the constructor and shared by all later calls on this DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PulsateGeofenceDao_Impl implements PulsateGeofenceDao {
  // All adapters, statements and queries here run against this database, and it also opens and
  // closes every write transaction.
  private final RoomDatabase database;

  private final EntityInsertionAdapter<PulsateGeofenceDBO> geofenceInsertionAdapter;

  private final EntityInsertionAdapter<PulsateActiveGeofenceDBO> activeGeofenceInsertionAdapter;

  // Compiled once. deleteAllGeofences borrows it with acquire and must hand it back with release.
  private final SharedSQLiteStatement deleteAllStatement;

  public PulsateGeofenceDao_Impl(RoomDatabase database) {
    this.database = database;
    // Maps a PulsateGeofenceDBO onto six placeholders, with guid, lat, lng, name and type as text
    // and radius as a number.
    this.geofenceInsertionAdapter = new EntityInsertionAdapter<PulsateGeofenceDBO>(database) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indexes below: guid at 1 to type at 6.
        return "INSERT OR REPLACE INTO `pulsate_geofence` (`guid`,`lat`,`lng`,`name`,`radius`,`type`) VALUES (?,?,?,?,?,?)";
      }

      // Android's bind methods reject null, so each field is checked and null is written as SQL
      // NULL instead. The stored value then reads back as null in readGeofence.
      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateGeofenceDBO value) {
        if (value.guid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.guid);
        }
        if (value.lat == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.lat);
        }
        if (value.lng == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lng);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        // radius is an Integer but goes through bindLong, which widens it to 64 bits. readGeofence
        // narrows it back with getInt.
        if (value.radius == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.radius);
        }
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
      }
    };
    // Binds uid, guid, transition and time_millis in that order. Only transition and time_millis
    // are numeric and go through bindLong.
    this.activeGeofenceInsertionAdapter = new EntityInsertionAdapter<PulsateActiveGeofenceDBO>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_active_geofence` (`uid`,`guid`,`transition`,`time_millis`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateActiveGeofenceDBO value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        if (value.guid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.guid);
        }
        if (value.transition == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.transition);
        }
        if (value.time_millis == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.time_millis);
        }
      }
    };
    // Deletes every row of pulsate_geofence with no WHERE clause. The active-geofence table is
    // never touched by it.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pulsate_geofence";
        return _query;
      }
    };
  }

  @Override
  public void insertGeofences(final List<PulsateGeofenceDBO> geofenceDBOList) {
    // This is a blocking write, so it must not be called from inside a suspending Room
    // transaction.
    database.assertNotSuspendingTransaction();
    // One transaction covers the whole list, so if any row fails, none are kept.
    database.beginTransaction();
    try {
      // The adapter binds and executes once per list element. An empty list runs nothing and still
      // commits.
      geofenceInsertionAdapter.insert(geofenceDBOList);
      // Without this mark, endTransaction in the finally block rolls the insert back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertActiveGeofence(final PulsateActiveGeofenceDBO activeGeofenceDBO) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // A single entity gets the same transaction handling as the list insert in insertGeofences.
      activeGeofenceInsertionAdapter.insert(activeGeofenceDBO);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAllGeofences() {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts. It is released in the finally block
    // after endTransaction, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public Single<PulsateGeofenceDBO> getGeofenceWithGuid(final String guid) {
    final String _sql = "SELECT * FROM pulsate_geofence WHERE guid=?";
    // Borrows a pooled query with one argument slot for the guid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null guid binds NULL. Because guid=NULL is never true in SQL, the Single then fails with
    // EmptyResultSetException.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    // The callable runs each time the Single is subscribed, reusing the statement bound above.
    return RxRoom.createSingle(new Callable<PulsateGeofenceDBO>() {
      @Override
      public PulsateGeofenceDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Indexes are looked up by name because SELECT * does not fix the column order in this
          // code.
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final PulsateGeofenceDBO _result;
          // Only the first row is read; any further matches are ignored.
          if(_cursor.moveToFirst()) {
            _result = readGeofence(_cursor, _cursorIndexOfGuid, _cursorIndexOfLat, _cursorIndexOfLng, _cursorIndexOfName, _cursorIndexOfRadius, _cursorIndexOfType);
          } else {
            _result = null;
          }
          if (_result == null) {
            // A Single cannot emit null, so an empty result is reported as this error instead.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query must outlive every subscription. It is returned to the pool only when
      // this callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PulsateGeofenceDBO>> getAllGeofences() {
    // Columns are read by position: guid, lat, lng, name, radius and type at 0 to 5.
    final String _sql = "SELECT `pulsate_geofence`.`guid` AS `guid`, `pulsate_geofence`.`lat` AS `lat`, `pulsate_geofence`.`lng` AS `lng`, `pulsate_geofence`.`name` AS `name`, `pulsate_geofence`.`radius` AS `radius`, `pulsate_geofence`.`type` AS `type` FROM pulsate_geofence";
    // No placeholders, so no argument slots are needed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PulsateGeofenceDBO>>() {
      @Override
      public List<PulsateGeofenceDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // An empty table gives an empty list, not an error.
          final List<PulsateGeofenceDBO> _result = new ArrayList<PulsateGeofenceDBO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // The explicit column list fixes each position, so readGeofence gets constant indexes
            // 0 to 5 instead of name lookups.
            _result.add(readGeofence(_cursor, 0, 1, 2, 3, 4, 5));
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
  public Single<PulsateActiveGeofenceDBO> getActiveGeofence(final String uid) {
    // The same single-row pattern as getGeofenceWithGuid, applied to the active-geofence table
    // keyed by uid.
    final String _sql = "SELECT * FROM pulsate_active_geofence WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      // A null uid matches no row, so the Single fails with EmptyResultSetException.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    return RxRoom.createSingle(new Callable<PulsateActiveGeofenceDBO>() {
      @Override
      public PulsateActiveGeofenceDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfTransition = CursorUtil.getColumnIndexOrThrow(_cursor, "transition");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time_millis");
          final PulsateActiveGeofenceDBO _result;
          if(_cursor.moveToFirst()) {
            final String _tmpGuid;
            if (_cursor.isNull(_cursorIndexOfGuid)) {
              _tmpGuid = null;
            } else {
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            }
            final Integer _tmpTransition;
            if (_cursor.isNull(_cursorIndexOfTransition)) {
              _tmpTransition = null;
            } else {
              // transition is read with getInt into an Integer, the reverse of the bindLong used
              // when writing.
              _tmpTransition = _cursor.getInt(_cursorIndexOfTransition);
            }
            final Long _tmpTime_millis;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime_millis = null;
            } else {
              _tmpTime_millis = _cursor.getLong(_cursorIndexOfTime);
            }
            // The constructor takes guid, transition and time_millis in that order. uid is filled
            // in just below.
            _result = new PulsateActiveGeofenceDBO(_tmpGuid,_tmpTransition,_tmpTime_millis);
            // uid is assigned after construction, so the stored key wins over the derived one.
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _result.uid = null;
            } else {
              _result.uid = _cursor.getString(_cursorIndexOfUid);
            }
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row fails with EmptyResultSetException.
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

  // Builds a PulsateGeofenceDBO from the cursor's current row using the indexes the caller passes.
  // getGeofenceWithGuid passes indexes found by name, and getAllGeofences passes 0 to 5. A NULL
  // column stays null rather than becoming 0 or an empty string.
  private static PulsateGeofenceDBO readGeofence(Cursor _cursor, int _indexGuid, int _indexLat,
      int _indexLng, int _indexName, int _indexRadius, int _indexType) {
    final String _tmpGuid = _cursor.isNull(_indexGuid) ? null : _cursor.getString(_indexGuid);
    final String _tmpLat = _cursor.isNull(_indexLat) ? null : _cursor.getString(_indexLat);
    final String _tmpLng = _cursor.isNull(_indexLng) ? null : _cursor.getString(_indexLng);
    final String _tmpName = _cursor.isNull(_indexName) ? null : _cursor.getString(_indexName);
    final Integer _tmpRadius = _cursor.isNull(_indexRadius) ? null : _cursor.getInt(_indexRadius);
    final String _tmpType = _cursor.isNull(_indexType) ? null : _cursor.getString(_indexType);
    // Constructor argument order is guid, lat, lng, name, radius, type, matching the order of the
    // parameters.
    return new PulsateGeofenceDBO(_tmpGuid,_tmpLat,_tmpLng,_tmpName,_tmpRadius,_tmpType);
  }

  // Every column maps to String, Integer or Long, so no type converters are required.
  public static List<Class<?>> getRequiredConverters() {
    // Returns a new empty list each time.
    return Collections.emptyList();
  }
}
