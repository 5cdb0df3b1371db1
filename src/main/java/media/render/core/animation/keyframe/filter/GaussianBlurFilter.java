/*
 * Blurs a whole layer by a keyframe-animated radius. setProgress moves the radius animation, and
 * each createRenderNode call samples it, sets or clears a blur mask filter on a shared paint, and
 * records the layer through that paint into a render node created once.
 */
package media.render.core.animation.keyframe.filter;

import com.alvaza.graphics.BlurMaskFilter;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;

import media.render.core.animation.keyframe.KeyframeAnimation;
import media.render.core.model.layer.LayerRenderer;
import media.render.core.model.value.FloatValue;
import media.render.core.model.value.effect.EffectModel;

/**
 * 模糊
 */
public class GaussianBlurFilter extends EffectFilters.Filter {
    public Paint paint = new Paint();
    /**
     * Taken from the last float property in the descriptor, because each match overwrites the
     * previous one; null when there is none.
     */
    public KeyframeAnimation<Float, Float> radiusAnimation;

    /**
     * Created once in the constructor and re-recorded on every createRenderNode call.
     */
    public RenderNode renderNode;

    public GaussianBlurFilter(final EffectModel.Descriptor descriptor) {
        super(descriptor, 1);

        for (final EffectModel.Property property : descriptor.getProperties()) {
            if (property instanceof EffectModel.FloatProperty) {
                EffectModel.FloatProperty floatProperty = (EffectModel.FloatProperty) property;
                radiusAnimation = ((FloatValue) floatProperty.getValue()).createAnimation();
            }
        }
        renderNode = RenderNode.create("GaussianBlur");
    }

    @Override
    public void setProgress(final float progress) {
        if (radiusAnimation != null) {
            radiusAnimation.setProgress(progress);
        }
    }

    @Override
    public RenderNode createRenderNode(final LayerRenderer renderer,
            final boolean refresh) {
        // No float property was found when radiusAnimation is null, so the radius is then zero.
        final float blur = radiusAnimation != null ? radiusAnimation.getValue() : 0f;
        // A zero or negative radius clears the mask filter so the layer draws unblurred, while a
        // radius of 8 installs a new NORMAL blur of 8 that replaces the previous one.
        if (blur > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        } else {
            paint.setMaskFilter(null);
        }

        renderer.prepare(refresh);
        Canvas canvas = null;
        boolean drawn;
        canvas = renderNode.start(renderer.getWidth(), renderer.getHeight());
        try {
            drawn = renderer.draw(canvas, paint);
        } finally {
            renderNode.end(canvas);
            // Runs in finally after recording ends, so the blur paint becomes the node's layer
            // paint even when draw throws.
            renderNode.setLayerPaint(paint);
        }
        if (!drawn) {
            return null;
        }
        return renderNode;
    }

}
