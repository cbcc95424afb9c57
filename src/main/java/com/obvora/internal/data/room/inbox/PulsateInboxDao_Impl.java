/*
 * Implements the inbox DAO on a RoomDatabase. Two insertion adapters turn each entity into an
 * INSERT OR REPLACE statement, and each insert runs in its own transaction. Each query binds its
 * arguments up front and returns a Single whose callable runs the SQL when subscribed. A read maps
 * the first cursor row into a new entity and turns a missing row into an EmptyResultSetException,
 * so callers see absence as a Single error rather than a null value. The database passed to the
 * constructor is shared by every adapter and query.
 */
package com.obvora.internal.data.room.inbox;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.inbox.models.PulsateInboxDBO;
import com.obvora.internal.data.room.inbox.models.PulsateMessagesDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PulsateInboxDao_Impl implements PulsateInboxDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PulsateInboxDBO> __insertionAdapterOfPulsateInboxDBO;

  private final EntityInsertionAdapter<PulsateMessagesDBO> __insertionAdapterOfPulsateMessagesDBO;

  public PulsateInboxDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter builds its statement from createQuery and calls bind for each entity; bind
    // positions 1 and 2 follow the column order in that statement.
    this.__insertionAdapterOfPulsateInboxDBO = new EntityInsertionAdapter<PulsateInboxDBO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_inbox` (`alias`,`inboxJSON`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateInboxDBO value) {
        // Null fields are bound as SQL NULL instead of being passed to bindString.
        if (value.alias == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.alias);
        }
        if (value.inboxJSON == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.inboxJSON);
        }
      }
    };
    this.__insertionAdapterOfPulsateMessagesDBO = new EntityInsertionAdapter<PulsateMessagesDBO>(__db) {
      @Override
      public String createQuery() {
        // The (guid, alias) pair identifies a row. Inserting ("g1", "a1", json1) and then ("g1",
        // "a1", json2) leaves one row holding json2, while ("g1", "a2", ...) adds a second row.
        return "INSERT OR REPLACE INTO `pulsate_messages` (`guid`,`alias`,`messagesJSON`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateMessagesDBO value) {
        if (value.guid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.guid);
        }
        if (value.alias == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.alias);
        }
        if (value.messagesJSON == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.messagesJSON);
        }
      }
    };
  }

  @Override
  public void insertInbox(final PulsateInboxDBO pulsateInboxDBO) {
    // Checks that the call is not made from inside a suspending transaction before it opens a
    // blocking one on this thread.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateInboxDBO.insert(pulsateInboxDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMessages(final PulsateMessagesDBO pulsateMessagesDBO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateMessagesDBO.insert(pulsateMessagesDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<PulsateInboxDBO> getInboxForAlias(final String alias) {
    final String _sql = "SELECT * FROM pulsate_inbox WHERE alias=?";
    // Takes a pooled statement with one argument slot. It is returned in finalize below rather
    // than after each run, so the returned Single can be subscribed more than once with the same
    // bound alias.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null alias binds NULL, and alias=NULL is never true in SQL, so the query finds no row and
    // the Single fails.
    if (alias == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alias);
    }
    // Nothing touches the database until the Single is subscribed, and each subscription runs call
    // once.
    return RxRoom.createSingle(new Callable<PulsateInboxDBO>() {
      @Override
      public PulsateInboxDBO call() throws Exception {
        // Here false means the cursor is not copied, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the mapping does not depend on the column order that
          // SELECT * produces; a missing column throws.
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfInboxJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "inboxJSON");
          final PulsateInboxDBO _result;
          // Only the first row is read; alias is the table key, so at most one row can match.
          if(_cursor.moveToFirst()) {
            final String _tmpAlias;
            if (_cursor.isNull(_cursorIndexOfAlias)) {
              _tmpAlias = null;
            } else {
              _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            }
            final String _tmpInboxJSON;
            if (_cursor.isNull(_cursorIndexOfInboxJSON)) {
              _tmpInboxJSON = null;
            } else {
              _tmpInboxJSON = _cursor.getString(_cursorIndexOfInboxJSON);
            }
            _result = new PulsateInboxDBO(_tmpAlias,_tmpInboxJSON);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an absent row becomes an error, and the message carries
          // the SQL text.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement once the callable is garbage collected, when no further
      // subscription can reuse its bound arguments.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<PulsateMessagesDBO> getMessages(final String guid, final String alias) {
    final String _sql = "SELECT * FROM pulsate_messages WHERE guid=? AND alias=?";
    // Two slots, bound guid first and then alias, to match the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    if (alias == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alias);
    }
    return RxRoom.createSingle(new Callable<PulsateMessagesDBO>() {
      @Override
      public PulsateMessagesDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfMessagesJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "messagesJSON");
          final PulsateMessagesDBO _result;
          // Both key columns are bound, so at most one row can match and only the first is read.
          if(_cursor.moveToFirst()) {
            final String _tmpGuid;
            if (_cursor.isNull(_cursorIndexOfGuid)) {
              _tmpGuid = null;
            } else {
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            }
            final String _tmpAlias;
            if (_cursor.isNull(_cursorIndexOfAlias)) {
              _tmpAlias = null;
            } else {
              _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            }
            final String _tmpMessagesJSON;
            if (_cursor.isNull(_cursorIndexOfMessagesJSON)) {
              _tmpMessagesJSON = null;
            } else {
              _tmpMessagesJSON = _cursor.getString(_cursorIndexOfMessagesJSON);
            }
            _result = new PulsateMessagesDBO(_tmpGuid,_tmpAlias,_tmpMessagesJSON);
          } else {
            _result = null;
          }
          // As in getInboxForAlias, a missing (guid, alias) row, or a null argument, ends the
          // Single with EmptyResultSetException.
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

  // No type converters are needed, since every column is a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
