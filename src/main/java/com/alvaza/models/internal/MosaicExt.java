/*
 * Builds a blur or pixelate blend over a region tracked by an SEO. The constructor rebases the SEO
 * timeline to start at zero and wraps it in an MGroup. buildBlend then creates a BlendVisualM over
 * that group on the absolute lineFrom..lineTo span, with the filter chosen by type and the
 * strength value. release tears down the group, the SEO and the built blend.
 */
package com.alvaza.models.internal;

import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.internal.CaptionSeoBuilder;

public class MosaicExt {

    private transient SEO seo;
    private transient MGroup group;
    private int lineFrom, lineTo;
    private float value = 0.5f;
    private DewatermarkObject.Type type;
    private BlendVisualM blendVisual;

    private MosaicExt() {
    }

    public MosaicExt(SEO seo, int lineFrom, int lineTo,
                     DewatermarkObject.Type type, float valueMapped) {
        this.seo = seo;
        // Example: lineFrom 1000 and lineTo 4000 give an SEO timeline of 0..3000, while the blend
        // built later spans 1000..4000.
        seo.setTimeline(0, lineTo-lineFrom);
        group = new MGroup(seo);

        this.lineFrom = lineFrom;
        this.lineTo = lineTo;
        this.value = valueMapped;
        this.type = type;
    }

    public void drawFrame(int frameIndex, BaseVirtual.Size size, RectF out) {
        // Fills out with the bounds that applyBounds computes for this frame index and size.
        CaptionSeoBuilder.applyBounds(seo, frameIndex, size, out);
    }

    /**
     * Any type other than blur selects pixelate; each call creates a new blend and replaces the
     * stored one.
     */
    public BlendVisualM buildBlend() {
        //模糊或马赛克滤镜
        VisualFilterConfig config = new VisualFilterConfig(
                type == DewatermarkObject.Type.blur
                        ? VisualFilterConfig.FILTER_ID_GAUSSIAN_BLUR
                        : VisualFilterConfig.FILTER_ID_PIXELATE);
        config.setDefaultValue(value);
        blendVisual = new BlendVisualM(4, group);
        blendVisual.setTimeline(lineFrom, lineTo);
        blendVisual.setMainFrame(config.getId(), config.build());
        return blendVisual;
    }

    public BlendVisualM getBlendVisual() {
        return blendVisual;
    }


    public void release() {
        if (group != null){
            // refreshPosition is called before the group reference is dropped. The SEO is released
            // but its reference is kept, so getSeo still returns it.
            group.refreshPosition();
            group = null;
        }

        if (seo != null){
            seo.release();
        }
        if (blendVisual != null)   {
            blendVisual.release();
            blendVisual = null;
        }
    }

    @Override
    public String toString() {
        return "ExtMosaic{" +
                "hash=" + hashCode() +
                ", mMGroup=" + group +
                ", lineFrom=" + lineFrom +
                ", lineTo=" + lineTo +
                ", value=" + value +
                '}';
    }

    public SEO getSeo() {
        return seo;
    }

}
