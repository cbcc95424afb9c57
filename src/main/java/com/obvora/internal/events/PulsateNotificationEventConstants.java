/*
 * String keys for push notification events: delivery, click, bounce, dismissal, and clicks on
 * buttons one to three or reply.
 */
package com.obvora.internal.events;

public class PulsateNotificationEventConstants {
    public static String PUSH_BUTTON_CLICK_ONE = "push_button_click_one";
    public static String PUSH_BUTTON_CLICK_TWO = "push_button_click_two";
    public static String PUSH_BUTTON_CLICK_REPLY = "push_button_click_reply";
    public static String PUSH_BUTTON_CLICK_THREE = "push_button_click_three";
    public static String PUSH_CLICKED = "push_click";
    public static String PUSH_BOUNCED = "push_bounce";
    public static String PUSH_DELIVERED = "push_delivery";
    /**
     * Unlike the others, this value puts the verb first, so matching on a "push_" prefix would not
     * catch it.
     */
    public static String PUSH_DISMISSED = "dismiss_push";
}
