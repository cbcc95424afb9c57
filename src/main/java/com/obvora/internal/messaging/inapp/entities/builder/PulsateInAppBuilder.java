/*
 * Assembles an in-app message from a notification, an application, a parent view, a display
 * duration and a listener through chained setters. build then picks the small or big variant from
 * the notification's size text and hands the collected values to that variant's factory. The
 * setters can be called in any order before build, but inApp must be called for build to return
 * anything. The nested listener interface and its two enums carry show, dismiss and click
 * callbacks back to the caller, along with the reason for each dismiss or click.
 */
package com.obvora.internal.messaging.inapp.entities.builder;

import android.app.Application;
import android.view.ViewGroup;

import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotification;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.messaging.inapp.entities.IPulsateInApp;
import com.obvora.internal.messaging.inapp.entities.PulsateBigInApp;
import com.obvora.internal.messaging.inapp.entities.PulsateSmallInApp;

public class PulsateInAppBuilder {

    /**
     * Type codes stored in mInAppType. Zero, the field's default, matches neither code, so build
     * returns null until inApp sets one.
     */
    public static final int PULSATE_IN_APP_SMALL = 1;
    public static final int PULSATE_IN_APP_BIG = 2;

    private PulsateInAppNotification mInAppNotification;
    private ViewGroup mParentView;
    private Application mApplication;
    private int mInAppType;
    private int mDuration;
    private IPulsateInAppListener mListener;

    public PulsateInAppBuilder inApp(final PulsateInAppNotification inAppNotification) {
        this.mInAppNotification = inAppNotification;
        // Any size containing "small" selects the small variant and every other size selects the
        // big one: a size of "small" gives 1, and a size without that text gives 2. The size must
        // be non-null because contains is called on it.
        this.mInAppType = (inAppNotification.size.contains("small")) ? PULSATE_IN_APP_SMALL
                : PULSATE_IN_APP_BIG;
        return this;
    }

    public PulsateInAppBuilder application(final Application application) {
        this.mApplication = application;
        return this;
    }

    public PulsateInAppBuilder parentView(final ViewGroup view) {
        this.mParentView = view;
        return this;
    }

    public PulsateInAppBuilder duration(final int duration) {
        this.mDuration = duration;
        return this;
    }

    public PulsateInAppBuilder listener(final IPulsateInAppListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Returns null when no type was set. Only the small variant receives mDuration; the big
     * variant is built without it.
     */
    public IPulsateInApp build() {

        IPulsateInApp pulsateInApp = null;

        if (mInAppType == PULSATE_IN_APP_SMALL) {

            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_IN_APP_MANAGER,
                    PulsateLogTag.PULSATE_IN_APP_MANAGER,
                    "mInAppType == PULSATE_IN_APP_SMALL"
            );

            pulsateInApp = PulsateSmallInApp.make(
                    mInAppNotification,
                    mApplication,
                    mParentView,
                    mDuration,
                    mListener);

        } else if (mInAppType == PULSATE_IN_APP_BIG) {

            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_IN_APP_MANAGER,
                    PulsateLogTag.PULSATE_IN_APP_MANAGER,
                    "mInAppType == PULSATE_IN_APP_BIG"
            );

            pulsateInApp = PulsateBigInApp.make(
                    mInAppNotification,
                    mApplication,
                    mParentView,
                    mListener);

        }

        return pulsateInApp;
    }

    public interface IPulsateInAppListener {

        /**
         * Reason passed to onDismiss, so the listener can tell how the message left the screen.
         */
        enum PulsateDismissType {
            PULSATE_IN_APP_DISMISS_NONE,
            PULSATE_IN_APP_DISMISS_EVENT_SWIPE,
            PULSATE_IN_APP_DISMISS_EVENT_ACTION,
            PULSATE_IN_APP_DISMISS_EVENT_TIMEOUT,
            PULSATE_IN_APP_DISMISS_EVENT_MANUAL,
            PULSATE_IN_APP_DISMISS_EVENT_ACTIVITY_SWAP

        }

        enum PulsateClickType {
            PULSATE_IN_APP_CLICK_NONE,   // click but no click event specified
            PULSATE_IN_APP_CLICK_ONE,   // button one click
            PULSATE_IN_APP_CLICK_TWO,    // button two click
            PULSATE_IN_APP_CLICK_BODY   // on in-app body click
        }

        void onShow(final PulsateInAppNotification notification);

        void onDismiss(final PulsateInAppNotification notification, final PulsateDismissType dismissType);

        void onClick(final PulsateInAppNotification notification, final PulsateClickType clickType);

    }

}
