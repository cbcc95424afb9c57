/*
 * Sends one beacon event (uuid, major, minor, event name, event time) to the server and records
 * the outcome in a stored beacon log. tryAgain picks a delivery path from the send method: a
 * direct send that falls back to a local broadcast on a retryable error, a local broadcast, a
 * scheduled background job, or a forced send. sendRequest loads the log for mLogUuid, runs four
 * gates in order (event age, already active, valid beacon, location enabled), then calls
 * dataManager.sendBeaconEvent. A success marks the log and stores the beacon as active. A failure
 * goes through handleError, and the returned Completable errors only when the failure may be
 * retried.
 */
package com.obvora.internal.jobs.beacon

import android.content.Context

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data

import com.obvora.internal.Pulsate
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.network.PulsateRequestObserver
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.debug.PulsateDebugLogger
import com.obvora.internal.debug.PulsateDebugUtils
import com.obvora.internal.debug.PulsateLogTag

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.altbeacon.beacon.Beacon

import retrofit2.HttpException

class PulsateSendBeacon {

    private val mContext: Context
    /**
     * A var because sendRequest overwrites it with the loaded log's logUuid, so later fallbacks
     * carry that id.
     */
    private var mLogUuid: String
    private val mUuid: String
    private val mMajor: String
    private val mMinor: String
    internal val mEvent: String
    /**
     * Compared against the current time in isInTimeLimit to drop events older than 15 minutes.
     */
    private val mEventTime: Long

    private val mSendBeaconMethod: PulsateConstants.SendBeaconMethod

    constructor(
        context: Context,
        extras: Data?,
        sendBeaconMethod: PulsateConstants.SendBeaconMethod
    ) {
        mContext = context
        // Missing extras or keys become empty strings. A missing event time defaults to now, so
        // such an event passes the age check.
        mLogUuid = extras?.getString("BEACON_LOG_UUID") ?: ""
        mUuid = extras?.getString("BEACON_UUID") ?: ""
        mMajor = extras?.getString("BEACON_MAJOR") ?: ""
        mMinor = extras?.getString("BEACON_MINOR") ?: ""
        mEvent = extras?.getString("BEACON_EVENT") ?: ""
        mEventTime = extras?.getLong("BEACON_EVENT_TIME", System.currentTimeMillis())
                ?: System.currentTimeMillis()
        mSendBeaconMethod = sendBeaconMethod
    }

    /**
     * Used by sendDirectRequest's fallback to rebuild the same event with another send method.
     */
    constructor(
        context: Context,
        logUuid: String,
        uuid: String,
        major: String,
        minor: String,
        event: String,
        eventTime: Long,
        sendBeaconMethod: PulsateConstants.SendBeaconMethod
    ) {
        mContext = context
        mLogUuid = logUuid
        mUuid = uuid
        mMajor = major
        mMinor = minor
        mEvent = event
        mEventTime = eventTime
        mSendBeaconMethod = sendBeaconMethod
    }

