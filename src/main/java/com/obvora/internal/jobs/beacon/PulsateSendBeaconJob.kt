/*
 * Sends one beacon event to the server as a WorkManager job that waits for a network connection.
 * scheduleJob packs the beacon identifiers, event and time into input Data and enqueues unique
 * work named after them. When the job runs, doWork first appends a run entry to the stored beacon
 * log through createLog. It then blocks on PulsateSendBeacon's request and turns an error into a
 * retry and completion into success. getForegroundInfo supplies the notification WorkManager needs
 * when the expedited request runs as foreground work.
 */
package com.obvora.internal.jobs.beacon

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
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.debug.PulsateDebugLogger
import com.obvora.internal.debug.PulsateDebugUtils
import com.obvora.internal.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PulsateSendBeaconJob(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    companion object {
        /**
         * Used both as the prefix of the unique work name and as the label written into the beacon
         * log.
         */
        private const val PULSATE_SEND_BEACON_JOB = "PULSATE_SEND_BEACON_JOB"
        fun scheduleJob(
            context: Context?, logUuid: String?, uuid: String, major: String, minor: String,
            event: String, eventTime: Long
        ) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_BEACON_EVENTS,
                PulsateLogTag.PULSATE_BEACON_EVENT,
                "PulsateSendBeaconJob - scheduleJob()"
            )
            // These keys are the same strings createLog reads back; renaming one side alone makes
            // createLog see missing values and fall back to empty strings.
            val data: Data = Data.Builder()
                .putString("BEACON_LOG_UUID", logUuid)
                .putString("BEACON_UUID", uuid.uppercase(Locale.ROOT))
                .putString("BEACON_MAJOR", major)
                .putString("BEACON_MINOR", minor)
                .putString("BEACON_EVENT", event)
                .putLong("BEACON_EVENT_TIME", eventTime)
                .build()
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // If the app's expedited quota is used up, the request runs as ordinary work instead
            // of being rejected.
            val work = OneTimeWorkRequest.Builder(PulsateSendBeaconJob::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(data)
                .setConstraints(constraints)
                .build()
            // getWorkManager's result is used through a safe call, so a null WorkManager means
            // nothing is enqueued and no error is raised.
            val workManager = PulsateUtils.getWorkManager(context)
            // The name joins the uppercased uuid, major, minor and event with no separator, e.g.
            // uuid "ab12", major "1", minor "2", event "ENTER" gives
            // "PULSATE_SEND_BEACON_JOBAB1212ENTER". REPLACE cancels any pending or running job
            // with that name, so only the latest scheduling for that beacon and event is kept.
            workManager?.enqueueUniqueWork(
                PULSATE_SEND_BEACON_JOB + uuid.uppercase(Locale.ROOT) + major + minor + event,
                ExistingWorkPolicy.REPLACE,
                work
            )
        }
    }

    /**
     * Minimum priority and secret visibility keep the notification out of sight on the lock screen
     * and low in the shade.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val channelId = applicationContext.getString(R.string.pulsate_notification_channel_id)
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle(PulsateUtils.getAppName())
            .setContentText(
                applicationContext.getString(R.string.work_text)
            )
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .build()
        // Fixed notification id used while the job runs in the foreground
        return ForegroundInfo(
            -1946499285,
            notification
        )
    }

    override suspend fun doWork(): Result {
        // Runs on the IO dispatcher because both createLog and blockingSubscribe block the calling
        // thread.
        return withContext(Dispatchers.IO) {
            try {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_BEACON_EVENTS,
                    PulsateLogTag.PULSATE_BEACON_EVENT,
                    "PulsateSendBeaconJob - doWork()"
                )
                // The log entry is written before the send, so each run is recorded even when the
                // request later fails or throws.
                createLog(inputData)
                // blockingSubscribe returns only after onError or onComplete has run, so this flag
                // is final when it is read below.
                var sendFailed = false
                PulsateSendBeacon(
                    applicationContext,
                    inputData,
                    PulsateConstants.SendBeaconMethod.NONE
                )
                    .sendRequest(false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .blockingSubscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onError(e: Throwable) {
                            PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_BEACON_EVENTS,
                                PulsateLogTag.PULSATE_BEACON_EVENT,
                                "PulsateSendBeaconJob - sendRequest() - onError() - " + e.message
                            )
                            // This path leads to a retry, unlike an exception thrown elsewhere in
                            // the try block, which leads to failure.
                            sendFailed = true
                        }

                        override fun onComplete() {
                            PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_BEACON_EVENTS,
                                PulsateLogTag.PULSATE_BEACON_EVENT,
                                "PulsateSendBeaconJob - sendRequest() - onComplete()"
                            )
                        }
                    })
                // A failed request asks WorkManager to retry this work.
                if (sendFailed) Result.retry() else Result.success()
            } catch (t: Throwable) {
                // Any throwable from createLog or the send setup ends the work for good, with no
                // retry.
                Result.failure()
            }
        }
    }

    // Appends a job-run entry to the stored beacon log, creating the log if it doesn't exist
    private fun createLog(extras: Data?) {
        // Absent keys, or null extras, become empty strings, so the lookup and any fallback record
        // still get non-null values.
        val logUuid: String = extras?.getString("BEACON_LOG_UUID") ?: ""
        val beaconUuid: String = extras?.getString("BEACON_UUID") ?: ""
        val beaconMajor: String = extras?.getString("BEACON_MAJOR") ?: ""
        val beaconMinor: String = extras?.getString("BEACON_MINOR") ?: ""
        val beaconEvent: String = extras?.getString("BEACON_EVENT") ?: ""
        // getLong on non-null Data returns its default rather than null, so the fallback on the
        // next line only takes effect when extras is null.
        var beaconEventTime: Long? =
            extras?.getLong("BEACON_EVENT_TIME", System.currentTimeMillis())
        beaconEventTime = beaconEventTime ?: System.currentTimeMillis()
        // If the lookup emits an error, a new log record is built from the input values, with the
        // three trailing text fields left empty.
        val pulsateBeaconLog = Pulsate.mPulsateDaggerComponent.dataManager()
            .getPulsateBeaconLog(logUuid)
            .onErrorResumeNext {
                Single.just(
                    PulsateBeaconLogDBO(
                        beaconUuid, beaconMajor, beaconMinor, beaconEvent,
                        beaconEventTime, "", "", ""
                    )
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .blockingGet()
        pulsateBeaconLog.apply {
            // Adds a line with the job name and the current readable time to the record's details,
            // so repeated runs accumulate one line each.
            beaconEventDetails += """
            ${PULSATE_SEND_BEACON_JOB} - onRunJob() - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}
            
            """.trimIndent()
        }
        // The updated or newly built record is passed back to the data manager to store.
        Pulsate.mPulsateDaggerComponent.dataManager()
            .insertPulsateBeaconLog(pulsateBeaconLog)
    }
}
