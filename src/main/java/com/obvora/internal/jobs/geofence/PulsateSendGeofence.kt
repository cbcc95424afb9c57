/*
 * Sends one recorded geofence event to the server and writes the outcome into a stored geofence
 * log. An instance is built from explicit values or from WorkManager Data extras, and tryAgain
 * picks a delivery path from its SendGeofenceMethod: a direct send, a local broadcast, a scheduled
 * background job, or a forced send. sendRequest loads or builds the log and geofence records,
 * skips stale, already-active or location-disabled events unless forced, and then posts the event.
 * handleError and logOnNext persist the failure or success. A failed direct send falls back to the
 * broadcast path, and mLogUuid is the only state that changes after construction.
 */
package com.obvora.internal.jobs.geofence

import android.content.Context
import android.location.Location
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import com.obvora.internal.Pulsate
import com.obvora.internal.common.PulsateConstants.SendGeofenceMethod
import com.obvora.internal.data.network.PulsateRequestObserver
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.debug.PulsateDebugLogger.LOG_BEACON_EVENTS
import com.obvora.internal.debug.PulsateDebugLogger.LOG_GEOFENCE_EVENTS
import com.obvora.internal.debug.PulsateDebugLogger.showLog
import com.obvora.internal.debug.PulsateDebugUtils.getReadableTime
import com.obvora.internal.debug.PulsateDebugUtils.internetConnection
import com.obvora.internal.debug.PulsateLogTag.Companion.PULSATE_BEACON_EVENT
import com.obvora.internal.debug.PulsateLogTag.Companion.PULSATE_GEOFENCE_EVENT
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import retrofit2.HttpException

/**
 * Holds one geofence event. mLogUuid is a var because sendRequest replaces it with the uuid of the
 * log it loads, so later fallbacks and log text refer to that log.
 */
