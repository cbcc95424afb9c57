/*
 * Turns one JSON object into a PulsateGeofence for Gson, reading guid, type, name, radius and a
 * two-number location array.
 */
package com.obvora.internal.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.obvora.internal.data.model.location.PulsateGeofence;

import java.lang.reflect.Type;

public class PulsateGeofenceDeserializer implements JsonDeserializer<PulsateGeofence> {

    @Override
    public PulsateGeofence deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // The location elements go in reversed, index 1 before index 0, and the last argument is
        // always 0.0. An absent key makes get return null, so the chained getter throws.
        return new PulsateGeofence(
            json.getAsJsonObject().get("guid").getAsString(),
            json.getAsJsonObject().get("type").getAsString(),
            json.getAsJsonObject().get("name").getAsString(),
            json.getAsJsonObject().get("radius").getAsInt(),
            json.getAsJsonObject().getAsJsonArray("location").get(1).getAsDouble(),
            json.getAsJsonObject().getAsJsonArray("location").get(0).getAsDouble(),
            0.0
        );
    }
}
