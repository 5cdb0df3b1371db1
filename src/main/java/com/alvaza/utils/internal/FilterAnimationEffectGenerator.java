/*
 * Builds a single AnimationEffects entry for a filter over a span given in seconds, converted to
 * milliseconds. The entry comes from a key-framed config, a static config, or a bare effect id
 * with an optional float value. It is then set up for masking: applyRange 1 enables the mask;
 * otherwise the mask is disabled, and when the media object has a mask, that mask is attached and
 * the effect is queued as pending on the media's internal object.
 */
package com.alvaza.utils.internal;

import com.alvaza.annotation.EffectApplyRange;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;

import java.util.ArrayList;
import java.util.List;

class FilterAnimationEffectGenerator implements AnimationEffectRegistry.EffectGenerator {
    private int effectId;
    private int bindValue;
    private VisualFilterConfig filterConfig;
    private MediaObject so;
    @EffectApplyRange
    private int applyRange;

    /**
     * Values are only stored here; generate reads them on each call.
     */
    public FilterAnimationEffectGenerator(int id, int value, VisualFilterConfig config, @EffectApplyRange int range, MediaObject mediaObject) {
        effectId = id;
        bindValue = value;
        filterConfig = config;
        applyRange = range;
        so = mediaObject;
    }

    @Override
    public List<AnimationEffects> generate(float start, float end, EffectResourceStore store) {
        List<AnimationEffects> effects = new ArrayList<AnimationEffects>();
        AnimationEffects animationEffect;

        if (filterConfig != null) {
            boolean isFrameAnimation = false;
            List<VisualFilterConfigKeyFrame> mFilterKeyFrame = filterConfig.getKeyFrames();
            // A non-empty key-frame list selects the key-frame path, which receives the span
            // length in seconds.
            if (mFilterKeyFrame != null && mFilterKeyFrame.size() != 0) {
                isFrameAnimation = true;
            }
            if (isFrameAnimation) {
                List<VisualM.FilterParams> lists = KeyFrameEffectBuilder.buildKeyFrameEffects(mFilterKeyFrame, end - start, filterConfig);
                // For example, 1.5 s to 4 s becomes 1500 to 4000.
                animationEffect = new AnimationEffects(lists, (int) (start * 1000), (int) (end * 1000));
            } else {
                animationEffect = new AnimationEffects(filterConfig.getId(), filterConfig.build(), (int) (start * 1000), (int) (end * 1000));
            }
        } else {
            // A positive bind value becomes the single float parameter; zero or negative values
            // build the effect with no parameters.
            if (bindValue > 0) {
                VisualM.FilterParams filterParams = new VisualM.FilterParams();
                filterParams.setFloat(bindValue);
                animationEffect = new AnimationEffects(effectId, filterParams, (int) (start * 1000), (int) (end * 1000));
            } else {
                animationEffect = new AnimationEffects(effectId, (int) (start * 1000), (int) (end * 1000));
            }
        }
        if (applyRange == 1) {
            animationEffect.setMaskEnabled(true);
        } else {
            animationEffect.setMaskEnabled(false);
            // The mask is attached, and the effect queued, only when both the media object and its
            // mask exist.
            if (so != null && so.getInternalObj().getMask() != null) {
                animationEffect.setMaskObject(so.getInternalObj().getMask());
                so.getInternalObj().addPendingAnimation(animationEffect);
            }
        }
        effects.add(animationEffect);
        return effects;
    }

}
