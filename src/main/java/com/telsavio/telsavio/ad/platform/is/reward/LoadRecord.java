/*
 * Holds the load state that RewardRegistry keeps per key: a loading flag with its start time, a
 * ready flag, the callback to run on dispatch, and a placement. Loading expires by elapsed time
 * rather than being cleared, and marking the record ready clears the timestamp.
 */
package com.telsavio.telsavio.ad.platform.is.reward;

import com.telsavio.telsavio.ad.platform.is.AdLoader;

public class LoadRecord {

    public boolean loading = false;
    public long timestamp = 0L;
    public AdLoader callback;

    public boolean ready;
    public String placement;

    /**
     * For example, loading set at 1,000 ms and checked at 12,001 ms gives 11,001 > 10,000, so this
     * returns false even though loading is still true.
     */
    public boolean isLoading() {
        // a load counts as pending for at most 10 seconds
        if (System.currentTimeMillis() - timestamp > 10 * 1000) {
            return false;
        }
        return loading;
    }

    public void setLoading(boolean loading, long timestamp) {
        this.loading = loading;
        this.timestamp = timestamp;
    }

    public void setCallback(AdLoader callback) {
        this.callback = callback;
    }

    public AdLoader getCallback() {
        return callback;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
        // Zeroing the timestamp makes isLoading report false from here on, until setLoading stores
        // a new start time.
        timestamp = 0;
    }

    public boolean isReady() {
        return ready;
    }
}
