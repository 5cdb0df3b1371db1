package com.bribeza.cache.storage.parser;

import com.bribeza.cache.storage.ValueHeader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Set;

/**
 * {@link Parser} over Gson.
 */
public class GsonParser implements Parser {

    private final Gson gson;

    public GsonParser(Gson gson) {
        this.gson = gson;
    }

    @Override
    public String toJson(Object value) {
        return gson.toJson(value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, Class objClass) throws Exception {
        return (T) gson.fromJson(json, objClass);
    }

    @Override
    public Object fromJsonWithType(String json, ValueHeader header, Class objClass) throws Exception {
        if (header.type == ValueHeader.TYPE_1 && header.elementClass != null) {
            return gson.fromJson(json, TypeToken.getParameterized(List.class, header.elementClass).getType());
        }
        if (header.type == ValueHeader.TYPE_2 && header.elementClass != null) {
            return gson.fromJson(json, TypeToken.getParameterized(Set.class, header.elementClass).getType());
        }
        // A list or set stored empty names no element class: it reads back as its own (empty) class.
        boolean collection = header.type == ValueHeader.TYPE_1 || header.type == ValueHeader.TYPE_2;
        Class type = objClass != null && !collection ? objClass : header.valueClass;
        return gson.fromJson(json, type);
    }
}
