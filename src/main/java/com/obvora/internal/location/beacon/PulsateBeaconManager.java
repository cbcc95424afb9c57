/*
 * Keeps beacon region monitoring in step with the beacon list held by PulsateDataManager and
 * reports region enter and exit as beacon events. start() registers this object as the AltBeacon
 * monitor notifier, starts a catch-all region, and then onNewBeaconsReceived() reads the current
 * user data and, only when both location and beacons are enabled, loads the stored beacons on an
 * io thread and adds one region per beacon not yet monitored. stop() disposes pending Rx work,
 * clears the local beacon list and removes every notifier and monitored region. AltBeacon calls
 * didEnterRegion and didExitRegion, which turn per-beacon regions into "enter" or "exit" sends.
 * mIsManagerActive is shared by start(), stop() and the Rx callback.
 */
package com.obvora.internal.location.beacon;

import android.app.Application;

import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.model.location.PulsateBeacon;
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.jobs.beacon.PulsateSendBeacon;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

import static com.obvora.internal.debug.PulsateDebugLogger.LOG_BEACON_MANAGER;
import static com.obvora.internal.debug.PulsateLogTag.PULSATE_BEACON_EVENT;
import static com.obvora.internal.debug.PulsateLogTag.PULSATE_BEACON_MANAGER;
import static com.obvora.internal.debug.PulsateLogTag.PULSATE_BEACON_MANAGER_STATE;
import static com.obvora.internal.debug.PulsateLogTag.PULSATE_BEACON_MONITOR;

/**
 * One instance per injector scope, and it is itself the MonitorNotifier given to AltBeacon. Most
 * AltBeacon calls are wrapped so that IllegalArgumentException and IllegalStateException are
 * logged instead of thrown.
 */
@Singleton
public class PulsateBeaconManager implements MonitorNotifier {

    // ---------------- Constants ----------------

    private final long EXIT_PERIOD = TimeUnit.SECONDS.toMillis(20);

    /**
     * With these values a foreground cycle scans for 10000 ms and then waits 15000 ms, so each
     * cycle lasts 25000 ms. EXIT_PERIOD (20000 ms) is the time AltBeacon waits without a sighting
     * before it reports a region exit.
     */
    private final long FOREGROUND_BEACON_SCAN_PERIOD = TimeUnit.SECONDS.toMillis(10);
    private final long FOREGROUND_BETWEEN_SCAN_PERIOD = TimeUnit.SECONDS.toMillis(15);

    /**
     * Event label passed to PulsateSendBeacon by sendBeaconEnterEvent.
     */
    private final String BEACON_ENTER_EVENT = "enter";


    /**
     * Event label passed to PulsateSendBeacon by sendBeaconExitEvent.
     */
    private final String BEACON_EXIT_EVENT = "exit";

    // --------------- Variables -----------------------

    private final Application mApplication;
    private final PulsateDataManager mPulsateDataManager;

    // RxJava composite disposable to hold all disposables.
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Shared per-application AltBeacon instance, so parsers, periods and notifiers set here apply
     * to every user of that instance in the app.
     */
    public final BeaconManager mAltBeaconManager;

    /**
     * True from the start of start() until stop() or a failed start. onNewBeaconsReceived() checks
     * it before it loads any beacons.
     */
    private boolean mIsManagerActive = false;

    /**
     * Keeps logCurrentState() from running a second report while one is still waiting for its
     * async beacon list. It is reset only by that report's onSuccess or onError.
     */
    private boolean mIsLoggingState = false;

    /**
     * Beacons this manager has asked to monitor. updateMonitoringBeacons appends only new ones,
     * restartBeaconMonitoring replaces the contents, and stop() clears it.
     */
    public List<PulsateBeacon> mAllPulsateBeacons = new ArrayList<>();


    // --------------- Constructors -----------------------

    @Inject
    PulsateBeaconManager(Application application,
                         PulsateDataManager pulsateDataManager) {

        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "constructor()");

