/*
 * Stores the whole list of polygonal geofences as one JSON string in a single database record and
 * reads it back, converting with the Gson from getGson. A read maps the stored record to a list,
 * doing the database work on the io scheduler and delivering the result on the Android main
 * thread. A write clears the table, then inserts the new record, and reports each stage only
 * through debug logs.
 */
package com.obvora.internal.data.room.polygon;

import static com.obvora.internal.debug.PulsateDebugLogger.LOG_GEOFENCE_MANAGER;
import static com.obvora.internal.debug.PulsateLogTag.PULSATE_GEOFENCE_MANAGER;
import static com.obvora.internal.util.PulsateUtils.getGson;

import com.google.gson.Gson;
import com.obvora.internal.data.model.location.PulsatePolygonalGeofence;
import com.obvora.internal.data.room.polygon.models.PulsatePolygonGeofenceDBO;
import com.obvora.internal.debug.PulsateDebugLogger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PulsatePolygonRepo {

  private final PulsatePolygonDao mPulsatePolygonDao;


  @Inject
  public PulsatePolygonRepo(PulsatePolygonDao pulsatePolygonDao) {
      mPulsatePolygonDao = pulsatePolygonDao;
  }

  public Single<List<PulsatePolygonalGeofence>> getPolygonList() {
    // When the table is empty, EmptyResultSetException arrives before the map step and passes
    // straight through as this Single's error.
    return mPulsatePolygonDao.getAllPolygonGeofences()
            .map(geofenceList -> {
              Gson gson = getGson();
              // Arrays.asList returns a fixed-size list backed by the parsed array, so callers
              // cannot add items to it or remove them.
              return Arrays.asList(gson.fromJson(geofenceList.polygonJSON, PulsatePolygonalGeofence[].class));
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
  }

  public void insertPolygonGeofences(List<PulsatePolygonalGeofence> polygonalGeofences) {
    PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PULSATE_GEOFENCE_MANAGER, "insertPolygonGeofences");
    // An empty list returns early and leaves the stored polygons unchanged; a null list throws
    // here instead.
    if (polygonalGeofences.isEmpty()) {
      PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PULSATE_GEOFENCE_MANAGER, "insertPolygonGeofences failed - mPolygonList.isEmpty()");
      return;
    }
    Gson gson = getGson();
    // All the polygons go into one record, so three geofences become one JSON array string holding
    // three objects.
    PulsatePolygonGeofenceDBO pulsatePolygonGeofenceDBO = new PulsatePolygonGeofenceDBO(gson.toJson(polygonalGeofences));
    // andThen starts the insert only after the delete completes. If the delete fails, the insert
    // never runs and the error goes to onError below.
    Completable.fromAction(mPulsatePolygonDao::deleteAllPolygonGeofences)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(throwable -> PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PULSATE_GEOFENCE_MANAGER, "deleting Polygons failed"))
            .doOnComplete(() -> PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PULSATE_GEOFENCE_MANAGER, "all Polygons deleted"))
            .andThen(Completable.fromAction(() -> mPulsatePolygonDao.insertPolygonGeofences(pulsatePolygonGeofenceDBO))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PULSATE_GEOFENCE_MANAGER, "inserting Polygons failed"))
                    .doOnComplete(() -> PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PULSATE_GEOFENCE_MANAGER, polygonalGeofences.size() + " Polygons inserted into database"))
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CompletableObserver() {
              // The Disposable is not kept, so this method returns before the write finishes, and
              // the outcome is visible only through the logs.
              @Override
              public void onSubscribe(Disposable disposable) {
              }

              @Override
              public void onComplete() {
                PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PULSATE_GEOFENCE_MANAGER, "delete and then insert Polygons completed");
              }

              @Override
              public void onError(Throwable e) {
                PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PULSATE_GEOFENCE_MANAGER, "delete and then insert Polygons failed");
                e.printStackTrace();
              }
            });
  }
}
