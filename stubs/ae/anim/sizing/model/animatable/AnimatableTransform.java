// Stand-in for the SDK's vendored animation library (a modified lottie, not served): a layer's transform.
package ae.anim.sizing.model.animatable;

import android.graphics.PointF;

import ae.anim.sizing.keyframe.ScaleValue;

public class AnimatableTransform {
    private final AnimatableShape<PointF, PointF> anchor;
    private final AnimatableValue<PointF> position;
    private final AnimatableValue<ScaleValue> scale;
    private final AnimatableValue<Float> rotation;
    private final AnimatableValue<Integer> opacity;

    public AnimatableTransform(AnimatableShape<PointF, PointF> anchor, AnimatableValue<PointF> position,
                               AnimatableValue<ScaleValue> scale, AnimatableValue<Float> rotation,
                               AnimatableValue<Integer> opacity) {
        this.anchor = anchor;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
    }

    public AnimatableShape<PointF, PointF> getAnchor() {
        return anchor;
    }

    public AnimatableValue<PointF> getPosition() {
        return position;
    }

    public AnimatableValue<ScaleValue> getScale() {
        return scale;
    }

    public AnimatableValue<Float> getRotation() {
        return rotation;
    }

    public AnimatableValue<Integer> getOpacity() {
        return opacity;
    }
}
