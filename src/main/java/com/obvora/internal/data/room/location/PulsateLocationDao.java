package com.obvora.internal.data.room.location;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RewriteQueriesToDropUnusedColumns;

import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO;
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/*
This DAO is used with two tables, one as a singular value for the device's last known location,
and another as a series of values for the device's overall location history
 */

@Dao
public interface PulsateLocationDao {

   @RewriteQueriesToDropUnusedColumns
   @Insert(onConflict = OnConflictStrategy.REPLACE)
   void insertLastLocation(PulsateLastLocationDBO latestLocationDBO);

   @RewriteQueriesToDropUnusedColumns
   @Insert(onConflict = OnConflictStrategy.REPLACE)
   void insertLocationHistory(PulsateLocationHistoryDBO locationHistoryDBO);

   /**
    * Looks up a single row by uid. If that uid has no row, the Single fails with
    * EmptyResultSetException.
    */
   @Query("SELECT * FROM pulsate_last_location WHERE uid=:uid")
   Single<PulsateLastLocationDBO> getLastLocation(String uid);

   /**
    * The columns are listed explicitly, and the implementation reads them by position in this
    * order (uid at 0 through timeMillis at 4). Reordering the list changes that mapping. An empty
    * table yields an empty list, not an error.
    */
   @RewriteQueriesToDropUnusedColumns
   @Query("SELECT pulsate_location_history.uid, " +
          "pulsate_location_history.latitude, " +
          "pulsate_location_history.longitude, " +
          "pulsate_location_history.accuracy, " +
          "pulsate_location_history.timeMillis " +
          "FROM pulsate_location_history")
   Single<List<PulsateLocationHistoryDBO>> getAllLocationHistory();

}
