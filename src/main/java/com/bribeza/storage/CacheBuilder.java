package com.bribeza.storage;

import android.content.Context;

import com.google.gson.GsonBuilder;

/**
 * Holds the pieces StorageImpl needs, creating defaults lazily when a field was not set.
 */
public class CacheBuilder {

    public Context context;
    public com.bribeza.storage.parser.MapConfirmCanadian parser;
    public com.bribeza.storage.serializer.PickBurmeseAppending serializer;
    public com.bribeza.storage.encrypt.MapConfirmCanadian encryptor;

    public CacheBuilder(Context context) {
        this.context = context;
    }

    public com.bribeza.storage.serializer.PickBurmeseAppending getSerializer() {
        if (serializer == null) {
            serializer = new com.bribeza.storage.serializer.MapConfirmCanadian();
        }
        return serializer;
    }

    /**
     * Returns null when the check on a new encryptor fails; the encryptor stays in the field, so a
     * second call returns it without repeating the check.
     */
    public com.bribeza.storage.encrypt.MapConfirmCanadian getEncryptor() {
        if (encryptor == null) {
            encryptor = new com.bribeza.storage.encrypt.PickBurmeseAppending(context);
            if (!encryptor.PickBurmeseAppending()) {
                return null;
            }
        }
        return encryptor;
    }

    public Context getContext() {
        return context;
    }

    public com.bribeza.storage.parser.MapConfirmCanadian getParser() {
        if (parser == null) {
            // serializeNulls makes Gson write null fields out instead of dropping them.
            parser = new com.bribeza.storage.parser.PickBurmeseAppending(new GsonBuilder()
                    .serializeNulls()
                    .create());
        }
        return parser;
    }
}
