/*
 * Holds the mutable state for one ad unit in InterstitialCache: a loader, a cache id, a loaded
 * flag and an active flag that expires over time.
 */
package com.telsavio.telsavio.ad.platform.is.intersitial;

import com.telsavio.telsavio.ad.platform.is.AdLoader;

public class InterstitialEntry {

    public boolean active = false;

    public AdLoader loader;

    public String cacheId;

    public long timestamp = 0;

    public boolean loaded; // 广告已经加载好了

    public boolean isActive(){
        long now = System.currentTimeMillis();
        // Active lasts 10000 ms from the timestamp. For example, if it is set at t=5000, isActive
        // returns false from t=15001 on. A timestamp of 0 puts any current time past the window.
        if(now - timestamp > 10000){
            return false;
        }
        return active;
    }

    public void setActive(boolean active, long timestamp) {
        this.active = active;
        this.timestamp = timestamp;
    }


    public void setLoader(AdLoader loader) {
        this.loader = loader;
    }

    public AdLoader getLoader() {
        return loader;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public String getCacheId() {
        return cacheId;
    }


    /**
     * Also zeroes the timestamp, which ends any active window that setActive opened.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        this.timestamp = 0;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
