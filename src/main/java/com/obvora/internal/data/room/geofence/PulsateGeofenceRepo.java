/*
 * Moves geofence data between callers and the Room-backed DAO, wrapping each DAO call in RxJava
 * types that run on the IO scheduler and deliver on the Android main thread. Geofence definitions
 * are replaced as a whole set. A separate active-geofence table records when a guid/transition
 * pair last fired. isActiveGeofence reads that table and reports a pair as active while its stored
 * time is within a delay window, and insertActiveGeofence stamps a pair with the current time, so
 * checking before inserting lets a caller suppress repeated events inside the window. Trace text
 * goes both to the debug logger and into a caller-supplied log record.
 */
package com.obvora.internal.data.room.geofence;

import static com.obvora.internal.debug.PulsateDebugLogger.LOG_GEOFENCE_MANAGER;
import static com.obvora.internal.debug.PulsateDebugLogger.LOG_LOCATION_MANAGER;
import static com.obvora.internal.debug.PulsateDebugLogger.MULTI_LOGIN_MODE;
import static com.obvora.internal.debug.PulsateDebugLogger.PULSATE_TEST_MODE;

import com.obvora.internal.data.model.location.PulsateGeofence;
import com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO;
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO;
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PulsateGeofenceRepo {

  /**
   * Sole dependency: every read and write goes through this DAO, and the class keeps no other
   * state between calls.
   */
  private final PulsateGeofenceDao mPulsateGeofenceDao;

  @Inject
  public PulsateGeofenceRepo(PulsateGeofenceDao geofenceDao) {
    mPulsateGeofenceDao = geofenceDao;
  }

  /**
   * The returned Single is cold, so the lookup runs only when subscribed; what is emitted when no
   * row matches is decided by the DAO's Single.
   */
  public Single<PulsateGeofenceDBO> getGeofenceWithGuid(String geofenceGuid) {

    return mPulsateGeofenceDao.getGeofenceWithGuid(geofenceGuid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Same threading as the single-row lookup, applied to the whole stored geofence table.
   */
  public Single<List<PulsateGeofenceDBO>> getGeofenceList() {

    return mPulsateGeofenceDao.getAllGeofences()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Replaces the whole stored geofence set with the given list by deleting all rows and then
   * inserting. A failure in either step is logged and passed on to the subscriber. After a
   * successful delete, a failed insert can leave the table empty. An empty list just clears the
   * table.
   */
  public Completable insertGeofences(List<PulsateGeofence> geofences) {

    PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
        "InsertGeofences");

    // Conversion runs eagerly at call time, before any subscription, so a null list throws here
    // rather than through the returned Completable.
    List<PulsateGeofenceDBO> pulsateGeofenceDBOList = new ArrayList<>();

    for(PulsateGeofence geofence : geofences){

      // Latitude and longitude are stored as their string form by concatenating with an empty
      // string; the other fields are copied unchanged.
      pulsateGeofenceDBOList.add(
          new PulsateGeofenceDBO(geofence.guid,  "" + geofence.lat,  "" + geofence.lng,
              geofence.name, geofence.radius, geofence.type));
    }

    // fromAction defers the delete until subscription, so the table is untouched if the returned
    // Completable is never subscribed.
    Completable deleteGeofences = Completable.fromAction(mPulsateGeofenceDao::deleteAllGeofences);

    // andThen makes the insert wait for the delete to complete; if the delete errors, the insert
    // never runs.
    return deleteGeofences
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorResumeNext(error -> {
          PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER,
              PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "Deleting Geofences failed");
          // Rethrowing after logging keeps the failure visible to the subscriber instead of
          // turning it into completion.
          return Completable.error(error);
        })
        .doOnComplete(() -> {
          PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER,
              PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "All Geofences deleted");
        })
        .andThen(Completable.fromAction(() -> mPulsateGeofenceDao.insertGeofences(pulsateGeofenceDBOList))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(error -> {
              PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER,
                  PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "Inserting Geofences failed");
              return Completable.error(error);
            })
            .doOnComplete(() -> {
              // The count comes from the converted list, so it reflects what was submitted, not
              // rows read back.
              PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER,
                  PulsateLogTag.PULSATE_GEOFENCE_MANAGER, pulsateGeofenceDBOList.size() + " Geofences inserted into database");
            })
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Looks up the row keyed by the uid that PulsateActiveGeofenceDBO.getUniqueIdentifier builds
   * from guid and transition.
   */
  private Single<PulsateActiveGeofenceDBO> getActiveGeofence(String uid){

    return mPulsateGeofenceDao.getActiveGeofence(uid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Resolves to true only when a row for this guid and transition exists and its time falls within
   * the delay window; the Single itself never errors. Every path appends trace text to the given
   * record's geofenceEventDetails.
   */
  public Single<Boolean> isActiveGeofence(PulsateGeofenceLogDBO pulsateGeofenceLogDBO, String guid, int transition){

    PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_EVENT,
        "Checking if geofence is active");
    pulsateGeofenceLogDBO.geofenceEventDetails += "Checking if geofence is active\n";

    // Built only to derive the lookup key; its 0L time is never read.
    PulsateActiveGeofenceDBO geofenceToCheck = new PulsateActiveGeofenceDBO(guid, transition, 0L);

    // Wrapping the inner subscription lets a lookup error be turned into a false result rather
    // than an error signal.
    return Single.create(emitter -> getActiveGeofence(geofenceToCheck.getUniqueIdentifier())
        .subscribe(new SingleObserver<PulsateActiveGeofenceDBO>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onSuccess(PulsateActiveGeofenceDBO pulsateActiveGeofenceDBO) {

            boolean geofenceIsActiveThreshold;

            // The default window is one hour: 1000 × 60 × 60 = 3,600,000 ms.
            long geofence_delay_millis =
                (1000 * 60 * 60);

            // Any one of these debug flags shortens the window to one minute, 60,000 ms.
            if(LOG_LOCATION_MANAGER || PULSATE_TEST_MODE
                || MULTI_LOGIN_MODE){

              geofence_delay_millis = (1000 * 60);
            }

            long currentTimeMillis = System.currentTimeMillis();

            //add check to see when the geofence was last triggered
            long diff = currentTimeMillis
                - pulsateActiveGeofenceDBO.time_millis;

            // The boundary is inclusive. Example: an event 59 minutes ago gives diff 3,540,000 ≤
            // 3,600,000, so the pair is active; 61 minutes gives 3,660,000, so it is not. A stored
            // time in the future gives a negative diff and also counts as active.
            if (diff <= geofence_delay_millis) {

              geofenceIsActiveThreshold = true;

            } else {

              geofenceIsActiveThreshold = false;
            }

            PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                "Checking if geofence is active - Geofence found in list of active geofences - Checking when last event was registered." );
            PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                "Checking if geofence is active - Geofence found in list of active geofences - last event was on - " + getDate(pulsateActiveGeofenceDBO.time_millis));
            PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                "Checking if geofence is active - Geofence found in list of active geofences - current date is - " + getDate(currentTimeMillis));

            pulsateGeofenceLogDBO.geofenceEventDetails +=
                "Geofence found in list of active geofences - Checking when last event was registered.\n";
            pulsateGeofenceLogDBO.geofenceEventDetails +=
                "Last event was on - " + getDate(pulsateActiveGeofenceDBO.time_millis) +"\n";
            pulsateGeofenceLogDBO.geofenceEventDetails +=
                "Current date is - " + getDate(currentTimeMillis) +"\n";

            if(geofenceIsActiveThreshold){

              PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                  "Checking if geofence is active - Geofence found in list of active geofences - " +
                      " last event was less than 1 hour ago - Geofence is active.");
              pulsateGeofenceLogDBO.geofenceEventDetails +=
                  "Last event was less than 1 hour ago - Geofence is active.\n\n";
            } else {

              PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                  "Checking if geofence is active - Geofence found in list of active geofences - " +
                      " last event was more than 1 hour ago - Geofence is not active.");
              pulsateGeofenceLogDBO.geofenceEventDetails +=
                  "Last event was more than 1 hour ago - Geofence is not active.\n\n";
            }

            // Emitted after the trace text is appended, so the record is complete when the
            // subscriber reacts.
            emitter.onSuccess(geofenceIsActiveThreshold);
          }

          @Override
          public void onError(Throwable e) {
            // Every lookup error lands here, not just a missing row, and each one is reported as
            // inactive.
            PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                "Checking if geofence is active - Geofence not found in Database - " +
                    "Geofence is not active.");
            pulsateGeofenceLogDBO.geofenceEventDetails +=
                "Geofence not found in list of active geofences - Geofence is not active.\n\n";
            emitter.onSuccess(false);
          }
        }));

  }

  /**
   * Formats epoch milliseconds in the default time zone, used only for the trace text.
   */
  private String getDate(long milliSeconds) {
    // A new formatter is built on each call, so no SimpleDateFormat instance, which is not
    // thread-safe, is shared between callbacks.
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");
    // Create a calendar object that will convert the date and time value in milliseconds to date.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(milliSeconds);
    return formatter.format(calendar.getTime());
  }

  /**
   * Records the current time for this guid and transition and subscribes at once, so the caller
   * gets no completion or error signal, and the outcome is only logged. Whether an existing row
   * with the same uid is replaced depends on the DAO's conflict handling.
   */
  public void insertActiveGeofence(String guid, int transition){

    PulsateActiveGeofenceDBO newGeofence =
        new PulsateActiveGeofenceDBO(guid, transition, System.currentTimeMillis());

    Completable insertActiveGeofence =
        Completable.fromAction(() -> {
          mPulsateGeofenceDao.insertActiveGeofence(newGeofence);
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    insertActiveGeofence.subscribe(new CompletableObserver() {
      @Override public void onSubscribe(Disposable d) {

      }

      @Override public void onComplete() {

        PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
            "Inserting Active Geofence - SUCCESS");
      }

      @Override public void onError(Throwable e) {

        PulsateDebugLogger.showLog(LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
            "Inserting Active Geofence - FAIL");

        // A failure is only logged and printed; nothing is retried.
        e.printStackTrace();
      }
    });
  }
}
