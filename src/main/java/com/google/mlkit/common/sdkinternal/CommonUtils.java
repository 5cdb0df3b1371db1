/*
 * Helpers for SDK code: one turns a Locale into a hyphenated language tag, and the other reads the
 * host app's version code as a string, logging and returning an empty string if the package lookup
 * fails.
 */
package com.google.mlkit.common.sdkinternal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.util.PlatformVersion;

import java.util.Locale;

@KeepForSdk
public class CommonUtils {
    public static final GmsLogger logger = new GmsLogger("CommonUtils", "");

    @NonNull
    @KeepForSdk
    public static String languageTagFromLocale(@NonNull Locale locale) {
        if (PlatformVersion.isAtLeastLollipop()) {
            return locale.toLanguageTag();
        }
        // Before Lollipop the tag is built by hand from language, country and variant, skipping
        // empty parts; for example Locale("en", "US") gives "en-US" and Locale("en") gives "en".
        StringBuilder languageTag = new StringBuilder(locale.getLanguage());
        if (!TextUtils.isEmpty(locale.getCountry())) {
            languageTag.append("-").append(locale.getCountry());
        }
        if (!TextUtils.isEmpty(locale.getVariant())) {
            languageTag.append("-").append(locale.getVariant());
        }
        return languageTag.toString();
    }

    @NonNull
    @KeepForSdk
    public static String getAppVersion(@NonNull Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            logger.e("CommonUtils", "Exception thrown when trying to get app version " + e.toString());
            // Callers get an empty string instead of an exception, so they must treat "" as an
            // unknown version.
            return "";
        }
    }
}
