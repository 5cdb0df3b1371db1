/*
 * Keeps decoded thumbnails in a two-level cache: an in-memory LruCache bounded by bitmap bytes,
 * backed by an optional DiskLruCache that stores JPEG copies. The shared instance comes from
 * getInstance. initDiskCache should run first to open the disk level, since every disk method does
 * nothing while diskCache is null. Lookups go through getBitmap, which checks memory, then disk,
 * and promotes disk hits into memory. put stores only keys not yet cached and can also write them
 * to disk. close drops both levels; memory is then rebuilt lazily, but disk stays off until
 * initDiskCache runs again.
 */
package com.bribeza.video.veimpl.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.alvaza.AlvaZa;
import com.alvaza.utils.Log;
import com.jakewharton.disklrucache.DiskLruCache;
import com.bribeza.video.veimpl.data.model.ThumbnailEntry;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * thumbnail cache manager
 *
 */
public class ThumbnailCache {

    public String logTag = "ThumbNailCache";

    /**
     * Byte budget for the memory level, since sizeOf counts bitmap bytes: 83,886,080 bytes, which
     * holds about ten 1920x1080 ARGB_8888 frames of 8,294,400 bytes each.
     */
    public static final int MEMORY_CACHE_SIZE = 80 * 1024 * 1024;

    /**
     * Maximum bytes DiskLruCache may keep (209,715,200), and also the free space the directory
     * must exceed before the disk level is opened.
     */
    public static final long DISK_CACHE_SIZE = 200 * 1024 * 1024;

    /**
     * Null until initDiskCache opens it, and null again after a successful close; every disk
     * operation checks for null first.
     */
    public DiskLruCache diskCache;

    public volatile static ThumbnailCache instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from both creating
     * one.
     */
    public static ThumbnailCache getInstance() {
        if (instance == null) {
            synchronized (ThumbnailCache.class) {
                if (instance == null) {
                    instance = new ThumbnailCache();
                }
            }
        }
        return instance;
    }

    public LruCache<String, ThumbnailEntry> memoryCache;

