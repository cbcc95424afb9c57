/*
 * Shows stored location history entries as cards in the geofence debug map, using one layout for
 * every row. setPulsateLocationHistory replaces the list and redraws it, and onBindViewHolder
 * fills a card and wires its show button. Taps reach callers through onShowLocationClickSubject
 * and are observed on the main thread. All rows share one view type, so no layout is chosen per
 * item.
 */
package com.obvora.internal.debug.ui.location.geofence.map

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvora.databinding.DebugGeofenceItemLocationBinding
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.debug.PulsateDebugUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

class PulsateDebugMapLocationListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mOnShowLocationClickSubject: PublishSubject<PulsateLocationHistoryDBO>

    private val mPulsateLocationHistory: MutableList<PulsateLocationHistoryDBO> = ArrayList()

    init {
        mOnShowLocationClickSubject = PublishSubject.create()
    }

    /**
     * Copies the elements into the adapter's own list and redraws every row, since no diff is
     * computed.
     */
    fun setPulsateLocationHistory(locationHistory: List<PulsateLocationHistoryDBO>) {
        mPulsateLocationHistory.clear()
        mPulsateLocationHistory.addAll(locationHistory)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LocationViewHolder(
            DebugGeofenceItemLocationBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * The listener is replaced on each bind, so a recycled card emits the entry it currently
     * shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pulsateLocationHistory = mPulsateLocationHistory[position]
        val pulsateLocationViewHolder = holder as LocationViewHolder
        pulsateLocationViewHolder.bind(pulsateLocationHistory)

        pulsateLocationViewHolder.mBinding.locationCardShowBtn
            .setOnClickListener { mOnShowLocationClickSubject.onNext(pulsateLocationHistory) }
    }

    override fun getItemCount(): Int {
        return mPulsateLocationHistory.size
    }

    /**
     * A new chain is built on each read; the underlying PublishSubject only forwards taps made
     * after subscription.
     */
    val onShowLocationClickSubject: Observable<PulsateLocationHistoryDBO>
        get() = mOnShowLocationClickSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Always returns LOCATION_ITEM, so onCreateViewHolder ignores viewType and every holder is a
     * LocationViewHolder, which makes the cast in onBindViewHolder hold.
     */
    override fun getItemViewType(position: Int): Int {
        return LOCATION_ITEM
    }

    private class LocationViewHolder(val mBinding: DebugGeofenceItemLocationBinding) :
        RecyclerView.ViewHolder(mBinding.root) {

        /**
         * The time is converted by PulsateDebugUtils.getReadableTime, and the other fields are
         * formatted with %s.
         */
        fun bind(locationHistory: PulsateLocationHistoryDBO) {
            mBinding.locationCardName.text = String.format(
                "Location Time: %s",
                PulsateDebugUtils.getReadableTime(locationHistory.timeMillis)
            )
            mBinding.locationCardGuid.text = String.format(
                "UUID: %s",
                locationHistory.uid
            )
            mBinding.locationCardLat.text = String.format(
                "Lat: %s",
                locationHistory.latitude
            )
            mBinding.locationCardLng.text = String.format(
                "Lng: %s",
                locationHistory.longitude
            )
            mBinding.locationCardAccuracy.text = String.format(
                "Accuracy: %s",
                locationHistory.accuracy
            )
        }
    }

    companion object {
        private const val LOCATION_ITEM = 0
    }
}
