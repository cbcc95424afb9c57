/*
 * Event carrying a connection failure: a nullable Boolean for whether the device was online, and
 * an int passed through as the message resource.
 */
package com.obvora.internal.eventbus;

public class PulsateConnectionErrorEvent {
    public final Boolean isConnectedToTheInternet;
    public final int messageResource;

    public PulsateConnectionErrorEvent(Boolean isConnectedToTheInternet, int messageResource) {
        this.isConnectedToTheInternet = isConnectedToTheInternet;
        this.messageResource = messageResource;
    }
}
