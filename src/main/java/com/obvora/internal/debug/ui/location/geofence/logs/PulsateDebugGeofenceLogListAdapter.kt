package com.obvora.internal.debug.ui.location.geofence.logs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obvora.databinding.DebugGeofenceItemLogBinding
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlin.math.sign

/**
 * An adapter that displays a Pulsate Geofence Log item list
 */
class PulsateDebugGeofenceLogListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val GEOFENCE_LOG_ITEM = 0
    }

    private val mOnCopyGeofenceLogClickSubject: PublishSubject<PulsateGeofenceLogDBO> =
        PublishSubject.create()
    private val mPulsateGeofenceLogs: MutableList<PulsateGeofenceLogDBO> = mutableListOf()

    /**
     * Gets an observable for the copy clicks on a geofence log row
     *
     * @return an observable for the geofence log copy clicks
     */
    val onCopyGeofenceLogClickSubject: Observable<PulsateGeofenceLogDBO>
        get() = mOnCopyGeofenceLogClickSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Assign a new list of log items
     *
     * This method will use a diff util to determine the differences between the current list of
     * geofence logs and the list of geofence logs that is passed in. This function will make
     * changes to the current list of geofence logs which will update the adapter with the
     * minimum amount of 'notifyXXXXChanged' events.
     *
     * @param geofenceLogs The list of geofence logs to set
     */
    fun setPulsateGeofenceLogs(geofenceLogs: MutableList<out PulsateGeofenceLogDBO>) {
        // Both lists are sorted with the same comparator so the diff compares them in the same
        // order as the list that gets shown.
        mPulsateGeofenceLogs.sortWith(GeofenceLogComparator())
        // This sorts the caller's list in place.
        geofenceLogs.sortWith(GeofenceLogComparator())
        val diffResult = DiffUtil.calculateDiff(
            PulsateGeofenceLogDiffUtilCallback(mPulsateGeofenceLogs, geofenceLogs)
        )
        // The new data must be in place before the updates are dispatched, so that item counts and
        // positions match the notify events.
        mPulsateGeofenceLogs.clear()
        mPulsateGeofenceLogs.addAll(geofenceLogs)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val debugItemLogBinding = DebugGeofenceItemLogBinding.inflate(layoutInflater, parent, false)
        return GeofenceLogViewHolder(debugItemLogBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val notificationLog: PulsateGeofenceLogDBO = mPulsateGeofenceLogs[position]
        val geofenceLogViewHolder: GeofenceLogViewHolder = holder as GeofenceLogViewHolder
        geofenceLogViewHolder.bind(notificationLog)
        // The expanded state is kept on the log item itself, so it survives rebinding. Only the
        // details view is toggled here; the adapter is not notified.
        geofenceLogViewHolder.mBinding.root.setOnClickListener {
            notificationLog.isExpanded = !notificationLog.isExpanded
            if(!notificationLog.isExpanded){
                geofenceLogViewHolder.mBinding.idgDetails.visibility = View.GONE
            } else {
                geofenceLogViewHolder.mBinding.idgDetails.visibility = View.VISIBLE
            }

        }
        // Long-pressing an item copies its log.
        geofenceLogViewHolder.mBinding.root.setOnLongClickListener {
            mOnCopyGeofenceLogClickSubject.onNext(notificationLog)
            true
        }
    }

    override fun getItemCount(): Int {
        return mPulsateGeofenceLogs.size
    }

    override fun getItemViewType(position: Int): Int {
        // There is a single row type, so every position uses a GeofenceLogViewHolder, which makes
        // the cast in onBindViewHolder hold.
        return GEOFENCE_LOG_ITEM
    }

    /**
     * A comparator object used to sort the geofence logs, newest first
     */
    private class GeofenceLogComparator : Comparator<PulsateGeofenceLogDBO> {
        override fun compare(item1: PulsateGeofenceLogDBO, item2: PulsateGeofenceLogDBO): Int {
            val time0: Long = item1.geofenceEventTime
            val time1: Long = item2.geofenceEventTime
            // Sorts newest first. For item1 at 100 and item2 at 200, (200 - 100).sign is 1, so
            // item1 goes after item2. Equal times give 0.
            return (time1 - time0).sign
        }
    }

    /**
     * A view holder that represents a geofence log row
     */
    private class GeofenceLogViewHolder(val mBinding: DebugGeofenceItemLogBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        fun bind(logItem: PulsateGeofenceLogDBO) {
            // Visibility is set on every bind because recycled holders keep whatever state their
            // previous item left.
            if(!logItem.isExpanded){
                mBinding.idgDetails.visibility = View.GONE
            } else {
                mBinding.idgDetails.visibility = View.VISIBLE
            }
            mBinding.idgEvent.text = logItem.getReadableEvent()
            mBinding.idgTime.text = logItem.readableTime
            mBinding.idgName.text = String.format("Name: %s", logItem.geofenceName)
            mBinding.idgGuid.text = String.format("Guid: %s", logItem.geofenceGuid)
            mBinding.idgStatus.text = logItem.geofenceEventStatus
            mBinding.idgStatusMessage.text = logItem.geofenceEventStatusMessage
            mBinding.idgDetails.text = logItem.geofenceEventDetails
        }
    }
}
