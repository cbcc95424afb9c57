/*
 * Declares the Room queries for the pulsate_screen_record table: insert one record, delete every
 * record, and read them all back as a Single.
 */
package com.obvora.internal.data.room.analytics;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obvora.internal.data.room.analytics.models.PulsateScreenRecordDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface PulsateAnalyticsDao {

    /**
     * A record whose uid matches an existing row replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertScreenRecord(PulsateScreenRecordDBO pulsateScreenRecordDBO);

    @Query("DELETE FROM pulsate_screen_record")
    void deleteAllScreenRecords();

    @Query("SELECT * FROM pulsate_screen_record")
    Single<List<PulsateScreenRecordDBO>> getAllScreenRecords();

}
