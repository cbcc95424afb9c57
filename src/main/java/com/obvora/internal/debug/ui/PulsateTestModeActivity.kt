/*
 * Shows the test-mode screen and builds a PendingIntent that opens it. The layout comes from view
 * binding. The companion object gets its context from the application exposed by Pulsate's
 * component, so an intent can be built without an Activity.
 */
package com.obvora.internal.debug.ui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvora.databinding.PulsateTestModeActivityBinding
import com.obvora.internal.Pulsate

internal class PulsateTestModeActivity : AppCompatActivity() {
    private var mBinding: PulsateTestModeActivityBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = PulsateTestModeActivityBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)
    }

    companion object {
        fun createPendingIntent(): PendingIntent {
            val application: Context = Pulsate.mPulsateDaggerComponent.application()
            val applicationIntent = Intent(application, PulsateTestModeActivity::class.java)
                .apply {
                    // NEW_TASK is needed because the intent may be started from the application
                    // context. CLEAR_TOP removes any activities above an existing instance in the
                    // task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            // Request code 1 with UPDATE_CURRENT means a later call refreshes the same
            // PendingIntent instead of creating a second one. FLAG_IMMUTABLE stops receivers from
            // changing the wrapped intent.
            return PendingIntent.getActivity(
                application, 1, applicationIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
}
