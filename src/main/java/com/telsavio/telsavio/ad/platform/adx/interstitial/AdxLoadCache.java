/*
 * Keeps one AdxInterstitialCache per ad unit id in a static map that every platform instance
 * shares, so the load guards and ad removal see the same state. The map is created on the first
 * resetEntry call; until then, every lookup treats a unit as neither loading nor loaded.
 */
package com.telsavio.telsavio.ad.platform.adx.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class AdxLoadCache {

    public static Map<String, AdxInterstitialCache> entries;

    /**
     * Always installs a new entry and drops whatever the unit held before.
     */
    public static AdxInterstitialCache resetEntry(@NonNull Context context, String adUnitId) {

        if (entries == null) {
            entries = new HashMap<>();
        } else {
            entries.remove(adUnitId);
        }
        AdxInterstitialCache entry = createEntry(context, adUnitId);
        entries.put(adUnitId, entry);
        return entry;
    }

    /**
     * The context and unit id are not used; each call returns a new empty entry.
     */
    public static AdxInterstitialCache createEntry(@NonNull Context context, String adUnitId) {
        return new AdxInterstitialCache();
    }


    public static boolean isLoaded(String adUnitId) {
        AdxInterstitialCache entry = getEntry(adUnitId);
        if (entry == null) {
            return false;
        }

        return entry.hasAd();
    }

    public static void updateState(String adUnitId, boolean loading, long loadTime) {
        AdxInterstitialCache entry = getEntry(adUnitId);
        if (entry == null) {
            return;
        }
        entry.setLoading(loading, loadTime);
        // The entry is already in the map, so this put stores the same object again.
        entries.put(adUnitId, entry);
    }

    // Drops the entry unless it belongs to a different request
    public static void removeIfMatch(String adUnitId, String adCacheId) {
        if (entries == null) {
            return;
        }
        if (!entries.containsKey(adUnitId)) {
            return;
        }
        AdxInterstitialCache entry = entries.get(adUnitId);
        // An entry with no cache id, such as one whose load never succeeded, is dropped whatever
        // id the caller passes.
        if (entry.getCacheId() == null || entry.getCacheId().equals(adCacheId)) {
            entries.remove(adUnitId);
        }
    }

    public static AdxInterstitialCache getEntry(String adUnitId) {
        if (entries == null) {
            return null;
        }
        return entries.get(adUnitId);
    }


    public static boolean isLoading(String adUnitId) {
        AdxInterstitialCache entry = getEntry(adUnitId);
        if (entry == null) {
            return false;
        }

        return entry.isLoading();
    }

}
