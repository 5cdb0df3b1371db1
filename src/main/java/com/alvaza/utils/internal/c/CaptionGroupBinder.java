/*
 * Adds the visuals held by a CaptionSeo to an MGroup: mask SEOs first, then caption SEOs, then
 * label objects, so the children land in that order.
 */
package com.alvaza.utils.internal.c;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionSeo;

import java.util.List;

public class CaptionGroupBinder {
    private void addLabelObjects(List<LabelObject> labelObjects, MGroup mGroup) {
        if (labelObjects == null)
            return;
        for (LabelObject labelObject : labelObjects) {
            mGroup.addChild(labelObject);
        }
    }

    private void addSeoList(List<SEO> seoList, MGroup mGroup) {
        if (seoList == null)
            return;
        for (SEO seo : seoList) {
            // SEOs whose timeline start is not before their end, such as a span of 5 to 5, are
            // skipped. Labels get no such check.
            if (seo.getTimelineStart() < seo.getTimelineEnd()) {
                mGroup.addChild(seo);
            }
        }
    }

    public void applyTo(MGroup mGroup, CaptionSeo captionSeo) {
        if (mGroup == null || captionSeo == null)
            return;
        addSeoList(captionSeo.getMaskCaption(), mGroup);
        addSeoList(captionSeo.getCaptionList(), mGroup);
        addLabelObjects(captionSeo.getLabelObjectList(), mGroup);
    }
}
