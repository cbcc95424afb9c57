/*
 * Defines a fixed set of log tags and uploads locally stored debug records as UTF-8 text files to
 * a cloud storage bucket. Each upload method builds a folder from the application name, device
 * model, SDK level and a timestamp, reads records through the data manager, puts the base-state
 * text from PulsateDebugLogger in front of them, and passes the bytes to sendLogs.
 * sendLogsToFirebaseStorage first asks the manager to log its state and then waits five seconds.
 * It then uploads one file per non-empty tag plus four beacon and geofence files, folds the
 * results into one Boolean and clears the logs only when every upload succeeded. Both public
 * upload methods deliver their result on the Android main thread.
 */
package com.obvora.internal.debug

import android.annotation.SuppressLint
import android.os.Build

import com.google.firebase.storage.FirebaseStorage
import com.obvora.internal.Pulsate
import com.obvora.internal.data.PulsateDataManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so the constants below are the only instances. mTag is the exact
 * string passed to getAllPulsateLogsForTag, and it is the tag that stored log rows are matched
 * against.
 */
class PulsateLogTag private constructor(val mTag: String) {
    companion object {
        /**
         * Each constant's string equals its field name. A log written under one of these tags can
         * be uploaded only if the constant is also returned by getPulsateLogTags.
         */
        @JvmField val PULSATE_FULL = PulsateLogTag("PULSATE_FULL")
        @JvmField val PULSATE_MANAGER = PulsateLogTag("PULSATE_MANAGER")
        @JvmField val PULSATE_JOB_MANAGER = PulsateLogTag("PULSATE_JOB_MANAGER")
        @JvmField val PULSATE_FCM = PulsateLogTag("PULSATE_FCM")
        @JvmField val PULSATE_DATABASE = PulsateLogTag("PULSATE_DATABASE")

        //BEACON
        @JvmField val PULSATE_BEACON_MANAGER = PulsateLogTag("PULSATE_BEACON_MANAGER")
        @JvmField val PULSATE_BEACON_MANAGER_STATE = PulsateLogTag("PULSATE_BEACON_MANAGER_STATE")
        @JvmField val PULSATE_BEACON_MONITOR = PulsateLogTag("PULSATE_BEACON_MONITOR")
        @JvmField val PULSATE_BEACON_RANGE = PulsateLogTag("PULSATE_BEACON_RANGE")
        @JvmField val PULSATE_BEACON_EVENT = PulsateLogTag("PULSATE_BEACON_EVENT")

        //GEOFENCE
        @JvmField val PULSATE_GEOFENCE_MANAGER = PulsateLogTag("PULSATE_GEOFENCE_MANAGER")
        @JvmField val PULSATE_GEOFENCE_MANAGER_STATE = PulsateLogTag("PULSATE_GEOFENCE_MANAGER_STATE")
        @JvmField val PULSATE_GEOFENCE_SCAN = PulsateLogTag("PULSATE_GEOFENCE_SCAN")
        @JvmField val PULSATE_GEOFENCE_EVENT = PulsateLogTag("PULSATE_GEOFENCE_EVENT")
        @JvmField val PULSATE_GEOFENCE_EVENT_SHORT = PulsateLogTag("PULSATE_GEOFENCE_EVENT_SHORT")

        /**
         * Inbox, session and in-app tags, including a separate state tag for the session manager.
         */
        @JvmField val PULSATE_INBOX_MANAGER = PulsateLogTag("PULSATE_INBOX_MANAGER")
        @JvmField val PULSATE_SESSION_MANAGER = PulsateLogTag("PULSATE_SESSION_MANAGER")
        @JvmField val PULSATE_SESSION_MANAGER_STATE = PulsateLogTag("PULSATE_SESSION_MANAGER_STATE")
        @JvmField val PULSATE_IN_APP_MANAGER = PulsateLogTag("PULSATE_IN_APP_MANAGER")

        /**
         * The short variant is a separate tag, so its rows are queried and uploaded as their own
         * file.
         */
        @JvmField val PULSATE_NETWORK_MANAGER = PulsateLogTag("PULSATE_NETWORK_MANAGER")
        @JvmField val PULSATE_NETWORK_MANAGER_SHORT = PulsateLogTag("PULSATE_NETWORK_MANAGER_SHORT")

        /**
         * Returns all 21 declared constants in declaration order. sendLogsToFirebaseStorage
         * queries logs only for tags in this list, so a new constant added above but not here
         * never has its logs uploaded.
         */
        private fun getPulsateLogTags(): List<PulsateLogTag> {
            val logTags = mutableListOf<PulsateLogTag>()
            logTags.add(PULSATE_FULL)
            logTags.add(PULSATE_MANAGER)
            logTags.add(PULSATE_JOB_MANAGER)
            logTags.add(PULSATE_FCM)
            logTags.add(PULSATE_DATABASE)
            logTags.add(PULSATE_BEACON_MANAGER)
            logTags.add(PULSATE_BEACON_MANAGER_STATE)
            logTags.add(PULSATE_BEACON_MONITOR)
            logTags.add(PULSATE_BEACON_RANGE)
            logTags.add(PULSATE_BEACON_EVENT)
            logTags.add(PULSATE_GEOFENCE_MANAGER)
            logTags.add(PULSATE_GEOFENCE_MANAGER_STATE)
            logTags.add(PULSATE_GEOFENCE_SCAN)
            logTags.add(PULSATE_GEOFENCE_EVENT)
            logTags.add(PULSATE_GEOFENCE_EVENT_SHORT)
            logTags.add(PULSATE_INBOX_MANAGER)
            logTags.add(PULSATE_SESSION_MANAGER)
            logTags.add(PULSATE_SESSION_MANAGER_STATE)
            logTags.add(PULSATE_IN_APP_MANAGER)
            logTags.add(PULSATE_NETWORK_MANAGER)
            logTags.add(PULSATE_NETWORK_MANAGER_SHORT)

            // A fresh mutable list is built on each call, so callers cannot change a shared copy.
            return logTags
        }

        /**
         * The returned Single is meant to be subscribed by the caller; the annotation only
         * silences the lint check for ignored results.
         */
        @SuppressLint("CheckResult")
        fun sendScreenLogsToFirebaseStorage(): Single<Boolean> {
            val model = Build.MODEL
            val buildVersion = Build.VERSION.SDK_INT
            // The pattern uses underscores instead of colons, so the timestamp can be used in a
            // storage path. It uses the device's default locale, so the digits follow that locale.
            val date = SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.getDefault()).format(Date())
            // Device model "M" at SDK level 33 gives a folder of the form
            // "screen_logs/<app>/<fixed segment>/M_33/<timestamp>/". Every file from one call
            // shares this folder.
            val folder =
                "screen_logs/" + PulsateDebugUtils.applicationNameSimple + "/3.8.1/" + model + "_" + buildVersion + "/" + date + "/"

            // Screen records are read once and are not deleted after upload, so a second call
            // uploads the same records again under a new timestamp.
            return Pulsate.mPulsateDaggerComponent.dataManager().allScreenRecords
                .flatMap { screenRecordList ->
                    if(screenRecordList.isEmpty()) {
                        // With no records, nothing is uploaded and the caller still gets true.
                        Single.just(true)
                    } else {
                        val builder = StringBuilder()
                        // blockingGet waits on the thread that delivered the records until the
                        // base-state text is ready, so the file always starts with that text.
                        builder.append(PulsateDebugLogger.createBaseState().blockingGet())
                        for(screen in screenRecordList) {
                            // One line per record: readable time, name and time spent, separated
                            // by spaces.
                            builder.append(screen.readableTime).append(" ").append(screen.name).append(" ").append(screen.timeSpent).append("\n")
                        }

                        val logsContent = builder.toString()
                        val bytes = logsContent.toByteArray(StandardCharsets.UTF_8)
                        // sendLogs emits exactly one true and then completes on success, so
                        // singleOrError turns it into a Single of true. An upload failure is not
                        // caught here and reaches the caller as an error.
                        sendLogs("screen_record-$date", folder, bytes).singleOrError()
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * Unlike the screen upload, every branch here turns its own failure into false, so the
         * caller sees an error only from the base-state step.
         */
        @SuppressLint("CheckResult")
        fun sendLogsToFirebaseStorage(): Single<Boolean> {

            // The caller gets true only after every upload has succeeded and the logs have been
            // deleted; when any upload failed it gets false and the logs are kept.
            return Single.create<Boolean> { subscriber ->
                val tags: List<PulsateLogTag> = getPulsateLogTags()
                // Model, SDK level and timestamp are captured once, so all files of this run share
                // one folder even though the uploads finish at different times.
                val model = Build.MODEL
                val buildVersion = Build.VERSION.SDK_INT
                val date = SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.getDefault()).format(Date())

                val folder =
                    "logs/" + PulsateDebugUtils.applicationNameSimple + "/3.8.1/" + model + "_" + buildVersion + "/" + date + "/"

                val pulsateDataManager: PulsateDataManager = Pulsate.mPulsateDaggerComponent.dataManager()

                // This is called before the timer starts. The read begins five seconds later, so
                // any entries this call has written by then are included in the upload.
                Pulsate.mPulsateDaggerComponent.pulsateManager().logPulsateState()

                // The five-second delay runs on the io scheduler. The rest of the work starts in
                // onComplete.
                Completable.timer(5, TimeUnit.SECONDS, Schedulers.io())
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onError(e: Throwable) {}

                        override fun onComplete() {
                            // The base-state text is built once and then used as the header of
                            // every file uploaded in this run.
                            PulsateDebugLogger.createBaseState()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object :
                                    SingleObserver<String> {
                                    override fun onSubscribe(disposable: Disposable) {}
                                    // Five branches are defined here, but none starts until they
                                    // are merged and subscribed below.
                                    override fun onSuccess(basicLogs: String) {
                                        // The tag queries run concurrently because flatMap has no
                                        // concurrency limit, so files can finish in any order. An
                                        // empty list for a tag counts as success and produces no
                                        // file.
                                        val observableDebugLog =
                                            Observable.fromIterable(tags)
                                                .flatMap { tag ->
                                                    pulsateDataManager
                                                        .getAllPulsateLogsForTag(tag.mTag).toObservable()
                                                }
                                                .flatMap<Boolean> { tagLogs ->
                                                    if (tagLogs.isEmpty()) {
                                                        // Emitting true keeps an empty tag from turning the
                                                        // combined result false.
                                                        Observable.just(true)
                                                    } else {
                                                        val builder = StringBuilder()
                                                        builder.append(basicLogs)
                                                        for (log in tagLogs) {
                                                            builder.append(log.readableTime).append(" ").append(log.message)
                                                                .append("\n")
                                                        }

                                                        val logsContent = builder.toString()
                                                        val bytes = logsContent.toByteArray(StandardCharsets.UTF_8)
                                                        // The rows carry exactly the queried tag, so the file
                                                        // is named after that tag.
                                                        sendLogs(tagLogs[0].tag + "-" + date, folder, bytes)
                                                    }
                                                }
                                                .onErrorResumeNext { throwable ->
                                                    throwable.printStackTrace()
                                                    // The first error in any tag query or upload ends
                                                    // this whole branch with a single false. Tag uploads
                                                    // still in progress are then no longer awaited.
                                                    Observable.just(false)
                                                }

                                        // Unlike the tag branch, there is no empty check here:
                                        // with no beacon logs, a file holding only the base-state
                                        // text is still uploaded. Entries are separated by a
                                        // dashed rule.
                                        val observableBeacons =
                                            pulsateDataManager.allPulsateBeaconLogs
                                                .flatMapObservable<Boolean> { allPulsateBeaconLogs ->
                                                    val builder = StringBuilder()
                                                    builder.append(basicLogs)
                                                    for (beaconLog in allPulsateBeaconLogs) {
                                                        builder.append(beaconLog.toString())
                                                        builder.append("\n\n--------------------------------------------------------------\n\n")
                                                    }

                                                    val logsContent = builder.toString()
                                                    val bytes = logsContent.toByteArray(StandardCharsets.UTF_8)
                                                    // On success this branch adds exactly one true to
                                                    // the merged stream, or one false through the
                                                    // fallback below.
                                                    sendLogs("BEACON_ALL_EVENTS-$date", folder, bytes)
                                                }
                                                .onErrorResumeNext { throwable ->
                                                    throwable.printStackTrace()
                                                    Observable.just(false)
                                                }

                                        // Same layout as the all-beacons file, but only for logs
                                        // with the given status string, uploaded under a separate
                                        // file name.
                                        val observableBeaconsError =
                                            pulsateDataManager.getPulsateBeaconLogWithStatus(
                                                "BEACON EVENT FAIL"
                                            )
                                                .flatMapObservable<Boolean> { allPulsateBeaconLogs ->
                                                    val builder = StringBuilder()
                                                    builder.append(basicLogs)
                                                    for (beaconLog in allPulsateBeaconLogs) {
                                                        builder.append(beaconLog.toString())
                                                        builder.append("\n\n--------------------------------------------------------------\n\n")
                                                    }

                                                    val logsContent = builder.toString()
                                                    val bytes = logsContent.toByteArray(StandardCharsets.UTF_8)
                                                    sendLogs("BEACON_ERROR_EVENTS-$date", folder, bytes)
                                                }
                                                .onErrorResumeNext { throwable ->
                                                    throwable.printStackTrace()
                                                    Observable.just(false)
                                                }

                                        // The geofence branches mirror the beacon ones, one for
                                        // all events and one for events with the given status
                                        // string.
                                        val observableGeofence =
                                            pulsateDataManager.allPulsateGeofenceLogs
                                                .flatMapObservable<Boolean> { allPulsateGeofenceLogs ->
                                                    val builder = StringBuilder()
                                                    builder.append(basicLogs)
                                                    for (geofenceLog in allPulsateGeofenceLogs) {
                                                        builder.append(geofenceLog.toString())
                                                        builder.append("\n\n--------------------------------------------------------------\n\n")
                                                    }

                                                    val logsContent = builder.toString()
                                                    val bytes = logsContent.toByteArray(StandardCharsets.UTF_8)
                                                    sendLogs("GEOFENCE_ALL_EVENTS-$date", folder, bytes)
                                                }
                                                .onErrorResumeNext { throwable ->
                                                    throwable.printStackTrace()
                                                    Observable.just(false)
                                                }

                                        val observableGeofenceError =
                                            pulsateDataManager.getPulsateGeofenceLogWithStatus(
                                                "GEOFENCE EVENT FAIL"
                                            )
                                                .flatMapObservable<Boolean> { allPulsateGeofenceLogs ->
                                                    val builder = StringBuilder()
                                                    builder.append(basicLogs)
                                                    for (geofenceLog in allPulsateGeofenceLogs) {
                                                        builder.append(geofenceLog.toString())
                                                        builder.append("\n\n--------------------------------------------------------------\n\n")
                                                    }

                                                    val logsContent = builder.toString()
                                                    val bytes = logsContent.toByteArray(StandardCharsets.UTF_8)
                                                    sendLogs("GEOFENCE_ERROR_EVENTS-$date", folder, bytes)
                                                }
                                                .onErrorResumeNext { throwable ->
                                                    throwable.printStackTrace()
                                                    Observable.just(false)
                                                }

                                        // All five branches are subscribed at once. The merged
                                        // stream completes only after each of them completes, and
                                        // each failure has already become a false value.
                                        observableDebugLog
                                            .mergeWith(observableBeacons)
                                            .mergeWith(observableBeaconsError)
                                            .mergeWith(observableGeofence)
                                            .mergeWith(observableGeofenceError)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(object : Observer<Boolean> {
                                                // Starts true and only ever falls to false. For
                                                // example, emissions true, true, false give true,
                                                // then true, then false, and later trues cannot
                                                // raise it back.
                                                var allSent = true

                                                override fun onSubscribe(d: Disposable) {}

                                                override fun onNext(aBoolean: Boolean) {
                                                    // Values are folded instead of stored, so the number
                                                    // of files does not matter. A run where every tag is
                                                    // empty and every other branch succeeds still ends
                                                    // with true.
                                                    allSent = allSent && aBoolean
                                                }

                                                override fun onError(e: Throwable) {
                                                    // tryOnError is used so that a signal arriving after
                                                    // the outer Single has already finished is not
                                                    // thrown again.
                                                    subscriber.tryOnError(e)
                                                }

                                                override fun onComplete() {
                                                    // This runs only after every branch has finished,
                                                    // including branches that failed and emitted false.
                                                    // The logs are deleted only when every file was
                                                    // uploaded.
                                                    if (allSent) pulsateDataManager.deletePulsateLogs()

                                                    subscriber.onSuccess(allSent)
                                                }
                                            })
                                    }

                                    // If the base-state text cannot be built, no upload is
                                    // attempted and no logs are deleted.
                                    override fun onError(e: Throwable) {
                                        subscriber.tryOnError(e)
                                    }
                                })
                        }
                    })
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * The returned Observable emits one true and then completes after a successful upload, or
         * errors with the storage failure. It is cold, so each subscription starts a new upload.
         */
        fun sendLogs(tag: String, mainFolder: String, bytes: ByteArray): Observable<Boolean> {
            return Observable.create<Boolean> { subscriber ->
                val firebaseStorage = FirebaseStorage.getInstance("gs://sdk-logs.example")
                val storageRef = firebaseStorage.reference
                // The file name is the given tag plus ".txt" appended directly to mainFolder, so
                // mainFolder must end with "/" as both callers' folders do.
                val path = "$mainFolder$tag.txt"
                val uploadTask = storageRef.child(path).putBytes(bytes)
                // The success and failure listeners are added to the same task, so exactly one of
                // them fires for each upload.
                uploadTask.addOnFailureListener { t -> subscriber.tryOnError(t) }.addOnSuccessListener {
                    // Completing right after the single true lets a merge, or singleOrError in the
                    // screen upload, know that this upload is finished.
                    subscriber.onNext(true)
                    subscriber.onComplete()
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

}
