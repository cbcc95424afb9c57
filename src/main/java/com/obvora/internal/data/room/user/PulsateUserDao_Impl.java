/*
 * Persists the current user, the per-alias profile and settings, recorded user actions and pending
 * user updates in four SQLite tables. The constructor builds four INSERT OR REPLACE adapters and
 * two shared DELETE statements once, and the write methods reuse them inside per-call
 * transactions. The two user-action reads share createUserActionListSingle. It maps each row and
 * turns the stored occurredAtList text back into a list through PulsateAppDatabaseConverters.
 * getStringOrNull and getBoolean look columns up by name for the other mappers. updateUserData
 * instead runs a caller-built SupportSQLiteQuery and returns an int taken from the first column of
 * its first result row.
 */
package com.obvora.internal.data.room.user;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.PulsateAppDatabaseConverters;
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO;
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO over pulsate_current_user, pulsate_user_data, pulsate_user_action and pulsate_user_update.
 * Writes block the calling thread and run in their own transactions. Reads return RxJava Singles
 * that query on subscription; single-row reads fail with EmptyResultSetException when nothing
 * matches.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PulsateUserDao_Impl implements PulsateUserDao {
  // Every adapter, shared statement and query in this class runs against this database.
  private final RoomDatabase __db;

  // Each adapter holds its INSERT text and a bind method. It is created once and reused by the
  // matching insert method.
  private final EntityInsertionAdapter<PulsateCurrentUserDBO> __insertionAdapterOfPulsateCurrentUserDBO;

  private final EntityInsertionAdapter<PulsateUserDataDBO> __insertionAdapterOfPulsateUserDataDBO;

  private final EntityInsertionAdapter<PulsateUserActionDBO> __insertionAdapterOfPulsateUserActionDBO;

  private final EntityInsertionAdapter<PulsateUserUpdateDBO> __insertionAdapterOfPulsateUserUpdateDBO;

  // Each DELETE is compiled once. It is borrowed with acquire and given back with release around
  // every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUserActions;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUserUpdates;

  public PulsateUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // uid is numeric and bound with bindLong; alias is text.
    this.__insertionAdapterOfPulsateCurrentUserDBO = new EntityInsertionAdapter<PulsateCurrentUserDBO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_current_user` (`uid`,`alias`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateCurrentUserDBO value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.uid);
        }
        if (value.alias == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.alias);
        }
      }
    };
    this.__insertionAdapterOfPulsateUserDataDBO = new EntityInsertionAdapter<PulsateUserDataDBO>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes 1..16 below; change both together.
        return "INSERT OR REPLACE INTO `pulsate_user_data` (`alias`,`firstName`,`lastName`,`email`,`phoneNumber`,`avatar`,`gender`,`age`,`privacy`,`isAuthorized`,`isLocationEnabled`,`isGeofenceEnabled`,`isBeaconEnabled`,`sendLocationWithBeacons`,`isInAppEnabled`,`isPushEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // The first eight columns are text and are bound in a loop. The booleans follow at fixed
      // indexes 9 to 16.
      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateUserDataDBO value) {
        // This array order must match the first eight names in the column list. For example,
        // _texts[7] is age and binds at index 8.
        final String[] _texts = {value.alias, value.firstName, value.lastName, value.email,
            value.phoneNumber, value.avatar, value.gender, value.age};
        for (int _i = 0; _i < _texts.length; _i++) {
          if (_texts[_i] == null) {
            // A null text field is stored as SQL NULL, and getStringOrNull reads it back as null.
            stmt.bindNull(_i + 1);
          } else {
            stmt.bindString(_i + 1, _texts[_i]);
          }
        }
        // Booleans are stored as 1/0.
        stmt.bindLong(9, value.privacy ? 1 : 0);
        stmt.bindLong(10, value.isAuthorized ? 1 : 0);
        stmt.bindLong(11, value.isLocationEnabled ? 1 : 0);
        stmt.bindLong(12, value.isGeofenceEnabled ? 1 : 0);
        stmt.bindLong(13, value.isBeaconEnabled ? 1 : 0);
        stmt.bindLong(14, value.sendLocationWithBeacons ? 1 : 0);
        stmt.bindLong(15, value.isInAppEnabled ? 1 : 0);
        stmt.bindLong(16, value.isPushEnabled ? 1 : 0);
      }
    };
    this.__insertionAdapterOfPulsateUserActionDBO = new EntityInsertionAdapter<PulsateUserActionDBO>(__db) {
      @Override
      public String createQuery() {
        // A null uid makes SQLite assign a new one; a stored uid replaces that row.
        return "INSERT OR REPLACE INTO `pulsate_user_action` (`uid`,`guid`,`action`,`type`,`occurredAtList`) VALUES (?,?,?,?,?)";
      }

      // Binds uid, guid, action and type, then the occurredAtList list converted to text.
      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateUserActionDBO value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.uid);
        }
        if (value.guid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.guid);
        }
        if (value.action == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.action);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
        // The list is stored as JSON text.
        final String _tmp = PulsateAppDatabaseConverters.fromArrayList(value.occurredAtList);
        // A null from the converter is stored as SQL NULL.
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__insertionAdapterOfPulsateUserUpdateDBO = new EntityInsertionAdapter<PulsateUserUpdateDBO>(__db) {
      @Override
      public String createQuery() {
        // key is the primary key, so a newer update of the same key replaces the pending one.
        return "INSERT OR REPLACE INTO `pulsate_user_update` (`key`,`type`,`value`,`valueType`,`occuredAt`) VALUES (?,?,?,?,?)";
      }

      // Binds key, type, value and valueType as text and occuredAt as a number, in the column
      // order of the query.
      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateUserUpdateDBO value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        if (value.value == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.value);
        }
        if (value.valueType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.valueType);
        }
        // occuredAt is a Long. When it is null, NULL is stored, and getUserUpdates reads it back
        // as null.
        if (value.occuredAt == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.occuredAt);
        }
      }
    };
    // Empties pulsate_user_action. pending updates are cleared separately by deleteAllUserUpdates.
    this.__preparedStmtOfDeleteAllUserActions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pulsate_user_action";
        return _query;
      }
    };
    // Empties pulsate_user_update and leaves recorded user actions in place.
    this.__preparedStmtOfDeleteAllUserUpdates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pulsate_user_update";
        return _query;
      }
    };
  }

  @Override
  public void insertCurrentUser(final PulsateCurrentUserDBO currentUserDBO) {
    // A blocking write that must not be called from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A clash on a unique column replaces the stored current-user row.
      __insertionAdapterOfPulsateCurrentUserDBO.insert(currentUserDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUserData(final PulsateUserDataDBO userDataDBO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // On a replace, all sixteen columns are rewritten from this object, so an unset text field
      // overwrites a stored value with NULL.
      __insertionAdapterOfPulsateUserDataDBO.insert(userDataDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUserAction(final PulsateUserActionDBO userActionDBO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole action row is replaced on a clash. That includes its occurredAtList, so a caller
      // must pass the full list rather than only new entries.
      __insertionAdapterOfPulsateUserActionDBO.insert(userActionDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUserUpdate(final PulsateUserUpdateDBO userUpdateDBO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateUserUpdateDBO.insert(userUpdateDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllUserActions() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts. It is released after endTransaction
    // in the finally block, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUserActions.acquire();
    __db.beginTransaction();
    try {
      // Every row is removed, and the transaction commits even when the table was already empty.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUserActions.release(_stmt);
    }
  }

  @Override
  public void deleteAllUserUpdates() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUserUpdates.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUserUpdates.release(_stmt);
    }
  }

  @Override
  public Single<PulsateCurrentUserDBO> getCurrentUser() {
    // There is no WHERE clause, so the result is whichever row the cursor returns first.
    final String _sql = "SELECT * FROM pulsate_current_user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<PulsateCurrentUserDBO>() {
      @Override
      public PulsateCurrentUserDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final PulsateCurrentUserDBO _result;
          if(_cursor.moveToFirst()) {
            // Built with the no-argument constructor, then each field is set from its column.
            _result = new PulsateCurrentUserDBO();
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _result.uid = null;
            } else {
              _result.uid = _cursor.getLong(_cursorIndexOfUid);
            }
            if (_cursor.isNull(_cursorIndexOfAlias)) {
              _result.alias = null;
            } else {
              _result.alias = _cursor.getString(_cursorIndexOfAlias);
            }
          } else {
            _result = null;
          }
          // An empty table makes the Single fail; PulsateUserRepo relies on this to insert a
          // default user.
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
  public Single<PulsateUserDataDBO> getUserDataForAlias(final String alias) {
    final String _sql = "SELECT * FROM pulsate_user_data WHERE alias=?";
    // Borrows a pooled query with one argument slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null alias binds NULL. alias=NULL never matches in SQL, so the Single fails with
    // EmptyResultSetException.
    if (alias == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alias);
    }
    return RxRoom.createSingle(new Callable<PulsateUserDataDBO>() {
      @Override
      public PulsateUserDataDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final PulsateUserDataDBO _result;
          if(_cursor.moveToFirst()) {
            // alias is passed to the constructor, and every other field is assigned afterwards by
            // column name.
            _result = new PulsateUserDataDBO(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "alias")));
            _result.firstName = getStringOrNull(_cursor, "firstName");
            _result.lastName = getStringOrNull(_cursor, "lastName");
            _result.email = getStringOrNull(_cursor, "email");
            _result.phoneNumber = getStringOrNull(_cursor, "phoneNumber");
            _result.avatar = getStringOrNull(_cursor, "avatar");
            _result.gender = getStringOrNull(_cursor, "gender");
            _result.age = getStringOrNull(_cursor, "age");
            // Any nonzero integer reads as true, matching the 1/0 written by bind.
            _result.privacy = getBoolean(_cursor, "privacy");
            _result.isAuthorized = getBoolean(_cursor, "isAuthorized");
            _result.isLocationEnabled = getBoolean(_cursor, "isLocationEnabled");
            _result.isGeofenceEnabled = getBoolean(_cursor, "isGeofenceEnabled");
            _result.isBeaconEnabled = getBoolean(_cursor, "isBeaconEnabled");
            _result.sendLocationWithBeacons = getBoolean(_cursor, "sendLocationWithBeacons");
            _result.isInAppEnabled = getBoolean(_cursor, "isInAppEnabled");
            _result.isPushEnabled = getBoolean(_cursor, "isPushEnabled");
          } else {
            _result = null;
          }
          // A missing row makes the Single fail; PulsateUserRepo then inserts defaults for the
          // alias.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage collected, because every
      // subscription reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PulsateUserActionDBO>> getUserAction(final String guid, final String action,
      final String type) {
    // Bound in the order the repo passes them: guid, action, type.
    final String _sql = "SELECT * FROM pulsate_user_action WHERE guid=? AND action=? AND type=?";
    // Three argument slots, one per placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    final String[] _args = {guid, action, type};
    // Binds at index _i + 1, so guid goes to 1, action to 2 and type to 3. A null argument binds
    // NULL, which matches no row, and the result is an empty list.
    for (int _i = 0; _i < _args.length; _i++) {
      if (_args[_i] == null) {
        _statement.bindNull(_i + 1);
      } else {
        _statement.bindString(_i + 1, _args[_i]);
      }
    }
    // The shared mapper takes over the statement and releases it in its finalize.
    return createUserActionListSingle(_statement);
  }

  @Override
  public Single<List<PulsateUserActionDBO>> getUserActions() {
    final String _sql = "SELECT * FROM pulsate_user_action";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // With no WHERE clause, every stored action is returned.
    return createUserActionListSingle(_statement);
  }

  // Maps every row of either action query into a PulsateUserActionDBO. Both SELECT * queries yield
  // the same columns, so one mapper serves both.
  private Single<List<PulsateUserActionDBO>> createUserActionListSingle(final RoomSQLiteQuery _statement) {
    return RxRoom.createSingle(new Callable<List<PulsateUserActionDBO>>() {
      @Override
      public List<PulsateUserActionDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These two indexes are found once, before the loop. guid, action and type are looked up
          // by name on every row through getStringOrNull.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfOccurredAtList = CursorUtil.getColumnIndexOrThrow(_cursor, "occurredAtList");
          // No matches give an empty list, never an error.
          final List<PulsateUserActionDBO> _result = new ArrayList<PulsateUserActionDBO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PulsateUserActionDBO _item = new PulsateUserActionDBO();
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item.uid = null;
            } else {
              _item.uid = _cursor.getLong(_cursorIndexOfUid);
            }
            _item.guid = getStringOrNull(_cursor, "guid");
            _item.action = getStringOrNull(_cursor, "action");
            _item.type = getStringOrNull(_cursor, "type");
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfOccurredAtList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfOccurredAtList);
            }
            // Turns the stored text back into the list. A NULL column passes null to fromString.
            _item.occurredAtList = PulsateAppDatabaseConverters.fromString(_tmp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the statement that getUserAction or getUserActions passed in.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PulsateUserUpdateDBO>> getUserUpdates() {
    // Returns every pending update, and an empty table gives an empty list.
    final String _sql = "SELECT * FROM pulsate_user_update";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PulsateUserUpdateDBO>>() {
      @Override
      public List<PulsateUserUpdateDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOccuredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "occuredAt");
          final List<PulsateUserUpdateDBO> _result = new ArrayList<PulsateUserUpdateDBO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _tmpOccuredAt;
            if (_cursor.isNull(_cursorIndexOfOccuredAt)) {
              _tmpOccuredAt = null;
            } else {
              _tmpOccuredAt = _cursor.getLong(_cursorIndexOfOccuredAt);
            }
            // Constructor argument order is key, type, value, valueType, occuredAt.
            _result.add(new PulsateUserUpdateDBO(getStringOrNull(_cursor, "key"),
                getStringOrNull(_cursor, "type"), getStringOrNull(_cursor, "value"),
                getStringOrNull(_cursor, "valueType"), _tmpOccuredAt));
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

  // Runs whatever query the caller built, so its SQL and bound arguments are entirely the caller's
  // responsibility.
  @Override
  public int updateUserData(final SupportSQLiteQuery query) {
    // No transaction here: the raw statement runs on its own when the cursor is stepped.
    __db.assertNotSuspendingTransaction();
    // Passing the query to DBUtil.query executes it, and the cursor holds any rows it yields.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // Returns the first column of the first result row, or 0 when the statement yields no rows.
      if (_cursor.moveToFirst()) {
        // Reads only column 0 of the first row; any further rows or columns are ignored.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closed in finally, so the cursor is freed even when reading it throws.
      _cursor.close();
    }
  }

  // Finds the column index on every call. CursorUtil.getColumnIndexOrThrow throws
  // IllegalArgumentException when the column is missing. A NULL value comes back as null rather
  // than an empty string.
  private static String getStringOrNull(Cursor _cursor, String _column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, _column);
    return _cursor.isNull(_index) ? null : _cursor.getString(_index);
  }

  // Turns the stored integer into a boolean: 1 gives true, 0 gives false.
  private static boolean getBoolean(Cursor _cursor, String _column) {
    return _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, _column)) != 0;
  }

  /**
   * The occurredAtList converter is static and called directly, so no converter instances are
   * required.
   */
  public static List<Class<?>> getRequiredConverters() {
    // Returns a new empty list each time.
    return Collections.emptyList();
  }
}
