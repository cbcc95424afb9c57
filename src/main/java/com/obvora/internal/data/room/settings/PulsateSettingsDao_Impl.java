/*
 * Concrete settings DAO over a RoomDatabase. The constructor builds three statement adapters, one
 * for each insert or delete method, and each binds entity fields to positional ? parameters. Those
 * writes run inside a transaction that is marked successful only after the statement runs, so an
 * exception leaves it uncommitted when endTransaction runs. getSettings wraps its SELECT in a
 * Callable handed to RxRoom and maps the first cursor row into a new entity field by field.
 * updateSettings runs a caller-supplied query directly on the calling thread, with no transaction
 * of its own.
 */
package com.obvora.internal.data.room.settings;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PulsateSettingsDao_Impl implements PulsateSettingsDao {
  /**
   * Shared by every method, and each adapter is created against it, so all statements run on the
   * same database.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole settings row. Parameter positions follow the column list in createQuery.
   */
  private final EntityInsertionAdapter<PulsateSettingsDBO> __insertionAdapterOfPulsateSettingsDBO;

  private final EntityInsertionAdapter<PulsateBlacklistDBO> __insertionAdapterOfPulsateBlacklistDBO;

  /**
   * Deletes one blacklist row, matched by its token.
   */
  private final EntityDeletionOrUpdateAdapter<PulsateBlacklistDBO> __deletionAdapterOfPulsateBlacklistDBO;

  public PulsateSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPulsateSettingsDBO = new EntityInsertionAdapter<PulsateSettingsDBO>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes parameter indexes 1 to 16 in bind, so a new column needs
        // both lists changed together. OR REPLACE means a row with an existing uid is removed and
        // written again in full, not merged.
        return "INSERT OR REPLACE INTO `pulsate_settings` (`uid`,`guid`,`fcmToken`,`appId`,`apiKey`,`sessionStart`,`lastSessionStartMillis`,`inAppDuration`,`isNewThreadBtnEnabled`,`useInitialsForUserAvatar`,`isInboxRightBtnEnabled`,`isForegroundServiceEnabled`,`isMicrofencingEnabled`,`serverUrl`,`isFirstLocationPermissionAsk`,`isTestMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateSettingsDBO value) {
        // Wrapper fields bind NULL when absent, because passing a null Long to bindLong would
        // unbox it and throw.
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
        if (value.fcmToken == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fcmToken);
        }
        if (value.appId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.appId);
        }
        if (value.apiKey == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.apiKey);
        }
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 or 0. getSettings reverses this
        // with != 0.
        _tmp = value.sessionStart ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.lastSessionStartMillis == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.lastSessionStartMillis);
        }
        // Bound with no null check, unlike the nullable wrapper fields around it.
        stmt.bindLong(8, value.inAppDuration);
        final int _tmp_1;
        _tmp_1 = value.isNewThreadBtnEnabled ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.useInitialsForUserAvatar ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isInboxRightBtnEnabled ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isForegroundServiceEnabled ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isMicrofencingEnabled ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        if (value.serverUrl == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.serverUrl);
        }
        final int _tmp_6;
        _tmp_6 = value.isFirstLocationPermissionAsk ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isTestMode ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
      }
    };
    this.__insertionAdapterOfPulsateBlacklistDBO = new EntityInsertionAdapter<PulsateBlacklistDBO>(__db) {
      @Override
      public String createQuery() {
        // apiAccessToken is both the only value and the key, so inserting the same token twice
        // replaces its row instead of adding a second one.
        return "INSERT OR REPLACE INTO `pulsate_blacklist` (`apiAccessToken`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateBlacklistDBO value) {
        if (value.apiAccessToken == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.apiAccessToken);
        }
      }
    };
    this.__deletionAdapterOfPulsateBlacklistDBO = new EntityDeletionOrUpdateAdapter<PulsateBlacklistDBO>(__db) {
      @Override
      public String createQuery() {
        // Any PulsateBlacklistDBO carrying the token removes its row. A token that is not stored
        // deletes nothing and raises no error.
        return "DELETE FROM `pulsate_blacklist` WHERE `apiAccessToken` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateBlacklistDBO value) {
        if (value.apiAccessToken == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.apiAccessToken);
        }
      }
    };
  }

  @Override
  public void insertSettings(final PulsateSettingsDBO pulsateSettingsDBO) {
    // Guards against running this blocking write inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateSettingsDBO.insert(pulsateSettingsDBO);
      // Marking success is what lets endTransaction commit. If insert throws, this step is skipped
      // and the write is not kept.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the transaction opened above is always closed.
      __db.endTransaction();
    }
  }

  @Override
  public void insertBlacklist(final PulsateBlacklistDBO pulsateBlacklistDBO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateBlacklistDBO.insert(pulsateBlacklistDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBlacklist(final PulsateBlacklistDBO pulsateBlacklistDBO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the token into the DELETE and runs it.
      __deletionAdapterOfPulsateBlacklistDBO.handle(pulsateBlacklistDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<PulsateSettingsDBO> getSettings() {
    // Columns are listed one by one so the fixed cursor indexes 0 to 15 below line up with them.
    final String _sql = "SELECT `pulsate_settings`.`uid` AS `uid`, `pulsate_settings`.`guid` AS `guid`, `pulsate_settings`.`fcmToken` AS `fcmToken`, `pulsate_settings`.`appId` AS `appId`, `pulsate_settings`.`apiKey` AS `apiKey`, `pulsate_settings`.`sessionStart` AS `sessionStart`, `pulsate_settings`.`lastSessionStartMillis` AS `lastSessionStartMillis`, `pulsate_settings`.`inAppDuration` AS `inAppDuration`, `pulsate_settings`.`isNewThreadBtnEnabled` AS `isNewThreadBtnEnabled`, `pulsate_settings`.`useInitialsForUserAvatar` AS `useInitialsForUserAvatar`, `pulsate_settings`.`isInboxRightBtnEnabled` AS `isInboxRightBtnEnabled`, `pulsate_settings`.`isForegroundServiceEnabled` AS `isForegroundServiceEnabled`, `pulsate_settings`.`isMicrofencingEnabled` AS `isMicrofencingEnabled`, `pulsate_settings`.`serverUrl` AS `serverUrl`, `pulsate_settings`.`isFirstLocationPermissionAsk` AS `isFirstLocationPermissionAsk`, `pulsate_settings`.`isTestMode` AS `isTestMode` FROM pulsate_settings";
    // Takes no bind arguments. The statement is released only in the Callable's finalize, not
    // after the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing runs until the Single is subscribed, and each subscription runs the query again
    // through this Callable.
    return RxRoom.createSingle(new Callable<PulsateSettingsDBO>() {
      @Override
      public PulsateSettingsDBO call() throws Exception {
        // No copy of the cursor and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = 0;
          final int _cursorIndexOfGuid = 1;
          final int _cursorIndexOfFcmToken = 2;
          final int _cursorIndexOfAppId = 3;
          final int _cursorIndexOfApiKey = 4;
          final int _cursorIndexOfSessionStart = 5;
          final int _cursorIndexOfLastSessionStartMillis = 6;
          final int _cursorIndexOfInAppDuration = 7;
          final int _cursorIndexOfIsNewThreadBtnEnabled = 8;
          final int _cursorIndexOfUseInitialsForUserAvatar = 9;
          final int _cursorIndexOfIsInboxRightBtnEnabled = 10;
          final int _cursorIndexOfIsForegroundServiceEnabled = 11;
          final int _cursorIndexOfIsMicrofencingEnabled = 12;
          final int _cursorIndexOfServerUrl = 13;
          final int _cursorIndexOfIsFirstLocationPermissionAsk = 14;
          final int _cursorIndexOfIsTestMode = 15;
          final PulsateSettingsDBO _result;
          // Only the first row is mapped, and any further rows are ignored.
          if(_cursor.moveToFirst()) {
            _result = new PulsateSettingsDBO();
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _result.uid = null;
            } else {
              _result.uid = _cursor.getLong(_cursorIndexOfUid);
            }
            if (_cursor.isNull(_cursorIndexOfGuid)) {
              _result.guid = null;
            } else {
              _result.guid = _cursor.getString(_cursorIndexOfGuid);
            }
            if (_cursor.isNull(_cursorIndexOfFcmToken)) {
              _result.fcmToken = null;
            } else {
              _result.fcmToken = _cursor.getString(_cursorIndexOfFcmToken);
            }
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _result.appId = null;
            } else {
              _result.appId = _cursor.getString(_cursorIndexOfAppId);
            }
            if (_cursor.isNull(_cursorIndexOfApiKey)) {
              _result.apiKey = null;
            } else {
              _result.apiKey = _cursor.getString(_cursorIndexOfApiKey);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSessionStart);
            // Any nonzero integer reads as true, which matches the 1 or 0 written by bind.
            _result.sessionStart = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfLastSessionStartMillis)) {
              _result.lastSessionStartMillis = null;
            } else {
              _result.lastSessionStartMillis = _cursor.getLong(_cursorIndexOfLastSessionStartMillis);
            }
            // Read without an isNull check, unlike the nullable columns.
            _result.inAppDuration = _cursor.getInt(_cursorIndexOfInAppDuration);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsNewThreadBtnEnabled);
            _result.isNewThreadBtnEnabled = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUseInitialsForUserAvatar);
            _result.useInitialsForUserAvatar = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsInboxRightBtnEnabled);
            _result.isInboxRightBtnEnabled = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsForegroundServiceEnabled);
            _result.isForegroundServiceEnabled = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsMicrofencingEnabled);
            _result.isMicrofencingEnabled = _tmp_5 != 0;
            if (_cursor.isNull(_cursorIndexOfServerUrl)) {
              _result.serverUrl = null;
            } else {
              _result.serverUrl = _cursor.getString(_cursorIndexOfServerUrl);
            }
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsFirstLocationPermissionAsk);
            _result.isFirstLocationPermissionAsk = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsTestMode);
            _result.isTestMode = _tmp_7 != 0;
          } else {
            _result = null;
          }
          // An empty table becomes an EmptyResultSetException, which the Single emits as an error.
          // PulsateSettingsRepo.getPulsateSettings relies on that error to insert a default row.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closes the cursor even when mapping or the empty-result check throws.
          _cursor.close();
        }
      }
      @Override
      protected void finalize() {
        // The statement is released when the Callable is garbage-collected, because a query that
        // can rerun on every subscription cannot release it after the first run.
        _statement.release();
      }
    });
  }

  @Override
  public int updateSettings(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread with no transaction of its own.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // An UPDATE without RETURNING produces no rows, so the repo's updates get 0 here, not a
      // count of changed rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns an empty list because every column maps straight to a string, a number or a 1/0 flag.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
