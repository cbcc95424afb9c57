/*
 * Implements PulsatePolygonDao on a Room database, using the pulsate_polygon_geofence table with
 * its uid and polygonJSON columns. The two writes run synchronously on the calling thread, each
 * inside its own transaction. The read is deferred: the returned Single runs its query only when
 * subscribed, yields the first row at most, and fails with EmptyResultSetException when the table
 * is empty.
 */
package com.obvora.internal.data.room.polygon;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.polygon.models.PulsatePolygonGeofenceDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PulsatePolygonDao_Impl implements PulsatePolygonDao {
  private final RoomDatabase __db;

  // Reusable insert helper. Because of its OR REPLACE clause, a row that conflicts with an
  // existing one on a key replaces it instead of raising an error.
  private final EntityInsertionAdapter<PulsatePolygonGeofenceDBO> __insertionAdapterOfPulsatePolygonGeofenceDBO;

  // A single prepared delete statement shared across calls. Each use must acquire it and then
  // release it when done.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPolygonGeofences;

  public PulsatePolygonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPulsatePolygonGeofenceDBO = new EntityInsertionAdapter<PulsatePolygonGeofenceDBO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_polygon_geofence` (`uid`,`polygonJSON`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsatePolygonGeofenceDBO value) {
        // Parameter indexes are 1-based and follow the column order in the INSERT. A null uid is
        // bound as SQL NULL.
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.uid);
        }
        if (value.polygonJSON == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.polygonJSON);
        }
      }
    };
    this.__preparedStmtOfDeleteAllPolygonGeofences = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pulsate_polygon_geofence";
        return _query;
      }
    };
  }


  @Override
  public void insertPolygonGeofences(final PulsatePolygonGeofenceDBO pulsatePolygonGeofenceDBOList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsatePolygonGeofenceDBO.insert(pulsatePolygonGeofenceDBOList);
      // Marking success before endTransaction makes the insert commit. If insert throws, this line
      // is skipped and endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllPolygonGeofences() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPolygonGeofences.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released in finally, after the transaction ends, so it returns for reuse
      // even when the delete throws.
      __preparedStmtOfDeleteAllPolygonGeofences.release(_stmt);
    }
  }

  @Override
  public Single<PulsatePolygonGeofenceDBO> getAllPolygonGeofences() {
    final String _sql = "SELECT `pulsate_polygon_geofence`.`uid` AS `uid`, `pulsate_polygon_geofence`.`polygonJSON` AS `polygonJSON` FROM pulsate_polygon_geofence";
    // The query takes zero bind arguments. The statement is released only when the callable is
    // finalized, not after each run, so the Single can be subscribed more than once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<PulsatePolygonGeofenceDBO>() {
      @Override
      public PulsatePolygonGeofenceDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            PulsatePolygonGeofenceDBO _result = null;
            // Only the first row is read and any further rows are ignored. Cursor index 0 holds
            // uid and index 1 holds polygonJSON, matching the order of the SELECT list.
            if (_cursor.moveToFirst()) {
              final String _tmpPolygonJSON;
              if (_cursor.isNull(1)) {
                _tmpPolygonJSON = null;
              } else {
                _tmpPolygonJSON = _cursor.getString(1);
              }
              _result = new PulsatePolygonGeofenceDBO(_tmpPolygonJSON);
              if (_cursor.isNull(0)) {
                _result.uid = null;
              } else {
                _result.uid = _cursor.getLong(0);
              }
            }
            if (_result != null) {
              return _result;
            } else {
              // An empty table reaches subscribers as an onError rather than as a null value.
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
            }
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
