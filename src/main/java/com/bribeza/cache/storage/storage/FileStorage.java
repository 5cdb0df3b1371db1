/*
 * Stores text values as UTF-8 files, one per key, in a folder under the app's private files
 * directory. init must run first; until then file() yields null, so writes fail, reads return null
 * and contains reports false. Reads, writes and deletes all hold the class lock, so they never
 * overlap each other.
 */
package com.bribeza.cache.storage.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps each "file" key's text in its own file under the app's files folder.
 */
public class FileStorage {

    private static final String DIR_NAME = "yolo_cache";

    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The key becomes the file name directly, with no escaping.
     */
    private static File file(String key) {
        return dir == null ? null : new File(dir, key);
    }

    public static synchronized boolean write(String key, String text) {
        File file = file(key);
        if (file == null) {
            return false;
        }
        // Opening the stream truncates any existing file, so a write replaces the previous text
        // entirely.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized String read(String key) {
        File file = file(key);
        if (file == null || !file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, and the loop keeps reading because one
            // read call may return fewer bytes; if the stream ends early, only the bytes actually
            // read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean contains(String key) {
        File file = file(key);
        return file != null && file.exists();
    }

    public static synchronized boolean delete(String key) {
        File file = file(key);
        return file != null && file.exists() && file.delete();
    }
}
