/*
 * Helpers that assemble an editor timeline from scene models: transitions between consecutive
 * visuals, effect animations, a trailer and a watermark handed to a draw controller, music filters
 * on matching tracks, single-frame snapshots saved as images, and the total output length.
 * applyTransitions and getTotalDuration apply the same overlap rule, where each non-blink
 * transition shortens the timeline by its own duration when overlap is on, so a change to one must
 * be matched in the other. addWatermark sizes its default span from getTotalDuration. Model times
 * are in seconds, and engine objects take milliseconds.
 */
package com.alvaza.utils.internal;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.ExtraDrawController;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.TransitionClip;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.transition.TCustomShader;
import com.alvaza.models.EffectType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.Watermark;
import com.alvaza.models.internal.EffectResource;
import com.alvaza.utils.MiscUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VirtualVideoUtils {

    /**
     * Casting truncates toward zero, so a left of -10.4 becomes -10 rather than -11.
     */
    public static Rect toAlignedRect(RectF rf) {
        Rect rect = new Rect();
        rect.left = (int) rf.left;
        rect.top = (int) rf.top;
        // Width and height are rounded through alignValue with 2 so the rect spans an aligned
        // size. Left and top are only truncated, so a 101.7-wide rect starting at 10.4 gets left
        // 10 and width alignValue(101, 2).
        rect.right = rect.left + MiscUtils.alignValue((int) rf.width(), 2);
        rect.bottom = rect.top + MiscUtils.alignValue((int) rf.height(), 2);
        return rect;
    }

    private static TransitionClip createTransition(VisualM prev, VisualM next, Transition t, boolean overlap) {
        // Transition duration is in seconds and becomes whole milliseconds here; 0.75 s gives 750,
        // and fractions below 1 ms are dropped.
        int duration = (int) (t.getDuration() * 1000);
        // A filter id other than -1 selects the custom-shader path; -1 falls through to the
        // TransitionUtils factory. Both paths cast prev and next to MGroup, so other VisualM kinds
        // throw ClassCastException.
        if (t.getFilterId() != -1) {
            VisualM.FilterParams param = TransitionUtils.buildTransitionParams(t);
            TCustomShader transition;
            transition = new TCustomShader((MGroup) prev, (MGroup) next, t.getFilterId(), param, duration);
            // The overlap flag becomes length adjustability for custom shaders and is passed to
            // the factory for the other kinds.
            transition.setLengthAdjustable(overlap);
            return transition;
        }
        return TransitionUtils.createTransition(t, (MGroup) prev, (MGroup) next, duration, overlap);
    }

    /**
     * Returns null for missing arguments or short clips without touching the scene. A created clip
     * is stored on the scene's ext scene in place of the transition it held.
     */
    public static TransitionClip applyTransition(Scene scene, VisualM prev, VisualM next, Transition transition, boolean overlap) {
        if (prev == null || next == null || transition == null) {
            return null;
        }
        // Either clip shorter than MIN_DURATION_MS gets no transition, and null is returned just
        // as for missing arguments.
        if (prev.getDuration() < SceneLayoutBuilder.MIN_DURATION_MS || next.getDuration() < SceneLayoutBuilder.MIN_DURATION_MS) {
            return null;
        }
        TransitionClip clip = createTransition(prev, next, transition, overlap);
        if (clip != null) {
            scene.getExtScene().setTransition(clip);
        }
        return clip;

    }

    private static String getFileExtension(String path) {
        String ext = "";
        // The extension keeps its leading dot ("a.png" gives ".png"), and a path without a dot
        // gives "". The dot may also sit in a directory name.
        int i = path.lastIndexOf(".");
        if (i >= 0) {
            ext = path.substring(i);
        }
        return ext;
    }

    /**
     * Turns effect resources into animation effects through AnimationEffectRegistry, after
     * filtering them by filter id and type.
     */
    public static List<AnimationEffects> buildAnimationEffects(List<EffectResource> effects) {
        // Null or empty input gives an empty list, never null, and effects keep the order of the
        // input resources.
        List<AnimationEffects> animations = new ArrayList<>();
        if (effects != null && effects.size() > 0) {
            List<EffectResource> list = new ArrayList<>();
            for (EffectResource er : effects) {
                EffectType type = er.getEffectType();
                // Built-in effects (filter id -1) are kept only when their type lies in the
                // ordinal range TREMBLE..SPOTLIGHT, so reordering EffectType changes which ones
                // pass. Custom effects with a filter id are always kept.
                if (type != null && -1 == er.getFilterId()) {
                    if (type.ordinal() >= EffectType.TREMBLE.ordinal() &&
                            type.ordinal() <= EffectType.SPOTLIGHT.ordinal())
                        list.add(er);
                } else {
                    if (er.getFilterId() != -1) list.add(er);
                }
            }
            for (EffectResource resource : list) {
                // One resource may expand into several effects, and a null result adds none.
                List<AnimationEffects> items = AnimationEffectRegistry.createEffects(resource);
                if (items != null)
                    animations.addAll(items);
            }
        }
        return animations;
    }

    /**
     * Pairs each scene's visual with the next one by index, shifts visuals by the overlap used so
     * far, and returns the clips it created in scene order.
     */
    public static List<TransitionClip> applyTransitions(List<Scene> scenes, List<VisualM> medias) {
        List<TransitionClip> effects = new ArrayList<>();
        // The overlap setting is read once, so every transition in this pass follows the same
        // rule.
        boolean overlap = CoreHelper.isOverlap();
        // time consumed by earlier overlapping transitions
        int fixTime = 0;
        // Each scene's transition is cleared first, so scenes without a new transition are left
        // with none. Visuals are shifted left by the overlap consumed so far, which makes the
        // order of the loop matter.
        for (int i = 0; i < scenes.size(); i++) {
            // An exception in one scene is printed and the loop goes on with the next, leaving
            // that scene's transition cleared.
            try {
                Scene scene = scenes.get(i);
                scene.getExtScene().setTransition(null);
                // Scenes past the end of the media list are not reached, so only the first one
                // beyond it has its transition cleared.
                if (i >= medias.size()) break;
                VisualM visual = medias.get(i);
                // With overlap on, each applied transition pulls every later clip earlier. Two 0.5
                // s overlapping transitions before clip 3 move it 1000 ms back.
                visual.setTimeline(visual.getTimelineStart() - fixTime, visual.getTimelineEnd() - fixTime);
                visual.setFlag16384(true);
                Transition transition = scene.getTransition();
                // The last scene's transition is never applied, since it has no following visual.
                if (transition == null || i + 1 >= scenes.size() || i + 1 >= medias.size())
                    continue;
                TransitionClip clip = applyTransition(scene, visual, medias.get(i + 1), transition, overlap);
                if (clip != null) {
                    // Blink transitions are excluded from the shift, matching getTotalDuration.
                    // The time is added only after clip i+1 is paired, so it takes effect from
                    // clip i+1 onward.
                    if (transition.getType() != TransitionType.TRANSITION_BLINK_BLACK &&
                            transition.getType() != TransitionType.TRANSITION_BLINK_WHITE)
                        fixTime += overlap ? MiscUtils.s2ms(transition.getDuration()) : 0;
                    effects.add(clip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return effects;
    }

    /**
     * Adds a trailer before time 0: a dimming layer over the full fade plus trailer time, and the
     * trailer image over the last trailerTime ms, both drawn by the controller.
     */
    public static void addTrailer(ExtraDrawController controller, Trailer trailer) {
        if (TextUtils.isEmpty(trailer.getPath())) return;

        String resPath = trailer.getPath();
        VisualM image = (ImageObject) EnhanceVideoEditor.createMediaFromPath(resPath);
        // Seconds become whole milliseconds. A fade of 0.5 s and a trailer of 2 s give 500 and
        // 2000, so time below is 2500 and the layer spans -2500 to 0.
        int fadeTime = (int) (trailer.getFadeDuration() * 1000);
        int trailerTime = (int) (trailer.getTrailerDuration() * 1000);
        if (image != null) {
            try {
                // The dimming layer runs from -(fade+trailer) to 0, on negative time before the
                // main timeline. It ramps over fadeTime and then holds until the end.
                int time = fadeTime + trailerTime;
                VisualM nts = new AnimationEffects(-time, 0);
                VisualM.FilterParams param = new VisualM.FilterParams()
                        .setFloat("default", 0f, 0.2f)
                        .setFloat("brightness", 1.0f, 0.45f)
                        .setRange(0, fadeTime);
                nts.addFilter(65548, param);
                // The second filter holds the first one's end values, 0.2 and 0.45, from fadeTime
                // to the end of the layer.
                nts.addFilter(65548, new VisualM.FilterParams()
                        .setFloat("default", 0.2f)
                        .setFloat("brightness", 0.45f)
                        .setRange(fadeTime, time));

                // Both filters are added before refreshAll, so the refresh sees both ranges.
                nts.refreshAll();
                controller.shouldDraw(nts);
                // The SEO reuses the probe image's layer and track index, so the trailer sits
                // where that image would.
                SEO trailerObj = new SEO(resPath, image.getLayer(), image.getTrackIndex());
                // The trailer image covers only the last trailerTime ms before 0 and fades in over
                // fadeTime, so it starts after the dimming ramp has finished.
                trailerObj.setTimeline(-trailerTime, 0);
                trailerObj.setStaticImage(true);
                trailerObj.setFitMode(1);
                trailerObj.setFadeInOut(fadeTime, 0);
                controller.shouldDraw(trailerObj);
                // The probe image only supplied layer and track index; it is released once the SEO
                // has been built from the path.
                image.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Places the watermark in scene pixels by one of four modes, checked in order: gravity, layout
     * rect, default and custom rect. Each mode also picks the fit mode.
     */
    public static void setupWatermarkObject(Watermark watermark, BaseVirtual.Size sceneSize, int wmWidth, int wmHeight, ImageObject obj) {
        RectF normLayout = watermark.getShowRect();
        obj.setOverlay(true);
        // Only a ".gif" path (case-insensitive) is treated as animated; every other file is drawn
        // as a static image.
        obj.setStaticImage(!watermark.getPath().toLowerCase(Locale.US).endsWith(".gif"));
        obj.setOrderLast(true);
        Rect rect = new Rect();
        if (watermark.isGravityMode()) {
            // In gravity mode, Gravity.apply places a wmWidth by wmHeight box inside the scene by
            // the watermark's gravity, offset by its x and y adjustments. normLayout is ignored.
            Rect containerRect = new Rect(0, 0, sceneSize.width, sceneSize.height);
            Gravity.apply(watermark.getGravity(), wmWidth, wmHeight, containerRect,
                    watermark.getXAdj(), watermark.getYAdj(), rect);
            obj.setFitMode(0);
        } else if (watermark.isUseLayoutRect()) {
            // Aspect rate of the source watermark. A zero wmHeight yields Infinity or NaN rather
            // than an exception.
            float rate = (float) wmWidth / wmHeight;
            // Without a normalized layout, the watermark keeps its source size at the scene
            // origin.
            int x = 0, y = 0, width, height;
            if (normLayout != null) {
                x = (int) (sceneSize.width * normLayout.left);
                y = (int) (sceneSize.height * normLayout.top);
                // A zero normalized width means size by height and keep the aspect ratio. Left
                // then positions the leftover space: left 0.5 centers the mark. A zero height does
                // the same for the vertical axis.
                if (normLayout.width() == 0) {
                    // On a 1920x1080 scene, height 0.1 gives 108 and a 2:1 source gives width 216.
                    // Left 0.5 then places it at x 852.
                    height = (int) (sceneSize.height * normLayout.height());
                    width = (int) (height * rate);
                    x = (int) ((sceneSize.width - width) * normLayout.left);
                } else if (normLayout.height() == 0) {
                    // A zero height likewise sizes by width: width 0.2 of 1920 is 384, and a 2:1
                    // source gives height 192.
                    width = (int) (sceneSize.width * normLayout.width());
                    height = (int) (width / rate);
                    y = (int) ((sceneSize.height - height) * normLayout.top);
                } else {
                    width = (int) (sceneSize.width * normLayout.width());
                    height = (int) (sceneSize.height * normLayout.height());
                }
            } else {
                width = wmWidth;
                height = wmHeight;
            }
            rect.set(x, y, x + width, y + height);
            obj.setFitMode(0);
        } else if (watermark.getShowMode() == Watermark.MODE_DEFAULT) {
            int x = 0, y = 0;
            int w = wmWidth, h = wmHeight;
            if (normLayout != null) {
                // In the default mode, right and bottom scale the source size instead of marking
                // edges, and a non-positive value keeps the size. Left and top place the result in
                // the leftover space, so a 200-wide mark with left 1 on a 1280 scene lands at x
                // 1080.
                if (normLayout.right > 0) {
                    w = (int) (wmWidth * normLayout.right);
                }
                if (normLayout.bottom > 0) {
                    h = (int) (wmHeight * normLayout.bottom);
                }
                x = (int) ((sceneSize.width - w) * normLayout.left);
                y = (int) ((sceneSize.height - h) * normLayout.top);
            }
            rect.set(x, y, w + x, h + y);
            obj.setFitMode(0);
        } else {
            // Custom-rect modes take the normalized rect as scene fractions. Without a layout the
            // rect stays empty (0,0,0,0).
            if (normLayout != null) {
                // Here right and bottom are edges, so left 0.1 and right 0.4 on a 1000-wide scene
                // span x 100 to 400.
                rect.set((int) (sceneSize.width * normLayout.left),
                        (int) (sceneSize.height * normLayout.top),
                        (int) (sceneSize.width * normLayout.right),
                        (int) (sceneSize.height * normLayout.bottom));
            }
            if (watermark.getShowMode() == Watermark.MODE_CUSTOM_RECT_NONE) {
                obj.setFitMode(0);
            } else if (watermark.getShowMode() == Watermark.MODE_CUSTOM_RECT_EXPANDING) {
                obj.setFitMode(2);
            } else {
                obj.setFitMode(1);
            }
        }
        // The same rect is used for start and end, and with STATIC animation the watermark never
        // moves.
        obj.setRects(rect, rect);
        obj.setAnimationType(VisualM.AnimationType2.STATIC);
    }

    /**
     * Reads the watermark's pixel size, builds an SEO sized to it, lays it out with
     * setupWatermarkObject, gives it a time span and hands it to the editor.
     */
    public static void addWatermark(Watermark watermark, EnhanceVideoEditor editor,
                                    BaseVirtual.Size sceneSize, List<Scene> scenes) {
        // Nothing is drawn when the path is empty or the file cannot be found.
        if (watermark.getPath() == null || TextUtils.isEmpty(watermark.getPath())
                || !FileUtils.isExist(EnhanceVideoEditor.getContext(), watermark.getPath()))
            return;
        int wmWidth = 0, wmHeight = 0;
        VideoEncodeConfig encodeConfig = new VideoEncodeConfig();
        // A path starting with asset is decoded from the app's assets only to read its size.
        // Either scheme prefix is stripped first, and a decode or open failure leaves the size at
        // 0 by 0.
        if (watermark.getPath().startsWith("asset")) {
            String res = watermark.getPath()
                    .replaceFirst("assets://", "")
                    .replaceFirst("asset://", "");
            try {
                AssetManager am = EnhanceVideoEditor.getContext().getAssets();
                Bitmap wmBitmap = BitmapFactory.decodeStream(am.open(res));
                if (wmBitmap != null) {
                    wmWidth = wmBitmap.getWidth();
                    wmHeight = wmBitmap.getHeight();
                    wmBitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Other paths are probed with queryMedia, which fills the encode config with the
            // media's width and height.
            EnhanceVideoEditor.queryMedia(watermark.getPath(), encodeConfig, null, true);
            wmWidth = encodeConfig.getWidth();
            wmHeight = encodeConfig.getHeight();
        }
        SEO seo = new SEO(watermark.getPath(), wmWidth, wmHeight);
        setupWatermarkObject(watermark, sceneSize, wmWidth, wmHeight, seo);
        float timelineSt = watermark.getStartTime();
        float timelineEd = watermark.getEndTime();
        // Duration is floored at 1 s. A valid window is kept but clipped to the total; otherwise
        // the watermark spans the whole output.
        float duration = Math.max(1, getTotalDuration(scenes));
        if (duration > timelineSt && timelineEd > timelineSt && timelineSt >= 0) {
            // A watermark from 2 s to 10 s over a 6 s output is clipped to 2000–6000 ms. A start
            // of 7 s, or an end at or before the start, falls back to the whole output.
            seo.setTimeline((int) (timelineSt * 1000), (int) (Math.min(timelineEd, duration) * 1000));
        } else {
            seo.setTimeline(0, (int) (duration * 1000));
        }
        editor.shouldDraw(seo);
    }

    /**
     * Gives every video and audio track playing musicPath the selected filter: a reverb built from
     * customValue and the reverb options for a custom type, or a gain and EQ filter otherwise.
     */
    public static void applyMusicFilter(List<VideoObject> videoObjects,
                                        List<AudioObject> audioObjects,
                                        String musicPath,
                                        MusicFilterType filterType,
                                        float customValue,
                                        MusicFilterType.MusicReverbOption[] filterGroups,
                                        MusicFilterType.MusicReverbOption[] state,
                                        float totalGain, String eqSetting) {
        if (TextUtils.isEmpty(musicPath)) return;
        // A null filter type is treated as MUSIC_FILTER_NORMAL, and its ordinal is the mode value
        // passed to each track.
        if (filterType == null) filterType = MusicFilterType.MUSIC_FILTER_NORMAL;
        // A custom reverb is used only for MUSIC_FILTER_CUSTOM with a real value; a NaN value
        // falls back to the plain gain/EQ filter.
        boolean custom = filterType == MusicFilterType.MUSIC_FILTER_CUSTOM && !Float.isNaN(customValue);
        // Matching is exact string equality on the path, checked across the videos first and then
        // the separate audio objects.
        for (int j = 0; j < videoObjects.size(); j++) {
            VideoObject videoObject = videoObjects.get(j);
            // Every video and audio object whose path equals musicPath gets a freshly built
            // filter, so duplicates each receive their own instance.
            if (musicPath.equals(videoObject.getPath())) {
                videoObject.setModeValue(filterType.ordinal(), custom ?
                        MusicFilterFactory.buildReverbFilter(customValue, filterGroups, state, totalGain) :
                        MusicFilterFactory.buildAudioFilter(totalGain, eqSetting));
            }
        }
        for (int i = 0; i < audioObjects.size(); i++) {
            AudioObject audioObject = audioObjects.get(i);
            if (musicPath.equals(audioObject.getPath())) {
                audioObject.setEffectParams(filterType.ordinal(), custom ?
                        MusicFilterFactory.buildReverbFilter(customValue, filterGroups, state, totalGain) :
                        MusicFilterFactory.buildAudioFilter(totalGain, eqSetting));
            }
        }
    }

    /**
     * Snapshots the frame at ts seconds into a width by height bitmap and saves it to
     * outputFilename. Null or empty file names return false at once.
     */
    public static boolean exportFrameAsImage(String inputFilename, String outputFilename, float ts,
                                             int width, int height) {
        if (inputFilename == null || inputFilename.isEmpty()
                || outputFilename == null || outputFilename.isEmpty())
            return false;

        // A non-positive requested size falls back to the media's own dimensions as reported by
        // queryDuration.
        if (width <= 0 || height <= 0) {
            VideoEncodeConfig encodeConfig = new VideoEncodeConfig();
            EnhanceVideoEditor.queryDuration(inputFilename, encodeConfig, null);
            width = encodeConfig.getWidth();
            height = encodeConfig.getHeight();
        }
        // A negative timestamp becomes 0.1 s (100 ms), not 0.
        if (ts < 0)
            ts = 0.1f;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The timestamp is truncated to milliseconds, so 1.5 s asks for the frame at 1500 ms.
        boolean ret = EnhanceVideoEditor.takeSnapshotFile(inputFilename, bitmap, (int) (ts * 1000), false);
        // The bitmap is written only when the snapshot succeeded, and the result is false when
        // either step fails.
        if (ret) {
            try {
                // getFileExtension returns ".png" with the dot, so the comparison includes it; other
                // extensions use the 80 quality setting.
                BitmapUtils.saveBitmapToFile(bitmap, ".png".equals(getFileExtension(outputFilename)), 80, outputFilename);
            } catch (IOException e) {
                ret = false;
            } catch (Exception e) {
                e.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Sums scene durations in seconds, less each transition that overlaps when overlap is on. The
     * 0.05 s floor on scene length is checked here in seconds.
     */
    public static float getTotalDuration(List<Scene> scenes) {
        float duration = 0;
        for (int i = 0; i < scenes.size(); i++) {
            final Scene scene = scenes.get(i);
            float transitionDur = 0;
            // The total mirrors the overlap rule of applyTransitions. For example, scenes of 3 s
            // and 2 s with a 0.5 s overlapping transition give 4.5 s. Blink transitions, null
            // transitions, or either clip under 0.05 s leave the sum unchanged.
            if (CoreHelper.isOverlap() && i < scenes.size() - 1) {
                Transition trans = scene.getTransition();
                Scene next = scenes.get(i + 1);
                if (scene.getDuration() >= 0.05f && next.getDuration() >= 0.05f &&
                        trans != null && trans.getType() != TransitionType.TRANSITION_BLINK_WHITE &&
                        trans.getType() != TransitionType.TRANSITION_BLINK_BLACK &&
                        trans.getType() != TransitionType.TRANSITION_NULL)
                    transitionDur = trans.getDuration();
            }
            // An empty scene list gives 0, which addWatermark raises to at least 1 s.
            duration = duration + scene.getDuration() - transitionDur;
        }
        return duration;
    }


}
