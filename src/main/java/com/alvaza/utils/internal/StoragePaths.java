package com.alvaza.utils.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;

/**
 * StoragePaths 负责统一管理 VE 框架的
 * 日志、临时文件、资源和插件目录结构，
 * 并提供相关路径生成、初始化和清理工具方法。
 */
public final class StoragePaths {
    /** 日志目录绝对路径 */
    private static String logDir;

    /** 临时文件目录绝对路径 */
    private static String tempDir;

    /** 资源目录绝对路径 */
    private static String assetDir;

    /** mv 目录绝对路径 */
    private static String mvDir;

    /** AE 目录绝对路径 */
    private static String aeDir;

    /** TRF 文件目录绝对路径 */
    private static String trfDir;

    /** 框架根目录绝对路径 */
    private static String root;

    /** 插件目录绝对路径 */
    private static String pluginDir;

    /**
     * 获取外部文件目录或缓存目录中的指定子目录。
     * <p>
     * 优先使用外部存储目录，不可用时退化到内部缓存目录。
     *
     * @param ctx 上下文对象
     * @param dir 子目录名称
     * @return 对应目录的 File 实例
     */
    @SuppressWarnings("SameParameterValue")
    private static File getExternalOrCacheDir(Context ctx, final String dir) {
        // External storage is used only when it is mounted and the directory exists. Otherwise a
        // "dir" folder under the cache dir is returned, and it may not exist yet.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File target = ctx.getExternalFilesDir(dir);
            if (target != null && target.isDirectory()) {
                return target;
            }
        }
        return new File(ctx.getCacheDir(), dir);
    }

    /**
     * 获取 AE 目录路径。
     *
     * @return AE 目录绝对路径
     */
    public static String getAeDir() {
        return aeDir;
    }

    /**
     * 构造资源目录下一个文件的完整路径。
     *
     * @param category 文件名前缀，可为空
     * @param fileName 文件名
     * @return 文件路径
     */
    public static String getLogPath(final String category, final String fileName) {
        // Despite its name, this builds the path under the asset directory. A null or empty
        // category means the file name is used with no prefix.
        final File dir = new File(getAssetDir());
        ensureDir(dir);

        if (TextUtils.isEmpty(category)) {
            return new File(dir, fileName).toString();
        }
        return new File(dir, String.format("%s_%s", category, fileName)).toString();
    }

    /**
     * 构造带时间戳的文件路径。
     *
     * @param baseDir 基础目录
     * @param prefix  文件前缀
     * @param ext     文件扩展名
     * @return 新文件路径
     */
    public static String buildTimestampedPath(String baseDir, final String prefix,
        final String ext) {
        File dir = new File(baseDir);
        ensureDir(dir);
        // The timestamp has one-second resolution, so two calls with the same prefix in the same
        // second return the same path.
        return new File(dir,
            String.format("%s_%s.%s", prefix, DateFormat.format("yyyyMMdd_kkmmss", new Date()), ext)).toString();
    }

    /**
     * 初始化存储目录结构，根据传入的根目录或使用默认目录。
     * <p>
     * 在 Android 6.0 及以上时会校验存储权限。
     *
     * @param ctx      上下文对象
     * @param rootPath 根目录路径，可为空
     * @throws IllegalAccessException 声明的受检异常；权限不足时实际抛出 IllegalAccessError
     */
    @SuppressLint("NewApi")
    public static void init(Context ctx, File rootPath) throws IllegalAccessException {

        // The permission check applies only on API 23+ and only for a caller-given root. Paths
        // under the app's external-files or internal-files parent need no permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && rootPath != null) {
            File appPath = ctx.getExternalFilesDir(null);
            if (appPath == null || !rootPath.getAbsolutePath().startsWith(appPath.getParent())) {
                appPath = ctx.getFilesDir();
                if (appPath == null || !rootPath.getAbsolutePath().startsWith(appPath.getParent())) {
                    if (ctx.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                        // IllegalAccessError is an Error, not the declared checked exception, so
                        // catching IllegalAccessException will not catch it.
                        throw new IllegalAccessError(
                            "Can`t get WRITE_EXTERNAL_STORAGE permission. " + rootPath.getAbsolutePath());
                    }
                }
            }
        }

        if (rootPath == null) {
            rootPath = getExternalOrCacheDir(ctx, "ve");
        }
        // 根目录
        ensureDir(rootPath);
        root = rootPath.toString();
        // 日志
        rootPath = new File(root, "log/");
        ensureDir(rootPath);
        logDir = rootPath.toString();
        // 临时
        rootPath = new File(root, "temp/");
        ensureDir(rootPath);
        tempDir = rootPath.toString();
        // 资源
        rootPath = new File(root, "asset/");
        ensureDir(rootPath);
        assetDir = rootPath.toString();
        // mv
        rootPath = new File(root, "mv/");
        ensureDir(rootPath);
        mvDir = rootPath.toString();
        // ae
        rootPath = new File(root, "ae/");
        ensureDir(rootPath);
        aeDir = rootPath.toString();
        // trf 目录
        rootPath = new File(root, "trf/");
        ensureDir(rootPath);
        trfDir = rootPath.toString();
        // VE 插件目录
        rootPath = ctx.getDir("AlvaZaPlugin", Context.MODE_PRIVATE);
        ensureDir(rootPath);
        pluginDir = rootPath.toString();
    }

    /**
     * 判断并创建目录，同时预防媒体扫描。
     *
     * @param path 目录路径
     */
    public static void ensureDir(File path) {
        // 创建存储路径
        if (!path.exists()) {
            // The result of mkdirs is ignored, so a failure shows up only when files are later
            // written.
            path.mkdirs();
        }
        // 预防相册扫描
        File noMedia = new File(path, ".nomedia");
        if (!noMedia.exists()) {
            try {
                // The .nomedia marker stops the media scanner from indexing this folder. A failure
                // to create it is ignored.
                noMedia.createNewFile();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 根据前缀删除临时目录下的文件。
     *
     * @param prefix 文件名前缀
     */
    public static void deleteFilesWithPrefix(final String prefix) {
        // This needs init to have run first. Otherwise tempDir is null and new File(null) throws
        // NullPointerException.
        File dir = new File(getTempDir());
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(prefix);
            }
        });
        // listFiles returns null if the directory is missing or cannot be read, and that is
        // treated the same as no matches.
        if (files == null || files.length <= 0)
             {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 获取资源目录绝对路径。
     *
     * @return 资源目录路径
     */
    public static String getAssetDir() {
        return assetDir;
    }

    /**
     * 获取指定 TRF 文件的规范路径。
     *
     * @param trf TRF 文件名
     * @return TRF 文件完整路径，生成失败时返回 null
     */
    public static String getTrfPath(String trf) {
        try {
            // getCanonicalPath resolves ".." in trf, so the result may point outside trfDir.
            return new File(trfDir, trf).getCanonicalPath();
        } catch (IOException ignored) {
        }
        return null;
    }

    /**
     * 返回带时间戳的临时文件路径。
     *
     * @param prefix 文件前缀
     * @param ext    文件扩展名
     * @return 生成的临时文件路径
     */
    public static String getTempPath(String prefix, String ext) {
        return buildTimestampedPath(tempDir, prefix, ext);
    }

    /**
     * 返回日志目录绝对路径（必要时创建该目录）。
     *
     * @return 日志目录路径
     */
    public static final String getLogDir() {
        String dir = logDir;
        // This recreates the log dir if it was deleted while running, but it still needs init so
        // that logDir is not null.
        ensureDir(new File(dir));
        return dir;
    }

    /**
     * 获取 mv 目录绝对路径。
     *
     * @return MV 目录路径
     */
    public static String getMvDir() {
        return mvDir;
    }

    /**
     * 获取插件目录的 File 实例。
     *
     * @return 插件目录文件对象
     */
    public static File getPluginDirFile() {
        return new File(pluginDir);
    }

    /**
     * 获取框架根目录绝对路径。
     *
     * @return 根目录路径
     */
    public static final String getRootDir() {
        return root;
    }

    /**
     * 获取临时文件目录绝对路径。
     *
     * @return 临时目录路径
     */
    public static final String getTempDir() {
        return tempDir;
    }
}
