/*
 * Keeps one screen's resources in static fields: two icon drawables, six colours and five layouts,
 * each starting at UNSET. Icons and colours can be written together through setIconsAndColors or
 * one at a time. Layouts are written only through their own setters, so a screen that needs a
 * layout must call setLayoutPrimary and the others separately. Every getter returns whatever was
 * last written, with no check, so a caller sees -1 for any slot that was never set.
 */
package com.telsavio.telsavio.init;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

/**
 * Holds references to the layouts and resources specific to a single screen
 */
public class ScreenResources {
    /**
     * Marks a slot that has not been written yet. Nothing here checks for it, so an unset slot
     * passed to a resource lookup arrives there as the id -1.
     */
    public static final int UNSET = -1;
    @DrawableRes
    public static int iconPrimary = UNSET, iconSecondary = UNSET;
    @ColorRes
    public static int colorPrimary = UNSET, colorSecondary = UNSET, colorTertiary = UNSET, colorQuaternary = UNSET;
    @ColorRes
    public static int colorQuinary = UNSET, colorSenary = UNSET;
    @LayoutRes
    public static int layoutPrimary = UNSET, layoutSecondary = UNSET, layoutTertiary = UNSET, layoutQuaternary = UNSET;
    @LayoutRes
    public static int layoutQuinary = UNSET;

    /**
     * Sets the icons and colors at once
     */
    public static void setIconsAndColors(@DrawableRes int iconPrimary, @DrawableRes int iconSecondary,
                                         @ColorRes int colorPrimary, @ColorRes int colorSecondary,
                                         @ColorRes int colorTertiary, @ColorRes int colorQuaternary,
                                         @ColorRes int colorQuinary, @ColorRes int colorSenary) {
        // Parameters map one-to-one in order: the two icons first, then the colours from primary
        // to senary. Layout fields keep their current values, so earlier setLayout calls survive
        // this call.
        ScreenResources.iconPrimary = iconPrimary;
        ScreenResources.iconSecondary = iconSecondary;
        ScreenResources.colorPrimary = colorPrimary;
        ScreenResources.colorSecondary = colorSecondary;
        ScreenResources.colorTertiary = colorTertiary;
        ScreenResources.colorQuaternary = colorQuaternary;
        ScreenResources.colorQuinary = colorQuinary;
        ScreenResources.colorSenary = colorSenary;
    }

    /**
     * Each single-field setter below overwrites only its own slot. They can adjust values after
     * setIconsAndColors, but a later setIconsAndColors call replaces all eight icon and colour
     * slots again.
     */
    public static void setIconPrimary(int iconPrimary) {
        ScreenResources.iconPrimary = iconPrimary;
    }

    public static void setIconSecondary(int iconSecondary) {
        ScreenResources.iconSecondary = iconSecondary;
    }

    public static void setColorPrimary(int colorPrimary) {
        ScreenResources.colorPrimary = colorPrimary;
    }

    public static void setColorSecondary(int colorSecondary) {
        ScreenResources.colorSecondary = colorSecondary;
    }

    public static void setColorTertiary(int colorTertiary) {
        ScreenResources.colorTertiary = colorTertiary;
    }

    public static void setColorQuaternary(int colorQuaternary) {
        ScreenResources.colorQuaternary = colorQuaternary;
    }

    public static void setColorQuinary(int colorQuinary) {
        ScreenResources.colorQuinary = colorQuinary;
    }

    public static void setColorSenary(int colorSenary) {
        ScreenResources.colorSenary = colorSenary;
    }

    /**
     * Nothing else in this class writes the layout fields, so without these setters every
     * getLayout method returns UNSET.
     */
    public static void setLayoutPrimary(int layoutPrimary) {
        ScreenResources.layoutPrimary = layoutPrimary;
    }

    public static void setLayoutSecondary(int layoutSecondary) {
        ScreenResources.layoutSecondary = layoutSecondary;
    }

    public static void setLayoutTertiary(int layoutTertiary) {
        ScreenResources.layoutTertiary = layoutTertiary;
    }

    public static void setLayoutQuaternary(int layoutQuaternary) {
        ScreenResources.layoutQuaternary = layoutQuaternary;
    }

    public static void setLayoutQuinary(int layoutQuinary) {
        ScreenResources.layoutQuinary = layoutQuinary;
    }

    @DrawableRes
    public static int getIconPrimary() {
        return iconPrimary;
    }

    @DrawableRes
    public static int getIconSecondary() {
        return iconSecondary;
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
    public static int getColorTertiary() {
        return colorTertiary;
    }

    @ColorRes
    public static int getColorQuaternary() {
        return colorQuaternary;
    }

    @LayoutRes
    public static int getLayoutPrimary() {
        return layoutPrimary;
    }

    @LayoutRes
    public static int getLayoutSecondary() {
        return layoutSecondary;
    }

    @LayoutRes
    public static int getLayoutTertiary() {
        return layoutTertiary;
    }

    @LayoutRes
    public static int getLayoutQuaternary() {
        return layoutQuaternary;
    }

    @ColorRes
    public static int getColorQuinary() {
        return colorQuinary;
    }

    @ColorRes
    public static int getColorSenary() {
        return colorSenary;
    }

    @LayoutRes
    public static int getLayoutQuinary() {
        return layoutQuinary;
    }
}
