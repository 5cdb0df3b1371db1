/*
 * Builds MediaStore ContentValues for a saved file. Below Android Q it also inserts a row into the
 * video, audio or images collection and broadcasts a media-scan intent for the returned Uri. Both
 * builders fill the same columns: title, MIME type, date taken, width, height, display name and,
 * for a positive duration, duration. One builder takes a MIME string and the other a TYPE_
 * constant. Video entries also get artist and description set to the title.
 */
package com.bribeza.video.veimpl.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

/**
 * 保存到图库
 */
public class MediaStoreHelper {

    /**
     * Selects the MIME type in buildValuesForType and the collection in insertMedia.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_GIF = 2;
    public static final int TYPE_AUDIO = 3;

    /**
     * mime must be non-null, since startsWith is called on it. DATE_TAKEN is stored as the string
     * form of the current milliseconds.
     */
    public static ContentValues buildValuesForMime(int width,
                                                   int height, String mime, String title, String displayName, int duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        if (mime.startsWith("video")) {
            values.put(MediaStore.Video.VideoColumns.ARTIST, title);
            values.put(MediaStore.Video.VideoColumns.DESCRIPTION, title);
        }
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.DATE_TAKEN,
                String.valueOf(System.currentTimeMillis()));
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);

        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        // A duration of zero or below leaves the column out, as for images.
        if (duration > 0) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }
        return values;
    }

    /**
     * TYPE_IMAGE and any unrecognized int map to image/jpeg.
     */
    public static ContentValues buildValuesForType(int width,
                                                   int height, int type, String title, String displayName, int duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        String mime;
        if (type == TYPE_VIDEO) {
            mime = "video/mp4";
            values.put(MediaStore.Video.VideoColumns.ARTIST, title);
            values.put(MediaStore.Video.VideoColumns.DESCRIPTION, title);
        } else if (type == TYPE_GIF) {
            mime = "image/gif";
        } else if (type == TYPE_AUDIO) {
            mime = "audio/mpeg";
        } else {
            mime = "image/jpeg";
        }
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.DATE_TAKEN,
                String.valueOf(System.currentTimeMillis()));
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);

        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        if (duration > 0) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }
        return values;
    }


    // 插入到相册中
    public static void insertMedia(Context context, String fileName, int width, int height, int type, String title, int duration) {
        // On API 29 and above it returns at once, inserting nothing and broadcasting nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        File f = new File(fileName);
        // The display name is the last path segment, so "/sdcard/DCIM/a.mp4" gives "a.mp4".
        ContentValues values = buildValuesForType(width, height, type, title, f.getName(), duration);
        // DATA holds the full file path.
        values.put(MediaStore.MediaColumns.DATA, fileName);
        Uri uri = null;
        if (type == TYPE_VIDEO) {
            uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    values);
        } else if (type == TYPE_AUDIO) {
            uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        } else if (type == TYPE_IMAGE | type == TYPE_GIF) {
            uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // A broadcast goes out only when the insert returned a Uri.
        if (uri != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }
}
