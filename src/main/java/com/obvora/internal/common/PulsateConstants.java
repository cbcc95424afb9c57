/*
 * Holds fixed strings and option enums for other code to read; none of it runs any logic, so each
 * value matters only where something else looks it up or compares it. The strings are mostly key
 * names for message, beacon and geofence data, plus four destination names. The enums list the
 * origins of a call to action and the ways a beacon, geofence or end-session send can be
 * dispatched.
 */
package com.obvora.internal.common;

public class PulsateConstants {

    public static final String SDK_VERSION = "3.8.1";

    /**
     * The stored text differs from the constant's name, and the API key constant below holds
     * "PulsateAppKey". A lookup matches the text, so renaming a constant is harmless but editing
     * its value is not.
     */
    public static final String PULSATE_APP_ID = "PulsateAppId";

    public static final String PULSATE_API_KEY = "PulsateAppKey";

    public static final String PULSATE_TYPE = "PULSATE_TYPE";

    public static final String PULSATE_GUID = "PULSATE_GUID";

    public static final String PULSATE_CTA_ORIGIN = "PULSATE_CTA_ORIGIN";

    public static final String PULSATE_ORDER_NUMBER = "PULSATE_ORDER_NUMBER";

    public static final String PULSATE_EXPIRY = "PULSATE_EXPIRY";

    public static final String PULSATE_DESTINATION_TYPE = "PULSATE_DESTINATION_TYPE";

    public static final String PULSATE_DESTINATION = "PULSATE_DESTINATION";

    /**
     * Unlike the upper-case key names around them, these four values are mixed-case names, so any
     * string comparison against them must match case exactly.
     */
    public static final String PULSATE_DESTINATION_CARD_FRONT = "CardFrontActivity";

    public static final String PULSATE_DESTINATION_CARD_BACK = "CardBackActivity";

    public static final String PULSATE_DESTINATION_THREAD = "ThreadActivity";

    public static final String PULSATE_DESTINATION_CARD_THREAD = "CardThreadActivity";

    public static final String PULSATE_ACTIVITY_NAME = "PULSATE_ACTIVITY_NAME";

    public static final String PULSATE_IN_APP_EVENTS = "PULSATE_IN_APP_EVENTS";

    public static final String BEACON_LOG_UUID = "BEACON_LOG_UUID";

    public static final String BEACON_EVENT = "BEACON_EVENT";

    public static final String BEACON_EVENT_TIME = "BEACON_EVENT_TIME";

    public static final String BEACON_UUID = "BEACON_UUID";

    public static final String BEACON_MAJOR = "BEACON_MAJOR";

    public static final String BEACON_MINOR = "BEACON_MINOR";

    public static final String GEOFENCE_LOG_UUID = "GEOFENCE_LOG_UUID";

    public static final String GEOFENCE_EVENT = "GEOFENCE_EVENT";

    public static final String GEOFENCE_EVENT_TIME = "GEOFENCE_EVENT_TIME";

    public static final String GEOFENCE_GUID = "GEOFENCE_GUID";

    public static final String GEOFENCE_NAME = "GEOFENCE_NAME";

    public static final String GEOFENCE_TRIGGERING_LAT = "GEOFENCE_TRIGGERING_LAT";

    public static final String GEOFENCE_TRIGGERING_LNG = "GEOFENCE_TRIGGERING_LNG";

    // Options for the CTA origin
    public enum CTAOrigin {
        /**
         * NONE comes first, so its ordinal is 0; adding a value in the middle shifts the ordinal
         * of every later one, which matters wherever ordinals rather than names are kept.
         */
        NONE,
        NOTIFICATION,
        NOTIFICATION_SIMPLE,
        NOTIFICATION_BUTTON,
        IN_APP_NOTIFICATION,
        FRONT_OF_CARD,
        BACK_OF_CARD,
        CUSTOM_CARD,
    }

    /**
     * Options for Pulsate Send Beacon Action method.
     */
    public enum SendBeaconMethod {
        /**
         * The three send-method enums below declare the same five names yet are separate types, so
         * a value of one cannot be passed where another is expected; converting by name() and
         * valueOf() works because the names match.
         */
        NONE,
        DIRECT,
        BROADCAST,
        BACKGROUND,
        FORCE
    }

    /**
     * Options for Pulsate Send Geofence Action method.
     */
    public enum SendGeofenceMethod {
        NONE,
        DIRECT,
        BROADCAST,
        BACKGROUND,
        FORCE
    }

    /**
     * Options for Pulsate Send End Session method.
     */
    public enum SendEndSessionMethod {
        NONE,
        DIRECT,
        BROADCAST,
        BACKGROUND,
        FORCE
    }
}
