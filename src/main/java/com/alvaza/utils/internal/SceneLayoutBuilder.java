/*
 * Turns the scenes of a TimelineBase into a list of visuals, each scene wrapped in an MGroup and
 * placed on one timeline after the previous one. The constructor takes the scenes, the video list
 * and the MusicFilterParams from the TimelineBase, resets every media's internal object and builds
 * an AudioTrackSetup. buildVisuals walks the scenes, and doScene lays out one scene and returns
 * its end as the next scene's offset. doObject and buildObject turn each MediaObject into an image
 * or video object, optionally wrapped in a child group. Unmuted video with audio is collected into
 * videoObjects, and slow-to-reverse time effects are handed to TimeEffectDispatcher.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.EffectResource;
import com.alvaza.models.internal.ExtMediaObject;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.result.MediaResult;
import com.alvaza.utils.internal.playback.TimelineBase;

import java.util.ArrayList;
import java.util.List;

public class SceneLayoutBuilder {

    public static final int MIN_DURATION_MS = MiscUtils.s2ms(0.05f);

    /**
     * Video objects from the TimelineBase; buildObject appends every unmuted video with audio to
     * this same list.
     */
    private List<VideoObject> videoObjects;

    private MusicFilterParams config;

    private float targetAspect;
    private boolean fixAspect;
    private EnhanceVideoEditor.VideoSize editor;
    /**
     * A value of 0 disables the limit; otherwise buildVisuals stops starting new scenes once the
     * running end time reaches it.
     */
    private int limitMs;
    private List<Scene> scenes;
    /**
     * Consulted only by buildVisuals, to choose between a fragment's source duration and its end
     * time as the first offset.
     */
    private AEFragmentTimelineBuilder mode;

    private List<EffectResource> effectList;

    public SceneLayoutBuilder(Context context, EnhanceVideoEditor.VideoSize editor, float targetAspect,
                              boolean fixAspect, int limitMs,
                              List<AudioObject> list,
                              AEFragmentTimelineBuilder mode,
                              List<EffectResource> effectList, TimelineBase base) {
        this.editor = editor;
        this.targetAspect = targetAspect;
        this.fixAspect = fixAspect;
        this.limitMs = limitMs;
        videoObjects = base.getVideoObjects();
        config = base.getMediaStore();
        scenes = base.getScenes();
        this.mode = mode;
        this.effectList = effectList;
        // Every media's internal object is reset before any layout. scenes may be null here, but
        // buildVisuals later needs it non-null.
        if (scenes != null) {
            for (Scene scene : scenes) {
                List<MediaObject> objects = scene.getAllMedia();
                if (objects != null) {
                    for (MediaObject object : objects) {
                        object.getInternalObj().reset();
                    }
                }
            }
        }
        // The constructed AudioTrackSetup is not stored in any field.
        new AudioTrackSetup(context, editor, videoObjects, limitMs, config, list);
    }

    /**
     * Creates the image object for one media and wraps it in a new MGroup when the media's child
     * group is enabled. It sets the timeline on whichever of the two is outermost, and records
     * that group, or null, with setChildGroup. Returns the animation setup result.
     */
    private MediaResult buildObject(boolean prapareEffect,
                                    MediaObject mediaObject, Rect baseRect,
                                    Rect segmentRect, List<VideoObject> mediaStore) {
        ImageObject imageObject = ImageObjectHelper.prepareImageObject(prapareEffect,
                mediaObject, baseRect, segmentRect, 0, false);
        boolean rotate = false;

        List<AnimationGroup> animGroupList = mediaObject.getAnimGroupList();
        // A non-empty animation group list forces the child group on; an empty or null list leaves
        // any earlier enabled state as it is.
        if (animGroupList != null) {
            if (animGroupList.size() > 0) {
                rotate = true;
            }
        }
        if (rotate) {
            mediaObject.enableChildGroup(true);
        }
        MGroup child = null;
        MediaResult result = null;
        if (mediaObject.isChildGroupEnabled()) {
            child = new MGroup();
            result = ImageObjectHelper.setupAnimatedObject(prapareEffect, mediaObject,
                    imageObject, baseRect, segmentRect, child);
        } else {
            result = ImageObjectHelper.setupAnimatedObject(prapareEffect, mediaObject,
                    imageObject, baseRect, segmentRect, imageObject);
        }
        if (child != null) {
            if (mediaObject.getInternalObj().isEnabled()) {
                imageObject.setCenterAt(0);
            } else {
                child.setShowAngle(mediaObject.getShowAngle());
            }
            child.addChild(imageObject);
            // A valid from/to range wins. Otherwise the timeline runs from 0 for the media's
            // duration, so from 1.0 and to 1.0 falls back to 0..s2ms(duration).
            if (mediaObject.getTimelineFrom() < mediaObject.getTimelineTo()) {
                child.setTimeline(MiscUtils.s2ms(mediaObject.getTimelineFrom()),
                        MiscUtils.s2ms(mediaObject.getTimelineTo()));
            } else {
                child.setTimeline(0, MiscUtils.s2ms(mediaObject.getDuration()));
            }
        } else {
            if (mediaObject.getTimelineFrom() < mediaObject.getTimelineTo()) {
                imageObject.setTimeline(MiscUtils.s2ms(mediaObject.getTimelineFrom()),
                        MiscUtils.s2ms(mediaObject.getTimelineTo()));
            } else {
                imageObject.setTimeline(0, MiscUtils.s2ms(mediaObject.getDuration()));
            }
        }
        // Set to null when no child group was built; doObject reads this back to tell the two
        // shapes apart.
        mediaObject.setChildGroup(child);

        // Only a VideoObject that has audio and is not muted gets the audio setup and is added to
        // mediaStore; a muted one only has autoFit set to true.
        if (mediaObject.isHasAudio()) {
            if (imageObject instanceof VideoObject) {
                VideoObject vo = (VideoObject) imageObject;
                vo.setAutoFit(mediaObject.isAudioMute());
                if (!mediaObject.isAudioMute()) {
                    vo.setScaleMode(2);
                    MusicFilterFactory.applyMusicFilter(vo, mediaObject, config);
                    vo.setFrameRate(mediaObject.getMixFactor());
                    vo.setSpeedCurveBytes(MusicFilterFactory.encodeMixFactorPoints(mediaObject.getMixFactorPoints()));
                    mediaStore.add(vo);
                }
            }
        }
        return result;
    }

    private void adjustRect(float aspectRatio, Rect aspectRect) {
        // Leaves the rect untouched when the ratio is within 0.001 of targetAspect. Otherwise
        // MiscUtils.fixClipRect edits it in place, with its last flag false whenever targetAspect
        // is -1 or fixAspect is off.
        if (Math.abs(aspectRatio - targetAspect) <= .001) ;
        else {
            MiscUtils.fixClipRect(aspectRatio, editor.width, editor.height,
                    aspectRect, fixAspect && targetAspect != -1.f);
        }
    }

    /**
     * 多个子项且首项为视频时，判断是否都来自同一路径
     */
    private boolean isSameSource(List<VisualM> subVisuals) {
        int size = subVisuals.size();
        if (size > 1) {
            VisualM media = subVisuals.get(0);
            if (media instanceof VideoObject) {
                String path = media.getPath();
                for (int i = 1; i < size; i++) {
                    VisualM media1 = subVisuals.get(i);
                    String path1 = media1.getPath();
                    if (!path.equals(path1)) {
                        return false;
                    }
                }
                return true;
            }
        }
        // Zero or one item, or a first item that is not a VideoObject, gives false.
        return false;
    }

    /**
     * Largest timeline end in the list, or 0 when the list is empty.
     */
    private int maxEndTime(List<VisualM> subVisuals) {
        int max = 0;
        int size = subVisuals.size();
        for (int i = 0; i < size; i++) {
            VisualM visualM = subVisuals.get(i);
            int end = visualM.getTimelineEnd();
            max = Math.max(max, end);
        }
        return max;
    }

    /**
     * Lays out one media of a scene and returns its show time. A child group goes into subVisuals.
     * A plain image object, plus any time-effect results, goes into visuals, which doScene passes
     * as its effect list. The virtual line starts at scenesEndTime and ends maxShowTime later only
     * in LINEAR_MODE.
     */
    public int doObject(MediaObject mediaObject, int scenesEndTime,
                        PermutationMode mode, boolean prapareEffect,
                        Rect segmentRect, List<VisualM> subVisuals,
                        int offset, List<VisualM> visuals, boolean firstInstance) {
        mediaObject.getInternalObj().setMediaType(0);
        ArrayList<EffectInfo> infos = mediaObject.getEffectInfos();
        boolean hasEffect = false;
        if (infos != null) {
            if (infos.size() > 0) {
                int height = infos.size();
                for (int i = 0; i < height; i++) {
                    EffectInfo info = infos.get(i);
                    EffectType effectType = info.getEffectType();
                    if (effectType != null) {
                        // Relies on the enum's declaration order: any type declared from SLOW
                        // through REVERSE inclusive counts as a time effect, and the scan stops at
                        // the first one found.
                        if (effectType.ordinal() >= EffectType.SLOW.ordinal() &&
                                effectType.ordinal() <= EffectType.REVERSE.ordinal()) {
                            hasEffect = true;
                            break;
                        }
                    }
                }
            }
        }
        ArrayList<VisualM> effectedVisualObject = null;
        if (hasEffect) {
            effectedVisualObject = new ArrayList<>();
        }
        Rect baseRect = new Rect(0, 0, editor.width, editor.height);

        MediaResult result = buildObject(prapareEffect, mediaObject, segmentRect, baseRect, videoObjects);
        // buildObject has just stored the new child group here, or null.
        MGroup prototype = mediaObject.getInternalObj().getChildGroup();
        int maxShowTime;
        if (prototype != null) {
            if (firstInstance) {
                prototype.setFlag2(true);
            }
            maxShowTime = prototype.getTimelineEnd();
            FlipUtils.applyMediaToVisual(mediaObject, maxShowTime, prototype,
                    result.getResult(), !mediaObject.getInternalObj().isEnabled());

            // Group alpha is applied only when the animation setup produced no key frames.
            if (!result.hasKeyFrame()) {
                AlvaZaUtils.applyGroupAlpha(mediaObject, prototype);
            }
        } else {
            ImageObject imageObject = mediaObject.getBindedImageObject();
            if (firstInstance) {
                imageObject.setFlag2(true);
            }
            maxShowTime = imageObject.getTimelineEnd();
            FlipUtils.applyMediaToVisual(mediaObject, maxShowTime, imageObject, result.getResult(), true);

            AlvaZaUtils.applyAlphaBlend(mediaObject, imageObject);
        }
        // With scenesEndTime 4000 and maxShowTime 2500, LINEAR_MODE gives 4000..6500, and any
        // other mode gives 4000..4000.
        int start = scenesEndTime;
        int end = start;
        if (mode == PermutationMode.LINEAR_MODE) {
            end += maxShowTime;
        }

        // When only preparing effects, the child group is cleared. Otherwise the key-frame state
        // is stored and the group is locked.
        if (prapareEffect) {
            mediaObject.setChildGroup(null);
        } else {
            mediaObject.getInternalObj().setSealed(result.hasKeyFrame());
            if (prototype != null) {
                prototype.setLocked(true);
            }
        }
        if (prototype != null) {
            subVisuals.add(prototype);
        } else {
            visuals.add(mediaObject.getBindedImageObject());
        }
        mediaObject.getInternalObj().setVirtualLine(MiscUtils.ms2s(start), MiscUtils.ms2s(end));
        if (hasEffect) {
            List<EffectResource> effectList = mediaObject.getInternalObj().getEffectList();
            if (effectList != null) {
                int size = effectList.size();
                if (size > 0) {
                    // Segment width over height; 1080 by 1920 gives 0.5625.
                    float aspect = (segmentRect.width() * 1f / (segmentRect.height() * 1f));
                    for (int i = 0; i < size; i++) {
                        EffectResource effectResource = effectList.get(i);
                        if (effectResource.getEffectType().ordinal() >= EffectType.SLOW.ordinal()
                                && effectResource.getEffectType().ordinal() <= EffectType.REVERSE.ordinal()) {
                            TimeEffectDispatcher.applyTimeEffect(mediaObject, aspect, effectResource,
                                    effectedVisualObject, effectResource.getExtraArgs());
                        }
                    }
                }
            }
            // Results collected for every matching resource are added after the object itself.
            visuals.addAll(effectedVisualObject);
        }
        return maxShowTime;
    }

    /**
     * Lays out every media of a scene from the same scenesEndTime and wraps the results in one
     * MGroup that starts at offset. Returns the scene's end, which is offset itself when nothing
     * was produced.
     */
    public int doScene(Scene scene, int scenesEndTime,
                       boolean prapareEffect, boolean flag2,
                       int offset, List<VisualM> visuals) {
        PermutationMode mode = scene.getPermutationMode();
        Rect segmentRect = getSceneRect(scene);
        scene.getExtScene().setSceneRect(segmentRect);
        List<VisualM> effectVisual = new ArrayList<>();
        List<MediaObject> mediaObjects = scene.getAllMedia();
        int height = mediaObjects.size();
        List<VisualM> subVisuals = new ArrayList<>();
        int maxShowDuration = 0;
        for (int i = 0; i < height; i++) {
            MediaObject mediaObject = mediaObjects.get(i);
            boolean firstInstance = i == 0;
            int showDuration = doObject(mediaObject, scenesEndTime,
                    mode, prapareEffect, segmentRect, subVisuals,
                    0, effectVisual, firstInstance);
            mediaObject.getInternalObj().disableExtraDraw();
            // COMBINATION_MODE takes the longest item and other modes take the sum, so show times
            // 2000 and 3000 give 3000 or 5000.
            if (mode == PermutationMode.COMBINATION_MODE) {
                maxShowDuration = Math.max(maxShowDuration, showDuration);
            } else {
                maxShowDuration += showDuration;
            }
        }
        int end = 0;
        // effectVisual holds plain image objects and time-effect outputs. When it is non-empty,
        // the child groups are appended after them and the scene length comes from
        // maxShowDuration.
        if (effectVisual.size() > 0) {
            effectVisual.addAll(subVisuals);
            ImageObject bgColor = scene.getExtScene().createBGColorImageObject(scene, prapareEffect,
                    flag2, 0, maxShowDuration, segmentRect, mode, videoObjects, config);
            if (bgColor != null) {
                // When a background is created, it goes first in the group.
                effectVisual.add(0, bgColor);
            }
            MGroup sceneGroup = new MGroup(effectVisual);
            boolean dynamicBg = isSameSource(effectVisual);
            sceneGroup.setDynamic(dynamicBg);
            end = offset + maxShowDuration;
            sceneGroup.setTimeline(offset, end);
            if (!prapareEffect) {
                scene.getExtScene().setMGroup(sceneGroup);
            }
            visuals.add(sceneGroup);
        } else if (subVisuals.size() > 0) {
            ImageObject bgColor = scene.getExtScene().createBGColorImageObject(scene, prapareEffect, flag2,
                    0, maxShowDuration, segmentRect, mode, videoObjects, config);
            if (bgColor != null) {
                subVisuals.add(0, bgColor);
            }
            MGroup sceneGroup = new MGroup(subVisuals);
            // Here the end comes from the children's own timelines instead of maxShowDuration:
            // child ends 3000 and 4500 with offset 2000 give 6500.
            end = maxEndTime(subVisuals);
            end += offset;
            sceneGroup.setTimeline(offset, end);
            if (!prapareEffect) {
                // Only this branch also stores the group on the first media's internal object.
                MediaObject mediaObject = mediaObjects.get(0);
                ExtMediaObject extMediaObject = mediaObject.getInternalObj();
                extMediaObject.setGroup(sceneGroup);
                scene.getExtScene().setMGroup(sceneGroup);
            }
            visuals.add(sceneGroup);
        } else {
            new StringBuilder().append("doScene: >> ").append(effectVisual.size());
            end = offset;
        }
        return end;
    }

    /**
     * Returns the full editor-sized rect. It is adjusted in place only in COMBINATION_MODE with a
     * positive display aspect ratio; baseRect and rect are the same object.
     */
    public Rect getSceneRect(Scene scene) {
        PermutationMode mode = scene.getPermutationMode();
        Rect rect = new Rect(0, 0, editor.width, editor.height);
        boolean isCombination = mode == PermutationMode.COMBINATION_MODE;
        Rect baseRect = rect;
        if (isCombination) {
            float disRatio = scene.getDisAspectRatio();
            if (disRatio > 0) {
                adjustRect(disRatio, baseRect);
            }
        }
        return rect;
    }

    /**
     * Lays out the scenes in order, each starting where the previous one ended, then applies the
     * first slow-to-reverse resource from effectList to the whole visual list. scenes and
     * effectList must be non-null here.
     */
    public List<VisualM> buildVisuals(boolean prapareEffect, boolean flag2) {
        int scenesEndTime = 0;
        List<VisualM> visuals = new ArrayList<>();
        int scenesCount = scenes.size();
        for (int i = 0, offset = 0; i < scenesCount; i++) {
            Scene scene = scenes.get(i);
            // Checked before each scene, so a scene that starts below the limit is laid out fully
            // even if it runs past it.
            if (limitMs != 0 && limitMs <= scenesEndTime) break;
            List<MediaObject> mediaObjects = scene.getAllMedia();
            if (i == 0) {
                // A first scene with no media only contributes its first fragment's length as the
                // start offset: the source duration when trimming from the start, the end time
                // otherwise. scenesEndTime advances by the same amount.
                if (mediaObjects == null || mediaObjects.size() == 0) {
                    List<FragmentTimeLine> fragments = scene.getAllAEFragmentList();
                    if (fragments != null) {
                        int s = fragments.size();
                        if (s > 0) {
                            FragmentTimeLine fragmentTimeLine = fragments.get(0);
                            if (mode.isTrimFromStart()) {
                                offset = MiscUtils.s2ms(fragmentTimeLine.getSourceDuration());
                            } else {
                                offset = MiscUtils.s2ms(fragmentTimeLine.getEndTime());
                            }
                            scenesEndTime += offset;
                        }
                    }
                    continue;
                } else {
                    // With media, the first scene's offset is set the same way but scenesEndTime
                    // stays 0. Its objects' virtual lines therefore start at 0, while its group
                    // starts at offset.
                    List<FragmentTimeLine> fragments = scene.getAllAEFragmentList();
                    if (fragments != null) {
                        int s = fragments.size();
                        if (s > 0) {
                            FragmentTimeLine fragmentTimeLine = fragments.get(0);
                            if (fragmentTimeLine != null) {
                                if (mode.isTrimFromStart()) {
                                    offset = MiscUtils.s2ms(fragmentTimeLine.getSourceDuration());
                                } else {
                                    offset = MiscUtils.s2ms(fragmentTimeLine.getEndTime());
                                }
                            }
                        }
                    }
                }
            } else {
                // Later scenes without media are skipped without moving the offset.
                if (mediaObjects == null || mediaObjects.size() == 0) {
                    continue;
                }
            }
            // The returned end becomes both the next offset and the running end time.
            offset = doScene(scene, scenesEndTime,
                    prapareEffect, flag2, offset, visuals);
            scenesEndTime = offset;
        }
        for (EffectResource obj : effectList) {
            if (obj.getEffectType().ordinal() >= EffectType.SLOW.ordinal() &&
                    obj.getEffectType().ordinal() <= EffectType.REVERSE.ordinal()) {
                TimeEffectDispatcher.applyTimeEffect(null, 0, obj,
                        visuals, obj.getExtraArgs());
                // Only the first matching resource is applied, with no media and an aspect of 0.
                break;
            }
        }
        return visuals;
    }
}
