/*
 * Writes captured shots to disk, either as raw camera JPEG bytes copied unchanged or as a Bitmap
 * compressed to PNG or JPEG by the path's extension. Both methods create missing parent
 * directories first. save reports failure by logging and returning null, while saveBitmap lets the
 * IOException reach its caller.
 */
package com.alvaza.recorder.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.recorder.modal.ShotPictureParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a shot to its file: PNG for a ".png" path, else JPEG at the shot's quality.
 */
public class ShotSaver {
    private final Context context;
    private final ShotPictureParam shot;

    public ShotSaver(Context context, ShotPictureParam shot) {
        this.context = context;
        this.shot = shot;
    }

    /**
     * Writes a camera JPEG to the shot's path, or to the app's cache when it has none; returns
     * the path written, or null on failure.
     */
    public String save(byte[] jpeg) {
        // With a null shot or a null shot path, the bytes go to the cache dir under a time-based
        // name such as shot_<millis>.jpg, and that generated path is what a successful save
        // returns.
        String path = shot != null && shot.path != null ? shot.path
                : new File(context.getCacheDir(), "shot_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
            return path;
        } catch (IOException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public static void saveBitmap(ShotPictureParam shot, Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is clamped to 0..100, so 120 becomes 100 and -5 becomes 0. shot must be
            // non-null because its quality is read here.
            bitmap.compress(format, Math.max(0, Math.min(100, shot.quality)), out);
        }
    }
}
