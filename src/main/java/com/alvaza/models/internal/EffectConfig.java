/*
 * Mutable IEffect value whose id and color are set through setters after construction and read
 * back through the interface getters.
 */
package com.alvaza.models.internal;

import com.alvaza.models.customfilter.IEffect;

public class EffectConfig implements IEffect {

    private int effectId;
    private int color;
    private float duration;

    public void setColor(int color) {
        this.color = color;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public int getId() {
        return effectId;
    }
}
