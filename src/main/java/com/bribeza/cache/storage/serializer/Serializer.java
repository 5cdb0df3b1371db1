package com.bribeza.cache.storage.serializer;

import com.bribeza.cache.storage.ValueHeader;

/**
 * Adds a {@link ValueHeader} to the stored text and reads it back.
 */
public interface Serializer {

    <T> String serialize(boolean encrypted, String payload, T value);

    /**
     * @return null when the text is not in this serializer's format
     */
    ValueHeader parseHeader(String text);
}
