/*
 * Identifies which vendor ROM the device runs, and its version string, by reading system
 * properties with the getprop shell command. isRom runs detection once and caches the result in
 * the static romName and version fields; every later call only compares against that cache.
 * getName and getVersion start detection by calling isRom with an empty string while their field
 * is still null. The is* predicates and getMIUIVersionInt are thin wrappers over that cache.
 */
package com.alvaza.base.lib.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 1.检查手机是否为miui小米手机;
 * 2.检查是否为小米并获取mui系统版本;
 * 3.获取Flyme系统版本号;
 */
public class OSUtil {

    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_QIKU = "QIKU";

    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_SMARTISAN = "SMARTISAN";


    /**
     * Null until the first isRom call; afterwards it holds one of the ROM_* constants or the
     * upper-cased Build.MANUFACTURER.
     */
    private static String romName;
    /**
     * Holds the value of the property that identified the ROM, Build.DISPLAY in the FLYME case, or
     * the text unknown.
     */
    private static String version;

    /**
     * Properties are checked in a fixed order and the first non-empty one decides, so a device
     * reporting both of the first two properties is classed as ROM_MIUI.
     */
    private static boolean isRom(String rom) {
        if (romName != null)
            return romName.equals(rom);
        // MIUI
        version = getProp("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(version)) {
            romName = ROM_MIUI;
            return romName.equals(rom);
        }
        // EMUI
        version = getProp("ro.build.version.emui");
        if (!TextUtils.isEmpty(version)) {
            romName = ROM_EMUI;
            return romName.equals(rom);
        }
        version = getProp("ro.build.version.opporom");
        if (!TextUtils.isEmpty(version)) {
            romName = ROM_OPPO;
            return romName.equals(rom);
        }
        version = getProp("ro.vivo.os.version");
        if (!TextUtils.isEmpty(version)) {
            romName = ROM_VIVO;
            return romName.equals(rom);
        }
        version = getProp("ro.smartisan.version");
        if (!TextUtils.isEmpty(version)) {
            romName = ROM_SMARTISAN;
            return romName.equals(rom);
        }
        // Flyme
        version = Build.DISPLAY;
        if (version.toUpperCase().contains(ROM_FLYME)) {
            romName = ROM_FLYME;
        } else {
            version = "unknown";
            romName = Build.MANUFACTURER.toUpperCase();
        }

        return romName.equals(rom);
    }

    /**
     * miui版本号（数字）
     */
    public static int getMIUIVersionInt() {
        // Example: version V12 becomes 12. V12.5 fails parsing and a value not starting with v
        // fails the prefix test; both yield 0.
        String versionName = getVersion();
        versionName = versionName.toLowerCase();
        if (versionName.startsWith("v")) {
            versionName = versionName.substring(versionName.indexOf("v") + 1,
                    versionName.length());
            try {
                return Integer.parseInt(versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /** 获取ROM名称 */
    public static String getName() {
        if (romName == null)
            isRom("");
        return romName;
    }

    /**
     * Runs getprop for one key and returns only the first line of its output. An IOException
     * returns null. An unset property gives an empty or null line, which isRom's isEmpty checks
     * treat as absent.
     */
    public static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException e) {
            new StringBuilder().append("Unable to read prop ").append(name);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * 获取系统版本号
     */
    public static String getVersion() {
        if (version == null)
            isRom("");
        return version;
    }

    /** 判断是否为360 */
    public static boolean is360() {
        // True when the cached romName is ROM_QIKU or 360; no property check sets either, so this
        // can only match through the manufacturer fallback.
        return isRom(ROM_QIKU) || isRom("360");
    }

    public static boolean isEmui() {
        return isRom(ROM_EMUI);
    }

    public static boolean isFlyme() {
        return isRom(ROM_FLYME);
    }

    public static boolean isMiui() {
        return isRom(ROM_MIUI);
    }

    public static boolean isOppo() {
        return isRom(ROM_OPPO);
    }

    public static boolean isVivo() {
        return isRom(ROM_VIVO);
    }

    public static boolean isSmartisan() {
        return isRom(ROM_SMARTISAN);
    }
}
