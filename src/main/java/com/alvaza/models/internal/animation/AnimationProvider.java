package com.alvaza.models.internal.animation;

import com.alvaza.annotation.AnimationType;
import com.alvaza.models.internal.SimpleAnimation;

/**
 * 动画效果操作
 */
public interface AnimationProvider<E> {
    /**
     * Reports whether this object has an animation that getAnimation can return.
     */
    boolean existsAnimation();

    /**
     * @param animationType the {@link AnimationType} of the animation to get
     */
    SimpleAnimation getAnimation(@AnimationType int animationType);
}
