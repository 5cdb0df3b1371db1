/*
 * Keeps one AdHolder per ad unit id in a static map that is built lazily, so any caller can check
 * load state and loaded ads. replaceHolder is the only method that creates the map. Until it runs,
 * every query returns false or null and setLoading does nothing.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.interstitial;

import java.util.HashMap;
import java.util.Map;

public class AdHolderManager {

    public static Map<String, AdHolder> holders = null;

    public static boolean isAdLoaded(String adUnitId) {
        AdHolder holder = getHolder(adUnitId);
        if (holder == null) return false;
        return holder.hasAd();
    }

    public static boolean isLoading(String adUnitId) {
        AdHolder holder = getHolder(adUnitId);
        if (holder == null) return false;
        return holder.isLoading();
    }

    public static void setLoading(String adUnitId, boolean loading, long loadTime) {
        AdHolder holder = getHolder(adUnitId);
        if (holder == null) return;
        holder.setLoading(loading, loadTime);
        holders.put(adUnitId, holder);
    }

    public static AdHolder createHolder() {
        return new AdHolder();
    }

    /**
     * Returns a fresh, empty holder and drops any previous holder for the unit, along with its ad
     * and loading state.
     */
    public static AdHolder replaceHolder(String adUnitId) {
        if (holders == null) {
            holders = new HashMap<>();
        } else {
            holders.remove(adUnitId);
        }
        AdHolder holder = createHolder();
        holders.put(adUnitId, holder);
        return holder;
    }

    /**
     * Removes the entry when the holder has no cache id yet or its cache id equals the given one.
     * A holder already replaced by one with a different cache id stays in place.
     */
    public static void removeIfMatch(String adUnitId, String sourceAdCacheId) {
        if (holders == null) return;
        if (!holders.containsKey(adUnitId)) return;
        AdHolder adHolder = holders.get(adUnitId);
        if (adHolder.getCacheId() == null || adHolder.getCacheId().equals(sourceAdCacheId)) {
            holders.remove(adUnitId);
        }
    }

    public static AdHolder getHolder(String adUnitId) {
        if (holders == null) return null;
        return holders.get(adUnitId);
    }


}
