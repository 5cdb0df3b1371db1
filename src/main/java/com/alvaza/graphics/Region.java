package com.alvaza.graphics;

/**
 * The SDK's Region, drawn with the platform's graphics.
 */
public class Region extends android.graphics.Region {
}
