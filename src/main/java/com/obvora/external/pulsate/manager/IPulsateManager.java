package com.obvora.external.pulsate.manager;

import android.app.Activity;
import android.location.Location;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.obvora.external.pulsate.PulsateRevenueEvent;
import com.obvora.external.pulsate.common.PulsateAuthData;
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener;
import com.obvora.external.pulsate.listener.IPulsateRequestListener;
import com.obvora.external.pulsate.listener.IPulsateUnreadCountUpdateListener;
import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener;
import com.obvora.external.pulsate.listener.IPulsateValueListener;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.messaging.inbox.feed.model.PulsateFeedState;

import java.util.Date;
import java.util.List;

/**
 * Obtained through PulsateFactory. Value queries take an IPulsateValueListener and deliver the
 * result through it instead of returning it. Gender and privacy use the int codes in PulsateGender
 * and PulsatePrivacy.
 */
public interface IPulsateManager {

    /**
     * These take the Firebase Cloud Messaging token and an incoming RemoteMessage. The parameters
     * match FirebaseMessagingService's callbacks, so a messaging service can forward to them
     * directly.
     */
    void onNewToken(String token);

    boolean onMessageReceived(RemoteMessage remoteMessage);

    /**
     * The outcome reaches the IPulsateRequestListener, not a return value.
     */
    void startPulsateSession(IPulsateRequestListener listener);

    /**
     * Like startPulsateSession, with an alias passed along. The result again arrives through the
     * listener.
     */
    void startPulsateSessionForAlias(String alias, IPulsateRequestListener listener);

    void setOnInboxRightButtonClickListener(View.OnClickListener clickListener);

    void setUnreadCountUpdateListener(IPulsateUnreadCountUpdateListener listener);

    void showLastInAppNotification();

    void showLastUnauthorizedMessage();

    void showFeed();

    void setUserUnauthorizedListener(IPulsateUserUnauthorizedListener listener);

    void setGeofenceListener(IPulsateGeofenceListener listener);

    void getFeed(int limit, IPulsateValueListener<PulsateFeedState> listener);

    /**
     * This method will set the user's email attribute.
     *
     * @param email The email address attribute.
     */
    void updateEmail(String email);

    /**
     * This method will set the user's phone number attribute.
     *
     * @param phoneNumber The phone number attribute.
     */
    void updatePhoneNumber(String phoneNumber);

    /**
     * This method will set the user's gender attribute.
     *
     * @param gender The gender attribute.
     */
    void updateGender(int gender);

    /**
     * This method will set the user's first name attribute.
     *
     * @param firstName The first name attribute.
     */
    void updateFirstName(String firstName);

    /**
     * This method will set the user's last name attribute.
     *
     * @param lastName The last name attribute.
     */
    void updateLastName(String lastName);

    /**
     * This method will set the user's age attribute.
     *
     * @param age The age attribute.
     */
    void updateAge(String age);

    /**
     * This method will set a string type attribute and value.
     */
    void createAttribute(String key, String value);

    /**
     * This method will set a float type attribute and value.
     */
    void createAttribute(String key, float value);

    /**
     * This method will set a integer type attribute and value.
     */
    void createAttribute(String key, int value);

    /**
     * This method will set a boolean type attribute and value.
     */
    void createAttribute(String key, boolean value);

    /**
     * This method will set a date type attribute and value.
     */
    void createAttribute(String key, Date value);

    /**
     * This method will decrement a counter attributes value.
     */
    void decrementCounter(String key, int value);

    /**
     * This method will increment a counter attributes value.
     */
    void incrementCounter(String key, int value);

    /**
     * This method will create a single event.
     */
    void createEvent(String event);

    /**
     * This method will create a list of events.
     */
    void createEvents(List<String> eventList);

    /**
     * This method will create a single revenue event.
     */
    void createRevenueEvent(PulsateRevenueEvent revenueEvent);

    /**
     * This method will create a list of revenue events.
     */
    void createRevenueEvents(List<PulsateRevenueEvent> revenueEventList);

    /**
     * This method will force a sync of the attributes.
     */
    void forceAttributeSync();

    /**
     * This method will handle a click on an inbox feed item.
     */
    void handleFeedClick(PulsateInboxItem inboxItem, int actionId);

    /**
     * This method can be used to turn on and off push notifications.
     */
    void setPushNotificationEnabled(boolean pushNotificationEnabled);

    /**
     * This method will pass true to the listener if push notifications are enabled, false if disabled.
     */
    void isPushNotificationEnabled(IPulsateValueListener<Boolean> listener);

    /**
     * This method can be used to turn on and off the in app notifications.
     */
    void setInAppNotificationEnabled(boolean inAppNotificationEnabled);

    /**
     * This method will pass true to the listener if in app notifications are enabled, false if disabled.
     */
    void isInAppNotificationEnabled(IPulsateValueListener<Boolean> listener);

    /**
     * This method can be used to turn on and off location updates.
     */
    void setLocationUpdatesEnabled(boolean locationUpdatesEnabled);

    /**
     * This method will pass true to the listener if location updates are enabled, false if disabled.
     */
    void isLocationUpdatesEnabled(IPulsateValueListener<Boolean> listener);

    /**
     * This method will ask the user for location permission.
     */
    void askForLocationPermission(Activity activity, int requestCode);

    /**
     * This method will ask the user for background location permission.
     */
    void askForBackgroundLocationPermission(Activity activity, int requestCode);

    /**
     * This method sets whether location is sent along with beacon events.
     */
    void sendLocationWithBeaconEvents(boolean sendLocationWithBeaconEvents);

    /**
     * This method will pass true to the listener if location is sent with beacon events, false if not.
     */
    void isLocationWithBeaconEvents(IPulsateValueListener<Boolean> listener);

    /**
     * This method sets how long the small in app notification is shown.
     */
    void setSmallInAppNotificationDuration(int duration);

    /**
     * This method will pass the small in app notification duration to the listener.
     */
    void getSmallInAppNotificationDuration(IPulsateValueListener<Integer> listener);

    /**
     * This method sets whether user avatars show initials.
     */
    void useInitialsForUserAvatar(boolean useInitials);

    /**
     * This method will pass true to the listener if use initials has been enabled, false if disabled.
     */
    void isUseInitialsEnabled(IPulsateValueListener<Boolean> listener);

    /**
     * This method can be used to turn on and off the new thread button.
     */
    void setNewThreadButtonEnabled(boolean newThreadButtonEnabled);

    /**
     * This method will pass true to the listener if the new thread button is enabled, false if disabled.
     */
    void isNewThreadButtonEnabled(IPulsateValueListener<Boolean> listener);

    /**
     * This method will log out the current alias.
     */
    void logoutCurrentAlias(final IPulsateRequestListener requestCallback);

    /**
     * This method will pass the last known location of the device to the listener.
     */
    void getLastKnownLocation(final IPulsateValueListener<Location> listener);

    /**
     * This method will set the privacy status of the user.
     */
    void setPrivacy(int privacyStatus);

    /**
     * This method will pass the current privacy status of the user to the listener.
     */
    void getPrivacy(final IPulsateValueListener<Integer> listener);

    /**
     * This method will pass true to the listener if the user is authorized, false if not.
     */
    void isUserAuthorized(final IPulsateValueListener<Boolean> listener);

    /**
     * This method will set the authorization status.
     */
    void setUserAuthorized(boolean authorized);

    /**
     * This method will set the authorization data.
     */
    void setAuthorizationData(PulsateAuthData pulsateAuthorizationData);
}
