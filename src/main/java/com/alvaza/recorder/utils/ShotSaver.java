package com.alvaza.recorder.utils;

import android.graphics.Bitmap;

import com.alvaza.recorder.modal.ShotPictureParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a shot to its file: PNG for a ".png" path, else JPEG at the shot's quality.
 */
public class ShotSaver {

    public static void saveBitmap(ShotPictureParam shot, Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, Math.max(0, Math.min(100, shot.quality)), out);
        }
    }
}
