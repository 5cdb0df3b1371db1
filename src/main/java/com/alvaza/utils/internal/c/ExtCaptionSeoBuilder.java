/*
 * Builds a CaptionSeo for an ext caption. It sets the parent size, builds and binds SEOs for each
 * caption lite object and for the mask, and attaches the label list.
 */
package com.alvaza.utils.internal.c;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionSeo;

import java.util.ArrayList;
import java.util.List;

public class ExtCaptionSeoBuilder {

    public static CaptionSeo build(CaptionExtObject extCaption, BaseVirtual.Size size, boolean editable) {
        CaptionSeo subtitlesSeo = new CaptionSeo(extCaption.getId());
        // The parent size is set before the lite, label and mask objects are fetched with true.
        // size must be non-null because its fields are read.
        extCaption.setParentSize(size.width, size.height, editable);

        ArrayList<CaptionLiteObject> captionLiteObjectList = extCaption.getCaptionLiteList(true);
        List<SEO> allCaptionSeos = new ArrayList<>();
        for (CaptionLiteObject captionLiteObject : captionLiteObjectList) {
            List<SEO> animSeoList = com.alvaza.utils.internal.CaptionSeoBuilder.buildSeoList(captionLiteObject, size);
            captionLiteObject.bindInternalObject(animSeoList);
            // The CaptionSeo's caption list holds the SEOs of every lite object.
            allCaptionSeos.addAll(animSeoList);
            // The same growing list is set after each object, so it ends up holding every SEO.
            // With no lite objects, the caption list is never set.
            subtitlesSeo.setCaptionList(allCaptionSeos);
        }
        ArrayList<LabelObject> labelObjectList = extCaption.getLabelObjectList(true);
        // A null or empty label list leaves the CaptionSeo's labels unset.
        if (labelObjectList != null && labelObjectList.size() > 0) {
            subtitlesSeo.setLabelObjectList(labelObjectList);

        }

        CaptionLiteObject maskCaptionObject = extCaption.getMaskLiteObject(true);
        if (maskCaptionObject != null) {
            List<SEO> animSeoList = com.alvaza.utils.internal.CaptionSeoBuilder.buildSeoList(maskCaptionObject, size);
            maskCaptionObject.bindInternalObject(animSeoList);
            subtitlesSeo.setMaskCaption(animSeoList);
        }
        return subtitlesSeo;
    }
}
