/*
 * Two event type strings, one for campaign events and one for talk events.
 */
package com.obvora.internal.events;

public class PulsateEventTypeConstants {
    public static String CAMPAIGN = "campaign";
    public static String TALK = "talk";
}
