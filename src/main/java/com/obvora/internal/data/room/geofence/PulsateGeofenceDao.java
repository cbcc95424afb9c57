package com.obvora.internal.data.room.geofence;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO;
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface PulsateGeofenceDao {

    /**
     * The Single fails with EmptyResultSetException when no geofence has this guid.
     */
    @Query("SELECT * FROM pulsate_geofence WHERE guid=:guid")
    Single<PulsateGeofenceDBO> getGeofenceWithGuid(String guid);

    @Query("SELECT * FROM pulsate_geofence")
    Single<List<PulsateGeofenceDBO>> getAllGeofences();

    @Query("DELETE FROM pulsate_geofence")
    void deleteAllGeofences();

    /**
     * The whole list is written in one transaction; an entry with a stored guid replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGeofences(List<PulsateGeofenceDBO> geofenceDBOList);

    /**
     * The Single fails with EmptyResultSetException when no row has this uid.
     */
    @Query("SELECT * FROM pulsate_active_geofence WHERE uid=:uid")
    Single<PulsateActiveGeofenceDBO> getActiveGeofence(String uid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertActiveGeofence(PulsateActiveGeofenceDBO activeGeofenceDBO);
}
