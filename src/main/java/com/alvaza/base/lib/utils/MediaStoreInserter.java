/*
 * Registers an image or video file with the device media store. insertMediaToGallery gets column
 * values from buildMediaValues and picks the image or video collection. On Android 10 and later,
 * files under the parent of the app's external files directory go to copyFileToScopedStorage,
 * which copies the bytes into a new pending entry and then passes the source to
 * FileUtils.deleteAll. Other files get a row pointing at their absolute path, followed by a media
 * scan broadcast.
 */
package com.alvaza.base.lib.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

class MediaStoreInserter {

    /**
     * fileType 1 adds video/mp4 with width, height and duration, and 0 adds image/jpeg with width
     * and height; any other type gets only the shared columns. The title is reused as artist and
     * description, and DATE_TAKEN is the current millis as a string.
     */
    private static ContentValues buildMediaValues(int fileType, File fielMedia, int width, int height, int duration, String title) {

        ContentValues mValues = new ContentValues();
        mValues.put(MediaStore.MediaColumns.TITLE, title);
        if (fileType == 1) {// video
            mValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            mValues.put(MediaStore.MediaColumns.WIDTH, width);
            mValues.put(MediaStore.MediaColumns.HEIGHT, height);
            mValues.put(MediaStore.Video.Media.DURATION, duration);
        } else if (fileType == 0) {// image
            mValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            mValues.put(MediaStore.Images.Media.WIDTH, width);
            mValues.put(MediaStore.Images.Media.HEIGHT, height);
        }
        mValues.put(MediaStore.MediaColumns.ARTIST, title);
        mValues.put(MediaStore.MediaColumns.DATE_TAKEN, String.valueOf(System.currentTimeMillis()));
        mValues.put("description", title);
        mValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fielMedia.getName());
        return mValues;
    }

    /**
     * 将媒体资源添加到系统数据库
     *
     * @param context     上下文
     * @param fileType    文件的类型
     * @param path        文件的路径
     * @param title       文件的标题
     * @param relativePath  相对路径    Android 10版本的可以传入null即可
     * @param width       宽度，图片时为必填
     * @param height      高度，图片时为必填
     * @param duration    时长，视频时为必填
     * @return
     */
    public static Uri insertMediaToGallery(Context context, int fileType, String path, String title, String relativePath,
                                           int width, int height, int duration) {
        LogUtil.d("Inser2GalleryImp", "insertMediaToGallery: " + path);
        // An empty or null path returns null before any file or resolver work.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File mediaFile = new File(path);
        ContentValues values = buildMediaValues(fileType, mediaFile, width, height, duration, title);
        Uri baseUri = null;
        if (fileType == 1) {// video
            baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (fileType == 0) {// image
            baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        // Any fileType other than 0 or 1 leaves baseUri null, so nothing is inserted.
        if (baseUri == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The parent of getExternalFilesDir(null) is the app's own directory on external
            // storage, and files inside it are copied into shared storage. All other files take
            // the path-based insert below.
            if (mediaFile.getAbsolutePath().startsWith(context.getExternalFilesDir(null).getParent())) {
                return  copyFileToScopedStorage(context, baseUri, mediaFile, values,relativePath);
            }
        }

        // DATA is set only on this path, so the row refers to the file where it already is.
        values.put(MediaStore.MediaColumns.DATA, mediaFile.getAbsolutePath());
        Uri access = context.getContentResolver().insert(baseUri, values);
        if (access != null) {
            // The broadcast carries the content Uri that insert returned, not the file path.
            Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, access);
            context.sendBroadcast(media);
        }
        return access;
    }

    /**
     * Copies the file into the media collection through scoped storage and deletes the source file.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    private static Uri copyFileToScopedStorage(Context context, Uri baseUri, File mediaFile, ContentValues values, String relativePath) {
        if (baseUri == null) return null;
        // A null or empty relativePath defaults to DCIM/ve.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, TextUtils.isEmpty(relativePath) ? Environment.DIRECTORY_DCIM + "/ve" : relativePath);
        // IS_PENDING 1 keeps the new entry hidden while its bytes are written. It is set back to 0
        // only after a full copy.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(baseUri, values);
        if (uri != null) {

            BufferedInputStream bis = null;
            OutputStream out = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(mediaFile));
                out = resolver.openOutputStream(uri);
                if (out != null) {
                    // The file is copied in 4 KB chunks until read returns -1.
                    byte[] buffer = new byte[1024 * 4];
                    int count = -1;
                    while ((count = bis.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    out.flush();
                    // This step is reached only when the whole copy succeeds. If an IOException is
                    // thrown first, the entry stays pending and the source file is kept.
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    resolver.update(uri, values, null, null);
                    FileUtils.deleteAll(mediaFile);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The entry Uri is returned even when the copy failed. Null is returned only when insert
        // itself returned null.
        return uri;
    }
}
