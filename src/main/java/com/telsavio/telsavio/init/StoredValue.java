package com.telsavio.telsavio.init;

/**
 * Stores a single string value
 */
public class StoredValue {
    /**
     * Starts empty instead of null, but setValue(null) stores null, so getValue can return null
     * after that.
     */
    public static String value = "";

    public static void setValue(String data) {
        StoredValue.value = data;
    }

    /**
     * @return the stored value, empty if none was set
     */
    public static String getValue() {
        return value;
    }
}
