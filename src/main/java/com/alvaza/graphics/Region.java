/*
 * Plain platform Region subclass; the rectangle constructor starts the region as that rectangle.
 */
package com.alvaza.graphics;

/**
 * The SDK's Region, drawn with the platform's graphics.
 */
public class Region extends android.graphics.Region {

    public Region() {
        super();
    }

    public Region(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }
}
