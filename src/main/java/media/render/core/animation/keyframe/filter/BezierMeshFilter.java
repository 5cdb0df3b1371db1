/*
 * Deforms a layer through a Bezier mesh whose twelve handle points are each keyframe-animated. The
 * constructor turns the first twelve descriptor properties into point animations, and setProgress
 * moves all of them to the same time. createRenderNode records draw into a render node that it
 * reuses across calls. draw samples the twelve current points, feeds four to the mesh as corners
 * and eight as control points, rebuilds the mesh and hands its vertices, texture coordinates and
 * indices to the renderer.
 */
package media.render.core.animation.keyframe.filter;

import android.graphics.PointF;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;

import media.render.core.animation.keyframe.KeyframeAnimation;
import media.render.core.geometry.mesh.BezierMesh;
import media.render.core.model.layer.LayerRenderer;
import media.render.core.model.value.PointValue;
import media.render.core.model.value.effect.EffectModel;

/**
 * 贝塞尔网格变形
 */
public class BezierMeshFilter extends EffectFilters.Filter {
    /**
     * Created only when all of the first twelve properties are points; draw returns
     * false while this is null.
     */
    public BezierMesh mesh;
    /**
     * Slot i holds the animation for property i, or null when that property is not a point; the
     * whole array is null when the descriptor has fewer than twelve properties.
     */
    public KeyframeAnimation<PointF, PointF>[] pointAnimations;
    /**
     * Created on the first createRenderNode call and reused for later frames.
     */
    public RenderNode renderNode;

    /**
     * Only properties 0 to 11 are examined and any later ones are ignored; with fewer than twelve
     * properties nothing is created and the filter never draws.
     */
    @SuppressWarnings("unchecked")
    public BezierMeshFilter(
            final EffectModel.Descriptor descriptor) {
        super(descriptor, 0);
        if (descriptor.getProperties().size() >= 12) {
            pointAnimations = new KeyframeAnimation[12];
            int count = 0;
            for (int i = 0; i < 12; i++) {
                if (descriptor.getProperties().get(i) instanceof EffectModel.PointProperty) {
                    EffectModel.PointProperty pointProperty = (EffectModel.PointProperty) descriptor.getProperties()
                            .get(i);
                    pointAnimations[i] = ((PointValue) pointProperty.getValue()).createAnimation();
                    count++;
                }
            }
            // 12 个点齐全才创建网格
            if (count == 12) {
                mesh = new BezierMesh();
            }

        }
    }

    @Override
    public void setProgress(final float progress) {
        // Nothing to update if the descriptor had fewer than twelve properties and the array was
        // never created.
        if (pointAnimations == null) {
            return;
        }
        for (final KeyframeAnimation<PointF, PointF> animation : pointAnimations) {
            if (animation != null) {
                animation.setProgress(progress);
            }
        }
    }

    @Override
    public RenderNode createRenderNode(final LayerRenderer renderer,
            final boolean refresh) {
        if (!renderer.isReady()) {
            return null;
        }

        // The node is created lazily, after the readiness check, so a renderer that is never ready
        // never allocates one.
        if (renderNode == null) {
            renderNode = RenderNode.create("BezierMesh");
        }
        Canvas canvas = null;
        final boolean drawn;
        // The renderer is prepared before recording starts, and the finally block ends the
        // recording even if draw throws, so the node is not left open.
        renderer.prepare(refresh);
        canvas = renderNode.start(renderer.getWidth(), renderer.getHeight());
        try {
            drawn = draw(canvas, renderer, null);
        } finally {
            renderNode.end(canvas);
        }
        // When draw reports failure the node has still been recorded, but the caller gets null.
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
        // Corners come from every third slot, 0, 3, 9 and 6, with the last two in reverse slot
        // order; each corner's two index neighbours (modulo twelve) become its control points: 1
        // and 11 for 0, 2 and 4 for 3, 8 and 10 for 9, 7 and 5 for 6.
        mesh.setCorners(
                pointAnimations[0].getValue(),
                pointAnimations[3].getValue(),
                pointAnimations[9].getValue(),
                pointAnimations[6].getValue()
        );
        // All twelve slots are dereferenced here; the mesh exists only once all twelve points are
        // found, so no slot is null at this point.
        mesh.setControlPoints(
                pointAnimations[1].getValue(),
                pointAnimations[11].getValue(),
                pointAnimations[2].getValue(),
                pointAnimations[4].getValue(),
                pointAnimations[8].getValue(),
                pointAnimations[10].getValue(),
                pointAnimations[7].getValue(),
                pointAnimations[5].getValue()
        );
        // update rebuilds the geometry from the new points before vertices, texture coordinates
        // and indices are read.
        mesh.update();
        // The paint is passed through unchanged, and createRenderNode passes null.
        drawn = renderer.drawMesh(canvas, mesh.getVertices(),
                mesh.getTexCoords(), mesh.getIndices(), paint);

        return drawn;
    }
}
