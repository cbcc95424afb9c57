/*
 * Wraps the location DAO for the rest of the app. Reads return Singles that query on the io
 * scheduler and deliver results on the Android main thread. Writes turn an
 * android.location.Location into a row and store it in the background without returning anything.
 * Last-location reads always ask for uid "1". Write outcomes reach only the debug logger, so a
 * caller cannot tell whether a write succeeded.
 */
package com.obvora.internal.data.room.location;

import android.location.Location;

import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO;
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PulsateLocationRepo {

   private final PulsateLocationDao mPulsateLocationDao;

   @Inject
   public PulsateLocationRepo(PulsateLocationDao pulsateLocationDao) {
      this.mPulsateLocationDao = pulsateLocationDao;
   }

   /**
    * The Single is cold, so no query runs until something subscribes. If no row has uid "1", the
    * subscriber's onError receives EmptyResultSetException from the DAO.
    */
   public Single<PulsateLastLocationDBO> getLastLocation() {
      return mPulsateLocationDao.getLastLocation("1")
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   };

   public void insertLastLocation(Location location) {

      // Only latitude and longitude are taken from the Location; accuracy and time are not stored
      // for the last location.
      PulsateLastLocationDBO lastLocationToInsert = new PulsateLastLocationDBO(location.getLatitude(), location.getLongitude());

      // The chain is subscribed at once, so the method returns before the write finishes. The
      // insert runs on an io thread, and the log calls run on the main thread.
      Completable.fromAction(() -> mPulsateLocationDao.insertLastLocation(lastLocationToInsert))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new CompletableObserver() {
                 // The disposable is not kept, so the write cannot be cancelled from here.
                 @Override
                 public void onSubscribe(Disposable disposable) {

                 }

                 @Override
                 public void onComplete() {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "Inserting Last Location - SUCCESS");
                 }

                 // Failures are logged and printed only; nothing is passed back to the caller.
                 @Override
                 public void onError(Throwable throwable) {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "Inserting Last Location - FAIL");
                    throwable.printStackTrace();
                 }
              });
   }

   /**
    * Emits the full history list, possibly empty, on the main thread after reading it on an io
    * thread.
    */
   public Single<List<PulsateLocationHistoryDBO>> getLocationHistory() {
      return mPulsateLocationDao.getAllLocationHistory()
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   public void insertLocationHistory(Location location) {

      // The timestamp is taken on the caller's thread when this method is called, not when the
      // background insert runs.
      PulsateLocationHistoryDBO insertableLocation = new PulsateLocationHistoryDBO(
              location.getLatitude(),
              location.getLongitude(),
              location.getAccuracy(),
              System.currentTimeMillis()
      );

      // Works like insertLastLocation: the call returns at once, and the outcome reaches only the
      // debug log.
      Completable.fromAction(() -> mPulsateLocationDao.insertLocationHistory(insertableLocation))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new CompletableObserver() {
                 @Override
                 public void onSubscribe(Disposable disposable) {

                 }

                 @Override
                 public void onComplete() {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "Inserting Location History - SUCCESS");
                 }

                 @Override
                 public void onError(Throwable throwable) {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER,"Inserting Location History - FAIL");
                    throwable.printStackTrace();
                 }
              });
   }

}
