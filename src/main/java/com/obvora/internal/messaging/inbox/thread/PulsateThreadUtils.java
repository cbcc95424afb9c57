/*
 * Static helpers that send a reply, create a thread, or fetch a thread's messages through the
 * shared data manager, subscribing the caller's observer to each request. The boolean passed to
 * the data manager selects the thread variant (true) or the card variant (false) of the same call.
 * Both download helpers drop the request when the guid is null, empty or "-1", and the observer is
 * then never subscribed, so it gets no callback at all.
 */
package com.obvora.internal.messaging.inbox.thread;

import com.obvora.internal.Pulsate;
import com.obvora.internal.data.network.PulsateRequestObserver;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateGetMessageResponse;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateMessageResponse;
import com.obvora.internal.data.network.dto.response.inbox.thread.PulsateCreateThreadResponse;

public class PulsateThreadUtils {

    public static void sendMessage(String threadGuid, String message, PulsateRequestObserver<PulsateMessageResponse> subscriber) {
        Pulsate.mPulsateDaggerComponent.dataManager().sendMessage(true, threadGuid, message).subscribe(subscriber);
    }

    public static void sendMessageForCard(String cardGuid, String message, PulsateRequestObserver<PulsateMessageResponse> subscriber) {
        Pulsate.mPulsateDaggerComponent.dataManager().sendMessage(false, cardGuid, message).subscribe(subscriber);
    }

    public static void createNewThread(String message, String subject, String category, PulsateRequestObserver<PulsateCreateThreadResponse> subscriber) {
        // The data manager takes category, subject, message, the reverse of this method's
        // parameter order.
        Pulsate.mPulsateDaggerComponent.dataManager().sendNewThread(category, subject, message).subscribe(subscriber);
    }

    public static void downloadAllMessage(String threadGuid, PulsateRequestObserver<PulsateGetMessageResponse> subscriber) {
        // Null is checked first so isEmpty and equals never run on a null guid.
        if (threadGuid != null && !threadGuid.isEmpty() && !threadGuid.equals("-1")) {
            Pulsate.mPulsateDaggerComponent.dataManager().getThreadMessages(true, threadGuid).subscribe(subscriber);
        }
    }

    public static void downloadAllMessageCard(String cardGuid, PulsateRequestObserver<PulsateGetMessageResponse> subscriber) {
        if (cardGuid != null && !cardGuid.isEmpty() && !cardGuid.equals("-1")) {
            Pulsate.mPulsateDaggerComponent.dataManager().getThreadMessages(false, cardGuid).subscribe(subscriber);
        }
    }

}
