/*
 * Maps a cache directory and file name to either a final file or a same-named ".temp" file,
 * creating the directory as needed, and writes byte ranges into a RandomAccessFile. getFileLength
 * checks the final file first, then the temp file, and returns 0 when neither exists.
 */
package com.bykv.vk.openvk.component.video.core.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {


    //得到最终文件
    public static File getFile(String cacheDir, String fileName) {
        File root = new File(cacheDir);
        // A regular file occupying the directory path is deleted so mkdirs can create the
        // directory; the returned File itself is not created.
        if (root.isFile()) {
            root.delete(); //删除文件重新创建
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        return new File(root, fileName);
    }

    public static void writeBytes(RandomAccessFile r,
                                  byte[] b, int offset, int len, String tag) throws IOException {
        // I/O failures are passed on to the caller as the declared IOException; other errors
        // are printed and swallowed; the tag argument is not used.
        try {
            // offset positions the file pointer, while the bytes always come from the start of b.
            r.seek(offset);
            r.write(b, 0, len);
        } catch (IOException e) {
            throw e;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    //文件大小
    public static long getFileLength(String cacheDir, String filename) {
        File file = getFile(cacheDir, filename);
        if (file.exists()) {
            return file.length();
        }
        //再去检查 临时文件
        File tempFile = getTempFile(cacheDir, filename);
        if (tempFile.exists()) {
            return tempFile.length();
        }
        return 0;

    }

    //得到临时文件
    public static File getTempFile(String cacheDir, String fileName) {
        File root = new File(cacheDir);
        if (root.isFile()) {
            root.delete(); //删除文件重新创建
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        // For example, "clip.mp4" maps to "clip.mp4.temp" in the same directory.
        return new File(root, fileName + ".temp");
    }

}
