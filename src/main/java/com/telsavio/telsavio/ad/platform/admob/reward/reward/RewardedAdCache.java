/*
 * Keeps one RewardedAdEntry per ad unit id in a static HashMap created on first use. Callers
 * create an empty entry with resetEntry, fill it with storeAd when a load finishes, and query it
 * with isAvailable or hasAd. removeIfMatch drops an entry only when its cache key matches the one
 * given or is unset.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.reward;

import android.content.Context;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.HashMap;
import java.util.Map;

public class RewardedAdCache {
    /**
     * Public and null until entries() first runs; the methods here reach it only through
     * entries().
     */
    public static Map<String, RewardedAdEntry> entries;

    public static Map<String, RewardedAdEntry> entries() {
        if(entries == null){
            entries = new HashMap<>();
        }
        return entries;
    }

    /**
     * Replaces any existing entry with an empty one, discarding its ad, cache key and load state.
     */
    public static RewardedAdEntry resetEntry(Context context, String unitId) {
        Map<String, RewardedAdEntry> entries = entries();
        entries.remove(unitId);
        RewardedAdEntry entry = newEntry();
        entries.put(unitId, entry);
        return entry;
    }

    /**
     * Removes when the entry is null, has no cache key, or its key equals adCacheKey; a different
     * key leaves it in place.
     */
    public static void removeIfMatch(String unitId, String adCacheKey){
        Map<String, RewardedAdEntry> entries = entries();
        if(!entries.containsKey(unitId)){
            return;
        }
        RewardedAdEntry entry = entries.get(unitId);
        if(entry != null && entry.getCacheKey() != null){
            if(!entry.getCacheKey().equals(adCacheKey)){
                return;
            }
        }

        entries.remove(unitId);
    }

    /**
     * True only while the entry's loaded flag is set and its loadTime is at most 10 seconds old,
     * as RewardedAdEntry.isLoaded decides.
     */
    public static boolean isAvailable(String unitId) {
        RewardedAdEntry entry = getEntry(unitId);
        if (entry != null) {
            return entry.isLoaded();
        }
        return false;
    }

    public static RewardedAdEntry getEntry(String unitId) {
        return entries().get(unitId);
    }

    public static boolean hasAd(String unitId) {
        RewardedAdEntry entry = getEntry(unitId);
        if (entry != null) {
            return entry.hasAd();
        }
        return false;
    }

    public static RewardedAdEntry newEntry() {
        return new RewardedAdEntry();
    }

    /**
     * Only fills an entry created earlier by resetEntry; for an unknown unit id nothing is stored.
     * The put writes back the same object already in the map.
     */
    public static void storeAd(RewardedAd ad, String adCacheKey, String unitId, boolean loaded, long loadTime){
        Map<String, RewardedAdEntry> entries = entries();
        RewardedAdEntry entry = getEntry(unitId);
        if (entry == null) return;
        entry.setAd(ad);
        entry.setCacheKey(adCacheKey);
        entry.setLoadState(loaded, loadTime);
        entries.put(unitId, entry);
    }
}
