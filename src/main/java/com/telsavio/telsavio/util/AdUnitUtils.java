/*
 * Static checks on ad unit id strings: whether an id is usable at all, and whether it has the
 * AdMob shape of prefix, publisher part and slash.
 */
package com.telsavio.telsavio.util;

import android.text.TextUtils;

/**
 * Checks on the ad unit ids of the cloud config.
 */
public class AdUnitUtils {

    private static final String ADMOB_UNIT_PREFIX = "ca-app-pub-";

    public static boolean isValidUnitId(String unitId) {
        return !TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(unitId.trim());
    }

    /**
     * AdMob (and Ad Manager) unit ids read "ca-app-pub-<publisher>/<unit>".
     */
    public static boolean isAdmobUnit(String unitId) {
        // The slash must come after at least one publisher character, so "ca-app-pub-/7" fails
        // because its slash sits at index 11, the prefix length.
        return isValidUnitId(unitId) && unitId.startsWith(ADMOB_UNIT_PREFIX) && unitId.indexOf('/') > ADMOB_UNIT_PREFIX.length();
    }
}
