/*
 * Keeps a layout upright while the device turns: setOrientation snaps the angle to a multiple of
 * 90, stores it for getOrientation and rotates the view the opposite way.
 */
package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout shown turned by the device orientation (0, 90, 180 or 270 degrees), so an
 * overlay stays upright while the screen does not rotate.
 */
public class RotateRelativeLayout extends RelativeLayout {
    private int orientation;

    public RotateRelativeLayout(Context context) {
        super(context);
    }

    public RotateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the layout to the orientation, rounded to a quarter turn. */
    public void setOrientation(int degrees) {
        // Rounds to the nearest quarter turn and folds the result into 0..359, so -90 gives 270
        // and 400 gives 0.
        orientation = ((Math.round(degrees / 90f) * 90) % 360 + 360) % 360;
        // Negative so the content turns against the device.
        setRotation(-orientation);
    }

    public int getOrientation() {
        return orientation;
    }
}
