package com.bribeza.cache.storage;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.bribeza.cache.storage.encrypt.Encryptor;
import com.bribeza.cache.storage.encrypt.KeyStoreEncryptor;
import com.bribeza.cache.storage.parser.GsonParser;
import com.bribeza.cache.storage.parser.Parser;
import com.bribeza.cache.storage.serializer.DefaultSerializer;
import com.bribeza.cache.storage.serializer.Serializer;

/*
  Configuration about Storage.
 */
public class StorageSettings {
    // use default serializer if this is null
    public Serializer serializer;

    // use default parser if this is null
    public Parser parser;

    // created on first use, stays unusable when not available
    public Encryptor encryptor;

    // set when constructing the instance
    public Context context;

    // serializer of bytes
    // use default serializer as this null
    public Serializer getSerializer() {
        // Built once and reused, so every caller of this settings object shares one serializer
        // instance.
        if (serializer == null) {
            serializer = new DefaultSerializer();
        }
        return serializer;
    }

    // encryptor of json string, null when not available
    public Encryptor getEncryptor() {

        // An unavailable encryptor is not kept in the field, so every call repeats the check and
        // reports null.
        if (encryptor == null) {
            encryptor = new KeyStoreEncryptor(context);
            if (!encryptor.isAvailable()) {
                encryptor = null;
                return null;
            }
        }

        return encryptor;
    }

    public Context getContext() {
        return context;
    }

    /**
     * {@link Parser} for objects which are decoded from bytes and can be encoded to bytes
     * <p>
     * use default parser while this is null.
     *
     * @return parser
     */
    public Parser getParser() {
        if (parser == null) {
            // serializeNulls makes null fields appear in the JSON, so a stored object keeps keys
            // whose values were null.
            parser = new GsonParser(new GsonBuilder()
                    .serializeNulls().create());
        }

        return parser;
    }

    /**
     * The context is the only thing set eagerly; parser, serializer and encryptor are created
     * lazily by their getters.
     */
    public StorageSettings(Context c) {
        context = c;
    }
}
