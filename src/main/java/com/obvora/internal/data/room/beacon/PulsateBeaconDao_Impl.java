/*
 * Implements the beacon DAO for two tables on one RoomDatabase. Inserts and the delete run
 * synchronously inside their own transactions, using two insertion adapters and one shared delete
 * statement built once in the constructor. Each read builds a query object, binds any uid argument
 * immediately, and returns a Single whose Callable runs the query on subscription and maps rows
 * into DBOs. List reads rely on fixed column positions from explicit SELECT lists, while
 * single-row reads look columns up by name because they use SELECT *.
 */
package com.obvora.internal.data.room.beacon;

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

import com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO;
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PulsateBeaconDao_Impl implements PulsateBeaconDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<PulsateActiveBeaconDBO> activeBeaconInsertionAdapter;

  private final EntityInsertionAdapter<PulsateBeaconDBO> beaconInsertionAdapter;

  // Clears pulsate_beacon only; nothing in this class deletes active beacon rows.
  private final SharedSQLiteStatement deleteAllStatement;

  // Builds the two insertion adapters and the delete statement once; all of them share this
  // database and are reused for every call.
  public PulsateBeaconDao_Impl(RoomDatabase database) {
    this.database = database;
    // Binds six columns in the order of the INSERT, including uid and time_millis even though the
    // entity constructor does not take them; each null field becomes SQL NULL.
    this.activeBeaconInsertionAdapter = new EntityInsertionAdapter<PulsateActiveBeaconDBO>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes any existing row that collides on a key or unique column and
        // writes this one in its place.
        return "INSERT OR REPLACE INTO `pulsate_active_beacon` (`uid`,`id1`,`id2`,`id3`,`time_millis`,`event`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateActiveBeaconDBO value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        if (value.id1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id1);
        }
        if (value.id2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.id2);
        }
        if (value.id3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.id3);
        }
        if (value.time_millis == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.time_millis);
        }
        if (value.event == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.event);
        }
      }
    };
    // Binds uid, uuid, major and minor, all as text, so major and minor compare and sort as
    // strings in SQL, where '10' comes before '9'.
    this.beaconInsertionAdapter = new EntityInsertionAdapter<PulsateBeaconDBO>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_beacon` (`uid`,`uuid`,`major`,`minor`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateBeaconDBO value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uuid);
        }
        if (value.major == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.major);
        }
        if (value.minor == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.minor);
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pulsate_beacon";
        return _query;
      }
    };
  }

  @Override
  public void insertActiveBeacon(final PulsateActiveBeaconDBO activeBeaconDBO) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      activeBeaconInsertionAdapter.insert(activeBeaconDBO);
      // Commits the single upsert; if the adapter throws, this is skipped and endTransaction rolls
      // back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertBeacons(final List<PulsateBeaconDBO> beaconDBOList) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The adapter executes one statement per element inside this one transaction, so a failure
      // on any element rolls back the whole list; an empty list commits nothing.
      beaconInsertionAdapter.insert(beaconDBOList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAllBeacons() {
    database.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the pooled
    // statement goes back even when the delete fails.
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
  public Single<List<PulsateActiveBeaconDBO>> getAllActiveBeacons() {
    // The explicit column list fixes the cursor indexes: uid 0, id1 1, id2 2, id3 3, time_millis
    // 4, event 5.
    final String _sql = "SELECT `pulsate_active_beacon`.`uid` AS `uid`, `pulsate_active_beacon`.`id1` AS `id1`, `pulsate_active_beacon`.`id2` AS `id2`, `pulsate_active_beacon`.`id3` AS `id3`, `pulsate_active_beacon`.`time_millis` AS `time_millis`, `pulsate_active_beacon`.`event` AS `event` FROM pulsate_active_beacon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PulsateActiveBeaconDBO>>() {
      @Override
      public List<PulsateActiveBeaconDBO> call() throws Exception {
        // Runs on each subscription; the cursor is closed in finally even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Sized from the row count; no rows gives an empty list, not an error.
          final List<PulsateActiveBeaconDBO> _result = new ArrayList<PulsateActiveBeaconDBO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PulsateActiveBeaconDBO _item;
            final String _tmpId1;
            if (_cursor.isNull(1)) {
              _tmpId1 = null;
            } else {
              _tmpId1 = _cursor.getString(1);
            }
            final String _tmpId2;
            if (_cursor.isNull(2)) {
              _tmpId2 = null;
            } else {
              _tmpId2 = _cursor.getString(2);
            }
            final String _tmpId3;
            if (_cursor.isNull(3)) {
              _tmpId3 = null;
            } else {
              _tmpId3 = _cursor.getString(3);
            }
            final String _tmpEvent;
            if (_cursor.isNull(5)) {
              _tmpEvent = null;
            } else {
              _tmpEvent = _cursor.getString(5);
            }
            // The constructor takes the three ids and the event, so uid and time_millis are set on
            // the object afterwards.
            _item = new PulsateActiveBeaconDBO(_tmpId1,_tmpId2,_tmpId3,_tmpEvent);
            final String _tmpUid;
            if (_cursor.isNull(0)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(0);
            }
            _item.uid = _tmpUid;
            final Long _tmpTime_millis;
            // Cursor.getLong returns 0 for NULL, so this isNull check is what keeps a missing time
            // as null instead of 0.
            if (_cursor.isNull(4)) {
              _tmpTime_millis = null;
            } else {
              _tmpTime_millis = _cursor.getLong(4);
            }
            _item.time_millis = _tmpTime_millis;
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
  public Single<PulsateActiveBeaconDBO> getActiveBeacon(final String uid) {
    // SELECT * leaves column order to the table definition, so the Callable below looks indexes up
    // by name.
    final String _sql = "SELECT * FROM pulsate_active_beacon WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound now, when the method is called, not when the Single is subscribed; a null uid binds
    // NULL, and uid=NULL is never true in SQL, so that lookup always ends in
    // EmptyResultSetException.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Each subscription reruns the query with the same bound argument.
    return RxRoom.createSingle(new Callable<PulsateActiveBeaconDBO>() {
      @Override
      public PulsateActiveBeaconDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Each lookup throws if the column is absent from the result, before any row is read.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id1");
          final int _cursorIndexOfId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "id2");
          final int _cursorIndexOfId3 = CursorUtil.getColumnIndexOrThrow(_cursor, "id3");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time_millis");
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final PulsateActiveBeaconDBO _result;
          // Only the first row is mapped; any further rows with the same uid are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId1;
            if (_cursor.isNull(_cursorIndexOfId1)) {
              _tmpId1 = null;
            } else {
              _tmpId1 = _cursor.getString(_cursorIndexOfId1);
            }
            final String _tmpId2;
            if (_cursor.isNull(_cursorIndexOfId2)) {
              _tmpId2 = null;
            } else {
              _tmpId2 = _cursor.getString(_cursorIndexOfId2);
            }
            final String _tmpId3;
            if (_cursor.isNull(_cursorIndexOfId3)) {
              _tmpId3 = null;
            } else {
              _tmpId3 = _cursor.getString(_cursorIndexOfId3);
            }
            final String _tmpEvent;
            if (_cursor.isNull(_cursorIndexOfEvent)) {
              _tmpEvent = null;
            } else {
              _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            }
            // Mapped the same way as in getAllActiveBeacons, but through the name-based indexes.
            _result = new PulsateActiveBeaconDBO(_tmpId1,_tmpId2,_tmpId3,_tmpEvent);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _result.uid = _tmpUid;
            final Long _tmpTime_millis;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime_millis = null;
            } else {
              _tmpTime_millis = _cursor.getLong(_cursorIndexOfTime);
            }
            _result.time_millis = _tmpTime_millis;
          } else {
            _result = null;
          }
          // Turns a missing row into an error carrying the SQL text, so subscribers get onError
          // rather than a value.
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
  public Single<List<PulsateBeaconDBO>> getAllBeacons() {
    // Fixed indexes from the explicit column list: uid 0, uuid 1, major 2, minor 3.
    final String _sql = "SELECT `pulsate_beacon`.`uid` AS `uid`, `pulsate_beacon`.`uuid` AS `uuid`, `pulsate_beacon`.`major` AS `major`, `pulsate_beacon`.`minor` AS `minor` FROM pulsate_beacon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PulsateBeaconDBO>>() {
      @Override
      public List<PulsateBeaconDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<PulsateBeaconDBO> _result = new ArrayList<PulsateBeaconDBO>(_cursor.getCount());
          // Rows are appended in cursor order; the query has no ORDER BY, so that order is
          // whatever SQLite returns.
          while(_cursor.moveToNext()) {
            final PulsateBeaconDBO _item;
            final String _tmpUuid;
            if (_cursor.isNull(1)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(1);
            }
            final String _tmpMajor;
            if (_cursor.isNull(2)) {
              _tmpMajor = null;
            } else {
              _tmpMajor = _cursor.getString(2);
            }
            final String _tmpMinor;
            if (_cursor.isNull(3)) {
              _tmpMinor = null;
            } else {
              _tmpMinor = _cursor.getString(3);
            }
            // Built from uuid, major and minor; uid is assigned afterwards, since the constructor
            // does not take it.
            _item = new PulsateBeaconDBO(_tmpUuid,_tmpMajor,_tmpMinor);
            final String _tmpUid;
            if (_cursor.isNull(0)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(0);
            }
            _item.uid = _tmpUid;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is handed back only once this Callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public Single<PulsateBeaconDBO> getBeacon(final String uid) {
    // Same pattern as getActiveBeacon: uid is bound at call time and columns are found by name.
    final String _sql = "SELECT * FROM pulsate_beacon WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    return RxRoom.createSingle(new Callable<PulsateBeaconDBO>() {
      @Override
      public PulsateBeaconDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "major");
          final int _cursorIndexOfMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "minor");
          final PulsateBeaconDBO _result;
          // A missing row falls through to null and then to EmptyResultSetException below; with
          // several matches, the first row wins.
          if(_cursor.moveToFirst()) {
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpMajor;
            if (_cursor.isNull(_cursorIndexOfMajor)) {
              _tmpMajor = null;
            } else {
              _tmpMajor = _cursor.getString(_cursorIndexOfMajor);
            }
            final String _tmpMinor;
            if (_cursor.isNull(_cursorIndexOfMinor)) {
              _tmpMinor = null;
            } else {
              _tmpMinor = _cursor.getString(_cursorIndexOfMinor);
            }
            _result = new PulsateBeaconDBO(_tmpUuid,_tmpMajor,_tmpMinor);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _result.uid = _tmpUid;
          } else {
            _result = null;
          }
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

  // Empty because every column maps directly to a SQLite type and these entities need no type
  // converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
