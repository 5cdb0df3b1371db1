/*
 * Shows, hides and checks the soft keyboard through the InputMethodManager from a view's or
 * activity's Context.
 */
package com.alvaza.base.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class InputUtls {

    public static boolean isSoftInputShow(Activity activity) {
        // True only when the decor view exists, the input method is active and the window has a
        // focused view.
        return activity.getWindow().peekDecorView() != null &&
                ((InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .isActive()
                && activity.getWindow().getCurrentFocus() != null;
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            final View windowToken = view;
            imm.hideSoftInputFromWindow(windowToken.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    public static void showInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The view takes focus first, because showSoftInput acts on the focused view.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }
}