class PulsateSendGeofence(private val mContext: Context,
                           private var mLogUuid: String,
                           private val mGuid: String,
                           private val mName: String,
                           private val mEvent: Int,
                           private val mEventTime: Long,
                           private val mLat: Double,
                           private val mLng: Double,
                           private val mSendGeofenceMethod: SendGeofenceMethod) {

    /**
     * Missing extras or keys fall back to 0 and 0.0, and the event time falls back to the current
     * time. An event built from null extras therefore always passes the 15-minute check in
     * isInTimeLimit.
     */
    constructor(context: Context,
        extras: Data?,
        sendGeofenceMethod: SendGeofenceMethod) : this(context,
        extras?.getString("GEOFENCE_LOG_UUID") ?: "",
        extras?.getString("GEOFENCE_GUID") ?: "",
        extras?.getString("GEOFENCE_NAME") ?: "",
        extras?.getInt("GEOFENCE_EVENT", 0) ?: 0,
        extras?.getLong("GEOFENCE_EVENT_TIME", System.currentTimeMillis()) ?: System.currentTimeMillis(),
        extras?.getDouble("GEOFENCE_TRIGGERING_LAT", 0.0) ?: 0.0,
        extras?.getDouble("GEOFENCE_TRIGGERING_LNG", 0.0) ?: 0.0,
        sendGeofenceMethod)

    /**
     * Dispatches once on the delivery method. Only DIRECT and FORCE send a request from this
     * object; BROADCAST and BACKGROUND hand every field on to another component.
     */
    fun tryAgain() {
        when (mSendGeofenceMethod) {
            SendGeofenceMethod.DIRECT -> sendDirectRequest()
            SendGeofenceMethod.BROADCAST ->
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(PulsateSendGeofenceBroadcastReceiver.createIntent(mLogUuid, mGuid, mName, mEvent, mEventTime, mLat, mLng))
            SendGeofenceMethod.BACKGROUND -> startBackgroundJob()
            // A forced send skips the time, active and location filters inside sendRequest. Its
            // failures are only logged and get no fallback.
            SendGeofenceMethod.FORCE -> sendRequest(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onError(e: Throwable) {
                        showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - sendRequest(true) - onError() - " + e.message)
                    }

                    override fun onComplete() {
                        showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - sendRequest(true) - onComplete()")
                    }

                    override fun onSubscribe(d: Disposable) {}
                })
            else -> {}
        }
    }

    /**
     * Subscribes to sendRequest on the io scheduler without keeping the Disposable. The blocking
     * lookups inside sendRequest need that background thread.
     */
    private fun sendDirectRequest() {
        sendRequest()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : CompletableObserver {
                override fun onError(e: Throwable) {
                    showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - sendDirectRequest() - onError() - " + e.message)
                    // sendRequest calls onError only for failures judged retryable, or when a
                    // blocking lookup throws. The retry is a new BROADCAST instance carrying the
                    // possibly replaced mLogUuid.
                    PulsateSendGeofence(mContext,
                        mLogUuid,
                        mGuid,
                        mName,
                        mEvent,
                        mEventTime,
                        mLat,
                        mLng,
                        SendGeofenceMethod.BROADCAST).tryAgain()
                }

                override fun onComplete() {
                    showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - sendDirectRequest() - onComplete()")
                }

                override fun onSubscribe(d: Disposable) {}
            })
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun sendRequest(force: Boolean = false): Completable {
        // The body runs again on every subscription. Its blockingGet calls stall the subscribing
        // thread until each database query returns.
        return Completable.create { emitter ->
            showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - sendRequest()")

            val currentTime = System.currentTimeMillis()
            val dataManager = Pulsate.mPulsateDaggerComponent.dataManager()

            // Falls back to a fresh log entry when no stored log exists for mLogUuid
            val geofenceLogDBO = dataManager.getPulsateGeofenceLog(mLogUuid)
                .onErrorResumeNext { Single.just(PulsateGeofenceLogDBO(mGuid, mName, mEvent, mEventTime, "", "", "")) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingGet()
            // After this line every log message and fallback uses the uuid of the log just loaded
            // or built, not the one passed in.
            mLogUuid = geofenceLogDBO.logUuid
            // The geofence is looked up by the log's guid, which can differ from mGuid when a
            // stored log was found. On error, a placeholder made from mGuid and mName with string
            // zeros is used instead.
            val geofenceDBO = Pulsate.mPulsateDaggerComponent.dataManager().getGeofenceWithGuid(geofenceLogDBO.geofenceGuid)
                .onErrorResumeNext { Single.just(PulsateGeofenceDBO(mGuid, "0", "0", mName, 0, "0")) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingGet()
            // The triggering coordinates on the stored log are overwritten with this instance's
            // values before any check runs.
            geofenceLogDBO.geofenceTriggeringLat = mLat
            geofenceLogDBO.geofenceTriggeringLng = mLng
            geofenceLogDBO.geofenceEventDetails += """
                PulsateSendGeofence - sendRequest() - ${getReadableTime(currentTime)}
                
                """.trimIndent()
            geofenceLogDBO.geofenceEventDetails += """Geofence Event Data - LogUuid: $mLogUuid
                Guid: $mGuid Name: $mName Event: $mEvent
                EventTime: ${getReadableTime(mEventTime)}
                SendGeofenceMethod: $mSendGeofenceMethod
                """
            // The checks run in this order and each runs before force is tested. Even a forced
            // stale event therefore writes a FAIL entry, and the active and location queries still
            // execute. Any failed check completes without error, so sendDirectRequest sees success
            // and does not fall back.
            if (!isInTimeLimit(geofenceLogDBO, currentTime) && !force) {
                emitter.onComplete()
            } else if (isActiveGeofence(geofenceLogDBO) && !force) {
                emitter.onComplete()
            } else if (!isLocationEnabled() && !force) {
                emitter.onComplete()
            } else {
                dataManager.sendGeofenceEvent(geofenceLogDBO, mGuid, mEvent, mLat, mLng)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : PulsateRequestObserver<Any>() {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            // HTTP 404 is final, and so is a non-HTTP error whose message contains
                            // "Pulsate Error". For example, a 500 or an error with a null message
                            // can be retried, because the null check gives true.
                            val canRetry: Boolean = if (e is HttpException) {
                                val code = e.code()
                                code != 404
                            } else {
                                e.message?.contains("Pulsate Error") != true
                            }
                            // The failure is persisted before the emitter is signalled, whether or
                            // not a retry follows.
                            handleError(geofenceLogDBO, e)
                            if (canRetry) {
                                // tryOnError drops the error instead of sending it to the global
                                // RxJava handler if the downstream is already disposed.
                                emitter.tryOnError(e)
                            } else emitter.onComplete()
                        }

                        // A success response saves the success log and records the guid and event
                        // as active with the location manager before completing.
                        override fun onNext(o: Any) {
                            super.onNext(o)
                            logOnNext(geofenceLogDBO, geofenceDBO)
                            Pulsate
                                .mPulsateDaggerComponent
                                .locationManager()
                                .insertActiveGeofence(mGuid, mEvent)
                            emitter.onComplete()
                        }

                        override fun onComplete() {
                            super.onComplete()
                            showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - sendRequest() - sendGeofenceEvent() - onComplete()")
                            // This call has no effect if onNext already completed the emitter,
                            // because a create emitter ignores signals after it terminates.
                            emitter.onComplete()
                        }
                    })
            }
        }
    }

    /**
     * Returns false and saves a FAIL log when the event is more than 15 minutes older than
     * currentTime. For example, with currentTime 1,000,000,000 the limit is 999,100,000, so an
     * event at 999,000,000 fails. An event exactly 15 minutes old passes because the comparison is
     * strict.
     */
    private fun isInTimeLimit(geofenceLogDBO: PulsateGeofenceLogDBO, currentTime: Long): Boolean {
        val eventDate = " - EventDate: ${getReadableTime(mEventTime)}"
        val currentDate = " - CurrentDate: ${getReadableTime(currentTime)}"
        val timeLimit = currentTime - TimeUnit.MINUTES.toMillis(15)
        return if (mEventTime < timeLimit) {
            showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, """
                PulsateSendGeofence - isInTimeLimit() - mEventTime < timeLimit - return 
                timeLimit = $timeLimit
                currentTime = $currentTime
                eventTime = $mEventTime
                eventDate = $eventDate
                currentDate = $currentDate
                
                """.trimIndent())
            geofenceLogDBO.geofenceEventDetails += "Event happened more than 15 mins ago$currentDate$eventDate\n"
            geofenceLogDBO.geofenceEventDetails += "GEOFENCE EVENT FAIL"
            geofenceLogDBO.geofenceEventStatus = "GEOFENCE EVENT FAIL"
            geofenceLogDBO.geofenceEventStatusMessage = "Event happened more than 15 mins ago"
            // The log is saved here because sendRequest completes immediately after a stale result
            // and writes nothing further.
            Pulsate
                .mPulsateDaggerComponent
                .dataManager()
                .insertPulsateGeofenceLog(geofenceLogDBO)
            false
        } else {
            showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, """
                PulsateSendGeofence - isInTimeLimit() 
                eventDate = $eventDate
                currentDate = $currentDate
                """.trimIndent())
            true
        }
    }

    /**
     * Blocks on the data manager's query. A true result makes sendRequest complete without
     * sending, and this method writes nothing to the log.
     */
    private fun isActiveGeofence(geofenceLogDBO: PulsateGeofenceLogDBO): Boolean {
        val isActive = Pulsate
            .mPulsateDaggerComponent
            .dataManager()
            .isActiveGeofence(geofenceLogDBO, mGuid, mEvent)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .blockingGet()
        showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - isActiveGeofence() - $isActive")
        return if (isActive) {
            showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - isActiveGeofence() - isActive - return")
            true
        } else
            false
    }

    /**
     * Blocks on reading the current user record. If that read throws, the error escapes into
     * sendRequest's emitter, and a direct send then falls back to broadcast.
     */
    private fun isLocationEnabled(): Boolean {
        val userDBO = Pulsate.mPulsateDaggerComponent.dataManager().getPulsateCurrentUserData()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .blockingGet()
        showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - isLocationEnabled() - $userDBO")
        if (!userDBO.isLocationEnabled) {
            showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - isLocationEnabled() - !locationEnabled - return")
            return false
        }
        return true
    }

    /**
     * Hands the same event fields to PulsateSendGeofenceJob so the send happens later.
     */
    private fun startBackgroundJob() {
        showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - startBackgroundJob() - Sending Beacon Event immediately failed. Scheduling Job.")
        PulsateSendGeofenceJob.scheduleJob(mContext, mLogUuid, mGuid, mName, mEvent, mEventTime, mLat, mLng)
    }

    /**
     * Appends the error message, a timestamp and the connectivity state, then saves the log. A
     * null message becomes the text "null" in the status message through string concatenation.
     */
    internal fun handleError(geofenceLogDBO: PulsateGeofenceLogDBO, e: Throwable) {
        showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - handleError() - Has access to the Internet - $internetConnection")
        geofenceLogDBO.geofenceEventDetails += """
            ${e.message}
            """.trimIndent()
        geofenceLogDBO.geofenceEventDetails += """
            GEOFENCE EVENT FAIL - ${getReadableTime(System.currentTimeMillis())}    
            """.trimIndent()
        geofenceLogDBO.geofenceEventDetails += """
            Has access to the Internet - $internetConnection
            """.trimIndent()
        geofenceLogDBO.geofenceEventStatus = "GEOFENCE EVENT FAIL"
        geofenceLogDBO.geofenceEventStatusMessage = "" + e.message
        showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - handleError() - " + e.message)
        Pulsate
            .mPulsateDaggerComponent
            .dataManager()
            .insertPulsateGeofenceLog(geofenceLogDBO)
    }

    /**
     * Marks the log as a success, then tries to add the distance from the triggering point to the
     * geofence's stored coordinates.
     */
    internal fun logOnNext(geofenceLogDBO: PulsateGeofenceLogDBO, geofenceDBO: PulsateGeofenceDBO) {
        showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - logOnNext()")
        geofenceLogDBO.geofenceEventDetails += "PulsateSendGeofence - logOnNext()"
        geofenceLogDBO.geofenceEventDetails += """
            GEOFENCE EVENT SUCCESS - ${getReadableTime(System.currentTimeMillis())}
            """.trimIndent()
        geofenceLogDBO.geofenceEventStatus = "GEOFENCE EVENT SUCCESS"
        geofenceLogDBO.geofenceEventStatusMessage = "GEOFENCE EVENT SUCCESS"
        try {
            val geofenceLocation = Location("")
            // The stored coordinates are strings. If they cannot be parsed, the exception is
            // caught, and the status message stays "GEOFENCE EVENT SUCCESS" without a distance.
            geofenceLocation.latitude = geofenceDBO.lat.toDouble()
            geofenceLocation.longitude = geofenceDBO.lng.toDouble()

            val userLocation = Location("")
            userLocation.latitude = mLat
            userLocation.longitude = mLng

            // distanceTo returns metres between the two points, and this value is written next to
            // the geofence radius for comparison.
            val distance = geofenceLocation.distanceTo(userLocation)
            geofenceLogDBO.geofenceEventDetails += "GEOFENCE EVENT SUCCESS - Distance between location and geofence $distance\n"
            geofenceLogDBO.geofenceEventDetails += """
                 GEOFENCE EVENT SUCCESS - Geofence Radius ${geofenceDBO.radius}
                 """.trimIndent()
            geofenceLogDBO.geofenceEventStatusMessage = "SUCCESS - Distance: $distance Radius: ${geofenceDBO.radius}"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The log is saved whether or not the distance could be computed.
        Pulsate
            .mPulsateDaggerComponent
            .dataManager()
            .insertPulsateGeofenceLog(geofenceLogDBO)
    }
}
