/*
 * Turns an effect resource into a list of animation effects, choosing how to build them from the
 * resource's fields. A static table, filled once when the class loads, maps each registered effect
 * type to a generator. createEffects looks up that table when the resource has a type and no
 * filter id, and otherwise builds a filter-based generator from the resource's filter settings.
 * Either path yields null when the start time is not before the end time.
 */
package com.alvaza.utils.internal;

import android.graphics.Matrix;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.EffectResourceStore;
import com.alvaza.models.EffectType;
import com.alvaza.models.internal.EffectResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnimationEffectRegistry {
    public interface EffectGenerator {
        List<AnimationEffects> generate(float start, float end, EffectResourceStore store);
    }

    public static Matrix matrix = new Matrix();
    /**
     * Shared by all callers; only registerGenerator writes it, and only from the static block.
     */
    private static Map<EffectType, EffectGenerator> generatorsByType;

    static {
        generatorsByType = new HashMap<EffectType, EffectGenerator>();
        registerGenerator(EffectType.AWAKENE, new AnimationEffectProvider());
        registerGenerator(EffectType.HEARTBEAT, new KeyframeEffectProvider());
        registerGenerator(EffectType.TREMBLE, new PulseEffectProvider());
        registerGenerator(EffectType.SPOTLIGHT, new GlitchEffectGenerator());
    }

    public static List<AnimationEffects> createEffects(EffectResource effect) {
        // A filter id of -1 marks "no filter", so only then is the type table used.
        if (effect.getEffectType() != null && effect.getFilterId() == -1) {
            EffectGenerator generator = generatorsByType.get(effect.getEffectType());
            if (effect.getStartTime() >= effect.getEndTime() || generator == null) {
                return null;
            }
            // The resource itself is passed as the store, so the generator can read its other
            // fields.
            return generator.generate(effect.getStartTime(), effect.getEndTime(), effect);
        }
        // A set filter id wins over any type. For example, a resource with type HEARTBEAT and
        // filter id 5 goes through the filter generator.
        if (effect.getFilterId() != -1) {
            EffectGenerator generator = new FilterAnimationEffectGenerator(effect.getFilterId(), effect.getDurationMs(), effect.getFilterConfig(), effect.getApplyRange(), effect.getPipMediaObject());
            if (effect.getStartTime() < effect.getEndTime()) {
                return generator.generate(effect.getStartTime(), effect.getEndTime(), effect);
            }
        }
        return null;
    }

    /**
     * A second registration for the same type replaces the first.
     */
    private static void registerGenerator(EffectType type, EffectGenerator generator) {
        generatorsByType.put(type, generator);
    }

}