    /**
     * Returns at once. For DIRECT and FORCE the work runs on Schedulers.io(). The Disposable from
     * onSubscribe is never kept, so these sends can't be cancelled from here.
     */
    fun tryAgain() {
        when (mSendBeaconMethod) {
            PulsateConstants.SendBeaconMethod.DIRECT -> sendDirectRequest()
            // Packs every field into an intent built by PulsateSendBeaconBroadcastReceiver and
            // sends it through LocalBroadcastManager, which delivers only within this process.
            PulsateConstants.SendBeaconMethod.BROADCAST -> PulsateSendBeaconBroadcastReceiver
                .createIntent(mLogUuid, mUuid, mMajor, mMinor, mEvent, mEventTime)
                .apply {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(this)
                }
            PulsateConstants.SendBeaconMethod.BACKGROUND -> startBackgroundJob()
            // sendRequest(force = true) ignores the results of all four gates. Errors are only
            // logged here, with no further fallback.
            PulsateConstants.SendBeaconMethod.FORCE -> sendRequest(force = true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                                PulsateLogTag.PULSATE_BEACON_EVENT,
                                "PulsateSendBeacon - sendDirectRequest() - onError() - ${e.message}")

                    }

                    override fun onComplete() {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                                PulsateLogTag.PULSATE_BEACON_EVENT,
                                "PulsateSendBeacon - sendDirectRequest() - onComplete()")

                    }

                })
        }
    }

    /**
     * sendRequest completes normally for skipped events and non-retryable failures. onError
     * therefore runs only for retryable failures, and those are handed to a new BROADCAST instance
     * with the same fields.
     */
    private fun sendDirectRequest() {
        sendRequest().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                                PulsateLogTag.PULSATE_BEACON_EVENT,
                                "PulsateSendBeacon - sendDirectRequest(force = true) - onError() - ${e.message}")
                        // Resending event via BroadCast
                        PulsateSendBeacon(
                                mContext,
                                mLogUuid,
                                mUuid,
                                mMajor,
                                mMinor,
                                mEvent,
                                mEventTime,
                                PulsateConstants.SendBeaconMethod.BROADCAST
                        ).tryAgain()
                    }

                    override fun onComplete() {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                                PulsateLogTag.PULSATE_BEACON_EVENT,
                                "PulsateSendBeacon - sendDirectRequest(force = true) - onComplete()")
                    }

                })
    }

    /**
     * The body runs only when subscribed, and its blocking reads run on the subscribing thread;
     * callers here subscribe on Schedulers.io(). Skipped events, a 404 and "Pulsate Error"
     * failures all complete normally, so only other failures reach onError.
     */
    fun sendRequest(force: Boolean = false): Completable {
        return Completable.create { emitter ->
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                    PulsateLogTag.PULSATE_BEACON_EVENT,
                    "PulsateSendBeacon - sendRequest()")

            // Taken before the blocking log read, so the 15-minute window is measured from the
            // start of the request.
            val currentTime = System.currentTimeMillis()
            val dataManager = Pulsate.mPulsateDaggerComponent.dataManager()
            // If the lookup fails, a new log built from this instance's fields is used. Later
            // steps therefore always have a log to append to and save.
            val pulsateBeaconLog = dataManager.getPulsateBeaconLog(mLogUuid)
                    .onErrorResumeNext { _: Throwable ->
                        Single.just(PulsateBeaconLogDBO(mUuid, mMajor, mMinor, mEvent, mEventTime, "", "", ""))
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .blockingGet() as PulsateBeaconLogDBO

            mLogUuid = pulsateBeaconLog.logUuid
            // These appends stay in memory until something saves the log. The validity and
            // location gates return without saving it.
            pulsateBeaconLog.beaconEventDetails += "PulsateSendBeacon - sendRequest()"
            pulsateBeaconLog.beaconEventDetails +=
                    """Beacon Event Data - LogUuid: $mLogUuid
                Uuid: $mUuid Major: $mMajor Minor: $mMinor Event: $mEvent
                EventTime: ${PulsateDebugUtils.getReadableTime(mEventTime)}
                SendBeaconMethod: $mSendBeaconMethod
                """
            // The same beacon is sent to the server and, on success, stored as active.
            val beacon = Beacon.Builder()
                    .setId1(mUuid)
                    .setId2(mMajor)
                    .setId3(mMinor).build()
            // Each check runs before force is tested. A forced send therefore still does the
            // blocking reads, and for an old event it still saves the fail entry from
            // isInTimeLimit before sending anyway. A failing gate completes without error, so
            // DIRECT does not fall back for skipped events.
            if (!isInTimeLimit(pulsateBeaconLog, currentTime) && !force) {
                emitter.onComplete()
                return@create
            }
            if (isActiveBeacon(pulsateBeaconLog) && !force) {
                emitter.onComplete()
                return@create
            }
            if (!isValidBeacon() && !force) {
                emitter.onComplete()
                return@create
            }
            if (!isLocationEnabled() && !force) {
                emitter.onComplete()
                return@create
            }
            // Both the success log and the active-beacon insert happen only in onNext. A response
            // that completes without onNext finishes the Completable without either.
            dataManager.sendBeaconEvent(pulsateBeaconLog, beacon, mEvent)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : PulsateRequestObserver<Any>() {
                        override fun onNext(o: Any) {
                            super.onNext(o)
                            // The log is saved as a success before the beacon is inserted as
                            // active and the emitter completes.
                            logOnNext(pulsateBeaconLog)
                            Pulsate.mPulsateDaggerComponent.locationManager()
                                    .insertActiveBeacon(beacon, mEvent)
                            // onComplete below also calls emitter.onComplete. The create emitter
                            // ignores calls after the first terminal event.
                            emitter.onComplete()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                                    PulsateLogTag.PULSATE_BEACON_EVENT,
                                    "PulsateSendBeacon - sendRequest() - sendBeaconEvent() - onError()")
                            // A 404 or a "Pulsate Error" message is final; anything else may be retried
                            val resendEvent = if (e is HttpException)
                                e.code() != 404
                            else
                                e.message?.contains("Pulsate Error") != true
                            // The failure is saved to the log before the retry decision, so
                            // retryable and final errors are both recorded.
                            handleError(pulsateBeaconLog, e)
                            if (resendEvent)
                                emitter.onError(e)
                            else
                                emitter.onComplete()
                        }

                        override fun onComplete() {
                            super.onComplete()
                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                                    PulsateLogTag.PULSATE_BEACON_EVENT,
                                    "PulsateSendBeacon - sendRequest() - sendBeaconEvent() - onComplete()")
                            emitter.onComplete()
                        }

                    })
        }

    }

    /**
     * Example: currentTime 1,000,000 ms gives timeLimit 1,000,000 − 900,000 = 100,000. An event at
     * 99,999 fails, while one at 100,000 passes because the test is strict. An event time later
     * than now also passes.
     */
    private fun isInTimeLimit(
        logDBO: PulsateBeaconLogDBO,
        currentTime: Long
    ): Boolean {
        val eventDate = " - EventDate: ${PulsateDebugUtils.getReadableTime(mEventTime)}"
        val currentDate = " - CurrentDate: ${PulsateDebugUtils.getReadableTime(currentTime)}"
        val timeLimit = currentTime - TimeUnit.MINUTES.toMillis(15L)

        if (mEventTime < timeLimit) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                    PulsateLogTag.PULSATE_BEACON_EVENT,
                    """
                PulsateSendBeacon - isInTimeLimit() - mEventTime < timeLimit - return 
                timeLimit = $timeLimit
                currentTime = $currentTime
                eventTime = $mEventTime
                eventDate = $eventDate
                currentDate = $currentDate
                
                """.trimIndent())
            // Only this gate saves the log itself when it rejects an event, marking it as a
            // failure with both readable times.
            logDBO.beaconEventDetails += "Event happened more than 15 mins ago" + currentDate + eventDate + "\n"
            logDBO.beaconEventDetails += "BEACON EVENT FAIL"
            logDBO.beaconEventStatus = "BEACON EVENT FAIL"
            logDBO.beaconEventStatusMessage = "Event happened more than 15 mins ago"
            Pulsate.mPulsateDaggerComponent.dataManager().insertPulsateBeaconLog(logDBO)

            return false
        }

        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                PulsateLogTag.PULSATE_BEACON_EVENT,
                """
            PulsateSendBeacon - isInTimeLimit() 
            eventDate = $eventDate
            currentDate = $currentDate
            
            """.trimIndent())

        return true
    }

    /**
     * Blocks on dataManager.isActiveBeacon, which receives the log as well as the ids. A true
     * result makes sendRequest skip the send unless forced.
     */
    private fun isActiveBeacon(logDBO: PulsateBeaconLogDBO): Boolean {
        val isActive = Pulsate.mPulsateDaggerComponent.dataManager()
                .isActiveBeacon(logDBO, mUuid, mMajor, mMinor, mEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingGet() as Boolean
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                PulsateLogTag.PULSATE_BEACON_EVENT,
                "PulsateSendBeacon - isActiveBeacon() - $isActive")

        // The if only adds a log line. The result equals isActive.
        return if (isActive) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                    PulsateLogTag.PULSATE_BEACON_EVENT,
                    "PulsateSendBeacon - isActiveBeacon() - isActive - return")

            true
        } else
            false
    }

    /**
     * Blocks on dataManager.isValidBeacon for the three ids. A false result makes sendRequest skip
     * the send unless forced, and nothing is written to the beacon log.
     */
    private fun isValidBeacon(): Boolean {
        val isValid = Pulsate.mPulsateDaggerComponent.dataManager()
                .isValidBeacon(mUuid, mMajor, mMinor)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingGet() as Boolean
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                PulsateLogTag.PULSATE_BEACON_EVENT,
                "PulsateSendBeacon - isValidBeacon() - $isValid")
        if (!isValid) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                    PulsateLogTag.PULSATE_BEACON_EVENT,
                    "PulsateSendBeacon - isValidBeacon() - !isValid - return")

            return false
        }

        return true
    }

    /**
     * Blocks until the current user's data is read. The cast assumes the Single emits a
     * PulsateUserDataDBO, and a failed read throws out of blockingGet.
     */
    private fun isLocationEnabled(): Boolean {
        val userData = Pulsate.mPulsateDaggerComponent.dataManager()
                .getPulsateCurrentUserData()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingGet() as PulsateUserDataDBO
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                PulsateLogTag.PULSATE_BEACON_EVENT,
                "PulsateSendBeacon - isLocationEnabled() - $userData")
        // A false flag makes sendRequest skip the send unless forced.
        if (!userData.isLocationEnabled) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                    PulsateLogTag.PULSATE_BEACON_EVENT,
                    "PulsateSendBeacon - isLocationEnabled() - !locationEnabled - return")

            return false
        }

        return true
    }

    /**
     * Hands every field, including the possibly updated mLogUuid, to
     * PulsateSendBeaconJob.scheduleJob. The retry is then done by that job rather than by this
     * instance.
     */
    private fun startBackgroundJob() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                PulsateLogTag.PULSATE_BEACON_EVENT,
                "PulsateSendBeacon - startBackgroundJob() - Sending Beacon Event immediately failed. Scheduling Job.")

        // mEventTime is passed through unchanged, so a job that runs later is still judged by the
        // original event time in the 15-minute check.
        PulsateSendBeaconJob.scheduleJob(
                mContext,
                mLogUuid,
                mUuid,
                mMajor,
                mMinor,
                mEvent,
                mEventTime)
    }

    /**
     * Appends the error message, a fail timestamp and the connectivity state, then sets the status
     * fields and saves the log. It is called for both retryable and final errors.
     */
    internal fun handleError(logDBO: PulsateBeaconLogDBO, e: Throwable) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                PulsateLogTag.PULSATE_BEACON_EVENT,
                "PulsateSendBeacon - handleError() - Has access to the Internet - ${PulsateDebugUtils.getInternetConnection()}")
        logDBO.beaconEventDetails += """
            ${e.message}
            """.trimIndent()
        logDBO.beaconEventDetails += """
            BEACON EVENT FAIL - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}
            """.trimIndent()
        logDBO.beaconEventDetails += """
            Has access to the Internet - ${PulsateDebugUtils.getInternetConnection()}
            """.trimIndent()
        logDBO.beaconEventStatus = "BEACON EVENT FAIL"
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // storing null.
        logDBO.beaconEventStatusMessage = e.message + ""
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                PulsateLogTag.PULSATE_BEACON_EVENT,
                "PulsateSendBeacon - handleError() - ${e.message}")
        Pulsate.mPulsateDaggerComponent.dataManager().insertPulsateBeaconLog(logDBO)
    }

    /**
     * Appends a success line with the current readable time, sets both status fields to the
     * success text, and saves the log. Called from onNext before the beacon is inserted as active.
     */
    internal fun logOnNext(logDBO: PulsateBeaconLogDBO) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                PulsateLogTag.PULSATE_BEACON_EVENT,
                "PulsateSendBeacon - logOnNext()")
        logDBO.beaconEventDetails += "PulsateSendBeacon - logOnNext()"
        logDBO.beaconEventDetails += """
                    BEACON EVENT SUCCESS - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}
                    """.trimIndent()
        logDBO.beaconEventStatus = "BEACON EVENT SUCCESS"
        logDBO.beaconEventStatusMessage = "BEACON EVENT SUCCESS"
        Pulsate.mPulsateDaggerComponent.dataManager().insertPulsateBeaconLog(logDBO)
    }
}
