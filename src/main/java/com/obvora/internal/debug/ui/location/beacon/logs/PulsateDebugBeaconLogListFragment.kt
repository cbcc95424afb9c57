/*
 * Shows stored beacon log records in a list with three filters, loading them through an
 * activity-scoped view model whose LiveData feeds the adapter. The selected filter is held in
 * mLogType (0 for all logs, 1 for logs matching "SUCCESS", 2 for errors) and is reapplied on
 * resume and on swipe-to-refresh. While the fragment is resumed, it listens to the adapter's copy
 * events and to search and delete events from the view model. onPause tears these down so onResume
 * can add them again without duplicates.
 */
package com.obvora.internal.debug.ui.location.beacon.logs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvora.R
import com.obvora.databinding.DebugBeaconActivityLogListFragmentBinding
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.debug.ui.location.beacon.PulsateDebugBeaconViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PulsateDebugBeaconLogListFragment : Fragment() {

    companion object {
        fun newInstance(): PulsateDebugBeaconLogListFragment {
            return PulsateDebugBeaconLogListFragment()
        }
    }

    /**
     * Holds the Rx subscriptions made in onResume; clear() in onPause disposes them but keeps the
     * container usable for the next resume.
     */
    private val mCompositeDisposable = CompositeDisposable()
    private var mBinding: DebugBeaconActivityLogListFragmentBinding? = null
    private var mViewModel: PulsateDebugBeaconViewModel? = null
    private var mAdapter: PulsateDebugBeaconListAdapter? = null
    /**
     * Filter code shared by the buttons, onResume and refresh; it starts at 0, so a new fragment
     * shows all logs.
     */
    private var mLogType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment shares the view model instance, including its
        // search, share and delete subjects, with the host activity.
        mViewModel = ViewModelProvider(requireActivity())[PulsateDebugBeaconViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DebugBeaconActivityLogListFragmentBinding.inflate(inflater, container, false)

        // The adapter must exist before onResume runs, because onResume dereferences mAdapter with
        // !!.
        setupRecyclerView()
        setupViewListeners()

        return mBinding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Reissues the query for the current filter. For example, after the error button sets
        // mLogType to 2, returning to the screen reloads errors only.
        when (mLogType) {
            0 -> mViewModel!!.allPulsateBeaconLogs
            1 -> mViewModel!!.getPulsateBeaconLogsWithSearch("SUCCESS")
            2 -> mViewModel!!.allPulsateBeaconLogsWithError
        }

        // Each emission stops any running pull-to-refresh spinner and replaces the adapter's whole
        // list.
        mViewModel!!.allPulsateBeaconLogsLiveData.observe(viewLifecycleOwner) { pulsateBeaconLogs ->
            mBinding!!.adbfSwipeRefresh.isRefreshing = false
            mAdapter!!.setBeaconLogList(pulsateBeaconLogs)
        }

        mCompositeDisposable.add(mAdapter!!.onCopyBeaconLogClickSubject.subscribe { log: PulsateBeaconLogDBO? ->
            onCopyBeaconLogClick(
                log
            )
        })

        mCompositeDisposable.add(mViewModel!!.onSearchClickSubject.subscribe { search: String ->
            searchAllLogs(
                search
            )
        })

        mCompositeDisposable.add(mViewModel!!.onShareClickSubject.subscribe { shareAllLogs() })

        mCompositeDisposable.add(mViewModel!!.onDeleteClickSubject.subscribe { deleteAllLogs() })

        mViewModel!!.setEventsVisibility(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the view so the fragment keeps no view references between onDestroyView and
        // the next onCreateView.
        mAdapter = null
        mBinding = null
    }

    private fun searchAllLogs(search: String) {
        // Search text published by the view model is sent back into its own search query. mLogType
        // is left unchanged, so a later refresh returns to the selected filter.
        mViewModel!!.getPulsateBeaconLogsWithSearch(search)
    }

    private fun shareAllLogs() {

    }

    private fun deleteAllLogs() {
        // Logs are deleted only from the positive button. The negative button's empty handler just
        // lets the dialog close.
        AlertDialog.Builder(requireContext(), R.style.Theme_AppCompat_Dialog_Alert)
            .setTitle("Delete All Logs")
            .setMessage("Are you sure you want to delete all Logs?")
            .setPositiveButton("DELETE!") { dialog: DialogInterface?, which: Int ->
                mViewModel!!.deleteAllLogs()
            }
            .setNegativeButton("Return to safety!") { dialog: DialogInterface?, which: Int -> }
            .show()
    }

    override fun onPause() {
        super.onPause()

        mCompositeDisposable.clear()
        // Pairs with the observe call in onResume; without this, each resume would add another
        // observer to the same LiveData.
        mViewModel!!.allPulsateBeaconLogsLiveData.removeObservers(viewLifecycleOwner)
    }

    private fun setupViewListeners() {
        mBinding!!.btnAllLogs.setOnClickListener {
            mLogType = 0
            mViewModel!!.allPulsateBeaconLogs
        }

        mBinding!!.btnSuccessLogs.setOnClickListener {
            mLogType = 1
            mViewModel!!.getPulsateBeaconLogsWithSearch("SUCCESS")
        }

        mBinding!!.btnErrorLogs.setOnClickListener {
            mLogType = 2
            mViewModel!!.allPulsateBeaconLogsWithError

        }

        // Reruns the same query that onResume uses for the current filter; the spinner stops when
        // the LiveData next emits.
        mBinding!!.adbfSwipeRefresh.setOnRefreshListener {
            when (mLogType) {
                0 -> mViewModel!!.allPulsateBeaconLogs
                1 -> mViewModel!!.getPulsateBeaconLogsWithSearch("SUCCESS")
                2 -> mViewModel!!.allPulsateBeaconLogsWithError
            }
        }
    }

    private fun setupRecyclerView() {
        mAdapter = PulsateDebugBeaconListAdapter()
        mBinding!!.adbfRecyclerView.layoutManager = LinearLayoutManager(activity)
        mBinding!!.adbfRecyclerView.adapter = mAdapter
    }

    private fun onCopyBeaconLogClick(log: PulsateBeaconLogDBO?) {
        val manager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null log is ignored, with no clipboard change and no toast. Otherwise the log's
        // toString text is copied.
        if (log != null) {
            val clipData = ClipData.newPlainText("PulsateBeaconLog Data", log.toString())
            manager.setPrimaryClip(clipData)
            Toast.makeText(context, "Data copied to Clipboard", Toast.LENGTH_SHORT).show()
        }
    }
}
