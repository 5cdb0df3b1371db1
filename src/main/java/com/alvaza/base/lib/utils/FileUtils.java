/*
 * Static helpers for copying, moving, deleting, reading and writing files, plus checks on
 * existence, suffix, MIME type, free space and GIF duration. File copies stream through a
 * 4096-byte buffer and report progress to a listener on a 0..1000 scale, or 0..100 for the
 * deprecated IExport. An ICopyListener can return true from onProgress to stop a copy, and the
 * partial target is then deleted. isExist and readTxtFile accept asset: paths, and isExist and
 * readGifDuration accept content URIs besides plain paths. Archive work and folder copies are
 * handed to ArchiveHelper and FolderCopyTask.
 */
package com.alvaza.base.lib.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Movie;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alvaza.base.gallery.Util;
import com.alvaza.utils.UriUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class FileUtils {

    /**
     * 异步复制文件
     *
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     * @param callback   复制进度回调,进度范围 0 到 1000
     */
    public static void AsyncCopyFile(final File sourceFile, final File targetFile, final ICopyListener callback) {
        // A null or missing source returns at once and the listener is never called; a missing
        // target is created by FileOutputStream.
        if (sourceFile == null || targetFile == null) {
            return;
        }
        if (!sourceFile.exists()) {
            return;
        }

        // The task's fields are shared between its callbacks: onprogressUpdate sets cancelled when
        // the listener returns true, onBackground checks it after each publish, and onEnd uses
        // failed and cancelled to choose between onError, cleanup or the final 1000.
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private boolean hasExport;
            private int progress;
            private boolean cancelled;
            private boolean failed;

            {
                hasExport = callback != null;
                progress = 0;
                cancelled = false;
                failed = false;
            }

            @Override
            public void onStart() {
                if (hasExport) {
                    callback.onProgress(0, 1000);
                }
            }

            @Override
            public void onBackground() {
                try {
                    FileInputStream fin = new FileInputStream(sourceFile);
                    FileOutputStream fos = new FileOutputStream(targetFile);
                    byte[] buffer = new byte[4096];
                    int eof;
                    int lastProgress = 0;
                    // available() supplies the size used as the denominator, and progress is the
                    // copied share scaled to 0..1000, e.g. 4096 of 10000 bytes gives
                    // (4096/10000)*1000 = 409.
                    long len = fin.available();
                    long callbackSize = 0;
                    while ((eof = fin.read(buffer)) != -1) {
                        fos.write(buffer, 0, eof);
                        if (hasExport) {
                            callbackSize += eof;
                            progress = (int) (((callbackSize + 0.0f) / len) * 1000f);
                            // A publish needs progress above lastProgress plus a random margin
                            // from 0 up to 3, which thins out updates. From 409, a value of 410
                            // passes only when the random part is below 1, while 412 always
                            // passes. Values of 1000 are held back so the final 1000 comes only
                            // from onEnd.
                            if (progress > lastProgress + (Math.random() * 3) && progress < 1000) {
                                lastProgress = progress;
                                publishProgress(lastProgress);
                                // Cancellation is only seen after a publish, so bytes written
                                // since then stay on disk until onEnd deletes the target.
                                if (cancelled) {
                                    // exit
                                    break;
                                }
                            }
                        }
                    }
                    fin.close();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // failed makes onEnd call onError instead of sending the final progress, and
                    // the partial target is left in place.
                    failed = true;
                }
            }

            @Override
            public void onprogressUpdate(int progress) {
                if (hasExport && callback.onProgress(progress, 1000)) {
                    cancelled = true;
                }
            }

            @Override
            public void onEnd() {
                if (failed) {
                    if (hasExport) {
                        callback.onError();
                    }
                } else if (cancelled) {
                    deleteAll(targetFile);
                } else {
                    if (hasExport) {
                        callback.onProgress(1000, 1000);
                    }
                }
            }
        });
    }

    /**
     * 异步复制文件夹
     *
     * @param sourceFile 源文件,文件夹
     * @param targetFile 目标,文件夹
     * @param callback   复制进度回调
     */
    public static void AsyncCopyFolder(final File sourceFile, final File targetFile, final ICopyListener callback) {
        // Differs from syncCopyFolder only in passing true to start.
        new FolderCopyTask(sourceFile, targetFile, callback).start(true);
    }

    /**
     * 复制文件
     *
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     * @param callback   复制进度回调
     */
    @Deprecated
    public static void copyFile(final File sourceFile, final File targetFile, final IExport callback) {
        // Streams the same way as syncCopyFile, but on a 0..100 scale with no way to cancel, e.g.
        // 4096 of 10000 bytes reports 40. Values below 100 are reported only when they rise, and
        // 100 is sent once after the loop.
        final boolean hasExport = callback != null;
        try {
            FileInputStream fin = new FileInputStream(sourceFile);
            FileOutputStream fos = new FileOutputStream(targetFile);
            byte[] buffer = new byte[4096];
            int eof;
            if (hasExport) {
                callback.onProgress(0);
            }
            int lastProgress = 0;
            int progress;
            long len = fin.available();
            long callbackSize = 0;
            while ((eof = fin.read(buffer)) != -1) {
                fos.write(buffer, 0, eof);
                if (hasExport) {
                    callbackSize += eof;
                    progress = (int) (((callbackSize + 0.0f) / len) * 100f);
                    if (progress > lastProgress && progress < 100) {
                        lastProgress = progress;
                        callback.onProgress(progress);
                    }
                }
            }
            if (hasExport) {
                callback.onProgress(100);
            }
            fin.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (hasExport) {
                callback.onError();
            }
        }
    }

    // 压缩
    public static void zip(final String zipFileString, final String outPathString, final String... outlist) throws IOException {
        ArchiveHelper.compress(zipFileString, outPathString, outlist);
    }

    /**
     * 解压缩一个文件
     *
     * @param zipFile    压缩文件
     * @param pathString 解压缩的目标路径
     * @return 解压后的目标路径
     * @throws IOException exception by {@link IOException}
     */
    public static String unzip(final File zipFile, final File pathString) throws IOException {
        // Each unzip overload passes its arguments unchanged to the matching
        // ArchiveHelper.extract.
        return ArchiveHelper.extract(zipFile, pathString);
    }

    /**
     * 解压缩一个文件
     *
     * @param zipFileString 压缩文件的路径
     * @param pathString    解压缩的目标路径
     * @return 解压后的目标路径
     * @throws IOException exception by {@link IOException}
     */
    public static String unzip(final String zipFileString, final String pathString) throws IOException {
        return ArchiveHelper.extract(zipFileString, pathString);
    }

    /**
     * 解压缩一个文件
     *
     * @param context       上下文
     * @param zipFileString 压缩文件的路径
     * @param pathString    解压缩的目标路径
     * @return 解压后的目标路径
     * @throws IOException exception by {@link IOException}
     */
    public static String unzip(final Context context, final String zipFileString,
                               final String pathString) throws IOException {
        return ArchiveHelper.extract(context, zipFileString, pathString);
    }

    /**
     * 解压缩一个文件
     *
     * @param context       上下文
     * @param zipFileString 压缩文件的路径
     * @param pathString    解压缩的目标路径
     * @return 解压后的目标路径
     * @throws IOException exception by {@link IOException}
     */
    public static String unzip(final Context context, final String zipFileString,
                               final String pathString, final int type, final int id) throws IOException {
        return ArchiveHelper.extract(context, zipFileString, pathString, type, id);
    }

    /**
     * 解压缩一个文件
     *
     * @param zipFileString 压缩文件的路径
     * @param pathString    解压缩的目标路径
     * @return 解压后的目标路径
     * @throws IOException exception by {@link IOException}
     */

    public static String unzip(final String zipFileString, final String pathString, final int type, final int id) throws IOException {
        return ArchiveHelper.extract(zipFileString, pathString, type, id);
    }


    /**
     * 构建路径
     */
    public static File buildFile(File sdcardPathFolder, boolean deleteOpt) {
        return ArchiveHelper.resolveFile(sdcardPathFolder, deleteOpt);
    }

    /**
     * 构建路径
     */
    public static File buildFile(String sdcardPathFolder, boolean deleteOpt) {
        return ArchiveHelper.resolveFile(new File(sdcardPathFolder), deleteOpt);
    }

    /**
     * 删除目录或文件夹
     *
     * @param file 要删除的目录
     */
    public static void deleteAll(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            String[] names;
            // A plain file or an empty directory is deleted at once. list() is null for a
            // non-directory, and the isFile test runs first so a plain file never reaches the
            // length check.
            if (file.isFile() || ((names = file.list()) != null && names.length == 0)) {
                file.delete();
            } else {
                //递规的方式删除文件夹
                File files[] = file.listFiles();
                // Children are deleted depth first so the directory is empty when its own delete
                // runs, because File.delete removes only files and empty directories.
                if (files != null && files.length > 0) {
                    for (File file1 : files) {
                        // 先删除其中的文件夹
                        deleteAll(file1);
                    }
                }
                // 删除自身
                file.delete();
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a delete that stops part-way leaves the
            // remaining entries in place.
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    public static void deleteAll(final String filePath) {
        // Null or empty paths are ignored.
        if (!TextUtils.isEmpty(filePath)) {
            deleteAll(new File(filePath));
        }
    }

    public static boolean isExist(String path) {
        return isExist(null, path);
    }

    public static boolean isExist(File file) {
        // A zero-length file counts as absent, so an existing but empty file gives false.
        return file != null && file.exists() && file.length() > 0;
    }

    /**
     * 判断文件是否存在<br/>
     * 1. path == null || "" return false<br/>
     * 2. path 为 uri -> has File Descriptor ? return true : false<br/>
     * 3. path 为 asset -> has open ? return true : false<br/>
     * 4. path 为本地文件 -> has File ? return true : false<br/>
     */
    public static boolean isExist(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Without a Context the app-wide one from CoreUtils is used. If that is also null, asset
        // and URI paths skip their branches and are tested as local files.
        if (null == context) {
            context = CoreUtils.getContext();
        }
        if (path.startsWith("asset:/") && null != context) {
            path = path.replaceFirst("asset:///", "");
            path = path.replaceFirst("asset://", "");
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets()
                        .open(path);
                return inputStream != null;
            } catch (Exception e) {
                return false;
            } finally {
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (UriUtils.isUri(path) && null != context) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                if (path.contains("|")) {
                    path = path.substring(0, path.indexOf("|"));
                }
                parcelFileDescriptor = context.getContentResolver()
                        .openFileDescriptor(Uri.parse(path), "r");
                return (parcelFileDescriptor != null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                Util.closeSilently(parcelFileDescriptor);
            }
            return false;
        }
        return isExist(new File(path));
    }

    /**
     * 移动文件
     *
     * @param olePath 原文件路径
     * @param newPath 移动到新的目录
     * @return 移动后的文件路径
     */
    public static String moveFile(String olePath, String newPath) {
        File old = new File(olePath);
        // Only an existing regular file with a non-empty target path is moved; any other input
        // returns null.
        if (!old.exists() || !old.isFile() || TextUtils.isEmpty(newPath)) {
            return null;
        }
        File newFolder = new File(newPath);
        if (!newFolder.exists()) {
            newFolder.mkdirs();
        }
        // The file keeps its name inside the target folder, e.g. /a/b.txt moved to /c gives
        // /c/b.txt, which is the path returned.
        File newFile = new File(newFolder, old.getName());
        old.renameTo(newFile);
        return newFile.getAbsolutePath();
    }

    /**
     * 移动目录下的文件
     *
     * @param oldPath 源文件目录
     * @param newPath 目标文件的目录
     */
    public static boolean moveFiles(String oldPath, String newPath) {
        try {

            // Returns true only when oldPath is an existing directory and the loop finishes
            // without an exception; every other case returns false.
            File newFolder = new File(oldPath);
            if (newFolder.exists() && newFolder.isDirectory()) {
                File deFolder = new File(newPath);
                if (deFolder.exists()) {
                    deFolder.delete();
                }
                deFolder.mkdirs();
                String[] file = newFolder.list();
                File temp;
                // Each regular file is copied into newPath in 8192-byte chunks, then its source is
                // deleted. Subdirectories recurse under the same rule and are deleted afterwards,
                // so the source tree empties bottom-up before the source folder itself is removed.
                for (int i = 0; i < file.length; i++) {
                    if (oldPath.endsWith(File.separator)) {
                        temp = new File(oldPath + file[i]);
                    } else {
                        temp = new File(oldPath + File.separator + file[i]);
                    }

                    if (temp.isFile()) {
                        FileInputStream input = new FileInputStream(temp);
                        FileOutputStream output = new FileOutputStream(newPath + "/"
                                + (temp.getName()).toString());
                        byte[] b = new byte[8192];
                        int len;
                        while ((len = input.read(b)) != -1) {
                            output.write(b, 0, len);
                        }
                        output.flush();
                        output.close();
                        input.close();
                        temp.delete();
                    }
                    if (temp.isDirectory()) {// 如果是子文件夹
                        moveFiles(oldPath + "/" + file[i], newPath + "/" + file[i]);
                        temp.delete();
                    }
                }
                if (newFolder.exists()) {
                    newFolder.delete();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getSuffix(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        String fileName = file.getName();
        // The file must exist and not be a directory. A name ending in a dot has no suffix;
        // otherwise the text after the last dot is lowercased, e.g. Photo.JPG gives jpg and
        // a.tar.gz gives gz.
        if (fileName.equals("") || fileName.endsWith(".")) {
            return null;
        }
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            return fileName.substring(index + 1).toLowerCase(Locale.US);
        } else {
            return null;
        }
    }

    // 获得文件夹大小
    public static long getFolderSize(File file) {

        long size = 0;
        if (null == file) {
            return 0;
        }
        // listFiles() is null for a plain file or an unreadable folder, so both report 0 rather
        // than their own length.
        File[] fileList = file.listFiles();

        if (null == fileList)
            return 0;

        try {

            // Sizes are summed recursively; an exception part-way returns the total gathered so
            // far.
            for (File file2 : fileList) {
                // 如果下面还有文件
                if (file2.isDirectory()) {
                    size = size + getFolderSize(file2);
                } else {
                    size = size + file2.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Deprecated
    public interface IExport {
        void onProgress(int progress);

        void onError();
    }

    /**
     * Progress listener for the copy methods here, which pass total as 1000. Returning true from
     * onProgress asks the copy to stop and delete the partial target.
     */
    public interface ICopyListener {
        /**
         * 回调进度通什
         *
         * @param cur
         * @param total
         * @return true 终止操作
         */
        boolean onProgress(int cur, int total);

        void onError();
    }


    /**
     * 同步复制文件
     *
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     * @param callback   复制进度回调
     */
    public static void syncCopyFile(File sourceFile, File targetFile, ICopyListener callback) {
        if (sourceFile == null || targetFile == null) {
            return;
        }
        if (!sourceFile.exists()) {
            return;
        }
        // Runs on the caller's thread, and the listener's return value is read directly, so a
        // cancel takes effect after the chunk just written.
        boolean hasExport = callback != null;
        try {
            FileInputStream fin = new FileInputStream(sourceFile);
            FileOutputStream fos = new FileOutputStream(targetFile);
            byte[] buffer = new byte[4096];
            int eof;
            if (hasExport) {
                callback.onProgress(0, 1000);
            }
            int lastProgress = 0;
            int progress;
            long len = fin.available();
            long callbackSize = 0;
            boolean cancelled = false;
            while ((eof = fin.read(buffer)) != -1) {
                fos.write(buffer, 0, eof);
                if (hasExport) {
                    callbackSize += eof;
                    // Every rise in the 0..1000 value is reported, e.g. 8192 of 10000 bytes gives
                    // 819. 1000 itself is sent only after a full copy.
                    progress = (int) (((callbackSize + 0.0f) / len) * 1000f);
                    if (progress > lastProgress && progress < 1000) {
                        lastProgress = progress;
                        if (callback.onProgress(progress, 1000)) {
                            cancelled = true;
                            // cancelled
                            break;
                        }
                    }
                }
            }
            if (cancelled) {
                // A cancelled copy deletes the target and sends no final 1000.
                deleteAll(targetFile);
            } else {
                if (hasExport) {
                    callback.onProgress(1000, 1000);
                }
            }
            fin.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (hasExport) {
                callback.onError();
            }
        }
    }

    /**
     * 同步复制文件夹,会阻塞调用的线程
     *
     * @param sourceFile 源文件,文件夹
     * @param targetFile 目标,文件夹
     * @param callback   复制进度回调
     */
    public static void syncCopyFolder(File sourceFile, File targetFile, ICopyListener callback) {
        new FolderCopyTask(sourceFile, targetFile, callback).start(false);
    }


    /**
     * 将文本写入到文件中
     *
     * @param text     文件内容
     * @param filePath 文件路径
     * @return 写入是否成功
     */
    public static boolean writeText2File(final String text, final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        final File f = new File(filePath);
        return writeText2File(text, f);
    }

    /**
     * 将文本写入到文件中
     *
     * @param text 文件内容
     * @param f    文件
     * @return 写入是否成功
     */
    public static boolean writeText2File(final String text, final File f) {
        try {
            // FileOutputStream replaces any existing content. The text is written as UTF-8 bytes,
            // and any IO failure, including a missing parent folder, gives false.
            FileOutputStream fout = new FileOutputStream(f);

            String str2 = text;
            byte[] bt = str2.getBytes("UTF-8");
            fout.write(bt);
            fout.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将文件读入成String
     *
     * @param context   上下文
     * @param sourceUrl 文件路径或asset地址
     * @return 文本
     */
    public static String readTxtFile(final Context context, final String sourceUrl) {
        if (TextUtils.isEmpty(sourceUrl)) {
            return null;
        }

        // asset: URLs are read from the app's assets after both prefix forms are stripped.
        // Everything else, content URIs included, is treated as a local path.
        if (sourceUrl.startsWith("asset:/") && null != context) {
            try {
                String strUri = sourceUrl;
                strUri = strUri.replaceFirst("asset:///", "");
                strUri = strUri.replaceFirst("asset://", "");
                InputStream is = context.getAssets()
                        .open(strUri);
                return readStreamText(is);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return readTxtFile(new File(sourceUrl));
    }

    /**
     * 将文件读入成String
     *
     * @param fileSource 文件
     * @return 文本
     */
    public static String readTxtFile(final File fileSource) {
        // A missing or zero-length file gives null rather than an empty string.
        if (fileSource == null || !fileSource.exists() || fileSource.length() == 0) {
            return null;
        }
        try {
            FileInputStream fin = new FileInputStream(fileSource);
            return readStreamText(fin);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将文件读入成String
     *
     * @param sourceUrl 文件路径或asset地址
     * @return 文本
     */
    public static String readTxtFile(final String sourceUrl) {
        // Uses the app-wide Context from CoreUtils, so asset: URLs resolve whenever CoreUtils has
        // a Context.
        return readTxtFile(CoreUtils.getContext(), sourceUrl);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getAvailableMB(String folderPath) {
        try {
            if (!TextUtils.isEmpty(folderPath)) {
                File file = new File(folderPath);
                // Space is measured on the parent folder, which is created first so StatFs gets an
                // existing path, e.g. /sdcard/app/cache queries /sdcard/app. The byte count is cut
                // to whole MiB, so 1.5 MiB gives 1. An empty path or any exception, such as a path
                // with no parent, gives 0.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                final StatFs stat = new StatFs(file.getParent());
                return stat.getAvailableBytes() / 1024 / 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;

    }

    public static String getMimeType(String fileName) {
        String suffix = getSuffix(fileName);
        if (suffix == null) {
            return "file/*";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        return "file/*";
    }

    /**
     * 读取GIF时长
     */
    public static int readGifDuration(Context context, String pathName) {
        // Content URIs need a Context and are opened through the ContentResolver; other strings
        // are opened as file paths. A source that cannot be opened gives 0.
        if (UriUtils.isUri(pathName)) {
            if (null == context) {
                return 0;
            }
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(pathName));
                return decodeGifDuration(inputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            try {
                InputStream inputStream = new FileInputStream(pathName);
                return decodeGifDuration(inputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    private static int decodeGifDuration(InputStream inputStream) {
        int duration = 0;
        try {
            // The stream is read in one call into a buffer sized by available(), then Movie
            // decodes it. Movie.duration() is in milliseconds, and data Movie cannot decode gives
            // 0. The stream is closed here, so callers hand it over.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            Movie movie = Movie.decodeByteArray(buffer, 0, buffer.length);
            duration = movie != null ? movie.duration() : 0;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return duration;
    }

    private static String readStreamText(InputStream is) {
        // Owns the given stream and closes it on every path. Lines are joined with LF and the
        // result trimmed, so line endings are normalised and edge whitespace is lost, e.g. a,
        // CRLF, b, LF comes back as a, LF, b. Any read error gives null.
        if (null == is) {
            return null;
        }

        InputStreamReader isr = null;
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        try {
            isr = new InputStreamReader(is, "UTF-8");
            reader = new BufferedReader(isr);
            String s;
            while ((s = reader.readLine()) != null) {
                sb.append(s);
                sb.append("\n");
            }

            isr.close();
            reader.close();
            return sb.toString()
                    .trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
                if (null != isr) {
                    isr.close();
                }
                is.close();
            } catch (IOException e) {

            }
        }
        return null;
    }

}
