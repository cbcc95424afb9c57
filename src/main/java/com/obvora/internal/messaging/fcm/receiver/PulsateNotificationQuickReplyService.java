/*
 * Handles an inline reply typed into a Pulsate notification. getPendingIntent builds the broadcast
 * that Android fills with the RemoteInput text. onReceive extracts that text, records a
 * reply-click action, and sends the message to either a card thread or a talk thread through
 * PulsateThreadUtils. When the send reports a response or an error, dismissNotification swaps the
 * notification for a "replied" notice. It cancels that notice five seconds later and finishes the
 * broadcast kept alive by goAsync.
 */
package com.obvora.internal.messaging.fcm.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import com.obvora.R;
import com.obvora.internal.Pulsate;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.network.PulsateRequestObserver;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateMessageResponse;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.events.PulsateEventTypeConstants;
import com.obvora.internal.events.PulsateNotificationEventConstants;
import com.obvora.internal.messaging.inbox.thread.PulsateThreadUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PulsateNotificationQuickReplyService extends BroadcastReceiver {

    /**
     * Create pending intent that receives the quick reply from the notification
     *
     * @param application Context
     * @param guid        Card guid
     * @param type        Destination type ("card" or talk)
     * @return Pending intent notification quick reply
     */
    public static PendingIntent getPendingIntent(Application application, String guid, String type) {
        Intent intent = new Intent(application, PulsateNotificationQuickReplyService.class);
        intent.putExtra("PULSATE_GUID", guid);
        intent.putExtra("PULSATE_TYPE", type);
        // From Android 12 a PendingIntent must state its mutability. It has to be mutable so the
        // system can add the RemoteInput results to the intent; on earlier versions no flag is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Appending "reply" gives a request code that differs from the plain guid hash, so
            // each card gets its own reply PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras
            // for a repeated guid.
            return PendingIntent.getBroadcast(application, (guid + "reply").hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        return PendingIntent.getBroadcast(application, (guid + "reply").hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or one without extras is ignored. A missing guid or type falls back to an
        // empty string.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle != null) {
            String guid = bundle.getString("PULSATE_GUID", "");
            String destination = bundle.getString("PULSATE_TYPE", "");
            CharSequence message = getMessageText(intent);
            // Returning here, before goAsync, lets the broadcast finish normally. Past this point
            // the PendingResult must be finished by dismissNotification.
            if (message == null) return;
            // goAsync keeps the broadcast pending past onReceive, until dismissNotification has
            // cancelled the notification and finished it.
            final PendingResult result = goAsync();
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_FCM,
                PulsateLogTag.PULSATE_FCM,
                "PulsateNotificationQuickReplyService - guid: " + guid + " destination: " + destination + " message: " + message
            );
            PulsateDataManager dataManager = Pulsate.mPulsateDaggerComponent.dataManager();
            // Synchronize with server
            if (destination.equals("card")) {
                // The action is stored before the message is sent, so it is recorded whether or
                // not the send succeeds. The timestamp is in whole seconds.
                dataManager.insertUserActionSimple(
                    guid,
                    PulsateNotificationEventConstants.PUSH_BUTTON_CLICK_REPLY,
                    PulsateEventTypeConstants.CAMPAIGN,
                    (System.currentTimeMillis() / 1000) + ""
                );
                String finalMessage = message.toString();
                // Both callbacks end in dismissNotification, so the notification is replaced and
                // the pending result finished on success and on failure alike.
                PulsateThreadUtils.sendMessageForCard(guid, finalMessage, new PulsateRequestObserver<PulsateMessageResponse>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_PULSATE_FCM,
                            PulsateLogTag.PULSATE_FCM,
                            "PulsateNotificationQuickReplyService - sendMessageForCard onError"
                        );
                        throwable.printStackTrace();
                        dismissNotification(context, guid, result);
                    }

                    @Override
                    public void onNext(PulsateMessageResponse response) {
                        super.onNext(response);
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_PULSATE_FCM,
                            PulsateLogTag.PULSATE_FCM,
                            "PulsateNotificationQuickReplyService - sendMessageForCard onNext"
                        );
                        dismissNotification(context, guid, result);
                    }
                });
            } else {
                // Same flow as the card branch, but the action is tagged TALK and the text goes
                // through sendMessage for the given guid.
                dataManager.insertUserActionSimple(
                    guid,
                    PulsateNotificationEventConstants.PUSH_BUTTON_CLICK_REPLY,
                    PulsateEventTypeConstants.TALK,
                    (System.currentTimeMillis() / 1000) + ""
                );
                String finalMessage = message.toString();
                PulsateThreadUtils.sendMessage(guid, finalMessage, new PulsateRequestObserver<PulsateMessageResponse>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_PULSATE_FCM,
                            PulsateLogTag.PULSATE_FCM,
                            "PulsateNotificationQuickReplyService - sendMessage onError"
                        );
                        throwable.printStackTrace();
                        dismissNotification(context, guid, result);
                    }

                    @Override
                    public void onNext(PulsateMessageResponse response) {
                        super.onNext(response);
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_PULSATE_FCM,
                            PulsateLogTag.PULSATE_FCM,
                            "PulsateNotificationQuickReplyService - sendMessage onNext"
                        );
                        dismissNotification(context, guid, result);
                    }
                });
            }
        }
    }

    /**
     * Replaces the notification posted under id guid.hashCode() with a short "replied" notice,
     * then cancels that id after 5 seconds and finishes the broadcast's result.
     */
    private void dismissNotification(Context context, String guid, PendingResult result) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_FCM,
            PulsateLogTag.PULSATE_FCM,
            "PulsateNotificationQuickReplyService - dismissNotification - guid: " + guid + " guid.hashCode: " + guid.hashCode()
        );
        // The notice is built on the Pulsate notification channel and carries only the small icon
        // and the "replied" text.
        String channelId = context.getString(R.string.pulsate_notification_channel_id);
        Notification repliedNotification = new NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentText(context.getString(R.string.pulsate_notification_replied))
            .build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Posting under guid.hashCode() replaces the notification with that id. This also ends the
        // progress spinner Android shows after an inline reply.
        notificationManager.notify(guid.hashCode(), repliedNotification);
        // The five-second timer runs on the RxJava computation scheduler and delivers its result
        // on the main thread. The Disposable is not kept, so nothing cancels the wait.
        Completable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_PULSATE_FCM,
                    PulsateLogTag.PULSATE_FCM,
                    "PulsateNotificationQuickReplyService - dismissNotification onComplete - guid: " + guid + " guid.hashCode: " + guid.hashCode()
                );
                // Cancel and finish happen together, so the broadcast stays pending for the whole
                // delay and is released only after the notice is removed.
                notificationManager.cancel(guid.hashCode());
                result.finish();
            }

            @Override
            public void onError(Throwable e) {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_PULSATE_FCM,
                    PulsateLogTag.PULSATE_FCM,
                    "PulsateNotificationQuickReplyService - dismissNotification onError - guid: " + guid + " guid.hashCode: " + guid.hashCode()
                );
                e.printStackTrace();
                // The error path does the same cleanup, so the PendingResult is still finished.
                notificationManager.cancel(guid.hashCode());
                result.finish();
            }
        });
    }

    private CharSequence getMessageText(Intent intent) {
        // getResultsFromIntent returns null when the intent carries no RemoteInput results.
        // "key_text_reply" must match the result key of the reply action's RemoteInput, or null
        // comes back and onReceive stops.
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            return remoteInput.getCharSequence("key_text_reply");
        }
        return null;
    }
}
