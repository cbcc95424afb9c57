package com.obvora.internal.messaging.inapp.entities;

import android.app.Activity;

import com.obvora.internal.messaging.inapp.entities.builder.PulsateInAppBuilder;

/**
 * Interface for In-App Views
 * <p>This only has the show, dismiss, and swapActivity methods.
 * The listeners for click, show, and dismiss are on the individual In-App classes.
 * <p>Allows the different In-App classes to be handled through a common interface.
 */
public interface IPulsateInApp {
    /**
     * Notifies Pulsate that this in-app message has been shown
     * This will execute your Listener.onShow() method
     *
     */
    void showInApp(Activity activity);

    /**
     * Removes the in-app from the popupWindow without triggering its dismiss listener
     * and reports an activity swap dismissal
     */
    void swapActivity();

    /**
     * Notifies Pulsate that this in-app message has been dismissed
     * This will execute your Listener.onDismiss() method if implemented
     */
    void dismissInApp(PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType dismissType);
}
