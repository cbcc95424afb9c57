/*
 * Keeps the operating system's registered geofences matched to the stored geofences nearest the
 * device, and reports geofence transitions as they happen. A call to start() sets the active flag
 * and calls updateGeofences(), which checks the user's location and geofence settings and then
 * starts three location sources in startLocationUpdates(). Every fix goes through
 * handleLocationUpdate(), which saves it and may send one getData request; the insert after that
 * request calls updateGeofences() again. Once a fix is more than 1000 m from the reference
 * location, prepareGeofenceList() loads the stored geofences, keeps the nearest ones and swaps the
 * registrations, all under one cached PendingIntent. Transitions come back through
 * handleGeofencingEvent(), and stop() tears down the registrations, timers, callbacks and
 * subscriptions that these paths share.
 */
package com.obvora.internal.location.geofence;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.model.location.PulsateGeofence;
import com.obvora.internal.data.network.PulsateRequestObserver;
import com.obvora.internal.data.network.dto.response.session.PulsateGetDataResponse;
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO;
import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.jobs.geofence.PulsateSendGeofence;
import com.obvora.internal.session.PulsateSessionManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observable;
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

/**
 * One instance per injector, so the flags, lists, timers and callback below are shared by every
 * caller of this manager.
 */
@Singleton
public class PulsateGeofenceManager {
    /**
     * Holds the user-data, getData and state-dump subscriptions; stop() clears it so their pending
     * callbacks never run.
     */
    private final CompositeDisposable mCompositeDisposable;
    /**
     * Holds only the geofence-list query of prepareGeofenceList(); it is cleared before each new
     * query so that only the newest location's result registers geofences.
     */
    private final CompositeDisposable mGetAllGeofencesDisposable;
    private final Application mApplication;
    private final PulsateDataManager mPulsateDataManager;

    /**
     * One-shot 60 s retry timer, scheduled by startLocationUpdates() while the manager is
     * inactive.
     */
    private Disposable mLocationCheckInterval;
    /**
     * Repeating timer that polls the fused last location; it is replaced on each
     * startLocationUpdates() call.
     */
    private Disposable mPermissionCheckInterval;

    private final GeofencingClient mGeofencingClient;
    private final FusedLocationProviderClient mFusedLocationClient;
    private IPulsateGeofenceListener mGeofenceListener;
    /**
     * Created lazily and cached, so removeGeofences and addGeofences always refer to the same set
     * of registrations.
     */
    private PendingIntent mGeofencePendingIntent;
    /**
     * Reference point for the 1000 m movement test in handleLocationUpdate(); updateGeofences()
     * sets it back to null, and only live (non-cache) fixes ever set it.
     */
    private Location mLastKnownLocation;
    /**
     * The fused callback currently registered; it is replaced by startLocationUpdates() and
     * removed and nulled by stop().
     */
    private LocationCallback mLocationCallback;

    /**
     * Every stored geofence from the last preparation; writers hold this list's monitor.
     */
    public final List<PulsateGeofence> mAllPulsateGeofenceList;
    /**
     * The nearest subset that was last handed to the geofencing client; writers hold this monitor
     * nested inside the monitor of the full list.
     */
    public final List<PulsateGeofence> mPulsateGeofenceList;

    /**
     * Set by start() and cleared by stop(); it makes start() idempotent and gates
     * startLocationUpdates().
     */
    private boolean mIsManagerActive;
    /**
     * True while a state dump is running; it keeps logCurrentState() calls from overlapping.
     */
    private boolean mIsLoggingState;


    /**
     * Only builds empty state and the two Play services clients; no location work or registration
     * begins until start() is called.
     */
    @Inject
    PulsateGeofenceManager(
            Application application,
            PulsateDataManager pulsateDataManager) {

        PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                "PulsateGeofenceManager is initializing");

        this.mCompositeDisposable = new CompositeDisposable();
        this.mGetAllGeofencesDisposable = new CompositeDisposable();
        this.mAllPulsateGeofenceList = new ArrayList<>();
        this.mPulsateGeofenceList = new ArrayList<>();
        this.mIsManagerActive = false;
        this.mIsLoggingState = false;


        this.mApplication = application;
        this.mPulsateDataManager = pulsateDataManager;

