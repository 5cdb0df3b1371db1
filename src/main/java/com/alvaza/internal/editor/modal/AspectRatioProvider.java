/*
 * Supplies a display aspect ratio computed from a given float value.
 */
package com.alvaza.internal.editor.modal;

public interface AspectRatioProvider {
    float getDisAspectRatio(float vr);
}
