/*
 * Keeps the values needed to restart the editing core, so they survive a process restart.
 * saveCoreConfig stores a CoreConfig as a parcel string under "init" in the private "coreConfig"
 * preferences file, and saveMediaPlaceholderPath stores a path under "mediaplaceholderpath". Both
 * write only when the value has changed. initializeAfterCrash reads both back and passes them to
 * CoreHelper. It succeeds only if saveCoreConfig has stored a config at some earlier point.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ParcelableUtils;
import com.alvaza.exception.InitializeException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.internal.CoreConfig;

public class CoreConfigStore {
    /**
     * Comes from EnhanceVideoEditor; it does not use this class's stored values.
     */
    public static Context getAppContext() {
        return EnhanceVideoEditor.getContext();
    }

    /**
     * Returns null when the context is null, when nothing is stored (the read gives "") and in
     * whatever case toParcelObj itself returns null; otherwise it rebuilds the config through
     * CoreConfig.CREATOR.
     */
    private static CoreConfig readCoreConfig(Context context) {
        if (context == null) {
            return null;
        }
        String value = getStoredString(context, "init");
        if (!TextUtils.isEmpty(value)) {
            return ParcelableUtils.toParcelObj(value, CoreConfig.CREATOR);
        }
        return null;
    }

    /**
     * A missing key reads as "" rather than null, so callers test the result with
     * TextUtils.isEmpty; only a null context gives null.
     */
    private static String getStoredString(Context context, String key) {
        if (context == null) {
            return null;
        }
        return getPrefs(context).getString(key, "");
    }

    /**
     * Null arguments are ignored without error. Using the application context keeps the
     * preferences lookup the same whatever context the caller passes.
     */
    public static void saveCoreConfig(Context context, CoreConfig coreConfig) {
        if (context == null || coreConfig == null) {
            return;
        }
        SharedPreferences sps = getPrefs(context.getApplicationContext());
        String oldJson = sps.getString("init", "");
        String newJson = ParcelableUtils.toParcelStr(coreConfig);
        // An unchanged config causes no write, and an empty serialization never overwrites a
        // config that is already stored.
        if (!TextUtils.equals(oldJson, newJson) && !TextUtils.isEmpty(newJson)) {
            putPrefString(sps, "init", newJson);
        }
    }

    private static void putPrefString(SharedPreferences sps, String key, String value) {
        SharedPreferences.Editor edit = sps.edit();
        edit.putString(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later read in the same process already sees the new value.
        edit.apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("coreConfig", Context.MODE_PRIVATE);
    }

    /**
     * Because an empty path returns early, this method cannot clear a stored path.
     */
    public static void saveMediaPlaceholderPath(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        SharedPreferences sps = getPrefs(context);
        if (!TextUtils.equals(sps.getString("mediaplaceholderpath", ""), path) && !TextUtils.isEmpty(path)) {
            putPrefString(sps, "mediaplaceholderpath", path);
        }
    }

    /**
     * Throws InitializeException when the context is null or when no config can be decoded from
     * "init".
     */
    public static void initializeAfterCrash(Context context) throws InitializeException {
        if (context == null) {
            throw new InitializeException("initializeAfterCrash: context is null");
        }
        context = context.getApplicationContext();
        CoreConfig coreConfig = readCoreConfig(context);
        if (coreConfig == null) {
            throw new InitializeException("initializeAfterCrash: restore failed");
        }

        LogUtil.i("AppHandler", "init: " + coreConfig);
        // The core is initialized before the placeholder path is applied to it.
        CoreHelper.initialize(context, coreConfig.getRootPath(),
                coreConfig.getAppKey(), coreConfig.getAppSecret(),
                coreConfig.getLicenseKey(), false, coreConfig.isForceSWDecoder());
        // The placeholder is applied only if one was saved; an empty read leaves CoreHelper's
        // setting untouched.
        String path = getStoredString(context, "mediaplaceholderpath");
        if (!TextUtils.isEmpty(path)) {
            CoreHelper.setMediaPlaceHolderPath(path);
        }
        getStoredString(context, "player_bg_holder_path");
    }
}
