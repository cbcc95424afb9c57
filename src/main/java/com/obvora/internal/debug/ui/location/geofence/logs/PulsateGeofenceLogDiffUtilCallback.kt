/*
 * Tells RecyclerView's DiffUtil how two snapshots of geofence log rows relate, so an adapter can
 * apply minimal row changes instead of redrawing every row. DiffUtil first pairs rows with
 * areItemsTheSame, then calls areContentsTheSame only for paired rows.
 */
package com.obvora.internal.debug.ui.location.geofence.logs

import androidx.recyclerview.widget.DiffUtil

import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO

class PulsateGeofenceLogDiffUtilCallback(
    private val mOldItems: List<PulsateGeofenceLogDBO?>,
    private val mNewItems: List<PulsateGeofenceLogDBO?>?
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return mOldItems.size
    }

    override fun getNewListSize(): Int {
        return mNewItems!!.size
    }

    /**
     * Identity is the log UUID alone, so an entry whose event fields changed still counts as the
     * same row and is updated in place.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldItems[oldItemPosition]
        val newItem = mNewItems!![newItemPosition]
        return oldItem!!.logUuid == newItem!!.logUuid
    }

    /**
     * Compares the event fields one by one; any difference makes DiffUtil rebind that row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldItems[oldItemPosition]
        val newItem = mNewItems!![newItemPosition]

        return (oldItem!!.geofenceName == newItem!!.geofenceName)
                && (oldItem.geofenceEvent == newItem.geofenceEvent)
                && (oldItem.geofenceEventTime == newItem.geofenceEventTime)
                && (oldItem.geofenceEventStatus == newItem.geofenceEventStatus)
                && (oldItem.geofenceEventStatusMessage == newItem.geofenceEventStatusMessage)
    }
}
