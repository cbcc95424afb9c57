/*
 * Declares Room access for two tables: active beacon entries, upserted one at a time and read by
 * uid or in full, and beacons, upserted as a list, cleared, and read by uid or in full.
 */
package com.obvora.internal.data.room.beacon;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO;
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface PulsateBeaconDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertActiveBeacon(PulsateActiveBeaconDBO activeBeaconDBO);

    /**
     * A null uid never matches in SQL, and no matching row makes the Single fail.
     */
    @Query("SELECT * FROM pulsate_active_beacon WHERE uid=:uid")
    Single<PulsateActiveBeaconDBO> getActiveBeacon(String uid);

    @Query("SELECT * FROM pulsate_active_beacon")
    Single<List<PulsateActiveBeaconDBO>> getAllActiveBeacons();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBeacons(List<PulsateBeaconDBO> beaconDBOList);

    @Query("DELETE FROM pulsate_beacon")
    void deleteAllBeacons();

    @Query("SELECT * FROM pulsate_beacon WHERE uid=:uid")
    Single<PulsateBeaconDBO> getBeacon(String uid);

    @Query("SELECT * FROM pulsate_beacon")
    Single<List<PulsateBeaconDBO>> getAllBeacons();
}
