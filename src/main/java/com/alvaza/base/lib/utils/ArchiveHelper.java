/*
 * Packs folders into zip archives and unpacks zip archives, given as a file path or an app asset,
 * into a target folder. compress hands each requested file or folder to add, which recurses into
 * subfolders, names entries relative to the source folder and streams bytes through copy. Every
 * extract overload opens an InputStream and ends in the private extract, which checks each entry
 * against the target, writes it out and tracks whether the archive has a single top folder to
 * return.
 */
package com.alvaza.base.lib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives of the SDK's resource packages: packs files and unpacks archives into folders.
 */
class ArchiveHelper {

    private static final String ASSET = "asset://";

    /**
     * Packs the named files and folders of folder into zipFile; with no names, the folder's whole
     * content.
     */
    static void compress(String zipFile, String folder, String... names) throws IOException {
        File root = new File(folder);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // Null or empty names packs each child of the folder under its own name; listFiles
            // gives null when folder is not a directory or cannot be listed, which leaves an empty
            // archive.
            if (names == null || names.length == 0) {
                File[] children = root.listFiles();
                if (children != null) {
                    for (File child : children) {
                        add(out, child, child.getName());
                    }
                }
            } else {
                for (String name : names) {
                    // A name may hold a subpath such as "img/a.png", which then becomes the entry
                    // name as given.
                    add(out, new File(root, name), name);
                }
            }
        }
    }

    private static void add(ZipOutputStream out, File file, String entryName) throws IOException {
        // A folder gets its own entry ending in "/" with no data, so empty folders survive
        // unpacking; its children follow as "name/child".
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, entryName + "/" + child.getName());
                }
            }
        } else if (file.exists()) {
            out.putNextEntry(new ZipEntry(entryName));
            try (FileInputStream in = new FileInputStream(file)) {
                copy(in, out);
            }
            out.closeEntry();
        }
    }

    static String extract(File zipFile, File folder) throws IOException {
        try (InputStream in = new FileInputStream(zipFile)) {
            return extract(in, folder);
        }
    }

    static String extract(String zipFile, String folder) throws IOException {
        return extract(new File(zipFile), new File(folder));
    }

    /** The archive may also be an app asset ("asset://name"). */
    static String extract(Context context, String zipFile, String folder) throws IOException {
        if (zipFile.startsWith(ASSET) && context != null) {
            String name = zipFile.replaceFirst("asset:///", "").replaceFirst(ASSET, "");
            try (InputStream in = context.getAssets().open(name)) {
                return extract(in, new File(folder));
            }
        }
        return extract(zipFile, folder);
    }

    /** type and id name the package for the caller; it unpacks like the others. */
    static String extract(Context context, String zipFile, String folder, int type, int id) throws IOException {
        return extract(context, zipFile, folder);
    }

    static String extract(String zipFile, String folder, int type, int id) throws IOException {
        return extract(zipFile, folder);
    }

    /**
     * Unpacks into folder and returns where the content stands: the archive's single top folder
     * when it has one, else folder. Entries that would land outside folder are refused.
     */
    private static String extract(InputStream input, File folder) throws IOException {
        folder.mkdirs();
        // The separator is appended so a sibling folder sharing the prefix, such as "out2" next to
        // "out", does not pass the check below.
        String canonicalRoot = folder.getCanonicalPath() + File.separator;
        String top = null;
        boolean singleTop = true;
        try (ZipInputStream in = new ZipInputStream(input)) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(folder, entry.getName());
                // Canonical paths resolve "..", so an entry like "../x.txt" fails here; entries
                // written before the throw stay on disk.
                if (!out.getCanonicalPath().startsWith(canonicalRoot)) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                String name = entry.getName();
                int slash = name.indexOf('/');
                String first = slash >= 0 ? name.substring(0, slash) : null;
                // An entry with no slash, or whose first segment differs from the earlier top,
                // ends the single-top case for good: "pkg/" then "pkg/a.json" keep top "pkg",
                // while a root-level "a.json" clears it.
                if (first == null || (top != null && !top.equals(first))) {
                    singleTop = false;
                } else {
                    top = first;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    File parent = out.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    try (FileOutputStream fos = new FileOutputStream(out)) {
                        // Reading from the ZipInputStream stops at the end of the current entry,
                        // so only this entry's bytes are copied; an existing file is overwritten.
                        copy(in, fos);
                    }
                }
            }
        }
        // An empty archive leaves top null, so folder itself is returned.
        if (singleTop && top != null) {
            return new File(folder, top).getAbsolutePath();
        }
        return folder.getAbsolutePath();
    }

    /** The folder, made if missing; with delete, emptied first. */
    static File resolveFile(File folder, boolean delete) {
        if (delete && folder.exists()) {
            FileUtils.deleteAll(folder);
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // Neither stream is closed here, since the ZipOutputStream in add must stay open for later
        // entries.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
