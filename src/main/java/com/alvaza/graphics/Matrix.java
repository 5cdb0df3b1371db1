package com.alvaza.graphics;

/**
 * The SDK's Matrix, drawn with the platform's graphics.
 */
public class Matrix extends android.graphics.Matrix {
}
