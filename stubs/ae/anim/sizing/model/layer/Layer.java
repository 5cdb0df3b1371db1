// Stand-in for the SDK's vendored animation library (a modified lottie, not served): one layer of a composition.
package ae.anim.sizing.model.layer;

import ae.anim.sizing.Composition;
import ae.anim.sizing.keyframe.Keyframe;
import ae.anim.sizing.model.animatable.AnimatableTransform;

import java.util.List;

/**
 * A layer as the file gives it. Its in, out and start points are read as shares of the
 * composition's duration in frames.
 */
public class Layer {

    public enum LayerType {
        PRE_COMP, SOLID, IMAGE, NULL, SHAPE, TEXT, UNKNOWN;

        /** The file's "ty" code: 0 precomp, 1 solid, 2 image, 3 null, 4 shape, 5 text. */
        public static LayerType fromCode(int code) {
            return code >= 0 && code < UNKNOWN.ordinal() ? values()[code] : UNKNOWN;
        }
    }

    private final Composition composition;
    private final String name;
    private final String refId;
    private final LayerType layerType;
    private final float inFrame;
    private final float outFrame;
    private final float startFrame;
    private final AnimatableTransform transform;
    private final List<Keyframe<Float>> timeRemap;

    public Layer(Composition composition, String name, String refId, LayerType layerType,
                 float inFrame, float outFrame, float startFrame, AnimatableTransform transform,
                 List<Keyframe<Float>> timeRemap) {
        this.composition = composition;
        this.name = name;
        this.refId = refId;
        this.layerType = layerType;
        this.inFrame = inFrame;
        this.outFrame = outFrame;
        this.startFrame = startFrame;
        this.transform = transform;
        this.timeRemap = timeRemap;
    }

    public Composition getComposition() {
        return composition;
    }

    public String getName() {
        return name;
    }

    public String getRefId() {
        return refId;
    }

    public LayerType getLayerType() {
        return layerType;
    }

    public AnimatableTransform getTransform() {
        return transform;
    }

    public List<Keyframe<Float>> getTimeRemap() {
        return timeRemap;
    }

    /** In point as a share of the composition's duration. */
    public float getTrimStart() {
        return inFrame / composition.getDurationFrames();
    }

    /** Out point as a share of the composition's duration. */
    public float getEndTime() {
        return outFrame / composition.getDurationFrames();
    }

    /** Start point (where the layer's own time begins) as a share of the composition's duration. */
    public float getStartTime() {
        return startFrame / composition.getDurationFrames();
    }
}
