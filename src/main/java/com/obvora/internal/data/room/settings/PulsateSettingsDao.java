/*
 * Data-access contract for the single settings row and the blacklist table. Both inserts replace
 * the existing row on a key conflict, and settings reads come back as an RxJava Single. Settings
 * changes arrive as caller-built raw SQL rather than as entity updates.
 */
package com.obvora.internal.data.room.settings;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;

import io.reactivex.rxjava3.core.Single;

@Dao
public interface PulsateSettingsDao {

    // ==========
    // PULSATE SETTINGS
    // ==========

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSettings(PulsateSettingsDBO pulsateSettingsDBO);

    /**
     * Takes a whole caller-built statement. The implementation returns the first column of the
     * first result row, or 0 when there are no rows.
     */
    @RawQuery
    int updateSettings(SupportSQLiteQuery query);

    /**
     * Emits the first row found. The implementation fails with EmptyResultSetException when the
     * table is empty.
     */
    @Query("SELECT * FROM pulsate_settings")
    Single<PulsateSettingsDBO> getSettings();

    // ==========
    // PULSATE BLACKLIST
    // ==========

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBlacklist(PulsateBlacklistDBO pulsateBlacklistDBO);

    @Delete
    void deleteBlacklist(PulsateBlacklistDBO pulsateBlacklistDBO);
}
