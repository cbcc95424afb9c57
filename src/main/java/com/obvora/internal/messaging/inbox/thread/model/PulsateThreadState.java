/*
 * Immutable snapshot of a thread screen: the fetched message response plus an optional connection
 * error event. Every instance built by the view model here passes null for the error.
 */
package com.obvora.internal.messaging.inbox.thread.model;

import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateGetMessageResponse;
import com.obvora.internal.eventbus.PulsateConnectionErrorEvent;

public class PulsateThreadState {

    public final PulsateGetMessageResponse mGetMessageResponse;
    public final PulsateConnectionErrorEvent mPulsateConnectionErrorEvent;

    public PulsateThreadState(PulsateGetMessageResponse getMessageResponse, PulsateConnectionErrorEvent pulsateConnectionErrorEvent) {
        mGetMessageResponse = getMessageResponse;
        mPulsateConnectionErrorEvent = pulsateConnectionErrorEvent;
    }
}
