/*
 * Shows geofence log entries in a list filtered to all, success or error entries, and lets the
 * user copy one entry, search, or delete every log. Filter buttons, swipe refresh and onResume ask
 * PulsateDebugGeofenceLogViewModel to load a list, and its LiveData then fills the adapter and
 * stops the refresh spinner. The activity-scoped PulsateDebugGeofenceViewModel delivers search,
 * share and delete clicks through its subjects. Those subscriptions and the LiveData observer are
 * attached in onResume and removed in onPause, so events are handled only while the fragment is
 * resumed. The binding and adapter exist only between onCreateView and onDestroyView.
 */
package com.obvora.internal.debug.ui.location.geofence.logs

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
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvora.R
import com.obvora.databinding.DebugGeofenceActivityLogListFragmentBinding
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.debug.ui.location.geofence.PulsateDebugGeofenceViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PulsateDebugGeofenceLogListFragment : Fragment() {

    companion object {
        /**
         * Filter codes kept in mLogType; a value outside 0..2 would match no when branch and load
         * nothing.
         */
        private const val LOG_TYPE_ALL_LOGS = 0
        private const val LOG_TYPE_SUCCESS_LOGS = 1
        private const val LOG_TYPE_ERROR_LOGS = 2
        /**
         * Search term for the success filter; the viewmodel wraps it so the query receives
         * "%SUCCESS%".
         */
        private const val GEOFENCE_EVENT_SUCCESS = "SUCCESS"

        fun newInstance(): PulsateDebugGeofenceLogListFragment {
            return PulsateDebugGeofenceLogListFragment()
        }
    }

    private var mBinding: DebugGeofenceActivityLogListFragmentBinding? = null
    /**
     * Scoped to the host activity, so it is shared with anything else using that activity's scope.
     */
    private val mViewModel: PulsateDebugGeofenceViewModel by activityViewModels()
    /**
     * Scoped to this fragment and holds the most recently loaded list.
     */
    private val mLogViewModel: PulsateDebugGeofenceLogViewModel by viewModels()

    /**
     * Collects subscriptions made in onResume; clear() in onPause disposes them but leaves the
     * container usable for the next resume.
     */
    private val mCompositeDisposable = CompositeDisposable()
    private var mAdapter: PulsateDebugGeofenceLogListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // setupRecyclerView must run here, because onResume dereferences mAdapter with !!.
        mBinding = DebugGeofenceActivityLogListFragmentBinding.inflate(inflater, container, false)
        setupViewListeners()
        setupRecyclerView()
        return mBinding!!.root
    }

    override fun onResume() {
        super.onResume()

        // Reloads the current filter each time the screen resumes; on first show mLogType is 0, so
        // all logs are loaded.
        when (mLogType) {
            LOG_TYPE_ALL_LOGS -> {
                mLogViewModel.getAllPulsateGeofenceLogs()
            }
            LOG_TYPE_SUCCESS_LOGS -> {
                mLogViewModel.getPulsateGeofenceLogsWithSearch(GEOFENCE_EVENT_SUCCESS)
            }
            LOG_TYPE_ERROR_LOGS -> {
                mLogViewModel.getAllPulsateGeofenceLogsWithError()
            }
        }
        // LiveData hands its latest stored value to a new observer, so a result that arrived
        // earlier is still shown; stopping the spinner here also ends a swipe refresh.
        mLogViewModel.allPulsateGeofenceLogsLiveData.observe(viewLifecycleOwner) { logs ->
            mBinding!!.swipeRefreshLayout.isRefreshing = false
            mAdapter!!.setPulsateGeofenceLogs(logs.toMutableList())
        }
        // New subscriptions are added on every resume; onPause clears them, so handlers do not
        // pile up across resume cycles.
        mCompositeDisposable.add(
                mAdapter!!.onCopyGeofenceLogClickSubject.subscribe { log ->
                    onCopyGeofenceLogClick(
                            log
                    )
                })

        mCompositeDisposable.add(mViewModel.onSearchClickSubject.subscribe { search ->
            searchAllLogs(
                    search
            )
        })
        mCompositeDisposable.add(mViewModel.onShareClickSubject.subscribe { shareAllLogs() })

        mCompositeDisposable.add(mViewModel.onDeleteClickSubject.subscribe { deleteAllLogs() })
        // Tells the shared viewmodel to hide the map while this list is on screen.
        mViewModel.setMapVisibility(false)
    }

    override fun onPause() {
        super.onPause()
        mCompositeDisposable.clear()
        // viewLifecycleOwner stays alive until onDestroyView, so without this each resume would
        // attach one more observer and update the adapter repeatedly.
        mLogViewModel.allPulsateGeofenceLogsLiveData.removeObservers(viewLifecycleOwner)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view; after this, any mBinding!! or mAdapter!! access
        // throws until onCreateView runs again.
        mAdapter = null
        mBinding = null
    }

    private fun shareAllLogs() {
    }

    private fun searchAllLogs(search: String) {
        // Does not change mLogType, so a later resume or swipe refresh shows the selected filter
        // again instead of the search result.
        mLogViewModel.getPulsateGeofenceLogsWithSearch(search)
    }

    private fun deleteAllLogs() {
        // Only the positive button deletes; the negative button just dismisses the dialog.
        AlertDialog.Builder(requireContext(), R.style.Theme_AppCompat_Dialog_Alert)
                .setTitle("Delete All Logs")
                .setMessage("Are you sure you want to delete all Logs?")
                .setPositiveButton("DELETE!") { _, _ ->
                    mLogViewModel.deleteAllLogs()
                }
                .setNegativeButton("Return to safety!") { _, _ -> }
                .show()
    }

    private fun setupViewListeners() {
        mBinding!!.btnAllLogs.setOnClickListener {
            // Stores the filter before loading so onResume and swipe refresh repeat it.
            mLogType = LOG_TYPE_ALL_LOGS
            mLogViewModel.getAllPulsateGeofenceLogs()
        }
        mBinding!!.btnSuccessLogs.setOnClickListener {
            mLogType = LOG_TYPE_SUCCESS_LOGS
            mLogViewModel.getPulsateGeofenceLogsWithSearch(GEOFENCE_EVENT_SUCCESS)
        }
        mBinding!!.btnErrorLogs.setOnClickListener {
            mLogType = LOG_TYPE_ERROR_LOGS
            mLogViewModel.getAllPulsateGeofenceLogsWithError()
        }
        mBinding!!.swipeRefreshLayout.setOnRefreshListener {
            // Repeats the current filter; the spinner is turned off by the LiveData observer once
            // a result arrives.
            when (mLogType) {
                LOG_TYPE_ALL_LOGS -> {
                    mLogViewModel.getAllPulsateGeofenceLogs()
                }
                LOG_TYPE_SUCCESS_LOGS -> {
                    mLogViewModel.getPulsateGeofenceLogsWithSearch(GEOFENCE_EVENT_SUCCESS)
                }
                LOG_TYPE_ERROR_LOGS -> {
                    mLogViewModel.getAllPulsateGeofenceLogsWithError()
                }
            }
        }
    }

    private fun setupRecyclerView() {
        mAdapter = PulsateDebugGeofenceLogListAdapter()
        mBinding!!.adglfRecyclerView.layoutManager = LinearLayoutManager(activity)
        mBinding!!.adglfRecyclerView.adapter = mAdapter
    }

    private fun onCopyGeofenceLogClick(log: PulsateGeofenceLogDBO) {
        // Puts the entry's toString() text on the clipboard as plain text with a fixed label, then
        // shows a short toast.
        val clipboardManager =
                requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (log != null) {
            val clipData = ClipData.newPlainText(
                    "PulsateGeofenceLog Data",
                    log.toString()
            )
            clipboardManager.setPrimaryClip(clipData)
            Toast.makeText(context, "Data copied to Clipboard", Toast.LENGTH_SHORT).show()
        }
    }

    // Currently selected filter, reapplied on resume and on swipe refresh
    private var mLogType = 0
}
