/*
 * Turns the geofence debug screen's user actions into Rx streams: each on… or set… method pushes a
 * value into its own PublishSubject, and the matching property exposes that subject with delivery
 * moved to the Android main thread. Subjects keep no history, so a subscriber only receives events
 * emitted after it subscribes.
 */
package com.obvora.internal.debug.ui.location.geofence

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

class PulsateDebugGeofenceViewModel : ViewModel() {

    private val mOnSearchClickSubject = PublishSubject.create<String>()
    /**
     * For the click subjects the Boolean payload is always true; it only marks that the event
     * happened.
     */
    private val mOnShareClickSubject = PublishSubject.create<Boolean>()
    private val mOnDeleteClickSubject = PublishSubject.create<Boolean>()
    private val mOnFabClickSubject = PublishSubject.create<Boolean>()
    private val mMapVisibilitySubject = PublishSubject.create<Boolean>()

    fun setMapVisibility(isVisible: Boolean) {
        mMapVisibilitySubject.onNext(isVisible)
    }

    /**
     * Each read builds a new chain over the same subject, so every current subscriber sees each
     * emission, observed on the main thread whatever thread called onNext.
     */
    val mapVisibilitySubject: Observable<Boolean>
        get() = mMapVisibilitySubject.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )

    fun onSearchClick(search: String) {
        mOnSearchClickSubject.onNext(search)
    }

    val onSearchClickSubject: Observable<String>
        get() = mOnSearchClickSubject.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )

    fun onShareClick() {
        mOnShareClickSubject.onNext(true)
    }

    val onShareClickSubject: Observable<Boolean>
        get() = mOnShareClickSubject.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )

    fun onDeleteClick() {
        mOnDeleteClickSubject.onNext(true)
    }

    val onDeleteClickSubject: Observable<Boolean>
        get() = mOnDeleteClickSubject.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )

    fun onFabClick() {
        mOnFabClickSubject.onNext(true)
    }

    val onFabClickSubject: Observable<Boolean>
        get() = mOnFabClickSubject.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )
}
