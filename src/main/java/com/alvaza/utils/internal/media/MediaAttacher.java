/*
 * Attaches a media object's visuals to a timeline's bridge and removes them again. attachAll runs
 * the full path: it builds and attaches the media group, handles the doodle, attaches the
 * animation effects, and then refreshes the caption mask. Its first and third steps are also
 * available alone, and attachDoodle is a separate doodle path. Media that belong to a scene are
 * not attached on their own, because their group is placed inside the scene's group; detachMedia
 * takes them out of that scene group instead of the bridge. The method named attachVisual removes
 * a doodle's visual rather than adding one.
 */
package com.alvaza.utils.internal.media;

import com.alvaza.doodle.Doodle;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.internal.playback.TimelineBase;

import java.util.List;

/**
 * 负责将媒体附加到预览器
 */
public class MediaAttacher {
    /**
     * 附加媒体对象
     *
     * @param mediaObject 目标媒体
     * @param timeline      内部主时间线
     * @param videoSize	视频尺寸
     * @param filterParams 滤镜参数
     * @param addAfter 顶层媒体
     * @param forAnimationMV     animation layer info
     * @param showContorller     show border or not
     */
    public static void attachMediaWithGroup(MediaObject mediaObject, TimelineBase timeline, EnhanceVideoEditor.VideoSize videoSize, MusicFilterParams filterParams, VisualM addAfter,
                                            boolean forAnimationMV, boolean showContorller) {
        // buildGroup also stores the result on the media object through setGroup, which is where
        // detachMedia finds it later, and it may add an audio video object to the timeline's list.
        MGroup mgroup = MediaGroupBuilder.buildGroup(mediaObject, timeline.getVideoObjects(), videoSize, filterParams);
        // Without a scene, the returned group stands alone and must be attached; with a scene, the
        // media already sits in the scene group, so it is only enabled when the border is to be
        // shown.
        if (mediaObject.getInternalObj().getScene() == null) {
            timeline.getBridge().attachVisual(mgroup, addAfter, forAnimationMV, showContorller);
        } else {
            if (showContorller) {
                mgroup.setEnabled(true);
            }
        }
    }

    /** 附加涂鸦对象
     * @param videoObject 目标媒体
     * @param videoSize	视频尺寸
     * @param addAfter 顶层媒体
     * @param forAnimationMV     animation layer info
     * @param showContorller     show border or not
     */
    public static void attachDoodle(TimelineBase timeline, MediaObject videoObject, EnhanceVideoEditor.VideoSize videoSize, VisualM addAfter, boolean forAnimationMV,
                                    boolean showContorller) {
        Doodle doodle = videoObject.getDoodle();
        if (null != doodle) {
            // The preview size is set before attaching so that the doodle is sized to the video
            // frame.
            doodle.setPreviewSize(videoSize.width, videoSize.height);
            boolean showBorder = showContorller;
            timeline.getBridge().attachVisual(doodle.getDoodleObject(), addAfter,
                    forAnimationMV, showBorder);
            // In this path the doodle is refreshed after attaching and passes the caller's border
            // flag on, whereas attachAll refreshes before attaching and always passes true.
            doodle.refreshConfig(false);
            doodle.refresh(true, showContorller);
        }
    }

    public static void attachAnimations(TimelineBase timeline, List<AnimationEffects> effectsList, MediaObject videoObject,
                                        boolean forAnimationMV, boolean showContorller) {
        // A null list is a no-op.
        if (effectsList != null) {
            int animLength = effectsList.size();
            for (int i = 0; i < animLength; i++) {
                AnimationEffects animationEffects = effectsList.get(i);
                // Each effect is masked by the media's own visual and queued on the media as a
                // pending animation before it is attached.
                animationEffects.setMaskObject(videoObject
                        .getInternalObj().getVisual());
                videoObject.getInternalObj().addPendingAnimation(animationEffects);
                // Effects go at the virtual view's insert position for 3, not after a caller-given
                // visual.
                timeline.getBridge().attachVisual(animationEffects, timeline.getVirtualView().getInsertAt(3), forAnimationMV,
                        showContorller);
            }
        }
    }

