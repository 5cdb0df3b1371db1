/*
 * Feeds each model object of a project, one at a time, to either a PlaybackBridge or an
 * EnhanceVideoEditor, whichever the constructor received. applyModel is the single sink that all
 * other methods route through. applyVisuals pushes the visual tracks and records the latest visual
 * end time in maxEndTime. applyAll then pushes the items built from MVData, the SEO and caption
 * objects, the transitions and the pip inserts, and stretches audio with an empty timeline to that
 * end time when applyVisuals has already run. Captions, pips and media objects are unpacked by
 * private helpers down to their individual models, and the order of the loops fixes the order in
 * which items reach the sink.
 */
package com.alvaza.utils.internal;

import com.alvaza.CoreHelper;
import com.alvaza.doodle.Doodle;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.TransitionClip;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Particle;
import com.alvaza.models.Pip;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.theme.MVData;
import com.alvaza.models.theme.MVStore;
import com.alvaza.utils.internal.playback.PlaybackBridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ObjectEffectApplier {

    /**
     * Largest timeline end among the visuals given to applyVisuals. It stays 0 until that method
     * runs, and while it is 0, applyMV leaves audio with an empty timeline untouched.
     */
    private int maxEndTime;
    /**
     * Each constructor sets only one of editor and listener; applyModel uses listener whenever it
     * is non-null.
     */
    private EnhanceVideoEditor editor;
    private PlaybackBridge listener;

    public ObjectEffectApplier(EnhanceVideoEditor editor) {
        this.editor = editor;
    }

    public ObjectEffectApplier(PlaybackBridge listener) {
        this.listener = listener;
    }

    /**
     * Builds models from MVData and pushes them, then the image layers, the overlay layers and the
     * particle effects. An mvID of 0 means a fresh MVData filled from the MVStore singleton with
     * effectObjectList; any other id is looked up through CoreHelper. The layer and particle loops
     * run even when no MVData is found, so those lists must be non-null.
     */
    private void applyMV(final int mvID, final List<M> items, boolean muteForVideo,
                         int forcedFrameRate, boolean applyFilter, final List<BlendEffectObject> effectObjectList,
                         final List<BlendVisualM> imageLayerList, final List<BlendVisualM> overlayLayerList,
                         final List<AnimationEffects> mvParticleList,
                         final List<VisualFilterConfig> filterList) {
        MVData data;
        if (mvID == 0) {
            data = new MVData();
            MVStore.getInstance().load(data, effectObjectList);
        } else {
            data = CoreHelper.getCurrentMV(mvID);
        }
        if (data != null) {
            ArrayList<M> models = data.toMediaObjects(true, muteForVideo, forcedFrameRate);
            if (models != null) {
                items.addAll(models);
                // Iterates the whole items list, not just the new models, so anything the caller
                // put into items beforehand is pushed too, and the caller's list keeps the added
                // models.
                for (M obj : items) {
                    if (obj instanceof AudioObject) {
                        if (maxEndTime > 0) {
                            // An audio object whose start and end are both 0 gets stretched to
                            // cover all visuals. With maxEndTime 5000 it becomes 0..5000.
                            if (obj.getTimelineStart() == obj.getTimelineEnd() &&
                                    obj.getTimelineEnd() == 0) {
                                obj.setTimeline(0, maxEndTime);
                            }
                        }
                    }
                    applyModel(obj);
                }
                // Filters reach every VisualM in items, including ones present before this call.
                applyFilters(applyFilter, items, filterList);
            }
        }
        for (BlendVisualM obj : imageLayerList) {
            applyModel(obj);
        }

        for (BlendVisualM obj : overlayLayerList) {
            applyModel(obj);
        }

        for (AnimationEffects obj : mvParticleList) {
            applyModel(obj);
        }
    }

    /**
     * Pushes the doodle's model first, then sizes its preview from the two aspect ratios and
     * refreshes its configuration.
     */
    private void applyDoodle(Doodle doodle, float visualAspect, float outputAspect) {
        applyModel(doodle.getDoodleObject());
        doodle.setPreviewSize(visualAspect, outputAspect);
        doodle.refreshConfig(true);
    }

    private void applySeo(SEO seo) {
        // Skips objects whose timeline is empty or inverted; start 2000 with end 2000 is not
        // pushed.
        if (seo.getTimelineStart() < seo.getTimelineEnd()) {
            applyModel(seo);
        }
    }

    private void applyMediaObject(MediaObject mediaObject, float visualAspect, float outputAspect) {
        // The group is pushed only when the internal object has no scene.
        if (mediaObject.getInternalObj().getScene() == null) {
            applyModel(mediaObject.getInternalObj().getGroup());
        }
        Doodle doodle = mediaObject.getDoodle();
        if (doodle != null) {
            applyDoodle(doodle, visualAspect, outputAspect);
        }
    }

    private void applyCaptionSeo(CaptionSeo obj) {
        applySeoList(obj.getMaskCaption());
        applySeoList(obj.getCaptionList());
        applyLabels(obj.getLabelObjectList());
    }

    private void applyAudioList(List<AudioObject> list) {
        // A null list is allowed and pushes nothing.
        if (list == null) return;
        for (AudioObject obj : list) {
            applyModel(obj);
        }
    }

    private void applyLabels(List<LabelObject> list) {
        // A null list is allowed and pushes nothing.
        if (list == null) return;
        for (LabelObject labelObject : list) {
            applyModel(labelObject);
        }
    }

    private void applyPips(List<Pip> list, float visualAspect, float outputAspect) {
        // Unpacks each entry by its runtime type, and the first matching branch wins. An entry
        // matching none contributes nothing. The list itself must be non-null.
        for (Pip pip : list) {
            if (pip instanceof MediaObject) {
                applyMediaObject((MediaObject) pip, visualAspect, outputAspect);
            } else if (pip instanceof CaptionLiteObject) {
                CaptionLiteObject liteObject = (CaptionLiteObject) pip;
                List<SEO> bindInternalObject = liteObject.getBindInternalObject();
                List<AudioObject> bindInternalAudioList = liteObject.getBindInternalAudioList();
                applySeoList(bindInternalObject);
                applyAudioList(bindInternalAudioList);
            } else if (pip instanceof CaptionObject) {
                CaptionObject captionObject = (CaptionObject) pip;
                Map<String, List<SEO>> map = captionObject.getBindInternalObject();
                // Every SEO list in the caption's map is pushed in the map's iteration order;
                // applySeoList skips null lists.
                Iterator<Map.Entry<String, List<SEO>>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    List<SEO> value = iterator.next().getValue();
                    applySeoList(value);
                }
            } else if (pip instanceof CaptionExtObject) {
                CaptionExtObject extObject = (CaptionExtObject) pip;
                applyCaptionSeo(extObject.getBindInternalObject());
            } else {
                new StringBuilder().append("addPipList: ").append(pip);
            }
        }
    }

    private void applySeoList(List<SEO> seoList) {
        if (seoList == null) return;
        for (SEO obj : seoList) {
            applySeo(obj);
        }
    }

    /**
     * Only SEO and CaptionSeo entries are pushed; other object types in the list are ignored.
     */
    private void applyObjects(List<Object> objects) {
        if (objects == null) return;
        for (Object object : objects) {
            if (object instanceof SEO) {
                SEO seo = (SEO) object;
                applySeo(seo);
            } else if (object instanceof CaptionSeo) {
                applyCaptionSeo((CaptionSeo) object);
            }
        }
    }

    public int getMaxEndTime() {
        return maxEndTime;
    }

    /**
     * Null items are dropped. Otherwise the item goes to the listener's addMedia if a listener was
     * given, else to the editor's shouldDraw.
     */
    public void applyModel(M item) {
        if (item == null) return;
        if (listener != null) {
            listener.addMedia(item);
        } else {
            editor.shouldDraw(item);
        }
    }

    public void applyDoodles(List<Doodle> list, float visualAspect, float outputAspect) {
        for (Doodle doodle : list) {
            applyDoodle(doodle, visualAspect, outputAspect);
        }
    }

    public void applyAudioLists(List<AudioObject> audioObjects, List<AudioObject> mvSoundList) {
        for (AudioObject audioObject : audioObjects) {
            applyModel(audioObject);
        }
        for (AudioObject audioObject : mvSoundList) {
            applyModel(audioObject);
        }
    }

    /**
     * Pushes visuals in a fixed order: groups, Particle effects, post particles, media objects,
     * pre particles, pips, and finally the custom draw object when it is present. It also sets
     * maxEndTime to the latest end in mgrpList: ends of 3000, 5000 and 4000 give 5000, and an
     * empty list gives 0.
     */
    public void applyVisuals(List<VisualM> mgrpList, List<AnimationEffects> postParticleList,
                             List<MediaObject> medias, List<AnimationEffects> preParticleList,
                             CustomDrawM customDrawObjects, List<Particle> postParticleList2,
                             List<Pip> pipList, float visualAspect, float outputAspect) {
        int lastTime = 0;
        for (VisualM obj : mgrpList) {
            applyModel(obj);
            lastTime = Math.max(obj.getTimelineEnd(), lastTime);
        }

        this.maxEndTime = lastTime;

        for (Particle particle : postParticleList2) {
            // Each Particle builds its effect according to whether a listener is the sink.
            applyModel(particle.getEffect(hasListener()));
        }
        for (AnimationEffects effects : postParticleList) {
            applyModel(effects);
        }
        for (MediaObject mediaObject : medias) {
            applyMediaObject(mediaObject, visualAspect, outputAspect);
        }
        for (AnimationEffects effects : preParticleList) {
            applyModel(effects);
        }
        applyPips(pipList, visualAspect, outputAspect);
        if (customDrawObjects != null) {
            applyModel(customDrawObjects);
        }
    }

    public void applyAll(boolean applyMV, int mvID, boolean isFreezeVideo, int fps,
                         List<M> mediaItems, boolean applyFilters,
                         List<BlendEffectObject> mvEffects,
                         List<VisualFilterConfig> filterConfigList,
                         List<AnimationEffects> mvEffectParticles,
                         List<BlendVisualM> imageLayerList, List<BlendVisualM> overlayLayerList,
                         List<Object> seoList, List<TransitionClip> transitionClips,
                         List<MediaObject> pips) {

        // applyMV true pushes the MVData items before the SEO and caption objects, and false
        // reverses that order. Transitions and pip inserts always come after both.
        if (applyMV) {
            applyMV(mvID, mediaItems, isFreezeVideo, fps, applyFilters, mvEffects,
                    imageLayerList, overlayLayerList, mvEffectParticles, filterConfigList);

            applyObjects(seoList);
        } else {
            applyObjects(seoList);
            applyMV(mvID, mediaItems, isFreezeVideo, fps, applyFilters, mvEffects,
                    imageLayerList, overlayLayerList, mvEffectParticles, filterConfigList);
        }
        for (TransitionClip clip : transitionClips) {
            applyModel(clip);
        }
        for (MediaObject object : pips) {
            // Each pip contributes only the model from getInsertAtImp; applyModel drops it when
            // null.
            applyModel(object.getInsertAtImp());
        }
    }

    public void applyFilters(boolean applyFilter, List<M> items,
                             List<VisualFilterConfig> filterList) {
        // Nothing happens unless the flag is set and items is non-empty; in that case filterList
        // must be non-null.
        if (applyFilter && items != null && items.size() > 0) {
            for (M item : items) {
                if (item instanceof VisualM) {
                    VisualM obj = (VisualM) item;
                    for (int i = 0; i < filterList.size(); i++) {
                        VisualFilterConfig config = filterList.get(i);
                        // The last argument is true only for the first config, so three configs
                        // pass true, false, false. refreshAll runs once per item, after all
                        // filters are added.
                        obj.addFilterAt(config.getId(), config.build(), i == 0);
                    }
                    obj.refreshAll();
                }
            }
        }
    }

    /**
     * True when the applier was built with a non-null PlaybackBridge.
     */
    public boolean hasListener() {
        return listener != null;
    }
}
