/*
 * Converts ConnectedScreenType to and from JSON as a number, writing the enum's integer value and
 * reading it back by value.
 */
package com.zalvador.inzziikds.networking.json;

import com.zalvador.inzziikds.dataservices.dataapi.models.ConnectedScreenType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ScreenJsonCustomizer {

    public static class ConnectedScreenTypeJsonSerializer implements JsonSerializer<ConnectedScreenType> {

        @Override
        public JsonElement serialize(ConnectedScreenType src, Type typeOfSrc,
                JsonSerializationContext context) {
            // Writes the integer from getValue, so the JSON holds a number rather than the enum
            // name.
            return new JsonPrimitive(Integer.valueOf(src.getValue()));
        }
    }

    public static class ConnectedScreenTypeJsonDeserializer implements JsonDeserializer<ConnectedScreenType> {

        @Override
        public ConnectedScreenType deserialize(JsonElement json, Type typeOfT,
                JsonDeserializationContext context)
                throws JsonParseException {
            // Reading the element as a string accepts both 2 and "2", but text that is not an
            // integer makes Integer.valueOf throw NumberFormatException.
            ConnectedScreenType connectedScreenType = ConnectedScreenType.getByValue(Integer.valueOf(json.getAsString()));
            return connectedScreenType;
        }
    }
}
