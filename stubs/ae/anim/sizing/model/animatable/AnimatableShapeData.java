// Stand-in for the SDK's vendored animation library (a modified lottie, not served): an animated point.
package ae.anim.sizing.model.animatable;

import android.graphics.PointF;

import ae.anim.sizing.keyframe.Keyframe;

import java.util.List;

public class AnimatableShapeData extends AnimatableValue<PointF> {

    public AnimatableShapeData(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }
}
