/*
 * Compares two beacon lists for DiffUtil, treating items as the same, and their contents as
 * unchanged, only when their string forms match.
 */
package com.obvora.internal.debug.ui.location.beacon.map

import androidx.recyclerview.widget.DiffUtil

import org.altbeacon.beacon.Beacon

internal class PulsateBeaconDiffUtilCallback(
    private val mOldItems: List<Beacon>,
    private val mNewItems: List<Beacon>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = mOldItems.size

    override fun getNewListSize(): Int = mNewItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldItems[oldItemPosition]
        val newItem = mNewItems[newItemPosition]

        // Identity and contents both rest on toString, so any change in that text makes DiffUtil
        // see a removal plus an insertion rather than an in-place update.
        return oldItem.toString() == newItem.toString()
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldItems[oldItemPosition]
        val newItem = mNewItems[newItemPosition]

        return oldItem.toString() == newItem.toString()
    }
}
