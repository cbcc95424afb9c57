/*
 * Schedules and runs a once-a-day WorkManager job that restarts the location manager held by the
 * Dagger component. scheduleDailyJob enqueues one unique periodic request under a fixed name.
 * WorkManager later creates the worker and calls doWork, which restarts the location manager and
 * reports success.
 */
package com.obvora.internal.jobs.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obvora.internal.Pulsate;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.util.PulsateUtils;

import java.util.concurrent.TimeUnit;

public class PulsateRestartLocationManagerJob extends Worker {

    /**
     * This is the unique work name. Because it is enqueued with KEEP, calling scheduleDailyJob
     * again leaves an existing schedule and its timing as they are.
     */
    public static final String PULSATE_RESTART_GPS_JOB = "PULSATE_RESTART_GPS_JOB";

    public PulsateRestartLocationManagerJob(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void scheduleDailyJob(Context context) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "PulsateRestartLocationManagerJob - scheduleDailyJob");

        // The period is one day with a six-hour flex window, so each run falls in the last six
        // hours of its 24-hour period.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(PulsateRestartLocationManagerJob.class, 1, TimeUnit.DAYS, 6, TimeUnit.HOURS).build();
        WorkManager workManager = PulsateUtils.getWorkManager(context);
        // If getWorkManager returns null, no job is scheduled and nothing is reported.
        if (workManager != null) {
            workManager.enqueueUniquePeriodicWork(PULSATE_RESTART_GPS_JOB, ExistingPeriodicWorkPolicy.KEEP, workRequest);
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "PulsateRestartLocationManagerJob - doWork");
        // restart stops the beacon and geofence managers and calls start again, which schedules
        // this same job again under KEEP.
        Pulsate.mPulsateDaggerComponent.locationManager().restart();
        return Result.success();
    }

}
