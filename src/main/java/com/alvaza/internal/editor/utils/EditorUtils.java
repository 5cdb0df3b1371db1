/*
 * Static helpers for the editor, with one piece of shared state: initialize stores the application
 * context, the debug flag and a path provider, which isDebug, getResPath and getContentUri then
 * read. Until initialize runs, those give false or null. The media helpers chain together:
 * getExifOrientation turns uri text into a path through resolvePath and getPathFromUri, and
 * getPathFromUri queries the content resolver for the data column. The rest are pure conversions
 * (alignment, angles, mime types), a wrapper that runs the speed-curve encoder, and a hex SHA-1 of
 * the signing certificate.
 */
package com.alvaza.internal.editor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alvaza.curve.CurveEncoder;
import com.alvaza.models.SpeedCurvePoint;

import java.io.File;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

/**
 * Editor helpers: SDK set-up (debug flag, resource path), paths and uris of media files, mime types,
 * alignment, angle conversions and the speed-curve output duration.
 */
public final class EditorUtils {

    /**
     * Gives the folder the editor keeps its resources and logs in.
     */
    public interface PathProvider {
        /**
         * Called on every getResPath call; the result is not cached.
         */
        String getPath();
    }

    /**
     * Set only by initialize; getContentUri needs it and returns null while it is unset.
     */
    private static Context appContext;
    private static boolean debug;
    private static PathProvider pathProvider;

    private EditorUtils() {
    }

    /**
     * Can be called again; each call replaces all three values, and a null context clears the
     * stored one.
     */
    public static void initialize(Context context, boolean isDebug, PathProvider provider) {
        // Keeps the application context rather than the caller's context, so a later getContentUri
        // query does not depend on the caller staying alive.
        appContext = context != null ? context.getApplicationContext() : null;
        debug = isDebug;
        pathProvider = provider;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getResPath() {
        // Without a provider the resource path is null, not an empty string.
        return pathProvider != null ? pathProvider.getPath() : null;
    }

    /**
     * Devices with at least four cores preview at 30 fps and export in high quality.
     */
    public static boolean hasFourOrMoreCores() {
        return Runtime.getRuntime().availableProcessors() >= 4;
    }

    public static boolean isHighQualityEnabled() {
        // Quality is decided by core count alone, so a two-core device always gets false.
        return hasFourOrMoreCores();
    }

    /**
     * Typed system services (getSystemService(Class)) exist from API 23.
     */
    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasJellyBeanMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Rounds value down to a multiple of alignment (1081 to 2 gives 1080).
     */
    public static int align(int value, int alignment) {
        // An alignment of 0 or 1, or a negative one, returns value unchanged, which also keeps the
        // division below from dividing by zero.
        if (alignment <= 1) {
            return value;
        }
        // Java division truncates toward zero, so -1081 aligned to 2 gives -1080.
        return value / alignment * alignment;
    }

    public static boolean areEqual(Object a, Object b) {
        // Two nulls count as equal; otherwise a's equals method decides.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Degrees to radians, as the renderer takes brush and texture angles.
     */
    public static float convertAngle(float degrees) {
        // For example, 90 degrees gives about 1.5708.
        return (float) Math.toRadians(degrees);
    }

    /**
     * Panorama rotation: [-180, 180] degrees to the renderer's [-1, 1] and back.
     */
    public static float toViewRotation(float degrees) {
        // For example, 90 degrees gives 0.5 and -180 gives -1; nothing clamps values outside the
        // range.
        return degrees / 180f;
    }

    public static float fromViewRotation(float value) {
        return value * 180f;
    }

    /**
     * Output length in ms of a media of durationMs played along the speed curve.
     */
    public static long getSpeedCurveDuration(List<SpeedCurvePoint> points, long durationMs) {
        // A one-element array is used as an in/out slot: it is seeded with durationMs, and the
        // encoder's result is read back from index 0.
        long[] result = new long[]{durationMs};
        CurveEncoder.encodeSpeedCurve(points, durationMs, result, true);
        return result[0];
    }

    /**
     * True when a method of this name is on the current call stack.
     */
    public static boolean isCalledFrom(String methodName) {
        // The walk includes this method's own frame, so isCalledFrom("isCalledFrom") is always
        // true; only method names are matched, not class names.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (TextUtils.equals(methodName, element.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    public static String getMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // getFileExtensionFromUrl can return an empty string for names it does not accept, so the
        // text after the last dot is used instead, e.g. "My Clip.MP4" gives "MP4".
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (TextUtils.isEmpty(extension)) {
            int dot = path.lastIndexOf('.');
            extension = dot >= 0 ? path.substring(dot + 1) : null;
        }
        String mime = null;
        if (!TextUtils.isEmpty(extension)) {
            // Lower-cased first because MimeTypeMap keys are lower-case, so "MP4" still finds
            // video/mp4.
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        }
        if (mime == null) {
            // Last resort by file name; the result may still be null.
            mime = URLConnection.guessContentTypeFromName(path);
        }
        return mime;
    }

    public static Uri toUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Any string holding "://" is taken as an already formed uri; everything else becomes a
        // file uri.
        if (path.contains("://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * A file path for content or file uris given as text; other strings are returned as they are.
     */
    public static String resolvePath(Context context, String path) {
        // Null input and plain paths are returned untouched.
        if (path == null || !path.contains("://")) {
            return path;
        }
        String resolved = getPathFromUri(context, Uri.parse(path));
        // When no path can be found, the original uri text is returned rather than null.
        return resolved != null ? resolved : path;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A uri with no scheme is a bare path that was parsed as a uri, so its path part is used
        // as is.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && context != null) {
            // try-with-resources closes the cursor on every return path; a provider without the
            // data column throws, and that is caught below.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // The column value itself can be null, which the caller then sees as null.
                    return cursor.getString(0);
                }
            } catch (Exception ignored) {
                // no data column
            }
        }
        return null;
    }

    /**
     * The media store uri of a file path, or the uri itself when a content uri is given.
     */
    public static Uri getContentUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith(ContentResolver.SCHEME_CONTENT + "://")) {
            return Uri.parse(path);
        }
        // Needs initialize to have run with a context.
        if (appContext == null) {
            return null;
        }
        Uri files = MediaStore.Files.getContentUri("external");
        // An exact match on the data column; the first matching row's id is appended to the files
        // uri.
        try (Cursor cursor = appContext.getContentResolver().query(files,
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?",
                new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(files, String.valueOf(cursor.getLong(0)));
            }
        } catch (Exception ignored) {
            // not in the media store
        }
        return null;
    }

    /**
     * Rotation in degrees recorded in the image's EXIF data, 0 when there is none.
     */
    public static int getExifOrientation(Context context, String path) {
        try {
            // resolvePath turns content and file uri text into a path first; a null or unreadable
            // path makes the constructor throw, which yields 0.
            ExifInterface exif = new ExifInterface(resolvePath(context, path));
            // Only the three plain rotations are mapped; the flip and transpose orientations fall
            // to the default and give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * SHA-1 of the app's signing certificate as upper-case hex, null when it cannot be read.
     */
    public static String getAppSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed when there are several.
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits, so the 20-byte SHA-1 gives a 40-character
                // string; a negative byte such as -85 prints as AB.
                sb.append(String.format(Locale.US, "%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure (package lookup, missing algorithm) is reported as null.
            return null;
        }
    }
}
