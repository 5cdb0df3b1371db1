/*
 * Static registry of interstitial load requests keyed by ad unit id; each value is an
 * InterstitialEntry holding a loader, an active flag with a timestamp, and a loaded flag. put
 * registers or refreshes an entry as active and not loaded. loadAll runs every stored loader once
 * and then empties the map. resetAll clears the flags but keeps the entries. isActive and isLoaded
 * return false for unknown ids, and an entry counts as active for ten seconds after put.
 */
package com.telsavio.telsavio.ad.platform.is.intersitial;

import android.content.Context;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.platform.is.AdLoader;
import com.telsavio.telsavio.listener.IAdLoadListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class InterstitialCache {

    /**
     * Created by put and null before the first put; get, loadAll and resetAll each check for null
     * before use.
     */
    public static HashMap<String, InterstitialEntry> entries;

    public static boolean isActive(String adUnitId){
        InterstitialEntry entry = get(adUnitId);
        if(entry == null){
            return false;
        }
        return entry.isActive();
    }

    public static void loadAll(Context context, IAdObject iAdObject, String adPlacement,
                               IAdLoadListener iAdLoadListener, String adUnitId) {
        if(entries == null || entries.size() == 0){
            return;
        }

        // Walks with an explicit Iterator so itor.remove can delete entries during the loop;
        // removing through the map itself would make the next call to next throw
        // ConcurrentModificationException.
        for(Iterator<Map.Entry<String, InterstitialEntry>> itor = entries.entrySet().iterator(); itor.hasNext(); ){
            final Map.Entry<String, InterstitialEntry> item = itor.next();
            final InterstitialEntry value = item.getValue();

            AdLoader loader = value.getLoader();
            // An entry with a null loader is skipped for loading but is still updated and removed
            // below.
            if(loader!=null) {
                loader.loadAd(context, iAdObject, adPlacement, iAdLoadListener, adUnitId);
            }

            // Each entry is marked inactive and loaded and then removed, so after the loop the map
            // is empty and isLoaded returns false for these ids.
            value.setActive(false, 0);
            value.setLoaded(true);
            itor.remove();
        }
    }


    public static void put(String adUnitId, AdLoader loader){
        if(entries == null){
            entries = new HashMap<>();
        }

        // Reuses the existing entry for a repeated adUnitId, so a second put only refreshes its
        // flags and replaces its loader.
        InterstitialEntry entry = get(adUnitId);
        if(entry == null){
            entry = new InterstitialEntry();
            entries.put(adUnitId, entry);
        }

        // Done before setActive; setLoaded zeroes the timestamp that setActive then sets.
        entry.setLoaded(false);
        entry.setActive(true, System.currentTimeMillis());
        entry.setLoader(loader);
    }


    /**
     * 重置所有条目的激活和加载状态
     */
    public static void resetAll() {
        if(entries == null || entries.size() == 0){
            return;
        }
        for(Map.Entry<String, InterstitialEntry> item : entries.entrySet()){
            final InterstitialEntry value = item.getValue();
            // Passing 0 as the timestamp ends the active window at once, as isActive shows.
            value.setActive(false, 0);
            value.setLoaded(false);
        }
    }

    public static InterstitialEntry get(String adUnitId) {
        if(entries != null && entries.containsKey(adUnitId)){
            return entries.get(adUnitId);
        }
        return null;
    }


    public static boolean isLoaded(String adUnitId){
        final InterstitialEntry entry = get(adUnitId);
        if(entry == null){
            return false;
        }
        return entry.isLoaded();
    }
}
