/*
 * Tells DiffUtil how two snapshots of beacon logs differ, working from list positions. Two items
 * count as the same entry when their log ids match, and they count as unchanged when their five
 * beacon fields match.
 */
package com.obvora.internal.debug.ui.location.beacon.logs

import androidx.recyclerview.widget.DiffUtil

import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO

class PulsateBeaconLogDiffUtilCallback constructor(
    private val mOldItems: List<PulsateBeaconLogDBO>,
    private val mNewItems: List<PulsateBeaconLogDBO>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return mOldItems.size
    }

    override fun getNewListSize(): Int {
        return mNewItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem: PulsateBeaconLogDBO = mOldItems.get(oldItemPosition)
        val newItem: PulsateBeaconLogDBO = mNewItems.get(newItemPosition)
        // A matching logUuid marks the same entry even if other fields changed; areContentsTheSame
        // then decides whether the row is rebound.
        return oldItem.logUuid == newItem.logUuid
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem: PulsateBeaconLogDBO = mOldItems.get(oldItemPosition)
        val newItem: PulsateBeaconLogDBO = mNewItems.get(newItemPosition)
        // Status, status message, details and isExpanded are not compared, so a log whose only
        // change is its status counts as unchanged and its row is not rebound.
        return oldItem.beaconUuid == newItem.beaconUuid
                && oldItem.beaconMajor == newItem.beaconMajor
                && oldItem.beaconMinor == newItem.beaconMinor
                && oldItem.beaconEvent == newItem.beaconEvent
                && oldItem.beaconEventTime == newItem.beaconEventTime
    }
}
