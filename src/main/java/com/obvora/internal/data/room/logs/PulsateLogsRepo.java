/*
 * Wraps PulsateLogsDao for three kinds of debug log: tagged text lines, geofence logs and beacon
 * logs. Every read passes its DAO Single through onIo, which subscribes on the io scheduler and
 * delivers on the main thread. Every write and delete wraps its DAO call in a Completable handed
 * to runInBackground, which subscribes on io and returns at once. Callers therefore learn nothing
 * about a write's outcome. Unlike reads, writes get no observeOn, so their completion callbacks
 * stay on an io thread.
 */
package com.obvora.internal.data.room.logs;

import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO;
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO;
import com.obvora.internal.data.room.logs.models.PulsateLogDBO;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Debug logs: plain tagged lines plus the beacon and geofence event logs. Reads run on the io
 * scheduler and arrive on the main thread; writes are fire-and-forget on the io scheduler.
 * Nothing here may log through PulsateDebugLogger.showLog, since that writes back into this repo.
 */
@Singleton
public class PulsateLogsRepo {

    /**
     * This is the only state, and every method reads it.
     */
    private final PulsateLogsDao mPulsateLogsDao;

    /**
     * The lifecycle manager is part of the Dagger signature; storing logs needs nothing from it.
     */
    @Inject
    public PulsateLogsRepo(PulsateLogsDao pulsateLogsDao, PulsateLifecycleManager pulsateLifecycleManager) {
        // The second constructor argument is not kept.
        mPulsateLogsDao = pulsateLogsDao;
    }

    /**
     * The tag is matched with LIKE, so callers may pass % wildcards.
     */
    public Single<List<PulsateLogDBO>> getAllPulsateLogsForTag(String tag) {
        // Does not query the database until subscribed.
        return onIo(mPulsateLogsDao.getAllPulsateLogsForTag(tag));
    }

    public void insertPulsateLog(String tag, String message) {
        // The DBO is built on the caller's thread, so its time is taken when this method is
        // called, not when the io write runs.
        PulsateLogDBO pulsateLogDBO = new PulsateLogDBO(tag, message);
        runInBackground(Completable.fromAction(() -> mPulsateLogsDao.insertPulsateLog(pulsateLogDBO)));
    }

    public void deletePulsateLogs() {
        // A method reference, so the DAO call is deferred until the Completable runs on io.
        runInBackground(Completable.fromAction(mPulsateLogsDao::deletePulsateLogs));
    }

    /**
     * Reads a single geofence log by its uuid. How a missing row is reported depends on the DAO.
     */
    public Single<PulsateGeofenceLogDBO> getPulsateGeofenceLog(String logUuid) {
        return onIo(mPulsateLogsDao.getPulsateGeofenceLog(logUuid));
    }

    public Single<List<PulsateGeofenceLogDBO>> getPulsateGeofenceLogsWithSearch(String query) {
        return onIo(mPulsateLogsDao.getPulsateGeofenceLogsWithSearch(query));
    }

    public Single<List<PulsateGeofenceLogDBO>> getPulsateGeofenceLogWithStatus(String status) {
        return onIo(mPulsateLogsDao.getPulsateGeofenceLogWithStatus(status));
    }

    public Single<List<PulsateGeofenceLogDBO>> getAllPulsateGeofenceLogs() {
        return onIo(mPulsateLogsDao.getAllPulsateGeofenceLogs());
    }

    public void insertPulsateGeofenceLog(PulsateGeofenceLogDBO pulsateGeofenceLogDBO) {
        // The caller's object is captured by the lambda and written later on an io thread.
        // Changing it after this call can change what gets stored.
        runInBackground(Completable.fromAction(() -> mPulsateLogsDao.insertPulsateGeofenceLog(pulsateGeofenceLogDBO)));
    }

    public void deletePulsateGeofenceLogs() {
        runInBackground(Completable.fromAction(mPulsateLogsDao::deletePulsateGeofenceLogs));
    }

    public Single<PulsateBeaconLogDBO> getPulsateBeaconLog(String logUuid) {
        return onIo(mPulsateLogsDao.getPulsateBeaconLog(logUuid));
    }

    public Single<List<PulsateBeaconLogDBO>> getPulsateBeaconLogsWithSearch(String query) {
        return onIo(mPulsateLogsDao.getPulsateBeaconLogsWithSearch(query));
    }

    public Single<List<PulsateBeaconLogDBO>> getPulsateBeaconLogWithStatus(String status) {
        return onIo(mPulsateLogsDao.getPulsateBeaconLogWithStatus(status));
    }

    public Single<List<PulsateBeaconLogDBO>> getAllPulsateBeaconLogs() {
        return onIo(mPulsateLogsDao.getAllPulsateBeaconLogs());
    }

    public void insertPulsateBeaconLog(PulsateBeaconLogDBO pulsateBeaconLogDBO) {
        // Written later on an io thread, like the geofence log in insertPulsateGeofenceLog.
        runInBackground(Completable.fromAction(() -> mPulsateLogsDao.insertPulsateBeaconLog(pulsateBeaconLogDBO)));
    }

    public void deletePulsateBeaconLogs() {
        runInBackground(Completable.fromAction(mPulsateLogsDao::deletePulsateBeaconLogs));
    }

    /**
     * Shared by every read. Nothing runs until the caller subscribes.
     */
    private <T> Single<T> onIo(Single<T> single) {
        return single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Errors are only printed, not logged, so a failing write cannot trigger another write.
     */
    private void runInBackground(Completable completable) {
        // Subscribes immediately, so the write starts as soon as an io thread is free.
        completable
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure ends here; the caller receives no signal.
                        e.printStackTrace();
                    }
                });
    }
}
