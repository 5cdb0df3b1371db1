/*
 * Switches an Activity's status bar to a transparent layout that draws content behind the bar,
 * optionally with dark icons, choosing a mechanism by API level and detected ROM.
 * setImmersiveStatusBar always makes the bar transparent first. For dark icons it then uses the
 * standard light-status-bar flag on Android M and later, otherwise it uses the OSUtil ROM check to
 * pick a reflection-based call, and as a last resort it fills the bar light grey.
 * setTranslucentStatus and setActionBar take a separate path through the translucent window flag
 * and SystemBarTintManager. Their Context parameters are cast to Activity, so callers must pass
 * one.
 */
package com.alvaza.base.lib.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * Window.setStatusBarColor exists only from API 21, so this needs a device at that level or
     * later.
     */
    @SuppressLint("NewApi")
    private static void setStatusBarColor2(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.setStatusBarColor(statusColor);
    }

    /**
     * 沉浸式状态栏
     */
    public static void setImmersiveStatusBar(Activity activity, boolean isDarkIcons) {

        // Runs before the icon step because setDarkStatusIcons replaces the whole system UI
        // visibility value set here.
        setTransparentStatusBar(activity);

        if (isDarkIcons) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Mode codes as mapped in applyStatusBarMode: 3 uses the standard flag, 0 uses
                // MiuiWindowManager reflection, 1 uses meizuFlags reflection.
                applyStatusBarMode(activity, 3);
            } else {
                if (OSUtil.isMiui()) {
                    applyStatusBarMode(activity, 0);
                } else if (OSUtil.isFlyme()) {
                    applyStatusBarMode(activity, 1);
                } else {
                    // With no dark-icon mechanism available, the transparent color set above is
                    // replaced by light grey.
                    setStatusBarColor2(activity, Color.LTGRAY);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Context context, boolean on) {
        Window win = ((Activity) context).getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private static void applyStatusBarMode(Activity activity, int mode) {
        // Any other mode value matches no case and changes nothing.
        switch (mode) {
            case 3:
                setDarkStatusIcons(activity);
                break;
            case 0:
                setMiuiDarkStatusIcons(activity, true);
                break;
            case 1:
                setMeizuDarkStatusIcons(activity, true);
                break;
        }
    }


    /**
     * 透明状态栏
     */
    @SuppressLint("NewApi")
    private static void setTransparentStatusBar(Activity activity) {
        //变色
        Window window = activity.getWindow();
        // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, so the
        // window itself paints the bar with the transparent color set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置状态栏黑色字体图标（Android 6.0以上）
     */
    private static void setDarkStatusIcons(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android6.0以后可以对状态栏文字颜色和图标进行修改
            // This assignment drops SYSTEM_UI_FLAG_LAYOUT_STABLE set by setTransparentStatusBar,
            // keeping only the full-screen layout and light-status-bar flags.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
     * 设置状态栏， MIUIV6 +
     */
    private static void setMiuiDarkStatusIcons(Activity activity, boolean darkmode) {
        try {
            Window window = activity.getWindow();
            // The flag constant and setExtraFlags are looked up by name at run time; where they
            // are absent the lookup throws, the exception is only logged, and the bar is
            // unchanged.
            Class clazz = activity.getWindow().getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkmode) {            //状态栏透明且黑色字体
                // Both branches pass the same flag as the second argument; only the first differs,
                // the flag to set it or 0 to clear it.
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏
     */
    private static void setMeizuDarkStatusIcons(Activity activity, boolean darkmode) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit comes from a static field, hence getInt(null). It is OR-ed into or masked
            // out of the window's own flags field; for example, value 0 with bit 4 becomes 4, and
            // clearing gives 0 again.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(layoutParams);

            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(layoutParams, value);
            // Writing the modified attributes back is what applies the change to the window.
            window.setAttributes(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置 Action Bar
     */
    public static void setActionBar(Context context, int colorId) {
        // Enables the translucent flag, then has SystemBarTintManager show its status bar tint
        // filled from the color resource colorId.
        StatusBarUtil.setTranslucentStatus(context, true);
        SystemBarTintManager tintManager = new SystemBarTintManager((Activity) context);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(colorId);
    }

}
