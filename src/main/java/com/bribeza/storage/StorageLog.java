/*
 * Provides static logging entry points for debug, verbose, info, warn and error levels, with a
 * shared debug flag. The tag and message methods check their two arguments for null or empty. When
 * debug is set, the varargs methods take args[0] as the tag and join the remaining arguments
 * through joinMessages.
 */
package com.bribeza.storage;

import android.text.TextUtils;

public class StorageLog {

    /**
     * Starts false, so the varargs methods skip their body until setDebug(true) is called or the
     * public field is set directly.
     */
    public static boolean debug;

    /**
     * 设置是否开启打印
     *
     * @param isDebug isDebug
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * 打印调试日志
     *
     * @param tag tag
     * @param msg msg
     */
    public static void logDebug(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // A null or empty tag or message ends the call; the same two checks recur in logVerbose,
        // logInfo, logWarn, logError and logErrorWithThrowable.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
    }

    /**
     * 打印调试日志
     */
    public static void logDebugArgs(String... args) {
        if (debug) {
            // At least three arguments are needed: with only a tag and one message part, e.g.
            // ("Tag", "msg"), the method returns before joining.
            if (args.length <= 2) {
                return;
            }

            String tag = args[0];
            String message = joinMessages(args);
        }
    }

    /**
     * 打印详细日志
     *
     * @param tag tag
     * @param msg msg
     */
    public static void logVerbose(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }
    }

    /**
     * 打印详细日志
     */
    public static void logVerboseArgs(String... args) {
        if (debug) {
            if (args.length <= 2) {
                return;
            }

            String tag = args[0];
            String message = joinMessages(args);

        }
    }

    /**
     * 打印普通信息
     *
     * @param tag tag
     * @param msg msg
     */
    public static void logInfo(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }
    }

    /**
     * 打印普通信息
     */
    public static void logInfoArgs(String... args) {
        if (debug) {
            if (args.length <= 2) {
                return;
            }

            String tag = args[0];
            String message = joinMessages(args);
        }
    }

    /**
     * 打印警告信息
     *
     * @param tag tag
     * @param msg msg
     */
    public static void logWarn(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }
    }

    /**
     * 打印警告信息
     */
    public static void logWarnArgs(String... args) {
        if (debug) {
            if (args.length <= 2) {
                return;
            }

            String tag = args[0];
            String message = joinMessages(args);
        }
    }

    /**
     * 打印错误信息
     *
     * @param tag tag
     * @param msg msg
     */
    public static void logError(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }
    }

    /**
     * 打印错误信息
     */
    public static void logErrorArgs(String... args) {
        if (debug) {
            if (args.length <= 2) {
                return;
            }

            String tag = args[0];
            String message = joinMessages(args);
        }
    }

    /**
     * Skips index 0, the tag, and concatenates the rest with no separator, e.g. {"T", "a", "b"}
     * gives "ab"; a null element is appended as "null".
     */
    public static String joinMessages(String[] args) {
        StringBuilder msgBuilder = new StringBuilder();
        int len = args.length;
        for (int i = 1; i < len; i++) {
            msgBuilder.append(args[i]);
        }
        return msgBuilder.toString();
    }

    /**
     * 打印错误 with Throwable
     *
     * @param tag tag
     * @param msg msg
     * @param t   t
     */
    public static void logErrorWithThrowable(String tag, String msg, Throwable t) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }
    }

}
