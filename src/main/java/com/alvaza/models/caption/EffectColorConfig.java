/*
 * Gives public names to LabelObject.GradientColor operations; each method forwards to the
 * inherited method or list.
 */
package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.LabelObject;

public class EffectColorConfig extends LabelObject.GradientColor {

    @Override
    public LabelObject.GradientColor addColor(int color, float factor) {
        return super.addColor(color, factor);
    }

    /**
     * Appends straight to the inherited colors list, with no check.
     */
    public void addColor(EffectColor color) {
        colors.add(color);
    }

    public void gradient(boolean isGradient) {
        setGradient(isGradient);
    }

    public void setColorAngle(float angle) {
        setColorAngleFactor(angle);
    }

    public void setColorAngle(float startAngle, float range, float factor) {
        setColorAngleFactor(startAngle, range, factor);
    }

    public void setOutline(float outlineWidth) {
        setOutlineWidth(outlineWidth);
    }
}
