/*
 * Shows beacon logs in a RecyclerView, newest first. setBeaconLogList sorts the old and the
 * incoming lists, diffs them with PulsateBeaconLogDiffUtilCallback, then swaps the contents and
 * dispatches the changes. Each row is bound from one log. A tap toggles the details view, and a
 * long press emits the log through a subject that is exposed on the main thread.
 */
package com.obvora.internal.debug.ui.location.beacon.logs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.obvora.databinding.DebugBeaconItemLogBinding
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.Collections
import java.util.Comparator

class PulsateDebugBeaconListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mOnCopyBeaconLogClickSubject: PublishSubject<PulsateBeaconLogDBO> =
        PublishSubject.create()
    private val mBeaconLogs: MutableList<PulsateBeaconLogDBO> = ArrayList()

    fun setBeaconLogList(beaconLogs: List<PulsateBeaconLogDBO>) {
        // Sort data by time.
        Collections.sort(mBeaconLogs, BeaconLogComparator())
        // Sorts the caller's list in place, so the argument must be mutable; a read-only list
        // throws UnsupportedOperationException.
        Collections.sort(beaconLogs, BeaconLogComparator())
        // The callback holds a reference to mBeaconLogs rather than a copy, so the diff must be
        // computed before the list is cleared below.
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(
            PulsateBeaconLogDiffUtilCallback(
                mBeaconLogs,
                beaconLogs
            )
        )

        mBeaconLogs.clear()
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not change the adapter's size.
        mBeaconLogs.addAll(beaconLogs)
        // Dispatched only after the data is replaced, so the RecyclerView reads the new counts
        // when it applies the updates.
        diffResult.dispatchUpdatesTo(this)
    }

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BeaconLogViewHolder(
            DebugBeaconItemLogBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
            )
        )
    }

    @Override
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listeners capture this log object, and the expanded flag is stored on it, so the
        // open or closed state survives rebinding and view recycling.
        val beaconLog: PulsateBeaconLogDBO = mBeaconLogs.get(position)
        (holder as BeaconLogViewHolder).bind(beaconLog)

        // Tapping an item toggles its details.
        holder.mBinding.getRoot()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Flips the flag and shows or hides the view directly, without notifying the
                    // adapter, so no rebind happens.
                    beaconLog.isExpanded = !beaconLog.isExpanded
                    if (!beaconLog.isExpanded) {
                        holder.mBinding.idgDetails.setVisibility(View.GONE)
                    } else {
                        holder.mBinding.idgDetails.setVisibility(View.VISIBLE)
                    }
                }
            })

        // Long-pressing an item copies its log.
        holder.mBinding.getRoot()
            .setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    mOnCopyBeaconLogClickSubject.onNext(beaconLog)
                    // Returning true consumes the long press, so the click listener does not also
                    // toggle the details.
                    return true
                }
            })
    }

    val onCopyBeaconLogClickSubject: Observable<PulsateBeaconLogDBO>
        get() = mOnCopyBeaconLogClickSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    @Override
    override fun getItemCount(): Int {
        return mBeaconLogs.size
    }

    @Override
    override fun getItemViewType(position: Int): Int {
        // There is only one row type, so every position returns the same constant.
        return BEACON_LOG_ITEM
    }

    private class BeaconLogViewHolder constructor(val mBinding: DebugBeaconItemLogBinding) :
        RecyclerView.ViewHolder(mBinding.getRoot()) {
        fun bind(beaconLog: PulsateBeaconLogDBO?) {
            // Both branches set the visibility, because a recycled view keeps whatever state its
            // previous log left behind.
            if (!beaconLog!!.isExpanded) {
                mBinding.idgDetails.setVisibility(View.GONE)
            } else {
                mBinding.idgDetails.setVisibility(View.VISIBLE)
            }
            mBinding.idbEvent.setText(beaconLog.beaconEvent)
            mBinding.idbTime.setText(beaconLog.getReadableTime())
            mBinding.idbUuid.setText(String.format("UUID: %s", beaconLog.beaconUuid))
            mBinding.idbMajorMinor.setText(
                String.format(
                    "Major: %s, Minor: %s",
                    beaconLog.beaconMajor,
                    beaconLog.beaconMinor
                )
            )
            mBinding.idbStatus.setText(beaconLog.beaconEventStatus)
            mBinding.idbStatusMessage.setText(beaconLog.beaconEventStatusMessage)
            mBinding.idgDetails.setText(beaconLog.beaconEventDetails)
        }
    }

    private class BeaconLogComparator constructor() : Comparator<PulsateBeaconLogDBO> {
        // Newest first.
        override fun compare(item1: PulsateBeaconLogDBO, item2: PulsateBeaconLogDBO): Int {
            // signum turns the Long difference into -1, 0 or 1 without narrowing it to Int. For
            // example, compare(1000, 2000) gives signum(1000) = 1, so the time 2000 sorts first.
            return java.lang.Long.signum(item2.beaconEventTime - item1.beaconEventTime)
        }
    }

    companion object {
        private const val BEACON_LOG_ITEM: Int = 0
    }
}
