/*
 * Implements the location DAO on a RoomDatabase for two tables. Rows in pulsate_last_location hold
 * a string uid with a latitude/longitude pair. Rows in pulsate_location_history add accuracy and a
 * timestamp under a numeric uid. Each insert runs one INSERT OR REPLACE through an insertion
 * adapter inside its own transaction. Queries bind their arguments at once and return cold
 * Singles. The single-row read fails with EmptyResultSetException when no row matches, while the
 * history read returns every row and yields an empty list for an empty table.
 */
package com.obvora.internal.data.room.location;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO;
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PulsateLocationDao_Impl implements PulsateLocationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PulsateLastLocationDBO> __insertionAdapterOfPulsateLastLocationDBO;

  private final EntityInsertionAdapter<PulsateLocationHistoryDBO> __insertionAdapterOfPulsateLocationHistoryDBO;

  public PulsateLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Writes uid as text and the two coordinates as REAL; each null boxed field is bound as NULL.
    this.__insertionAdapterOfPulsateLastLocationDBO = new EntityInsertionAdapter<PulsateLastLocationDBO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_last_location` (`uid`,`latitude`,`longitude`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateLastLocationDBO value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        if (value.latitude == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.longitude);
        }
      }
    };
    // History rows bind uid and timeMillis as integers and latitude, longitude and accuracy as
    // REAL, in the column order of the statement below.
    this.__insertionAdapterOfPulsateLocationHistoryDBO = new EntityInsertionAdapter<PulsateLocationHistoryDBO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_location_history` (`uid`,`latitude`,`longitude`,`accuracy`,`timeMillis`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateLocationHistoryDBO value) {
        // A null uid is bound as NULL; passing a null Long to bindLong would unbox it and throw a
        // NullPointerException.
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.uid);
        }
        if (value.latitude == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.longitude);
        }
        if (value.accuracy == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.accuracy);
        }
        if (value.timeMillis == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.timeMillis);
        }
      }
    };
  }

  // If the adapter throws, setTransactionSuccessful is skipped, so endTransaction rolls the write
  // back.
  @Override
  public void insertLastLocation(final PulsateLastLocationDBO latestLocationDBO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateLastLocationDBO.insert(latestLocationDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLocationHistory(final PulsateLocationHistoryDBO locationHistoryDBO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateLocationHistoryDBO.insert(locationHistoryDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<PulsateLastLocationDBO> getLastLocation(final String uid) {
    final String _sql = "SELECT * FROM pulsate_last_location WHERE uid=?";
    // One argument slot for uid. The statement goes back to the pool only in finalize, so a
    // re-subscription reuses the bound uid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    return RxRoom.createSingle(new Callable<PulsateLastLocationDBO>() {
      @Override
      public PulsateLastLocationDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final PulsateLastLocationDBO _result;
          // Only the first matching row is mapped.
          if(_cursor.moveToFirst()) {
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            // The constructor takes only the coordinates, so uid is assigned to the mutable field
            // afterwards from its own column.
            _result = new PulsateLastLocationDBO(_tmpLatitude,_tmpLongitude);
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _result.uid = null;
            } else {
              _result.uid = _cursor.getString(_cursorIndexOfUid);
            }
          } else {
            _result = null;
          }
          // When no row has the uid, the Single ends with an error rather than a null value.
          if(_result == null) {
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
  public Single<List<PulsateLocationHistoryDBO>> getAllLocationHistory() {
    // The columns are selected explicitly in the order uid, latitude, longitude, accuracy,
    // timeMillis. This lets the loop below read them by fixed positions 0 to 4 instead of looking
    // them up by name.
    final String _sql = "SELECT `pulsate_location_history`.`uid` AS `uid`, `pulsate_location_history`.`latitude` AS `latitude`, `pulsate_location_history`.`longitude` AS `longitude`, `pulsate_location_history`.`accuracy` AS `accuracy`, `pulsate_location_history`.`timeMillis` AS `timeMillis` FROM pulsate_location_history";
    // No arguments are bound, so every subscription returns the whole table in SQLite's row order;
    // the query has no ORDER BY.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PulsateLocationHistoryDBO>>() {
      @Override
      public List<PulsateLocationHistoryDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count so it is allocated once; an empty table gives an
          // empty list, not an error.
          final List<PulsateLocationHistoryDBO> _result = new ArrayList<PulsateLocationHistoryDBO>(_cursor.getCount());
          // The cursor starts before the first row, so each iteration maps exactly one row.
          while(_cursor.moveToNext()) {
            final PulsateLocationHistoryDBO _item;
            final Double _tmpLatitude;
            if (_cursor.isNull(1)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(1);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(2)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(2);
            }
            // Accuracy is read with getFloat, so the stored REAL value is narrowed to float
            // precision.
            final Float _tmpAccuracy;
            if (_cursor.isNull(3)) {
              _tmpAccuracy = null;
            } else {
              _tmpAccuracy = _cursor.getFloat(3);
            }
            final Long _tmpTimeMillis;
            if (_cursor.isNull(4)) {
              _tmpTimeMillis = null;
            } else {
              _tmpTimeMillis = _cursor.getLong(4);
            }
            _item = new PulsateLocationHistoryDBO(_tmpLatitude,_tmpLongitude,_tmpAccuracy,_tmpTimeMillis);
            // uid is set after construction, as with the last location, but here it is a Long read
            // from column 0.
            if (_cursor.isNull(0)) {
              _item.uid = null;
            } else {
              _item.uid = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed; every field maps directly to a text, integer or real column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
