/*
 * Beacons come from an activity-scoped view model, fill a swipe-to-refresh list, and row clicks
 * copy a beacon or send an event for it. onCreate gets the view model and adapter, and
 * onCreateView inflates the binding and wires the list and refresh gesture. onResume asks for
 * beacons, observes the LiveData and subscribes to the adapter's click streams. onPause undoes
 * both, so each resume starts from a clean set of subscriptions.
 */
package com.obvora.internal.debug.ui.location.beacon.map

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvora.databinding.DebugBeaconActivityFragmentBinding
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.debug.ui.location.beacon.PulsateDebugBeaconViewModel
import com.obvora.internal.jobs.beacon.PulsateSendBeacon

import io.reactivex.rxjava3.disposables.CompositeDisposable

import org.altbeacon.beacon.Beacon

/**
 * Debug screen listing the beacons known to the SDK, with options to copy
 * a beacon's data or to send an enter or exit event for it.
 */
internal class PulsateDebugBeaconMapFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; the !! reads elsewhere throw if they run
     * outside that window.
     */
    private var mBinding: DebugBeaconActivityFragmentBinding? = null

    private var mViewModel: PulsateDebugBeaconViewModel? = null

    private var mAdapter: PulsateDebugBeaconMapListAdapter? = null

    private val mCompositeDisposable = CompositeDisposable()

    private val BEACON_ENTER_EVENT = "enter"
    private val BEACON_EXIT_EVENT = "exit"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so the same view model instance is shared with anything else
        // that obtains it from this activity.
        mViewModel = ViewModelProvider(requireActivity())[PulsateDebugBeaconViewModel::class.java]

        mAdapter = PulsateDebugBeaconMapListAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = DebugBeaconActivityFragmentBinding.inflate(inflater, container, false)

        setupViewListeners()
        setupRecyclerView()

        return mBinding!!.root
    }

    override fun onResume() {
        super.onResume()

        // The value is discarded, so the property is read only for whatever its getter does; the
        // refresh listener reads it the same way.
        mViewModel!!.allBeacons

        // Each emission stops the refresh spinner and replaces the whole adapter list.
        mViewModel!!.beaconsLiveData.observe(
            viewLifecycleOwner
        ) {
            mBinding!!.adbfSwipeRefresh.isRefreshing = false
            mAdapter!!.setBeaconList(it)
        }

        // The subscriptions go into the composite so onPause can drop them together; clear, unlike
        // dispose, leaves the composite usable for the next resume.
        mAdapter!!.getOnCopyBeaconClickSubject().subscribe {
            onCopyBeaconClick(it)
        }.also {
            mCompositeDisposable.add(it)
        }

        mAdapter!!.getOnTriggerBeaconClickSubject().subscribe {
            onTriggerBeaconClick(it)
        }.also {
            mCompositeDisposable.add(it)
        }

        mViewModel!!.setEventsVisibility(false)
    }

    override fun onPause() {
        super.onPause()

        mCompositeDisposable.clear()
        // Without this, every resume would add another observer, and each beacon update would be
        // applied several times.
        mViewModel!!.beaconsLiveData.removeObservers(viewLifecycleOwner)
    }

    private fun setupViewListeners() {
        // The spinner started by the pull is turned off by the LiveData observer set in onResume,
        // not here.
        mBinding!!.adbfSwipeRefresh.setOnRefreshListener {
            mViewModel!!.allBeacons
        }
    }

    private fun setupRecyclerView() {
        mBinding!!.run {
            adbfRecyclerView.layoutManager = LinearLayoutManager(activity)
            adbfRecyclerView.adapter = mAdapter
        }
    }

    private fun onCopyBeaconClick(beacon: Beacon?) {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip holds the beacon's toString text; it is built even for a null beacon, but it is
        // set and the toast shown only when the beacon is non-null.
        val clip = ClipData.newPlainText("PulsateBeacon Data", beacon?.toString())

        beacon?.run {
            clipboard.setPrimaryClip(clip)

            Toast.makeText(
                context,
                "Data copied to Clipboard",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun onTriggerBeaconClick(beacon: Beacon?) {
        // ENTER and EXIT each build a PulsateSendBeacon from the beacon's three ids as strings,
        // the event name, the current time and the FORCE method, then call tryAgain. CANCEL does
        // nothing. A null beacon throws only when ENTER or EXIT is pressed.
        AlertDialog.Builder(requireContext())
            .setTitle("Debug Beacon")
            .setMessage("What kind of Trigger Event do you want to send?")
            .setPositiveButton("ENTER") { _, _ ->
                PulsateSendBeacon(
                    requireContext(),
                    "",
                    beacon!!.id1.toString(),
                    beacon!!.id2.toString(),
                    beacon!!.id3.toString(),
                    BEACON_ENTER_EVENT,
                    System.currentTimeMillis(),
                    PulsateConstants.SendBeaconMethod.FORCE
                ).tryAgain()
            }
            .setNeutralButton("CANCEL") { _, _ -> }
            .setNegativeButton("EXIT") { _, _ ->
                PulsateSendBeacon(
                    requireContext(),
                    "",
                    beacon!!.id1.toString(),
                    beacon!!.id2.toString(),
                    beacon!!.id3.toString(),
                    BEACON_EXIT_EVENT,
                    System.currentTimeMillis(),
                    PulsateConstants.SendBeaconMethod.FORCE
                ).tryAgain()
            }
            .setCancelable(true)
            .create().show()
    }

    /**
     * Dropping the binding lets the view be collected while the fragment instance lives on, for
     * example on the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        mBinding = null
    }

    companion object {
        fun newInstance() = PulsateDebugBeaconMapFragment()
    }
}
