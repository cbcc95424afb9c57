/*
 * Backs a RecyclerView in the geofence debug map with a mixed list of fences, showing
 * PulsateGeofence and PulsatePolygonalGeofence entries in separate card layouts. setPulsateFences
 * replaces the list, getItemViewType picks a layout per position, onCreateViewHolder inflates it,
 * and onBindViewHolder fills it and wires its buttons. Button taps are pushed into three
 * PublishSubjects, which callers read through the Observable properties near the end. A subscriber
 * only sees taps made after it subscribes.
 */
package com.obvora.internal.debug.ui.location.geofence.map

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvora.databinding.DebugGeofenceItemBinding
import com.obvora.databinding.DebugGeofenceItemPolygonBinding
import com.obvora.internal.data.model.location.PulsateFence
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.location.PulsatePolygonalGeofence

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

class PulsateDebugMapListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each subject carries the fence of the tapped row: copy and trigger are fed only from
     * PulsateGeofence rows, while show is fed from both kinds.
     */
    private val mOnCopyFenceClickSubject: PublishSubject<PulsateFence>
    private val mOnTriggerFenceClickSubject: PublishSubject<PulsateFence>
    private val mOnShowFenceClickSubject: PublishSubject<PulsateFence>

    private val mPulsateFences: MutableList<PulsateFence> = ArrayList()

    init {
        mOnCopyFenceClickSubject = PublishSubject.create()
        mOnTriggerFenceClickSubject = PublishSubject.create()
        mOnShowFenceClickSubject = PublishSubject.create()
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * object do not reach it. It then redraws every row, since no per-row diff is computed.
     */
    fun setPulsateFences(pulsateFences: List<PulsateFence>) {
        mPulsateFences.clear()
        mPulsateFences.addAll(pulsateFences)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown view types fall back to the plain geofence layout.
        return when (viewType) {
            GEOFENCE_ITEM -> {
                GeofenceViewHolder(
                    DebugGeofenceItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            POLYGONAL_GEOFENCE_ITEM -> {
                PolygonViewHolder(
                    DebugGeofenceItemPolygonBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ))
            }
            else -> {
                GeofenceViewHolder(
                    DebugGeofenceItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Listeners are set on every bind because holders are recycled. Each lambda captures the fence
     * bound now, so a tap reports the row's current item and not one it showed earlier.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            GEOFENCE_ITEM -> {
                // The cast relies on getItemViewType having returned GEOFENCE_ITEM for this
                // position.
                val pulsateGeofence = mPulsateFences[position] as PulsateGeofence
                val pulsateGeofenceViewHolder = holder as GeofenceViewHolder
                pulsateGeofenceViewHolder.bind(pulsateGeofence)

                pulsateGeofenceViewHolder.mBinding.geofenceCardShowBtn
                    .setOnClickListener { mOnShowFenceClickSubject.onNext(pulsateGeofence) }

                pulsateGeofenceViewHolder.mBinding.geofenceCardCopyBtn
                    .setOnClickListener { mOnCopyFenceClickSubject.onNext(pulsateGeofence) }

                pulsateGeofenceViewHolder.mBinding.geofenceCardTriggerBtn
                    .setOnClickListener { mOnTriggerFenceClickSubject.onNext(pulsateGeofence) }
            }
            POLYGONAL_GEOFENCE_ITEM -> {
                val polygonFence = mPulsateFences[position] as PulsatePolygonalGeofence
                val pulsatePolygonalGeofenceViewHolder = holder as PolygonViewHolder
                pulsatePolygonalGeofenceViewHolder.bind(polygonFence)

                // Polygon rows have no copy or trigger buttons; tapping anywhere on the card emits
                // a show event.
                pulsatePolygonalGeofenceViewHolder.mBinding.root
                    .setOnClickListener { mOnShowFenceClickSubject.onNext(polygonFence) }
            }
        }
    }

    /**
     * The polygon type is tested first, so an item matching both types gets the polygon layout.
     * Anything else, such as another PulsateFence kind, gets GEOFENCE_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mPulsateFences[position] is PulsatePolygonalGeofence -> {
                POLYGONAL_GEOFENCE_ITEM
            }
            mPulsateFences[position] is PulsateGeofence -> {
                GEOFENCE_ITEM
            }
            else -> {
                GEOFENCE_ITEM
            }
        }
    }

    override fun getItemCount(): Int {
        return mPulsateFences.size
    }

    /**
     * Each read builds a new chain on the subject, delivering taps to subscribers on the Android
     * main thread.
     */
    val onCopyFenceClickSubject: Observable<PulsateFence>
        get() = mOnCopyFenceClickSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    val onTriggerFenceClickSubject: Observable<PulsateFence>
        get() = mOnTriggerFenceClickSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    val onShowFenceClickSubject: Observable<PulsateFence>
        get() = mOnShowFenceClickSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * These view type ids are shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    companion object {
        private const val GEOFENCE_ITEM = 0
        private const val POLYGONAL_GEOFENCE_ITEM = 1
    }

    private class GeofenceViewHolder(val mBinding: DebugGeofenceItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {

        /**
         * Each field is shown as a labelled string built by concatenation.
         */
        fun bind(pulsateGeofence: PulsateGeofence) {
            mBinding.geofenceCardName.text = "Name: " + pulsateGeofence.name
            mBinding.geofenceCardGuid.text = "Guid: " + pulsateGeofence.guid
            mBinding.geofenceCardLat.text = "Lat: " + pulsateGeofence.lat
            mBinding.geofenceCardLng.text = "Lng: " + pulsateGeofence.lng
            mBinding.geofenceCardRadius.text = "Radius: " + pulsateGeofence.radius
            mBinding.geofenceCardDistance.text = "Distance: " + pulsateGeofence.distance
        }

    }

    private class PolygonViewHolder(val mBinding: DebugGeofenceItemPolygonBinding) :
        RecyclerView.ViewHolder(mBinding.root) {

        /**
         * Only name and guid are shown; polygon cards carry no coordinates.
         */
        fun bind(polygonalGeofence: PulsatePolygonalGeofence) {
            mBinding.idgName.text = String.format(
                "Name: %s",
                "" + polygonalGeofence.name
            )
            mBinding.idgGuid.text = String.format(
                "Guid: %s",
                "" + polygonalGeofence.guid
            )
        }
    }
}
