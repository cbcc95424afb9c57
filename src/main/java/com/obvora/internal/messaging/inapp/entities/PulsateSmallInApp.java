/*
 * Builds and shows a small Snackbar-style in-app message from a server notification, pinned to the
 * top or bottom of a given parent view. make() inflates one of two layouts depending on whether
 * the notification type contains "personal", then sets the duration, a transparent background and
 * the position, and fills the views from the notification's front elements. A body click runs the
 * call to action, while touch and lifecycle callbacks report show, dismiss and click events to one
 * listener. Every path that dismisses the message on purpose first removes mCallback, so the
 * listener hears about that dismissal exactly once.
 */
package com.obvora.internal.messaging.inapp.entities;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.obvora.databinding.SmallInAppCorporateMessageBinding;
import com.obvora.databinding.SmallInAppPersonalMessageBinding;
import com.obvora.internal.Pulsate;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateFrontAdmin;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateFrontAttr;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateFrontAttrEvents;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppFront;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotification;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.messaging.inapp.PulsateInAppSwipeListener;
import com.obvora.internal.messaging.inapp.entities.builder.PulsateInAppBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the base bar's show, dismiss and callback machinery while supplying its own content view
 * and animations.
 */
public class PulsateSmallInApp extends BaseTransientBottomBar<PulsateSmallInApp> implements IPulsateInApp {

    private final PulsateInAppNotification mInAppNotification;
    private final Application mApplication;
    private final View mRoot;
    private final ImageView mImage;
    /**
     * Stays null for the corporate layout, which is why setAdminTitle checks for null.
     */
    private final TextView mTitle;
    private final TextView mMessage;

    private final PulsateInAppBuilder.IPulsateInAppListener mListener;

    /**
     * Kept in a field so that it can be removed by identity before a dismissal that the class
     * reports to the listener itself.
     */
    private final BaseTransientBottomBar.BaseCallback<PulsateSmallInApp> mCallback;

