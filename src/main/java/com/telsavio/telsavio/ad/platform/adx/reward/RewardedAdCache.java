/*
 * Keeps a static registry of RewardedAdHolder objects keyed by ad unit id, with at most one holder
 * per unit. The map is created lazily by createHolder, and every reader treats a null map as
 * empty. Load state and freshness queries delegate to the holder, and remove compares cache ids so
 * that an outgoing ad cannot evict a holder created for a later load.
 */
package com.telsavio.telsavio.ad.platform.adx.reward;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RewardedAdCache
{
    /**
     * id 2 amc rewarded ad object.
     */
    public static Map<String, RewardedAdHolder> holders;

    /**
     * True only when a holder exists and has a RewardedAd set; freshness and age are not checked.
     */
    public static boolean isLoaded(String adUnitId)
    {
        RewardedAdHolder holder = getHolder(adUnitId);
        if (holder == null)
        {
            return false;
        }
        return holder.hasRewardedAd();
    }

    /**
     * An unknown unit is a no-op, since no holder is created here; the put stores the same object
     * again.
     */
    public static void setLoadState(String adUnitId, boolean loaded, long time)
    {
        RewardedAdHolder holder = getHolder(adUnitId);
        if (holder == null)
        {
            return;
        }
        holder.setLoadState(loaded, time);
        holders.put(adUnitId, holder);
    }

    /**
     * A holder with no cache id is removed for any caller; otherwise only an equal id removes it,
     * e.g. holder id B with argument A stays.
     */
    public static void remove(String adUnitId, String cacheId)
    {
        if (holders == null)
        {
            return;
        }
        if (!holders.containsKey(adUnitId))
        {
            return;
        }
        RewardedAdHolder current = holders.get(adUnitId);
        if (current.getCacheId() == null) {
            holders.remove(adUnitId);
        }
        else {
            if (current.getCacheId().equals(cacheId)) {
                holders.remove(adUnitId);
            }
        }
    }

    public static RewardedAdHolder getHolder(String adUnitId)
    {
        if (holders == null)
        {
            return null;
        }
        return holders.get(adUnitId);
    }

    public static boolean isFresh(String adUnitId)
    {
        RewardedAdHolder holder = getHolder(adUnitId);
        if (holder == null)
        {
            return false;
        }
        return holder.isFreshlyLoaded();
    }

    public static RewardedAdHolder newHolder() {
        return new RewardedAdHolder();
    }

    /**
     * Any existing holder for the unit is replaced by an empty one: no ad, not loaded, load time
     * 0.
     */
    public static RewardedAdHolder createHolder(Context context, String adUnitId) {
        if (holders == null) {
            holders = new HashMap<>();
        }
        else {
            // 为什么有多实例，移除前面的实例。
            holders.remove(adUnitId);
        }
        RewardedAdHolder holder = newHolder();
        holders.put(adUnitId, holder);
        return holder;
    }

}
