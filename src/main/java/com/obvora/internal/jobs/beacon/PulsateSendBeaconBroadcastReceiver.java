/*
 * Receives beacon-event broadcasts and passes each one to PulsateSendBeacon for delivery.
 * createIntent packs the event fields into a bundle under fixed keys, and onReceive reads them
 * back with the same keys. onReceive calls goAsync and then runs an outer Completable on the IO
 * scheduler. That Completable unpacks the extras, blocks to load the stored settings, sends the
 * request, and asks the sender to tryAgain if the send fails. The pending broadcast result is
 * finished when the outer Completable completes and when it fails.
 */
package com.obvora.internal.jobs.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvora.internal.Pulsate;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PulsateSendBeaconBroadcastReceiver extends BroadcastReceiver {

    public static final String PULSATE_SEND_BEACON_BROADCAST = "com.obvora.internal.broadcast.BEACON_EVENT";

    /**
     * The bundle keys here must match the ones read in onReceive exactly, because a mismatched key
     * silently falls back to the defaults there. The beacon UUID is upper-cased, so a null
     * beaconUUID throws a NullPointerException here.
     */
    public static Intent createIntent(String logUUID, String beaconUUID, String beaconMajor,
            String beaconMinor, String beaconEvent, long eventTime) {
        Intent intent = new Intent(PULSATE_SEND_BEACON_BROADCAST);
        Bundle bundle = new Bundle();
        bundle.putString("BEACON_LOG_UUID", logUUID);
        bundle.putString("BEACON_UUID", beaconUUID.toUpperCase());
        bundle.putString("BEACON_MAJOR", beaconMajor);
        bundle.putString("BEACON_MINOR", beaconMinor);
        bundle.putString("BEACON_EVENT", beaconEvent);
        bundle.putLong("BEACON_EVENT_TIME", eventTime);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // goAsync keeps the broadcast open after onReceive returns, so the background work below
        // can finish; the finish() calls in the outer observer close it.
        final PendingResult result = goAsync();

        Completable.create(emitter -> {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                    PulsateLogTag.PULSATE_BEACON_EVENT,
                    "PulsateSendBeaconBroadcastReceiver - onReceive()");

            // A missing intent or missing extras fails the Completable immediately. The failure
            // still reaches the outer onError, which finishes the pending result.
            if (intent == null || intent.getExtras() == null) {
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "PulsateSendBeaconBroadcastReceiver - onReceive() - intent == null || intent.getExtras() == null - return");
                emitter.tryOnError(new Throwable("intent == null || intent.getExtras() == null"));
                return;
            }

            Bundle extras = intent.getExtras();
            // Absent string keys become empty strings, and an absent event time becomes the moment
            // of receipt, so a partial bundle still produces a request.
            String beaconLogUUID = extras.getString("BEACON_LOG_UUID", "");
            String beaconUUID = extras.getString("BEACON_UUID", "");
            String beaconMajor = extras.getString("BEACON_MAJOR", "");
            String beaconMinor = extras.getString("BEACON_MINOR", "");
            String beaconEvent = extras.getString("BEACON_EVENT", "");
            long eventTime = extras.getLong("BEACON_EVENT_TIME", System.currentTimeMillis());

            final PulsateSendBeacon pulsateSendBeacon;
            // blockingGet waits on the current thread, which is an IO thread because of the outer
            // subscribeOn. The settings are read again for every broadcast.
            PulsateSettingsDBO pulsateSettingsDBO = Pulsate.mPulsateDaggerComponent.dataManager()
                    .getPulsateSettings().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .blockingGet();
            if (pulsateSettingsDBO.isForegroundServiceEnabled) {
                pulsateSendBeacon = new PulsateSendBeacon(context, beaconLogUUID, beaconUUID,
                        beaconMajor, beaconMinor, beaconEvent, eventTime,
                        PulsateConstants.SendBeaconMethod.BACKGROUND);
            } else {
                pulsateSendBeacon = new PulsateSendBeacon(context, beaconLogUUID, beaconUUID,
                        beaconMajor, beaconMinor, beaconEvent, eventTime,
                        PulsateConstants.SendBeaconMethod.BACKGROUND);
            }

            pulsateSendBeacon.sendRequest(false).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onError(Throwable e) {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                            PulsateLogTag.PULSATE_BEACON_EVENT,
                            "PulsateSendBeaconBroadcastReceiver - sendRequest() - onError() - "
                                    + e.getMessage());
                    // On failure, the sender is asked to retry before the error is passed to the
                    // outer Completable. tryOnError drops the error instead of raising it if the
                    // emitter has already terminated.
                    pulsateSendBeacon.tryAgain();
                    emitter.tryOnError(e);
                }

                @Override
                public void onComplete() {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                            PulsateLogTag.PULSATE_BEACON_EVENT,
                            "PulsateSendBeaconBroadcastReceiver - sendRequest() - onComplete()");
                    // The outer Completable completes only after the send itself completes, which
                    // ties the pending result's lifetime to the request.
                    emitter.onComplete();
                }
            });
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                                PulsateLogTag.PULSATE_BEACON_EVENT,
                                "PulsateSendBeaconBroadcastReceiver - onReceive() - onComplete()");
                        // Both terminal paths call finish(); without it the goAsync broadcast
                        // would stay unfinished.
                        if (result != null) {
                            result.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                                PulsateLogTag.PULSATE_BEACON_EVENT,
                                "PulsateSendBeaconBroadcastReceiver - onReceive() - onError() - "
                                        + e.getMessage());
                        if (result != null) {
                            result.finish();
                        }
                    }
                });
    }
}
