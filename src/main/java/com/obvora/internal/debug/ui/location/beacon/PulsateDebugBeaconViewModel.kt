/*
 * Holds the state behind a beacon debug screen. UI actions are pushed into PublishSubjects and
 * handed back as Observables that deliver on the main thread, while beacon and log data are
 * published through LiveData. Beacons are read synchronously from the debug manager and rebuilt as
 * altbeacon Beacon objects. All three log queries write into the same log LiveData, so whichever
 * query finishes last decides what is shown. Each query's Disposable goes into one
 * CompositeDisposable, and onCleared clears it.
 */
package com.obvora.internal.debug.ui.location.beacon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvora.internal.Pulsate
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import org.altbeacon.beacon.Beacon

class PulsateDebugBeaconViewModel : ViewModel() {

    /**
     * PublishSubject does not replay, so an event emitted before the screen subscribes is lost.
     */
    private val mOnSearchClickSubject: PublishSubject<String> = PublishSubject.create()
    private val mOnShareClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mOnDeleteClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mOnFabClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mEventsVisibilitySubject: PublishSubject<Boolean> = PublishSubject.create()

    private val mBeaconsLiveData: MutableLiveData<List<Beacon>> = MutableLiveData()
    private val mBeaconLogsLiveData: MutableLiveData<List<PulsateBeaconLogDBO>> = MutableLiveData()

    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    fun onSearchClick(search: String) {
        mOnSearchClickSubject.onNext(search)
    }

    /**
     * Each read builds a new chain over the same subject, so every subscriber gets the events on
     * the main thread.
     */
    val onSearchClickSubject: Observable<String>
        get() = mOnSearchClickSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun onShareClick() {
        mOnShareClickSubject.onNext(true)
    }

    val onShareClickSubject: Observable<Boolean>
        get() = mOnShareClickSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun onDeleteClick() {
        mOnDeleteClickSubject.onNext(true)
    }

    val onDeleteClickSubject: Observable<Boolean>
        get() = mOnDeleteClickSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun onFabClick() {
        mOnFabClickSubject.onNext(true)
    }

    val onFabClickSubject: Observable<Boolean>
        get() = mOnFabClickSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun setEventsVisibility(isVisible: Boolean) {
        mEventsVisibilitySubject.onNext(isVisible)
    }

    val eventsVisibilitySubject: Observable<Boolean>
        get() = mEventsVisibilitySubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    val beaconsLiveData: LiveData<List<Beacon>>
        get() = mBeaconsLiveData

    /**
     * Reading this Unit getter reloads the beacon LiveData as a side effect. It runs on the
     * caller's thread, and LiveData.value may only be set from the main thread.
     */
    val allBeacons: Unit
        get() {
            val beaconDBOs: List<PulsateBeacon> =
                Pulsate.mPulsateDaggerComponent.pulsateDebugManager().getAllBeacons()
            val beacons: MutableList<Beacon> = ArrayList()
            for (beaconDBO in beaconDBOs) {
                // If the builder rejects a stored identifier, that beacon is logged and skipped,
                // so one bad row does not empty the whole list.
                try {
                    val beacon: Beacon = Beacon.Builder()
                        .setId1(beaconDBO.uuid)
                        .setId2(beaconDBO.major)
                        .setId3(beaconDBO.minor)
                        .build()

                    beacons.add(beacon)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }

            // Gets an empty list when there are no beacons or every one was rejected.
            mBeaconsLiveData.value = beacons
        }

    private val visibleBeacons: List<Beacon>
        get() {
            val visibleBeacons =
                Pulsate.mPulsateDaggerComponent.pulsateDebugManager().getVisibleBeacons()

            // Copies the keys of what getVisibleBeacons returns into a new list; the values are
            // dropped.
            return ArrayList(visibleBeacons.keys)
        }

    val allPulsateBeaconLogsLiveData: LiveData<List<PulsateBeaconLogDBO>>
        get() = mBeaconLogsLiveData

    val allPulsateBeaconLogs: Unit
        get() {
            // Reading this getter starts the query, and a successful result replaces the log list.
            // On error the previous list stays in place.
            Pulsate.mPulsateDaggerComponent.dataManager().allPulsateBeaconLogs
                .subscribe(object : SingleObserver<List<PulsateBeaconLogDBO>> {
                    override fun onSubscribe(d: Disposable) {
                        // Keeping the Disposable lets onCleared cancel a query that is still
                        // pending when the ViewModel goes away.
                        mCompositeDisposable.add(d)
                    }

                    override fun onSuccess(pulsateBeaconLogDBOS: List<PulsateBeaconLogDBO>) {
                        mBeaconLogsLiveData.setValue(pulsateBeaconLogDBOS)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
        }

    fun getPulsateBeaconLogsWithSearch(search: String) {
        // The term is wrapped in percent signs, so "ab" becomes "%ab%" and an empty search becomes
        // "%%".
        Pulsate.mPulsateDaggerComponent.dataManager().getPulsateBeaconLogsWithSearch("%$search%")
            .subscribe(object : SingleObserver<List<PulsateBeaconLogDBO>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(pulsateBeaconLogDBOS: List<PulsateBeaconLogDBO>) {
                    mBeaconLogsLiveData.setValue(pulsateBeaconLogDBOS)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    val allPulsateBeaconLogsWithError: Unit
        get() {
            // Loads only the logs whose status matches this fixed text.
            Pulsate.mPulsateDaggerComponent.dataManager().getPulsateBeaconLogWithStatus(
                "BEACON EVENT FAIL"
            ).subscribe(object : SingleObserver<List<PulsateBeaconLogDBO>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(pulsateBeaconLogDBOS: List<PulsateBeaconLogDBO>) {
                    mBeaconLogsLiveData.setValue(pulsateBeaconLogDBOS)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
        }

    fun deleteAllLogs() {
        // Does not touch the LiveData, so the deleted rows stay on screen until one of the load
        // getters is read again.
        Pulsate.mPulsateDaggerComponent.dataManager().deletePulsateBeaconLogs()
    }

    @Override
    override fun onCleared() {
        super.onCleared()
        // clear() disposes pending queries but leaves the container usable; the subjects are not
        // completed.
        mCompositeDisposable.clear()
    }
}
