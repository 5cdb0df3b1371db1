/*
 * Keeps one theme's resource ids in static fields, each starting at UNSET. setAll writes the nine
 * icon, colour and background slots in one call. emptyDrawable, contentLayout and secondaryLayout
 * have their own setters and setAll leaves them untouched, so a complete theme needs setAll plus
 * those three calls, in any order. The getters return the last value written.
 */
package com.telsavio.telsavio.init;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

/**
 * Holds references to the resources of a theme
 */

public class ThemeResources {
    /**
     * Marks a slot not yet written. The getters return it unchanged, so a -1 reaching a resource
     * lookup means the matching setter was never called.
     */
    public static final int UNSET = -1;
    @DrawableRes
    public static int primaryIcon = UNSET, iconDrawable = UNSET, backgroundDrawable = UNSET, emptyDrawable = UNSET;
    @ColorRes
    public static int colorPrimary = UNSET, colorSecondary = UNSET, colorAccent = UNSET, colorTertiary = UNSET;
    @ColorRes
    public static int colorDivider = UNSET, colorBorder = UNSET;
    @LayoutRes
    public static int contentLayout = UNSET, secondaryLayout = UNSET;

    @DrawableRes
    public static int getPrimaryIcon() {
        return primaryIcon;
    }

    @ColorRes
    public static int getColorPrimary() {
        return colorPrimary;
    }

    @ColorRes
    public static int getColorSecondary() {
        return colorSecondary;
    }

    @ColorRes
    public static int getColorDivider() {
        return colorDivider;
    }

    @ColorRes
    public static int getColorTertiary() {
        return colorTertiary;
    }

    @DrawableRes
    public static int getIconDrawable() {
        return iconDrawable;
    }

    @DrawableRes
    public static int getEmptyDrawable() {
        return emptyDrawable;
    }

    @ColorRes
    public static int getColorAccent() {
        return colorAccent;
    }

    @LayoutRes
    public static int getSecondaryLayout() {
        return secondaryLayout;
    }

    @DrawableRes
    public static int getBackgroundDrawable() {
        return backgroundDrawable;
    }

    @ColorRes
    public static int getColorBorder() {
        return colorBorder;
    }

    /**
     * These three setters cover the slots that setAll skips, and calling setAll later does not
     * reset them.
     */
    public static void setEmptyDrawable(@DrawableRes int emptyDrawable) {
        ThemeResources.emptyDrawable = emptyDrawable;
    }

    public static void setContentLayout(@LayoutRes int contentLayout) {
        ThemeResources.contentLayout = contentLayout;
    }

    public static void setSecondaryLayout(int secondaryLayout) {
        ThemeResources.secondaryLayout = secondaryLayout;
    }

    public static int getContentLayout() {
        return contentLayout;
    }

    /**
     * Sets the resource ids
     */
    public static void setAll(@DrawableRes int primaryIcon,
                              @DrawableRes int iconDrawable,
                              @ColorRes int colorPrimary,
                              @ColorRes int colorBorder,
                              @ColorRes int colorSecondary,
                              @ColorRes int colorAccent,
                              @ColorRes int colorTertiary,
                              @ColorRes int colorDivider,
                              @DrawableRes int backgroundDrawable) {
        // The argument order differs from the field order: colorBorder comes fourth, right after
        // colorPrimary, and backgroundDrawable comes last. All parameters are plain ints, so
        // passing two of them in the wrong positions swaps the values with no error.
        ThemeResources.primaryIcon = primaryIcon;
        ThemeResources.iconDrawable = iconDrawable;
        ThemeResources.colorPrimary = colorPrimary;
        ThemeResources.colorBorder = colorBorder;
        ThemeResources.colorSecondary = colorSecondary;
        ThemeResources.colorAccent = colorAccent;
        ThemeResources.colorTertiary = colorTertiary;
        ThemeResources.colorDivider = colorDivider;
        ThemeResources.backgroundDrawable = backgroundDrawable;
    }
}