        // Both clients are created once and reused for every registration, removal and location
        // request, which is what lets stop() undo earlier calls.
        this.mGeofencingClient = LocationServices.getGeofencingClient(application);
        this.mFusedLocationClient = LocationServices.getFusedLocationProviderClient(application);
    }

    /**
     * Returns at once if the manager is already active; otherwise it sets the flag before calling
     * updateGeofences(), because startLocationUpdates() refuses to run and schedules a retry while
     * the flag is false.
     */
    public void start() {
        if (this.mIsManagerActive) {
            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                    "PulsateGeofenceManager start() - PulsateGeofenceManager is already active, return.");
            return;
        }

        PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                "Start PulsateGeofenceManager.");

        this.mIsManagerActive = true;

        updateGeofences();
    }

    public void updateGeofences() {
        // With no reference location, the next fix always passes both the accuracy filter and the
        // distance test, so the geofences are registered again even if the device has not moved.
        this.mLastKnownLocation = null;
        // The subscription goes into mCompositeDisposable, so a stop() that comes before the
        // result cancels it and startLocationUpdates() is not reached.
        this.mPulsateDataManager.getPulsateCurrentUserData().subscribe(new SingleObserver<PulsateUserDataDBO>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(PulsateUserDataDBO pulsateUserDataDBO) {
                boolean isLocationEnabled = pulsateUserDataDBO.isLocationEnabled;
                boolean isGeofenceEnabled = pulsateUserDataDBO.isGeofenceEnabled;

                // Both settings must be true; if either is false, the whole manager shuts down
                // through stop(), and that includes removing the registered geofences.
                if (isLocationEnabled && isGeofenceEnabled) {
                    startLocationUpdates();
                } else {
                    PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                            "PulsateGeofenceManager updateGeofences() - PulsateUserDataDBO - Location disabled or Geofencing disabled");
                    // stop() does its full teardown only while active; when the manager was never
                    // started it only clears pending subscriptions.
                    PulsateGeofenceManager.this.stop();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed read of the user data is handled the same way as disabled settings.
                PulsateGeofenceManager.this.stop();
            }
        });
    }

    /**
     * mCompositeDisposable is cleared whether or not the manager is active, so a pending settings
     * query is cancelled even before start() has completed.
     */
    public void stop() {
        PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                "Stop Gps Manager.");

        this.mCompositeDisposable.clear();

        if (this.mIsManagerActive) {
            this.mIsManagerActive = false;

            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                    "stopGeofencing");


            // Removes every geofence registered through this PendingIntent; each outcome is only
            // logged and does not change state here.
            this.mGeofencingClient.removeGeofences(getGeofencePendingIntent())
                    .addOnFailureListener(command -> PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                            "removeGeofences - Error on removing geofences"))
                    .addOnCanceledListener(() -> PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                            "removeGeofences - Error on removing geofences"))
                    .addOnSuccessListener(command -> PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                            "removeGeofences - Successfully removed geofences"));
            this.mCompositeDisposable.clear();
            // Cancels a pending prepareGeofenceList() query, so its onSuccess cannot register
            // geofences after the manager has stopped.
            this.mGetAllGeofencesDisposable.clear();

            // The timers are disposed but the references stay; startLocationUpdates() disposes
            // them again, and a second dispose has no effect.
            if (this.mLocationCheckInterval != null) {
                this.mLocationCheckInterval.dispose();
            }

            if (this.mPermissionCheckInterval != null) {
                this.mPermissionCheckInterval.dispose();
            }

            // The field is nulled so that a later stop() or startLocationUpdates() does not remove
            // the same callback twice.
            if (this.mLocationCallback != null) {
                this.mFusedLocationClient.removeLocationUpdates(this.mLocationCallback);
                this.mLocationCallback = null;
            }
        }
    }

    /**
     * Sends the location to the getData endpoint; each response's geofences are stored, and then
     * updateGeofences() runs again. That call nulls the reference location, so the new set is
     * registered around the next fix.
     */
    private void startGetDataRequest(@NonNull Location location) {
        this.mPulsateDataManager.getData(location).subscribe(new PulsateRequestObserver<PulsateGetDataResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Kept in mCompositeDisposable so that stop() cancels an in-flight request.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(PulsateGetDataResponse pulsateGetDataResponse) {
                super.onNext(pulsateGetDataResponse);

                PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "startGetDataRequest - New Geofences and Polygons received");

                // The insert subscription is not tracked, so stop() does not cancel it; an insert
                // error is ignored, and in that case updateGeofences() is not called.
                mPulsateDataManager
                        .insertGeofences(pulsateGetDataResponse.geofences)
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onComplete() {
                                updateGeofences();
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
            }
        });
    }

    // Tries the fused provider first, then the stored location, then the in-memory one;
    // falls back to a Location with provider "null" when none is available.
    @NonNull
    public Single<Location> getLastLocation() {
        // concat subscribes to the sources one after another, and first() takes the first item
        // emitted. A fused error becomes an empty stream so the next source is tried; for example,
        // without permission the database location (provider "Database") wins. If every source is
        // empty, the "null" provider Location is emitted, and callers check for it by comparing
        // getProvider() with "null".
        return Observable.concat(
                getLastFusedLocation().onErrorResumeNext(e -> Observable.empty()),
                getLastDatabaseLocation(),
                getLastManagerLocation()
        )
                .first(new Location("null"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public Observable<Location> getLastFusedLocation() {
        // Emits at most one location and then completes; it errors when the client is null, fine
        // location permission is missing, the task fails or is cancelled, or the result is null.
        return Observable.create(emitter -> {
            if (mFusedLocationClient != null) {
                if (
                        ActivityCompat.checkSelfPermission(mApplication, Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                    // Only ACCESS_FINE_LOCATION is checked; coarse permission alone counts as not
                    // granted.
                    emitter.tryOnError(new Throwable("Location Permission not granted"));
                } else {
                    mFusedLocationClient
                            .getLastLocation()
                            .addOnFailureListener(emitter::tryOnError)
                            .addOnCanceledListener(() ->
                                    emitter.tryOnError(new Throwable("mFusedLocationClient.getLastLocation() onCancel() callback!")))
                            .addOnSuccessListener(location -> {
                                if (location != null) {
                                    emitter.onNext(location);
                                    emitter.onComplete();
                                }
                                // After onComplete the emitter is already terminated, so this
                                // tryOnError has an effect only when the location was null.
                                emitter.tryOnError(new Throwable("mFusedLocationClient.getLastLocation() is null"));
                            });
                }
            } else {
                emitter.tryOnError(new Throwable("mFusedLocationClient is null"));
            }
        });
    }

    @NonNull
    private Observable<Location> getLastDatabaseLocation() {
        // Turns the stored record into a Location that carries only latitude and longitude, so its
        // accuracy is left unset.
        return Observable.create(emitter -> {
            mPulsateDataManager
                    .getLastLocation()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<PulsateLastLocationDBO>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(PulsateLastLocationDBO pulsateLastLocationDBO) {
                            Location location = new Location("Database");
                            location.setLatitude(pulsateLastLocationDBO.latitude);
                            location.setLongitude(pulsateLastLocationDBO.longitude);
                            emitter.onNext(location);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Completes empty instead of failing, so a failed read lets
                            // getLastLocation() fall through to the in-memory location.
                            emitter.onComplete();
                        }
                    });
        });
    }

    @NonNull
    private Observable<Location> getLastManagerLocation() {
        // Reads mLastKnownLocation at subscription time and emits it, or emits nothing while it is
        // null.
        return Observable.create(emitter -> {
            if (mLastKnownLocation != null) {
                emitter.onNext(mLastKnownLocation);
            }
            emitter.onComplete();
        });
    }

    /**
     * Holds one listener; setting a new one replaces the old, and null stops notifications.
     */
    public void setGeofenceListener(IPulsateGeofenceListener listener) {
        this.mGeofenceListener = listener;
    }

    /**
     * The listener gets the raw event before any processing. Then, for each triggering geofence,
     * the triggering location is fed into the normal location pipeline and a send job is started.
     */
    public void handleGeofencingEvent(GeofencingEvent geofencingEvent) {
        if (mGeofenceListener != null) {
            mGeofenceListener.onTrigger(geofencingEvent);
        }

        for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
            String guid = geofence.getRequestId();
            // The transition and location belong to the whole event, so every geofence in one
            // event gets the same values.
            int transition = geofencingEvent.getGeofenceTransition();
            @Nullable Location location = geofencingEvent.getTriggeringLocation();

            // Passed as a live fix (fromCache false), so a triggering location can move the
            // reference point, re-prepare the geofences or use up the getData flag; a null
            // location is ignored there.
            handleLocationUpdate(location, false);

            if (location == null) {
                // When the event has no triggering location, coordinates 0,0 are sent, so the job
                // always receives numbers.
                location = new Location("");
                location.setLatitude(0d);
                location.setLongitude(0d);
            }

            // The request id is split on literal dots, and the first two parts are sent as
            // separate values; an id without a dot makes guidSplit[1] throw
            // ArrayIndexOutOfBoundsException.
            String[] guidSplit = guid.split("\\.");
            // One job per triggering geofence, stamped with the current wall-clock time and the
            // DIRECT send method.
            new PulsateSendGeofence(
                    mApplication,
                    "",
                    guidSplit[0],
                    guidSplit[1],
                    transition,
                    System.currentTimeMillis(),
                    location.getLatitude(),
                    location.getLongitude(),
                    PulsateConstants.SendGeofenceMethod.DIRECT
            ).tryAgain();
        }
    }

    public void insertActiveGeofence(String guid, int transitionId) {
        mPulsateDataManager.insertActiveGeofence(guid, transitionId);
    }

    /**
     * Writes a snapshot to the state log: the active flag, the permission, the location as seen by
     * the fallback chain, the fused availability and the raw last fix, the in-memory fix, both
     * list sizes, and the stored geofences.
     */
    public void logCurrentState() {

        // Prevents overlapping state dumps. The flag is reset on the permission failure path,
        // in both final callbacks of the user-data query, and when that query is disposed. The
        // asynchronous log lines below may interleave in any order.
        if (this.mIsLoggingState) {
            return;
        }
        this.mIsLoggingState = true;

        PulsateDebugLogger.logState(
                PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                "\n\n\n\n\n\n---------------------------------------------------------------------------------\n");

        if (mIsManagerActive) {
            PulsateDebugLogger.logState(
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                    "Manager is active TRUE");
        } else {
            PulsateDebugLogger.logState(
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                    "Manager is active FALSE");
        }


        // Without fine permission the dump ends here, skipping the location queries, which could
        // not succeed anyway.
        if (ActivityCompat.checkSelfPermission(mApplication, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PulsateDebugLogger.logState(
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                    "Location Permission Granted FALSE");
            this.mIsLoggingState = false;
            return;
        }

        // Uses the same fallback chain as startLocationUpdates(), so a "null" provider here means
        // none of the three sources had a location.
        getLastLocation().subscribe(new SingleObserver<Location>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Location location) {
                if (!location.getProvider().equals("null")) {
                    PulsateDebugLogger.logState(
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                            "getLastLocation() -  Latitude: " + location.getLatitude() + " Longitude: " + location.getLongitude() + " Accuracy: " + location.getAccuracy());
                } else {
                    PulsateDebugLogger.logState(
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                            "getLastLocation() - location returned is null - ERROR");
                }
            }

            @Override
            public void onError(Throwable e) {
                PulsateDebugLogger.logState(
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                        "getLastLocation() - Failed - ERROR");
                PulsateDebugLogger.logState(
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                        "getLastLocation() - Failed - Exception - " + e.getMessage());
            }
        });

        // Availability and the raw fused fix are logged separately from the chain, so a difference
        // between them shows which source the chain actually used.
        this.mFusedLocationClient
                .getLocationAvailability()
                .addOnFailureListener(e -> {
                    PulsateDebugLogger.logState(
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                            "logCurrentState() - getLocationAvailability() - Failed - ERROR");
                    PulsateDebugLogger.logState(
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                            "logCurrentState() - getLocationAvailability() - Failed - Exception - " + e.getMessage());
                })
                .addOnCanceledListener(() -> {
                    PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                            "logCurrentState() - getLocationAvailability() - Canceled - ERROR");
                })
                .addOnSuccessListener(locationAvailability -> {
                    if (locationAvailability != null) {
                        PulsateDebugLogger.logState(
                                PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                                "logCurrentState() - getLocationAvailability() - " + locationAvailability.toString());
                    } else {
                        PulsateDebugLogger.logState(
                                PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                                "logCurrentState() - getLocationAvailability() - locationAvailability returned is null - ERROR");
                    }
                });
        this.mFusedLocationClient.getLastLocation()
                .addOnFailureListener(e -> {
                    PulsateDebugLogger.logState(
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                            "logCurrentState() - mFusedLocationClient.getLastLocation() - Failed - ERROR");
                    PulsateDebugLogger.logState(
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                            "logCurrentState() - mFusedLocationClient.getLastLocation() - Failed - Exception - " + e.getMessage());
                })
                .addOnCanceledListener(() -> {
                    PulsateDebugLogger.logState(
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                            "logCurrentState() - mFusedLocationClient.getLastLocation() - Canceled - ERROR");
                })
                .addOnSuccessListener(location -> {
                    if (location != null) {
                        PulsateDebugLogger.logState(
                                PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                                "logCurrentState() - mFusedLocationClient.getLastLocation() -  Latitude: " + location.getLatitude() + " Longitude: " + location.getLongitude() + " Accuracy: " + location.getAccuracy());
                    } else {
                        PulsateDebugLogger.logState(
                                PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                                "logCurrentState() - mFusedLocationClient.getLastLocation() - location returned is null - ERROR");
                    }
                });


        // Read directly on the calling thread; location callbacks and timers that update it are
        // delivered on the main thread.
        if (mLastKnownLocation != null) {
            PulsateDebugLogger.logState(
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                    "mLastKnownLocation -  Latitude: " + mLastKnownLocation.getLatitude() + " Longitude: " + mLastKnownLocation.getLongitude() + " Accuracy: " + mLastKnownLocation.getAccuracy());
        } else {
            PulsateDebugLogger.logState(
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                    "mLastKnownLocation - location returned is null - ERROR");
        }


        PulsateDebugLogger.logState(
                PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                "mAllPulsateGeofenceList.size() - All Geofences found - " + mAllPulsateGeofenceList.size());
        PulsateDebugLogger.logState(
                PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                "mPulsateGeofenceList.size() - Currently tracked Geofences - " + mPulsateGeofenceList.size());

        // Locks the same monitor that createGeofenceLists() holds while it clears and refills this
        // list on an io thread, so iteration cannot overlap a rebuild.
        synchronized (this.mPulsateGeofenceList) {
            for (PulsateGeofence pulsateGeofence : mPulsateGeofenceList) {
                PulsateDebugLogger.logState(
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                        "mPulsateGeofenceList - PulsateGeofence.toString() - " + pulsateGeofence.toString());
            }
        }

        // When both settings are enabled the stored geofence list is loaded; otherwise a
        // Single.error sends the dump to onError, which still writes the closing line and resets
        // the flag.
        this.mPulsateDataManager.getPulsateCurrentUserData()
                .flatMap(pulsateUserDataDBO -> {
                    boolean isLocationEnabled = pulsateUserDataDBO.isLocationEnabled;
                    boolean isGeofenceEnabled = pulsateUserDataDBO.isGeofenceEnabled;
                    if (isLocationEnabled && isGeofenceEnabled) {
                        PulsateDebugLogger.logState(
                                PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                                "getPulsateCurrentUserData() - Location enabled and Geofences enabled");
                        return mPulsateDataManager.getGeofenceList();
                    }
                    String isLocationEnabledString = Boolean.toString(isLocationEnabled);
                    String isGeofenceEnabledString = Boolean.toString(isGeofenceEnabled);
                    PulsateDebugLogger.logState(
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                            "getPulsateCurrentUserData() - Location Enabled " + isLocationEnabledString + " Geofences Enabled " + isGeofenceEnabledString + " - ERROR");
                    return Single.error(new Throwable("PulsateGeofenceManager start() failed - getPulsateCurrentUserData() - Location disabled or Geofences disabled"));
                })
                .doOnDispose(() -> mIsLoggingState = false)
                .subscribe(
                new SingleObserver<List<PulsateGeofenceDBO>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<PulsateGeofenceDBO> pulsateGeofences) {
                        if (pulsateGeofences.isEmpty()) {
                            PulsateDebugLogger.logState(
                                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                                    "getGeofenceList() - No geofences found in Database - ERROR");
                        } else {
                            PulsateDebugLogger.logState(
                                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                                    "getGeofenceList() - Found " + pulsateGeofences.size() + " geofences in Database.");
                        }
                        for (PulsateGeofenceDBO pulsateGeofenceDBO : pulsateGeofences) {
                            PulsateDebugLogger.logState(
                                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                                    "getGeofenceList() - " + pulsateGeofenceDBO.toString());
                        }
                        PulsateDebugLogger.logState(
                                PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                                "\n---------------------------------------------------------------------------------\n");
                        PulsateGeofenceManager.this.mIsLoggingState = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same message is logged whether the settings were disabled or the
                        // query failed; the earlier log line tells the two cases apart.
                        PulsateDebugLogger.logState(
                                PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                                "getGeofenceList() - No geofences found in Database - ERROR");

                        PulsateDebugLogger.logState(
                                PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                                "\n---------------------------------------------------------------------------------\n");
                        PulsateGeofenceManager.this.mIsLoggingState = false;
                    }
                });
    }

    /**
     * While the manager is inactive, this only schedules itself to run again in 60 s. While it is
     * active, it feeds handleLocationUpdate() from three sources: a 15-minute poll of the fused
     * last location, one immediate reading from the fallback chain, and continuous fused location
     * updates.
     */
    private void startLocationUpdates() {
        if (!this.mIsManagerActive) {
            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                    "Start Geofence Wifi Location Updates Failed - Manager is not active");

            // Any earlier retry is disposed first, so at most one retry timer is pending.
            if (this.mLocationCheckInterval != null) {
                this.mLocationCheckInterval.dispose();
            }

            // Retry once the manager may have become active
            this.mLocationCheckInterval = Observable
                    .timer(60, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> startLocationUpdates());
            return;
        }

        // The manager is active now, so a pending retry is cancelled, and the old poll is stopped
        // so that repeated calls do not stack timers.
        if (this.mLocationCheckInterval != null) {
            this.mLocationCheckInterval.dispose();
        }

        if (this.mPermissionCheckInterval != null) {
            this.mPermissionCheckInterval.dispose();
        }

        // The first tick comes after 1 minute and the rest every 15 minutes; for example, starting
        // at t=0 gives ticks at 1, 16 and 31 minutes. A tick does nothing without fine permission,
        // and otherwise passes the fused last location on as a live fix.
        this.mPermissionCheckInterval = Observable
                .interval(1, 15, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    if (
                            ActivityCompat.checkSelfPermission(mApplication, Manifest.permission.ACCESS_FINE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mFusedLocationClient.getLastLocation()
                            .addOnFailureListener(Throwable::printStackTrace)
                            .addOnSuccessListener(location -> handleLocationUpdate(location, false));
                });

        // The initial location is passed with fromCache true: it can trigger a geofence
        // preparation, but it neither sets the reference location nor uses up the getData flag.
        getLastLocation().subscribe(new SingleObserver<Location>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Location location) {
                if (!location.getProvider().equals("null")) {
                    PulsateDebugLogger.logState(
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                            "getLastLocation() -  Latitude: " + location.getLatitude() + " Longitude: " + location.getLongitude() + " Accuracy: " + location.getAccuracy());
                    handleLocationUpdate(location, true);
                } else {
                    PulsateDebugLogger.logState(
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                            "getLastLocation() - location returned is null - ERROR");
                }
            }

            @Override
            public void onError(Throwable e) {
                PulsateDebugLogger.logState(
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                        "getLastLocation() - Failed - ERROR");
                PulsateDebugLogger.logState(
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE,
                        "getLastLocation() - Failed - Exception - " + e.getMessage());
            }
        });

        // Balanced power accuracy, with updates about every 15 minutes but none closer together
        // than 1 minute.
        LocationRequest locationRequest =
                LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                        .setInterval(TimeUnit.MINUTES.toMillis(15))
                        .setFastestInterval(TimeUnit.MINUTES.toMillis(1));


        // The previous callback is removed before it is replaced, so only one callback receives
        // fused updates.
        if (this.mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(this.mLocationCallback);
        }
        this.mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        Location location = locationResult.getLastLocation();

                        handleLocationUpdate(location, false);
                    }

                    @Override
                    public void onLocationAvailability(LocationAvailability locationAvailability) {
                        super.onLocationAvailability(locationAvailability);
                    }
                };
        // Callbacks run on the main looper, so handleLocationUpdate() runs on the main thread
        // here, as it does for the timer and the fallback chain.
        mFusedLocationClient.requestLocationUpdates(locationRequest, this.mLocationCallback,
                Looper.getMainLooper());
    }

    /**
     * Null fixes are dropped. Each other fix is saved, then filtered by accuracy, may trigger the
     * one-time getData request, and re-prepares the geofences when it is the first reference or
     * far enough away; the order matters because saving happens before any filtering.
     */
    private void handleLocationUpdate(@Nullable Location location, boolean fromCache) {
        if (location == null) {
            return;
        }

        PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                PulsateLogTag.PULSATE_GEOFENCE_SCAN,
                "Geofence Wifi Location Updates onNext: Latitude: " + location.getLatitude() + " Longitude: " + location.getLongitude() + " Accuracy: " + location.getAccuracy());

        // Every non-null fix is saved as the last location, inaccurate ones included; the history
        // is written only when a debug or multi-login flag is set.
        mPulsateDataManager.insertLastLocation(location);
        if (PulsateDebugLogger.LOG_GEOFENCE_MANAGER || PulsateDebugLogger.MULTI_LOGIN_MODE) {
            mPulsateDataManager.insertLocationHistory(location);
        }

        // Inaccurate fixes are ignored once a location is known
        if (this.mLastKnownLocation != null && location.getAccuracy() >= 250.0F) {
            // For example, with a reference set, a fix with 300 m accuracy stops here, while one
            // with 120 m continues; the first fix after a reset passes whatever its accuracy.
            return;
        }

        // A static one-shot flag that is cleared before the request, so only the first live fix
        // that passes the accuracy filter sends getData; cached fixes leave it set.
        if (PulsateSessionManager.shouldUseGetData && !fromCache) {
            PulsateSessionManager.shouldUseGetData = false;
            startGetDataRequest(location);
        }

        // Re-prepares when there is no reference or the fix is more than 1000 m away; for example,
        // 800 m from the reference does nothing, while 1200 m re-prepares and moves the reference.
        if (this.mLastKnownLocation == null || (this.mLastKnownLocation.distanceTo(location) > 1000)) {

            // A cached fix still prepares geofences but leaves the reference null, so the next
            // live fix prepares them again whatever its distance.
            if (!fromCache) {
                mLastKnownLocation = location;
            }

            prepareGeofenceList(location);
        }
    }

    /**
     * Loads the stored geofences on the io scheduler, rebuilds both lists for this location, and
     * then replaces the OS registrations with the nearest subset.
     */
    private void prepareGeofenceList(Location location) {
        if (location == null) {
            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                    "prepareGeofenceList - location is null. Can't start geofencing.");
            return;
        }
        // Disposes a pending query for an older location, so its result cannot register geofences
        // after this newer one.
        this.mGetAllGeofencesDisposable.clear();
        this.mPulsateDataManager.getGeofenceList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<PulsateGeofenceDBO>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mGetAllGeofencesDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<PulsateGeofenceDBO> pulsateGeofenceDBOS) {

                        PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                                "prepareGeofenceList START");

                        PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                                "prepareGeofenceList - pulsateGeofenceDBOS: " + pulsateGeofenceDBOS.size());

                        // The lists are rebuilt before the permission check, so the state dump
                        // shows them even when nothing can be registered.
                        final List<Geofence> geofences = createGeofenceLists(location, pulsateGeofenceDBOS);

                        if (ActivityCompat.checkSelfPermission(mApplication, Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }


                        // Adding happens only inside the removal's success callback, so the old
                        // set is gone before the new one is added; if removal fails or is
                        // cancelled, nothing new is added and the old set stays.
                        mGeofencingClient.removeGeofences(getGeofencePendingIntent())
                                .addOnFailureListener(command -> PulsateDebugLogger.showLog(
                                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                                        "removeGeofences - Error on removing geofences"))
                                .addOnCanceledListener(() -> PulsateDebugLogger.showLog(
                                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                                        "removeGeofences - Error on removing geofences"))
                                .addOnSuccessListener(command -> {
                                    PulsateDebugLogger.showLog(
                                            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                                            "removeGeofences - Successfully removed geofences");
                                    // An empty selection leaves no geofences registered, because
                                    // the removal has already succeeded.
                                    if (geofences == null || geofences.isEmpty()) {
                                        PulsateDebugLogger.showLog(
                                                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                                PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                                                " mGeofencingClient.addGeofences failed - geofences == null OR geofences.isEmpty()");
                                        return;
                                    }
                                    mGeofencingClient.addGeofences(getGeofencingRequest(geofences), getGeofencePendingIntent())
                                            .addOnFailureListener(command1 -> PulsateDebugLogger.showLog(
                                                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                                                    "addGeofences - Error on adding geofences"))
                                            .addOnCanceledListener(() -> PulsateDebugLogger.showLog(
                                                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                                                    "addGeofences - Error on adding geofences"))
                                            .addOnSuccessListener(command2 -> PulsateDebugLogger.showLog(
                                                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                                                    "addGeofences - Successfully added geofences"));
                                });

                        // Logged as soon as the asynchronous removal has been requested, so it can
                        // appear before the removal and add callbacks.
                        PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                                "prepareGeofenceList END");

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Turns each stored row into a PulsateGeofence, replaces the full list and the nearest list,
     * and returns Geofence objects for the nearest subset only. Coordinates are parsed from
     * strings, so a malformed value throws NumberFormatException and a null one throws
     * NullPointerException; either happens before the lists are changed.
     */
    @NonNull
    public List<Geofence> createGeofenceLists(@NonNull Location location, @NonNull List<PulsateGeofenceDBO> pulsateGeofenceDBOS) {
        final List<Geofence> geofences;
        final List<PulsateGeofence> pulsateGeofenceList = new ArrayList<>();
        for (PulsateGeofenceDBO pulsateGeofenceDBO : pulsateGeofenceDBOS) {
            pulsateGeofenceList.add(
                    new PulsateGeofence(
                            pulsateGeofenceDBO.guid,
                            pulsateGeofenceDBO.type,
                            pulsateGeofenceDBO.name,
                            pulsateGeofenceDBO.radius,
                            Double.parseDouble(pulsateGeofenceDBO.lat),
                            Double.parseDouble(pulsateGeofenceDBO.lng),
                            0d)
            );
        }
        // Locks are taken in a fixed order, the full list first and the nearest list inside it;
        // any new code that holds both should keep that order.
        synchronized (this.mAllPulsateGeofenceList) {
            this.mAllPulsateGeofenceList.clear();
            this.mAllPulsateGeofenceList.addAll(pulsateGeofenceList);

            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                    "prepareGeofenceList - mAllPulsateGeofenceList: " + this.mAllPulsateGeofenceList.size());

            synchronized (this.mPulsateGeofenceList) {
                this.mPulsateGeofenceList.clear();
                // Which geofences count as nearest, and how many, is decided by
                // getNearestPulsateGeofenceList() from this location.
                this.mPulsateGeofenceList.addAll(PulsateGeofence.getNearestPulsateGeofenceList(location, pulsateGeofenceList));

                PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "prepareGeofenceList - mPulsateGeofenceList: " + this.mPulsateGeofenceList.size());

                geofences = new ArrayList<>();
                for (PulsateGeofence pulsateGeofence : this.mPulsateGeofenceList) {
                    geofences.add(pulsateGeofence.toGeofence());
                }
            }
        }
        return geofences;
    }

    /**
     * With INITIAL_TRIGGER_ENTER, a geofence the device is already inside fires an enter
     * transition as soon as it is registered.
     */
    private GeofencingRequest getGeofencingRequest(List<Geofence> geofences) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(geofences);
        return builder.build();
    }

    /**
     * Cached after the first call; a broadcast with request code 0 and FLAG_UPDATE_CURRENT to the
     * transitions receiver, so every call returns the same registration target.
     */
    private PendingIntent getGeofencePendingIntent() {
        if (this.mGeofencePendingIntent != null) {
            return mGeofencePendingIntent;
        }
        Intent intent = new Intent(mApplication, PulsateGeofenceTransitionsReceiver.class);
        // This extra travels with every transition broadcast that the geofencing client delivers
        // to the receiver.
        intent.putExtra("GEOFENCE_TYPE", "GEOFENCE");
        // From API 31 a PendingIntent must declare its mutability, and it has to be mutable so the
        // geofencing client can add the transition details to the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.mGeofencePendingIntent = PendingIntent.getBroadcast(
                    mApplication,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            this.mGeofencePendingIntent = PendingIntent.getBroadcast(
                    mApplication,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return this.mGeofencePendingIntent;
    }
}
