/*
 * Schedules and runs a WorkManager job that sends one geofence event over the network. scheduleJob
 * packs the event fields into input Data and enqueues a unique, network-constrained, expedited
 * request. doWork later gets that same Data, appends a run line to the stored geofence log through
 * createLog, then hands the Data to PulsateSendGeofence and blocks until the request ends.
 * getForegroundInfo supplies the notification WorkManager may need to run the expedited work in
 * the foreground. The string keys written in scheduleJob must match the keys read in createLog.
 */
package com.obvora.internal.jobs.geofence

import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters

import com.obvora.R
import com.obvora.internal.Pulsate
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.debug.PulsateDebugLogger
import com.obvora.internal.debug.PulsateDebugUtils
import com.obvora.internal.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class PulsateSendGeofenceJob(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    /**
     * Minimum priority and secret visibility keep the notification as unobtrusive as possible and
     * hidden from the lock screen.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification =
            NotificationCompat.Builder(
                applicationContext,
                applicationContext.getString(R.string.pulsate_notification_channel_id)
            )
                .setContentTitle(PulsateUtils.getAppName())
                .setContentText(applicationContext.getString(R.string.work_text))
                .setSmallIcon(R.drawable.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .build()

        // The id is a fixed constant, so every run of this worker reuses the same notification
        // slot.
        return ForegroundInfo(-1533287953, notification)
    }

    override suspend fun doWork(): Result {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
            "PulsateSendGeofenceJob - doWork"
        )

        val params = inputData

        // The log line is written before the send, so a run is recorded even when the request
        // later fails and is retried.
        createLog(params)

        // blockingSubscribe holds the worker until the request finishes. An error is logged and
        // marks this run as failed.
        var sendFailed = false
        PulsateSendGeofence(applicationContext, params, PulsateConstants.SendGeofenceMethod.NONE)
            .sendRequest(false)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .blockingSubscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    // DO NOTHING
                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_EVENTS,
                        PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                        "PulsateSendGeofenceJob - sendRequest() - onError() - ${e.message}"
                    )
                    // blockingSubscribe runs this callback before it returns, so the return
                    // statement below sees the updated flag.
                    sendFailed = true
                }

                override fun onComplete() {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_EVENTS,
                        PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                        "PulsateSendGeofenceJob - sendRequest() - onComplete()"
                    )
                }
            })

        // A failed request asks WorkManager to retry this work; otherwise it reports success.
        return if (sendFailed) Result.retry() else Result.success()
    }

    /**
     * A missing key falls back to an empty string, 0 or the current time, so a fallback entry can
     * always be built even from empty Data.
     */
    private fun createLog(params: Data?) {
        val logUuid = params?.getString("GEOFENCE_LOG_UUID") ?: ""
        val guid = params?.getString("GEOFENCE_GUID") ?: ""
        val name = params?.getString("GEOFENCE_NAME") ?: ""
        val event = params?.getInt("GEOFENCE_EVENT", 0) ?: 0
        val eventTime =
            params?.getLong("GEOFENCE_EVENT_TIME", System.currentTimeMillis())
                ?: System.currentTimeMillis()

        // Falls back to a fresh log entry when no stored log exists for this uuid
        val geofenceLog =
            Pulsate.mPulsateDaggerComponent.dataManager().getPulsateGeofenceLog(logUuid)
                .onErrorResumeNext { throwable: Throwable ->
                    Single.just(
                        PulsateGeofenceLogDBO(
                            guid,
                            name,
                            event,
                            eventTime,
                            "",
                            "",
                            ""
                        )
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingGet()

        // trimIndent drops the blank first and last lines and keeps the empty line before them, so
        // the appended text is "PULSATE_SEND_GEOFENCE_JOB - onRunJob() - <time>" plus one newline,
        // and each run adds its own line.
        geofenceLog.geofenceEventDetails += """
            PULSATE_SEND_GEOFENCE_JOB - onRunJob() - ${
            PulsateDebugUtils.getReadableTime(
                System.currentTimeMillis()
            )
        }
            
            """.trimIndent()

        // Writes back the found or fallback entry, now carrying the appended line.
        Pulsate.mPulsateDaggerComponent.dataManager().insertPulsateGeofenceLog(geofenceLog)
    }

    companion object {
        private const val PULSATE_SEND_GEOFENCE_JOB = "PULSATE_SEND_GEOFENCE_JOB"

        /**
         * Context may be null; if getWorkManager returns null, the safe call below skips
         * enqueueing and the event is silently not scheduled. The triggering coordinates are
         * stored in the Data for PulsateSendGeofence, which receives the whole Data; createLog
         * does not read them.
         */
        fun scheduleJob(
            context: Context?,
            logUuid: String?,
            guid: String,
            name: String,
            event: Int,
            eventTime: Long,
            triggeringLat: Double,
            triggeringLng: Double
        ) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                "PulsateSendGeofenceJob - scheduleJob"
            )

            val geofenceBundle = Data.Builder()
                .putString("GEOFENCE_LOG_UUID", logUuid)
                .putString("GEOFENCE_GUID", guid)
                .putString("GEOFENCE_NAME", name)
                .putInt("GEOFENCE_EVENT", event)
                .putLong("GEOFENCE_EVENT_TIME", eventTime)
                .putDouble("GEOFENCE_TRIGGERING_LAT", triggeringLat)
                .putDouble("GEOFENCE_TRIGGERING_LNG", triggeringLng)
                .build()

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // When the expedited quota is used up, the request still runs as ordinary work rather
            // than being dropped. The CONNECTED constraint holds it until a network is available.
            val workRequest = OneTimeWorkRequest.Builder(PulsateSendGeofenceJob::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(geofenceBundle)
                .setConstraints(constraints)
                .build()

            val workManager = PulsateUtils.getWorkManager(context)
            // The unique name joins guid, name and event, e.g. guid "g1", name "Shop", event 1
            // gives "PULSATE_SEND_GEOFENCE_JOBg1Shop1". REPLACE cancels any pending or running job
            // with that name, so only the latest request for a given geofence and event survives.
            // logUuid is not part of the name, so the replaced job's log entry gets no run line.
            workManager?.enqueueUniqueWork(
                "$PULSATE_SEND_GEOFENCE_JOB$guid$name$event",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }
    }
}
