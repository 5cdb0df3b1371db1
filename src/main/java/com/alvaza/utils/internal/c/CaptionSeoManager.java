/*
 * Keeps the SEOs built for caption models in step with a visual handler or playback bridge. Apply
 * methods build SEOs, bind them onto the model and attach those with a positive time span. Clear
 * methods unbind the SEOs, detach them and empty their lists. Update and refresh methods rework
 * already-bound SEOs in place and pass them to the layout builder. Every build uses the size field
 * from setSize, which is null until setSize is called.
 */
package com.alvaza.utils.internal.c;

import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.utils.internal.CaptionLayoutBuilder;
import com.alvaza.utils.internal.playback.PlaybackBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CaptionSeoManager {
    private BaseVirtual.Size size;
    private CaptionLayoutBuilder provider;
    public CaptionSeoManager(CaptionLayoutBuilder provider) {
        this.provider = provider;
    }

    /**
     * Linear scan that returns the first lite object whose keyOf equals the key, or null when none
     * matches. TextUtils.equals treats two nulls as equal.
     */
    private CaptionLiteObject findLiteByKey(List<CaptionLiteObject> captionObjectList, String path) {

        int size = captionObjectList.size();
        for (int i = 0; i < size; i++) {
            CaptionLiteObject subtitleObject = captionObjectList.get(i);
            if (TextUtils.equals(keyOf(subtitleObject), path)) {
                return subtitleObject;
            }
        }
        return null;
    }

    /**
     * With rebuild true, each bound SEO has its keyFrames3 cleared and its caption properties
     * reapplied at the current size. With rebuild false, only the flip type is reapplied. Either
     * way the layout builder then updates the list with the group flag. A null object, or one with
     * no bound SEOs, is left alone.
     */
    private void rebindLiteObject(CaptionLiteObject subtitleObject, boolean group, boolean rebuild) {
        if (subtitleObject != null) {
            List<SEO> animSeoList = subtitleObject.getBindInternalObject();

            if (animSeoList != null) {
                if (rebuild) {
                    for (SEO seo : animSeoList) {
                        seo.setKeyFrames3(null);
                        com.alvaza.utils.internal.CaptionSeoBuilder.applyCaptionProperties(seo, subtitleObject,
                                size);
                    }
                } else {
                    for (SEO seo : animSeoList) {
                        com.alvaza.utils.internal.CaptionSeoBuilder.applyFlip(subtitleObject.getFlipType(), seo);
                    }
                }
                provider.updateSeoList(subtitleObject, animSeoList, group);
            }
        }
    }

    /**
     * Attaches only SEOs with a positive span, always as non-first and non-video. A null handler
     * or SEO, or a span such as 3 to 3, is skipped.
     */
    private void applySeo(CaptionVisualHandler handler, SEO captionSeo, VisualM visualM) {
        if (handler == null)
            return;
        if (captionSeo != null && captionSeo.getTimelineStart() < captionSeo.getTimelineEnd()) {
            handler.attachVisual(captionSeo, visualM, false, false);
        }
    }

    /**
     * Detaches only SEOs with a positive span, matching applySeo, which attaches only those. The
     * SEO is removed from the shared list and released in every non-null case.
     */
    private void removeSeo(PlaybackBridge bridge, List<Object> captionSeoList, SEO seo) {
        if (seo != null) {
            if (captionSeoList != null)
                captionSeoList.remove(seo);
            if (seo.getTimelineStart() < seo.getTimelineEnd()) {
                if (bridge != null) {
                    bridge.detachVisual(seo, false);
                }
            }
            seo.release();
        }
    }

    private boolean isAnimByList(CaptionLiteObject object) {
        return object.isAnimTypeByAnimationList();
    }

    /**
     * The key is the item's bytes rendered by Arrays.toString when present, so {1, 2} gives "[1,
     * 2]"; otherwise it is the path. Items with equal bytes, or with equal paths, get the same
     * key.
     */
    public static String keyOf(CaptionLiteObject item) {
        return item.getBytes() != null ? Arrays.toString(item.getBytes()) : item.getPath();
    }

    public void setSize(BaseVirtual.Size size) {
        this.size = size;
    }

    public void updateLiteObject(CaptionLiteObject lite, boolean group) {
        // Full rebuild: keyframes are cleared and all caption properties are reapplied, unlike
        // refreshLiteObject.
        rebindLiteObject(lite, group, true);
    }

    public void updateCaptionObject(CaptionObject captionObject) {
        Object obj = captionObject.getBindInternalObject();
        // Acts only when the bound object is a Map, and skips entries whose key no longer matches
        // any item. Animation-list SEOs get their properties reapplied and are disabled. The
        // others go back to the layout builder with group set to false.
        if (obj instanceof Map) {
            Map<String, List<SEO>> anim = (Map<String, List<SEO>>) obj;
            for (Map.Entry<String, List<SEO>> entry : anim.entrySet()) {
                CaptionLiteObject lite = findLiteByKey(
                        captionObject.getList(), entry.getKey());

                if (lite != null) {

                    if (isAnimByList(lite)) {
                        for (SEO seo : entry.getValue()) {
                            com.alvaza.utils.internal.CaptionSeoBuilder.applyCaptionProperties(seo, lite, size);
                            seo.setEnabled(false);
                        }
                    } else {
                        provider.updateSeoList(lite,
                                entry.getValue(), false);
                    }
                }
            }
        }
    }

    public void clearMask(CaptionVisualHandler mHandler, CaptionExtObject extCaptionObject) {
        if (mHandler == null)
            return;
        CaptionLiteObject maskObject = extCaptionObject.getMaskLiteObject(false);

        if (maskObject != null) {
            List<SEO> seos = maskObject.getBindInternalObject();
            if (seos != null) {
                // The binding is dropped before detaching, so a later updateCaption that reads
                // getBindInternalObject sees null and skips this mask.
                maskObject.bindInternalObject(null);
                for (SEO seo : seos) {
                    mHandler.detachVisual(seo, false);
                }
                seos.clear();
            }
        }
    }

    /**
     * subtitlesSeo must be non-null whenever a mask object exists, because the freshly built mask
     * SEOs are stored on it.
     */
    public void applyMask(CaptionVisualHandler mHandler, CaptionExtObject extCaptionObject, CaptionSeo subtitlesSeo, VisualM visualM) {
        if (mHandler == null || extCaptionObject == null)
            return;
        CaptionLiteObject object = extCaptionObject.getMaskLiteObject(true);
        if (object != null) {
            List<SEO> captionSeoList = com.alvaza.utils.internal.CaptionSeoBuilder.buildSeoList(object, size);
            object.bindInternalObject(captionSeoList);

            for (SEO seo : captionSeoList) {
                applySeo(mHandler, seo, visualM);
            }
            subtitlesSeo.setMaskCaption(captionSeoList);
        }
    }

    /**
     * Labels are detached from the handler but stay in the ext object's list. Only the first
     * CaptionSeo whose id matches is removed.
     */
    public void clearCaption(CaptionVisualHandler mHandler, CaptionExtObject subExt, List<Object> captionSeoList) {
        if (mHandler == null)
            return;
        CaptionLiteObject maskObject = subExt.getMaskLiteObject(false);
        if (maskObject != null) {
            List<SEO> seos = maskObject.getBindInternalObject();
            if (seos != null) {
                maskObject.bindInternalObject(null);
                for (SEO seo : seos) {
                    mHandler.detachVisual(seo, false);
                }
                seos.clear();
            }
        }

        ArrayList<CaptionLiteObject> captionObjects = subExt.getCaptionLiteList(false);
        if (captionObjects != null && captionObjects.size() > 0) {
            for (CaptionLiteObject object : captionObjects) {
                List<SEO> seos = object.getBindInternalObject();
                if (seos != null) {
                    object.bindInternalObject(null);
                    for (SEO seo : seos) {
                        mHandler.detachVisual(seo, false);
                    }
                    seos.clear();
                }
            }
        }

        // clear label
        ArrayList<LabelObject> labelObjects = subExt.getLabelObjectList(false);
        if (labelObjects != null && labelObjects.size() > 0) {
            for (LabelObject object : labelObjects) {
                mHandler.detachVisual(object, false);
            }
        }

        // remove the CaptionSeo with the same id
        for (Object seo : captionSeoList) {
            if (!(seo instanceof CaptionSeo))
                continue;
            CaptionSeo mSeo = (CaptionSeo) seo;
            if (mSeo.getId().equals(subExt.getId())) {
                captionSeoList.remove(mSeo);
                // The break right after remove is required, because continuing a for-each over a
                // java.util list that was just changed throws ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * With edited true, the bound SEOs are reworked in place, and labels are enabled only when the
     * handler is an MGroupCaptionHandler. With edited false, a new CaptionSeo is built, its
     * visuals are attached under visualM, and it is appended to captionSeoList. The handler is
     * refreshed in both cases.
     */
    public void updateCaption(CaptionVisualHandler mHandler, CaptionExtObject extCaptionObject, List<Object> captionSeoList, VisualM visualM, boolean edited) {
        if (mHandler == null)
            return;
        if (edited) {
            boolean isGroup = mHandler instanceof MGroupCaptionHandler;
            CaptionLiteObject maskObject = extCaptionObject.getMaskLiteObject(false);
            if (maskObject != null) {
                List<SEO> subSEOList = maskObject.getBindInternalObject();
                if (subSEOList != null) {
                    for (SEO seo : subSEOList) {
                        seo.setKeyFrames3(null);
                        com.alvaza.utils.internal.CaptionSeoBuilder.applyCaptionProperties(seo, maskObject, size);
                    }
                    provider.updateSeoList(maskObject, subSEOList, isGroup);
                }
            }

            ArrayList<CaptionLiteObject> captionObjects = extCaptionObject.getCaptionLiteList(false);
            if (captionObjects != null && captionObjects.size() > 0) {
                for (CaptionLiteObject object : captionObjects) {
                    List<SEO> subSEOList = object.getBindInternalObject();
                    if (subSEOList != null) {
                        for (SEO seo : subSEOList) {
                            seo.setKeyFrames3(null);
                            com.alvaza.utils.internal.CaptionSeoBuilder.applyCaptionProperties(seo, object, size);
                        }
                        provider.updateSeoList(object, subSEOList, isGroup);
                    }
                }

            }

            ArrayList<LabelObject> labelObjects = extCaptionObject.getLabelObjectList(false);
            if (labelObjects != null && labelObjects.size() > 0) {
                for (LabelObject object : labelObjects) {
                    object.setEnabled(isGroup);
                }
            }
            mHandler.refresh();
        } else {
            CaptionSeo extSeo = new CaptionSeo(extCaptionObject.getId());
            CaptionLiteObject maskCaptionObject = extCaptionObject.getMaskLiteObject(false);

            if (maskCaptionObject != null) {
                List<SEO> _extSeoList = com.alvaza.utils.internal.CaptionSeoBuilder.buildSeoList(maskCaptionObject, size);
                maskCaptionObject.bindInternalObject(_extSeoList);
                for (SEO animSeo : _extSeoList) {
                    applySeo(mHandler, animSeo, visualM);
                }
                extSeo.setMaskCaption(_extSeoList);
            }
            // load anim
            ArrayList<CaptionLiteObject> captionObjects = extCaptionObject.getCaptionLiteList(false);
            // Unlike the edited branch, this path needs getCaptionLiteList(false) to be non-null.
            // The same growing list is set after each object, so it ends up holding every SEO.
            // With no objects, the caption list is never set.
            List<SEO> allCaptionSeos = new ArrayList<>();
            for (CaptionLiteObject captionLiteObject : captionObjects) {
                List<SEO> animSeoList = com.alvaza.utils.internal.CaptionSeoBuilder.buildSeoList(captionLiteObject, size);
                captionLiteObject.bindInternalObject(animSeoList);
                for (SEO seo : animSeoList) {
                    applySeo(mHandler, seo, visualM);
                }
                allCaptionSeos.addAll(animSeoList);
                extSeo.setCaptionList(allCaptionSeos);
            }

            ArrayList<LabelObject> labelObjects = extCaptionObject.getLabelObjectList(false);
            if (labelObjects != null && labelObjects.size() > 0) {
                for (LabelObject object : labelObjects) {
                    mHandler.attachVisual(object, visualM, false, false);
                }
                extSeo.setLabelObjectList(labelObjects);
            }

            captionSeoList.add(extSeo);
            mHandler.refresh();

        }
    }

    /**
     * Each bound SEO goes through removeSeo, and the emptied SEO list is then cleared. Any bound
     * audio objects are passed to bridge.appendAudio. Nothing happens without a bridge.
     */
    public void clearLiteObject(PlaybackBridge bridge, CaptionLiteObject liteObject, List<Object> subSEOList) {
        if (bridge == null)
            return;

        List<SEO> subSEO = liteObject.getBindInternalObject();

        if (subSEO != null) {
            liteObject.bindInternalObject(null);
            for (SEO item : subSEO) {
                removeSeo(bridge, subSEOList, item);
            }
            if (subSEOList != null)
                subSEOList.remove(subSEO);
            subSEO.clear();
        }

        List<AudioObject> tracksObjects = liteObject.getBindInternalAudioList();

        if (tracksObjects != null) {
            for (int i = 0, size = tracksObjects.size(); i < size; i++) {

                bridge.appendAudio(tracksObjects.get(i));
            }
        }
    }

    /**
     * SEOs are added to subSEOList only when it is non-null. Bound audio is inserted, and the
     * playback is refreshed once at the end.
     */
    public void applyLiteObject(PlaybackBridge playback, CaptionLiteObject captionObject, List<Object> subSEOList, VisualM visualM) {
        if (playback == null) {
            return;
        }

        List<SEO> seoList = com.alvaza.utils.internal.CaptionSeoBuilder.buildSeoList(captionObject, size);

        if (subSEOList != null)
            subSEOList.addAll(seoList);

        captionObject.bindInternalObject(seoList);
        for (SEO seo : seoList) {
            applySeo(playback, seo, visualM);
        }

        List<AudioObject> trackObjectsTrackObjects = captionObject.getBindInternalAudioList();
        if (trackObjectsTrackObjects != null) {
            for (int i = 0, size = trackObjectsTrackObjects.size(); i < size; i++) {
                playback.insertAudio(trackObjectsTrackObjects.get(i));
            }
        }
        playback.refresh();
    }

    /**
     * Every SEO in every entry goes through removeSeo, and then each list and the map itself are
     * emptied.
     */
    public void clearCaptionObject(PlaybackBridge bridge, CaptionObject object, List<Object> subSEOList) {
        if (bridge == null)
            return;
        HashMap<String, List<SEO>> subSEO = object.getBindInternalObject();
        if (subSEO != null) {
            object.bindInternalObject(null);
            for (Map.Entry<String, List<SEO>> entry : subSEO.entrySet()) {
                if (entry != null) {
                    for (SEO seo : entry.getValue()) {
                        removeSeo(bridge, subSEOList, seo);
                    }
                    entry.getValue().clear();
                }
            }
            subSEO.clear();
        }
    }

    /**
     * The LinkedHashMap keeps item order, so attachment follows the list. subSEOList must be
     * non-null here. With duplicate keys only the last list stays in the map and gets attached,
     * although every list was added to subSEOList. No refresh is called, unlike in
     * applyLiteObject.
     */
    public void applyCaptionObject(PlaybackBridge playback, CaptionObject object, List<Object> subSEOList, VisualM visualM) {
        if (playback == null) {
            return;
        }
        LinkedHashMap<String, List<SEO>> anim = new LinkedHashMap<>();
        for (CaptionLiteObject item : object.getList()) {
            List<SEO> _seoList;
            if (isAnimByList(item)) {
                _seoList = com.alvaza.utils.internal.CaptionSeoBuilder.buildSeoList(item, size);
            } else {
                _seoList = provider.buildSeoList(item);
            }
            anim.put(CaptionSeoManager.keyOf(item), _seoList);
            subSEOList.addAll(_seoList);
        }
        object.bindInternalObject(anim);

        for (Map.Entry<String, List<SEO>> entry : anim.entrySet()) {
            if (entry != null) {

                for (SEO seo : entry.getValue()) {
                    applySeo(playback, seo, visualM);
                }
            }
        }
    }

    /**
     * Light update: only the flip type is reapplied before the layout builder update, and
     * keyframes and other properties are kept.
     */
    public void refreshLiteObject(CaptionLiteObject lite, boolean group) {
        rebindLiteObject(lite, group, false);
    }
}