    /**
     * flush the disk cache
     */
    public void flush() {
        // Writes the pending journal to disk; errors are only printed.
        if (diskCache != null)
            try {
                diskCache.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * init disk cache
     *
     * @param dir cache directory
     */
    public void initDiskCache(String dir) {
        // An already open disk cache is kept as it is, but the memory cache below is rebuilt on
        // every call.
        if (diskCache == null) {

            if (!TextUtils.isEmpty(dir)) {
                File dic = new File(dir);
                if (!dic.exists()) {
                    dic.mkdirs();
                }
                long usableSpace = dic.getUsableSpace();
                // With too little free space the disk level stays null and the cache works from
                // memory alone.
                if (usableSpace > DISK_CACHE_SIZE) {
                    try {
                        // The app version code is the cache version, so DiskLruCache discards its
                        // entries after a version change; one value per key, slot 0, holds the
                        // JPEG bytes.
                        diskCache = DiskLruCache.open(dic, AlvaZa.getVersionCode(), 1,
                                DISK_CACHE_SIZE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        // Replacing the memory cache evicts every existing entry, which sends each one through
        // entryRemoved.
        createMemoryCache();
    }

    public final void writeToDisk(String key, Bitmap bitmap) {

        if (diskCache == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        try {
            // edit returns null while another editor holds this key, so the write is skipped
            // rather than waiting.
            DiskLruCache.Editor edit = diskCache.edit(key);
            if (edit == null) {
                return;
            }

            OutputStream stream = edit.newOutputStream(0);
            boolean committed = false;
            try {
                if (bitmap.isRecycled()) {
                    Log.e(logTag, "info ==> null");
                    stream.close();
                    edit.commit();
                    committed = true;
                    return;
                }
                // Quality 100 keeps as much detail as JPEG allows; any alpha channel is lost in
                // this format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();
                edit.commit();
                committed = true;
            } finally {
                // Reached when compress or commit threw: closing the stream and aborting releases
                // the key so later edits can proceed.
                if (!committed) {
                    try {
                        stream.close();
                    } catch (Exception ignored) {
                    }
                    edit.abort();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void createMemoryCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
            memoryCache = null;
        }
        // Sized in bytes through sizeOf; an entry with no live bitmap counts as 0 and never pushes
        // others out.
        memoryCache = new LruCache<String, ThumbnailEntry>(MEMORY_CACHE_SIZE) {
            @Override
            public int sizeOf(String key, ThumbnailEntry value) {

                if (value != null) {
                    Bitmap bitmap = value.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        return bitmap.getByteCount();
                    }
                }
                return 0;
            }

            @Override
            public void entryRemoved(boolean evicted, String key, ThumbnailEntry oldValue,
                    ThumbnailEntry newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // entryRemoved runs on eviction, explicit removal, evictAll and replacement by put
                // under the same key, so recycle is called whenever an entry leaves the cache.
                if (oldValue != null) {
                    oldValue.recycle();
                }

            }
        };
    }

    /**
     * get thumbnail bitmap
     *
     * @param key key
     * @return bitmap
     */
    public Bitmap getBitmap(String key) {
        if (memoryCache == null) {
            createMemoryCache();
        }
        // Memory first; on a miss the disk copy is decoded and a fresh entry is put in memory, so
        // the next call for this key skips disk.
        ThumbnailEntry thumbnailEntry = memoryCache.get(key);
        if (thumbnailEntry == null) {
            Bitmap bitmap = readFromDisk(key);
            if (bitmap != null) {
                putToMemory(key, new ThumbnailEntry(bitmap));
            }
            return bitmap;
        } else {
            // A hit whose bitmap was already recycled gives null, like a miss, but the stale entry
            // stays in memory.
            if (thumbnailEntry.getBitmap() != null && !thumbnailEntry.getBitmap().isRecycled())
                return thumbnailEntry.getBitmap();
            else
                return null;
        }
    }

    /**
     * put the Bitmap corresponding to the key into the memory cache
     */
    public void putToMemory(String key, ThumbnailEntry thumbEntry) {
        if (memoryCache == null) {
            createMemoryCache();
        }
        memoryCache.put(key, thumbEntry);
    }

    public final Bitmap readFromDisk(String key) {
        if (diskCache == null)
            return null;

        DiskLruCache.Snapshot snapshot = null;
        try {
            // get returns null when the key has no committed entry; read errors are printed and
            // also leave null.
            snapshot = diskCache.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (snapshot != null) {
            try {
                InputStream in = snapshot.getInputStream(0);
                // Decoding finishes before finally closes the snapshot, so the stream is only read
                // while the snapshot is open.
                return BitmapFactory.decodeStream(in);
            } finally {
                snapshot.close();
            }
        }
        return null;
    }

    /**
     * put corresponding bitmap to cache
     */
    public void put(String key, Bitmap bitmap, boolean needCacheToDisk) {
        // getBitmap also checks disk, so a key already on disk is loaded into memory here and the
        // new bitmap is not stored; it also ensures memoryCache is non-null for the put below.
        Bitmap cacheBitmap = getBitmap(key);
        if (cacheBitmap == null && bitmap != null) {
            ThumbnailEntry entry = new ThumbnailEntry(bitmap);
            // Unlike entries promoted from disk in getBitmap, this entry is flagged as not
            // recyclable.
            entry.setRecyclable(false);
            memoryCache.put(key, entry);
            if (needCacheToDisk) {
                ThumbnailCache.getInstance().writeToDisk(key, bitmap);
            }
        }
    }

    /**
     * @return current size of the disk cache, 0 if there is none
     */
    public long getDiskSize() {
        if (diskCache != null) {
            // Bytes currently stored, as counted by DiskLruCache.
            return diskCache.size();
        } else {
            return 0;
        }
    }

    public void close() {
        if (memoryCache != null) {
            // Emptying memory runs entryRemoved for every entry; later getBitmap or putToMemory
            // calls build a fresh memory cache.
            memoryCache.evictAll();
            memoryCache = null;
        }
        if (diskCache != null) {
            try {
                // diskCache is cleared only when close succeeds.
                diskCache.close();
                diskCache = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * read from the memory cache according to the key
     */
    public ThumbnailEntry getFromMemory(String key) {
        // Reads before creating, so a call made with no memory cache returns null and later calls
        // find an empty cache.
        ThumbnailEntry entry = memoryCache == null ? null : memoryCache.get(key);
        if (memoryCache == null) {
            createMemoryCache();
        }
        return entry;
    }

    /**
     * Clear all storage files
     */
    public void deleteDiskCache() {
        if (diskCache != null) {
            try {
                // DiskLruCache.delete closes the cache and removes every file in its directory.
                diskCache.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
