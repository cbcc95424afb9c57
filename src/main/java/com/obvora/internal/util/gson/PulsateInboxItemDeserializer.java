/*
 * Chooses the concrete inbox item class from the JSON "type" member and lets Gson's context
 * deserialize the same object as that class.
 */
package com.obvora.internal.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemCard;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemTalk;

import java.lang.reflect.Type;

public class PulsateInboxItemDeserializer implements JsonDeserializer<PulsateInboxItem> {

    @Override
    public PulsateInboxItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        // A missing "type" member makes get return null, so this line throws before any class is
        // chosen.
        String type = object.get("type").getAsString();

        // Only the exact, case-sensitive value "card" selects the card class; any other value,
        // e.g. "Card", becomes a talk item.
        if (type.equals("card")) {
            return context.deserialize(object, PulsateInboxItemCard.class);
        } else {
            return context.deserialize(object, PulsateInboxItemTalk.class);
        }
    }
}
