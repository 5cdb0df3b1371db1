/*
 * Defines key prefixes whose start, "sp" or "file", decides in StorageImpl whether a value goes to
 * shared preferences or to file storage. concat joins a prefix and a suffix into a full key. The
 * class also inherits every constant of StorageKeys.
 */
package com.bribeza.storage;

import android.text.TextUtils;

import java.security.InvalidParameterException;

/**
 * 用户在创建 key 的时候一定要以 sp 或者 file 作为开头
 * 如果是 sp_key 或者 file_key 则需要拼接其他部分
 */
public class KeyBuilder extends StorageKeys {

    /**
     * Because this base is private, other code reaches it only through the prefixes derived from
     * it, e.g. SP_APP_PREFIX is "sp_key_app_".
     */
    private static final String SP_PREFIX = "sp_key_";
    public static final String FILE_PREFIX = "file_key_";

    //<editor-fold> _____________ sp写入sp_key的前缀 _____________

    // app常用信息
    public static final String SP_CORE_PREFIX = SP_PREFIX + "core_";
    public static final String SP_APP_PREFIX = SP_PREFIX + "app_";
    public static final String SP_COMMON_PREFIX = SP_PREFIX + "common_";
    public static final String SP_AUTH_PREFIX = SP_PREFIX + "auth_";
    /**
     * Unlike its neighbours this is a complete key with no trailing underscore:
     * "sp_key_auth_user".
     */
    public static final String SP_AUTH_USER = SP_PREFIX + "auth_user";
    public static final String SP_CREDIT_PREFIX = SP_PREFIX + "credit_";
    public static final String SP_INVITE_PREFIX = SP_PREFIX + "invite_";
    public static final String SP_INSTALL_PREFIX = SP_PREFIX + "install_";
    //</editor-fold>


    //<editor-fold> _____________ 存入file的文件名的前缀 ______________
    public static final String FILE_INSTALL_PREFIX = FILE_PREFIX + "install_";
    public static final String FILE_CLOUD_PREFIX = FILE_PREFIX + "cloud_";
    //</editor-fold>

    public static final String IMG_CACHE_KEY_PREFIX = StorageKeys.IMG_CACHE_PREFIX;

    /**
     * Throws InvalidParameterException when either part is null or empty instead of returning a
     * partial key; otherwise it is plain concatenation, e.g. concat(SP_APP_PREFIX, "lang") gives
     * "sp_key_app_lang".
     */
    public static String concat(String prefix, String type) {
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(type)) {
            throw new InvalidParameterException();
        }
        return prefix + type;
    }

}
