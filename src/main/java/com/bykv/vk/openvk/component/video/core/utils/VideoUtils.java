/*
 * Stateless helpers for video UI: formatting milliseconds as minutes:seconds, turning a position
 * into a clamped 0–100 percentage, and switching system bars on or off with flags chosen by API
 * level.
 */
package com.bykv.vk.openvk.component.video.core.utils;

import android.os.Build;
import android.view.View;

/**
 * 通用的一些工具类、比如时长格式化等
 */
public class VideoUtils {
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * 格式化时间（把毫秒格式化为:00:00的形式)
     */
    public static String formatTime(long time) {
        StringBuilder stringBuilder = new StringBuilder();
        // Minutes are not wrapped at the hour: 3,725,000 ms gives min 62 and second 3725000 %
        // 3600000 % 60000 / 1000 = 5, so the result is "62:05".
        long min = time / (1000 * 60);
        long second = time % (1000 * 60 * 60) % (1000 * 60) / 1000;
        // Values under 10 get a leading zero, and zero or negative values print as "00"; 65,000 ms
        // becomes "01:05".
        if (min >= 10) {
            stringBuilder.append(min);
        } else if (min > 0) {
            stringBuilder.append(0).append(min);
        } else {
            stringBuilder.append(0).append(0);
        }
        stringBuilder.append(":");
        if (second >= 10) {
            stringBuilder.append(second);
        } else if (second > 0) {
            stringBuilder.append(0).append(second);
        } else {
            stringBuilder.append(0).append(0);
        }
        return stringBuilder.toString();
    }

    /**
     * 获取进度百分比，把进度百分比规整在 [0,100]
     *
     * @param current 当前时长
     * @param total   总时长
     */
    public static int getProgressPercent(long current, long total) {
        int percent = 0;
        if (total > 0) {
            // Example: current 30,000 and total 120,000 give 25; a zero or negative total leaves
            // percent at 0.
            percent = (int) (current * 1d / total * 100);
        }
        // A position past the end or below zero is clamped, so 150,000 of 120,000 returns 100.
        percent = Math.min(Math.max(0, percent), 100);
        return percent;
    }

    /**
     * 显示或隐藏系统栏
     *
     * @param systemUiVisible 是否显示系统UI
     */
    public static void setSystemUiVisible(View view, boolean systemUiVisible) {
        if (view == null) return;
        if (systemUiVisible) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            // API 19 and above gets immersive full screen with hidden navigation; API 16 to 18
            // dims and hides the status bar; older versions only dim the bars.
            if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
            } else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
    }

    public VideoUtils() {

    }
}
