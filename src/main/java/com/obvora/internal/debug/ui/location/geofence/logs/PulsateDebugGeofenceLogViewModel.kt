/*
 * Loads geofence log lists from the data manager of Pulsate's Dagger component and publishes each
 * result through a single LiveData. Each loader subscribes to a Single, keeps its Disposable in
 * the composite, and on success replaces the LiveData value, so whichever query finishes last
 * decides what observers see. Errors are only printed, leaving the previous list in place. Pending
 * subscriptions are disposed when the viewmodel is cleared.
 */
package com.obvora.internal.debug.ui.location.geofence.logs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvora.internal.Pulsate
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class PulsateDebugGeofenceLogViewModel : ViewModel() {

    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Mutable backing store; callers get it only through the read-only LiveData below.
     */
    private val mPulsateGeofenceLogsLiveData = MutableLiveData<List<PulsateGeofenceLogDBO>>()
    val allPulsateGeofenceLogsLiveData: LiveData<List<PulsateGeofenceLogDBO>>
        get() = mPulsateGeofenceLogsLiveData

    fun getPulsateGeofenceLogsWithSearch(search: String) {
        Pulsate.mPulsateDaggerComponent.dataManager()
            .getPulsateGeofenceLogsWithSearch("%$search%")
            .subscribe(object : SingleObserver<List<PulsateGeofenceLogDBO>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(
                    pulsateGeofenceLogDBOS: List<PulsateGeofenceLogDBO>
                ) {
                    // Assigning value directly works only on the main thread, so this callback
                    // relies on the Single delivering there.
                    mPulsateGeofenceLogsLiveData.value = pulsateGeofenceLogDBOS
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    fun getAllPulsateGeofenceLogs() {
        Pulsate.mPulsateDaggerComponent.dataManager()
            .allPulsateGeofenceLogs
            .subscribe(object : SingleObserver<List<PulsateGeofenceLogDBO>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(
                    pulsateGeofenceLogDBOS: List<PulsateGeofenceLogDBO>
                ) {
                    mPulsateGeofenceLogsLiveData.value = pulsateGeofenceLogDBOS
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    fun getAllPulsateGeofenceLogsWithError() {
        Pulsate.mPulsateDaggerComponent.dataManager()
            .getPulsateGeofenceLogWithStatus("GEOFENCE EVENT FAIL")
            .subscribe(object : SingleObserver<List<PulsateGeofenceLogDBO>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(
                    pulsateGeofenceLogDBOS: List<PulsateGeofenceLogDBO>
                ) {
                    mPulsateGeofenceLogsLiveData.value = pulsateGeofenceLogDBOS
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    fun deleteAllLogs() {
        // No LiveData update happens here; the shown list changes only when a loader runs again.
        Pulsate.mPulsateDaggerComponent.dataManager().deletePulsateGeofenceLogs()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes in-flight subscriptions so their callbacks stop writing to the LiveData once
        // the viewmodel is gone.
        mCompositeDisposable.clear()
    }
}
