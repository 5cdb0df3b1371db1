/*
 * Loads three native libraries in a fixed order, either by system name or from an ABI-specific
 * folder under a caller-supplied directory. init stores that directory and calls loadNativeLibrary
 * once per name. When the directory exists, loadNativeLibrary builds a "jni/<abi>/lib<name>.so"
 * path from the CPU type and process bitness, puts that folder at the front of the class loader's
 * native library list through reflection, and then loads the file by absolute path. The flag and
 * directory are static and shared by all callers, and init does nothing once the flag is true.
 */
package com.alvaza.utils.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.alvaza.base.lib.utils.CpuInfoReader;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class NativeLoader {
    /**
     * Set to true by init only after all three loads return; being public, it can also be read
     * directly instead of through isLoaded.
     */
    public static boolean loaded;
    /**
     * Root that holds the "jni/<abi>" subfolders; when it is null or missing, loading falls back
     * to System.loadLibrary by name.
     */
    private static File libDir;

    /**
     * 将目录插入到类加载器的本地库搜索路径最前面
     */
    private static void addLibraryDirectory(Context context, File libPath) {
        // Any reflective failure, such as a missing field or a cast error, is swallowed, so the
        // folder is not registered and the caller goes on to System.load with the absolute path.
        try {
            PathClassLoader classLoader = (PathClassLoader) context.getClassLoader();
            // pathList is declared on BaseDexClassLoader, so it is looked up on that class rather
            // than on the runtime class of the loader.
            Field pathListField = Class
                    .forName("dalvik.system.BaseDexClassLoader").getDeclaredField(
                            "pathList");
            pathListField.setAccessible(true);
            Object pathList = pathListField.get(classLoader);
            Field libDirField = pathList.getClass().getDeclaredField(
                    "nativeLibraryDirectories");
            libDirField.setAccessible(true);
            // Below API 23 the field holds a File array; from API 23 on it holds a list, which is
            // handled here as an ArrayList.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                File[] libDirs = (File[]) libDirField.get(pathList);
                if (libDirs != null) {
                    for (File file : libDirs) {
                        // If the folder is already listed, return without changing anything, so
                        // repeated loads from one folder add no duplicates.
                        if (isSameFile(file, libPath))
                            return;
                    }
                }
                // The new array is one slot longer, and old entries shift right by one; for
                // example [a, b] becomes [libPath, a, b].
                int len = libDirs == null ? 1 : libDirs.length + 1;
                Object newValue = Array.newInstance(File.class, len);
                Array.set(newValue, 0, libPath);
                for (int i = 1; i < len; i++) {
                    Array.set(newValue, i, libDirs[i - 1]);
                }
                libDirField.set(pathList, newValue);
            } else {
                ArrayList<File> libDirs = (ArrayList<File>) AlvaZaUtils
                        .cast(libDirField.get(pathList));
                ArrayList<File> newValue;
                if (libDirs != null) {
                    for (File file : libDirs) {
                        if (isSameFile(file, libPath))
                            return;
                    }
                    // A clone is changed and set back, so the list the loader already holds is not
                    // changed in place.
                    newValue = (ArrayList<File>) AlvaZaUtils.cast(libDirs
                            .clone());
                } else
                    newValue = new ArrayList<File>();
                // Index 0 makes this folder the first one searched.
                newValue.add(0, libPath);
                libDirField.set(pathList, newValue);
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private static void loadNativeLibrary(Context context, String name) {
        if (libDir == null || !libDir.exists()) {
            System.loadLibrary(name);
            return;
        }
        File soFile;
        // For example, on a 64-bit arm process the name "AlvaZa" resolves to
        // jni/arm64-v8a/libAlvaZa.so under libDir.
        if (CpuInfoReader.isX86CPU()) {
            String arch = is64BitProcess(context) ? "x86_64" : "x86";
            soFile = new File(libDir, String.format("jni/%s/lib%s.so", arch, name));
        } else {
            String arch = is64BitProcess(context) ? "arm64-v8a"
                    : "armeabi-v7a";
            soFile = new File(libDir,
                    String.format("jni/%s/lib%s.so", arch, name));
        }
        // The folder is registered before the load, so the class loader's own library lookup also
        // searches it.
        addLibraryDirectory(context, soFile.getParentFile());
        System.load(soFile.getAbsolutePath());
    }

    /**
     * Checks only the first, preferred ABI; an empty list gives false.
     */
    private static boolean isArm64Abi() {
        String[] abis = Build.SUPPORTED_ABIS;
        String abi = abis.length > 0 ? abis[0] : null;
        return abi != null && abi.contains("arm64");
    }

    private static boolean is64BitProcess(Context context) {
        // From API 23 the platform answers this directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return android.os.Process.is64Bit();
        try {
            ClassLoader cl = context.getClassLoader();
            // On older systems the loader is asked where it finds "art"; a path with "lib64"
            // counts as 64-bit, and any exception falls back to the ABI check.
            Method m = ClassLoader.class.getDeclaredMethod("findLibrary",
                    String.class);
            String p = (String) m.invoke(cl, "art");
            return p != null && p.contains("lib64");
        } catch (Exception e) {
            return isArm64Abi();
        }
    }

    private static boolean isSameFile(File f1, File f2) {
        // File.equals compares path strings, so two spellings of the same folder count as
        // different.
        return f1 == f2 || (f1 != null && f1.equals(f2));
    }

    public static void init(Context context, File originalLibDir) {
        // The order matters: VEBase before AlvaZa before AlvaZaImpl. The flag is set only if all
        // three loads return, so a throw leaves it false and a later call retries.
        if (!loaded) {
            // Assigned before the loads because loadNativeLibrary reads it.
            libDir = originalLibDir;
            loadNativeLibrary(context, "VEBase");
            loadNativeLibrary(context, "AlvaZa");
            loadNativeLibrary(context, "AlvaZaImpl");
            loaded = true;
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