        mApplication = application;

        mPulsateDataManager = pulsateDataManager;

        // The parser added next is appended to the shared parser list on every construction. Its
        // three i: fields become the identifiers that regions and beacons later expose through
        // getId1(), getId2() and getId3().
        mAltBeaconManager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(application);

        // iBeacon protocol.
        mAltBeaconManager.getBeaconParsers().add(new BeaconParser()
                .setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

        // Sets the static exit period and the foreground timings once, at construction, before any
        // monitoring starts.
        setScanPeriods(EXIT_PERIOD, FOREGROUND_BEACON_SCAN_PERIOD, FOREGROUND_BETWEEN_SCAN_PERIOD);

    }

    /**
     * The exit period is set through a static AltBeacon method, so it is global. The two
     * foreground periods are set on this instance.
     */
    private void setScanPeriods(long exitPeriod, long foregroundScanPeriod, long foregroundBetweenScanPeriod) {
        org.altbeacon.beacon.BeaconManager.setRegionExitPeriod(exitPeriod);
        mAltBeaconManager.setForegroundScanPeriod(foregroundScanPeriod);
        // while in foreground only scan beacons every supplied amount.
        mAltBeaconManager.setForegroundBetweenScanPeriod(foregroundBetweenScanPeriod);
    }

    // --------------- Life Cycle Handling -----------------------

    public void start() {

        // A second start() while already active returns early, so notifiers and regions are not
        // added twice.
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "start()");

        try {
            if (mIsManagerActive) {
                PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "start() - trying to start but is already active.");
                return;
            }

            // Set before startMonitoringAllBeacons() because the Rx chain in
            // onNewBeaconsReceived() reads this flag. If the flag were still false, that chain
            // would call start() again and end in an error instead of loading beacons.
            mIsManagerActive = true;

