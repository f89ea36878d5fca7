/*
 * Gson adapters for TransactionItemDataType: the serializer writes getValue() as a JSON number and
 * the deserializer looks the number up again through getByValue, so both sides share the enum's
 * integer codes.
 */
package com.zalvador.inzziikds.networking.json;

import com.zalvador.inzziikds.dataservices.dataapi.models.TransactionItemDataType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class KitchenPrintJobLineTypeJsonCustomizer {

    public static class Serializer implements JsonSerializer<TransactionItemDataType> {

        @Override
        public JsonElement serialize(TransactionItemDataType src, Type typeOfSrc,
                JsonSerializationContext context) {
            // Only the code appears in the JSON, never the enum constant's name.
            return new JsonPrimitive(Integer.valueOf(src.getValue()));
        }
    }

    public static class Deserializer implements JsonDeserializer<TransactionItemDataType> {

        @Override
        public TransactionItemDataType deserialize(JsonElement json, Type typeOfT,
                JsonDeserializationContext context)
                throws JsonParseException {
            // A quoted code is accepted like a bare one; a non-numeric string throws
            // NumberFormatException.
            return TransactionItemDataType.getByValue(Integer.valueOf(json.getAsString()));
        }
    }
}
