/*
 * Declares storage for polygon geofences as a single record: insert one record, delete everything,
 * and read the record back as an RxJava Single.
 */
package com.obvora.internal.data.room.polygon;

import com.obvora.internal.data.room.polygon.models.PulsatePolygonGeofenceDBO;

import io.reactivex.rxjava3.core.Single;

public interface PulsatePolygonDao {
   void insertPolygonGeofences(PulsatePolygonGeofenceDBO pulsatePolygonGeofenceDBOList);

   void deleteAllPolygonGeofences();

    Single<PulsatePolygonGeofenceDBO> getAllPolygonGeofences();
}
