/*
 * Pixelates a layer using two keyframe-animated float sizes, one for each axis, that are passed to
 * a blur mask filter. The constructor reads properties 0 and 1, and setProgress advances both.
 * createRenderNode needs both of them: on each call it samples them and records the layer with the
 * resulting paint into a render node created once.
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
 * 马赛克
 */
public class MosaicFilter extends EffectFilters.Filter {
    public Paint paint = new Paint();
    /**
     * Slot 0 holds the X size and slot 1 the Y size; a slot stays null when its property is not a
     * float, and the array stays null with fewer than two properties.
     */
    public KeyframeAnimation<Float, Float> sizeAnimations[];

    public RenderNode renderNode;

    @SuppressWarnings("unchecked")
    public MosaicFilter(final EffectModel.Descriptor descriptor) {
        super(descriptor, 1);
        // At least two properties are needed so that both get(0) and get(1) are in range.
        if (descriptor.getProperties().size() > 1) {
            sizeAnimations = new KeyframeAnimation[2];
            for (int i = 0; i < 2; i++) {
                EffectModel.Property property = descriptor.getProperties()
                        .get(i);
                if (property instanceof EffectModel.FloatProperty) {
                    EffectModel.FloatProperty floatPro = (EffectModel.FloatProperty) property;
                    sizeAnimations[i] = ((FloatValue) floatPro.getValue())
                            .createAnimation();
                }

            }
        }
        renderNode = RenderNode.create("Mosaic");
    }

    @Override
    public void setProgress(final float progress) {
        if (sizeAnimations != null) {
            // Skips any slot left null because its property is not a float.
            for (final KeyframeAnimation<Float, Float> animation : sizeAnimations)
                if (animation != null)
                    animation.setProgress(progress);
        }
    }

    @Override
    public RenderNode createRenderNode(final LayerRenderer renderer,
            final boolean refresh) {
        // Returns null if sizeAnimations is null; the length check never fails once the array exists,
        // since it is always created with two slots.
        if (sizeAnimations == null || sizeAnimations.length < 2 || sizeAnimations[0] == null
                || sizeAnimations[1] == null) {
            return null;
        }

        // Values are truncated toward zero before use, so 12.7 becomes 12.0 and -3.9 becomes -3.0.
        final float sizeX = sizeAnimations[0].getValue()
                .intValue();

        final float sizeY = sizeAnimations[1].getValue()
                .intValue();

        // A new mask filter is built on every call and replaces the previous one on the shared
        // paint.
        paint.setMaskFilter(new BlurMaskFilter(false, sizeX, sizeY));
        renderer.prepare(refresh);
        Canvas canvas = null;
        boolean drawn;

        canvas = renderNode.start(renderer.getWidth(), renderer.getHeight());
        try {
            // The finally block ends recording and sets the paint as the node's layer paint even
            // if draw throws; a false result then returns null.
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
