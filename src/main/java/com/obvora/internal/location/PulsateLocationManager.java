/*
 * Coordinates the beacon and geofence managers. It starts them only when fine-location permission
 * is granted and the stored user data has location enabled, stops them on request, and forwards
 * other calls to them. start schedules the daily restart job and polls once a minute until both
 * managers have started. restart and update go through start and stop. The CompositeDisposable is
 * shared state: start clears it to cancel an earlier polling loop, the loop registers itself in
 * it, and a successful start clears it again to end polling.
 */
package com.obvora.internal.location;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.GeofencingEvent;
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.model.location.PulsateBeacon;
import com.obvora.internal.data.model.location.PulsateGeofence;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.jobs.location.PulsateRestartLocationManagerJob;
import com.obvora.internal.location.beacon.PulsateBeaconManager;
import com.obvora.internal.location.geofence.PulsateGeofenceManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.altbeacon.beacon.Beacon;

/**
 * As a singleton within its Dagger component, every caller shares one polling subscription and one
 * pair of managers.
 */
@Singleton
public class PulsateLocationManager {

    private final Application mApplication;
    private final PulsateBeaconManager mPulsateBeaconManager;
    private final PulsateGeofenceManager mPulsateGeofenceManager;

    /**
     * This holds only the interval subscription created by start, so clear() cancels polling.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private final PulsateDataManager mPulsateDataManager;

    @Inject
    public PulsateLocationManager(Application application, PulsateBeaconManager pulsateBeaconManager, PulsateGeofenceManager pulsateGeofenceManager,
                                  PulsateDataManager pulsateDataManager)
    {
        mApplication = application;
        mPulsateBeaconManager = pulsateBeaconManager;
        mPulsateGeofenceManager = pulsateGeofenceManager;
        mPulsateDataManager = pulsateDataManager;
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked, so a grant of coarse location alone counts as not
     * granted.
     */
    private boolean isLocationPermissionGranted() {
        return
                ActivityCompat.checkSelfPermission(mApplication, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void start() {

        // setup job scheduler to restart the location manager every day
        PulsateRestartLocationManagerJob.scheduleDailyJob(mApplication);

        // Clearing disposes any earlier interval, so repeated start calls from restart or update
        // never leave two polling loops running.
        mCompositeDisposable.clear();

        /*
         start the geofence and beacon service after a one minute delay,
         retrying every minute until it has been started
         */
        Observable.interval(1,1, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        // Registering the subscription here is what lets the clear() calls stop
                        // this interval.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong)
                    {
                        // A missing permission skips only this tick and polling continues. For
                        // example, with ticks at 1, 2, 3 and 4 minutes, a permission granted at
                        // 3.5 minutes lets the managers start at the 4-minute tick.
                        if (!isLocationPermissionGranted()) {
                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_MANAGER,
                                    PulsateLogTag.PULSATE_BEACON_MANAGER, "Trying to start PulsateLocationManager but !isLocationPermissionGranted().");
                            return;
                        }
                        // The user data is read again on every tick. A later setting change is
                        // therefore picked up without calling start again.
                        mPulsateDataManager.getPulsateCurrentUserData().subscribe(new SingleObserver<PulsateUserDataDBO>()
                        {

                            @Override
                            public void onSubscribe(Disposable d)
                            {

                            }

                            @Override
                            public void onSuccess(PulsateUserDataDBO userData)
                            {
                                // If location is disabled, the interval keeps running and logs
                                // this failure once a minute until the flag is set or polling is
                                // cleared.
                                if (userData.isLocationEnabled) {
                                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                            PulsateLogTag.PULSATE_BEACON_MANAGER, "Start PulsateLocationManager.");
                                    mPulsateBeaconManager.start();
                                    mPulsateGeofenceManager.start();
                                    // Clearing after both managers start ends polling, so they are
                                    // started once per start call.
                                    mCompositeDisposable.clear();
                                }
                                else {
                                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                            PulsateLogTag.PULSATE_BEACON_MANAGER, "Start PulsateLocationManager Failed - Location Manager disabled. Use setLocationUpdatesEnabled(true) to turn on Location Scanning.");
                                }
                            }
                            @Override
                            public void onError(Throwable e)
                            {
                                // A failed read is only printed, and the next tick tries again.
                                e.printStackTrace();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // An error from the interval itself ends polling with no retry until start
                        // is called again.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete()
                    {
                    }
                });

    }

    /**
     * Stopping first and then calling start means the managers come back only at the first poll
     * tick, one minute later, not immediately.
     */
    public void restart() {
        stop();
        start();
    }

    /**
     * stop does not touch mCompositeDisposable, so a poll loop started earlier keeps running after
     * this call.
     */
    private void stop() {
        mPulsateBeaconManager.stop();
        mPulsateGeofenceManager.stop();
    }

    public void update() {
        // update reads the current user data first and acts only after it arrives.
        mPulsateDataManager.getPulsateCurrentUserData().subscribe(new SingleObserver<PulsateUserDataDBO>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onSuccess(PulsateUserDataDBO userData)
            {
                // Without permission, update neither starts nor stops anything, so the managers
                // keep their current state.
                if (!isLocationPermissionGranted()) {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_MANAGER,
                            PulsateLogTag.PULSATE_BEACON_MANAGER, "Trying to start PulsateLocationManager but !isLocationPermissionGranted().");
                    return;
                }

                // Enabled goes through start, which reschedules the job and starts the managers
                // after the one-minute delay. Disabled stops both managers at once.
                if (userData.isLocationEnabled) {
                    start();
                }
                else
                {
                    stop();
                }
            }

            @Override
            public void onError(Throwable e)
            {
                e.printStackTrace();
            }
        });

    }

