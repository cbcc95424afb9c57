/*
 * Serves as a shared hub for the logs screen, turning menu and UI actions into PublishSubject
 * streams that subscribers receive on the main thread. It also holds a fence list whose content
 * depends on an integer filter. A single geofence log LiveData is filled by whichever log query
 * last completed: all logs, failed events only, or a text search. Queries report results
 * asynchronously into that LiveData rather than returning them. Their subscriptions are collected
 * in mCompositeDisposable and disposed in onCleared, so no callback updates LiveData after the
 * view model is gone.
 */
package com.obvora.internal.debug.ui.logs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvora.internal.Pulsate
import com.obvora.internal.data.model.location.PulsateFence
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

internal class PulsateDebugLogsViewModel: ViewModel() {

    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * PublishSubjects deliver only to current subscribers, so an action emitted before anyone
     * subscribes is lost rather than replayed.
     */
    private val mOnSearchClickSubject: PublishSubject<String> = PublishSubject.create()
    private val mOnShareClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mOnDeleteClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mOnFabClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mMapVisibilitySubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mPulsateFencesLiveData: MutableLiveData<List<PulsateFence>> = MutableLiveData()
    private val mPulsateGeofenceLogsLiveData: MutableLiveData<List<PulsateGeofenceLogDBO>> = MutableLiveData()
    private var mListFilter = 0

    init {
        mPulsateFencesLiveData.value = getPulsateFences()
        subscribeToPulsateGeofenceLogsDatabase()
    }

    fun onSearchClick(search: String) {
        mOnSearchClickSubject.onNext(search)
    }

    fun getOnSearchClickSubject(): Observable<String> {
        // Each getter wraps the subject anew; observeOn guarantees subscribers get items on the
        // main thread even when onNext is called from another thread.
        return mOnSearchClickSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun onShareClick() {
        mOnShareClickSubject.onNext(true)
    }

    fun getOnShareClickSubject(): Observable<Boolean> {
        return mOnShareClickSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun onDeleteClick(){
        mOnDeleteClickSubject.onNext(true)
    }

    fun getOnDeleteClickSubject(): Observable<Boolean> {
        return mOnDeleteClickSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun onFabClick() {
        mOnFabClickSubject.onNext(true)
    }
    fun getOnFabClickSubject(): Observable<Boolean> {
        return mOnFabClickSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun setMapVisibility(isVisible: Boolean) {
        mMapVisibilitySubject.onNext(isVisible)
    }

    fun getMapVisibilitySubject(): Observable<Boolean> {
        return mMapVisibilitySubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getPulsateFencesLiveData(): LiveData<List<PulsateFence>> {
        return mPulsateFencesLiveData
    }

    /**
     * Unlike the map view model, filter 0 here combines active geofences followed by active
     * polygons; 1 gives only geofences, 2 only polygons, and any other value gives an empty list.
     */
    private fun getPulsateFences(): List<PulsateFence> {
        val pulsateFenceList = arrayListOf<PulsateFence>()

        when(mListFilter) {
            0 -> {
                pulsateFenceList.addAll(Pulsate.mPulsateDaggerComponent.pulsateDebugManager().getActiveGeofences())
                pulsateFenceList.addAll(Pulsate.mPulsateDaggerComponent.pulsateDebugManager().getActivePolygons())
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

    fun getAllPulsateGeofenceLogsLiveData(): LiveData<List<PulsateGeofenceLogDBO>> {
        return mPulsateGeofenceLogsLiveData
    }

    fun getPulsateGeofenceLogsWithSearch(search: String) {
        // Wraps the term in % wildcards for a pattern match, so "exit" becomes "%exit%" and
        // matches anywhere in the field; an empty term becomes "%%".
        val fuzzySearch = "%$search%"
        Pulsate.mPulsateDaggerComponent.dataManager().getPulsateGeofenceLogsWithSearch(fuzzySearch)
            .subscribe(object : SingleObserver<List<PulsateGeofenceLogDBO>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(pulsateGeofenceLogDBOS: List<PulsateGeofenceLogDBO>) {
                    mPulsateGeofenceLogsLiveData.value = pulsateGeofenceLogDBOS
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Although declared as a Unit property, each read starts a new query whose result replaces
     * mPulsateGeofenceLogsLiveData, so reading it is an action, not a lookup.
     */
    val allPulsateGeofenceLogs: Unit
        get() {

            Pulsate.mPulsateDaggerComponent.dataManager().allPulsateGeofenceLogs
                    .subscribe(object : SingleObserver<List<PulsateGeofenceLogDBO>> {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onSuccess(pulsateGeofenceLogDBOS: List<PulsateGeofenceLogDBO>) {
                            mPulsateGeofenceLogsLiveData.value = pulsateGeofenceLogDBOS
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }
                    })
        }

    /**
     * Loads only logs whose status is exactly "GEOFENCE EVENT FAIL", into the same LiveData that
     * the unfiltered and search queries write.
     */
    val allPulsateGeofenceLogsWithError: Unit
        get() {

            Pulsate.mPulsateDaggerComponent.dataManager().getPulsateGeofenceLogWithStatus("GEOFENCE EVENT FAIL")
                .subscribe(object : SingleObserver<List<PulsateGeofenceLogDBO>> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onSuccess(pulsateGeofenceLogDBOS: List<PulsateGeofenceLogDBO>) {
                        mPulsateGeofenceLogsLiveData.value = pulsateGeofenceLogDBOS
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
        }

    fun deleteAllLogs() {
        // Nothing here reloads mPulsateGeofenceLogsLiveData, so observers keep the old list until
        // one of the log queries runs again.
        Pulsate.mPulsateDaggerComponent.dataManager().deletePulsateGeofenceLogs()
    }

    fun refreshAllData() {
        mPulsateFencesLiveData.value = getPulsateFences()
    }

    fun setListFilter(filter: Int) {
        mListFilter = filter
        mPulsateFencesLiveData.value = getPulsateFences()
    }

    private fun subscribeToPulsateGeofenceLogsDatabase() {
        // It only clears mCompositeDisposable, which is still empty when init calls it.
        mCompositeDisposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending log queries so their onSuccess can't set LiveData after the view model
        // is cleared.
        mCompositeDisposable.clear()
    }
}
