/*
 * Ends the session in response to a broadcast, doing the network work off the main thread.
 * onReceive calls goAsync, then runs a Completable on an io thread that reads settings, builds a
 * PulsateSendEndSession with the BACKGROUND method and subscribes to its request. The inner
 * observer completes or fails that Completable. The outer observer finishes the pending broadcast
 * on either outcome. createIntent builds an intent with the action this receiver handles.
 */
package com.obvora.internal.jobs.session

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.obvora.internal.Pulsate
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.debug.PulsateDebugLogger
import com.obvora.internal.debug.PulsateLogTag

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlin.jvm.JvmStatic

class PulsateEndSessionBroadcastReceiver : BroadcastReceiver() {

    companion object {
        const val PULSATE_END_SESSION_BROADCAST = "com.obvora.internal.broadcast.END_SESSION"

        @JvmStatic
        fun createIntent(): Intent {
            return Intent(PULSATE_END_SESSION_BROADCAST)
        }
    }

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        // goAsync keeps the broadcast alive after onReceive returns. The result must be finished
        // once, which both outer callbacks do; otherwise the broadcast stays pending until the
        // system times it out.
        val result = goAsync()
        // subscribeOn(io) makes this body run on an io thread, so the blockingGet on settings
        // below never blocks the main thread.
        Completable.create {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_SESSION_MANAGER,
                PulsateLogTag.PULSATE_SESSION_MANAGER,
                "PulsateEndSessionBroadcastReceiver - onReceive()"
            )

            val isForegroundServiceEnabled =
                Pulsate.mPulsateDaggerComponent.dataManager().pulsateSettings
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .blockingGet().isForegroundServiceEnabled

            val sendEndSession = if (isForegroundServiceEnabled) {
                PulsateSendEndSession(context, PulsateConstants.SendEndSessionMethod.BACKGROUND)
            } else {
                PulsateSendEndSession(context, PulsateConstants.SendEndSessionMethod.BACKGROUND)
            }

            sendEndSession.sendRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        // DO NOTHING
                    }

                    override fun onComplete() {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_SESSION_MANAGER,
                            PulsateLogTag.PULSATE_SESSION_MANAGER,
                            "PulsateEndSessionBroadcastReceiver - sendRequest() - onComplete()"
                        )

                        // it is the Completable's emitter; completing it triggers the outer
                        // onComplete, which finishes the broadcast.
                        it.onComplete()
                    }

                    override fun onError(e: Throwable) {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_SESSION_MANAGER,
                            PulsateLogTag.PULSATE_SESSION_MANAGER,
                            "PulsateEndSessionBroadcastReceiver - sendRequest() - onError() - ${e.message}"
                        )

                        // tryAgain is called on the same sender before failing the emitter.
                        // tryOnError, unlike onError, does not route the error to the global
                        // RxJava error handler if the emitter is already disposed.
                        sendEndSession.tryAgain()
                        it.tryOnError(e)
                    }
                })
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    // DO NOTHING
                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_SESSION_MANAGER,
                        PulsateLogTag.PULSATE_SESSION_MANAGER,
                        "PulsateEndSessionBroadcastReceiver - onReceive() - onError() - ${e.message}"
                    )

                    // The broadcast is finished on failure as well, so an error never leaves it
                    // pending.
                    result?.finish()
                }

                override fun onComplete() {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_SESSION_MANAGER,
                        PulsateLogTag.PULSATE_SESSION_MANAGER,
                        "PulsateEndSessionBroadcastReceiver - onReceive() - onComplete()"
                    )

                    result?.finish()
                }
            })
    }
}
