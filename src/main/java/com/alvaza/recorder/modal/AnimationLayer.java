/*
 * Wraps an animation effect as a preview layer: create builds an AnimationEffects from an
 * animation id and filter params, then hands it with the preview util to the PreviewFrame base.
 */
package com.alvaza.recorder.modal;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.RecorderPreviewUtil;

import java.util.List;

/**
 * 动画的封装类
 *
 */

public class AnimationLayer extends PreviewFrame {

    public static AnimationLayer create(int animation, VisualM.FilterParams params, RecorderPreviewUtil util) {
        AnimationEffects effects = new AnimationEffects(animation, params);
        return new AnimationLayer(effects, util);
    }

    public AnimationLayer(VisualM visualM, RecorderPreviewUtil previewUtil) {
        super(visualM, previewUtil);
    }


    @Override
    public AnimationLayer setFilters(List<VisualFilterConfig> filters) {
        // Narrows the return type so filter setup can chain on an AnimationLayer; the cast holds
        // only while the base returns this same object.
        return (AnimationLayer) super.setFilters(filters);
    }

}
