/*
 * Keys a colour out of a source's content as one step of a layer chain. The constructor reads a
 * colour, fixed or animated, and an animated tolerance from two named effect properties.
 * setProgress advances the animations, and color and amount read the current values or fall back
 * to defaults. render rebuilds a TypedMaskFilter only when either value has changed since the last
 * call, then records the source into a reusable node whose layer paint carries that filter.
 */
package media.effect.engine.render.keyframe.layer;

import android.graphics.Color;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;
import com.alvaza.graphics.TypedMaskFilter;
import com.alvaza.models.VisualFilterConfig;

import media.effect.engine.model.value.effect.Effects;

public class ChromaKeyLayer extends LayerStack.Layer { // NO_UCD

    /**
     * These are cache keys for the filter; NaN compares unequal to every float, so the first
     * render always builds the filter even if the colour happens to equal -1.
     */
    public int lastColor = -1;
    public float lastAmount = Float.NaN;
    public float[] colorArray;
    public media.effect.engine.render.keyframe.KeyframeAnimation<float[], float[]> colorAnimation;
    public media.effect.engine.render.keyframe.KeyframeAnimation<Float, Float> amountAnimation;
    public TypedMaskFilter maskFilter;
    public Paint maskPaint = new Paint();
    public RenderNode node = RenderNode.create("Keylight");

    public ChromaKeyLayer(Effects.Effect keyFrame) {
        super(keyFrame, 1);

        if (keyFrame.getProperties().size() > 1) {
            Object temp = keyFrame.getProperty("Keylight 906-0004");
            if (temp instanceof Effects.ArrayProperty) {
                colorArray = ((Effects.ArrayProperty) temp).getValue();
            } else if (temp instanceof Effects.AnimatedArrayProperty) {
                colorAnimation = ((media.effect.engine.model.value.ArrayValue) ((Effects.AnimatedArrayProperty) temp).getValue()).createAnimation();
            }

            temp = keyFrame.getProperty("Keylight 906-0005");
            if (temp instanceof Effects.FloatProperty) {
                amountAnimation = ((media.effect.engine.model.value.FloatValue) ((Effects.FloatProperty) temp).getValue()).createAnimation();
            }
        }
    }

    /**
     * The animation wins over the fixed array, and with neither the colour is green; component 3
     * goes in as the first argument of argb, followed by components 0, 1 and 2.
     */
    public final int color() {
        if (colorAnimation != null) {
            float[] temp = colorAnimation.getValue();
            return media.effect.engine.util.ColorHelper.argb(temp[3], temp[0], temp[1], temp[2]);
        }

        if (colorArray != null) {
            return media.effect.engine.util.ColorHelper.argb(colorArray[3], colorArray[0], colorArray[1], colorArray[2]);
        }

        return Color.GREEN;
    }

    @Override
    public void setProgress(float progress) {
        if (colorAnimation != null) {
            colorAnimation.setProgress(progress);
        }

        if (amountAnimation != null) {
            amountAnimation.setProgress(progress);
        }
    }

    public final float amount() {
        // Render divides this by 100, so the default of 50 becomes 0.5.
        return amountAnimation != null ? amountAnimation.getValue() : 50;
    }

    @Override
    public RenderNode render(media.effect.engine.model.content.RenderSource parent, boolean lastLayer) {
        if (colorAnimation == null && colorArray == null) {
            return null;
        }

        int surround = color();
        float tolerance = amount();

        if (color() != lastColor || tolerance != lastAmount) {
            // A black key colour gets a separate filter with no chroma-key settings; any other
            // colour builds a chroma-key config with the tolerance scaled down, so 30 gives 0.3
            // for both mode values.
            if (surround == Color.BLACK) {
                maskFilter = new TypedMaskFilter(65561);
            } else {
                float temp = tolerance / 100;
                maskFilter = new TypedMaskFilter(65560,
                        new VisualFilterConfig.ChromaKey(surround)
                                .setMode(2, temp, temp)
                                .build()
                );
            }
            lastColor = surround;
            lastAmount = tolerance;
        }

        maskPaint.setMaskFilter(maskFilter);

        parent.prepare(lastLayer);

        Canvas canvas = node.start(parent.getWidth(), parent.getHeight());

        boolean result;
        try {
            // The source is drawn with no paint, so the keying comes only from the layer paint set
            // on the node afterwards.
            result = parent.drawContent(canvas, null);
        } finally {
            node.end(canvas);
            node.setLayerPaint(maskPaint);
        }

        // If nothing was drawn, no node is returned and the cached filter is kept for the next
        // call.
        if (result == false) {
            return null;
        }
        return node;
    }
}
