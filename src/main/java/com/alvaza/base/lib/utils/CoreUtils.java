/*
 * Static helpers shared across the SDK. init should run first to store the application context;
 * until then getContext returns null and getMetrics and dpToPixel use the system resources'
 * metrics, while the other helpers take a context or AssetManager as an argument. The asset
 * helpers create missing parent directories and report failure through -1 or false instead of
 * throwing.
 */
package com.alvaza.base.lib.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SDK-wide helpers: the application context, screen metrics, dp conversion, API level checks,
 * network state and copying assets to files.
 */
public final class CoreUtils {

    /**
     * An application context rather than an activity, so holding it in a static field does not
     * keep an activity alive.
     */
    private static Context appContext;

    private CoreUtils() {
    }

    public static void init(Context context) {
        if (context != null) {
            // Falls back to the given context when getApplicationContext returns null; a null
            // argument leaves the stored context as it was.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static DisplayMetrics getMetrics() {
        return appContext != null ? appContext.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPixel(float dp) {
        // Rounded to the nearest pixel: at density 2.75, 10 dp is 27.5 and becomes 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getMetrics()));
    }

    public static int dip2px(Context context, float dp) {
        // A null context uses the shared metrics from getMetrics instead.
        DisplayMetrics metrics = context != null ? context.getResources().getDisplayMetrics() : getMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasJELLY_BEAN_MR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * 0 without a connected network, else the connected type plus one (1 mobile, 2 wifi, ...).
     */
    @SuppressWarnings("deprecation")
    public static int checkNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // The platform type constants start at 0 for mobile, so adding one keeps 0 free to mean
        // not connected.
        return info.getType() + 1;
    }

    /**
     * Size in bytes of an asset, -1 when it cannot be opened.
     */
    public static long getAssetResourceLen(AssetManager assets, String name) {
        // Fast path: the descriptor reports the stored length without reading any data.
        try (AssetFileDescriptor fd = assets.openFd(name)) {
            return fd.getLength();
        } catch (IOException e) {
            // compressed assets have no descriptor: count the stream
        }
        try (InputStream in = assets.open(name)) {
            long len = 0;
            byte[] buffer = new byte[8192];
            int n;
            // Reads until the stream stops returning bytes, so the total covers the whole asset.
            while ((n = in.read(buffer)) > 0) {
                len += n;
            }
            return len;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Copies the asset to path; false (and no file) when it fails. IOException stays in the
     * signature for the callers that catch it.
     */
    public static boolean assetRes2File(AssetManager assets, String name, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = assets.open(name); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks, so a large asset is never held in memory whole.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // The partly written file is deleted so no truncated copy is left behind; if the
            // output never opened, the delete has nothing to remove.
            file.delete();
            return false;
        }
    }
}
