/*
 * Keeps the local store of known beacons and recently seen beacons, and answers two yes/no
 * questions about a sighting: whether its identifiers match a stored beacon, and whether the same
 * beacon and event were recorded recently enough to still count as active. Every read and write
 * goes through the injected DAO on the io scheduler, and results are delivered on the Android main
 * thread. insertBeacons replaces the beacon list as a whole and insertActiveBeacon records
 * sightings. isValidBeacon and isActiveBeacon look these up by the unique identifier built from
 * the same ids, and both turn lookup errors into false rather than failing.
 */
package com.obvora.internal.data.room.beacon;

import static com.obvora.internal.debug.PulsateDebugLogger.LOG_BEACON_MANAGER;
import static com.obvora.internal.debug.PulsateDebugLogger.LOG_LOCATION_MANAGER;
import static com.obvora.internal.debug.PulsateDebugLogger.MULTI_LOGIN_MODE;
import static com.obvora.internal.debug.PulsateDebugLogger.PULSATE_TEST_MODE;

import com.obvora.internal.data.model.location.PulsateBeacon;
import com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO;
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO;
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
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
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.altbeacon.beacon.Beacon;

@Singleton
public class PulsateBeaconRepo {

    /**
     * The only data source: every query and write in this class goes through it, so replacing it
     * changes storage for all callers.
     */
    private final PulsateBeaconDao mPulsateBeaconDao;

    @Inject
    public PulsateBeaconRepo(final PulsateBeaconDao pulsateBeaconDao) {
        this.mPulsateBeaconDao = pulsateBeaconDao;
    }

    /**
     * Resolves to true only when a stored active-beacon row is found for these ids and event and
     * its time is within the window; it never emits an error. Besides the boolean it appends a
     * readable trace to pulsateBeaconLog.beaconEventDetails, so callers should read that field
     * after the Single succeeds. The first line of that trace is appended at call time, even if
     * the Single is never subscribed.
     */
    public Single<Boolean> isActiveBeacon(@NonNull final PulsateBeaconLogDBO pulsateBeaconLog, final String id1, final String id2, final String id3, @NonNull final String event) {

        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_EVENT, "Checking if beacon is active");
        pulsateBeaconLog.beaconEventDetails = pulsateBeaconLog.beaconEventDetails + "Checking if beacon is active\n";


        // Built only to get the lookup key through getUniqueIdentifier; nothing is written here.
        final PulsateActiveBeaconDBO pulsateActiveBeaconDBO = new PulsateActiveBeaconDBO(id1, id2, id3, event);

