/*
 * Changes a source's saturation and then remaps its colour channels between a start colour and an
 * end colour, as one step of a layer chain. The constructor takes a float saturation animation and
 * uses the first two properties as the start and end colours, either fixed or animated.
 * setProgress advances the animations, and currentStart and currentEnd read them. render records
 * the source through a saturation filter into one node, then draws that node through a
 * scale-and-offset colour matrix into a second node, which it returns.
 */
package media.effect.engine.render.keyframe.layer;

import android.graphics.ColorMatrix;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.ColorMatrixColorFilter;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;

import media.effect.engine.model.value.effect.Effects;

public class SaturationLayer extends LayerStack.Layer { // NO_UCD

    /**
     * The content node holds the saturation pass, and the matrix node, which is returned to the
     * caller, holds the final picture; both are reused on every render.
     */
    public RenderNode matrixNode = RenderNode.create("colorMatrix");
    public RenderNode contentNode = RenderNode.create("content");

    public final ColorMatrix saturationMatrix = new ColorMatrix();
    public final ColorMatrixColorFilter saturationFilter = new ColorMatrixColorFilter(saturationMatrix);
    public final ColorMatrix scaleMatrix = new ColorMatrix();
    public final ColorMatrixColorFilter scaleFilter = new ColorMatrixColorFilter(scaleMatrix);
    public Paint contentPaint =new Paint();
    public Paint scalePaint =new Paint();


    public media.effect.engine.render.keyframe.KeyframeAnimation<Float, Float> saturationAnimation; // 饱和度
    public float[] startValues;
    public float[] endValues;

    public media.effect.engine.render.keyframe.KeyframeAnimation<float[], float[]> startAnimation;
    public media.effect.engine.render.keyframe.KeyframeAnimation<float[], float[]> endAnimation;

    public SaturationLayer(Effects.Effect keyFrame) {
        super(keyFrame, 1);

        // count is the position over all properties, so start and end come only from positions 0
        // and 1, and a float property at either position leaves that colour unset; with several
        // float properties, the last one supplies saturation.
        int count = 0;
        Object temp;
        for (Object property : keyFrame.getProperties()) {
            temp = property;
            if (temp instanceof Effects.FloatProperty) {
                saturationAnimation = ((media.effect.engine.model.value.FloatValue) ((Effects.FloatProperty) temp).getValue()).createAnimation();
            } else if (temp instanceof Effects.ArrayProperty) {
                if (count == 0) {
                    startValues = ((Effects.ArrayProperty) temp).getValue();
                } else if (count == 1) {
                    endValues = ((Effects.ArrayProperty) temp).getValue();
                }
            } else if (temp instanceof Effects.AnimatedArrayProperty) {
                if (count == 0) {
                    startAnimation = ((media.effect.engine.model.value.ArrayValue) ((Effects.AnimatedArrayProperty) temp).getValue()).createAnimation();
                } else if (count == 1) {
                    endAnimation = ((media.effect.engine.model.value.ArrayValue) ((Effects.AnimatedArrayProperty) temp).getValue()).createAnimation();
                }
            }
            count++;
        }
    }

    public final float[] currentStart() {
        if (startAnimation != null) {
            return startAnimation.getValue();
        }
        // Returns null when neither a start animation nor a fixed start was set, which makes
        // render skip the channel remap.
        return startValues;
    }

    @Override
    public void setProgress(float progress) {
        if (saturationAnimation != null) {
            saturationAnimation.setProgress(progress);
        }

        if (startAnimation != null) {
            startAnimation.setProgress(progress);
        }

        if (endAnimation != null) {
            endAnimation.setProgress(progress);
        }
    }

    public final float[] currentEnd() {
        if (endAnimation != null) {
            return endAnimation.getValue();
        }
        return endValues;
    }

    @Override
    public RenderNode render(media.effect.engine.model.content.RenderSource parent, boolean lastLayer) {
        // Saturation is on a 0–100 scale; with no float property it is 0, which leaves colour as
        // it is. A value of 100 gives 1.
        float saturation = saturationAnimation != null ? saturationAnimation.getValue() / 100 : 0;

        parent.prepare(lastLayer);


        Canvas contentCanvas = contentNode.start(parent.getWidth(), parent.getHeight());
        // With a stored value of 40 the scaled saturation is 0.4, so the matrix gets 0.6 and
        // colour moves 40% toward grey.
        saturationMatrix.setSaturation(1 - saturation);
        saturationFilter.setColorMatrix(saturationMatrix);
        contentPaint.setColorFilter(saturationFilter);
        boolean temp = parent.drawContent(contentCanvas, contentPaint);
        contentNode.end(contentCanvas);

        // If the source drew nothing, no node is returned; the content node has already been
        // ended.
        if (temp == false) {
            return null;
        }


        Canvas canvas = matrixNode.start(parent.getWidth(), parent.getHeight());

        float[] startValues = currentStart();
        float[] endValues = currentEnd();


        // Reset makes the matrix identity, so with a missing start or end colour the content node
        // is drawn with its colours unchanged.
        scaleMatrix.reset();
        if (startValues != null && endValues != null) {
            // Each channel's scale is end minus start, so a red start of 0.2 and a red end of 0.8
            // give 0.6; alpha is scaled by the saturation value.
            float r0 = endValues[0] - startValues[0];
            float g0 = endValues[1] - startValues[1];
            float b0 = endValues[2] - startValues[2];

            float a1 = saturation;

            scaleMatrix.setScale(r0, g0, b0, a1);
            float[] array = scaleMatrix.getArray();
            // getArray returns the matrix's own 4×5 array, so writing indices 4, 9 and 14 sets the
            // offset column of the red, green and blue rows; the start components are multiplied
            // by 300, so 0.2 adds 60.
            array[4] = startValues[0] * 300f;
            array[9] = startValues[1] * 300f;
            array[14] = startValues[2] * 300f;
        }

        scaleFilter.setColorMatrix(scaleMatrix);
        // Below a scaled saturation of 1, the source is also drawn with the saturation paint
        // first, beneath the remapped content.
        if (saturation < 1) {
            parent.drawContent(canvas, contentPaint);
        }

        scalePaint.setColorFilter(scaleFilter);
        // The content node is drawn last, through the scale filter, on top of anything already on
        // this canvas.
        canvas.drawNode(contentNode, scalePaint);

        matrixNode.end(canvas);
        return matrixNode;
    }
}
