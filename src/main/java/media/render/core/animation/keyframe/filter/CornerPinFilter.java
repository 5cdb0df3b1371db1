/*
 * Applies a four-corner perspective warp to a layer, with each corner point keyframe-animated. The
 * constructor builds one animation per point property in positions 0 to 3. Only when all four are
 * points does it create the mesh that draw requires. setProgress moves every corner animation to
 * the same time, and createRenderNode records draw into a lazily created, reused render node. draw
 * copies the four current corner values into the mesh, rebuilds it and renders its vertices,
 * texture coordinates and indices through the renderer.
 */
package media.render.core.animation.keyframe.filter;

import android.graphics.PointF;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;

import media.render.core.animation.keyframe.KeyframeAnimation;
import media.render.core.geometry.mesh.CornerPinMesh;
import media.render.core.model.layer.LayerRenderer;
import media.render.core.model.value.PointValue;
import media.render.core.model.value.effect.EffectModel;

/**
 * 透视变换
 */
public class CornerPinFilter extends EffectFilters.Filter {
    /**
     * Null unless all four corner properties are points; draw returns false while it is null.
     */
    public CornerPinMesh mesh;

    /**
     * Slot i holds the animation for property i, or null when that property is not a point; the
     * array is null with fewer than four properties.
     */
    public KeyframeAnimation<PointF, PointF> cornerAnimations[];

    /**
     * Created on the first createRenderNode call and reused afterwards.
     */
    public RenderNode renderNode;

    @SuppressWarnings("unchecked")
    public CornerPinFilter(final EffectModel.Descriptor descriptor) {
        super(descriptor, 0);
        if (descriptor.getProperties().size() >= 4) {
            cornerAnimations = new KeyframeAnimation[4];

            EffectModel.Property property = descriptor.getProperties().get(0);
            // Counts the point properties found among positions 0 to 3; a non-point property
            // leaves its slot null and the count short of four.
            int i = 0;
            if (property instanceof EffectModel.PointProperty) {
                EffectModel.PointProperty pointPro = (EffectModel.PointProperty) property;
                cornerAnimations[0] = ((PointValue) pointPro.getValue()).createAnimation();
                i++;
            }

            // The same check repeats for positions 1, 2 and 3, and each one fills the slot with
            // the same index.
            property = descriptor.getProperties().get(1);
            if (property instanceof EffectModel.PointProperty) {
                EffectModel.PointProperty pointPro = (EffectModel.PointProperty) property;
                cornerAnimations[1] = ((PointValue) pointPro.getValue()).createAnimation();
                i++;
            }
            property = descriptor.getProperties().get(2);
            if (property instanceof EffectModel.PointProperty) {
                EffectModel.PointProperty pointPro = (EffectModel.PointProperty) property;
                cornerAnimations[2] = ((PointValue) pointPro.getValue()).createAnimation();
                i++;
            }
            property = descriptor.getProperties().get(3);
            if (property instanceof EffectModel.PointProperty) {
                EffectModel.PointProperty pointPro = (EffectModel.PointProperty) property;
                cornerAnimations[3] = ((PointValue) pointPro.getValue()).createAnimation();
                i++;
            }
            // 四个角点齐全才创建网格
            if (i == 4) {
                mesh = new CornerPinMesh();
            }
        }
    }

    @Override
    public void setProgress(final float progress) {
        // The array is null when the descriptor had fewer than four properties, so there is
        // nothing to update.
        if (cornerAnimations == null) {
            return;
        }
        for (final KeyframeAnimation<PointF, PointF> animation : cornerAnimations) {
            if (animation != null) {
                animation.setProgress(progress);
            }
        }

    }

    @Override
    public RenderNode createRenderNode(final LayerRenderer renderer,
            final boolean refresh) {
        // Returns null before any node is created if the renderer is not ready.
        if (!renderer.isReady()) {
            return null;
        }

        if (renderNode == null) {
            renderNode = RenderNode.create("CornerPin");
        }
        Canvas canvas = null;
        final boolean drawn;
        // Preparation comes before recording, and the finally block ends the recording even if
        // draw throws.
        renderer.prepare(refresh);
        canvas = renderNode.start(renderer.getWidth(), renderer.getHeight());
        try {
            drawn = draw(canvas, renderer, null);
        } finally {
            renderNode.end(canvas);
        }
        // A false result from draw, for example when the mesh was never created, yields null even
        // though the node has been recorded.
        if (!drawn) {
            return null;
        }

        return renderNode;
    }

    @Override
    public boolean draw(final Canvas canvas, final LayerRenderer renderer,
            final Paint paint) {
        if (renderer == null || mesh == null || !renderer.isReady()) {
            return false;
        }
        boolean drawn = false;
        // Slots are passed in index order 0 to 3; the mesh exists only when all four were found,
        // so none of them is null here.
        mesh.setCorners(
                cornerAnimations[0].getValue(),
                cornerAnimations[1].getValue(),
                cornerAnimations[2].getValue(),
                cornerAnimations[3].getValue()
        );

        // update rebuilds the geometry from the new corners before its arrays are read for
        // drawing.
        mesh.update();
        drawn = renderer.drawMesh(canvas, mesh.getVertices(),
                mesh.getTexCoords(), mesh.getIndices(),
                paint);
        return drawn;
    }
}
