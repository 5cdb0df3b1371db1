/*
 * Caches decoded bitmaps for animation image sources in two byte-bounded LRU tiers and hands them
 * out wrapped in pooled resource objects. getResource sends ids listed in pinnedKeys to the
 * background tier and all other ids to the foreground tier. Each tier first checks its own cache,
 * then asks the ResourceLoader, and finally decodes the image itself from basePath plus the source
 * path. Loaded or decoded bitmaps are stored under the source id, and bitmaps that leave either
 * LRU cache are recycled. Only the four-argument constructor sets up the caches, the failed-path
 * list and the sources map that the load paths read.
 */
package engine.animation.resource.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.BitmapExFactory;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.AEFragmentInfoImpl;

import engine.animation.resource.ImageSource;
import engine.animation.resource.ResourceLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageAssetManager {

    /**
     * Static locks shared by every instance: cacheLock guards writes to and clearing of the
     * foreground store, and backgroundLock does the same for the background cache. The cache reads
     * in loadForeground and loadBackground do not take them.
     */
    public static final Object cacheLock = new Object();
    public static final Object backgroundLock = new Object();

    /**
     * Capacities in bytes, fixed in the constructor; createCaches shrinks them to 60% in low
     * memory mode.
     */
    public final int memoryCacheSize;
    public final int backgroundCacheSize;
    /**
     * Foreground store used instead of memoryCache when useLruCache is false; it has no size limit
     * and recycles its bitmaps only in clearCache.
     */
    public final Map<String, BitmapEx> mapCache = new HashMap<>();
    public LruCache<String, BitmapEx> memoryCache;
    public boolean useLruCache = true;
    public LruCache<String, BitmapEx> backgroundCache;
    public final Context context;
    public AEFragmentInfoImpl fragmentInfo;
    public String basePath;
    public ResourceLoader loader;
    /**
     * Ids whose requests getResource routes to the background tier; null means no id is pinned.
     */
    public ArrayList<String> pinnedKeys = null;
    public boolean lowMemoryMode;
    /**
     * Relative source paths whose read or decode failed; readBitmap skips them until recycle
     * empties the list.
     */
    public ArrayList<String> failedPaths;
    public Map<String, ImageSource> sources;



    /**
     * Sizes the tiers from the heap limit but creates no caches. With a 256 MB heap, the
     * foreground size is one eighth, 32 MB, which lies inside the 10 to 60 MB bounds, and the
     * background size is one twentieth, 12.8 MB, inside the 8 to 20 MB bounds. With a 1 GB heap
     * both sizes hit their upper bounds of 60 MB and 20 MB.
     */
    public ImageAssetManager(final Context context) {
        this.context = context;
        long mRuntimeMaxMemory = Runtime.getRuntime().maxMemory();

        //8分之一的内存
        memoryCacheSize = (int) Math.max(Math.min(60 * 1024 * 1024f, mRuntimeMaxMemory / 8), 10 * 1024 * 1024f);
        //20分之1的内存
        backgroundCacheSize = (int) Math.max(Math.min(20 * 1024 * 1024f, mRuntimeMaxMemory / 20), 8 * 1024 * 1024f);
        LogUtil.i("ImageAssetManager", "ImageAssetManager: " + (memoryCacheSize / (1024 * 1024f)) + " bg:" + (backgroundCacheSize / (1024 * 1024f)) + " max:" + (mRuntimeMaxMemory / (1024 * 1024f)) + " itemSize:" + 3.515625f);

    }

    public ImageAssetManager(final Context context, ResourceLoader loader, Map<String, ImageSource> sources, boolean lowMemoryMode) {
        this(context);
        this.failedPaths = new ArrayList<>();
        this.lowMemoryMode = lowMemoryMode;
        // Field initializers have already set useLruCache to true, so both LRU caches are created
        // here.
        if (useLruCache) {
            createCaches();
        }
        this.sources = sources;
        setLoader(loader);
    }

    public final AEFragmentInfo.LayerInfo getLayerInfo(String id) {
        return fragmentInfo != null ? fragmentInfo.findLayerByRefId(id) : null;
    }

    public final void createCaches() {

        // Low memory mode takes 60% of the budget: a 32 MB budget becomes about 19.2 MB, truncated
        // to whole bytes.
        memoryCache = new LruCache<String, BitmapEx>(lowMemoryMode ? (int) (memoryCacheSize * 0.6f) : memoryCacheSize) {
            @Override
            public void entryRemoved(boolean evicted, String key, BitmapEx oldValue, BitmapEx newValue) {
                // Every entry that leaves the cache is recycled, whether evicted, replaced by put
                // with a different bitmap or cleared by evictAll. A bitmap handed out earlier through
                // BitmapResource.obtain can therefore become recycled while a caller still holds
                // it.
                super.entryRemoved(evicted, key, oldValue, newValue);

                if (oldValue != null && oldValue != newValue) {
                    synchronized (oldValue) {
                        oldValue.recycle();
                    }
                }
            }

            @Override
            public int sizeOf(String key, BitmapEx value) {
                final int size;
                // Weights entries by byte count so maxSize acts as a byte budget; a null or
                // already recycled bitmap counts as zero.
                if (value == null || value.isRecycled()) {
                    size = 0;
                } else {
                    size = value.getByteCount();
                }
                return size;
            }
        };

        backgroundCache = new LruCache<String, BitmapEx>(lowMemoryMode ? (int) (backgroundCacheSize * 0.6f) : backgroundCacheSize) {
            @Override
            public void entryRemoved(boolean evicted, String key, BitmapEx oldValue, BitmapEx newValue) {
                // Same recycling rule as the foreground cache: any removed bitmap other than the
                // one replacing it is recycled under its own monitor.
                super.entryRemoved(evicted, key, oldValue, newValue);

                if (oldValue != null && oldValue != newValue) {
                    synchronized (oldValue) {
                        oldValue.recycle();
                    }
                }
            }

            @Override
            public int sizeOf(String key, BitmapEx value) {
                final int size;
                if (value == null || value.isRecycled()) {
                    size = 0;
                } else {
                    size = value.getByteCount();
                }
                return size;
            }
        };
    }

    /**
     * This serves pinned ids. It looks in the background cache first and then asks the loader's
     * cached path. A loader hit and a direct decode are both stored in the background cache.
     */
    public final ResourceLoader.Resource<?> loadBackground(String id) {
        BitmapEx bitmap = backgroundCache.get(id);
        if (bitmap != null) {
            return BitmapResource.obtain(bitmap, getLayerInfo(id));
        } else {
            // On a cache miss the id must have a source entry; unknown ids give null.
            final ImageSource m = sources.get(id);
            if (m == null) {
                return null;
            }

            // Locking on the source object serializes concurrent loads of the same image.
            synchronized (m) {
                if (loader != null) {
                    // Only BitmapResource values are copied into the background cache; other
                    // resource types are returned without being cached.
                    ResourceLoader.Resource<?> r = loader.loadCached(m);
                    if (r != null) {
                        if (r.getValue() != null) {
                            if (r instanceof BitmapResource) {
                                putBackground(id, ((BitmapResource) r).getValue());
                            }
                            return r;
                        } else {
                            // An empty resource goes back to its pool, and the method falls
                            // through to decoding from basePath.
                            r.recycle();
                        }
                    }

                }

                // Passing true stores a decoded bitmap in the background cache.
                ResourceLoader.Resource<?> bit = readBitmap(m, true);

                return bit;
            }
        }
    }

    public void clearCache() {

        // With the LRU, evictAll triggers entryRemoved, which recycles each bitmap; the plain map
        // has no such hook, so its bitmaps are recycled by hand before removal.
        synchronized (cacheLock) {
            if (useLruCache) {
                if (memoryCache.size() > 0) {
                    memoryCache.evictAll();
                }
            } else {
                if (mapCache.size() > 0) {
                    Iterator<Map.Entry<String, BitmapEx>> iterator = mapCache.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, BitmapEx> next = iterator.next();
                        BitmapEx value = next.getValue();
                        if (value != null) {
                            synchronized (value) {
                                value.recycle();
                            }
                        }
                        iterator.remove();
                    }
                    mapCache.clear();
                }
            }
        }

        // Evicting the background cache recycles its bitmaps through entryRemoved in the same way.
        if (backgroundCache.size() > 0) {
            synchronized (backgroundLock) {
                backgroundCache.evictAll();
            }
        }
    }

    /**
     * Fetches the id through the foreground path, which may load or decode it when it is not
     * cached, and then recycles the returned resource; a bitmap already held by the cache stays
     * there.
     */
    public void release(String id) {
        ResourceLoader.Resource<?> resource = loadForeground(id);
        if (resource != null) {
            resource.recycle();
        }
    }

    public boolean isSameContext(Context context) {
        // True when both contexts are null; otherwise the result comes from equals on this
        // manager's context.
        return (context == null && this.context == null) || this.context.equals(context);
    }

    /**
     * Clearing pinnedKeys sends later requests to the foreground tier, and emptying failedPaths
     * lets paths that failed earlier be read again.
     */
    public void recycle() {
        clearCache();
        if (pinnedKeys != null) {
            pinnedKeys.clear();
            pinnedKeys = null;
        }
        if (failedPaths != null) {
            failedPaths.clear();
        }
        if (loader != null) {
            loader.recycle();
        }
    }

    /**
     * Returns the bitmap previously stored under the id, which entryRemoved has already recycled
     * if it differs from the new one. Null or recycled bitmaps are ignored and give null.
     */
    public final BitmapEx putBackground(String id, BitmapEx bitmap) {

        synchronized (backgroundLock) {
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            return backgroundCache.put(id, bitmap);
        }
    }

    public void setLoader(ResourceLoader loader) {
        this.loader = loader;
    }

    /**
     * Writes to the map or the LRU depending on useLruCache. Only the LRU path recycles a replaced
     * bitmap; the map returns it unrecycled.
     */
    public final BitmapEx putForeground(String id, BitmapEx bitmap) {

        synchronized (cacheLock) {
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            if (!useLruCache) {
                return mapCache.put(id, bitmap);
            }
            return memoryCache.put(id, bitmap);
        }
    }

    public void setFragmentInfo(AEFragmentInfoImpl fragmentInfo) {
        this.fragmentInfo = fragmentInfo;
    }

    /**
     * Ensures a trailing slash so readBitmap can append the relative source path: "anim/images"
     * becomes "anim/images/". Null or empty stays as given, and readBitmap then returns null.
     */
    public void setBasePath(String basePath) {
        this.basePath = basePath;

        if (!TextUtils.isEmpty(this.basePath)) {
            char c = this.basePath.charAt(this.basePath.length() - 1);
            if (c != '/') {
                this.basePath = this.basePath + '/';
            }
        }
    }

    /**
     * Exceptions from decoding propagate to the caller; readBitmap catches them and records the
     * path as failed.
     */
    public final BitmapEx decode(InputStream inputStream) throws Exception {
        BitmapExFactory.Options options1 = new BitmapExFactory.Options();
        options1.inScaled = true;
        options1.inDensity = 160;
        return BitmapExFactory.decodeStream(inputStream, null, options1);
    }

    public ResourceLoader.Resource<?> getResource(String id) {

        // Reads the field once, so a concurrent setPinnedKeys or recycle that sets it to null
        // cannot swap the list between the null check and contains.
        ArrayList<String> localPinnedKeys = pinnedKeys;

        if (localPinnedKeys != null && localPinnedKeys.contains(id)) {
            return loadBackground(id);
        } else {
            return loadForeground(id);
        }
    }

    /**
     * Warms the background cache for an id; the returned resource is not used.
     */
    public void preload(String id) {
        loadBackground(id);
    }

    public final ResourceLoader.Resource<?> loadForeground(String id) {
        BitmapEx bitmap;
        // Reads from the same store that putForeground writes to, so lookups and writes follow the
        // same useLruCache choice.
        if (useLruCache) {
            bitmap = memoryCache.get(id);
        } else {
            bitmap = mapCache.get(id);
        }
        if (bitmap != null) {
            return BitmapResource.obtain(bitmap, getLayerInfo(id));
        } else {
            final ImageSource m = sources.get(id);
            if (m == null) {
                return null;
            }

            synchronized (m) {
                if (loader != null) {
                    // Unlike the background tier, this path calls load rather than loadCached and
                    // stores loader bitmaps in the foreground store.
                    ResourceLoader.Resource<?> resource = loader.load(m);

                    LogUtil.i("ImageAssetManager", "resourceForIdByMedia: " + id + " " + m + " resource: " + resource);

                    if (resource != null) {
                        if (resource.getValue() != null) {
                            if (resource instanceof BitmapResource) {
                                putForeground(id, ((BitmapResource) resource).getValue());
                            }
                            return resource;
                        } else {
                            resource.recycle();
                        }

                    }

                }

                // Passing false routes a decoded bitmap to the foreground store.
                ResourceLoader.Resource<?> bit = readBitmap(m, false);

                return bit;
            }
        }
    }

    public void setPinnedKeys(ArrayList<String> pinnedKeys) {

        this.pinnedKeys = pinnedKeys;
    }

    /**
     * Builds the name as basePath plus the source path and reads it from the file system when
     * basePath is absolute, otherwise from the app assets. For example, basePath "/data/anim/"
     * with path "img_0.png" opens the file "/data/anim/img_0.png", while basePath "anim/" opens
     * the asset "anim/img_0.png".
     */
    public final ResourceLoader.Resource<?> readBitmap(ImageSource m, boolean isBack) {
        LogUtil.i("ImageAssetManager", "readJPGById: " + isBack + " " + basePath);
        if (TextUtils.isEmpty(basePath)) {
            return null;
        }
        String tmpPath = m.getPath();
        String name = basePath + tmpPath;

        // failedPaths holds relative paths, so a failure is remembered per source path regardless
        // of basePath.
        if (failedPaths.contains(tmpPath)) {
            LogUtil.w("ImageAssetManager", "readJPGById: failed: " + tmpPath);
            return null;
        }

        BitmapEx bitmap;

        InputStream is = null;
        try {
            if (basePath.startsWith("/")) {
                is = new FileInputStream(name);
            } else {
                is = context.getAssets().open(name);
            }

            bitmap = decode(is);
        } catch (IOException e) {
            // An open or read failure is recorded and returns at once; the finally block still
            // closes the stream.
            failedPaths.add(tmpPath);
            return null;
        } catch (Exception e) {
            // Any other decode failure is recorded as well and reaches the null check below.
            bitmap = null;
            failedPaths.add(tmpPath);

        } finally {
            //close input Stream
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.w("ImageAssetManager", "readJPGById: close " + e);
                }
            }


        }


        if (bitmap == null) {

            LogUtil.w("ImageAssetManager", "readJPGById: bitmap is null, " + name);
            return null;
        }

        // The bitmap is stored under the source's own id, so the next request for that id is
        // served from the tier's cache.
        if (isBack) {
            putBackground(m.getId(), bitmap);
        } else {
            putForeground(m.getId(), bitmap);
        }

        // Each call takes a wrapper from the pool, and callers hand it back through recycle.
        return BitmapResource.obtain(bitmap, getLayerInfo(m.getId()));
    }

    /**
     * Pooled wrapper that pairs a bitmap with its layer info; up to 20 released instances are kept
     * for reuse. After recycle both fields are null, so a wrapper must not be read once it is back
     * in the pool.
     */
    public static class BitmapResource extends ResourceLoader.Resource<BitmapEx> {

        public BitmapEx bitmap;

        public AEFragmentInfo.LayerInfo layerInfo;

        public static com.alvaza.utils.internal.SynchronizedPool<BitmapResource> pool =
                new com.alvaza.utils.internal.SynchronizedPool<>(20);



        /**
         * Reuses a pooled instance when one is available and otherwise allocates a new one; both
         * branches set the same fields.
         */
        public static BitmapResource obtain(BitmapEx value, AEFragmentInfo.LayerInfo info) {
            BitmapResource instance = pool.acquire();
            if (instance == null) {
                instance = new BitmapResource();
                instance.bitmap = value;
                instance.layerInfo = info;
            } else {
                instance.bitmap = value;
                instance.layerInfo = info;
            }

            return instance;
        }

        @Override
        public BitmapEx getValue() {
            return bitmap;
        }



        @Override
        public AEFragmentInfo.LayerInfo getLayerInfo() {
            return layerInfo;
        }

        /**
         * Clears the references but not the bitmap itself, which stays with whichever cache holds
         * it.
         */
        @Override
        public void recycle() {
            this.bitmap = null;
            this.layerInfo = null;
            pool.release(this);
        }
    }


    /**
     * Same pooling scheme as BitmapResource, applied to an MGroup value.
     */
    public static class GroupResource extends ResourceLoader.Resource<MGroup> {

        public MGroup group;

        public AEFragmentInfo.LayerInfo layerInfo;

        public static com.alvaza.utils.internal.SynchronizedPool<GroupResource> pool =
                new com.alvaza.utils.internal.SynchronizedPool<>(20);

        public GroupResource(MGroup group, AEFragmentInfo.LayerInfo layerInfo) {
            this.group = group;
            this.layerInfo = layerInfo;
        }


        /**
         * The constructor runs only when the pool is empty; a reused instance has its fields
         * overwritten.
         */
        public static GroupResource obtain(MGroup value, AEFragmentInfo.LayerInfo info) {
            GroupResource instance = pool.acquire();
            if (instance == null) {
                instance = new GroupResource(value, info);
            } else {
                instance.layerInfo = info;
                instance.group = value;
            }

            return instance;
        }

        @Override
        public MGroup getValue() {
            return group;
        }



        @Override
        public AEFragmentInfo.LayerInfo getLayerInfo() {
            return layerInfo;
        }

        /**
         * Drops both references before release so pooled instances hold no group.
         */
        @Override
        public void recycle() {
            this.group = null;
            this.layerInfo = null;
            pool.release(this);
        }
    }



}
