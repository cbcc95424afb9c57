/*
 * Holds its own copy of the beacon list, which is replaced whole by setBeaconList. Each bound
 * row's trigger and copy buttons push that row's beacon into one of two PublishSubjects. The
 * subjects are exposed as Observables that deliver on the main thread, where the fragment
 * subscribes while resumed.
 */
package com.obvora.internal.debug.ui.location.beacon.map

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvora.databinding.DebugBeaconItemBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import org.altbeacon.beacon.Beacon

/**
 * Adapter that lists beacons and publishes copy and trigger clicks on them.
 */
internal class PulsateDebugBeaconMapListAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A PublishSubject emits only to current subscribers, so a click made while no one is
     * subscribed is lost rather than replayed.
     */
    private val mOnCopyBeaconClickSubject: PublishSubject<Beacon> = PublishSubject.create()

    private val mOnTriggerBeaconClickSubject: PublishSubject<Beacon> = PublishSubject.create()

    private val mBeaconList: MutableList<Beacon> = ArrayList()

    /**
     * Copying into the internal list keeps later changes to the caller's list from reaching the
     * adapter; notifyDataSetChanged rebinds every row without item animations.
     */
    fun setBeaconList(beaconList: List<Beacon>) {
        mBeaconList.clear()
        mBeaconList.addAll(beaconList)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = DebugBeaconItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return BeaconViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val beacon = mBeaconList[position]

        // onCreateViewHolder only ever returns BeaconViewHolder, so this cast holds for every row.
        holder as BeaconViewHolder

        holder.bind(beacon)

        // Listeners are set again on each bind, so a recycled holder emits the beacon at its
        // current position, not the one it first showed.
        holder.mBinding.beaconCardTriggerBtn.setOnClickListener {
            mOnTriggerBeaconClickSubject.onNext(beacon)
        }

        holder.mBinding.beaconCardCopyBtn.setOnClickListener {
            mOnCopyBeaconClickSubject.onNext(beacon)
        }
    }

    override fun getItemCount(): Int = mBeaconList.size

    override fun getItemViewType(position: Int): Int = BEACON_ITEM

    /**
     * Clicks are delivered on the main thread, which the fragment's dialog and toast handlers rely
     * on.
     */
    fun getOnCopyBeaconClickSubject(): Observable<Beacon> {
        return mOnCopyBeaconClickSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getOnTriggerBeaconClickSubject(): Observable<Beacon> {
        return mOnTriggerBeaconClickSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private class BeaconViewHolder(
        val mBinding: DebugBeaconItemBinding
    ) : RecyclerView.ViewHolder(mBinding.root) {


        fun bind(beacon: Beacon) {
            // id1 is shown as the UUID, and id2 and id3 as major and minor, each using its own
            // string form.
            mBinding.beaconCardUuid.text = String.format("UUID: %s", beacon.id1)
            mBinding.beaconCardMajorMinor.text = String.format(
                "Major: %s, Minor: %s",
                beacon.id2,
                beacon.id3
            )
        }
    }

    companion object {
        private const val BEACON_ITEM = 0x00
    }
}
