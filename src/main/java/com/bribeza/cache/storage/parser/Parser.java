/*
 * Declares conversion of values to JSON text and back, including a read that takes its target
 * types from a stored ValueHeader.
 */
package com.bribeza.cache.storage.parser;

import com.bribeza.cache.storage.ValueHeader;

/**
 * Turns objects into json strings and back.
 */
public interface Parser {

    String toJson(Object value);

    <T> T fromJson(String json, Class objClass) throws Exception;

    /**
     * Reads the json with the types the header names, falling back to {@code objClass}.
     */
    Object fromJsonWithType(String json, ValueHeader header, Class objClass) throws Exception;
}