    public void setGeofenceListener(IPulsateGeofenceListener pulsateGeofenceListener) {
        mPulsateGeofenceManager.setGeofenceListener(pulsateGeofenceListener);
    }

    public Single<Location> getLastLocation() {
        return mPulsateGeofenceManager.getLastLocation();
    }

    public void insertActiveBeacon(Beacon mBeaconToSave, String event) {
        mPulsateBeaconManager.insertActiveBeacon(mBeaconToSave, event);
    }

    public void insertActiveGeofence(String guid, int event) {
        mPulsateGeofenceManager.insertActiveGeofence(guid, event);
    }

    public List<PulsateGeofence> getAllGeofences() {
        // The geofence manager's list field itself is returned, so callers hold the same list
        // object the manager uses.
        return mPulsateGeofenceManager.mAllPulsateGeofenceList;
    }

    public List<PulsateGeofence> getActiveGeofences() {
        // Like getAllGeofences, this returns the manager's own list object rather than a new list.
        return mPulsateGeofenceManager.mPulsateGeofenceList;
    }

    public void updateGeofences(List<PulsateGeofence> addGeofences, boolean addGeofencesShouldUpdateDB) {
        if (mPulsateGeofenceManager == null) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "updateGeofences - mPulsateGeofenceManager == null");
            return;
        }

        // A null argument becomes an empty list, so insertGeofences always receives a non-null
        // list.
        List<PulsateGeofence> currentGeofenceList = addGeofences == null ? new ArrayList<>() : addGeofences;

        // When the flag is false, the list is neither stored nor passed on, and the call does
        // nothing.
        if (addGeofencesShouldUpdateDB) {
            mPulsateDataManager.insertGeofences(currentGeofenceList).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    // The manager's update runs only after the insert completes. If the insert
                    // fails, it is skipped and the error is printed.
                    mPulsateGeofenceManager.updateGeofences();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public List<PulsateBeacon> getAllBeacons() {
        // The beacon manager's list field itself is returned, not a new list.
        return mPulsateBeaconManager.mAllPulsateBeacons;
    }

    public void updateBeacons(List<PulsateBeacon> addBeacons, boolean addBeaconsShouldUpdateDB) {
        if (mPulsateBeaconManager == null) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_MANAGER,
                    PulsateLogTag.PULSATE_BEACON_MANAGER, "updateBeacons - mPulsateBeaconManager == null");
            return;
        }

        // A null argument becomes an empty list before it is stored.
        List<PulsateBeacon> currentBeaconList = addBeacons == null ? new ArrayList<>() : addBeacons;

        if (addBeaconsShouldUpdateDB) {
            mPulsateDataManager.insertBeacons(currentBeaconList).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onComplete() {
                    // The beacon manager is notified only after the insert completes, and a failed
                    // insert skips the notification.
                    mPulsateBeaconManager.onNewBeaconsReceived();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * The missing-permission lint warning is suppressed here, and the event is forwarded without a
     * permission check in this method.
     */
    @SuppressLint("MissingPermission")
    public void handleGeofencingEvent(GeofencingEvent geofencingEvent) {
        mPulsateGeofenceManager.handleGeofencingEvent(geofencingEvent);
    }

    public void logBeaconManagerState() {
        mPulsateBeaconManager.logCurrentState();
    }

    public void logGeofenceManagerState() {
        mPulsateGeofenceManager.logCurrentState();
    }

    public PulsateBeaconManager getPulsateBeaconManager() {
        return mPulsateBeaconManager;
    }

    public PulsateGeofenceManager getPulsateGeofenceManager() {
        return mPulsateGeofenceManager;
    }
}
