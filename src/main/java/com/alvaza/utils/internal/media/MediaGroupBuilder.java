/*
 * Builds the visual group that represents one media object on the timeline. buildGroup prepares an
 * image sized to the video and sets up audio for video media. It wraps the image, and any bound
 * second image, in a child group when one is enabled, and applies transform and alpha. It then
 * places everything in either a new group bounded by the media's time range or the media's scene
 * group. The result is stored on the media object so that detaching can reach it later, and
 * applyTimelineRange clips a child group to the scene group's time span.
 */
package com.alvaza.utils.internal.media;

import android.graphics.Rect;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.FlipUtils;
import com.alvaza.utils.internal.ImageObjectHelper;
import com.alvaza.utils.internal.MusicFilterFactory;
import com.alvaza.utils.internal.AlvaZaUtils;
import com.alvaza.utils.internal.result.MediaResult;

import java.util.List;

/**
 * 负责构建媒体组
 */
public class MediaGroupBuilder {

    public static MGroup buildGroup(MediaObject mediaObject, List<VideoObject> videoObjects, EnhanceVideoEditor.VideoSize videoSize, MusicFilterParams filterParams) {
        // Both rects start as the full frame, for example 0,0,1280,720; mRect is a separate copy,
        // so the two can differ later.
        Rect vRect = new Rect(0, 0, videoSize.width, videoSize.height);
        Rect mRect = new Rect(vRect);
        ImageObject image = ImageObjectHelper.prepareImageObject(false, mediaObject, vRect, mRect, 1, false);

        List<AnimationGroup> animGroups = mediaObject.getAnimGroupList();
        boolean hasAnimation = animGroups != null && animGroups.size() > 0;

        // Audio setup runs only for media with audio whose image is a VideoObject.
        if (mediaObject.isHasAudio() && image instanceof VideoObject) {
            VideoObject voj = (VideoObject) image;
            // The mode is set here and then set again to 2 when the media is not muted, so the
            // choice between 2 and 0 matters only for muted media.
            voj.setScaleMode(mediaObject.isIndependentMixFactor() ? 2 : 0);
            voj.setAutoFit(mediaObject.isAudioMute());
            if (!mediaObject.isAudioMute()) {
                voj.setScaleMode(2);
                MusicFilterFactory.applyMusicFilter(voj, mediaObject, filterParams);
                voj.setFrameRate(mediaObject.getMixFactor());
                voj.setOffset(MiscUtils.s2ms(mediaObject.getAudioFadeIn()), MiscUtils.s2ms(mediaObject.getAudioFadeOut()));
                // Only unmuted video objects join the shared list that the caller passes in.
                videoObjects.add(voj);
            }

        }
        // A bound second image turns on the child group, since both images are grouped together.
        ImageObject secondImageObject = mediaObject.getInternalObj().getBindedImage();
        if (secondImageObject != null) {
            mediaObject.enableChildGroup(true);
        }

        // Animated media get a centre of 0 and two fresh copies of mRect as both rects.
        if (hasAnimation) {
            image.setCenterAt(0);
            image.setRects(new Rect(mRect), new Rect(mRect));
        }

        MGroup mg = null;
        MediaResult mediaResult;
        if (mediaObject.isChildGroupEnabled()) {
            mg = new MGroup();
            mg.setDirty(true);
            // The float cast prevents integer division; for example 1280 and 720 give about 1.78
            // instead of 1.
            mg.setAspectRatio(videoSize.width
                    / (float) videoSize.height);
            mediaResult = ImageObjectHelper.setupGroupImage(mediaObject, mg, image, vRect, mRect);
            mg.addChild(image);
        } else {
            mediaResult = ImageObjectHelper.setupImage(mediaObject, image, vRect, mRect);
        }

        if (secondImageObject != null) {
            // The second image takes on the first image's state, with the HDR setting, before it
            // joins the child group and the images are rebound.
            ImageObjectHelper.copyImageState(image, secondImageObject,
                    mediaObject.getHDR());

            mg.addChild(secondImageObject);
            mediaObject.getInternalObj().setBindedImage(secondImageObject);
            mediaObject.getInternalObj().bindImages();
            mediaObject.getInternalObj().updateDrawIntents();
        }

        // Cleared here; it is set again near the end only when a child group was built.
        mediaObject.setChildGroup(null);

        int tf = MiscUtils.s2ms(mediaObject.getTimelineFrom());
        int tt = MiscUtils.s2ms(mediaObject.getTimelineTo());
        int duration = tt - tf;

        mediaObject.getInternalObj().setTimeline(mediaObject.getTimelineFrom(), mediaObject.getTimelineTo());
        if (mg != null) {
            // With a child group the transform goes on the group, and the last flag is true only
            // when the media has no animation; without a child group it is always true.
            FlipUtils.applyMediaToVisual(mediaObject, duration, mg, mediaResult.getResult(), !hasAnimation);
        } else {
            FlipUtils.applyMediaToVisual(mediaObject, duration, image, mediaResult.getResult(), true);
        }

        // Alpha is applied only when the setup reported no key frames.
        if (!mediaResult.hasKeyFrame()) {
            if (mg != null) {
                AlvaZaUtils.applyGroupAlpha(mediaObject, mg);
            } else {
                AlvaZaUtils.applyAlphaBlend(mediaObject, image);
            }
            AlvaZaUtils.applyAlphaBlend(mediaObject, image);
        }
        mediaObject.getInternalObj().setHasKeyFrame(mediaResult.hasKeyFrame());

        Scene scene = mediaObject.getInternalObj().getScene();
        MGroup retGroup;
        // Scene media reuse the scene's group; otherwise a new group gets the video's aspect ratio
        // and the media's time range.
        if (scene != null) {
            retGroup = scene.getExtScene().getMGroup();
        } else {
            retGroup = new MGroup();
            retGroup.setAspectRatio(videoSize.width / (float) videoSize.height);
            retGroup.setTimeline(tf, tt);
        }
        if (mg != null) {
            // Only inside a scene is the child group's time range clipped relative to the scene
            // group.
            if (scene != null) {
                applyTimelineRange(retGroup, mediaObject, mg);
            }
            mediaObject.setChildGroup(mg);
            retGroup.addChild((VisualM) mg);
        } else {
            // Without a child group, the image and any second image go straight into the returned
            // group.
            retGroup.addChild(image);
            if (null != secondImageObject)
                retGroup.addChild(secondImageObject);
        }

        mediaObject.getInternalObj().setGroup(retGroup);
        return retGroup;
    }

    /**
     * Child times are relative to the group's start. For example, if the group spans 10000 to
     * 20000 and the converted media times are 12000 and 25000, the child spans max(0, 2000) to
     * min(10000, 15000), which is 2000 to 10000. A negative start, or a start not before the end,
     * gives the whole group span.
     */
    private static void applyTimelineRange(MGroup group, MediaObject media, MGroup child) {
        int tpStart = group.getTimelineStart();
        int tpEnd = group.getTimelineEnd();
        if (media.getTimelineFrom() >= 0
                && media.getTimelineFrom() < media.getTimelineTo()) {
            child.setTimeline(
                    Math.max(0, MiscUtils.s2ms(media.getTimelineFrom())
                            - tpStart),
                    Math.min(tpEnd - tpStart,
                            MiscUtils.s2ms(media.getTimelineTo()) - tpStart));
        } else {
            child.setTimeline(0, tpEnd - tpStart);
        }
    }

}
