/*
 * Holds the filter effects applied during preview. Each effect is keyed by the hashCode of its
 * EffectInfo in a SparseArray and is also kept in insertion order in a list. Lookup and removal go
 * through the map, while time updates and playback-state changes walk the list, so both structures
 * must always hold the same entries. Removing one effect, or clearing all of them, destroys each
 * affected render target.
 */
package com.alvaza.recorder;

import android.util.SparseArray;

import com.alvaza.models.EffectInfo;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.modal.PlaybackListener;

import java.util.ArrayList;

class FilterEffectManager implements PlaybackListener {
    private ArrayList<FilterEffectInfoEx> effects;
    private SparseArray<FilterEffectInfoEx> effectMap;
    private RecorderPreviewUtil previewUtil;

    public FilterEffectManager(RecorderPreviewUtil util) {
        previewUtil = util;
        effects = new ArrayList<>();
        effectMap = new SparseArray<>();
    }

    @Override
    public void onProgress(double speed) {
    }

    public synchronized RecorderFilterEffectCtrl createEffect(EffectInfo info, int id) {
        if (info == null) {
            return null;
        }
        // Infos with equal hashCode share one controller, so a second create for them returns the
        // existing wrapper instead of a new one.
        FilterEffectInfoEx ex = effectMap.get(info.hashCode());
        if (ex != null) {
            return ex;
        }
        ex = new FilterEffectInfoEx(previewUtil, info);
        effectMap.put(info.hashCode(), ex);
        effects.add(ex);
        return ex;
    }

    public synchronized void updateTime(long timeMs) {
        for (FilterEffectInfoEx e : effects) {
            e.updateTime(timeMs);
        }
    }

    @Override
    public synchronized void setPlaybackState(boolean paused, boolean seek) {
        // Synchronized, like the other methods that walk the list.
        for (FilterEffectInfoEx e : effects) {
            e.setSeeking(paused, seek);
        }
    }

    public synchronized boolean removeEffect(EffectInfo info) {
        if (info == null) {
            return false;
        }
        FilterEffectInfoEx ex = effectMap.get(info.hashCode());
        if (ex != null) {
            effectMap.remove(info.hashCode());
            effects.remove(ex);
            ex.getRenderTarget().destroy();
            return true;
        }
        return false;
    }

    public synchronized boolean clearAll() {
        // The result is true only if at least one effect was present, so clearing an empty manager
        // returns false.
        boolean ret = effects.size() > 0;
        for (FilterEffectInfoEx ex : effects) {
            // Clearing recycles each effect before dropping it, as removeEffect does for one
            // entry.
            ex.getRenderTarget().destroy();
        }
        effects.clear();
        effectMap.clear();
        return ret;
    }

    /**
     * Resets each effect but leaves it in the list and the map, unlike clearAll.
     */
    public void release() {
        for (FilterEffectInfoEx e : effects) {
            e.reset();
        }
    }

}
