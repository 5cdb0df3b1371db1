/*
 * Immutable IAnimation value. The constructor captures an id, three flags and a writing mode, and
 * each interface getter returns its field unchanged, so one fixed animation setup can be passed
 * around.
 */
package com.alvaza.models.internal;

import com.alvaza.models.customfilter.IAnimation;

public class AnimationConfig implements IAnimation {
    private int animationId;
    private boolean applyScreen;
    private boolean kok;
    private boolean paintMode;
    private int writingMode;

    /**
     * Values are stored as given with no range checks; id is what getId returns and mode is what
     * getWritingMode returns.
     */
    public AnimationConfig(int id, boolean applyScreen, boolean kok, boolean paintMode, int mode) {
        this.animationId = id;
        this.applyScreen = applyScreen;
        this.kok = kok;
        this.paintMode = paintMode;
        writingMode = mode;
    }

    @Override
    public int getId() {
        return animationId;
    }

    @Override
    public int getWritingMode() {
        return writingMode;
    }

    @Override
    public boolean isApplyScreen() {
        return applyScreen;
    }

    @Override
    public boolean isKok() {
        return kok;
    }

    @Override
    public boolean isPaintMode() {
        return paintMode;
    }
}
