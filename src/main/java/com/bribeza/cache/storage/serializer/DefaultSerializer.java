/*
 * Wraps a JSON payload in a text header that records the encryption flag, the collection kind and
 * the runtime classes, and parses that header back. parseHeader returns null for any text not in
 * this layout or naming a class that cannot be loaded.
 */
package com.bribeza.cache.storage.serializer;

import com.bribeza.cache.storage.ValueHeader;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Text layout: flag, type marker, "@", value class, "@", element class, "@", payload.
 */
public class DefaultSerializer implements Serializer {

    private static final String DELIMITER = "@";

    @Override
    public <T> String serialize(boolean encrypted, String payload, T value) {
        if (value == null) {
            return null;
        }
        // Values that are not a List, Set or Map keep TYPE_0 and an empty element class, so a
        // String gives flag, TYPE_0, "@java.lang.String@@", then the payload.
        char type = ValueHeader.TYPE_0;
        String elementClass = "";
        if (value instanceof List) {
            type = ValueHeader.TYPE_1;
            elementClass = firstElementClass((Collection<?>) value);
        } else if (value instanceof Set) {
            type = ValueHeader.TYPE_2;
            elementClass = firstElementClass((Collection<?>) value);
        } else if (value instanceof Map) {
            type = ValueHeader.TYPE_3;
        }
        String flag = encrypted ? ValueHeader.ENCRYPTED_FLAG : ValueHeader.PLAIN_FLAG;
        return flag + type + DELIMITER + value.getClass().getName() + DELIMITER + elementClass
                + DELIMITER + payload;
    }

    @Override
    public ValueHeader parseHeader(String text) {
        if (text == null) {
            return null;
        }
        // With a limit of four, the last part is everything after the third "@", so a payload that
        // itself contains "@" survives intact.
        String[] parts = text.split(DELIMITER, 4);
        if (parts.length != 4 || parts[0].length() != 2) {
            return null;
        }
        String flag = parts[0].substring(0, 1);
        if (!ValueHeader.ENCRYPTED_FLAG.equals(flag) && !ValueHeader.PLAIN_FLAG.equals(flag)) {
            return null;
        }
        try {
            Class valueClass = Class.forName(parts[1]);
            // An empty element class, written when the collection was empty or held only nulls,
            // reads back as null.
            Class elementClass = parts[2].isEmpty() ? null : Class.forName(parts[2]);
            return new ValueHeader(flag, parts[0].charAt(1), parts[3], valueClass, elementClass);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Only the first non-null element's class is recorded, so a collection of mixed types keeps
     * just that one class.
     */
    private static String firstElementClass(Collection<?> collection) {
        for (Object element : collection) {
            if (element != null) {
                return element.getClass().getName();
            }
        }
        return "";
    }
}
