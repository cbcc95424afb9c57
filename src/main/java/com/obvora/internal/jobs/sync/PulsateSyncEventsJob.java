/*
 * Runs a daily WorkManager job that needs a network connection and triggers the event sync by
 * broadcasting the sync intent locally. scheduleDailyJob enqueues it once under a unique name.
 * doWork sends the broadcast, blocks its worker thread for five seconds, then reports success. The
 * upload itself runs in PulsateSyncEventsBroadcastReceiver, not in this worker.
 */
package com.obvora.internal.jobs.sync;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.util.PulsateUtils;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PulsateSyncEventsJob extends Worker {

    public static final String PULSATE_SYNC_EVENT_JOB = "PULSATE_SYNC_EVENT_JOB";

    public PulsateSyncEventsJob(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void scheduleDailyJob(Context context) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER,
                PulsateLogTag.PULSATE_SESSION_MANAGER, "PulsateSyncEventsJob - scheduleDailyJob");

        // The job waits for a connected network because the receiver it triggers uploads to the
        // server.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        // It uses the same one-day period and six-hour flex window as the location restart job.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(PulsateSyncEventsJob.class, 1, TimeUnit.DAYS, 6, TimeUnit.HOURS)
                .setConstraints(constraints).build();
        WorkManager workManager = PulsateUtils.getWorkManager(context);
        if (workManager != null) {
            // KEEP means repeated scheduling calls do not reset the period of a job that is
            // already queued.
            workManager.enqueueUniquePeriodicWork(PULSATE_SYNC_EVENT_JOB, ExistingPeriodicWorkPolicy.KEEP, workRequest);
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER,
                PulsateLogTag.PULSATE_SESSION_MANAGER, "PulsateSyncEventsJob - doWork");

        Intent intent = PulsateSyncEventsBroadcastReceiver.createIntent();
        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process, and sendBroadcast returns without waiting for the receiver to finish.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        // block the worker for a few seconds after sending the broadcast
        Completable.timer(5L, TimeUnit.SECONDS).blockingSubscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onComplete()
            {

            }
            @Override
            public void onError(Throwable throwable)
            {
                // A timer error is only logged, and the worker still reports success.
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_JOB_MANAGER,
                        PulsateLogTag.PULSATE_JOB_MANAGER, "PulsateSyncEventsJob - doWork() - timer() - onError() - " + throwable.getMessage());
            }
        });

        // Success is returned whatever the sync outcome was. WorkManager therefore does not retry,
        // and the next daily period triggers the next attempt.
        return Result.success();
    }

}
