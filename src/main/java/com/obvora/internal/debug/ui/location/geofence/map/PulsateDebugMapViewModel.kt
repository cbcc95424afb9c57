/*
 * Backs a debug map screen with three LiveData streams: a fence list, a location history list and
 * the device's last known location. The fence list is rebuilt synchronously from the debug manager
 * whenever the integer filter changes or a refresh is requested. Location history is loaded once
 * per call to getPulsateLocationHistory and published through getLocationHistory. Last known
 * location is polled on a 10 second interval, and each call to getLastKnownLocationUpdates
 * restarts that polling. All subscriptions are tracked in mCompositeDisposable and torn down in
 * onCleared.
 */
package com.obvora.internal.debug.ui.location.geofence.map

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.internal.Pulsate
import com.obvora.internal.data.model.location.PulsateFence
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class PulsateDebugMapViewModel: ViewModel() {

    private val mPulsateFencesLiveData: MutableLiveData<List<PulsateFence>> = MutableLiveData()
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Keeps the current polling subscription so a later call to getLastKnownLocationUpdates can
     * stop it before starting another poller.
     */
    private var mLocationDisposable: Disposable? = null

    /**
     * getLastKnownLocationUpdates returns this same instance, so observers of either one see the
     * same polled locations.
     */
    internal val mLocationLiveData: MutableLiveData<Location> = MutableLiveData()
    private val mPulsateLocationHistoryLiveData: MutableLiveData<List<PulsateLocationHistoryDBO>> = MutableLiveData()

    /**
     * Selects the source in getPulsateFences: 0 is all geofences, 1 is active geofences and 2 is
     * active polygons.
     */
    private var mListFilter = 0

    init {
        // Runs the query during construction, and LiveData.setValue must be called on the main
        // thread, so the view model has to be created there.
        mPulsateFencesLiveData.value = getPulsateFences()
    }

    fun refreshAllData() {
        mPulsateFencesLiveData.value = getPulsateFences()
    }

    fun setListFilter(filter: Int) {
        mListFilter = filter
        mPulsateFencesLiveData.value = getPulsateFences()
    }

    fun getPulsateFencesLiveData(): LiveData<List<PulsateFence>> {
        return mPulsateFencesLiveData
    }

    /**
     * Builds a new list on every call, so observers never share a mutable list with a previous
     * emission; a filter other than 0, 1 or 2 yields an empty list.
     */
    private fun getPulsateFences(): List<PulsateFence> {
        val pulsateFenceList = arrayListOf<PulsateFence>()

        when(mListFilter) {
            0 -> {
                pulsateFenceList.addAll(Pulsate.mPulsateDaggerComponent.pulsateDebugManager().getAllGeofences())
            }
            1 -> {
                pulsateFenceList.addAll(Pulsate.mPulsateDaggerComponent.pulsateDebugManager().getActiveGeofences())
            }
            2 -> {
                pulsateFenceList.addAll(Pulsate.mPulsateDaggerComponent.pulsateDebugManager().getActivePolygons())
            }
        }

        return pulsateFenceList
    }

    /**
     * Returns nothing: the query result arrives later in mPulsateLocationHistoryLiveData, which
     * callers read through getLocationHistory.
     */
    fun getPulsateLocationHistory() {
        Pulsate.mPulsateDaggerComponent.dataManager().locationHistory
            .subscribe(object : SingleObserver<List<PulsateLocationHistoryDBO>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(locationHistory: List<PulsateLocationHistoryDBO>) {
                    mPulsateLocationHistoryLiveData.value = locationHistory
                }

                // Failures are only printed, so the history LiveData keeps whatever value it held
                // before.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    fun getLastKnownLocationUpdates(): LiveData<Location>{

        // Stops any earlier poller so repeated calls leave only one interval running.
        mLocationDisposable?.dispose()

        // The first tick fires 10 seconds after subscription, so the LiveData gets no fresh
        // location until then.
        Observable.interval(10, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<Long>{
                override fun onSubscribe(d: Disposable) {
                    mLocationDisposable = d
                    mCompositeDisposable.add(d)
                }

                // Runs on the main thread because of observeOn, and each tick asks once for the
                // last known location.
                override fun onNext(t: Long) {
                    Pulsate.mPulsateDaggerComponent.pulsateManager().getLastKnownLocation(object: IPulsateValueListener<Location>{
                        override fun onSuccess(location: Location) {
                            mLocationLiveData.value = location
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }
                    })
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

            })

        return mLocationLiveData
    }

    fun getLocationHistory(): LiveData<List<PulsateLocationHistoryDBO>> {
        return mPulsateLocationHistoryLiveData
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the location history query and the interval, because the interval's disposable
        // was also added to this composite.
        mCompositeDisposable.clear()
        mLocationDisposable?.dispose()
    }
}
