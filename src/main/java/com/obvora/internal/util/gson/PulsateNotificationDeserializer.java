/*
 * Picks one of four notification classes by which short keys a push payload contains, then lets
 * Gson's context deserialize the same object as that class. Only the keys' presence is tested,
 * never their values.
 */
package com.obvora.internal.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.obvora.internal.messaging.fcm.notification.PulsateCardNotification;
import com.obvora.internal.messaging.fcm.notification.PulsateCardTalkNotification;
import com.obvora.internal.messaging.fcm.notification.PulsateNotification;
import com.obvora.internal.messaging.fcm.notification.PulsateSimpleNotification;
import com.obvora.internal.messaging.fcm.notification.PulsateTalkNotification;

import java.lang.reflect.Type;

public class PulsateNotificationDeserializer implements JsonDeserializer<PulsateNotification> {

    private final String NOTIFICATION_DESTINATION_TYPE = "dt";
    private final String NOTIFICATION_TALK_GUID = "tg";
    private final String NOTIFICATION_CAMPAIGN_GUID = "cg";

    @Override
    public PulsateNotification deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        final JsonObject object = json.getAsJsonObject();

        // A key sent with a JSON null value still counts as present, since get then returns
        // JsonNull rather than null.
        final JsonElement destinationType = object.get(NOTIFICATION_DESTINATION_TYPE);
        final JsonElement talkGuid = object.get(NOTIFICATION_TALK_GUID);
        final JsonElement campaignGuid = object.get(NOTIFICATION_CAMPAIGN_GUID);

        // Checked first, so a payload with "dt" is a simple notification even if it also has both
        // GUIDs.
        if (destinationType != null) {
            // Simple notifications are recognizable by the destinationType
            return context.deserialize(object, PulsateSimpleNotification.class);
        } else if (talkGuid != null && campaignGuid != null) {
            // Must come before the single-GUID checks, or a payload with both "tg" and "cg" would
            // be read as a talk notification.
            return context.deserialize(object, PulsateCardTalkNotification.class);
        } else if (talkGuid != null) {
            return context.deserialize(object, PulsateTalkNotification.class);
        } else if (campaignGuid != null) {
            return context.deserialize(object, PulsateCardNotification.class);
        } else {
            // A payload with none of the three keys gives null, not an exception.
            return null;
        }
    }
}
