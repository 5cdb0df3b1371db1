/*
 * Exposes LabelObject.ShadowStyle through simpler names; each method forwards to an inherited
 * member.
 */
package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.LabelObject;

public class EffectConfig extends LabelObject.ShadowStyle {
    public EffectConfig() {
    }

    public EffectConfig(int shadowColor) {
        super(shadowColor);
    }

    public void addColorConfig(EffectColorConfig colorConfig) {
        outlines.add(colorConfig);
    }

    public void addNormalColor(int color, float factor) {
        normal.addColor(color, factor);
    }

    /**
     * Adds a shadow layer, while setShadow with a config calls setShadowLayer instead.
     */
    public void addShadow(float radius, float dx, float dy, EffectConfig config) {
        addShadowLayer(radius, dx, dy, config);
    }

    /**
     * 设置文字颜色是否为渐变色
     */
    public void setNormalGradient(boolean isGradient) {
        normal.setGradient(isGradient);
    }

    /**
     * 设置阴影
     */
    public void setShadow(float radius, float dx, float dy) {
        setShadowLayer(radius, dx, dy);
    }

    public void setShadow(float radius, float dx, float dy, EffectConfig config) {
        setShadowLayer(radius, dx, dy, config);
    }
}
