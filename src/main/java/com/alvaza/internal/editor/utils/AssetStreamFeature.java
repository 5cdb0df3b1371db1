/*
 * Serves file contents to the editor as a feature handler: applyFeature treats its argument as a
 * path, openStream chooses between the app's assets and the file system, and the whole stream is
 * read into a byte array. An argument that is not a String, or any read failure, yields null.
 */
package com.alvaza.internal.editor.utils;

import android.content.Context;

import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Feature 3: hands the editor the bytes of an "asset://" file (or of a plain file path), which
 * it cannot open itself.
 */
public class AssetStreamFeature implements EnhanceVideoEditor.FeatureHandler {

    private static final String ASSET = "asset://";

    /**
     * Opens "asset://name" and "asset:///name" from the app's assets, any other path as a file.
     */
    public static InputStream openStream(Context context, String path) throws IOException {
        if (path.startsWith(ASSET)) {
            String name = path.replaceFirst("asset:///", "").replaceFirst(ASSET, "");
            return context.getAssets().open(name);
        }
        // Any other path is opened from the file system, and a missing file throws
        // FileNotFoundException.
        return new FileInputStream(path);
    }

    @Override
    public Object applyFeature(int key, int codeSpeed, Object object) {
        if (!(object instanceof String)) {
            return null;
        }
        // Reads through the context EnhanceVideoEditor returns; try-with-resources closes the
        // stream on success and on failure.
        try (InputStream input = openStream(EnhanceVideoEditor.getContext(), (String) object)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // The whole file is held in memory at once.
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int getFeatureId() {
        return 3;
    }
}
