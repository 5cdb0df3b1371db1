/*
 * Keeps process-wide state for the media core in static fields and offers setup and registry
 * helpers. initialize checks the CPU support flag computed when the class loads and returns early
 * if setup already ran. Otherwise it sets up resources, editor utilities, the recorder and the
 * editor in that order, clears the font and theme caches, saves the configuration and registers
 * two editor feature handlers. Fonts are kept as a name-to-path map and a path-to-Typeface cache,
 * theme packages as a list of ThemeItem looked up by id, and custom filters go straight to the
 * editor. pluginKit and loadLibraryMode are read by initialize, so they must be set before it;
 * recycle clears the caches and editor state.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.CpuInfoReader;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InitializeException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.models.MVInfo;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.internal.CoreConfig;
import com.alvaza.models.theme.MVData;
import com.alvaza.models.theme.MVStore;
import com.alvaza.models.theme.ThemeItem;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.TextRenderer;
import com.alvaza.utils.internal.AlvaZaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public final class CoreHelper {
    public static final int DEFAULT_MV_ID = 0;
    private static String logTag = "AlvaZa";
    private static boolean initialized;
    private static File pluginKit;
    /**
     * Pixel area handed to each BaseVirtualView when it is constructed; a later change reaches
     * only views built afterwards.
     */
    private static int swDecoderArea = 2092800;
    private static float globalFilterFeatherX = 0.1F;
    private static boolean overlap;
    /**
     * TextRenderer created by initialize and registered as an editor feature; recycle clears its
     * cache.
     */
    private static TextRenderer sessionReleaser;
    /**
     * ttfPaths maps a font name to the path given to registerTTF; typefaces caches loaded Typeface
     * objects by path.
     */
    private static HashMap<String, String> ttfPaths = new HashMap();
    private static HashMap<String, Typeface> typefaces = new HashMap();
    private static boolean forceSWDecoder;
    private static LoadLibraryMode loadLibraryMode = LoadLibraryMode.Default;
    /**
     * Theme items added by registerMV; an id already present is not added again.
     */
    private static ArrayList<ThemeItem> mvList = new ArrayList();
    /**
     * Raw value; getAEImageSizeLimit clamps it on every read.
     */
    private static int aeImageSizeLimit = 1280;

    public enum LoadLibraryMode {
        Default, External
    }

    static {
        // Runs once when the class loads; when the CPU is unsupported, initialize returns without
        // error and without marking the core initialized.
        CpuInfoReader.readCpuAllInfo();
        cpuSupported = CpuInfoReader.isSupportedCPU();
    }

    /**
     * Declared after the static block but with no initializer, so the value set there is kept.
     */
    private static boolean cpuSupported;

    /**
     * Empties the theme list and passes op code 255 to the editor.
     */
    private static void releaseResources() {
        if (mvList != null) {
            mvList.clear();
        }
        EnhanceVideoEditor.setOpCode(255);
    }

    /**
     * Id 0 (DEFAULT_MV_ID) always yields null. Otherwise it scans the list for the first item with
     * that id and returns its resource, or null when none matches. Example: with items of ids 3
     * and 7, id 7 returns the second item's resource and id 5 returns null.
     */
    public static MVData getCurrentMV(int id) {
        if (id != 0 && mvList != null) {
            boolean found = false;
            ThemeItem item = null;
            int i = mvList.size();
            for (int j = 0; ; j++) {
                if (j >= i) {
                    if (found) {
                        return item.getResource();
                    }
                    return null;
                }
                item = mvList.get(j);
                if (item.getId() == id) {
                    found = true;
                    break;
                }
            }
            return item.getResource();
        }
        return null;
    }

    public static float getGlobalFilterFeatherX() {
        return globalFilterFeatherX;
    }

    public static String getMediaPlaceHolderPath() {
        return EnhanceVideoEditor.getTempDirectory();
    }

    public static String getMimeType(String path) {
        return EditorUtils.getMimeType(path);
    }

    public static int getSWDecoderArea() {
        return swDecoderArea;
    }

    /**
     * Returns null for a name never passed to registerTTF.
     */
    public static String getTTF(String name) {
        if (ttfPaths.containsKey(name)) {
            return ttfPaths.get(name);
        }
        return null;
    }

    public static Typeface getTTFace(String path) {
        if (!typefaces.containsKey(path)) {
            if ((TextUtils.isEmpty(path)) || (!FileUtils.isExist(EnhanceVideoEditor.getContext(), path))) {
                return null;
            }
            if (path.startsWith("asset://")) {
                String assetPath = path.replaceFirst("asset:///", "").replaceFirst("asset://", "");
                typefaces.put(path, Typeface.createFromAsset(EnhanceVideoEditor.getContext().getAssets(), assetPath));
            } else {
                typefaces.put(path, Typeface.createFromFile(path));
            }
        }
        return typefaces.get(path);
    }

    public static String getVersion() {
        return "2.x.21663VESDK_";
    }

    public static int getVersionCode() {
        return 158;
    }

    public static void initialize(Context context, String licenseToken, String key, String secret,
                                  String otherKey, boolean isDebug) throws InitializeException {
        // Same setup with forceSWDecoder false.
        initialize(context, licenseToken, key, secret, otherKey, isDebug, false);
    }

    public static void initialize(Context context, String licenseToken, String key, String secret,
                                  String otherKey, boolean isDebug, boolean forceSWDecoder) throws InitializeException {
        try {
            // The application context is used for every later subsystem call.
            Context vContext = context.getApplicationContext();
            CoreUtils.init(vContext);
            if (!cpuSupported) {
                LogUtil.w("Cpu architecture not be supported.");
                return;
            }
            // A repeat call only passes otherKey on when the main auth is ready, then returns
            // without redoing setup.
            if (isInitialized()) {
                if (!TextUtils.isEmpty(otherKey)) {
                    if (AlvaZaAuth.isMainIsInited()) {
                        AlvaZaAuth.initOther(otherKey);
                    }
                }
                LogUtil.w("CoreHelper be initialized.................");
                return;
            }
            if (TextUtils.isEmpty(key))
                throw new InitializeException("CoreHelper initialize failed, AppKey invalid");
            RecorderCore.setDebugable(isDebug);
            LogUtil.enableDebug(isDebug);
            LogUtil.setTag(logTag);
            new StringBuilder().append("initialize version:").append(getVersion());
            // Resources are set up first; the next two calls take their path provider and data
            // path from AlvaZaUtils.
            AlvaZaUtils.initResources(vContext, licenseToken, pluginKit, loadLibraryMode == LoadLibraryMode.External);
            EditorUtils.initialize(vContext, isDebug, AlvaZaUtils.getPathProvider());
            RecorderCore.initialize(vContext, key, secret, otherKey, AlvaZaUtils.getDataPath(), true);
            EnhanceVideoEditor.initialize(vContext, vContext.getPackageName(), getVersion(), vContext.getPackageName(), "");
            mvList.clear();
            ttfPaths.clear();
            typefaces.clear();
            CoreHelper.forceSWDecoder = forceSWDecoder;
            initialized = true;
            // Saves the credentials and decoder flag through CoreConfigStore, the same store
            // BaseVirtualView turns to when the core is not initialized.
            CoreConfigStore.saveCoreConfig(vContext, new CoreConfig(licenseToken, key, secret, otherKey, forceSWDecoder));
            VideoConfig.checkEncoderProfile();
            EnhanceVideoEditor.registerFeature(new ContentFileProvider(vContext));
            sessionReleaser = new TextRenderer();
            EnhanceVideoEditor.registerFeature(sessionReleaser);
        } catch (java.lang.UnsatisfiedLinkError e) {
            throw new InitializeException("Library .so load failed.", e);
        } catch (Exception e) {
            throw new InitializeException(e);
        }
    }

    public static void initialize(Context context, String licenseToken, String appKey, String appSecret, boolean isDebug) throws InitializeException {
        // Same setup with no extra key and forceSWDecoder false.
        initialize(context, licenseToken, appKey, appSecret, null, isDebug);
    }

    public static boolean isForceSWDecoder() {
        return forceSWDecoder;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isLoadLibrayExternal() {
        return loadLibraryMode == LoadLibraryMode.External;
    }

    public static boolean isOverlap() {
        return overlap;
    }

    public static boolean isSupportCPUArch() {
        return cpuSupported;
    }

    /**
     * Theme and font caches are cleared whatever the state. The watermark step runs only when
     * initialized and release is true, and the text renderer cache only once initialize has
     * created it.
     */
    public static void recycle(boolean release) {
        releaseResources();
        ttfPaths.clear();
        typefaces.clear();
        if ((isInitialized()) && (release)) {
            AlvaZaUtils.markWatermarkAndSubtitle();
        }
        if (sessionReleaser != null) {
            sessionReleaser.clearCache();
        }
    }

    /**
     * Returns -1 for a null filter, otherwise the id the editor assigns.
     */
    public static int registerCustomFilter(Context context, VisualCustomFilter filter) {
        if (filter != null) {
            return EnhanceVideoEditor.registerFilter(filter.getFilterInternl());
        }
        return -1;
    }

    public static int registerCustomFilter(Context context, String path) {
        return EnhanceVideoEditor.registerFilterFile(context, path);
    }

    /**
     * Returns null for an empty path, and also when no unpacked folder is found or the reused
     * folder is empty. Otherwise it returns the item that was built and, unless its id is already
     * listed, adds it to mvList.
     */
    public static MVInfo registerMV(String path) throws JSONException, IOException {
        if (TextUtils.isEmpty(path)) return null;
        boolean valid = false;
        ThemeItem item = null;
        // The cache folder is named after the decimal hashCode of path, so a path with hashCode
        // -12 uses folder -12 under the temp path.
        String key = Integer.toString(path.hashCode());
        File dir = new File(AlvaZaUtils.getTempPath() + "/" + key);
        String absolutePath = null;
        // The cached folder is reused only when AlvaZaUtils reports the timestamp reached for both
        // the folder and its first entry.
        if (dir.isDirectory()) {
            valid = AlvaZaUtils.isTimestampReached(key, dir.lastModified());
            if (valid) {
                File[] files = dir.listFiles();
                if (files != null) {
                    absolutePath = files[0].getAbsolutePath();
                    valid = AlvaZaUtils.isTimestampReached(key, files[0].lastModified());
                }
            }
        }
        if (valid) {
            if (!TextUtils.isEmpty(absolutePath)) {
                item = new ThemeItem();
                item.setPath(absolutePath);
                MVData mvData = new MVData();
                mvData.setRootDir(item.getPath());
                MVStore.getInstance().saveMV(mvData, item, item.getPath());
            }
        } else {
            // Otherwise the folder is deleted, the package is unzipped again and a new timestamp
            // is recorded for the key.
            FileUtils.deleteAll(dir);
            String unzipped = FileUtils.unzip(path, dir.getAbsolutePath());
            File unzippedDir = new File(unzipped);
            if (unzippedDir.isDirectory()) {
                item = new ThemeItem();
                item.setPath(unzippedDir.getAbsolutePath());
                MVData mvData = new MVData();
                mvData.setRootDir(item.getPath());
                MVStore.getInstance().saveMV(mvData, item, item.getPath());
                AlvaZaUtils.recordTimestamp(key);
            }
        }
        if (item != null) {
            // A second MVData is built with a time offset equal to its root folder's hashCode and
            // saved under that folder.
            MVData mvData = new MVData();
            mvData.setRootDir(item.getPath());
            mvData.setTimeOffset(mvData.getRootDir().hashCode());
            mvData.setName(item.getName());
            MVStore.getInstance().saveMV(mvData, mvData.getRootDir());
            MVData resource = item.getResource();
            if (resource != null) {
                // The previous resource's width and height divided by 1000 become the head and
                // last durations, so 1500 gives 1.5.
                item.setHeadDuration((float) resource.getWidth() / 1000.0F);
                item.setLastDuration((float) resource.getHeight() / 1000.0F);
            }
            item.setResource(mvData);
            if ((mvList != null) && (getCurrentMV(item.getId()) == null)) {
                mvList.add(item);
            }
        }
        return item;
    }

    /**
     * Empty names or paths, and files that are missing or zero-length, are ignored. A later call
     * with the same name replaces the path, while Typefaces already cached by path stay cached.
     */
    public static void registerTTF(String name, String path) throws IOException {
        if ((TextUtils.isEmpty(name)) || (TextUtils.isEmpty(path))) {
            return;
        }
        File localFile = new File(path);
        if ((localFile.exists()) && (localFile.length() > 0L)) {
            ttfPaths.put(name, path);
        }
    }

    public static void setAEImageSizeLimit(int limit) {
        aeImageSizeLimit = limit;
    }

    public static int getAEImageSizeLimit() {
        // Clamps to 720..4096: 500 reads as 720, 5000 as 4096, and the default 1280 is unchanged.
        return Math.max(720, Math.min(4096, aeImageSizeLimit));
    }

    public static void setGlobalFilterFeatherX(float featherX) {
        globalFilterFeatherX = featherX;
    }

    public static void setLoadLibraryMode(LoadLibraryMode mode) {
        // A null mode is ignored and the previous mode is kept.
        if (mode != null) {
            loadLibraryMode = mode;
        }
    }

    public static void setMediaPlaceHolderPath(Context context, String path) {
        // Sets the editor's temp directory and saves it with CoreConfigStore, using the editor's
        // context.
        EnhanceVideoEditor.setTempDirectory(path);
        CoreConfigStore.saveMediaPlaceholderPath(EnhanceVideoEditor.getContext(), path);
    }

    public static void setMediaPlaceHolderPath(String path) {
        setMediaPlaceHolderPath(EnhanceVideoEditor.getContext(), path);
    }


    public static void setOverlap(boolean overlap) {
        CoreHelper.overlap = overlap;
    }

    public static void setPluginKit(File file) {
        pluginKit = file;
    }

    public static void setSWDecoderArea(int area) {
        swDecoderArea = area;
    }

    public static boolean unregisterAllCustomFilters() {
        return EnhanceVideoEditor.clearFilters();
    }

    public static boolean unregisterCustomFilter(int id) {
        return EnhanceVideoEditor.removeFilter(id);
    }

    /**
     * Editor feature 1, registered by initialize. Given a string that EditorUtils maps to a
     * content Uri, it opens that Uri through the content resolver and returns the detached file
     * descriptor as a Long; any other input yields null.
     */
    public static class ContentFileProvider implements EnhanceVideoEditor.FeatureHandler {
        private Context context;

        public ContentFileProvider(Context context) {
            this.context = context;
        }

        @Override
        public int getFeatureId() {
            return 1;
        }

        @Override
        public Object applyFeature(int i, int j, Object source) {
            if ((source instanceof String)) {
                String str = (String) source;
                Uri uri = EditorUtils.getContentUri(str);
                if (uri != null) {
                    // Example: i = 3 passes the read-write test first and opens with rw, i = 1
                    // gives w, and 0 gives r. A FileNotFoundException is swallowed and yields
                    // null.
                    try {
                        // bit 2 asks for read-write, bit 1 for write-only
                        if ((i & 0x2) == 2) {
                            str = "rw";
                        } else if ((i & 0x1) == 1) {
                            str = "w";
                        } else {
                            str = "r";
                        }
                        ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, str);
                        if (descriptor != null) {
                            // detachFd hands ownership of the descriptor to the caller, which must
                            // close it.
                            return Long.valueOf(descriptor.detachFd() & 0xFFFFFFFF);
                        }
                    } catch (FileNotFoundException e) {
                    }
                }
            }
            return null;
        }
    }
}