        return Single.create(emitter ->

                getActiveBeacon(pulsateActiveBeaconDBO.getUniqueIdentifier()).subscribe(new SingleObserver<PulsateActiveBeaconDBO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull PulsateActiveBeaconDBO pulsateActiveBeaconDBO) {

                        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_EVENT, "Checking if beacon is active - Beacon found in Database");

                        // The window is one hour by default and shrinks to one minute when any of
                        // the debug, test or multi-login flags is set.
                        long minTime = TimeUnit.HOURS.toMillis(1);
                        if (LOG_LOCATION_MANAGER || PULSATE_TEST_MODE || MULTI_LOGIN_MODE) {
                            minTime = TimeUnit.MINUTES.toMillis(1);
                        }

                        long currentTime = System.currentTimeMillis();
                        // The comparison is inclusive: with the one-hour window, a row stamped at
                        // 10:00:00.000 is still active at 11:00:00.000 (difference 3,600,000 ms)
                        // and inactive one millisecond later. With the one-minute window, a row 90
                        // seconds old is inactive. A stored time later than now gives a negative
                        // difference and counts as active.
                        boolean active = currentTime - (pulsateActiveBeaconDBO.time_millis) <= minTime;
                        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_EVENT, "Checking if beacon is active - Beacon found in Database - Checking when last event was registered.");
                        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_EVENT, "Checking if beacon is active - Beacon found in Database - last event was on - " + getDate(pulsateActiveBeaconDBO.time_millis));
                        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_EVENT, "Checking if beacon is active - Beacon found in Database - current date is - " + getDate(currentTime));

                        pulsateBeaconLog.beaconEventDetails = pulsateBeaconLog.beaconEventDetails + "Beacon found in list of active beacons - Checking when last event was registered.\n";
                        pulsateBeaconLog.beaconEventDetails = pulsateBeaconLog.beaconEventDetails + "Last event was on - " + getDate(pulsateActiveBeaconDBO.time_millis) + "\n";
                        pulsateBeaconLog.beaconEventDetails = pulsateBeaconLog.beaconEventDetails + "Current date is - " + getDate(currentTime) + "\n";

                        if (active) {
                            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_EVENT, "Checking if beacon is active - Beacon found in Database -  last event was less than 1 hour ago - Beacon is active.");

                            pulsateBeaconLog.beaconEventDetails = pulsateBeaconLog.beaconEventDetails + "Last event was less than 1 hour ago - Beacon is active.\n\n";
                        } else {
                            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_EVENT, "Checking if beacon is active - Beacon found in Database -  last event was more than 1 hour ago - Beacon is not active.");

                            pulsateBeaconLog.beaconEventDetails = pulsateBeaconLog.beaconEventDetails + "Last event was more than 1 hour ago - Beacon is not active.\n\n";
                        }


                        // Emitted on the main thread, because getActiveBeacon observes there, and
                        // only after the log text has been fully appended.
                        emitter.onSuccess(active);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_EVENT, "Checking if beacon is active - Beacon not found in Database - Beacon is not active.");

                        pulsateBeaconLog.beaconEventDetails = pulsateBeaconLog.beaconEventDetails + "Beacon not found in list of active beacons - Beacon is not active.\n\n";

                        emitter.onSuccess(false);

                    }
                })
        );
    }


    /**
     * Answers whether the three identifiers match a beacon in the list last written by
     * insertBeacons. A successful lookup gives true and any error gives false, so this Single also
     * never fails. Unlike isActiveBeacon, it takes no event and writes no beacon log.
     */
    public Single<Boolean> isValidBeacon(final String id1, final String id2, final String id3) {

        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_EVENT, "Checking if beacon is valid");


        final PulsateBeaconDBO pulsateActiveBeaconDBO = new PulsateBeaconDBO(id1, id2, id3);
        final String unique_identifier = pulsateActiveBeaconDBO.getUniqueIdentifier();


        return Single.create(emitter ->

                getBeacon(unique_identifier).subscribe(new SingleObserver<PulsateBeaconDBO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull PulsateBeaconDBO pulsateActiveBeaconDBO) {

                        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_EVENT, "Beacon is valid and will be sent to server");
                        emitter.onSuccess(true);


                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_EVENT, "Beacon is not valid and will not be sent to server");

                        emitter.onSuccess(false);

                    }
                })
        );
    }

    /**
     * Formats a millisecond timestamp in the default time zone for the log lines above, as
     * day/month/year with a 12-hour clock and milliseconds; each call creates a new formatter.
     */
    private String getDate(long milliSeconds) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Lookup behind isActiveBeacon: the DAO query runs on the io scheduler and its result is
     * delivered on the main thread.
     */
    private Single<PulsateActiveBeaconDBO> getActiveBeacon(final String uid) {

        return mPulsateBeaconDao.getActiveBeacon(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Records a sighting of the beacon with the given event so that later isActiveBeacon calls can
     * find it. The write starts immediately and its outcome is only logged, so callers can neither
     * wait for it nor learn that it failed.
     */
    public void insertActiveBeacon(@NonNull final Beacon beacon, @NonNull final String event) {

        // String concatenation turns each id into its text form, and turns a null id into the
        // literal text null instead of throwing.
        final PulsateActiveBeaconDBO pulsateActiveBeaconDBO = new PulsateActiveBeaconDBO("" + beacon.getId1(), "" + beacon.getId2(), "" + beacon.getId3(), event);


        Completable.fromAction(() -> mPulsateBeaconDao.insertActiveBeacon(pulsateActiveBeaconDBO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {

                        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_MANAGER, "Inserting Active Beacon - SUCCESS");

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_MANAGER, "Inserting Active Beacon - FAIL");
                        e.printStackTrace();

                    }
                });
    }


    /**
     * Returns every stored beacon, loaded on io and delivered on the main thread; nothing is read
     * until the caller subscribes.
     */
    public Single<List<PulsateBeaconDBO>> getBeaconList() {
        return mPulsateBeaconDao.getAllBeacons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Lookup behind isValidBeacon, using the same threading as getActiveBeacon.
     */
    private Single<PulsateBeaconDBO> getBeacon(final String uid) {
        return mPulsateBeaconDao.getBeacon(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Replaces the stored beacon list. The DBO list is built as soon as the method is called,
     * while the delete and the insert run only once the returned Completable is subscribed. A null
     * argument throws from the loop at call time; an empty list clears the table and passes an
     * empty list to the DAO.
     */
    public Completable insertBeacons(final List<PulsateBeacon> pulsateBeacons) {

        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_MANAGER, "InsertBeacons");

        List<PulsateBeaconDBO> beaconDBOS = new ArrayList<>();

        for (PulsateBeacon pulsateBeacon : pulsateBeacons) {
            PulsateBeaconDBO beaconDBO = new PulsateBeaconDBO(pulsateBeacon.getUuid(), pulsateBeacon.getMajor(), pulsateBeacon.getMinor());
            beaconDBOS.add(beaconDBO);
        }

        // andThen orders the steps: the insert starts only after the delete completes. A failed
        // delete skips the insert and ends the Completable with that error. If the insert fails
        // afterwards, the delete is not undone.
        return
                Completable.fromAction(mPulsateBeaconDao::deleteAllBeacons)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(err -> {
                            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_MANAGER, "Deleting beacons failed");
                            return Completable.error(err);
                        })
                        .doOnComplete(() -> PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_MANAGER, "All beacons deleted"))
                        .andThen(Completable.fromAction(() -> mPulsateBeaconDao.insertBeacons(beaconDBOS))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorResumeNext(err -> {
                                    PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_MANAGER, "Inserting Beacons failed");
                                    return Completable.error(err);
                                })
                                .doOnComplete(() -> PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_MANAGER, beaconDBOS.size() + " Beacons inserted into database"))
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
    }

}
