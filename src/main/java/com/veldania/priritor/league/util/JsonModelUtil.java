/*
 * Copies values from a JSON object into a model's instance fields, matched by field name.
 * fillFromJson asks propertiesOf for the class's field list. That list is built once per class by
 * walking up its superclasses and then cached. fillFromJson then runs each present value through
 * convert to the field's type and sets it. Any value that convert returns as null is skipped.
 */
package com.veldania.priritor.league.util;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import reflect.FieldProperty;
import reflect.IdentityHashTable;

/**
 * Fills plain models from JSON objects by their field names.
 */
public class JsonModelUtil {

    /**
     * Field lists per model class, read and written only inside the synchronized propertiesOf.
     */
    private static final IdentityHashTable<Class<?>, List<FieldProperty>> PROPERTIES = new IdentityHashTable<>();

    /**
     * Sets each field of the model that the JSON names; the others keep their values. A value
     * that cannot become the field's type leaves that field as it was.
     */
    public static void fillFromJson(JSONObject json, Object model) {
        if (json == null || model == null) {
            return;
        }
        for (FieldProperty property : propertiesOf(model.getClass())) {
            // Absent keys and explicit JSON nulls both leave the field as it was.
            if (!json.has(property.getName()) || json.isNull(property.getName())) {
                continue;
            }
            // opt gives the raw JSON value, which convert turns into the field's type, or into
            // null when it cannot.
            Object value = convert(json.opt(property.getName()), property.getFieldClass());
            if (value == null) {
                continue;
            }
            try {
                // A failure while setting one field is printed, and the loop goes on with the next
                // field.
                property.setValue(model, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static synchronized List<FieldProperty> propertiesOf(Class<?> clazz) {
        List<FieldProperty> properties = PROPERTIES.get(clazz);
        if (properties == null) {
            properties = new ArrayList<>();
            // Stops before Object, so fields declared in every model superclass are filled too.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Static and final fields are never set from JSON.
                    if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                        continue;
                    }
                    properties.add(new FieldProperty(field.getName(), null, field, clazz, clazz, 0, 0));
                }
            }
            // Collections.sort uses FieldProperty's own ordering, which decides the order in which
            // fields are set.
            Collections.sort(properties);
            PROPERTIES.put(clazz, properties);
        }
        return properties;
    }

    private static Object convert(Object value, Class<?> type) {
        // Any value becomes text for a String field, so a JSON number 5 is stored as "5".
        if (type == String.class) {
            return String.valueOf(value);
        }
        // A primitive field type never matches here, because JSON values arrive boxed, so int
        // fields always go through parsing below.
        if (type.isInstance(value)) {
            return value;
        }
        try {
            // Numbers are converted through their text. A JSON 3.0 for an int field gives "3.0",
            // which Integer.valueOf rejects, so that field keeps its value.
            String text = String.valueOf(value);
            if (type == int.class || type == Integer.class) {
                return Integer.valueOf(text);
            } else if (type == long.class || type == Long.class) {
                return Long.valueOf(text);
            } else if (type == double.class || type == Double.class) {
                return Double.valueOf(text);
            } else if (type == float.class || type == Float.class) {
                return Float.valueOf(text);
            } else if (type == boolean.class || type == Boolean.class) {
                // Only the words true or false, in any case, become booleans; any other text falls
                // through to null.
                if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
                    return Boolean.valueOf(text);
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }
}
