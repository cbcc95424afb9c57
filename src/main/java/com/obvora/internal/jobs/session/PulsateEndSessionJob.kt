/*
 * Runs the end-of-session request as background work through WorkManager. scheduleJob enqueues one
 * named, network-constrained request for this worker. When that request runs, doWork builds a
 * PulsateSendEndSession with the NONE method and blocks on its sendRequest Completable.
 * getForegroundInfo supplies the notification WorkManager needs when the request runs as expedited
 * work.
 */
package com.obvora.internal.jobs.session

import android.app.Notification
import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.obvora.R
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.debug.PulsateDebugLogger
import com.obvora.internal.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PulsateEndSessionJob(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    /**
     * Builds a silent notification on the channel named by the string resource, using minimum
     * priority and secret visibility so it stays off the lock screen; every run reuses the same
     * fixed notification id.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val CHANNEL_ID: String = applicationContext.getString(R.string.pulsate_notification_channel_id)
        val notification: Notification? = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle(PulsateUtils.getAppName())
            .setContentText(applicationContext.getString(R.string.work_text))
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET).build()
        return ForegroundInfo(1918410108, notification!!)
    }

    /**
     * The work runs on the IO dispatcher because blockingSubscribe below parks the calling thread
     * until the Completable ends.
     */
    override suspend fun doWork(): ListenableWorker.Result = withContext(Dispatchers.IO) {
        try {
            // NONE matches no branch in tryAgain, and only sendRequest is called here, so a failed
            // run starts no broadcast and no further job.
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_SESSION_MANAGER,
                PulsateLogTag.PULSATE_SESSION_MANAGER,
                "PulsateEndSessionJob - doWork"
            )

            // Send the request here.
            PulsateSendEndSession(
                applicationContext,
                PulsateConstants.SendEndSessionMethod.NONE
            ).sendRequest().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingSubscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // Errors from sendRequest arrive here and are only logged, so doWork still
                    // returns success and WorkManager does not retry.
                    override fun onError(e: Throwable) {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_SESSION_MANAGER,
                            PulsateLogTag.PULSATE_SESSION_MANAGER,
                            "PulsateEndSessionJob - sendRequest() - onError() - " + e.message
                        )
                    }

                    override fun onComplete() {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_SESSION_MANAGER,
                            PulsateLogTag.PULSATE_SESSION_MANAGER,
                            "PulsateEndSessionJob - sendRequest() - onComplete()"
                        )
                    }
                })
            Result.success()
        } catch (e: Throwable) {
            // Reached only when something throws outside the observer callbacks, such as while
            // building the sender or subscribing; this is the one path that returns failure.
            Result.failure()
        }
    }

    companion object {
        private const val PULSATE_END_SESSION_JOB = "PULSATE_END_SESSION_JOB"

        /**
         * The context may be null; if PulsateUtils.getWorkManager returns null, nothing is
         * enqueued.
         */
        fun scheduleJob(context: Context?) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_SESSION_MANAGER,
                PulsateLogTag.PULSATE_SESSION_MANAGER,
                "PulsateEndSessionJob - scheduleRetryJob"
            )
            val data = Data.Builder().build()
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build()
            // The request is expedited while quota allows and otherwise runs as ordinary work
            // rather than being dropped; the input Data is empty, so doWork reads no parameters.
            val request =
                OneTimeWorkRequest.Builder(PulsateEndSessionJob::class.java)
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .setInputData(data)
                    .setConstraints(constraints)
                    .build()
            val workManager: WorkManager? = PulsateUtils.getWorkManager(context)
            if (workManager != null)        {
                // REPLACE cancels any unfinished work under the same unique name before enqueuing
                // this request, so repeated scheduling keeps at most one job queued.
                workManager!!.enqueueUniqueWork(
                    PULSATE_END_SESSION_JOB,
                    ExistingWorkPolicy.REPLACE,
                    request
                )
            }


        }
    }
}
