/*
 * Gson adapters that write java.sql.Time in its toString form and read it back with Time.valueOf,
 * so both directions use the same text layout, with no date or zone.
 */
package com.zalvador.inzziikds.networking.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Time;

public class TimeJsonCustomizer {

    public static class TimeJsonSerializer implements JsonSerializer<Time> {

        @Override
        public JsonElement serialize(Time src, Type typeOfSrc,
                JsonSerializationContext context) {
            // Times go over the wire as "HH:mm:ss".
            return new JsonPrimitive(src.toString());
        }
    }

    public static class TimeJsonDeserializer implements JsonDeserializer<Time> {

        @Override
        public Time deserialize(JsonElement json, Type typeOfT,
                JsonDeserializationContext context)
                throws JsonParseException {
            // Time.valueOf takes only hh:mm:ss; a value such as 09:30, or one with fractional
            // seconds, throws IllegalArgumentException.
            return Time.valueOf(json.getAsString());
        }
    }
}
