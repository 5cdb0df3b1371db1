package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.LabelObject;

public class EffectColor extends LabelObject.ColorStop {
    public EffectColor(int color) {
        super(color);
    }

    /**
     * @param color  一个ARGB整形值, e.g. 0xFF0000FF 即不透明的蓝色
     * @param factor 指定比例
     */
    public EffectColor(int color, float factor) {
        super(color, factor);
    }
}
