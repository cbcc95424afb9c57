/*
 * Handles the sync-events broadcast by uploading stored user actions in the background and
 * clearing local user data once the upload emits a result. onReceive calls goAsync, wraps the
 * data-manager chain in a Completable on the io scheduler, and finishes the pending result when
 * that Completable completes or fails. An empty action list is turned into an error, so nothing is
 * sent and nothing is deleted. createIntent builds the intent that PulsateSyncEventsJob
 * broadcasts.
 */
package com.obvora.internal.jobs.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvora.internal.Pulsate;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import retrofit2.HttpException;

public class PulsateSyncEventsBroadcastReceiver extends BroadcastReceiver {

    /**
     * PulsateSyncEventsJob sends an intent with this action through LocalBroadcastManager.
     */
    public static final String PULSATE_SYNC_EVENTS_BROADCAST = "com.obvora.internal.broadcast.SYNC_EVENTS";

    public static Intent createIntent() {
        return new Intent(PULSATE_SYNC_EVENTS_BROADCAST);
    }

    @Override
    public void onReceive(final Context context, Intent intent)
    {
        final BroadcastReceiver.PendingResult result;
        // goAsync keeps the broadcast pending after onReceive returns. The CompletableObserver
        // below calls finish on both completion and error, so the pending result is released
        // either way.
        result = goAsync();

        Completable.create(emitter -> {
            PulsateDataManager dataManager = Pulsate.mPulsateDaggerComponent.dataManager();

            // An empty list becomes an error whose message is only logged. It is not an
            // HttpException, so the data is kept. A non-empty list switches to updateUser.
            dataManager.getUserActions().flatMapObservable(userActions -> {
                if (userActions.isEmpty()) {
                    return Observable.error(new Throwable("PULSATE_SYNC_EVENTS_BROADCAST - No Events to send"));
                } else {
                    return dataManager.updateUser().subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object o) {
                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER,
                                    PulsateLogTag.PULSATE_SESSION_MANAGER, "PULSATE_SYNC_EVENTS_BROADCAST - onReceive - updateUser onComplete");
                            // Stored user data is deleted only after updateUser has emitted, and
                            // the outer Completable then completes.
                            Pulsate.mPulsateDaggerComponent.dataManager().deleteAllUserData();
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Throwable throwable) {

                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER,
                                    PulsateLogTag.PULSATE_SESSION_MANAGER, "PULSATE_SYNC_EVENTS_BROADCAST - onReceive - updateUser onError: " + throwable.getMessage());

                            // Only a 500 response clears data. Other status codes, the empty-list
                            // error and non-HTTP failures leave it for a later run.
                            if (throwable instanceof HttpException) {
                                HttpException httpException = (HttpException) throwable;

                                // on a server error the stored user data is cleared
                                if (httpException.code() == 500) {
                                    Pulsate.mPulsateDaggerComponent.dataManager().deleteAllUserData();
                                }
                            }

                            // tryOnError does not send the error to the global RxJava error
                            // handler when the emitter is already disposed or finished.
                            emitter.tryOnError(throwable);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        @Override
                        public void onComplete() {
                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER,
                                    PulsateLogTag.PULSATE_SESSION_MANAGER, "PULSATE_SYNC_EVENTS_BROADCAST - onReceive - Completable onComplete");
                            // Releasing the pending result here ends the broadcast after a
                            // successful sync.
                            if (result != null) {
                                result.finish();
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER,
                                    PulsateLogTag.PULSATE_SESSION_MANAGER, "PULSATE_SYNC_EVENTS_BROADCAST - onReceive - Completable onError: " + e.getMessage());
                            if (result != null) {
                                // Failures also release the broadcast, so a failed sync never
                                // leaves it pending.
                                result.finish();
                            }
                        }
                    });
    }
}
