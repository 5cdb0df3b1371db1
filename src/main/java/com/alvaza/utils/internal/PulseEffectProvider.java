/*
 * Fills the span from begin to end with 500-unit pulses; each pulse adds a background effect and a
 * decelerating MOVE effect that narrows the mask over the pulse's first half.
 */
package com.alvaza.utils.internal;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;

import java.util.ArrayList;
import java.util.List;

class PulseEffectProvider implements AnimationEffectRegistry.EffectGenerator {
    private int step = 500;

    public PulseEffectProvider() {}

    @Override
    public List<AnimationEffects> generate(float begin, float end,EffectResourceStore store) {
        final List<AnimationEffects> result = new ArrayList<>();
        final int animationEnd = (int) (end * 1000);

        int currentStart = (int) (begin * 1000);
        // Times are begin and end scaled by 1000 and truncated. For example, begin 0 and end 1.2
        // give pulses at 0, 500 and 1000, with the last one cut to 1000..1200, so six effects
        // result. An end at or before begin yields an empty list.
        while (currentStart < animationEnd) {
            final int nextKeyStart = currentStart + step;

            AnimationEffects backGround = new AnimationEffects(65551, currentStart, Math.min(animationEnd, currentStart + step / 2));
            backGround.setSize(step / 2, 0);
            result.add(backGround);

            AnimationEffects back = new AnimationEffects(step / 2, VisualM.AnimationType2.MOVE, currentStart, Math.min(animationEnd, currentStart + step / 2));
            back.setAnimationSource(VisualM.AnimationType2.MOVE, VisualM.Interpolation.DECELERATE);

            RectF start = new RectF(0, 0, 1, 1);
            RectF end1 = new RectF(start);
            AnimationEffectRegistry.matrix.reset();
            // Scaling by 0.666 about the centre maps (0,0,1,1) to about (0.167,0.167,0.833,0.833).
            AnimationEffectRegistry.matrix.setScale(0.666f, 0.666f, 1f / 2, 1f / 2);
            AnimationEffectRegistry.matrix.mapRect(end1, start);
            back.setMaskRect(start, end1);

            result.add(back);
            currentStart = nextKeyStart;
        }
        return result;
    }
}
