/*
 * Copies each regular file under the source folder to the same relative place under the target
 * folder, reporting progress to the listener after each file. start checks the inputs and runs
 * copy inline or on a pool thread. copy first gathers the whole file list with collect, so
 * progress can be scaled to its size. It then creates any missing parent folders, records every
 * folder and file it newly makes, and streams each file with copyFile.
 */
package com.alvaza.base.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies a folder tree into another folder, with progress 0 to 1000 by files copied. The
 * callback may stop the copy by returning true; a stopped copy deletes what it made.
 */
class FolderCopyTask {
    private final File source;
    private final File target;
    private final FileUtils.ICopyListener callback;

    FolderCopyTask(File source, File target, FileUtils.ICopyListener callback) {
        this.source = source;
        this.target = target;
        this.callback = callback;
    }

    /** On a pool thread when async, else on the calling thread. */
    void start(boolean async) {
        // A null path or a missing source does nothing: there is no progress call and no error
        // callback.
        if (source == null || target == null || !source.exists()) {
            return;
        }
        if (async) {
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    copy();
                }
            });
        } else {
            copy();
        }
    }

    private void copy() {
        List<File> files = new ArrayList<>();
        List<File> made = new ArrayList<>();
        collect(source, files);
        if (callback != null) {
            callback.onProgress(0, 1000);
        }
        try {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                // Relativizing the file's URI against the source's URI gives its path inside the
                // source, so src/a/b.txt becomes a/b.txt under target.
                File dest = new File(target, source.toURI().relativize(file.toURI()).getPath());
                File parent = dest.getParentFile();
                if (parent != null && !parent.exists()) {
                    // Missing ancestors are walked upward but each is inserted at the same index,
                    // so they land outermost first; deleting the list backwards then empties each
                    // folder before removing it.
                    int at = made.size();
                    for (File dir = parent; dir != null && !dir.exists(); dir = dir.getParentFile()) {
                        made.add(at, dir);
                    }
                    parent.mkdirs();
                }
                // Only a new destination is recorded; an existing file is overwritten and survives
                // a stop.
                if (!dest.exists()) {
                    made.add(dest);
                }
                copyFile(file, dest);
                // Progress is reported after every file except the last, so the final file cannot
                // be stopped. With 3 files the values are 333 and 666, then 1000 below.
                if (callback != null && i + 1 < files.size()
                        && callback.onProgress((i + 1) * 1000 / files.size(), 1000)) {
                    for (int j = made.size() - 1; j >= 0; j--) {
                        made.get(j).delete();
                    }
                    return;
                }
            }
            // Makes the target exist even when the source holds no files.
            target.mkdirs();
            if (callback != null) {
                callback.onProgress(1000, 1000);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    private static void collect(File file, List<File> out) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    collect(child, out);
                }
            }
        } else {
            out.add(file);
        }
    }

    private static void copyFile(File from, File to) throws IOException {
        try (FileInputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
