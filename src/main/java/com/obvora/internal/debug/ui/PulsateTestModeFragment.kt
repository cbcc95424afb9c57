/*
 * Gives test-mode buttons that open the network, map and beacon debug screens through the debug
 * manager. A fourth button uploads logs. The upload chains two uploads and shows a blocking
 * progress dialog, then a result alert. The fragment owns the upload subscription and the dialog,
 * and releases both in onDestroyView. Click listeners are wired in onCreateView before the view
 * model exists, and none of them use it.
 */
package com.obvora.internal.debug.ui

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obvora.R
import com.obvora.databinding.PulsateTestModeFragmentBinding
import com.obvora.internal.Pulsate
import com.obvora.internal.debug.PulsateLogTag
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable

internal class PulsateTestModeFragment : Fragment() {
    private var mBinding: PulsateTestModeFragmentBinding? = null
    /**
     * Scoped to this fragment in onViewCreated. Only stored here.
     */
    private var mViewModel: PulsateTestModeViewModel? = null
    /**
     * Held only so onDestroyView can cancel an upload still running when the view goes away.
     */
    private var mUploadDisposable: Disposable? = null
    /**
     * Kept so onDestroyView can dismiss a dialog still showing. Otherwise it would outlive its
     * window.
     */
    private var mUploadDialog: ProgressDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = PulsateTestModeFragmentBinding.inflate(inflater, container, false)
        setupViewListeners()
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = ViewModelProvider(this).get(
            PulsateTestModeViewModel::class.java
        )
    }

    override fun onDestroyView() {
        // Disposing first stops onSuccess or onError from later building an AlertDialog on the
        // destroyed view's context.
        mUploadDisposable?.dispose()
        mUploadDisposable = null
        mUploadDialog?.dismiss()
        mUploadDialog = null
        super.onDestroyView()
    }

    private fun setupViewListeners() {
        // Each debug button unwraps the component with !!, so a tap throws if Pulsate has not set
        // it up.
        mBinding!!.networkBtn.setOnClickListener { Pulsate.mPulsateDaggerComponent!!.pulsateDebugManager().showNetwork() }
        mBinding!!.geofenceBtn.setOnClickListener { Pulsate.mPulsateDaggerComponent!!.pulsateDebugManager().showMap() }
        mBinding!!.beaconBtn.setOnClickListener { Pulsate.mPulsateDaggerComponent!!.pulsateDebugManager().showBeacons() }
        mBinding!!.uploadBtn.setOnClickListener {
            // The dialog cannot be cancelled, so it blocks the screen until both uploads end in
            // success or error, or the view is destroyed.
            val dialog = ProgressDialog.show(
                it.context,
                "Sending Logs", "Sending Logs. Please Wait...", true
            ).apply {
                setIcon(R.drawable.ic_cloud_upload_36)
                setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                setCancelable(false)
                progress = 0
                show()
            }
            mUploadDialog = dialog
            // The screen-log upload starts only after the first upload succeeds. If the first
            // upload fails, the second never runs and onError is called. Only the second upload's
            // Boolean reaches onSuccess.
            PulsateLogTag.sendLogsToFirebaseStorage()
                .flatMap {
                    PulsateLogTag.sendScreenLogsToFirebaseStorage()
                }
                .subscribe(object : SingleObserver<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        // Called when subscribe runs, before any result. This makes the chain
                        // cancellable from onDestroyView.
                        mUploadDisposable = d
                    }
                    // The Boolean is not checked, so a false result still reports success.
                    override fun onSuccess(t: Boolean) {
                        dialog.dismiss()
                        // `it` is the clicked upload button, so the alert uses that view's
                        // context.
                        val builder = AlertDialog.Builder(it.context)
                            .setTitle("Sending Logs Complete")
                            .setMessage("Logs have been sent successfully.")
                            .setPositiveButton(
                                android.R.string.ok
                            ) { _, _ -> }
                        builder.show()
                    }

                    // An error from either upload ends up here.
                    override fun onError(e: Throwable) {
                        dialog.dismiss()
                        val builder = AlertDialog.Builder(it.context)
                            .setTitle("Sending Logs Error")
                            .setMessage("Logs have not been sent. Please try again later.")
                            .setPositiveButton(
                                android.R.string.ok
                            ) { _, _ -> }
                        builder.show()
                    }
                })
        }
    }

    companion object {
        fun newInstance(): PulsateTestModeFragment {
            return PulsateTestModeFragment()
        }
    }
}
