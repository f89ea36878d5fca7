/*
 * Converts objects and lists to and from JSON with Gson, and finds a list item by matching a named
 * field's value as a string.
 */
package com.zalvador.inzziikds.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class EntityHelper {
    /**
     * Returns the first item whose field, read through Mapper and turned into a string, equals
     * fieldValue exactly, and null for an empty list, a blank name or value, or no match; only the
     * blank test trims, so " 5" is compared untrimmed.
     */
    public static<T> T findInList(List<T> source, String fieldName, String fieldValue) {
        if (source != null && source.size() != 0
                && fieldName != null && !fieldName.trim().equals("")
                && fieldValue != null && !fieldValue.trim().equals("")) {
            for (T item : source) {
                String value = Mapper.getFieldValueAsString(item, fieldName);
                if (value != null && value.equals(fieldValue)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static <T> String toJson(T item) {
        // Null fields are written as explicit nulls, and inner-class values are excluded from the
        // output.
        Gson gson = new GsonBuilder()
                .disableInnerClassSerialization()
                .serializeNulls()
                .create();
        return gson.toJson(item);
    }

    public static <T> T toObject(Class<T> clazz, String json) {
        // Uses a default Gson instance, separate from the configured one used for writing.
        return new Gson().fromJson(json, clazz);
    }

    public static <T> String toJson(List<T> list) {
        Gson gson = new GsonBuilder()
                .disableInnerClassSerialization()
                .serializeNulls()
                .create();
        return gson.toJson(list);
    }

    public static <T> List<T> toList(Class<T> clazz, String json) {
        // Type erasure leaves no List<T> class at runtime, so a ParameterizedType naming ArrayList
        // of clazz tells Gson which element type to build.
        return new Gson().fromJson(json, new ListParameterizedType(clazz));
    }

    private static class ListParameterizedType implements ParameterizedType
    {
        private java.lang.reflect.Type type;

        public ListParameterizedType(java.lang.reflect.Type type)
        {
            this.type = type;
        }

        @Override
        public java.lang.reflect.Type[] getActualTypeArguments()
        {
            return new Type[] { type };
        }

        @Override
        public java.lang.reflect.Type getOwnerType()
        {
            // ArrayList is a top-level class, so there is no owner type.
            return null;
        }

        @Override
        public java.lang.reflect.Type getRawType()
        {
            return ArrayList.class;
        }
    }
}
