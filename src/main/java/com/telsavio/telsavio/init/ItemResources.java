/*
 * Holds one set of item-display settings in static fields: a count plus label, colour and drawable
 * resource ids. set() writes them all together and the getters read them back.
 */
package com.telsavio.telsavio.init;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ItemResources {
    /**
     * Marks a field that set() has not yet written. itemCount also starts at -1, so before set()
     * runs it is not a real count.
     */
    public static final int UNSET = -1;
    @ColorRes
    public static int textColor = UNSET, borderColor = UNSET;
    @DrawableRes
    public static int backgroundDrawable = UNSET, iconDrawable = UNSET;
    public static int itemCount = UNSET;
    @StringRes
    public static int labelString = UNSET;

    /**
     * The argument order differs from the field declarations: the icon comes before the
     * background, and the border colour comes last.
     */
    public static void set(int itemCount, @StringRes int labelString, @ColorRes int textColor, @DrawableRes int iconDrawable,
                           @DrawableRes int backgroundDrawable, @ColorRes int borderColor) {
        ItemResources.itemCount = itemCount;
        ItemResources.labelString = labelString;
        ItemResources.textColor = textColor;
        ItemResources.iconDrawable = iconDrawable;
        ItemResources.backgroundDrawable = backgroundDrawable;
        ItemResources.borderColor = borderColor;
    }

    public static int getItemCount() {
        return itemCount;
    }

    @DrawableRes
    public static int getIconDrawable() {
        return iconDrawable;
    }

    @ColorRes
    public static int getTextColor() {
        return textColor;
    }

    public static int getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public static int getBorderColor() {
        return borderColor;
    }

    @StringRes
    public static int getLabelString() {
        return labelString;
    }
}
