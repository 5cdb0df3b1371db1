/*
 * Static logging facade that forwards each tag, message and optional throwable to the internal
 * Logger. Debug and info go to Logger's IfEnabled variants, while error and warning go to logError
 * and logWarning.
 */
package com.alvaza.utils;

import com.alvaza.internal.editor.utils.Logger;

/**
 * 日志管理类
 */
public class Log {

    //普通的debug消息
    public static void d(String tag, String msg) {
        Logger.logDebugIfEnabled(tag, msg);
    }

    //d信息的throwable
    public static void d(String tag, String msg, Throwable t) {
        Logger.logDebugIfEnabled(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Logger.logError(tag, msg);
    }

    //e信息的throwable
    public static void e(String tag, String msg, Throwable t) {
        Logger.logError(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        Logger.logInfoIfEnabled(tag, msg);
    }

    //i信息的throwable
    public static void i(String tag, String msg, Throwable t) {
        Logger.logInfoIfEnabled(tag, msg, t);
    }

    public static void w(String tag, String msg) {
        Logger.logWarning(tag, msg);
    }

    //w信息的throwable
    public static void w(String tag, String msg, Throwable t) {
        Logger.logWarning(tag, msg, t);
    }

}
