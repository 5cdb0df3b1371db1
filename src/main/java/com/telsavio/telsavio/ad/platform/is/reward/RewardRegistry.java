/*
 * Tracks rewarded loads in a static map keyed by app id, which the first register call creates.
 * register marks a key as loading and stores its callback. dispatch later runs every stored
 * callback with the same ad arguments and empties the map, while reset only clears flags.
 * isLoading, isReady and get return false or null when the map or the key is absent.
 */
package com.telsavio.telsavio.ad.platform.is.reward;

import android.content.Context;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.platform.is.AdLoader;
import com.telsavio.telsavio.listener.IAdLoadListener;

import java.util.HashMap;
import java.util.Iterator;

public class RewardRegistry {
    public static HashMap<String, LoadRecord> records;

    public static boolean isLoading(String appId) {
        LoadRecord record = get(appId);
        if (record == null) {
            return false;
        }
        return record.isLoading();
    }

    /**
     * Every registered key receives the same adObject, placement, listener and requestId,
     * whichever key the ad belongs to.
     */
    public static void dispatch(Context context, IAdObject adObject, String placement, IAdLoadListener listener, String requestId) {
        if (records == null || records.size() == 0) {
            return;
        }
        Iterator<HashMap.Entry<String, LoadRecord>> iterator = records.entrySet().iterator();
        while (iterator.hasNext()) {
            HashMap.Entry<String, LoadRecord> p = iterator.next();
            LoadRecord record = p.getValue();
            AdLoader callback = record.getCallback();
            if (callback != null) {
                callback.loadAd(context, adObject, placement, listener, requestId);
            }
            record.setLoading(false, 0);
            // The record is marked ready and then removed at once, so a later isReady for that key
            // returns false because get finds no entry.
            record.setReady(true);
            // Removing through the iterator lets the map shrink during the loop without a
            // ConcurrentModificationException.
            iterator.remove();
        }
    }

    public static void register(String appId, AdLoader callback) {
        if (records == null) {
            records = new HashMap<>();
        }
        // Registering a key again reuses its record, replacing the callback and restarting the
        // ten-second loading window.
        LoadRecord record = get(appId);
        if (record == null) {
            record = new LoadRecord();
            records.put(appId, record);
        }

        // Must precede setLoading: setReady zeroes the timestamp that setLoading then sets.
        record.setReady(false);
        record.setLoading(true, System.currentTimeMillis());
        record.setCallback(callback);
    }

    /**
     * Unlike dispatch, this keeps every entry and its callback, and clears only the loading and
     * ready flags.
     */
    public static void reset() {
        if (records == null || records.size() == 0) {
            return;
        }
        Iterator<HashMap.Entry<String, LoadRecord>> iterator = records.entrySet().iterator();
        while (iterator.hasNext()) {
            HashMap.Entry<String, LoadRecord> p = iterator.next();
            LoadRecord record = p.getValue();
            record.setLoading(false, 0);
            record.setReady(false);
        }
    }

    public static LoadRecord get(String appId) {
        if (records == null) {
            return null;
        }
        if (records.containsKey(appId)) {
            return records.get(appId);
        } else {
            return null;
        }
    }

    public static boolean isReady(String appId) {
        LoadRecord record = get(appId);
        if (record == null) {
            return false;
        }
        return record.isReady();
    }
}
