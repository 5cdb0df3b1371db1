/*
 * Applies a keyframed mask-filter blur to a source's content as one step of a layer chain. The
 * constructor builds two float animations from the first two effect properties, and setProgress
 * moves both to the current time. render reads them to set a BlurMaskFilter on a shared paint,
 * records the source into a reusable node, and returns that node with the paint attached as its
 * layer paint.
 */
package media.effect.engine.render.keyframe.layer;

import com.alvaza.graphics.BlurMaskFilter;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;

import media.effect.engine.model.value.effect.Effects;

public class BlurLayer extends LayerStack.Layer { // NO_UCD

    public Paint blurPaint = new Paint();
    public RenderNode blurNode = RenderNode.create("MotionBlur");
    public media.effect.engine.render.keyframe.KeyframeAnimation<Float, Float> radiusAnimation;
    public media.effect.engine.render.keyframe.KeyframeAnimation<Float, Float> styleAnimation;

    public BlurLayer(Effects.Effect keyFrame) {
        super(keyFrame, 1);

        // Property 0 feeds the style and property 1 the radius; with fewer than two properties
        // neither animation is built, and render then returns null.
        if (keyFrame.getProperties().size() > 1) {
            Object temp = keyFrame.getProperties().get(0);
            if (temp instanceof Effects.FloatProperty) {
                styleAnimation = ((media.effect.engine.model.value.FloatValue) ((Effects.FloatProperty) temp).getValue()).createAnimation();
            }

            temp = keyFrame.getProperties().get(1);
            if (temp instanceof Effects.FloatProperty) {
                radiusAnimation = ((media.effect.engine.model.value.FloatValue) ((Effects.FloatProperty) temp).getValue()).createAnimation();
            }
        }
    }

    @Override
    public void setProgress(float progress) {
        if (radiusAnimation != null) {
            radiusAnimation.setProgress(progress);
        }
        if (styleAnimation != null) {
            styleAnimation.setProgress(progress);
        }
    }

    @Override
    public RenderNode render(media.effect.engine.model.content.RenderSource parent, boolean lastLayer) {
        if (styleAnimation == null || radiusAnimation == null) {
            return null;
        }

        float degree = radiusAnimation.getValue();
        if (degree > 0) {
            // The radius is divided by 100 and scaled by 0.21, so 50 gives 0.105; the style value
            // is floored, so 1.9 becomes 1.
            blurPaint.setMaskFilter(new BlurMaskFilter(degree / 100 * 0.21f, (int) Math.floor(styleAnimation.getValue())));
        } else {
            blurPaint.setMaskFilter(null);
        }

        parent.prepare(lastLayer);

        Canvas canvas = blurNode.start(parent.getWidth(), parent.getHeight());

        boolean result;
        try {
            result = parent.drawContent(canvas, blurPaint);
        } finally {
            // Because these steps sit in the finally block, a throw from drawContent still closes
            // the recording.
            blurNode.end(canvas);
            blurNode.setLayerPaint(blurPaint);
        }

        // A false result means nothing was drawn, so no node goes back to the caller.
        if (result == false) {
            return null;
        }
        return blurNode;
    }
}
