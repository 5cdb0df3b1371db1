/*
 * Decides whether an export reduces to one unchanged plain video, returning that MediaObject or
 * null. Any extra feature in the arguments rules it out. The scene list must hold exactly one
 * scene with exactly one plain-video media, and that media's size and duration must match the
 * requested output.
 */
package com.alvaza.utils.internal;

import com.alvaza.Music;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.WatermarkBuilder;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.internal.EffectResource;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.models.internal.ModelBase;

import java.util.List;

public class SingleMediaResolver {
    public static MediaObject resolveSingleMedia(
            float aspectRatio,
            int width,
            int watmarkImageSrc,
            boolean fitMusicDuration,
            List<Music> musics,
            WatermarkBuilder watermark,
            Trailer trailer,
            List<Scene> sceneList,
            int duration,
            List<ModelBase> modelBaseList,
            List<CaptionLiteObject> captionLiteObjectList,
            List<DewatermarkObject> dewatermarkObjectList,
            List<BlendEffectObject> blendEffectObjectList,
            List<AnimationEffects> animationEffectsList,
            List<EffectResource> mvEffectResourceList,
            List<FragmentTimeLine> fragmentTimeLineList,
            List<CustomDrawObject> customDrawObjectList,
            List<EffectResource> effectList) {
        // Any one of these settings rules out the single-media case before the scenes are looked
        // at.
        if (effectList != null && effectList.size() > 0) return null;
        if (customDrawObjectList != null && customDrawObjectList.size() > 0) return null;
        if (watmarkImageSrc != 0) return null;
        if (fitMusicDuration) return null;
        if (musics != null && musics.size() > 0) return null;
        if (watermark != null) return null;
        if (trailer != null) return null;
        MediaObject mediaObject = null;
        // sceneList must be non-null; any other count of scenes or media leaves mediaObject null,
        // so null is returned.
        if (sceneList.size() == 1) {
            Scene scene = sceneList.get(0);
            List<MediaObject> objects = scene.getAllMedia();
            if (objects != null) {
                if (objects.size() == 1) {
                    mediaObject = objects.get(0);
                    if (mediaObject.getInternalObj().isPlainVideo()) {
                        ;
                    } else {
                        mediaObject = null;
                    }
                }
            }
        }
        if (mediaObject != null) {
            // Width must match exactly, and width over height as a float must equal aspectRatio
            // exactly. 1920 by 1080 matches only an aspectRatio computed the same way, as
            // 1920f/1080f.
            if (mediaObject.getWidth() == width &&
                    (float) mediaObject.getWidth() / mediaObject.getHeight() == aspectRatio) {
                // A duration of 0 means no duration was requested; any other value must equal the
                // media's intrinsic duration.
                if (duration != 0 && duration != mediaObject.getIntrinsicDuration()) return null;
                if (modelBaseList != null && modelBaseList.size() > 0) return null;
                if (captionLiteObjectList != null && captionLiteObjectList.size() > 0) return null;
                if (dewatermarkObjectList != null && dewatermarkObjectList.size() > 0) return null;
                if (blendEffectObjectList != null && blendEffectObjectList.size() > 0) return null;
                if (animationEffectsList != null && animationEffectsList.size() > 0) return null;
                if (mvEffectResourceList != null && mvEffectResourceList.size() > 0) return null;
                if (fragmentTimeLineList != null && fragmentTimeLineList.size() > 0) return null;
            } else {
                return null;
            }
        }
        // Null whenever no single plain video qualified.
        return mediaObject;
    }
}
