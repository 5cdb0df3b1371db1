/*
 * Holds one stored entry: an encryption flag, a one-character data type, the raw value string, and
 * key and value classes for typed reading. The flag is fixed from a string at construction, and
 * only "0" means encrypted.
 */
package com.bribeza.storage;

/**
 * 存储的数据
 */
public final class StoredValue {

    public static final char DATA_TYPE_0 = '0';
    public static final char DATA_TYPE_1 = '1';
    public static final char DATA_TYPE_2 = '2';
    public static final char DATA_TYPE_3 = '3';


    public static final String FLAG_ENCRYPTED = "0";
    public static final String FLAG_PLAIN = "1";

    public final char dataType;
    public final Class valueClass;
    public final Class keyClass;
    public final boolean isEncrypted;
    public final String value;

    public StoredValue(String encryptFlag, char dataType, String value, Class keyClass,
                Class valueClass) {
        // Any flag other than "0", including "1" or an unknown string, counts as plain; a null
        // flag throws NullPointerException from equals.
        if (encryptFlag.equals(FLAG_ENCRYPTED)) {
            isEncrypted = true;
        } else {
            isEncrypted = false;
        }

        this.value = value;
        this.keyClass = keyClass;
        this.valueClass = valueClass;
        this.dataType = dataType;
    }
}
