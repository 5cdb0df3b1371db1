/*
 * Builds the effect list for the span from start to end seconds. The first entry is one static
 * effect over the whole span. After it comes one move effect starting every stepMs milliseconds,
 * whose mask shrinks from the unit rectangle to a centred rectangle two-thirds its size over the
 * first half of each step. The scale matrix is shared through AnimationEffectRegistry and is reset
 * before each use.
 */
package com.alvaza.utils.internal;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 这个类实现了AnimationEffectRegistry.EffectGenerator接口
 * <p>
 * 主要负责：生成按步长缩放移动的
 * <p>
 * AnimationEffects实例。
 */
class AnimationEffectProvider implements AnimationEffectRegistry.EffectGenerator {

    /**
     * Set to 500 by the instance initializer; each move effect lasts half of this value.
     */
    private int stepMs; // 每步的时间间隔，步长时间

    {
        stepMs = 500;
    }

    /*
     * 构造方法
     */
    public AnimationEffectProvider() {
        super();
    }

    /*
     * 生成AnimationEffects列表
     */
    @Override
    public List<AnimationEffects> generate(float start, float end, EffectResourceStore store) {
        List<AnimationEffects> effects = new ArrayList<AnimationEffects>();

        // Seconds become milliseconds by truncation, e.g. 1.2345 gives 1234.
        int from = (int) (start * 1000);
        int to = (int) (end * 1000);

        AnimationEffects forever = new AnimationEffects(VisualM.AnimationType2.STATIC, from, to);
        effects.add(forever);

        // With from 0 and to 1200, moves start at 0, 500 and 1000, and the last ends at min(1200,
        // 1250) = 1200, so none passes the span; if to <= from only the static effect is returned.
        for (int ms = from; ms < to; ms += stepMs) {
            final int toMs = Math.min(to, ms + stepMs / 2);
            AnimationEffects effects2 = new AnimationEffects(stepMs / 2, VisualM.AnimationType2.MOVE, ms, toMs);
            RectF fromRect = new RectF(0, 0, 1, 1);
            RectF toRect = new RectF(fromRect);
            AnimationEffectRegistry.matrix.reset();
            AnimationEffectRegistry.matrix.setScale(0.666f, 0.666f, 0.5f, 0.5f);
            // Scaling by 0.666 about (0.5, 0.5) maps (0, 0, 1, 1) to about (0.167, 0.167, 0.833,
            // 0.833).
            AnimationEffectRegistry.matrix.mapRect(toRect, fromRect);
            effects2.setMaskRect(fromRect, toRect);
            effects2.setTimeline(0, stepMs / 2);
            effects2.setRange(100, 100, 20);
            effects.add(effects2);
        }
        return effects;
    }

}
