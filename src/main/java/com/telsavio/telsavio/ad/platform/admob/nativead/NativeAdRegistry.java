/*
 * Keeps process-wide static maps keyed by ad unit id: a NativeAdLoaderHolder, a show listener, and
 * a map of AdListeners keyed by cache id. loaders and showListeners are plain HashMaps created on
 * first use, while listenerMaps is also created at class load; none of them is synchronized.
 * Holders are created only through resetHolder, and setAdLoader only updates a holder that already
 * exists. removeLoaderIfMatch lets a removed ad object discard only the holder created for its own
 * cache id.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.telsavio.telsavio.listener.IAdShowListener;

import java.util.HashMap;
import java.util.Map;

public class NativeAdRegistry {

    public static Map<String, NativeAdLoaderHolder> loaders;
    public static Map<String, IAdShowListener> showListeners;
    public static Map<String, Map<String, AdListener>> listenerMaps = new HashMap<>();

    /**
     * Does nothing until resetHolder has created a holder for the unit. The put then stores the
     * same holder object again.
     */
    public static void setAdLoader(String adUnitId, AdLoader adLoader){
        NativeAdLoaderHolder holder = getLoaderHolder(adUnitId);
        if (holder == null){
            return;
        }
        holder.setAdLoader(adLoader);
        getLoaders().put(adUnitId, holder);
    }

    /**
     * An empty unit id is ignored. A null cache id stores nothing, yet an empty inner map for the
     * unit is still created by getAdListeners.
     */
    public static void putAdListener(String adUnitId, String cacheId, AdListener listener){
        if (TextUtils.isEmpty(adUnitId))
            return;
        Map<String, AdListener> listenerMap = getAdListeners(adUnitId);
        if (cacheId != null) {
            listenerMap.put(cacheId, listener);
        }
    }

    public static void removeAdListener(String adUnitId, String cacheId){
        if (TextUtils.isEmpty(adUnitId))
            return;
        Map<String, AdListener> listenerMap = getAdListeners(adUnitId);
        if (cacheId != null) {
            listenerMap.remove(cacheId);
        }
    }

    public static void removeAdListeners(String adUnitId){
        if (TextUtils.isEmpty(adUnitId))
            return;
        listenerMaps.remove(adUnitId);
    }

    public static Map<String, NativeAdLoaderHolder> getLoaders(){
        if (loaders == null){
            loaders = new HashMap<>();
        }
        return loaders;
    }

    /**
     * Never returns null. A missing inner map is created and stored, so even a lookup registers
     * the unit in listenerMaps.
     */
    public static Map<String, AdListener> getAdListeners(String adUnitId){
        if (listenerMaps == null){
            listenerMaps = new HashMap<>();
        }
        Map<String, AdListener> listenerMap = listenerMaps.get(adUnitId);
        if (listenerMap == null){
            listenerMap = new HashMap<>();
            listenerMaps.put(adUnitId, listenerMap);
        }
        return listenerMap;
    }

    public static NativeAdLoaderHolder newHolder(){
        return new NativeAdLoaderHolder();
    }


    public static NativeAdLoaderHolder getLoaderHolder(String adUnitId){
        return getLoaders().get(adUnitId);
    }

    /**
     * Discards any existing holder for the unit, along with its loader and ad, and stores a fresh
     * empty one.
     */
    public static NativeAdLoaderHolder resetHolder(String adUnitId){
        Map<String, NativeAdLoaderHolder> loaders = getLoaders();
        loaders.remove(adUnitId);
        NativeAdLoaderHolder holder = newHolder();
        loaders.put(adUnitId, holder);
        return holder;
    }

    public static boolean isLoading(String adUnitId){
        NativeAdLoaderHolder holder = getLoaderHolder(adUnitId);
        if (holder == null){
            return false;
        }
        return holder.isLoading();
    }

    /**
     * A holder whose cache id is "a" is removed by a call with "a" and kept by a call with "b". A
     * holder with no cache id is removed whatever cacheId is passed.
     */
    public static void removeLoaderIfMatch(String adUnitId, String cacheId){
        Map<String, NativeAdLoaderHolder> loaders = getLoaders();
        if (!loaders.containsKey(adUnitId)){
            return;
        }
        NativeAdLoaderHolder holder = loaders.get(adUnitId);
        if (holder == null || holder.getCacheId() == null || holder.getCacheId().equals(cacheId)){
            loaders.remove(adUnitId);
        }
    }

    public static boolean hasNativeAd(String adUnitId){
        NativeAdLoaderHolder holder = getLoaderHolder(adUnitId);
        if (holder == null){
            return false;
        }
        return holder.hasNativeAd();
    }

    /**
     * A null listener is stored as a value, so the key stays present; getShowListener returns null
     * in that case, just as it does for an unknown unit.
     */
    public static void putShowListener(String adUnitId, IAdShowListener listener){
        if (showListeners == null){
            showListeners = new HashMap<>();
        }
        showListeners.remove(adUnitId);
        showListeners.put(adUnitId, listener);
    }

    public static IAdShowListener getShowListener(String adUnitId){
        if (showListeners == null){
            return null;
        }
        if (!showListeners.containsKey(adUnitId)){
            return null;
        }
        return showListeners.get(adUnitId);
    }



}
