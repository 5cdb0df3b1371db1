package com.alvaza.graphics;

/**
 * The SDK's DrawFilter, drawn with the platform's graphics.
 */
public class DrawFilter extends android.graphics.DrawFilter {
}