    /**
     * Private, so instances come only from make(), which also runs the setup steps the fields
     * alone do not cover.
     */
    private PulsateSmallInApp(PulsateInAppNotification inAppNotification,
                              Application application,
                              ViewGroup parent,
                              View content,
                              ImageView imageView,
                              TextView titleView,
                              TextView messageView,
                              AnimationCallback animationCallback,
                              PulsateInAppBuilder.IPulsateInAppListener listener) {
        super(parent, content, animationCallback);
        mInAppNotification = inAppNotification;
        mApplication = application;
        mRoot = content;
        mImage = imageView;
        mTitle = titleView;
        mMessage = messageView;
        mListener = listener;
        // Turns the base bar's lifecycle events into listener calls, but only while it is still
        // registered.
        mCallback = new BaseTransientBottomBar.BaseCallback<PulsateSmallInApp>() {
            @Override
            public void onDismissed(PulsateSmallInApp inAppView, int event) {
                super.onDismissed(inAppView, event);
                if (mListener != null) {
                    // Only swipe, action, timeout and manual events are mapped, so any other
                    // dismiss event, such as a consecutive one, reaches the listener as nothing.
                    if (event == Snackbar.Callback.DISMISS_EVENT_SWIPE) {
                        mListener.onDismiss(mInAppNotification, PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_SWIPE);
                    } else if (event == Snackbar.Callback.DISMISS_EVENT_ACTION) {
                        mListener.onDismiss(mInAppNotification, PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTION);
                    } else if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                        mListener.onDismiss(mInAppNotification, PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_TIMEOUT);
                    } else if (event == Snackbar.Callback.DISMISS_EVENT_MANUAL) {
                        mListener.onDismiss(mInAppNotification, PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_MANUAL);
                    }
                }
            }

            @Override
            public void onShown(PulsateSmallInApp sb) {
                super.onShown(sb);
                if (mListener != null) {
                    mListener.onShow(mInAppNotification);
                }
            }
        };
    }

    /**
     * The order matters: the bar must exist before its view is styled and positioned. The position
     * string and type must be non-null, since equals and contains are called on them.
     */
    public static PulsateSmallInApp make(final PulsateInAppNotification inAppNotification,
                                         final Application application,
                                         final ViewGroup parent,
                                         final Integer duration,
                                         final PulsateInAppBuilder.IPulsateInAppListener listener) {
        PulsateSmallInApp smallInApp = inflateSmallInApp(inAppNotification, application, parent, listener);
        smallInApp.setDuration(duration);
        // An ARGB value with zero alpha, so only the inflated layout's own background shows.
        smallInApp.getView().setBackgroundColor(Color.parseColor("#00000000"));
        smallInApp.updatePosition(inAppNotification.position, parent);
        // Binds texts, image and click action before the callbacks are attached.
        smallInApp.createFrontView(listener);
        smallInApp.setDismissListeners();
        smallInApp.setSwipeListeners();
        return smallInApp;
    }

    private static PulsateSmallInApp inflateSmallInApp(final PulsateInAppNotification inAppNotification,
                                                       final Application application,
                                                       final ViewGroup parent,
                                                       final PulsateInAppBuilder.IPulsateInAppListener listener) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        PulsateSmallInApp smallInApp;

        // Any type containing the substring counts as personal; every other type, including an
        // empty one, gets the corporate layout.
        if (inAppNotification.type.contains("personal")) {
            SmallInAppPersonalMessageBinding inAppPersonalMessageBinding = SmallInAppPersonalMessageBinding.inflate(inflater);
            AnimationCallback animationCallback = new AnimationCallback(inAppPersonalMessageBinding.getRoot(), inAppNotification.position);
            smallInApp = new PulsateSmallInApp(
                    inAppNotification,
                    application,
                    parent,
                    inAppPersonalMessageBinding.getRoot(),
                    inAppPersonalMessageBinding.imageAvatar,
                    inAppPersonalMessageBinding.textAdminTitle,
                    inAppPersonalMessageBinding.textMessage,
                    animationCallback,
                    listener
            );
        } else {
            SmallInAppCorporateMessageBinding inAppCorporateMessageBinding = SmallInAppCorporateMessageBinding.inflate(inflater);
            AnimationCallback animationCallback = new AnimationCallback(inAppCorporateMessageBinding.getRoot(), inAppNotification.position);
            // The corporate layout passes no title view, so the admin name and job title are never
            // shown for it.
            smallInApp = new PulsateSmallInApp(
                    inAppNotification,
                    application,
                    parent,
                    inAppCorporateMessageBinding.getRoot(),
                    inAppCorporateMessageBinding.imageAvatar,
                    null,
                    inAppCorporateMessageBinding.textMessage,
                    animationCallback,
                    listener
            );
        }
        return smallInApp;
    }

    /**
     * Any position other than exactly "top" is treated as bottom. The layout params must be
     * Coordinator or Frame params, because anything else fails the Frame cast.
     */
    private void updatePosition(final String position, final ViewGroup targetView) {
        // Clears the base bar's default padding so the margins set below alone decide the offset.
        getView().setPadding(0, 0, 0, 0);
        if (position.equals("top")) {
            // Used only for its height, so the message sits just under an app bar. For example, a
            // toolbar of 168 px gives a top margin of 168.
            final View toolbar = returnToolbarIfExists(targetView);
            ViewGroup.LayoutParams params = getView().getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams) {
                ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.TOP;
                if (toolbar != null) {
                    ((CoordinatorLayout.LayoutParams) params).topMargin = toolbar.getHeight();
                }
            } else {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
                if (toolbar != null) {
                    ((FrameLayout.LayoutParams) params).topMargin = toolbar.getHeight();
                }
            }
            // Reassigning the params makes the parent lay the view out again with the new gravity
            // and margin.
            getView().setLayoutParams(params);
        } else {
            // The margin equals the navigation bar's measured height; a view that has not been
            // laid out yet reports 0 and adds no margin.
            final View bottomNavigation = returnBottomNavigationIfExists(targetView);
            ViewGroup.LayoutParams params = getView().getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams) {
                ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
                if (bottomNavigation != null) {
                    ((CoordinatorLayout.LayoutParams) params).bottomMargin = bottomNavigation.getHeight();
                }
            } else {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
                if (bottomNavigation != null) {
                    ((FrameLayout.LayoutParams) params).bottomMargin = bottomNavigation.getHeight();
                }
            }
            getView().setLayoutParams(params);
            // Also writes the navigation height into the base bar's stored margins, so the bar
            // keeps the offset when it applies those margins itself.
            if (bottomNavigation != null) {
                PulsateSmallInApp.fixSnackBarMarginBottomBug(this, bottomNavigation.getHeight());
            }
        }
    }

    /**
     * Drives the slide-in and slide-out of the content view and picks the direction from the same
     * position string as updatePosition.
     */
    private static class AnimationCallback implements com.google.android.material.snackbar.ContentViewCallback {

        private final View mView;
        private final String mPosition;

        public AnimationCallback(final View content, final String position) {
            mView = content;
            mPosition = position;
        }

        @Override
        public void animateContentIn(int delay, int duration) {
            // Starts two view heights off-screen on the message's own side. For example, a height
            // of 120 gives -240 for top and +240 for bottom.
            if (mPosition.equals("top")) {
                mView.setTranslationY(-mView.getHeight() * 2);
            } else {
                mView.setTranslationY(mView.getHeight() * 2);
            }
            // Runs twice as long as the duration the base bar passes in: 250 becomes 500 ms.
            ViewCompat.animate(mView)
                    .translationY(0)
                    .setDuration(duration * 2L)
                    .setStartDelay(delay);
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            // Only the top position animates out here; for the bottom position no exit animation
            // is started by this callback.
            if (mPosition.equals("top")) {
                ViewCompat.animate(mView)
                        .translationY(-mView.getHeight() * 2)
                        .setDuration(duration)
                        .setStartDelay(delay);
            }
        }
    }

    /**
     * Walks every front element in order and uses only the first attr of each. If two elements set
     * the same view or click listener, the later one wins.
     */
    private void createFrontView(final PulsateInAppBuilder.IPulsateInAppListener listener) {
        for (int i = 0; i < mInAppNotification.front.size(); i++) {
            final PulsateInAppFront inAppFronts = mInAppNotification.front.get(i);
            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_IN_APP_MANAGER,
                    PulsateLogTag.PULSATE_IN_APP_MANAGER,
                    "Creating " + inAppFronts.type
            );
            switch (inAppFronts.type) {
                case "admin_header_with_message": {
                    // An element with an empty attrs list is skipped without error.
                    if (!inAppFronts.attrs.isEmpty()) {
                        final PulsateFrontAttr inAppFrontAttr = inAppFronts.attrs.get(0);
                        final PulsateFrontAdmin inAppFrontAdmin = inAppFrontAttr.admin;
                        String image = inAppFrontAdmin.avatarUrl;
                        String adminName = inAppFrontAdmin.name;
                        // Must not be null, because isEmpty is called on it next.
                        String adminJobTitle = inAppFrontAdmin.getJobTitle();
                        String message = inAppFrontAttr.message;
                        // The separator is only added when a job title follows the name
                        if (!adminJobTitle.isEmpty()) {
                            adminName = adminName + ", ";
                        }
                        // With a job title, "Name" and "Role" become "Name, " followed by the role
                        // in a grey font tag. Without one, only the bare name is shown.
                        adminJobTitle = adminJobTitle.isEmpty() ? "" : ("<font color='#999999'>" + adminJobTitle + "</font>");
                        // Parses the font tag into styled text so the title view shows two
                        // colours.
                        setAdminTitle(Html.fromHtml(adminName + adminJobTitle));
                        setImage(image);
                        setMessage(message);
                    }
                    break;
                }
                case "image_header_with_message": {
                    if (!inAppFronts.attrs.isEmpty()) {
                        PulsateFrontAttr inAppFrontAttr = inAppFronts.attrs.get(0);
                        String image = inAppFrontAttr.imageUrl;
                        String message = inAppFrontAttr.message;
                        setImage(image);
                        setMessage(message);
                    }
                    break;
                }
                // Does not fill any view; it only attaches the click action built from the
                // destination and events.
                case "call_to_action": {
                    if (!inAppFronts.attrs.isEmpty()) {
                        final PulsateFrontAttr inAppFrontAttr = inAppFronts.attrs.get(0);
                        String destination = inAppFrontAttr.destination;
                        String destinationType = inAppFrontAttr.destinationType;
                        final List<PulsateFrontAttrEvents> inAppEvents = inAppFrontAttr.inAppEvents;
                        setOnClickListener(destination, destinationType, inAppEvents, listener);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void setDismissListeners() {
        PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_IN_APP_MANAGER,
                PulsateLogTag.PULSATE_IN_APP_MANAGER,
                "setShowDismissListeners()"
        );
        // Registers the same instance that later dismissal paths remove.
        this.addCallback(mCallback);
    }

    private void setSwipeListeners() {
        PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_IN_APP_MANAGER,
                PulsateLogTag.PULSATE_IN_APP_MANAGER,
                "setSwipeListeners()"
        );
        // Only the dismiss event acts; a swipe in progress is ignored.
        PulsateInAppSwipeListener swipeListener = new PulsateInAppSwipeListener() {

            @Override
            public void onDismissEvent() {
                // Goes through dismissInApp, so the listener gets SWIPE once, and the removed
                // callback cannot add a second report.
                dismissInApp(PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_SWIPE);
            }

            @Override
            public void onSwipeEvent() {
            }
        };
        if (mRoot != null) {
            mRoot.setOnTouchListener(swipeListener);
        }
    }

    private void setAdminTitle(CharSequence text) {
        if (mTitle != null) {
            mTitle.setText(text);
        }
    }

    private void setMessage(CharSequence text) {
        if (mMessage != null) {
            mMessage.setText(text);
        }
    }

    /**
     * Personal messages get a circle-cropped avatar, while corporate ones load the image
     * uncropped. Glide is tied to the Application rather than an Activity.
     */
    private void setImage(String text) {
        if (mImage != null) {
            if (mInAppNotification.type.contains("personal")) {
                Glide
                        .with(mApplication)
                        .load(text)
                        .apply(RequestOptions.circleCropTransform())
                        .into(mImage);
            } else {
                Glide
                        .with(mApplication)
                        .load(text)
                        .into(mImage);
            }
        }
    }

    /**
     * Replaces any earlier click listener on the root, so only the last call_to_action element
     * takes effect.
     */
    private void setOnClickListener(final String destination, final String destinationType,
                                    final List<PulsateFrontAttrEvents> inAppEvents,
                                    final PulsateInAppBuilder.IPulsateInAppListener listener) {
        if (mRoot != null) {
            mRoot.setOnClickListener(v -> {
                // A null event list becomes an empty list, so the handler always receives a list.
                List<String> inEvents = new ArrayList<>();
                if (inAppEvents != null) {
                    for (PulsateFrontAttrEvents event : inAppEvents) {
                        inEvents.add(event.value);
                    }
                }
                Pulsate.mPulsateDaggerComponent.utils().handleCallToAction(PulsateConstants.CTAOrigin.IN_APP_NOTIFICATION, mInAppNotification.campaignGuid, "0", destination, destinationType, inEvents);
                // The callback is removed before dismiss(), so a body click reports onClick but no
                // onDismiss.
                this.removeCallback(mCallback);
                dismiss();
                if (listener != null) {
                    listener.onClick(mInAppNotification, PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType.PULSATE_IN_APP_CLICK_BODY);
                }
            });
        }
    }

    /**
     * The activity argument is not used; the parent chosen in make() decides where the message
     * appears.
     */
    @Override
    public void showInApp(Activity activity) {
        show();
    }

    @Override
    public void swapActivity() {
        // The callback is removed first, so the only dismissal the listener sees is the activity
        // swap.
        this.removeCallback(mCallback);
        dismiss();
        if (mListener != null) {
            mListener.onDismiss(mInAppNotification, PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTIVITY_SWAP);
        }
    }

    @Override
    public void dismissInApp(PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType dismissType) {
        // Notifies before removing the callback and dismissing, and the listener receives whatever
        // type the caller passes in.
        if (mListener != null) {
            mListener.onDismiss(mInAppNotification, dismissType);
        }
        this.removeCallback(mCallback);
        dismiss();
    }

    /**
     * A depth-first, pre-order search that returns the first AppBarLayout or Toolbar it finds, or
     * null. An AppBarLayout is returned before its children are searched, so its height covers any
     * toolbar inside it.
     */
    private static View returnToolbarIfExists(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                final View childAt = ((ViewGroup)view).getChildAt(i);
                if (childAt instanceof AppBarLayout) {
                    return childAt;
                } else if (childAt instanceof Toolbar) {
                    return childAt;
                } else if (childAt instanceof ViewGroup) {
                    final View result = returnToolbarIfExists(childAt);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The same depth-first search as for the toolbar, but for the first BottomNavigationView, or
     * null if there is none.
     */
    private static View returnBottomNavigationIfExists(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                final View childAt = ((ViewGroup)view).getChildAt(i);
                if (childAt instanceof BottomNavigationView) {
                    return childAt;
                } else if (childAt instanceof ViewGroup) {
                    final View result = returnBottomNavigationIfExists(childAt);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns whether the field could be written. Any reflection failure is printed and turns into
     * false, and nothing is thrown to the caller.
     */
    private static boolean fixSnackBarMarginBottomBug(final Object snackBar, int height) {
        boolean ok = false;
        try {
            // Snackbar's superclass is BaseTransientBottomBar, which this class extends too, so
            // the field it declares exists on this instance.
            final Class<?> snackBarClass = Class.forName("com.google.android.material.snackbar.Snackbar");
            if (snackBarClass.getSuperclass() != null) {
                final Field f = snackBarClass.getSuperclass().getDeclaredField("originalMargins");
                f.setAccessible(true);
                final Rect originalMargins = new Rect();
                // Only the bottom margin is set; left, top and right stay 0 in the new Rect.
                originalMargins.bottom = height;
                f.set(snackBar, originalMargins);
                ok = true;
            }
        } catch (IllegalAccessException
                | NoSuchFieldException
                | ClassNotFoundException e) {
            // Failures are only printed to the stack trace, and the message still shows with the
            // layout margin set earlier.
            e.printStackTrace();
        }
        return ok;
    }

}
