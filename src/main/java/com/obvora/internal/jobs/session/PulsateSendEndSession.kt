/*
 * Sends the end-of-session update and decides what to do when sending fails. sendRequest wraps the
 * data manager's endSessionUpdateData call in a Completable; it clears stored user data on some
 * outcomes and decides which errors reach the subscriber. tryAgain chooses a delivery path from
 * the constructor's method: a direct send, a local broadcast, a WorkManager job or a send with no
 * fallback. A failed direct send falls back to the broadcast path.
 */
package com.obvora.internal.jobs.session

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obvora.internal.Pulsate
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.network.PulsateRequestObserver
import com.obvora.internal.debug.PulsateDebugLogger
import com.obvora.internal.debug.PulsateLogTag

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import retrofit2.HttpException

class PulsateSendEndSession(
    mContext: Context,
    mSendEndSessionMethod: PulsateConstants.SendEndSessionMethod
) {
    private val mContext: Context = mContext
    /**
     * Selects the branch tryAgain takes; NONE matches no listed case, so for NONE tryAgain does
     * nothing.
     */
    private val mSendEndSessionMethod: PulsateConstants.SendEndSessionMethod = mSendEndSessionMethod

    fun tryAgain() {
        when (mSendEndSessionMethod) {
            PulsateConstants.SendEndSessionMethod.DIRECT -> sendDirectRequest()
            PulsateConstants.SendEndSessionMethod.BROADCAST -> {
                val intent: Intent = PulsateEndSessionBroadcastReceiver.createIntent()
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            }
            PulsateConstants.SendEndSessionMethod.BACKGROUND -> startBackgroundJob()
            // FORCE has no fallback: its errors are only logged, and user data is cleared only
            // inside sendRequest.
            PulsateConstants.SendEndSessionMethod.FORCE -> sendRequest().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_SESSION_MANAGER,
                            PulsateLogTag.PULSATE_SESSION_MANAGER,
                            "PulsateSendEndSession - sendDirectRequest() - onError() - "
                                    + e.message
                        )
                    }

                    override fun onComplete() {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_SESSION_MANAGER,
                            PulsateLogTag.PULSATE_SESSION_MANAGER,
                            "PulsateSendEndSession - sendDirectRequest() - onComplete()"
                        )
                    }
                })
            else -> {}
        }
    }

    /**
     * Subscribes without waiting, so the caller returns at once and the result arrives later on an
     * RxJava IO thread.
     */
    private fun sendDirectRequest() {
        sendRequest().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_SESSION_MANAGER,
                        PulsateLogTag.PULSATE_SESSION_MANAGER,
                        "PulsateSendEndSession - sendDirectRequest() - onError() - "
                                + e.message
                    )
                    // On any error, the request passes to a new BROADCAST instance whose tryAgain
                    // only sends a local broadcast, so this chain never loops back here.
                    val pulsateSendEndSession =
                        PulsateSendEndSession(mContext, PulsateConstants.SendEndSessionMethod.BROADCAST)
                    pulsateSendEndSession.tryAgain()
                }

                override fun onComplete() {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_SESSION_MANAGER,
                        PulsateLogTag.PULSATE_SESSION_MANAGER,
                        "PulsateSendEndSession - sendDirectRequest() - onComplete()"
                    )
                    // A direct success clears user data here as well, on top of any clearing
                    // inside sendRequest.
                    Pulsate.mPulsateDaggerComponent.dataManager().deleteAllUserData()
                }
            })
    }

    fun sendRequest(): Completable {
        // The Completable is cold: each subscription starts a new endSessionUpdateData call.
        return Completable.create { emitter ->
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "PulsateSendEndSession - sendRequest()")
            val dataManager = Pulsate.mPulsateDaggerComponent.dataManager()
            dataManager.endSessionUpdateData().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(object : PulsateRequestObserver<Any>() {
                    // The first item completes the emitter, and the emitter ignores later terminal
                    // calls. The data clearing in onComplete below still runs even after this has
                    // completed the emitter.
                    override fun onNext(response: Any) {
                        super.onNext(response)
                        emitter.onComplete()
                    }

                    override fun onComplete() {
                        super.onComplete()
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_SESSION_MANAGER,
                            PulsateLogTag.PULSATE_SESSION_MANAGER,
                            "PulsateSendEndSession - sendRequest() - onComplete()"
                        )
                        dataManager.deleteAllUserData()
                        emitter.onComplete()
                    }

                    // An HTTP error is always passed on, and a 500 also clears user data first.
                    // Any other error is passed on unless its message contains "Pulsate Error", in
                    // which case the Completable completes. For example, an HTTP 404 keeps the
                    // data and errors, a null-message exception errors, and "Pulsate Error: x"
                    // completes.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        val doWorkManager: Boolean
                        if (e is HttpException) {
                            if (e.code() == 500) {
                                dataManager.deleteAllUserData()
                            }
                            doWorkManager = true
                        } else doWorkManager = e.message == null || !e.message!!.contains("Pulsate Error")
                        if (doWorkManager) {
                            // tryOnError drops the error if the subscriber has already disposed,
                            // instead of sending it to RxJava's global error handler.
                            emitter.tryOnError(e)
                        } else emitter.onComplete()
                    }
                })
        }
    }

    /**
     * Hands the retry to PulsateEndSessionJob, which runs sendRequest again once a network
     * connection is available.
     */
    private fun startBackgroundJob() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER,
            "PulsateSendEndSession - startBackgroundJob() - Sending Beacon Event immediately failed. Scheduling Job.")
        PulsateEndSessionJob.scheduleJob(mContext)
    }

}
