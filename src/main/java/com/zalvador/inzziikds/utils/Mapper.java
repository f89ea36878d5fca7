package com.zalvador.inzziikds.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * A tool to copy entity value from source to target.
 * It compares source and target fields from an entity and if they are the same,
 * the source field value will be copied to the target field.
 */
public final class Mapper {

    /**
     * Copies fields from <code>source</code> object to <code>target</code> object.
     *
     * Only fields with the same name and an assignable type are copied.
     *
     * @param source    entity source
     * @param target    entity target
     * @throws IllegalStateException    if can't access to private field on <code>source</code> object
     */
    public static void copy(final Object source, final Object target) {

        // Collect and filter field from source and target to copy
        Map<String, Field> sourceFields = analyze(source);
        // analyze throws NullPointerException for a null source or target.
        final Map<String, Field> targetFields = analyze(target);

        // Only names present in both objects are kept. This changes sourceFields, which is a fresh
        // map built by analyze.
        sourceFields.keySet().retainAll(targetFields.keySet());

        // Copy field loop
        for (Map.Entry<String, Field> entry : sourceFields.entrySet()) {
            // Collect source field and target field with same name.
            final String fieldName = entry.getKey();
            final Field sourceField = entry.getValue();
            final Field targetField = targetFields.get(fieldName);

            // If target is assignable from source.
            // ex: Object.class is assignable from String.class
            if (targetField.getType().isAssignableFrom(sourceField.getType())) {

                // This is needed to read private source fields.
                sourceField.setAccessible(true);

                // Avoid final
                if (Modifier.isFinal(targetField.getModifiers())) {
                    // Final target fields are skipped silently rather than reported.
                    continue;
                }

                targetField.setAccessible(true);

                try {
                    // Set target field by using source field value.
                    targetField.set(target, sourceField.get(source));
                } catch (IllegalAccessException e) {
                    // Shouldn't happen as field is set to accessible.
                    throw new IllegalStateException("Can't access field!");
                }
            }

        }
    }

    /**
     * Extracts fields from entity.
     *
     * @param target    entity
     * @return          TreeMap of {@link Field} (field's name is the key and {@link Field} is the value)
     */
    private static Map<String, Field> analyze(final Object target) {
        // if target is null throw a NPE
        Objects.requireNonNull(target);

        // TreeMap needed for keySet to return sorted values
        Map<String, Field> fields = new TreeMap<>();
        // Because the child class is scanned first and only the first name is kept, a child field
        // hides a parent field with the same name.
        Class<?> currentClass = target.getClass();

        while (currentClass != Object.class) {
            for (Field field : currentClass.getDeclaredFields()) {
                // Static fields are skipped, so class-level state is never copied.
                if(!Modifier.isStatic(field.getModifiers())) {
                    // add only if not already present
                    if (!fields.containsKey(field.getName())) {
                        fields.put(field.getName(), field);
                    }
                }
            }
            // walk from child to base class (ex: child SubUser extends User) in order to get all fields.
            currentClass = currentClass.getSuperclass();
        }

        return fields;
    }

    /**
     * Class.getField finds only public fields, inherited ones included. A missing name prints the
     * trace and returns null.
     */
    public static Field getField(Class<?> from, String fieldName) {
        try {
            return from.getField(fieldName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static <T> Field getField(T source, String fieldName) {
        return getField(source.getClass(), fieldName);
    }

        /**
         * Returns null both when access fails and when the value is null, and callers cannot tell
         * the two apart. fieldToGet must not be null.
         */
        public static <T> Object getFieldValue(T source, Field fieldToGet) {
        try {
            return fieldToGet.get(source);
        } catch(IllegalAccessException e){
            e.printStackTrace();
        }

        return null;
    }

    public static <T> String getFieldValueAsString(T source, Field fieldToGet) {
        Object result = getFieldValue(source, fieldToGet);
        // A null value stays null rather than becoming "null". Anything else goes through
        // String.valueOf, e.g. 5 becomes "5".
        return (result != null) ? String.valueOf(result) : null;
    }

    public static <T> String getFieldValueAsString(T source, String fieldToGet) {
        return getFieldValueAsString(source, getField(source, fieldToGet));
    }

    /**
     * Only public fields can be set. A missing or inaccessible field is printed, then rethrown
     * with the field name in the message.
     */
    public static <T> void setFieldValue(T source, String fieldToGet, String value) throws NoSuchFieldException, IllegalAccessException {
        try {
            source.getClass().getField(fieldToGet).set(source, value);
        } catch(NoSuchFieldException e) {
            e.printStackTrace();
            throw new NoSuchFieldException("Unable to find field " + fieldToGet + " in setFieldValue");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new IllegalAccessException("Unable to access to field " + fieldToGet + " in setFieldValue");
        }
    }

    public static <T> Integer getFieldValueAsInteger(T source, Field fieldToGet) {
        Object result = getFieldValue(source, fieldToGet);
        // The value must be an Integer. Any other type throws ClassCastException.
        return (result != null) ? (int)result : null;
    }

    public static <T> Integer getFieldValueAsInteger(T source, String fieldToGet) {
        return getFieldValueAsInteger(source, getField(source, fieldToGet));
    }

    public static <T> void setFieldValue(T source, String fieldToGet, int value) throws NoSuchFieldException, IllegalAccessException {
        try {
            // setInt needs a primitive field that accepts an int. A boxed Integer field throws
            // IllegalArgumentException.
            source.getClass().getField(fieldToGet).setInt(source, value);
        } catch(NoSuchFieldException e) {
            e.printStackTrace();
            throw new NoSuchFieldException("Unable to find field " + fieldToGet + " in setFieldValue");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new IllegalAccessException("Unable to access to field " + fieldToGet + " in setFieldValue");
        }
    }

    public static <T> Boolean getFieldValueAsBoolean(T source, Field fieldToGet) {
        Object result = getFieldValue(source, fieldToGet);
        // The value must be a Boolean. Any other type throws ClassCastException.
        return (result != null) ? (boolean)result : null;
    }

    public static <T> Boolean getFieldValueAsBoolean(T source, String fieldToGet) {
        return getFieldValueAsBoolean(source, getField(source, fieldToGet));
    }

    public static <T> void setFieldValue(T source, String fieldToGet, boolean value) throws NoSuchFieldException, IllegalAccessException {
        try {
            source.getClass().getField(fieldToGet).setBoolean(source, value);
        } catch(NoSuchFieldException e) {
            e.printStackTrace();
            throw new NoSuchFieldException("Unable to find field " + fieldToGet + " in setFieldValue");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new IllegalAccessException("Unable to access to field " + fieldToGet + " in setFieldValue");
        }
    }

    /**
     * Reads the public field "Name". Types other than String, Integer and Float, a missing field
     * or an access failure all return the empty string.
     */
    public static <T> String getFieldValueAsString(T source) {
        String fieldName = "Name";
        String name = "";
        Class type;

        try {
            Field field = source.getClass().getField(fieldName);
            type = field.getType();

            if (type.getName().equals(String.class.getName())
                    || type.getName().equals(Integer.class.getName())
                    || type.getName().equals(Float.class.getName()))
                return Objects.toString(field.get(source), name);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Failures are printed and swallowed, so the caller gets no signal that nothing was set.
     */
    public static <T> void setFieldValueAsBoolean(T source, String fieldName, boolean newValue) {
        try {
            Field field = source.getClass().getField(fieldName);
            field.setBoolean(source, newValue);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
