/*
 * Turns caption models into SEO objects and binds the result back onto each model. applyObject
 * chooses a build path by the model's runtime type and returns a list, a key-to-list map or a
 * CaptionSeo. applyObjects sets the layout builder's canvas size once, calls applyObject for each
 * model and flattens those three shapes into one list. buildBlendVisuals separately gathers
 * filtered lite captions into one group wrapped in a BlendVisualM.
 */
package com.alvaza.utils.internal.c;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.internal.ModelBase;
import com.alvaza.utils.internal.CaptionLayoutBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptionApplier {


    /**
     * 设置 内部数据
     *
     * @param modelBase {@link CaptionLiteObject}
     *                  {@link CaptionObject}
     *                  {@link CaptionExtObject}
     */
    public static Object applyObject(ModelBase modelBase, BaseVirtual.Size size, CaptionLayoutBuilder provider, boolean isGroup) {
        // Each branch returns the built SEOs and also stores them on the model with
        // bindInternalObject, where later update and clear calls look for them. A lite object
        // always goes through CaptionSeoBuilder. Items inside a CaptionObject use it only when
        // isAnimTypeByAnimationList is true and otherwise use the layout builder. Any other
        // ModelBase type yields null.
        if (modelBase instanceof CaptionLiteObject) {
            CaptionLiteObject captionObject = (CaptionLiteObject) modelBase;
            List<SEO> animSeoList = com.alvaza.utils.internal.CaptionSeoBuilder.buildSeoList(captionObject, size);
            captionObject.bindInternalObject(animSeoList);
            return animSeoList;
        } else if (modelBase instanceof CaptionObject) {
            CaptionObject captionObject = (CaptionObject) modelBase;
            HashMap<String, List<SEO>> hashMap = new HashMap<>();
            for (CaptionLiteObject item : captionObject.getList()) {
                List<SEO> animSeoList;
                if (item.isAnimTypeByAnimationList()) {
                    animSeoList = com.alvaza.utils.internal.CaptionSeoBuilder.buildSeoList(item, size);
                } else {
                    animSeoList = provider.buildSeoList(item);
                }
                // Items with the same key share one map slot, so a later item's list replaces an
                // earlier one's.
                hashMap.put(CaptionSeoManager.keyOf(item), animSeoList);
            }
            captionObject.bindInternalObject(hashMap);
            return hashMap;
        } else if (modelBase instanceof CaptionExtObject) {
            CaptionExtObject subtitleObject = (CaptionExtObject) modelBase;
            CaptionSeo extSeo = ExtCaptionSeoBuilder.build(subtitleObject, size, isGroup);
            // When the ext caption has an apply scene, its SEOs and labels are also added as
            // children of that scene's group. Without a scene they are only bound to the model.
            if (subtitleObject.getApplyScene() != null) {
                MGroup mGroup = subtitleObject.getApplyScene().getExtScene().getMGroup();
                new CaptionGroupBinder().applyTo(mGroup, extSeo);
            }
            subtitleObject.bindInternalObject(extSeo);
            return extSeo;
        }
        return null;
    }

    /**
     * CaptionLite 转结成 BlendVisualM
     */
    public static List<BlendVisualM> buildBlendVisuals(List<CaptionLiteObject> objectList, BaseVirtual.Size size) {
        // Only lite objects with a non-empty filter list contribute an SEO, and the main frame
        // uses the first filter of the last such object. For example, A with filters [f1], B with
        // none and C with [f2, f3] give a group holding the SEOs of A and C, with its main frame
        // from f2. An empty input, or one with no filtered object, returns an empty list.
        List<BlendVisualM> blendVisualMS = new ArrayList<>();
        if (objectList.size() > 0) {
            MGroup mGroup = new MGroup().setDirty(false);
            VisualFilterConfig filterConfig = null;
            for (CaptionLiteObject liteObject : objectList) {
                if (liteObject.getFilterList() != null && liteObject.getFilterList().size() > 0) {
                    filterConfig = liteObject.getFilterList().get(0);
                    mGroup.addChild(com.alvaza.utils.internal.CaptionSeoBuilder.createConfiguredSeo(liteObject, size));

                }
            }
            // At most one BlendVisualM is produced, and it holds every filtered lite object in a
            // single group.
            if (filterConfig != null && mGroup.getChildCount() > 0) {
                BlendVisualM blendVisualM = new BlendVisualM(4, mGroup);
                blendVisualM.setMainFrame(filterConfig.getId(), filterConfig.build());
                blendVisualMS.add(blendVisualM);
            }
        }
        return blendVisualMS;
    }


    /**
     * 设置 内部数据
     *
     * @param subtitleList {@link CaptionLiteObject}
     *                     {@link CaptionObject}
     *                     {@link CaptionExtObject}
     */
    public static List<Object> applyObjects(List<ModelBase> subtitleList, BaseVirtual.Size size,
                                            CaptionLayoutBuilder provider, boolean isGroup) {
        List<Object> subSEOList = new ArrayList<>();
        // The canvas size is set once, before the loop, so it is in place before any
        // provider.buildSeoList call that applyObject makes.
        provider.setCanvasSize(size);
        for (int i = 0, size1 = subtitleList.size(); i < size1; i++) {
            Object obj = applyObject(subtitleList.get(i), size, provider, isGroup);
            // A list is added element by element. Every list in a map is added, in HashMap
            // iteration order, which is unspecified. A CaptionSeo is added as one element, so the
            // result can mix plain SEOs and CaptionSeo wrappers. A null result adds nothing.
            if (obj instanceof List<?>) {
                subSEOList.addAll((List<SEO>) obj);
            } else if (obj instanceof HashMap<?, ?>) {
                HashMap<String, List<SEO>> mmm = (HashMap<String, List<SEO>>) obj;

                for (Map.Entry<String, List<SEO>> entry : mmm.entrySet()) {
                    subSEOList.addAll(entry.getValue());
                }
            } else if (obj instanceof CaptionSeo) {
                subSEOList.add((CaptionSeo) obj);
            } else {
                new StringBuilder().append("applySubtitleObject: ").append(obj);
            }
        }
        return subSEOList;
    }
}
