/*
 * Records a push-dismissed user action for a card when its notification is dismissed.
 * getPendingIntent builds the broadcast that carries the card guid and type. onReceive reads those
 * extras back and stores the action through the data manager, with a timestamp in whole seconds.
 */
package com.obvora.internal.messaging.fcm.receiver;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvora.internal.Pulsate;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.events.PulsateNotificationEventConstants;

public class PulsateNotificationDismissReceiver extends BroadcastReceiver {

    /**
     * Create pending intent that is fired when the notification is dismissed
     *
     * @param application Context
     * @param guid        Card guid
     * @param type        Card type
     * @return Pending intent notification dismiss
     */
    public static PendingIntent getPendingIntent(Application application, String guid, String type) {
        Intent intent = new Intent(application, PulsateNotificationDismissReceiver.class);
        intent.putExtra("PULSATE_GUID", guid);
        intent.putExtra("PULSATE_TYPE", type);
        // Using guid.hashCode() as the request code gives each card its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras when the same guid is used again. guid must be
        // non-null because hashCode is called on it.
        return PendingIntent.getBroadcast(application, guid.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without an intent or extras there is no guid, so nothing is recorded. Missing keys fall
        // back to empty strings below.
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        String guid = bundle.getString("PULSATE_GUID", "");
        String type = bundle.getString("PULSATE_TYPE", "");
        // The timestamp is seconds since the epoch as a string, so 12345678 ms becomes "12345".
        Pulsate.mPulsateDaggerComponent
            .dataManager()
            .insertUserActionSimple(
                guid,
                PulsateNotificationEventConstants.PUSH_DISMISSED,
                type,
                (System.currentTimeMillis() / 1000) + ""
        );
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_FCM,
            PulsateLogTag.PULSATE_FCM,
            "PulsateNotificationDismissReceiver - onReceive - guid: " + guid + " type: " + type
        );
    }
}
