/*
 * Writes an inbox item with the field layout of its concrete class, which is picked from its type
 * string.
 */
package com.obvora.internal.util.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemCard;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemTalk;

import java.lang.reflect.Type;

public class PulsateInboxItemSerializer implements JsonSerializer<PulsateInboxItem> {
    @Override
    public JsonElement serialize(PulsateInboxItem src, Type typeOfSrc, JsonSerializationContext context) {

        // Same rule as the deserializer: only "card" uses the card class and every other value
        // uses the talk class; a null type throws here.
        if (src.type.equals("card")) {
            return context.serialize(src, PulsateInboxItemCard.class);
        } else {
            return context.serialize(src, PulsateInboxItemTalk.class);
        }
    }
}
