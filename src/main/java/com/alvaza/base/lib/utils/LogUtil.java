/*
 * Static logging facade whose v, i, d, w and e methods all have empty bodies, so messages passed
 * to them produce no output. It keeps only a debug switch, read back through isDebug and true by
 * default, and a tag stored by setTag.
 */
package com.alvaza.base.lib.utils;

public final class LogUtil {
    private static boolean debugEnabled = true;
    private static String tag ;
    private LogUtil() {
    }

    public static void enableDebug(boolean enable) {
        debugEnabled = enable;
    }

    public static void v(String msg) {
    }

    public static void v(String tag, String msg) {
    }

    public static void i(String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void w(String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String msg) {
    }

    public static void e(String tag, String msg) {
    }
    public static boolean isDebug(){
        return debugEnabled;
    }
    public static void setTag(String tag) {
        LogUtil.tag = tag;
    }
}
