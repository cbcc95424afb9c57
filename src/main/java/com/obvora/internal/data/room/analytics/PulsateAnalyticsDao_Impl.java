/*
 * Implements the screen-record DAO on a RoomDatabase. Writes go through an insertion adapter and a
 * shared delete statement, each inside its own transaction on the calling thread. Reads are
 * deferred into a Single whose Callable runs the query on subscription and maps each row into a
 * PulsateScreenRecordDBO. The constructor builds the adapter and the statement once, and every
 * later call reuses them.
 */
package com.obvora.internal.data.room.analytics;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.analytics.models.PulsateScreenRecordDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PulsateAnalyticsDao_Impl implements PulsateAnalyticsDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<PulsateScreenRecordDBO> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public PulsateAnalyticsDao_Impl(RoomDatabase database) {
    this.database = database;
    // Binds a record's five fields in column order, and any null field becomes SQL NULL, so a null
    // uid lets SQLite assign a new key instead of replacing a row.
    this.insertionAdapter = new EntityInsertionAdapter<PulsateScreenRecordDBO>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_screen_record` (`uid`,`name`,`startAt`,`endAt`,`timeSpent`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateScreenRecordDBO value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.uid);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.startAt == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.startAt);
        }
        if (value.endAt == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.endAt);
        }
        if (value.timeSpent == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.timeSpent);
        }
      }
    };
    // One DELETE statement reused across calls; acquire and release must be paired so it can be
    // handed out again.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pulsate_screen_record";
        return _query;
      }
    };
  }

  @Override
  public void insertScreenRecord(final PulsateScreenRecordDBO pulsateScreenRecordDBO) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(pulsateScreenRecordDBO);
      // Without this mark, endTransaction in finally rolls the insert back, which is what happens
      // when insert throws.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAllScreenRecords() {
    database.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released after it ends, in finally, so it
    // goes back to the pool even if the delete throws.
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
  public Single<List<PulsateScreenRecordDBO>> getAllScreenRecords() {
    // Columns are listed explicitly so the cursor indexes below are fixed: uid 0, name 1, startAt
    // 2, endAt 3, timeSpent 4.
    final String _sql = "SELECT `pulsate_screen_record`.`uid` AS `uid`, `pulsate_screen_record`.`name` AS `name`, `pulsate_screen_record`.`startAt` AS `startAt`, `pulsate_screen_record`.`endAt` AS `endAt`, `pulsate_screen_record`.`timeSpent` AS `timeSpent` FROM pulsate_screen_record";
    // Acquired once per call of this method, so every subscription to the returned Single runs
    // this same query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PulsateScreenRecordDBO>>() {
      @Override
      public List<PulsateScreenRecordDBO> call() throws Exception {
        // Runs each time the Single is subscribed; nothing is cached between subscriptions.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Presized to the row count; an empty table yields an empty list, not an error.
          final List<PulsateScreenRecordDBO> _result = new ArrayList<PulsateScreenRecordDBO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PulsateScreenRecordDBO _item;
            final String _tmpName;
            if (_cursor.isNull(1)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(1);
            }
            final Long _tmpStartAt;
            if (_cursor.isNull(2)) {
              _tmpStartAt = null;
            } else {
              _tmpStartAt = _cursor.getLong(2);
            }
            final Long _tmpEndAt;
            if (_cursor.isNull(3)) {
              _tmpEndAt = null;
            } else {
              _tmpEndAt = _cursor.getLong(3);
            }
            final Double _tmpTimeSpent;
            if (_cursor.isNull(4)) {
              _tmpTimeSpent = null;
            } else {
              _tmpTimeSpent = _cursor.getDouble(4);
            }
            // The constructor takes no uid, so the key is read and assigned afterwards.
            _item = new PulsateScreenRecordDBO(_tmpName,_tmpStartAt,_tmpEndAt,_tmpTimeSpent);
            final Long _tmpUid;
            if (_cursor.isNull(0)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getLong(0);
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
        _statement.release();
      }
    });
  }

  // Empty because every field maps to a plain SQLite type and needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
