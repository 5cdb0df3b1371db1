// Stand-in for the SDK's vendored animation library (a modified lottie, not served): an animatable property.
package ae.anim.sizing.model.animatable;

import ae.anim.sizing.keyframe.Keyframe;

import java.util.List;

public interface AnimatableShape<K, A> {

    /** The keyframes; one keyframe for a static value. */
    List<Keyframe<K>> getKeyframes();
}
