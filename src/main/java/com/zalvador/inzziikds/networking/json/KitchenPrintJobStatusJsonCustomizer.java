/*
 * Converts KitchenTicketStatus to and from its integer code for Gson, with getValue on the way out
 * and getByValue on the way back; the nested Serializer and Deserializer hold no state.
 */
package com.zalvador.inzziikds.networking.json;

import com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicketStatus;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class KitchenPrintJobStatusJsonCustomizer {

    public static class Serializer implements JsonSerializer<KitchenTicketStatus> {

        @Override
        public JsonElement serialize(KitchenTicketStatus src, Type typeOfSrc,
                JsonSerializationContext context) {
            // Integer.valueOf boxes the code so JsonPrimitive stores it as a Number.
            return new JsonPrimitive(Integer.valueOf(src.getValue()));
        }
    }

    public static class Deserializer implements JsonDeserializer<KitchenTicketStatus> {

        @Override
        public KitchenTicketStatus deserialize(JsonElement json, Type typeOfT,
                JsonDeserializationContext context)
                throws JsonParseException {
            // getAsString reads both a JSON number and a numeric string, and Integer.valueOf
            // rejects anything else with NumberFormatException.
            return KitchenTicketStatus.getByValue(Integer.valueOf(json.getAsString()));
        }
    }
}
