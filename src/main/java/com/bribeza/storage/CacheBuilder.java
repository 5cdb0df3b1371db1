/*
 * Supplies the parser, serializer and encryptor that StorageImpl reads once in its constructor.
 * Each is created on first request unless a caller has already set the public field. The held
 * context goes to the key-store encryptor, and StorageImpl also uses it for shared-preferences
 * access.
 */
package com.bribeza.storage;

import android.content.Context;

import com.google.gson.GsonBuilder;

public class CacheBuilder {

    public Context context;
    public com.bribeza.cache.storage.parser.Parser parser;
    public com.bribeza.cache.storage.serializer.Serializer serializer;
    public com.bribeza.cache.storage.encrypt.Encryptor encryptor;

    public CacheBuilder(Context context) {
        this.context = context;
    }

    public com.bribeza.cache.storage.serializer.Serializer getSerializer() {
        // A serializer assigned before the first call is kept; otherwise one DefaultSerializer is
        // created and reused.
        if (serializer == null) {
            serializer = new com.bribeza.cache.storage.serializer.DefaultSerializer();
        }
        return serializer;
    }

    /**
     * Returns null when the check on a new encryptor fails; the field is cleared then, so a
     * second call repeats the check.
     */
    public com.bribeza.cache.storage.encrypt.Encryptor getEncryptor() {
        if (encryptor == null) {
            encryptor = new com.bribeza.cache.storage.encrypt.KeyStoreEncryptor(context);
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
     * The Gson instance uses serializeNulls, so null fields are written as JSON nulls instead of
     * being dropped.
     */
    public com.bribeza.cache.storage.parser.Parser getParser() {
        if (parser == null) {
            parser = new com.bribeza.cache.storage.parser.GsonParser(new GsonBuilder()
                    .serializeNulls()
                    .create());
        }
        return parser;
    }
}
