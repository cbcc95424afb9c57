/*
 * Receives geofence-event broadcasts and passes each one to PulsateSendGeofence for delivery.
 * createIntent stores the geofence fields, including the triggering coordinates, in a bundle under
 * fixed keys, and onReceive reads them back with the same keys. onReceive calls goAsync and runs
 * an outer Completable on the IO scheduler. That Completable unpacks the extras, blocks to read
 * the stored settings, sends the request, and asks the sender to tryAgain if the send fails. The
 * pending result is finished on both completion and error of the outer Completable.
 */
package com.obvora.internal.jobs.geofence;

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

public class PulsateSendGeofenceBroadcastReceiver extends BroadcastReceiver {

    public static final String PULSATE_SEND_GEOFENCE_BROADCAST = "com.obvora.internal.broadcast.GEOFENCE_EVENT";

    /**
     * The keys written here must stay identical to those read in onReceive, since a renamed key
     * silently yields the defaults there. The event is an int code and the coordinates are
     * doubles, so both are stored with their typed put methods.
     */
    public static Intent createIntent(String geofenceLogUUID, String geofenceGuid,
            String geofenceName, int geofenceEvent, long eventTime, double triggeringLocationLat,
            double triggeringLocationLng) {
        Intent intent = new Intent(PULSATE_SEND_GEOFENCE_BROADCAST);
        Bundle bundle = new Bundle();
        bundle.putString("GEOFENCE_LOG_UUID", geofenceLogUUID);
        bundle.putString("GEOFENCE_GUID", geofenceGuid);
        bundle.putString("GEOFENCE_NAME", geofenceName);
        bundle.putInt("GEOFENCE_EVENT", geofenceEvent);
        bundle.putLong("GEOFENCE_EVENT_TIME", eventTime);
        bundle.putDouble("GEOFENCE_TRIGGERING_LAT", triggeringLocationLat);
        bundle.putDouble("GEOFENCE_TRIGGERING_LNG", triggeringLocationLng);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // goAsync lets the broadcast outlive onReceive while the IO work runs; the outer
        // observer's finish() calls close it.
        final PendingResult result = goAsync();

        Completable.create(emitter -> {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_EVENTS,
                    PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                    "PulsateSendGeofenceBroadcastReceiver - onReceive()");

            // With no intent or no extras there is nothing to send, so the Completable fails at
            // once. The outer onError still finishes the pending result.
            if (intent == null || intent.getExtras() == null) {
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_EVENTS,
                        PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                        "PulsateSendGeofenceBroadcastReceiver - onReceive() - intent == null || intent.getExtras() == null - return");
                emitter.tryOnError(new Throwable("intent == null || intent.getExtras() == null"));
                return;
            }

            Bundle extras = intent.getExtras();
            // Missing strings default to empty and a missing event time defaults to the time of
            // receipt. A missing event code and missing coordinates default to 0, so a bundle
            // without coordinates yields a position of 0, 0 rather than an error.
            String geofenceLogUuid = extras.getString("GEOFENCE_LOG_UUID", "");
            String geofenceGuid = extras.getString("GEOFENCE_GUID", "");
            String geofenceName = extras.getString("GEOFENCE_NAME", "");
            int geofenceEvent = extras.getInt("GEOFENCE_EVENT", 0);
            long eventTime = extras.getLong("GEOFENCE_EVENT_TIME", System.currentTimeMillis());
            double triggeringLocationLat = extras.getDouble("GEOFENCE_TRIGGERING_LAT", 0);
            double triggeringLocationLng = extras.getDouble("GEOFENCE_TRIGGERING_LNG", 0);

            final PulsateSendGeofence pulsateSendGeofence;
            // blockingGet holds the current IO thread until the settings load, which is acceptable
            // only because the outer subscribeOn keeps this off the main thread. The settings are
            // fetched again for each broadcast.
            PulsateSettingsDBO pulsateSettingsDBO = Pulsate.mPulsateDaggerComponent.dataManager()
                    .getPulsateSettings().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .blockingGet();
            if (pulsateSettingsDBO.isForegroundServiceEnabled) {
                pulsateSendGeofence = new PulsateSendGeofence(context, geofenceLogUuid,
                        geofenceGuid, geofenceName, geofenceEvent, eventTime, triggeringLocationLat,
                        triggeringLocationLng, PulsateConstants.SendGeofenceMethod.BACKGROUND);
            } else {
                pulsateSendGeofence = new PulsateSendGeofence(context, geofenceLogUuid,
                        geofenceGuid, geofenceName, geofenceEvent, eventTime, triggeringLocationLat,
                        triggeringLocationLng, PulsateConstants.SendGeofenceMethod.BACKGROUND);
            }

            pulsateSendGeofence.sendRequest(false).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onError(Throwable e) {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_EVENTS,
                            PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                            "PulsateSendGeofenceBroadcastReceiver - sendRequest() - onError() - "
                                    + e.getMessage());
                    // A failed send first triggers tryAgain on the same sender, then fails the
                    // outer Completable. tryOnError discards the error if the emitter is already
                    // terminated instead of reporting it as undeliverable.
                    pulsateSendGeofence.tryAgain();
                    emitter.tryOnError(e);
                }

                @Override
                public void onComplete() {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_EVENTS,
                            PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                            "PulsateSendGeofenceBroadcastReceiver - sendRequest() - onComplete()");
                    // Completing the outer Completable only after the send completes keeps the
                    // broadcast open for the whole request.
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
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_EVENTS,
                                PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                                "PulsateSendGeofenceBroadcastReceiver - onReceive() - onComplete()");
                        // finish() runs on both terminal paths; skipping it would leave the
                        // goAsync broadcast unfinished.
                        if (result != null) {
                            result.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_EVENTS,
                                PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                                "PulsateSendGeofenceBroadcastReceiver - onReceive() - onError() - "
                                        + e.getMessage());
                        if (result != null) {
                            result.finish();
                        }
                    }
                });
    }
}
