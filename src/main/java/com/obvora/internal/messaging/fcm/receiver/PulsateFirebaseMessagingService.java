/*
 * Bridges Firebase Cloud Messaging and the Pulsate code. getFcmToken wraps the asynchronous token
 * Task in an RxJava Single, and every failure path of that lookup becomes an empty string rather
 * than an error. The two service callbacks log and then pass incoming messages and refreshed
 * tokens to PulsateFcmHandler, which does the actual processing.
 */
package com.obvora.internal.messaging.fcm.receiver;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.messaging.fcm.PulsateFcmHandler;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/**
 * Pulsate implementation of FirebaseMessagingService
 */

public class PulsateFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Fetches the current FCM registration token
     *
     * @return the token, or an empty string if it could not be obtained
     */
    public static Single<String> getFcmToken() {
        // Each path emits one value and completes. first("") then turns the stream into a Single
        // that yields that value, or "" if the stream completes empty. Callers should therefore
        // treat "" as "no token" instead of expecting onError.
        return Observable.<String>create(emitter -> {
            try {
                // A Task finishes with a single outcome, so only one of the cancel, failure and
                // success listeners fires and the emitter gets a single onNext.
                FirebaseMessaging.getInstance().getToken()
                    .addOnCanceledListener(() -> {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_PULSATE_FCM,
                            PulsateLogTag.PULSATE_FCM,
                            "PulsateFirebaseMessagingService - getFcmToken() - FirebaseMessaging.getInstance().getToken() - addOnCanceledListener()"
                        );
                        emitter.onNext("");
                        emitter.onComplete();
                    })
                    .addOnFailureListener(e -> {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_PULSATE_FCM,
                            PulsateLogTag.PULSATE_FCM,
                            "PulsateFirebaseMessagingService - getFcmToken() - FirebaseMessaging.getInstance().getToken() - addOnFailureListener() - " + e.getMessage()
                        );
                        e.printStackTrace();
                        emitter.onNext("");
                        emitter.onComplete();
                    })
                    .addOnSuccessListener(token -> {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_PULSATE_FCM,
                            PulsateLogTag.PULSATE_FCM,
                            "PulsateFirebaseMessagingService - getFcmToken() - FirebaseMessaging.getInstance().getToken() - addOnSuccessListener()"
                        );
                        emitter.onNext(token);
                        emitter.onComplete();
                    });
            } catch (Exception e) {
                // Exceptions thrown synchronously by getInstance or getToken are mapped to the
                // same empty result as a failed Task.
                e.printStackTrace();
                emitter.onNext("");
                emitter.onComplete();
            }
        }).first("");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_MANAGER,
            PulsateLogTag.PULSATE_FCM,
            "FCM From: " + remoteMessage.getFrom()
        );
        // Process incoming message
        PulsateFcmHandler.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        // Calls the base implementation first, then logs the refreshed token and hands it to
        // PulsateFcmHandler.
        super.onNewToken(token);
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_MANAGER,
            PulsateLogTag.PULSATE_FCM,
            "FCM Refreshed token: " + token
        );
        // Process new token
        PulsateFcmHandler.onNewToken(token);
    }
}
