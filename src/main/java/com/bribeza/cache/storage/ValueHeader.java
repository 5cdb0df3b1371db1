package com.bribeza.cache.storage;

/**
 * Header of value, which is only for serialized strings.
 */
public final class ValueHeader {

    /**
     * constant for decide if content is plain text.
     */
    public static final String PLAIN_FLAG = "1";

    /**
     * constant for decide if content is encrypted.
     */
    public static final String ENCRYPTED_FLAG = "0";

    /**
     * should decrypt before decoding to object.
     */
    public final boolean encrypted;

    /**
     * strings except for the header, including types, if encrypted, etc.
     */
    public final String payload;

    /**
     * java.lang.Class object in serialize types
     */
    public final Class valueClass;

    /**
     * elements class in multi-instances serialize types
     */
    public final Class elementClass;

    /*
     * value type markers
     */
    public final static char TYPE_0 = '0';
    /**
     * These markers are stored in the serialized text, so changing their values breaks reading
     * data already written.
     */
    public final static char TYPE_1 = '1';
    public final static char TYPE_2 = '2';
    public final static char TYPE_3 = '3';

    /**
     * type of the serialized value
     */
    public final char type;

    public ValueHeader(String flag, char valueType, String payloadContent, Class objClass, Class objElementClass) {
        // Any flag other than ENCRYPTED_FLAG, including PLAIN_FLAG, means not encrypted; a null
        // flag throws.
        encrypted = flag.equals(ENCRYPTED_FLAG);
        payload = payloadContent;
        valueClass = objClass;
        elementClass = objElementClass;
        type = valueType;
    }
}
