/*
 * Registers an image or video file with the device media store and reports where it ended up.
 * insertToGallery sends names ending in mp4 or mov to the video path and everything else to the
 * image path. Each path measures the media (bitmap size, or video width, height and duration
 * through MediaMetadataRetriever) and passes the numbers to
 * MediaStoreInserter.insertMediaToGallery, which returns a Uri. The *2Gallery wrappers then query
 * that Uri for its DATA column and return that path, or the caller's filePath when no path comes
 * back. All methods are static and share no state.
 */
package com.alvaza.base.lib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;

public class InsertToGalleryUtils {

    /**
     * True only for non-empty strings beginning with content or file; a plain path such as
     * /data/a.mp4 returns false, so callers treat it as a file path instead.
     */
    private static boolean isContentOrFileUri(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("content") || path.startsWith("file"));
    }

    private static String getPathFromUri(Context context, Uri uri) {
        if (uri != null) {
            String path = null;
            // The Uri is queried only on Android Q and later; on older versions, and for a null
            // Uri, the result is null, which makes the *2Gallery wrappers return the original
            // filePath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                LogUtil.i("InsertToGalleryUtils", "queryPath: " + uri);
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = resolver.query(uri,
                        null, null, null, null);
                if (cursor != null) {
                    // Every row is read and path keeps the last row's DATA value; an empty cursor
                    // leaves path null.
                    while (cursor.moveToNext()) {
                        int column_index = cursor.getColumnIndex(MediaStore
                                .Images.Media.DATA);
                        path = cursor.getString(column_index);
                        LogUtil.i("InsertToGalleryUtils", "queryPath: > " + path);
                    }
                    cursor.close();
                }
                return path;
            }
        }
        return null;
    }

    /**
     * Opens a read-only descriptor only for content or file strings; any other path, or a failure
     * to open, yields null, and insertVideoToGallery then falls back to setDataSource(String).
     */
    public static FileDescriptor getFileDescriptor(Context context, String path) {
        FileDescriptor fileDescriptor = null;
        try {
            if (isContentOrFileUri(path)) {
                ContentResolver resolver = context.getContentResolver();
                Uri uri = Uri.parse(path);
                ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(uri, "r");
                fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileDescriptor;
    }

    /**
     * Picks image or video by extension through insertToGallery, then resolves the Uri to a path;
     * on a pre-Q device the Uri is ignored and filePath comes back unchanged.
     */
    public static String insert2Gallery(Context context, String filePath, String title, String description) {
        Uri uri = insertToGallery(context, filePath, title, description);
        String path = getPathFromUri(context, uri);

        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return filePath;
    }

    /**
     * Same resolve-or-fall-back pattern as insert2Gallery, but it always takes the image path
     * whatever the extension.
     */
    public static String insertImage2Gallery(Context context, String filePath, String title, String description) {
        Uri uri = insertImageToGallery(context, filePath, title, description);
        String path = getPathFromUri(context, uri);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return filePath;
    }


    /**
     * 将图片文件插入到图片库
     *
     * @param context     应用上下文
     * @param filePath    图片文件的绝对路径
     * @param title       图片标题
     * @param description 图片描述信息
     * @return 插入图片在图片库的URI
     */
    public static Uri insertImageToGallery(Context context, String filePath, String title, String description) {
        // Empty paths return null before any decoding or media store work.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Uri uri = null;
        try {
            // The whole image is decoded only to read its size; if decoding yields null, the
            // getWidth call throws, the catch logs it, and null is returned with nothing inserted.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            // Duration is passed as 0 for a still image.
            uri = MediaStoreInserter.insertMediaToGallery(context,
                    0, // image
                    filePath,
                    title,
                    description,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    0);

            // Recycled only after insertion, because the width and height are read from it.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 将图片或视频文件插入到图库（mp4、mov按视频处理）
     *
     * @param context     应用上下文
     * @param filePath    文件的绝对路径
     * @param title       标题
     * @param description 描述信息
     * @return 插入文件在图库的URI
     */
    public static Uri insertToGallery(Context context, String filePath, String title, String description) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // Matching uses the lowercased end of the string, so A.MP4 and clip.MOV take the video
        // path, while any other ending, including none, is treated as an image.
        String fileLowerCase = filePath.toLowerCase();
        if (fileLowerCase.endsWith("mp4") || fileLowerCase.endsWith("mov")){
            return insertVideoToGallery(context, filePath, title, description);
        } else {
            return insertImageToGallery(context, filePath, title, description);
        }
    }

    /**
     * Like insert2Gallery, but it always takes the video path.
     */
    public static String insertVideo2Gallery(Context context, String filePath, String title, String description) {
        Uri uri = insertVideoToGallery(context, filePath, title, description);
        String path = getPathFromUri(context, uri);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return filePath;
    }

    public static Uri insertVideoToGallery(Context context, String filePath, String title, String description) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        // These zero defaults reach the insert whenever metadata cannot be read, so a failed probe
        // still inserts the file, with zero size and duration.
        MediaMetadataRetriever retr = null;
        int videoWidth = 0;
        int videoHeight = 0;
        int videoDuration = 0;
        try {
            retr = new MediaMetadataRetriever();
            // content and file strings are read through a ContentResolver descriptor; anything
            // else is passed to setDataSource as a plain path.
            FileDescriptor fileDescriptor = getFileDescriptor(context, filePath);
            if (fileDescriptor != null) {
                retr.setDataSource(fileDescriptor);
            } else {
                retr.setDataSource(filePath);
            }
            // The three values are parsed in order; if a key returns null, parseInt throws and the
            // remaining fields stay 0. For example, the width can be read while height and
            // duration stay 0.
            videoWidth = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoDuration = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs in finally, so the retriever is freed whether or not extraction
            // succeeded.
            if (retr != null) {
                // release() declares IOException on SDK 29 and later.
                try {
                    retr.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This insert runs even when the probe above failed.
        return MediaStoreInserter.insertMediaToGallery(context,
                1, // video
                filePath,
                title,
                description,
                videoWidth,
                videoHeight,
                videoDuration);
    }
}
