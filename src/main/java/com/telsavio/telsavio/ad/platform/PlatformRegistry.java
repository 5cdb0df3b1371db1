/*
 * Lazily created process-wide singleton holding one object per ad unit id in a map that is created
 * on the first put. get ignores its context argument and returns null when nothing is stored for
 * the id. The first put for an id wins, and later puts for the same id are ignored.
 */
package com.telsavio.telsavio.ad.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlatformRegistry<T> {
    static public PlatformRegistry instance;
    public Map<String, T> map;

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    static public synchronized PlatformRegistry getInstance() {
        if (instance == null) {
            instance = new PlatformRegistry();
        }
        return instance;
    }

    public T get(Context context, String adUnitId) {
        if (map == null) {
            return null;
        }
        if (map.containsKey(adUnitId)) {
            return map.get(adUnitId);
        }
        return null;
    }

    public void put(String adUnitId, T object) {
        if (map == null) {
            map = new HashMap<>();
        }
        // Keeps the existing entry rather than replacing it.
        if (map.containsKey(adUnitId)) {
            return;
        }
        map.put(adUnitId, object);
    }
}
