package com.bribeza.cache.storage;

import android.text.TextUtils;

import java.security.InvalidParameterException;

/**
 * We usually set the prefix of key before {@link YoloCache#put or YoloCache#get or else}.
 *
 * <p>
 * Note: Should never store the same key in multi-file or sp.
 * For example:
 * 1. Should never put a pair of a key value in file, and put this keyvalue again in sp with another value.
 * 2. Never have any code to put same key in file, while put the same key with different content in sp.
 * 3. Same rule to SharedPrefs.
 * <p>
 * For this reason, the code should be like
 *
 * <pre>
 *     String key = "key1";
 *      //And suggest to define a prefix string for our key
 *      String sp_key = StorageKeys.SP_COMMON_PREFIX + key;
 *      YoloCache.put(sp_key, ...);
 *
 *      //Sometimes, you should use key ad file key, friendly suggest defining keys as below,
 *      String file_key = StorageKeys.FILE_PREFIX + key
 *      YoloCache.put(file_key, ...)
 *      // not put
 *      //YoloCache.put(key, ...)
 *
 * </pre>
 */
public class StorageKeys extends CacheKeys {

    /**
     * key with the pure prefix {@code sp_key_invite_}
     */
    public static final String SP_INVITE_PREFIX = "sp_key_invite_";
    /**
     * key with the pure prefix {@code sp_key_auth_}
     */
    public static final String SP_AUTH_PREFIX = "sp_key_auth_";

    /**
     * use for image cache
     */
    public static final String IMG_CACHE_PREFIX = SP_IMG_CACHE_PREFIX;

    /**
     * prefix of key which save file name, which has the pure prefix {@code file_key_}
     */
    public static final String FILE_PREFIX = "file_key_";
    /**
     * key which has the pure prefix {@code sp_key_core_}
     */
    public static final String SP_CORE_PREFIX = "sp_key_core_";
    /**
     * key which has the pure prefix {@code file_key_install_}
     */
    public static final String FILE_INSTALL_PREFIX = FILE_PREFIX + "install_";

    /**
     * key {@code sp_key_auth_user}
     */
    public static final String SP_AUTH_USER = SP_AUTH_PREFIX + "user";

    /**
     * key which has the pure prefix {@code sp_key_credit_}
     */
    public static final String SP_CREDIT_PREFIX = "sp_key_credit_";

    /**
     * key which has the pure prefix {@code sp_key_common_}
     */
    public static final String SP_COMMON_PREFIX = "sp_key_common_";
    /**
     * key which has the pure prefix {@code sp_key_install_}
     */
    public static final String SP_INSTALL_PREFIX = "sp_key_install_";
    /**
     * key which has the pure prefix {@code sp_key_app_}
     */
    public static final String SP_APP_PREFIX = "sp_key_app_";

    /**
     * key which has the pure prefix {@code file_key_cloud_}
     */
    public static final String FILE_CLOUD_PREFIX = FILE_PREFIX + "cloud_";

    /**
     * concat key and key as string
     */
    public static String concatKeys(String key1, String key2) {

        // Both parts must be non-empty; null or "" throws instead of producing a partial key.
        if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2)) {
            throw new InvalidParameterException();
        }
        // Plain concatenation with no separator, so the first part should carry its own trailing
        // "_".
        return key1 + key2;
    }

    /**
     * key of the common sp prefix, then the given prefix, then the key
     */
    public static String buildKey(String prefix, String key) {
        return SP_COMMON_PREFIX + prefix + key;
    }
}
