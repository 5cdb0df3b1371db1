/*
 * Applies a radial blur to a layer, with both its strength and its centre keyframe-animated. The
 * constructor reads property 1 as the amount, 2 as the centre and 3 as a flag. setProgress
 * advances the amount and the centre. createRenderNode samples both, optionally rescales the
 * amount and converts the centre to fractions of the renderer's size. It then records the layer
 * with a paint carrying the resulting blur mask filter.
 */
package media.render.core.animation.keyframe.filter;

import android.graphics.PointF;

import com.alvaza.graphics.BlurMaskFilter;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;

import media.render.core.animation.keyframe.KeyframeAnimation;
import media.render.core.model.layer.LayerRenderer;
import media.render.core.model.value.FloatValue;
import media.render.core.model.value.PointValue;
import media.render.core.model.value.effect.EffectModel;

/**
 * 径向模糊
 */
public class RadialBlurFilter extends EffectFilters.Filter {
    /**
     * Each animation stays null when the descriptor has fewer than four properties or the matching
     * property has another type, and createRenderNode then returns null.
     */
    public KeyframeAnimation<Float, Float> amountAnimation;
    public KeyframeAnimation<PointF, PointF> centerAnimation;

    public Paint paint;
    public RenderNode renderNode;

    // 为 true 时模糊量按百分比缩放
    public boolean scaleAmount;

    public RadialBlurFilter(final EffectModel.Descriptor descriptor) {
        super(descriptor, 1);
        paint = new Paint();
        renderNode = RenderNode.create("RadialBlur");
        scaleAmount = false;
        // Property 0 is never read; four properties are needed so that index 3 is in range.
        if (descriptor.getProperties().size() < 4) {
            return;
        }

        EffectModel.Property property = descriptor.getProperties()
                .get(1);
        if (property instanceof EffectModel.FloatProperty) {
            EffectModel.FloatProperty floatPro = (EffectModel.FloatProperty) property;
            amountAnimation = ((FloatValue) floatPro.getValue()).createAnimation();
        }
        property = descriptor.getProperties().get(2);
        if (property instanceof EffectModel.PointProperty) {
            EffectModel.PointProperty pointPro = (EffectModel.PointProperty) property;
            centerAnimation = ((PointValue) pointPro.getValue()).createAnimation();
        }
        property = descriptor.getProperties().get(3);
        if (property instanceof EffectModel.BooleanProperty) {
            EffectModel.BooleanProperty booleanPro = (EffectModel.BooleanProperty) property;
            // The flag is stored inverted, so a false property value turns scaling on.
            scaleAmount = !(booleanPro.getValue()).booleanValue();

        }

    }

    @Override
    public void setProgress(final float progress) {
        if (amountAnimation != null) {
            amountAnimation.setProgress(progress);
        }
        if (centerAnimation != null) {
            centerAnimation.setProgress(progress);
        }
    }

    @Override
    public RenderNode createRenderNode(final LayerRenderer renderer,
            final boolean refresh) {
        if (amountAnimation == null || centerAnimation == null) {
            return null;
        }

        float blur = amountAnimation.getValue();
        if (scaleAmount) {
            // Maps a percentage so that 100 becomes 0.55; an amount of 50, for example, gives 0.55
            // × 0.5 = 0.275.
            blur = (float) 0.55 * (blur / 100);
        }

        if (blur > 0) {
            final PointF center = centerAnimation.getValue();
            // The centre is normalised by the renderer size, so (540, 960) on a 1080 × 1920 layer
            // gives (0.5, 0.5); the scaling flag is passed on to the filter as well.
            paint.setMaskFilter(new BlurMaskFilter(blur, scaleAmount,
                    center.x / renderer.getWidth(), center.y
                    / renderer.getHeight()));
        } else {
            // A zero or negative amount, after any scaling, clears the mask filter so the layer
            // draws unblurred.
            paint.setMaskFilter(null);
        }

        renderer.prepare(refresh);
        Canvas canvas = null;
        boolean drawn;
        canvas = renderNode.start(renderer.getWidth(), renderer.getHeight());
        try {
            // The finally block ends recording and attaches the paint as the node's layer paint
            // even if draw throws.
            drawn = renderer.draw(canvas, paint);
        } finally {
            renderNode.end(canvas);
            renderNode.setLayerPaint(paint);
        }
        if (!drawn) {
            return null;
        }

        return renderNode;
    }

}
