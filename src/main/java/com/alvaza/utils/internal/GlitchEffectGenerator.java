/*
 * Builds a glitch animation between start and end seconds as alternating effect entries: a short
 * entry with parameter 0, then a longer entry whose parameter comes from a per-cycle value array.
 * The array is read from the resource store when present, so later regenerations repeat the same
 * values. Otherwise it is filled with random values from 1 to 31 and saved back. A final
 * parameter-0 entry fills any leftover time.
 */
package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.EffectResourceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 故障效果生成器：生成故障/闪烁动画效果
 */
class GlitchEffectGenerator implements AnimationEffectRegistry.EffectGenerator {

    private static Random random;
    private int shortDuration = 100;
    private int longDuration = 200;

    public GlitchEffectGenerator() {
        random = new Random();
    }

    @Override
    public List<AnimationEffects> generate(float start, float end, EffectResourceStore effectResourceStore) {
        List<AnimationEffects> animationEffects = new ArrayList<>();
        int endMs = (int) (end * 1000);
        int startMs = (int) (start * 1000);
        int duration = endMs - startMs;

        // A stored value that is not a short[] makes the cast throw, which is ignored, so fresh
        // values are generated.
        short[] data = null;
        if (effectResourceStore != null) {
            try {
                data = (short[]) effectResourceStore.getData();
            } catch (Exception ignored) {
            }
        }

        if (data == null) {
            // Each cycle takes 300 ms. For example, start 1.0 and end 2.0 give 1000 ms and a count
            // of 3, while any span under 300 ms returns an empty list.
            int count = duration / (shortDuration + longDuration);
            if (count <= 0) {
                return animationEffects;
            }

            data = new short[count];
            for (int i = 0; i < count; ++i) {
                data[i] = randomNonZeroShort();
            }

            if (effectResourceStore != null) {
                effectResourceStore.setData(data);
            }
        }

        int time = startMs;
        // With the example above: short 1000–1100, long 1100–1300, short 1300–1400 and so on up to
        // 1900, leaving 1900–2000 for the closing entry; every entry is clamped to endMs.
        for (int i = 0; i < data.length && time < endMs; ++i) {
            // 短时：参数为0的效果
            animationEffects.add(new AnimationEffects(
                    65552, 0, time, Math.min(time + shortDuration, endMs)));
            time += shortDuration;

            if (time < endMs) {
                // 长时：随机参数的效果
                AnimationEffects animationEffect = new AnimationEffects(
                        65552, data[i],
                        time, Math.min(time + longDuration, endMs));
                int size = longDuration / 2;
                animationEffect.setSize(size, size);
                animationEffects.add(animationEffect);
                time += longDuration;
            }
        }

        // 结尾补一个参数为0的效果
        if (data.length > 0 && time < endMs) {
            animationEffects.add(new AnimationEffects(65552, 0,
                    time, Math.min(time + shortDuration, endMs)));
        }

        return animationEffects;
    }

    /**
     * 生成非零随机数
     *
     * @return 随机数
     */
    private short randomNonZeroShort() {
        short value;
        do {
            value = (short) random.nextInt(32);

        } while (value == 0);

        return value;
    }
}