    /**
     * 附加所有媒体：媒体本身、涂鸦、特效、遮罩字幕
     *
     * @see MediaAttacher#attachMediaWithGroup(MediaObject, TimelineBase, EnhanceVideoEditor.VideoSize, MusicFilterParams, VisualM, boolean, boolean)
     * @see MediaAttacher#attachDoodle(TimelineBase, MediaObject, EnhanceVideoEditor.VideoSize, VisualM, boolean, boolean)
     * @see MediaAttacher#attachAnimations(TimelineBase, List, MediaObject, boolean, boolean)
     *
     * @param timeline      内部主时间线
     * @param mediaObject      目标媒体
     * @param videoSize	视频尺寸
     * @param filterParams 滤镜参数
     * @param addAfter 顶层媒体
     * @param forAnimationMV     动画角标
     * @param showContorller     show border or not
     * @param animationEffects 特效
     */
    public static void attachAll(TimelineBase timeline, MediaObject mediaObject, EnhanceVideoEditor.VideoSize videoSize, MusicFilterParams filterParams, VisualM addAfter, boolean forAnimationMV,
                                 boolean showContorller, List<AnimationEffects> animationEffects) {
        attachMediaWithGroup(mediaObject, timeline, videoSize, filterParams, addAfter, forAnimationMV, showContorller);

        // The doodle is handled inline rather than through attachDoodle, so the refresh comes
        // before attaching and the border flag passed to refresh is always true.
        Doodle doodle = mediaObject.getDoodle();
        if (doodle != null) {
            doodle.setPreviewSize(videoSize.width, videoSize.height);
            doodle.refreshConfig(false);
            doodle.refresh(true, true);

            boolean showBorder = showContorller;
            timeline.getBridge()
                    .attachVisual(doodle.getDoodleObject(), addAfter, forAnimationMV, showBorder);
        }
        // addAfter is not passed on, so effects use their own insert position.
        attachAnimations(timeline, animationEffects, mediaObject, forAnimationMV, showContorller);

        MaskObject caption = mediaObject.getMaskObject();
        // The mask is refreshed only when a caption is present.
        if (caption != null && caption.getCaption() != null) {
            mediaObject.refreshMask();
            caption.getCaption().refresh(false, false);
        }
    }

    /**
     * 从时间线移除涂鸦的视觉对象
     *
     * @param timeline      内部主时间线
     * @param videoObject      目标媒体
     * @param addAfter	传给移除操作的标志
     */
    public static void attachVisual(TimelineBase timeline, MediaObject videoObject, boolean addAfter) {
        Doodle doodle = videoObject.getDoodle();
        // A doodle without a visual is skipped.
        if (null != doodle && null != doodle.getVisualM()) {
            timeline.getBridge().removeVisual(doodle.getVisualM(), addAfter);
        }
    }

    /**
     * 从时间线上移除指定的媒体
     *
     * @param timeline 内部主时间线
     * @param mediaObject 视频对象
     * @param delMainTime 传给移除操作的标志
     */
    public static void detachMedia(TimelineBase timeline, MediaObject mediaObject, boolean delMainTime) {
        // Without a bridge nothing is removed, but onDetached at the end still runs.
        if (timeline.getBridge() != null) {
            Scene scene = mediaObject.getInternalObj().getScene();
            if (scene == null) {
                // For standalone media the whole group leaves the bridge, the media's references
                // to it are cleared, and the group is released last.
                MGroup mg = mediaObject.getInternalObj().getGroup();
                if (mg != null) {
                    timeline.getBridge().removeVisual(mg, delMainTime);
                    mediaObject.getInternalObj().setGroup(null);
                    mediaObject.setChildGroup(null);
                    mediaObject.cleanBindImageObjectInternal();
                    mg.release();
                }
            } else {
                // For scene media only this media's visual leaves the shared scene group; that
                // group is not released, and its enabled state follows delMainTime.
                MGroup sceneMGroup = scene.getExtScene().getMGroup();
                if (sceneMGroup != null) {
                    sceneMGroup.removeChild(mediaObject.getInternalObj().getVisual());
                    mediaObject.cleanBindImageObjectInternal();
                    mediaObject.getInternalObj().setGroup(null);
                    mediaObject.setChildGroup(null);
                    sceneMGroup.setEnabled(delMainTime);
                }
            }
            // The doodle's visual is removed in both the scene and the standalone case.
            attachVisual(timeline, mediaObject, delMainTime);
        }
        mediaObject.getInternalObj().onDetached();
    }

}
