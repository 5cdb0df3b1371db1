// Stand-in for the SDK's vendored animation library (a modified lottie, not served): a property as its keyframes.
package ae.anim.sizing.model.animatable;

import ae.anim.sizing.keyframe.Keyframe;

import java.util.ArrayList;
import java.util.List;

public class AnimatableValue<T> implements AnimatableShape<T, T> {
    private final List<Keyframe<T>> keyframes;

    public AnimatableValue(List<Keyframe<T>> keyframes) {
        this.keyframes = keyframes != null ? keyframes : new ArrayList<Keyframe<T>>();
    }

    @Override
    public List<Keyframe<T>> getKeyframes() {
        return keyframes;
    }
}
