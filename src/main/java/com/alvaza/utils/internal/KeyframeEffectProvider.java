/*
 * Builds a single MOVE animation that shrinks a full unit rectangle to 70% around its centre twice
 * and then holds it at full size.
 */
package com.alvaza.utils.internal;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;

import java.util.ArrayList;
import java.util.List;

class KeyframeEffectProvider implements AnimationEffectRegistry.EffectGenerator {
    private int duration = 500;

    public KeyframeEffectProvider() {}

    @Override
    public List<AnimationEffects> generate(float begin, float end, EffectResourceStore store) {
        final List<AnimationEffects> result = new ArrayList<>();


        AnimationEffects back = new AnimationEffects(duration, VisualM.AnimationType2.MOVE, (int) (begin * 1000), (int) (end * 1000));

        RectF start = new RectF(0, 0, 1, 1);
        RectF end1 = new RectF(start);
        // The matrix is shared through AnimationEffectRegistry, so it is reset to drop any
        // transform left by an earlier call.
        AnimationEffectRegistry.matrix.reset();
        AnimationEffectRegistry.matrix.setScale(.7f, .7f, 1f / 2, 1f / 2);
        AnimationEffectRegistry.matrix.mapRect(end1, start);
        // The unit rect (0,0,1,1) scaled by 0.7 about (0.5,0.5) gives (0.15,0.15,0.85,0.85); the
        // points jump between these two rects at 100 and 200, then hold full size until 500, which
        // equals duration.
        back.addClipPoint(start, 0);
        back.addClipPoint(end1, 100);
        back.addClipPoint(start, 100);
        back.addClipPoint(end1, 200);
        back.addClipPoint(start, 200);
        back.addClipPoint(start, 500);


        result.add(back);
        return result;
    }
}
