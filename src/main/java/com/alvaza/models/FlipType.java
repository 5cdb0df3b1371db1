/*
 * Four flip states; the last one combines vertical and horizontal flipping.
 */
package com.alvaza.models;

public enum FlipType {
    FLIP_TYPE_NONE,
    FLIP_TYPE_HORIZONTAL,
    FLIP_TYPE_VERTICAL,
    FLIP_TYPE_VERTICAL_HORIZONTAL
}
