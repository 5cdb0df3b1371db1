/*
 * Builds an ordered chain of effect layers from an effect list and draws a source through it. The
 * constructor maps each effect's type and subtype, with name checks for some, to a concrete layer,
 * drops the rest, and sorts the result by order. setProgress moves every layer's animations to one
 * point in time, and render then reads those values. draw passes the source through each layer's
 * render in turn, wraps each produced node in a NodeLayer as the next layer's source, and draws
 * only the final node onto the caller's canvas.
 */
package media.effect.engine.render.keyframe.layer;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import media.effect.engine.model.value.effect.Effects;

public class LayerStack { // NO_UCD

    /**
     * Once the constructor has run, this list is sorted ascending by order, and draw walks it in
     * that order.
     */
    public final List<Layer> layers = new ArrayList<>();

    public LayerStack(Effects assetSystem) {
        if (assetSystem.getEffects() != null) {
            for (Effects.Effect layer : assetSystem.getEffects()) {
                switch (layer.getType()) {
                    case 29:
                        layers.add(new MediaLayer(layer));
                        break;
                    case 20:
                        //饱和度
                        layers.add(new SaturationLayer(layer));
                        break;
                    case 5:
                        if (layer.getSubType() == 6) {
                            layers.add(new GaussianBlurLayer(layer));
                        } else if (layer.getSubType() == 15) {
                            layers.add(new PixelMosaicLayer(layer));
                        } else if (layer.getSubType() == 5 || layer.getSubType() == 4) {
                            // A subtype 5 effect named "mosaic" becomes a mosaic layer; any other
                            // subtype 4 or 5 effect becomes a blur unless it is named "ADBE
                            // Twirl", which is skipped.
                            if (layer.getSubType() == 5 && layer.matchName("mosaic")) {
                                layers.add(new MosaicLayer(layer));
                            } else if (!layer.matchName("ADBE Twirl")) {
                                layers.add(new BlurLayer(layer));
                            }
                        } else if (layer.getSubType() == 7) {
                            layers.add(new DualViewLayer(layer));
                        } else if (layer.getSubType() == 81 && layer.matchName("Keylight")) {
                            //key
                            layers.add(new ChromaKeyLayer(layer));
                        }
                        break;
                }
            }

            // Collections.sort is stable, so layers with equal order keep the order of the effect
            // list.
            Collections.sort(layers, new Comparator<Layer>() {
                @Override
                public int compare(Layer o1, Layer o2) {
                    return Float.compare(o1.order, o2.order);
                }
            });
        }
    }

    public boolean draw(Canvas canvas, media.effect.engine.model.content.RenderSource param, Paint paint) {
        // An empty stack reports false and neither renders nor releases the source.
        if (layers.size() < 1) {
            return false;
        }
        // A lone layer of order 0 draws straight onto the canvas through its own draw, which skips
        // the node chain and the releases below.
        if (layers.size() == 1 && layers.get(0).order == 0) {
            return layers.get(0).draw(canvas, param, paint);
        }
        media.effect.engine.model.content.RenderSource parent = param;

        boolean draw = false;

        for (int i = 0; i < layers.size(); i++) {
            boolean last = i == layers.size() - 1;

            // Each layer renders the output of the one before. A source, the caller's param
            // included, is released once a layer has made a node from it, or after the last layer.
            RenderNode node = layers.get(i).render(parent, last);
            if (node != null || last) {
                parent.release();
            }

            if (last) {
                if (node != null) {
                    draw = true;
                    // The last node's own layer paint keeps its filter but takes the caller's
                    // alpha, so a caller paint at alpha 128 fades a blurred result to about half;
                    // without a layer paint the caller's paint is used as is, null included.
                    Paint layerPaint = node.getLayerPaint();
                    if (layerPaint != null) {
                        if (paint != null) {
                            layerPaint.setAlpha(paint.getAlpha());
                            node.setLayerPaint(layerPaint);
                        }
                    } else {
                        node.setLayerPaint(paint);
                    }

                    canvas.drawNode(node);
                }
                break;
            }
            // A null node keeps parent unchanged and unreleased, so the next layer reads the same
            // source.
            if (node != null) {
                // Each wrapper takes the caller's original param as its parent, not the previous
                // wrapper.
                parent = new NodeLayer(param, node);
            }
        }
        return draw;
    }

    public void setProgress(float progress) {
        for (Layer layer : layers) {
            layer.setProgress(progress);
        }
    }

    public abstract static class Layer {

        public final int order;// order: 0 为独立渲染

        public Layer(Effects.Effect keyFrame, int order) {

            this.order = order;
        }

        public abstract void setProgress(float progress);

        /**
         * Both defaults do nothing; a subclass overrides render to take part in the chain, or draw
         * to be drawn alone at order 0.
         */
        public RenderNode render(media.effect.engine.model.content.RenderSource parent, boolean lastLayer) {
            return null;
        }

        public boolean draw(Canvas canvas, media.effect.engine.model.content.RenderSource parent, Paint paint) {
            return false;
        }
    }

    /**
     * Turns a node made by one layer into a source for the next: its content is that node redrawn
     * inside a wrapper node, so the next layer can apply its own paint to the result.
     */
    public static class NodeLayer extends media.effect.engine.model.content.RenderSource {

        public RenderNode node;
        public RenderNode wrapper = RenderNode.create("MiddleContent");

        public NodeLayer(media.effect.engine.model.content.RenderSource parent, RenderNode node) {
            super(parent);
            this.node = node;
            isRoot = false;
        }

        @Override
        public boolean drawContent(Canvas canvas, Paint paint) {
            if (node != null) {
                Canvas marked = wrapper.start(getWidth(), getHeight());
                try {
                    marked.drawNode(node);
                } finally {
                    wrapper.end(marked);
                }
                // The next layer's paint is applied to the wrapper as a whole.
                canvas.drawNode(wrapper, paint);
                return true;
            }
            return false;
        }

        @Override
        public boolean drawFrame(Canvas canvas, int width, int height, float[] matrix, Paint paint) {
            // A wrapped node offers no frame drawing, so this reports false without drawing.
            return false;
        }

        @Override
        public void release() {
            // Only the wrapper is destroyed; the wrapped node is held in a field of the layer that
            // made it, and that layer reuses it on its next render.
            wrapper.destroy();
        }

    }

}
