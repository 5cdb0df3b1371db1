/*
 * Exists so SDK methods can require their own Paint type; both constructors delegate to the
 * platform.
 */
package com.alvaza.graphics;

/**
 * The SDK's Paint, drawn with the platform's graphics.
 */
public class Paint extends android.graphics.Paint {

    public Paint() {
        super();
    }

    public Paint(int flags) {
        super(flags);
    }
}
