/*
 * Caches playback controllers keyed by the hashCode of their loader object, and passes each
 * playback call (progress, play state, seek, reset, release) to every cached entry. getOrCreate
 * builds a controller through the subclass's createController the first time a hash is seen and
 * returns the cached one after that. Every cache access except hasEntries is synchronized on the
 * manager.
 */
package com.alvaza.recorder;

import android.util.SparseArray;

import com.alvaza.recorder.modal.PlaybackListener;

import java.io.IOException;

abstract class RecorderObjectManager<T, TEX extends RecorderResourceController.ResourceProvider, CTRL>
        implements PlaybackListener {
    public final RecorderPreviewUtil previewUtil;
    private SparseArray<TEX> cache;

    public RecorderObjectManager(RecorderPreviewUtil previewUtil) {
        super();
        this.previewUtil = previewUtil;
        this.cache = new SparseArray<TEX>();
    }

    public synchronized CTRL getOrCreate(T loader) {
        if (loader == null) {
            return null;
        }
        // Entries are keyed by hashCode alone, so two different loaders with equal hash codes
        // share one controller.
        TEX bmp = cache.get(loader.hashCode());
        if (bmp != null) {
            return (CTRL) bmp;
        }
        try {
            // The controller is cast to TEX to be stored and to CTRL to be returned, so
            // createController must return an object that is both.
            TEX mdl = (TEX) createController(loader);
            cache.put(loader.hashCode(), mdl);
            return (CTRL) mdl;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public synchronized void onProgress(double progress) {
        for (int i = 0; i < cache.size(); i++) {
            cache.valueAt(i).get().onProgress(progress);
        }
    }

    public abstract CTRL createController(T loader) throws IOException;

    public synchronized boolean clearAll() {
        // Reports whether anything was cached before every entry is released and the cache
        // emptied.
        boolean res = cache.size() > 0;
        for (int i = 0; i < cache.size(); i++) {
            cache.valueAt(i).get().release();
        }
        cache.clear();
        return res;
    }

    public synchronized boolean remove(T loader) {
        if (loader == null) {
            return false;
        }

        TEX bmp = cache.get(loader.hashCode());
        if (bmp != null) {
            // The entry leaves the cache before it is released, so later lookups cannot return a
            // released controller.
            cache.remove(loader.hashCode());
            bmp.get().release();
            return true;
        }

        return false;
    }

    public synchronized void seekFrame(long timestamp) {
        for (int i = 0; i < cache.size(); i++) {
            TEX bmp = cache.valueAt(i);
            if (bmp != null) {
                bmp.get().seekTo(timestamp);
            }
        }
    }

    public CTRL getController(T loader) {
        return getOrCreate(loader);
    }

    public synchronized boolean containsObject(T loader) {
        return loader != null && cache.get(loader.hashCode()) != null;
    }

    public boolean removeAllObjects() {
        return clearAll();
    }

    public boolean hasEntries() {
        return cache.size() > 0;
    }

    @Override
    public synchronized void setPlaybackState(boolean running, boolean immediate) {
        for (int i = 0; i < cache.size(); i++) {
            cache.valueAt(i).get().setPlaybackState(running, immediate);
        }
    }

    public synchronized void stopAll() {
        for (int i = 0; i < cache.size(); i++) {
            cache.valueAt(i).get().reset();
        }
    }
}