            startMonitoringAllBeacons();

            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "start() - success");
        }
        // We need to catch IllegalArgumentException and IllegalStateException not to crash app.
        catch (IllegalArgumentException | IllegalStateException exception) {
            // Resetting the flag lets a later start() try again after AltBeacon rejected the call.
            mIsManagerActive = false;

            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "start() Exception " + exception.getMessage());
        }


    }

    /**
     * Steps run in order: the flag goes false, pending subscriptions are disposed so a late beacon
     * list cannot reach updateMonitoringBeacons, and the local list is emptied. Only then are
     * notifiers and regions removed from AltBeacon.
     */
    public void stop() {

        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "stop()");

        try {
            mIsManagerActive = false;

            // clear() disposes the held subscriptions but keeps the container usable, so a later
            // start() can add new ones.
            mCompositeDisposable.clear();

            mAllPulsateBeacons.clear();

            // Removes every notifier before stopping the regions, so no enter or exit callbacks
            // reach this object afterwards.
            stopMonitoringAllBeacons();
        }
        // We need to catch IllegalArgumentException and IllegalStateException not to crash app.
        catch (IllegalArgumentException | IllegalStateException exception) {
            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "stop() Exception " + exception.getMessage());

        }
    }

    // --------------- Beacon Monitoring -----------------------

    private void startMonitoringAllBeacons() {

        // The notifier is added before any region starts, so the first state callbacks are not
        // missed.
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringAllBeacons()");

        try {
            // Register this class for region enter/exit callbacks.
            mAltBeaconManager.addMonitorNotifier(this);

            // We start monitoring all beacons and handle "didEnterRegion" in logic.
            Region allBeaconsRegion = new Region("all-beacons-region", null, null, null);
            // The region with all identifiers null matches any parsed beacon. didEnterRegion and
            // didExitRegion drop events for it because its ids are null.
            mAltBeaconManager.startMonitoring(allBeaconsRegion);


            // The inner catch keeps a failure to load beacons from marking the manager inactive.
            // Only a failure to register or start the catch-all region resets the flag below.
            try {
                onNewBeaconsReceived();
            }
            // We need to catch IllegalArgumentException and IllegalStateException not to crash app.
            catch (IllegalArgumentException | IllegalStateException exception) {

                PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringAllBeacons() Exception " + exception.getMessage());

            }
        }
        // We need to catch IllegalArgumentException and IllegalStateException not to crash app.
        catch (IllegalArgumentException | IllegalStateException exception) {

            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringAllBeacons() Exception " + exception.getMessage());

            // Cleared so a later start() is not refused by the early-return check.
            mIsManagerActive = false;
        }

    }

    /**
     * Public so callers can refresh regions after the stored beacon list changes. It is also
     * called from startMonitoringAllBeacons() during start().
     */
    public void onNewBeaconsReceived() {

        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "onNewBeaconsReceived()");

        // Beacon regions are only loaded while both isLocationEnabled and isBeaconEnabled are
        // set. Otherwise the manager is stopped and this chain ends in onError.
        mPulsateDataManager.getPulsateCurrentUserData().flatMap((Function<PulsateUserDataDBO, SingleSource<? extends List<PulsateBeaconDBO>>>) pulsateUserDataDBO -> {
            // Both flags come from the stored user record. gpsManagerEnabled holds
            // isBeaconEnabled.
            final boolean isLocationEnabled = pulsateUserDataDBO.isLocationEnabled;
            final boolean gpsManagerEnabled = pulsateUserDataDBO.isBeaconEnabled;

            // A disabled user turns monitoring fully off through stop(). The error then ends the
            // chain, so updateMonitoringBeacons is not reached.
            if (!isLocationEnabled || !gpsManagerEnabled) {
                stop();
                return Single.error(new Throwable("onNewBeaconsReceived() - !isLocationEnabled || !gpsManagerEnabled"));
            }

            // If the manager is not active but the user allows beacons, start() is called. That
            // call runs its own onNewBeaconsReceived() pass, so this pass ends with an error to
            // avoid loading the beacons twice.
            if (!mIsManagerActive) {
                start();
                return Single.error(new Throwable("onNewBeaconsReceived() - !mAltBeaconManager.isBound(PulsateBeaconManager.this)"));
            }

            // The list is fetched and delivered on io threads, so onSuccess and
            // updateMonitoringBeacons run off the main thread.
            return mPulsateDataManager.getBeaconList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());

        })
                .subscribe(
                        new SingleObserver<List<PulsateBeaconDBO>>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                // Kept so stop() can dispose this subscription before it delivers.
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(@NonNull List<PulsateBeaconDBO> pulsateBeaconDBOS) {
                                // Only adds monitoring for beacons not yet covered by a region.
                                // Regions for beacons no longer in the list are not removed here.
                                updateMonitoringBeacons(pulsateBeaconDBOS);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // Both disabled-state stops and not-active restarts arrive here as
                                // errors and are only printed.
                                e.printStackTrace();
                            }
                        }
                );

    }

    /**
     * Works as a diff. Given stored beacons A and B, and monitored regions holding the catch-all
     * region plus A, the catch-all region is skipped because its ids are null and A matches. That
     * leaves [B], which is appended to mAllPulsateBeacons and is the only region started.
     */
    private void updateMonitoringBeacons(List<PulsateBeaconDBO> pulsateBeaconDBOS) {
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "updateMonitoringBeacons");

        try {
            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "updateMonitoringBeacons - pulsateBeaconDBOs: " + pulsateBeaconDBOS.size());

            // First we need to map from DBO to pulsate beacon model
            List<PulsateBeacon> databaseBeaconList = new ArrayList<>();
            // Each stored record becomes a PulsateBeacon through toPulsateBeacon(), so the
            // comparison below uses PulsateBeacon.equals.
            for (PulsateBeaconDBO pulsateBeaconDBO : pulsateBeaconDBOS) {
                databaseBeaconList.add(pulsateBeaconDBO.toPulsateBeacon());
            }

            // An empty stored list returns here and leaves every region already being monitored in
            // place.
            if (databaseBeaconList.isEmpty()) {
                PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "updateMonitoringBeacons - databaseBeaconList.isEmpty() - return");
                return;
            }

            // Second we compare beacons from the DB with monitored regions and determine which are new.
            List<PulsateBeacon> newBeaconList = new ArrayList<>();

            for (PulsateBeacon pulsateBeacon : databaseBeaconList) {

                PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "updateMonitoringBeacons - searching if beacon is already being monitored - " + pulsateBeacon.toString());

                boolean isBeaconBeingMonitored = false;

                // The region list is queried again for each stored beacon, so the cost grows with
                // stored beacons times monitored regions.
                for (Region region : mAltBeaconManager.getMonitoredRegions()) {
                    // Skips regions lacking any of the three ids, such as the catch-all region,
                    // which cannot be built into a PulsateBeacon.
                    if ((region.getId1() != null && region.getId2() != null && region.getId3() != null)) {

                        // Rebuilt from the region's identifier strings, so a match needs
                        // PulsateBeacon.equals to accept those strings against the stored uuid,
                        // major and minor.
                        PulsateBeacon regionBeacon = new PulsateBeacon(region.getId1().toString(),
                                region.getId2().toString(),
                                region.getId3().toString());

                        // The beacon is being monitored, dont add it to new beacon list.
                        if (regionBeacon.equals(pulsateBeacon)) {

                            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "updateMonitoringBeacons - beacon is being monitored");
                            isBeaconBeingMonitored = true;
                            break;
                        }
                    }
                }

                // If the beacon is not being monitored add it to list of beacons to monitor.
                if (!isBeaconBeingMonitored) {
                    PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "updateMonitoringBeacons - beacon is not being monitored");
                    newBeaconList.add(pulsateBeacon);
                }
            }

            // Third we need to monitor new beacons

            // If there is no new beacons return.
            if (newBeaconList.isEmpty()) {
                PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "updateMonitoringBeacons - newBeaconList.isEmpty() - return");
                return;
            }

            // Appended before monitoring starts, so a beacon whose region fails to start is still
            // in this list.
            mAllPulsateBeacons.addAll(newBeaconList);

            // Starts only the new beacons. Notifiers and existing regions are left as they are.
            startMonitoringNewBeaconList(newBeaconList);

            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "updateMonitoringBeacons - getMonitoredRegions: " + mAltBeaconManager.getMonitoredRegions().size());
            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "updateMonitoringBeacons - getMonitoringNotifiers: " + mAltBeaconManager.getMonitoringNotifiers().size());
        }
        // We need to catch IllegalArgumentException and IllegalStateException not to crash app.
        catch (IllegalArgumentException | IllegalStateException exception) {

            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "updateMonitoringBeacons() Exception " + exception.getMessage());
        }
    }

    /**
     * Full replacement: the local list is rebuilt from the records' uuid, major and minor, every
     * notifier and region is dropped, and then the catch-all region plus one region per beacon is
     * started again.
     */
    private void restartBeaconMonitoring(List<PulsateBeaconDBO> pulsateBeaconDBOS) {
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringBeacons");

        try {
            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringBeacons - pulsateBeaconDBOs: " + pulsateBeaconDBOS.size());

            List<PulsateBeacon> pulsateBeaconList = new ArrayList<>();

            for (PulsateBeaconDBO pulsateBeaconDBO : pulsateBeaconDBOS) {

                // Builds PulsateBeacon straight from the fields, unlike updateMonitoringBeacons,
                // which uses toPulsateBeacon().
                pulsateBeaconList.add(new PulsateBeacon(pulsateBeaconDBO.uuid,
                        pulsateBeaconDBO.major,
                        pulsateBeaconDBO.minor));
            }

            // No beacons - dont start monitoring anything.
            if (pulsateBeaconList.isEmpty()) {
                return;
            }

            // Skipped on an empty input through the return above, so an empty list does not wipe
            // current monitoring.
            mAllPulsateBeacons.clear();
            mAllPulsateBeacons.addAll(pulsateBeaconList);

            // Stop must come before start: stopMonitoringAllBeacons removes all notifiers, and
            // startMonitoringBeaconList adds this one back.
            stopMonitoringAllBeacons();
            startMonitoringBeaconList(pulsateBeaconList);

            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringBeacons - getMonitoredRegions: " + mAltBeaconManager.getMonitoredRegions().size());
            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringBeacons - getMonitoringNotifiers: " + mAltBeaconManager.getMonitoringNotifiers().size());
        }
        // We need to catch IllegalArgumentException and IllegalStateException not to crash app.
        catch (IllegalArgumentException | IllegalStateException exception) {

            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringBeacons() Exception " + exception.getMessage());
        }
    }

    /**
     * Starts regions without adding a notifier, so it relies on start() having registered this
     * object already.
     */
    private void startMonitoringNewBeaconList(List<PulsateBeacon> newBeacons) {
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringNewBeaconList()");
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringNewBeaconList() - newBeacons: " + newBeacons.size());

        try {
            // Each beacon is wrapped on its own inside startMonitoringBeacon, so one bad id does
            // not stop the rest of the loop.
            for (PulsateBeacon pulsateBeacon : newBeacons) {
                startMonitoringBeacon(pulsateBeacon);
            }
        }
        // We need to catch IllegalArgumentException and IllegalStateException not to crash app.
        catch (IllegalArgumentException | IllegalStateException exception) {
            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringNewBeaconList() - Exception " + exception.getMessage());
        }
    }

    /**
     * Re-registers this notifier and the catch-all region, the same as startMonitoringAllBeacons,
     * and then adds a region for each beacon.
     */
    private void startMonitoringBeaconList(List<PulsateBeacon> pulsateBeaconList) {
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringBeaconList()");

        try {
            mAltBeaconManager.addMonitorNotifier(this);

            // Same unique id as the region started in startMonitoringAllBeacons.
            Region allBeaconsRegion = new Region("all-beacons-region", null, null, null);
            mAltBeaconManager.startMonitoring(allBeaconsRegion);

            for (PulsateBeacon pulsateBeacon : pulsateBeaconList) {
                startMonitoringBeacon(pulsateBeacon);
            }
        }
        // We need to catch IllegalArgumentException and IllegalStateException not to crash app.
        catch (IllegalArgumentException | IllegalStateException exception) {
            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringBeaconList() - Exception " + exception.getMessage());
        }
    }

    /**
     * The region's unique id is pulsateBeacon.toString(), and its three identifiers are parsed
     * from the beacon's uuid, major and minor strings.
     */
    private void startMonitoringBeacon(PulsateBeacon pulsateBeacon) {
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringBeacon() " + pulsateBeacon.toString());

        try {
            // Identifier.parse throws IllegalArgumentException on a string it cannot parse. The
            // catch below also covers NullPointerException for missing fields, so only this beacon
            // is skipped.
            Region beaconRegion = new Region(pulsateBeacon.toString(),
                    org.altbeacon.beacon.Identifier.parse(pulsateBeacon.uuid),
                    org.altbeacon.beacon.Identifier.parse(pulsateBeacon.major),
                    org.altbeacon.beacon.Identifier.parse(pulsateBeacon.minor));

            mAltBeaconManager.startMonitoring(beaconRegion);
        }
        // We need to catch IllegalArgumentException, IllegalStateException and NullPointerException not to crash app.
        catch (IllegalArgumentException | IllegalStateException | NullPointerException exception) {
            // On failure the beacon is already in mAllPulsateBeacons but has no region.
            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "startMonitoringBeacon() - Exception " + exception.getMessage());
        }
    }

    /**
     * Used by stop() and restartBeaconMonitoring. Notifiers go first so that stopping regions
     * fires no callbacks into this object.
     */
    private void stopMonitoringAllBeacons() {
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "stopMonitoringAllBeacons()");

        try {
            mAltBeaconManager.removeAllMonitorNotifiers();

            // Each region is stopped through stopMonitoringBeacon, so one failing region is logged
            // and the rest are still stopped.
            for (Region region : mAltBeaconManager.getMonitoredRegions()) {
                stopMonitoringBeacon(region);
            }
        }
        // We need to catch IllegalArgumentException and IllegalStateException not to crash app.
        catch (IllegalArgumentException | IllegalStateException exception) {
            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "stopMonitoringAllBeacons() - Exception " + exception.getMessage());
        }
    }

    /**
     * Catches its own exceptions, so callers in a loop keep going after a failed stop.
     */
    private void stopMonitoringBeacon(Region region) {
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "stopMonitoringBeacon()");

        try {
            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "stopMonitoringBeacon() " + region.toString());

            mAltBeaconManager.stopMonitoring(region);
        }
        // We need to catch IllegalArgumentException and IllegalStateException not to crash app.
        catch (IllegalArgumentException | IllegalStateException exception) {
            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "stopMonitoringBeacon() - Exception " + exception.getMessage());
        }
    }

    // --------------- Beacon Enter & Exit -----------------------

    private void sendBeaconEnterEvent(Beacon beacon) {
        // Builds and sends an "enter" event from the beacon's three ids, with the current time in
        // milliseconds and the DIRECT send method.
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_EVENT, "sendBeaconEnterEvent - "
                + beacon.getId1() + " "
                + beacon.getId2() + " "
                + beacon.getId3());

        try {
            // The Beacon here comes from didEnterRegion, which has already checked that all three
            // ids are non-null.
            new PulsateSendBeacon(mApplication,
                    "",
                    beacon.getId1().toString(),
                    beacon.getId2().toString(),
                    beacon.getId3().toString(),
                    BEACON_ENTER_EVENT,
                    System.currentTimeMillis(),
                    PulsateConstants.SendBeaconMethod.DIRECT).tryAgain();
        }
        // We need to catch IllegalArgumentException and IllegalStateException not to crash app.
        catch (IllegalArgumentException | IllegalStateException exception) {
            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "sendBeaconEnterEvent - Exception " + exception.getMessage());

        }
    }

    /**
     * Same as sendBeaconEnterEvent but with the "exit" label. It is reached from didExitRegion
     * after the same id checks.
     */
    private void sendBeaconExitEvent(Beacon beacon) {
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_EVENT, "sendBeaconExitEvent - "
                + beacon.getId1() + " "
                + beacon.getId2() + " "
                + beacon.getId3());

        try {
            // Built with the same arguments as the enter send apart from the event label.
            new PulsateSendBeacon(mApplication,
                    "",
                    beacon.getId1().toString(),
                    beacon.getId2().toString(),
                    beacon.getId3().toString(),
                    BEACON_EXIT_EVENT,
                    System.currentTimeMillis(),
                    PulsateConstants.SendBeaconMethod.DIRECT).tryAgain();
        }
        // We need to catch IllegalArgumentException and IllegalStateException not to crash app.
        catch (IllegalArgumentException | IllegalStateException exception) {
            PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MANAGER, "sendBeaconExitEvent - Exception " + exception.getMessage());
        }
    }

    /**
     * Passes the beacon and event straight to the data manager. Nothing in this class calls it.
     */
    public void insertActiveBeacon(final Beacon beacon, final String event) {
        mPulsateDataManager.insertActiveBeacon(beacon, event);
    }

    // --------------- Display the state for debugging -----------------------

    public void logCurrentState() {

        // Drops the request while a report is still in flight, so two reports never interleave
        // their log lines.
        if (mIsLoggingState) return;

        // From here until the async callbacks, further calls return at the guard above.
        mIsLoggingState = true;

        PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "\n\n\n\n\n\n---------------------------------------------------------------------------------\n");

        if (mIsManagerActive) {
            PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "Manager is active TRUE");
        } else {
            PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "Manager is active FALSE");
        }

        // Reads AltBeacon's own settings back, so the logged periods show what is in effect,
        // including changes made outside this class.
        PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "checkAvailability() - " + mAltBeaconManager.checkAvailability());
        PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getBackgroundMode() - " + mAltBeaconManager.getBackgroundMode());
        PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getForegroundScanPeriod() - " + mAltBeaconManager.getForegroundScanPeriod());
        PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getForegroundBetweenScanPeriod() - " + mAltBeaconManager.getForegroundBetweenScanPeriod());
        PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getBackgroundScanPeriod() - " + mAltBeaconManager.getBackgroundScanPeriod());
        PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getBackgroundBetweenScanPeriod() - " + mAltBeaconManager.getBackgroundBetweenScanPeriod());

        PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "\ngetBeaconParsers().size() - " + mAltBeaconManager.getBeaconParsers().size());
        for (BeaconParser beaconParser : mAltBeaconManager.getBeaconParsers()) {

            PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getBeaconParsers() - BeaconParser.getLayout() - " + beaconParser.getLayout());
        }

        PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "\ngetMonitoringNotifiers().size() - " + mAltBeaconManager.getMonitoringNotifiers().size());
        for (org.altbeacon.beacon.MonitorNotifier monitorNotifier : mAltBeaconManager.getMonitoringNotifiers()) {

            PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getMonitoringNotifiers() - MonitorNotifier.getClass() - " + monitorNotifier.getClass());
        }

        PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "\ngetRangedRegions().size() - " + mAltBeaconManager.getRangedRegions().size());
        for (Region region : mAltBeaconManager.getRangedRegions()) {
            PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getRangedRegions() - Region.toString() - " + region.toString());
        }

        PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "\ngetRangingNotifiers().size() - " + mAltBeaconManager.getRangingNotifiers().size());
        for (org.altbeacon.beacon.RangeNotifier rangeNotifier : mAltBeaconManager.getRangingNotifiers()) {

            PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getRangingNotifiers() - RangeNotifier.toString() - " + rangeNotifier.toString());
        }

        PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "\ngetMonitoredRegions().size() - " + mAltBeaconManager.getMonitoredRegions().size());
        for (Region region : mAltBeaconManager.getMonitoredRegions()) {
            PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getMonitoredRegions() - Region.toString() - " + region.toString());

            // Asks AltBeacon for each region's current state. The answers come back through
            // didDetermineStateForRegion, which logs them with the same state tag.
            mAltBeaconManager.requestStateForRegion(region);
        }

        // Repeats the user-data gate from onNewBeaconsReceived() but only logs. A disabled user
        // ends in onError, which closes the report without changing monitoring.
        mPulsateDataManager.getPulsateCurrentUserData().flatMap((Function<PulsateUserDataDBO, SingleSource<? extends List<PulsateBeaconDBO>>>) pulsateUserDataDBO -> {

            final boolean isLocationEnabled = pulsateUserDataDBO.isLocationEnabled;
            final boolean isBeaconsEnabled = pulsateUserDataDBO.isBeaconEnabled;

            // This report gates on isBeaconEnabled, as onNewBeaconsReceived() does.
            if (isLocationEnabled && isBeaconsEnabled) {

                PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getPulsateCurrentUserData() - Location enabled and Beacons enabled");

                return mPulsateDataManager.getBeaconList();
            } else {
                PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getPulsateCurrentUserData() - Location Enabled " + Boolean.toString(isLocationEnabled) + " Beacons Enabled " + Boolean.toString(isBeaconsEnabled) + " - ERROR");
            }

            return Single.error(new Throwable("PulsateBeaconManager start() failed - getPulsateCurrentUserData() - Location disabled or Beacons disabled"));
        })
                .subscribe(
                        new SingleObserver<List<PulsateBeaconDBO>>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(@NonNull List<PulsateBeaconDBO> pulsateBeaconDBOS) {

                                // An empty stored list is reported as an error line, but the
                                // report still finishes and the guard is released.
                                if (pulsateBeaconDBOS.isEmpty()) {
                                    PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getBeaconList() - No beacons found in Database - ERROR");
                                } else {
                                    PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getBeaconList() - Found " + pulsateBeaconDBOS.size() + " beacons in Database.");
                                }

                                for (PulsateBeaconDBO pulsateBeaconDBO : pulsateBeaconDBOS) {
                                    PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "getBeaconList() - " + pulsateBeaconDBO.toString());
                                }

                                PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "\n---------------------------------------------------------------------------------\n");

                                // Released only after the closing divider, so the next report
                                // starts after this one's output.
                                mIsLoggingState = false;
                            }

                            @Override
                            public void onError(@NonNull Throwable throwable) {
                                PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "\n---------------------------------------------------------------------------------\n");
                                // Releasing here as well keeps a failed lookup from blocking every
                                // later report.
                                mIsLoggingState = false;
                            }
                        }
                );

    }

    // --------------- Beacon Monitoring -----------------------

    @Override
    public void didEnterRegion(Region region) {

        // Logged for every region, including the catch-all one, before the id filter.
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MONITOR, "didEnterRegion - Region: " + region.toString());

        // Requires all three ids to be present and not the text "null". The catch-all region fails
        // this check, so only per-beacon regions send events.
        if (region.getId1() != null
                && !region.getId1().toString().equals("null")
                && region.getId2() != null
                && !region.getId2().toString().equals("null")
                && region.getId3() != null
                && !region.getId3().toString().equals("null")) {

            // The Beacon is built only to carry the three id strings into sendBeaconEnterEvent.
            sendBeaconEnterEvent(new Beacon.Builder()
                    .setId1(region.getId1().toString())
                    .setId2(region.getId2().toString())
                    .setId3(region.getId3().toString())
                    .build());
        }
    }

    /**
     * Fired by AltBeacon once no sighting has been seen for EXIT_PERIOD, set in the constructor.
     */
    @Override
    public void didExitRegion(Region region) {
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MONITOR, "didExitRegion - Region: " + region.toString());

        // Uses the same filter as didEnterRegion, so exits from the catch-all region are logged
        // but not sent.
        if (region.getId1() != null
                && !region.getId1().toString().equals("null")
                && region.getId2() != null
                && !region.getId2().toString().equals("null")
                && region.getId3() != null
                && !region.getId3().toString().equals("null")) {
            sendBeaconExitEvent(new Beacon.Builder()
                    .setId1(region.getId1().toString())
                    .setId2(region.getId2().toString())
                    .setId3(region.getId3().toString())
                    .build());
        }
    }

    /**
     * Called for each region state change and after requestStateForRegion in logCurrentState. It
     * only logs and changes no state.
     */
    @Override
    public void didDetermineStateForRegion(int state, Region region) {

        String stateString = "UNKNOWN";
        // Any other value is logged
        // as UNKNOWN.
        if (state == MonitorNotifier.INSIDE) stateString = "INSIDE";
        // INSIDE and OUTSIDE are checked separately, and the default stays "UNKNOWN" for any other
        // value.
        if (state == MonitorNotifier.OUTSIDE) stateString = "OUTSIDE";
        PulsateDebugLogger.showLog(LOG_BEACON_MANAGER, PULSATE_BEACON_MONITOR, "didDetermineStateForRegion - State: " + stateString + " Region: " + region.toString());
        // Also written to the state log, so the replies to logCurrentState's requests appear next
        // to that report.
        PulsateDebugLogger.logState(PULSATE_BEACON_MANAGER_STATE, "didDetermineStateForRegion - " +  region.toString() + " state: " + stateString);
    }

}
