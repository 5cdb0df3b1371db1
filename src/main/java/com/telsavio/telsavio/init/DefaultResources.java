/*
 * Keeps the app-wide text colour, accent colour and background resource ids in static fields. They
 * start from resource defaults, so the getters return real ids even before configure runs.
 */
package com.telsavio.telsavio.init;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.telsavio.telsavio.R;

public class DefaultResources {
    @ColorRes
    public static int textColor = R.color.text_gray, accentColor = R.color.black;
    @DrawableRes
    public static int backgroundDrawable = R.color.white;

    /**
     * Overwrites all three at once. The argument order is text, background, accent, which differs
     * from the order the fields are declared in.
     */
    public static void configure(@ColorRes int textColor, @DrawableRes int backgroundDrawable, @ColorRes int accentColor) {
        DefaultResources.textColor = textColor;
        DefaultResources.backgroundDrawable = backgroundDrawable;
        DefaultResources.accentColor = accentColor;
    }

    @ColorRes
    public static int getTextColor() {
        return textColor;
    }

    @DrawableRes
    public static int getBackgroundDrawable() {
        return backgroundDrawable;
    }

    @ColorRes
    public static int getAccentColor() {
        return accentColor;
    }
}
