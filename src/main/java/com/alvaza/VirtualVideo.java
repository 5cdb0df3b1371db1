/*
 * Collects an edit project (scenes, AE fragments, music, effects, captions, overlays,
 * picture-in-picture items, custom drawings, watermark and trailer) and turns it into a playable
 * or exportable timeline. build loads the current MV fragment through sceneHelper and then
 * buildPreview fills a VirtualVideoView. export and getSnapshot instead run buildEditor on an
 * EnhanceVideoEditor. Both paths share collectVisuals, addBackgroundImages,
 * addAEFragmentsFromScenes, buildCustomDrawLayer and buildTimeline, which read and rewrite the
 * shared previewSize, extVirtual, aeFragments and customDrawM, so sizing has to finish before any
 * visual is built. Live edit methods need a prior build, and an object built for playback refuses
 * export.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.annotation.Option;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.exception.SnapshotOnMainThreadException;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.ExtraDrawController;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.TransitionClip;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExportListener;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BaseVisualFilterConfig;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Particle;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.Pip;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.models.WatermarkBuilder;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.models.internal.EffectResource;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.models.internal.ModelBase;
import com.alvaza.models.internal.RenderableTimeLine;
import com.alvaza.utils.Log;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.AEFragmentTimelineBuilder;
import com.alvaza.utils.internal.CustomDrawRenderer;
import com.alvaza.utils.internal.EditorPipManager;
import com.alvaza.utils.internal.VirtualVideoUtils;
import com.alvaza.utils.internal.ImageObjectBinder;
import com.alvaza.utils.internal.MediaObjectTrack;
import com.alvaza.utils.internal.MusicFilterFactory;
import com.alvaza.utils.internal.ObjectEffectApplier;
import com.alvaza.utils.internal.SceneLayoutBuilder;
import com.alvaza.utils.internal.SceneTimelineEditor;
import com.alvaza.utils.internal.SingleMediaResolver;
import com.alvaza.utils.internal.AlvaZaUtils;
import com.alvaza.utils.internal.playback.PlaybackTimeline;
import com.alvaza.utils.internal.c.CaptionApplier;
import com.alvaza.utils.internal.c.ExtCaptionSeoBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fields such as previewSize, extVirtual, captions, filterConfigs, virtualView, previewEditor and
 * exportEditor are not declared here, so they come through BaseVirtual; this class fills them and
 * hands them to the helper builders in a fixed order.
 */
public final class VirtualVideo extends
        BaseVirtual<PlaybackTimeline, MediaObject> {
    public static final float CAPTION_STATIC_SHOW_MIN_DURATION = 2.0f;
    public static int RESULT_SUCCESS_AND_ALL_KEY_FRAMES = 2;
    /**
     * A value of -1 means no ratio was requested. exportFile overwrites it from the VideoConfig,
     * clearResources puts -1 back, and collectVisuals hands the current value to
     * SceneLayoutBuilder.
     */
    private float aspectRatio = -1f;
    /**
     * Starts true. exportFile copies it from the config, buildEditor turns it off when
     * AlvaZaUtils.fixOutputSize reports a changed size, and the final value is written back into
     * the config before encoding.
     */
    private boolean hwEncoder = true;
    /**
     * Held in milliseconds; setExportDuration converts from seconds. It reaches both
     * SceneLayoutBuilder and SingleMediaResolver, so it affects the preview layout as well as the
     * export shortcut decision.
     */
    private int exportDurationMs = 0;

    private Watermark watermark;
    private WatermarkBuilder watermarkBuilder;
    private Trailer trailer;
    /**
     * audios, originalAudios and musics change together under synchronized (musics) in addMusic,
     * clearMusic and clearResources. buildCustomDrawLayer also appends fragment and custom-draw
     * audio to originalAudios, and updateMusic feeds originalAudios before audios.
     */
    private List<AudioObject> audios;
    private List<AudioObject> originalAudios;
    private List<Music> musics;
    /**
     * Both maps index the descriptors that the addEffect overloads put into overlayDescriptors or
     * transitionDescriptors, so clearEffect can later remove exactly that group. effectsByType is
     * keyed by EffectType and effectsByKey by EffectInfo.getKey().
     */
    private Map<EffectType, List<EffectResource>> effectsByType;
    private Map<Integer, List<EffectResource>> effectsByKey;
    /**
     * Created lazily by setEndMedia and holding at most one object. buildEditor places that object
     * after the built timeline when it has no valid range of its own.
     */
    private MediaObjectTrack endMedia;
    /**
     * Set at the end of buildPreview and reset only by clearResources; export throws while it is
     * true.
     */
    private boolean playbackStarted;
    private List<BlendEffectObject> blendEffects;
    /**
     * Assigned only in buildPreview, with the view's ext view as target. refreshBuilderFilters
     * uses it so that later filter changes reach the live preview; export builds its own
     * ObjectEffectApplier.
     */
    private ObjectEffectApplier exportBuilder;
    /**
     * clearResources releases and empties this list, and collectVisuals also empties it at the
     * start of each visual collection.
     */
    private List<M> modals = new ArrayList<M>();
    /**
     * Non-null only after buildCustomDrawLayer found at least one AE fragment or custom draw. It
     * is also handed to extVirtual, to every builder in buildTimeline and to the end-media
     * placement in buildEditor.
     */
    private CustomDrawM customDrawM;
    private AEFragmentTimelineBuilder sceneHelper;
    /**
     * Replaced by a new SceneLayoutBuilder on every collectVisuals call, built from the current
     * previewSize, so its contents describe only the latest build.
     */
    public SceneLayoutBuilder helper;
    /**
     * Records the isVideoEditor flag of the last collectVisuals call. buildPreview passes false
     * and the snapshot editor passes true. When it is true, clearResources leaves the media image
     * bindings in place.
     */
    private boolean previewMode = false;
    /**
     * Created only by buildPreview. addScene(scene, index), updateScene, updateSceneTimeline and
     * removeScene log and return false while it is null.
     */
    private SceneTimelineEditor sceneEditor;
    /**
     * True only when setFilters got a list with more than one entry; exportFile passes it to
     * SingleMediaResolver.
     */
    private boolean multiFilter = true;
    /**
     * Monitor for the wait in prepareForSnapshot and the notifyAll in its load callback. getLock
     * exposes it to other code.
     */
    private final Object lock = new Object();
    /**
     * Transition clips that the preview takes from getExtraVisuals. clearResources releases them,
     * and buildPreview empties the list before refilling it.
     */
    private List<TransitionClip> extraVisuals;
    @Deprecated
    private List<CustomDrawObject> customDraws = new ArrayList<CustomDrawObject>();
    /**
     * Image or video media that addBackgroundImages puts in front of all other visuals on each
     * build; other media types are skipped there.
     */
    private List<MediaObject> backgroundMedia;
    /**
     * Visual list from the last buildPreview. It is shared with SceneTimelineEditor, so later
     * scene edits work on the same list object.
     */
    private List<VisualM> visualMs;
    /**
     * AE fragments waiting to be laid out. The addAEFragment family and the load callbacks append
     * to it, addAEFragmentsFromScenes appends shifted copies of scene fragments on every build,
     * and releaseAEFragments empties it.
     */
    private List<FragmentTimeLine> aeFragments;

    /**
     * asyncGetPreviewSize calls onPreivewSize either directly or from the fragment-load callback,
     * with a Size whose width or height was first capped by the view's maximum.
     */
    public interface PreviewSizeCallBack {
        void onPreivewSize(Size size);
    }

    /**
     * extVirtual is created before the three managers because each of them takes it as a
     * constructor argument. captionTimeline is passed before this constructor assigns anything to
     * it.
     */
    public VirtualVideo() {
        titlingAndSpEffectOuter = true;
        audios = new ArrayList<AudioObject>();
        originalAudios = new ArrayList<AudioObject>();
        musics = new ArrayList<Music>();
        effectsByType = new HashMap<EffectType, List<EffectResource>>();
        effectsByKey = new HashMap<Integer, List<EffectResource>>();
        watermarkEffects = new ArrayList<>();
        backgroundMedia = new ArrayList<MediaObject>();
        extraVisuals = new ArrayList<TransitionClip>();
        currentMVId = 0;
        aeFragments = new ArrayList<FragmentTimeLine>();
        blendEffects = new ArrayList<BlendEffectObject>();
        initialized = false;
        sceneHelper = new AEFragmentTimelineBuilder();
        extVirtual = new PlaybackTimeline(this, captionTimeline);

        mvManager = new MediaObjectTrack(extVirtual);
        mosaicManager = new MediaObjectTrack(extVirtual);
        pipManager = new EditorPipManager(extVirtual);

    }


    /**
     * Decides the output size and ratio when no scene geometry exists, and writes the size into
     * outputSize. Scenes take priority, then the first AE fragment, then the incoming size.
     * Example: no scenes, one 1280x720 fragment, ratio 0 and an outputSize with min() of 0 gives
     * ratio 1.777... and a size of 960x540.
     */
    private float resolveOutputSize(float aspectRatio, Size outputSize, boolean fixedSize) {
        float out = 0;
        if (extVirtual.getScenes().size() > 0) {
            out = getMediaObjectOutSize(extVirtual.getScenes(), aspectRatio, outputSize, fixedSize,
                    false);
        } else if (aeFragments.size() > 0) {
            // The short side defaults to 540 and is replaced by outputSize.min() only when that is
            // positive.
            int sideSize = 540;
            if (outputSize.min() > 0) {
                sideSize = outputSize.min();
            }
            if (aspectRatio <= 0) {
                // take the ratio from the first AE fragment
                AEFragmentInfo info = aeFragments.get(0).getAEFragmentInfo();
                out = (float) info.getWidth() / (float) (info.getHeight());
                if (out >= 1) {
                    // Landscape or square ratios keep the short side as height. Portrait ratios
                    // keep it as width: a requested ratio of 0.5 with the default side gives
                    // 540x1080.
                    outputSize.set((int) (out * sideSize), sideSize);
                } else {
                    outputSize.set(sideSize, (int) (sideSize / out));
                }
            } else {
                out = aspectRatio;
                if (aspectRatio >= 1) {
                    outputSize.set((int) (aspectRatio * sideSize), sideSize);
                } else {
                    outputSize.set(sideSize, (int) (sideSize / aspectRatio));
                }
            }
        } else {
            // With neither scenes nor fragments, an existing size keeps its own ratio. An empty
            // size becomes 540x540 with ratio 1.
            if (outputSize.max() > 0) {
                out = (float) outputSize.getWidth() / (float) outputSize.getHeight();
            } else {
                outputSize.set(540, 540);
                out = 1f;
            }
        }
        return out;
    }

    private void applyTrailer(ExtraDrawController editor) {
        VirtualVideoUtils.addTrailer(editor, trailer);
    }

    /**
     * copy
     *
     * @return copy obj
     */
    public VirtualVideo copy() {
        // Makes a new object and copies scenes, particles, doodles, three caption types, masked
        // subtitles, dewatermarks, both descriptor lists, background media, the MV id and custom
        // draws into it. Music, watermark, trailer, end media, blend effects, AE fragments and the
        // effect maps are not carried over, so the copy must be given these again before use.
        VirtualVideo virtualVideo = new VirtualVideo();
        int len = extVirtual.getScenes().size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                virtualVideo.extVirtual.getScenes().add(
                        extVirtual.getScenes().get(i).copy());
            }
        }

        len = particles.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                virtualVideo.particles.add(particles.get(i).copy());
            }
        }
        len = doodles.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                virtualVideo.doodles.add(doodles.get(i).copy());
            }
        }

        // Only CaptionLiteObject, CaptionObject and CaptionExtObject entries are copied; a caption
        // of any other ModelBase type is left out of the copy.
        for (ModelBase modelBase : captions) {
            if (modelBase instanceof CaptionLiteObject) {
                virtualVideo.captions.add(((CaptionLiteObject) modelBase)
                        .copy());
            } else if (modelBase instanceof CaptionObject) {
                virtualVideo.captions.add(((CaptionObject) modelBase).copy());
            } else if (modelBase instanceof CaptionExtObject) {
                virtualVideo.captions.add(((CaptionExtObject) modelBase).copy());
            }
        }

        len = maskedSubtitles.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                virtualVideo.maskedSubtitles.add(maskedSubtitles.get(i).copy());
            }
        }

        len = dewatermarks.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                // Dewatermark entries are duplicated through the DewatermarkObject copy
                // constructor rather than a copy() method.
                virtualVideo.dewatermarks.add(new com.alvaza.models.DewatermarkObject(dewatermarks.get(i)));
            }
        }

        len = overlayDescriptors.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                virtualVideo.overlayDescriptors.add(overlayDescriptors.get(i)
                        .copy());
            }
        }
        len = transitionDescriptors.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                virtualVideo.transitionDescriptors.add(transitionDescriptors
                        .get(i).copy());
            }
        }

        len = backgroundMedia.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                virtualVideo.backgroundMedia.add(backgroundMedia.get(i).copy());
            }
        }

        // setMV also clears blendEffects on the new object. That list is empty at this point, so
        // only the MV id changes.
        virtualVideo.setMV(currentMVId);

        len = customDraws.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                CustomDrawObject customDrawObject = customDraws.get(i).copy();
                // A custom draw whose copy() returns null is skipped instead of being added as a
                // null entry.
                if (customDrawObject != null) {
                    virtualVideo.customDraws.add(customDrawObject);
                }
            }
        }
        return virtualVideo;
    }

    @Override
    public synchronized void clearResources() {
        super.clearResources();

        watermark = null;
        watermarkBuilder = null;
        trailer = null;
        aspectRatio = -1f;
        previewAspectRatio = 0;
        playbackStarted = false;
        initialized = false;
        currentMVId = 0;

        blendEffects.clear();

        if (visualMs != null) {
            visualMs.clear();
        }

        // Holds the same musics monitor as addMusic and clearMusic, so audio lists are never
        // cleared while another thread adds music.
        synchronized (musics) {
            for (AudioObject audio : originalAudios) {
                audio.release();
            }
            originalAudios.clear();
            for (AudioObject audio : audios) {
                audio.release();
            }
            audios.clear();

            for (AnimationEffects resource : overlayEffects) {
                resource.release();
            }
            overlayEffects.clear();
            overlayDescriptors.clear();
            for (AnimationEffects resource : transitionEffects) {
                resource.release();
            }
            transitionEffects.clear();
            transitionDescriptors.clear();
            // Unbinds each Music from its AudioObject, because those AudioObjects were released
            // just above.
            for (Music music : musics) {
                music.bindAudioObject(null);
            }
            musics.clear();
        }
        // Empties the two effect index maps; the descriptor and effect lists it also clears were
        // already emptied above.
        clearEffectMaps();

        for (M modal : modals) {
            modal.release();
        }
        modals.clear();
        // Image bindings inside scene media are dropped only when the last visual collection was
        // not the snapshot editor's.
        if (!previewMode) {
            int len = extVirtual.getScenes().size();
            for (int i = 0; i < len; i++) {
                List<MediaObject> medias = extVirtual.getScenes().get(i)
                        .getAllMedia();
                if (medias != null) {
                    int imageLen = medias.size();
                    for (int k = 0; k < imageLen; k++) {
                        medias.get(k).cleanBindImageObjectInternal();
                    }
                }
            }
        }
        if (exportEditor != null) {
            exportEditor.releaseResources();
            exportEditor = null;
        }
        if (previewEditor != null) {
            previewEditor.releaseResources();
            previewEditor = null;
        }

        backgroundMedia.clear();
        titlingAndSpEffectOuter = true;
        // Fragment timelines are released through sceneHelper before customDrawM, whose draw
        // callback reads those fragments.
        releaseAEFragments();
        if (customDrawM != null) {
            customDrawM.release();
            customDrawM = null;
        }
        if (endMedia != null) {
            endMedia.clear();
            endMedia = null;
        }
        mvManager.clear();
        mosaicManager.clear();
        extVirtual.release();
        if (customDraws != null) {
            customDraws.clear();
        }
        sceneEditor = null;
        if (extraVisuals != null && !extraVisuals.isEmpty()) {
            for (TransitionClip transitionClip : extraVisuals) {
                transitionClip.release();
            }
            extraVisuals.clear();
        }
        // Asks the runtime for a collection after many bitmaps and native objects have been
        // dropped.
        System.gc();
    }

    /**
     * Clears both index maps together with the overlay and transition descriptor and effect lists;
     * it does not release the effects. Returns this for chaining.
     */
    private VirtualVideo clearEffectMaps() {
        effectsByType.clear();
        effectsByKey.clear();
        overlayEffects.clear();
        overlayDescriptors.clear();
        transitionDescriptors.clear();
        transitionEffects.clear();
        return this;
    }

    private Music createAndAddMusic(String path, float from, float to,
                               float timelineFrom, float timelineTo, int volume, float speed,
                               MusicFilterType type, float tenFilterMix, boolean applyMV)
            throws InvalidArgumentException {
        // createMusic is inherited. The music is fully configured, including clip range, timeline
        // range, mix, speed and filter, before addMusic puts it into the shared lists.
        Music music = createMusic(path);
        music.setTimeRange(from, to);
        music.setTimelineRange(timelineFrom, timelineTo);
        music.setMixFactor(volume);
        music.setSpeed(speed);
        music.setMusicFilter(type, tenFilterMix);
        addMusic(music, applyMV);
        return music;
    }

    /**
     * Static entry point used by the fragment-load callbacks. They pass timelineFrom 0, trimEnd 0
     * and fix true, which places the fragment at the start and keeps currentMVId.
     */
    public static VirtualVideo addFragment(VirtualVideo virtualVideo,
                                           AEFragmentInfo info, float timelineFrom, float trimEnd, boolean fix) {
        return virtualVideo.addFragmentTrimmed(info, timelineFrom, trimEnd, fix);
    }

    private VirtualVideo addFragmentTrimmed(AEFragmentInfo info,
                                            float timelineFrom, float timelineTo, boolean fixTo) {
        // Writes the trim end into the caller's info object, so the change stays on that info
        // after this call.
        info.setTrimEnd(timelineTo);
        return queueFragment(info, timelineFrom, fixTo);
    }

    private VirtualVideo queueFragment(AEFragmentInfo info,
                                       float timelineFrom, boolean fixTo) {
        // The cast means info must be an AEFragmentInfoImpl; any other AEFragmentInfo throws
        // ClassCastException here. Trim start and end are read from info after any trim change has
        // been written.
        aeFragments.add(new FragmentTimeLine((AEFragmentInfoImpl) info,
                timelineFrom, info.getTrimStart(), info.getTrimEnd(), fixTo));

        // A whole-scene fragment added by user code (fixTo false) sets currentMVId to 0, so later
        // loadAEFragment calls get id 0. Fragments from the load callbacks pass fixTo true and
        // keep the id.
        if (info.isUseAllScene() && !fixTo) {
            currentMVId = 0;
        }
        return this;
    }

    public static Object getLock(VirtualVideo virtualvideo) {
        return virtualvideo.lock;
    }

    public static AEFragmentTimelineBuilder getSceneHelper(VirtualVideo virtualVideo) {
        return virtualVideo.sceneHelper;
    }

    public static List getCustomDraws(VirtualVideo virtualVideo) {
        return virtualVideo.customDraws;
    }

    /**
     * Gathers the scene visuals for one build through a fresh SceneLayoutBuilder. ctx may be a
     * VirtualVideoView, whose internal view is used, or an EnhanceVideoEditor; for any other type
     * the editor stays null.
     */
    private List<VisualM> collectVisuals(Object ctx, boolean isVideoEditor,
                                         boolean snapshot) {
        Context context = EnhanceVideoEditor.getContext();
        previewMode = isVideoEditor;
        // mvVisuals and modals are emptied first because callers append the returned list to
        // mvVisuals, and stale entries would be drawn twice.
        mvVisuals.clear();
        modals.clear();
        ExtraDrawController editor = null;
        if (ctx instanceof VirtualVideoView) {
            editor = ((VirtualVideoView) ctx).getInternalView();
        } else if (ctx instanceof EnhanceVideoEditor) {
            editor = (EnhanceVideoEditor) ctx;
        }
        helper = new SceneLayoutBuilder(context, previewSize, aspectRatio,
                hwEncoder, exportDurationMs, originalAudios, sceneHelper,
                overlayDescriptors, extVirtual);
        try {
            return helper.buildVisuals(previewMode, snapshot);
        } finally {
            // The finally block binds extVirtual to the editor even if buildVisuals throws. This
            // happens for the live preview (isVideoEditor false) or a snapshot collection, but not
            // for a non-snapshot editor build.
            if (!isVideoEditor || snapshot) {
                extVirtual.bindEditor(editor);
            }
        }

    }

    private List<AnimationEffects> toAnimationEffects(
            List<EffectResource> internalEffects) {
        return VirtualVideoUtils.buildAnimationEffects(internalEffects);
    }

    /**
     * Turns each background MediaObject into an ImageObject or VideoObject that covers the full
     * previewSize rectangle, then puts the whole batch at index 0 of multicastedVisuals, ahead of
     * everything already collected. visualList is emptied first so only this build's items are
     * added.
     */
    private void addBackgroundImages(Context context,
                                     List<VisualM> multicastedVisuals, boolean isVideoEditor) {
        visualList.clear();

        for (MediaObject mo : backgroundMedia) {
            ImageObject imageObject = null;
            if (mo.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                // Image length comes from the motion duration in seconds times 1000, so 3.5 s
                // becomes 3500.
                imageObject = new ImageObject(mo.getMediaPath(),
                        (int) (mo.getMotionIntrinsicDuration() * 1000),
                        mo.getWidthInternal(), mo.getHeightInternal());
            } else if (mo.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                imageObject = new VideoObject(mo.getMediaPath(),
                        (int) (mo.getIntrinsicDuration() * 1000),
                        mo.getWidthInternal(), mo.getHeightInternal(), mo.isHasAudio());
            } else {
                continue;
            }

            Rect rc = new Rect(0, 0, previewSize.width, previewSize.height);
            ImageObjectBinder.applyMediaToImageObject(context, imageObject, mo,
                    isVideoEditor, rc, new Rect(rc), false, false);

            if (mo.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                VideoObject videoObject = (VideoObject) imageObject;
                // This check uses the ranges set by ImageObjectBinder, before the trim and
                // timeline overrides below. Example: a timeline of 0-10000 ms with a clip of
                // 0-4000 ms gives 10000 > 4000, so the video is set to reverse.
                int timelineLen = videoObject.getTimelineEnd()
                        - videoObject.getTimelineStart();
                if (timelineLen > 0
                        && timelineLen > videoObject.getClipEnd()
                        - videoObject.getClipStart()) {
                    videoObject.setReverse(true);
                }
                // clip range.
                if (mo.getTrimEnd() > mo.getTrimStart()) {
                    videoObject.setClipTime(MiscUtils.s2ms(mo.getTrimStart()),
                            MiscUtils.s2ms(mo.getTrimEnd()));
                }
                if (mo.getTimelineTo() > mo.getTimelineFrom()) {
                    videoObject.setTimeline(MiscUtils.s2ms(mo.getTimelineFrom()),
                            MiscUtils.s2ms(mo.getTimelineTo()));
                }

                // Each setter copies the MediaObject getter shown beside it. The scale mode is 2
                // when isIndependentMixFactor is true and 0 otherwise.
                videoObject.setAutoFit(mo.isAudioMute());
                videoObject.setFrameRate(mo.getMixFactor());
                videoObject.setSpeedCurveBytes(MusicFilterFactory.encodeMixFactorPoints(mo.getMixFactorPoints()));
                videoObject.setSpeedAndPitch(mo.getSpeed(), mo.getSpeedHoldPitch());
                videoObject.setSpeedCurve(mo.getSpeedCurvePoints());
                videoObject.setFrozen(mo.isForceSWDecoder());
                videoObject.setScaleMode(mo.isIndependentMixFactor() ? 2 : 0);
            }
            visualList.add(imageObject);
        }
        multicastedVisuals.addAll(0, visualList);
    }

    /**
     * Prepares previewEditor for getSnapshot and may block the calling thread until the MV
     * fragment has loaded. The SDK core must be initialized; otherwise this throws
     * InvalidStateException.
     */
    private void prepareForSnapshot(Context context, boolean needLoad,
                                    int scale,
                                    int frameSize
    ) throws InvalidStateException {
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("AlvaZa  not be initialized.................");
            throw new InvalidStateException("AlvaZa  not be initialized.");
        }
        // The editor is created once and afterwards only has its playback reset, so repeated
        // preparations reuse it.
        if (previewEditor == null) {
            previewEditor = new EnhanceVideoEditor();
        } else {
            previewEditor.resetPlayback();
        }
        // frameSize is at least 320 when needLoad is set and at most 3840 in every case. Example:
        // a 200x150 bitmap gives 150, raised to 320 with needLoad; a 4000-pixel side becomes 3840.
        if (needLoad) {
            frameSize = (Math.max(320, frameSize));
        }

        frameSize = (Math.min(3840, frameSize));
        // The height is left at 0 so that the sizing in buildEditor can derive it from the aspect
        // ratio.
        previewSize.set(frameSize, 0);
        final boolean[] loaded = new boolean[1];
        // The wait happens only when needLoad is set and loadAEFragment returns false. The
        // callback then adds the fragment and sets loaded[0] under the lock; the loop repeats
        // until that flag is set, and an interrupt ends the wait early.
        if (needLoad && !sceneHelper.loadAEFragment(context, currentMVId,
                extVirtual.getScenes(),
                new AEFragmentTimelineBuilder.AEFragmentLoadCallback() {

                    @Override
                    public void onLoaded(AEFragmentInfoImpl info) {
                        if (info != null) {
                            info.setUseAllScene(true);
                            addFragment(VirtualVideo.this, info, 0, 0, true);

                        }

                        synchronized (lock) {
                            loaded[0] = true;
                            lock.notifyAll();
                        }
                    }
                })) {
            synchronized (lock) {
                try {
                    while (!loaded[0]) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs on the calling thread after the wait, so any fragment from the callback is already
        // in aeFragments.
        prepareEditor(needLoad, scale);
    }

    /**
     * Static bridge that lets the load callback in build call the private buildPreview.
     */
    public static void buildFromView(VirtualVideo virtualVideo,
                                     VirtualVideoView view) {
        virtualVideo.buildPreview(view);
    }

    /**
     * Static bridge that lets the load callback in export call the private exportFile.
     */
    public static void exportInternal(VirtualVideo virtualVideo, String path,
                                      VideoConfig config, ExportListener internalExportListener) {
        virtualVideo.exportFile(path, config, internalExportListener);
    }

    /**
     * Builds the live preview. It sizes the output from the view, collects scene, background,
     * fragment and custom-draw visuals, builds the timeline, then prepares the view and seeks it
     * to 0. The order matters: previewSize must be final before any visual or timeline step reads
     * it.
     */
    private void buildPreview(VirtualVideoView view) {

        view.reset();

        // The view's maximum side is set as width with height 0, and getMediaObjectOutSize then
        // fits the scenes into it and returns the ratio kept in previewAspectRatio.
        previewSize.set(view.getPreviewMaxWH(), 0);
        previewAspectRatio = getMediaObjectOutSize(extVirtual.getScenes(),
                view.getPreviewAspectRatio(), previewSize);

        visualMs = new ArrayList<>();
        extraVisuals.clear();

        // When a whole-scene fragment exists, no scene visuals or transitions are collected, and
        // the fragment drawn by the custom-draw layer stands in for them.
        if (!hasAllSceneFragment()) {
            visualMs = collectVisuals(view, false, false);
            mvVisuals.addAll(visualMs);

            List<TransitionClip> transitionClips = getExtraVisuals();
            if (!transitionClips.isEmpty()) {
                extraVisuals.addAll(transitionClips);
            }
        }
        extVirtual.setViewSize(previewSize);

        // Background media goes first, then scene fragments are added to aeFragments, and only
        // then does buildCustomDrawLayer read aeFragments; changing this order would leave scene
        // fragments out of the layer.
        addBackgroundImages(view.getContext(), visualMs, false);
        addAEFragmentsFromScenes();
        buildCustomDrawLayer(view.getContext(), visualMs, false);

        // Kept in a field so that setFilters can later apply filters to the live view through
        // refreshBuilderFilters.
        exportBuilder = new ObjectEffectApplier(view.getExtVirtualView());
        buildTimeline(view.getContext(), exportBuilder,
                visualMs,
                extraVisuals
        );

        setPreviewSize(view);

        if (trailer != null) {
            applyTrailer(view.getInternalView());
        }
        // The view is prepared and seeked to 0 only after the trailer and all visuals are in
        // place, so the first frame shows the full timeline.
        view.prepare();
        view.seekTo(0);
        view.setBuildVirtualVideo(this);

        sceneEditor = new SceneTimelineEditor(extVirtual, view, visualMs,
                view.getExtVirtualView()
        );

        // From here on, export throws for this object, and a separate VirtualVideo is needed for
        // export.
        playbackStarted = true;
    }

    /**
     * Sizes previewSize, collects visuals, builds the timeline into the editor and places the end
     * media. exporting selects the export path; fillFilter is passed to collectVisuals as its
     * snapshot flag.
     */
    private synchronized void buildEditor(EnhanceVideoEditor editor,
                                          float preAspectRatio, boolean fix2size, boolean exporting,
                                          boolean fillFilter
    ) {

        LogUtil.i("AlvaZa(VirtualVideo)", "build: " + exporting + " " + preAspectRatio + "  " + previewSize);

        // An export with a requested ratio takes the default size for that ratio. Otherwise, no
        // scenes goes through resolveOutputSize and scenes go through getMediaObjectOutSize. In
        // both of these, fix2size applies only when not exporting.
        if (exporting && preAspectRatio > 0f) {
            AlvaZaUtils.applyDefaultSize(preAspectRatio, fix2size, previewSize);
        } else if (extVirtual.getScenes().size() == 0) {
            resolveOutputSize(preAspectRatio, previewSize,
                    exporting ? false : fix2size);
        } else {
            getMediaObjectOutSize(extVirtual.getScenes(),
                    preAspectRatio, previewSize, exporting ? false : fix2size,
                    false);
        }
        LogUtil.i("AlvaZa(VirtualVideo)", "build: " + previewSize);

        if (exporting) {
            // When fixOutputSize reports that it adjusted the size, hardware encoding is turned
            // off; exportFile then writes the final hwEncoder and size back into the config.
            if (AlvaZaUtils.fixOutputSize(previewSize, fix2size)) {
                hwEncoder = false;
            }
            LogUtil.i("AlvaZa(VirtualVideo)", "build:" + fix2size
                    + " aspectRatio:" + preAspectRatio + " previewSize:"
                    + previewSize);
        }
        List<VisualM> data = new ArrayList<VisualM>();
        List<TransitionClip> internalExtraVisuals = new ArrayList<TransitionClip>();

        if (!hasAllSceneFragment()) {
            data = collectVisuals(editor, !exporting, fillFilter);
            mvVisuals.addAll(data);
            internalExtraVisuals = getExtraVisuals();
        }
        // Editor builds use EnhanceVideoEditor.getContext() rather than a view context, and
        // background media decode with isVideoEditor set only when not exporting.
        addBackgroundImages(EnhanceVideoEditor.getContext(), data, !exporting);
        addAEFragmentsFromScenes();
        buildCustomDrawLayer(EnhanceVideoEditor.getContext(), data, exporting);
        ObjectEffectApplier builder = new ObjectEffectApplier(editor);

        int duration = buildTimeline(EnhanceVideoEditor.getContext(), builder,
                data, internalExtraVisuals);
        // End media keeps a valid range of its own (from >= 0 and from < to). Otherwise it starts
        // at the later of the timeline end and the custom-draw duration. Example: duration 8000 ms
        // and a custom-draw layer of 9500 ms give a start of ms2s(9500), and its own duration is
        // added for the end.
        if (endMedia != null) {
            MediaObject endpiece = endMedia.getFirstObject();
            if (endpiece != null) {
                if (!(endpiece.getTimelineFrom() >= 0 && endpiece.getTimelineFrom() < endpiece
                        .getTimelineTo())) {
                    float from;
                    if (customDrawM != null) {
                        from = MiscUtils.ms2s(Math.max(duration, customDrawM.getDuration()));
                    } else {
                        from = MiscUtils.ms2s(duration);
                    }
                    endpiece.setTimelineRange(from, endpiece.getDuration() + from);
                }

                endMedia.setup(EnhanceVideoEditor.getContext(), previewSize, false);
                // Each end-media object is registered on the editor through its insert-at visual
                // after setup has run.
                for (MediaObject media : endMedia.getObjects()) {
                    editor.shouldDraw(media.getInsertAtImp());
                }
            }
        }
    }

    /**
     * Pushes every layer into builder in a fixed order: transitions, MV objects, overlays, PIP,
     * visuals, doodles, caption masks, blends, watermarks, mosaic, the combined apply, audio,
     * caption audio and filters. It returns builder.getMaxEndTime(), which buildEditor uses to
     * place the end media. transitionEffects and overlayEffects are appended to, not replaced.
     */
    private int buildTimeline(Context context, ObjectEffectApplier builder,
                              List<VisualM> multicastedVisuals,
                              List<TransitionClip> extraVisuals
    ) {
        List<AnimationEffects> transition = toAnimationEffects(transitionDescriptors);
        if (transition.size() > 0) {
            transitionEffects.addAll(transition);
        }

        mvManager.setup(context, previewSize, false);

        // overlay
        List<AnimationEffects> overlay = toAnimationEffects(overlayDescriptors);
        if (overlay.size() > 0) {
            overlayEffects.addAll(overlay);
        }

        // PIP items are prepared against the final previewSize before applyVisuals reads their
        // list.
        pipManager.prepare(context, previewSize, false, captionTimeline, !builder.hasListener()
        );
        builder.applyVisuals(multicastedVisuals, transitionEffects,
                mvManager.getObjects(), overlayEffects, customDrawM, particles,
                pipManager.getPips(), previewSize.width, previewSize.height
        );
        builder.applyDoodles(doodles, previewSize.width, previewSize.height
        );

        // caption mask
        captionMasks.clear();
        // Each scene must hold at least one media object, since get(0) is read with no size check.
        // A mask caption takes the time span of the scene's M group when one exists.
        for (Scene scene : extVirtual.getScenes()) {
            MaskObject maskObject = scene.getAllMedia().get(0).getMaskObject();
            if (maskObject != null) {
                CaptionExtObject captionExt = maskObject.getCaption();
                if (captionExt != null) {
                    // set timeline
                    try {
                        captionExt.setVirtualVideo(this, virtualView);
                        M group = scene.getExtScene().getMGroup();
                        if (group != null) {
                            captionExt.setTimeline(MiscUtils.ms2s(group.getTimelineStart()),
                                    MiscUtils.ms2s(group.getTimelineEnd()));
                        }
                    } catch (InvalidArgumentException e) {

                    }

                    captionMasks.add(ExtCaptionSeoBuilder.build(captionExt, previewSize, !builder.hasListener()));
                }
            }
        }

        // Masks on MV objects use the object's own timelineFrom and timelineTo in seconds, unlike
        // scene masks, which convert from group milliseconds.
        for (MediaObject mediaObject : mvManager.getObjectList()) {
            MaskObject maskObject = mediaObject.getMaskObject();
            if (maskObject != null) {
                CaptionExtObject captionExt = maskObject.getCaption();
                if (captionExt != null) {
                    // set timeline
                    try {
                        captionExt.setVirtualVideo(this, virtualView);
                        captionExt.setTimeline(mediaObject.getTimelineFrom(), mediaObject.getTimelineTo());
                    } catch (InvalidArgumentException e) {

                    }

                    captionMasks.add(ExtCaptionSeoBuilder.build(captionExt, previewSize, !builder.hasListener()));
                }
            }
        }
        // Standalone captions go after the mask captions from scenes and MV objects, so the masks
        // stay ahead of them in captionMasks.
        captionMasks.addAll(getCaptionItems(!builder.hasListener()));

        blendVisuals.clear();
        blendVisuals.addAll(getBlendVisuals());
        watermarkEffects.clear();
        watermarkEffects.addAll(getWatermarkEffects());

        mosaicManager.setup(context, previewSize, false);
        // The combined apply gets the state flags and lists gathered above. mosaicManager is set
        // up just before it, after previewSize is final.
        builder.applyAll(titlingAndSpEffectOuter, currentMVId, initialized,
                volumePercent, effectList, mvFilterEnabled, blendEffects,
                filterConfigs, watermarkEffects, blendVisuals,
                getBlendVisuals2(), captionMasks, extraVisuals,
                mosaicManager.getObjects()
        );
        builder.applyAudioLists(originalAudios, audios);
        // bind the caption's own audio objects
        for (ModelBase modelBase : captions) {
            if (modelBase instanceof CaptionLiteObject) {
                List<AudioObject> audiObjects = ((CaptionLiteObject) modelBase)
                        .getBindInternalAudioList();
                if (audiObjects != null) {
                    for (AudioObject audiObject : audiObjects) {
                        builder.applyModel(audiObject);
                    }
                }
            }
        }
        // Filters are applied last, once every visual the filters act on has been added.
        applyFilters();

        return builder.getMaxEndTime();
    }

    /**
     * Builds the single CustomDrawM layer that draws custom draws and AE fragments. Their media
     * groups go into visuals and their audio into originalAudios. With neither present, no layer
     * is created and customDrawM keeps its old value.
     */
    private void buildCustomDrawLayer(Context context, List<VisualM> visuals, boolean export) {
        List fragments = new ArrayList<>();
        // Fragment timelines are prepared for the current size first, because the loop below reads
        // their groups, audio and end times.
        sceneHelper.prepareTimelines(context, aeFragments, previewSize.max(), export, previewSize);
        float start = Float.MAX_VALUE;
        float end = Float.MIN_VALUE;
        for (CustomDrawObject customDrawObject : customDraws) {
            start = Math.min(customDrawObject.getTimelineFrom(), start);
            end = Math.max(customDrawObject.getTimelineTo(), end);
            customDrawObject.fixMediaList(previewSize);
            visuals.addAll(customDrawObject.getMGroupList());
            originalAudios.addAll(customDrawObject.getOriginalAudios());
        }
        for (FragmentTimeLine fragment : aeFragments) {
            start = Math.min(start, fragment.getStartTime());
            // With trim-from-start set (setIsZishuo), a fragment's end is its getFragmentEnd();
            // otherwise it is getEndTime().
            if (sceneHelper.isTrimFromStart()) {
                end = Math.max(end, fragment.getFragmentEnd());
            } else {
                end = Math.max(end, fragment.getEndTime());
            }
            fragments.add(fragment);
            visuals.addAll(fragment.getGroups());
            originalAudios.addAll(fragment.getAudioObjects());
        }
        if (fragments.size() > 0 || customDraws.size() > 0) {
            // The span runs from 0 to the latest end, in seconds. For example,
            // items covering 1.0-5.5 s give 5.5 s, or 5500 ms.
            final float duration = end;
            int durationMs = (int) (1000.0F * duration);
            LogUtil.i("AlvaZa(VirtualVideo)", "buildCustomDraw: " + durationMs + " " + fragments);
            (customDrawM = new CustomDrawM(durationMs) {
                public Paint paint = new Paint();

                // Maps progress 0..1 to seconds over the layer. Example: duration 5.5 and progress
                // 0.4 give time 2.2, so custom draws and fragments whose range contains 2.2 are
                // drawn.
                @Override
                public void draw(Canvas canvas, float progress) {
                    paint.setAntiAlias(true);
                    paint.setColor(Color.WHITE);
                    float time = duration * progress;
                    Rect clipBounds = canvas.getClipBounds();
                    for (CustomDrawObject customDrawObject : customDraws) {
                        // Custom draws use a half-open range, from <= time < to, and those with
                        // zero duration are never drawn.
                        if (customDrawObject.getDuration() > 0.0F && customDrawObject.getTimelineFrom() <= time
                                && time < customDrawObject.getTimelineTo()) {
                            CustomDrawRenderer.drawCustomObject(canvas, VirtualVideo.this.extVirtual,
                                    customDrawObject, time, clipBounds, paint);
                        }
                    }
                    for (RenderableTimeLine line : (List<RenderableTimeLine>) fragments) {
                        // Fragments use the same half-open range, except that at progress 1 a
                        // fragment whose end equals the time is drawn too, so the final frame is
                        // not blank.
                        if (time >= line.getStartTime() && time < line.getEndTime()
                                || progress == 1.0F && time == line.getEndTime()) {
                            CustomDrawRenderer.drawFragment(canvas, line, time, clipBounds, paint);
                            continue;
                        }
                        // recycle fragments that are well past their end
                        if (time > line.getEndTime() + 10.0F && line instanceof FragmentTimeLine) {
                            ((FragmentTimeLine) line).recycle(line.getStartTime() == 0.0F);
                        }
                    }
                }
            }).setTimeline(0, durationMs);
            // Each filter config is added by id; only the first one passes true as the third
            // argument. refreshAll then applies the set.
            int size = filterConfigs.size();
            for (int i = 0; i < size; i++) {
                VisualFilterConfig config = filterConfigs.get(i);
                customDrawM.addFilterAt(config.getId(), config.build(), i == 0);
            }
            customDrawM.refreshAll();
            extVirtual.setCustomDraw(customDrawM);
        }
    }

    public static Scene createScene() {
        return new Scene();
    }

    /**
     * Defaults fast to false; the three-argument form passes it on to
     * AlvaZaUtils.probeMediaDuration.
     */
    public static float getMediaInfo(String path, VideoConfig config) {
        return getMediaInfo(path, config, false);
    }

    public static float getMediaInfo(String path, VideoConfig config, boolean fast) {
        return AlvaZaUtils.probeMediaDuration(path, config, fast);
    }

    public static boolean isVideoAllKeyFrame(String path) {
        return EnhanceVideoEditor.isAllKeyFrame(path);
    }

    /**
     * Adds the watermark to the editor using the current output size and scenes. It must run after
     * buildEditor has settled previewSize.
     */
    public void applyWatermark(Watermark watermark, EnhanceVideoEditor editor) {
        VirtualVideoUtils.addWatermark(watermark, editor, previewSize,
                extVirtual.getScenes());

    }

    /**
     * Starts a normal editor export and maps the editor's results onto the listener. releaseExport
     * always runs before the listener hears the end, and when export permission is withdrawn the
     * result is replaced by -401 with the auth message.
     */
    private void exportWithEditor(String path, VideoConfig config,
                                  VideoEncodeConfig encodeConfig,
                                  ExportListener internalExportListener
    ) {
        int videoError = exportEditor.exportNormalFlagged(path, encodeConfig,
                config.getAudioConfiguration(),
                new EnhanceVideoEditor.ExportCallback() {
                    // Set once a cancel has been requested, so later progress ticks neither reach
                    // the listener nor cancel again.
                    private boolean end;

                    @Override
                    public void onExportStart(EnhanceVideoEditor editor) {
                        if (internalExportListener != null) {
                            internalExportListener.onExportStart();
                        }
                    }

                    @Override
                    public void onExportEnd(EnhanceVideoEditor editor, int result) {
                        releaseExport();
                        if (AlvaZaAuth.exportEnable()) {
                            if (internalExportListener != null) {
                                // Success codes pass through unchanged; any other result is
                                // reported as -101 with the editor's code as the second argument.
                                if (AlvaZaUtils.isSuccessCode(result)) {
                                    internalExportListener.onExportEnd(result, 0, null);
                                } else {
                                    internalExportListener.onExportEnd(-101, result,
                                            null
                                    );
                                }
                            }
                        } else {
                            new StringBuilder().append("onSavePost: ").append(AlvaZaAuth.exportFailedMsg());
                            if (internalExportListener != null) {
                                internalExportListener.onExportEnd(-401, 0,
                                        AlvaZaAuth.exportFailedMsg()
                                );
                            }
                        }
                    }

                    @Override
                    public void onExportProgress(EnhanceVideoEditor editor, int progress, int max) {
                        if (end) {
                            return;
                        }
                        if (internalExportListener != null) {
                            // A listener returning false from onExporting cancels the export. Loss
                            // of export permission during progress also cancels it.
                            if (!internalExportListener.onExporting(
                                    progress, max)) {
                                end = true;
                                exportEditor.cancelExport();
                            }
                        }
                        if (!AlvaZaAuth.exportEnable()) {
                            end = true;
                            exportEditor.cancelExport();
                        }
                    }
                }, -1, false, config.getVideoDescription()
        );
        // Results below RESULT_SUCCESS end the export at once. Those that isSuccessCode still
        // accepts go to the listener as they are; the rest become WHAT_CODE_CORE_INTERNAL carrying
        // the raw code.
        if (videoError < RESULT_SUCCESS) {
            releaseExport();
            if (internalExportListener != null) {
                if (AlvaZaUtils.isSuccessCode(videoError)) {
                    internalExportListener.onExportEnd(videoError, 0, null);
                } else {
                    internalExportListener.onExportEnd(WHAT_CODE_CORE_INTERNAL, videoError,
                            null
                    );
                }
            }
        }

    }

    /**
     * Exports to pathfile. The editor is built at the config's size first, then watermark and
     * trailer are added, and then either the single source file is copied or the editor encodes.
     * Note that an empty path throws only after the editor has been built.
     */
    private void exportFile(String pathfile, VideoConfig config,
                            final ExportListener listener) {
        previewSize.set(config.getVideoWidth(), config.getVideoHeight());
        LogUtil.i("AlvaZa(VirtualVideo)", "Export config: " + config
                + " out:" + previewSize);
        aspectRatio = config.getAspectRatio();
        hwEncoder = config.isEnableHWEncoder();

        // fix2size is requested only with hardware encoding and when CoreUtils.hasP() is false.
        boolean fix2size = hwEncoder && !CoreUtils.hasP();

        buildEditor(exportEditor,
                config.getAspectRatio(), fix2size, true, false
        );
        // The config is written back with the real encoder choice and size, so after export it
        // describes what was actually produced.
        config.enableHWEncoder(hwEncoder);
        config.setVideoSize(previewSize.getWidth(), previewSize.getHeight());
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(" model:").append(Build.MODEL);
        stringBuilder.append("  manufacturer:").append(Build.MANUFACTURER);
        stringBuilder.append(" sdk: ").append(Build.VERSION.SDK_INT);

        stringBuilder.append(" release:").append(Build.VERSION.RELEASE);
        LogUtil.i("AlvaZa(VirtualVideo)", "Export  fixed config:" + config
                + " \ndevice:" + stringBuilder.toString());
        // A WatermarkBuilder wins over a plain Watermark. Its view is saved as a PNG at the
        // builder's path and then wrapped as a Watermark with either gravity and offsets or a show
        // rectangle, plus the start and end times.
        if (watermarkBuilder != null) {
            AlvaZaUtils.saveViewAsPng(watermarkBuilder.getView(),
                    watermarkBuilder.getPath());
            Watermark wk = new Watermark(watermarkBuilder.getPath());
            if (watermarkBuilder.isGravityMode()) {
                wk.setGravity(watermarkBuilder.getGravity());
                wk.setXAdj(watermarkBuilder.getXAdj());
                wk.setYAdj(watermarkBuilder.getYAdj());
            } else {
                wk.setShowRect(watermarkBuilder.getShowRect());
            }
            wk.setStartTime(watermarkBuilder.getStartTime());
            wk.setEndTime(watermarkBuilder.getEndTime());
            applyWatermark(wk, exportEditor);
        } else if (watermark != null) {
            applyWatermark(watermark, exportEditor);
        }
        if (trailer != null) {
            applyTrailer(exportEditor);
        }
        final VideoEncodeConfig videoConfig = config.getVideoConfiguration();
        if (TextUtils.isEmpty(pathfile)) {
            throw new IllegalArgumentException("Export filepath is null.");
        }
        File outfile = new File(pathfile);
        File parent = outfile.getParentFile();
        // Missing parent folders are created; the result of mkdirs is not checked here.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        MediaObject mediaObject = SingleMediaResolver.resolveSingleMedia(config.getAspectRatio(),
                config.getVideoWidth(), currentMVId, multiFilter, musics,
                watermarkBuilder, trailer, extVirtual.getScenes(),
                exportDurationMs, captions, maskedSubtitles, dewatermarks, blendEffects,
                overlayEffects, overlayDescriptors, aeFragments,
                customDraws, transitionDescriptors
        );
        // Any MV overlay object forces a full encode even when the resolver found a single media
        // file to reuse.
        if (mvManager.hasObjects()) {
            mediaObject = null;
        }
        LogUtil.i("AlvaZa(VirtualVideo)", "Export :" + pathfile + ">> " + mediaObject);
        // The file is copied only when the resolved media has an absolute path, one starting with
        // "/"; otherwise the editor encodes.
        if (mediaObject != null && !TextUtils.isEmpty(mediaObject.getMediaPath()) && mediaObject.getMediaPath().startsWith("/")) {
            if (listener != null) {
                listener.onExportStart();
            }
            FileUtils.AsyncCopyFile(new File(mediaObject.getMediaPath()), new File(pathfile), new FileUtils.ICopyListener() {

                @Override
                public void onError() {
                    releaseExport();
                    if (listener != null) {
                        listener.onExportEnd(WHAT_EXPORT_CANCEL, 0, "Export cancel");
                    }

                }

                @Override
                public boolean onProgress(int length, int totalLength) {

                    // While bytes remain, a false from onExporting or lost export permission
                    // releases the export, reports the end and returns true. Once length reaches
                    // totalLength, the export is reported with RESULT_SUCCESS.
                    if (length < totalLength) {
                        if (listener != null) {
                            if (!listener.onExporting(length, totalLength)) {
                                releaseExport();
                                listener.onExportEnd(WHAT_EXPORT_CANCEL, 0, "Export cancel");
                                return true;
                            }
                        }

                        if (!AlvaZaAuth.exportEnable()) {
                            releaseExport();
                            if (listener != null) {
                                listener.onExportEnd(-401, 0,
                                        AlvaZaAuth.exportFailedMsg()
                                );
                            }
                            return true;
                        }

                    } else {
                        releaseExport();
                        if (listener != null) {
                            listener.onExportEnd(BaseVirtual.RESULT_SUCCESS, 0, null);

                        }
                    }

                    return false;
                }
            });
        } else {
            exportWithEditor(pathfile, config, videoConfig, listener);
        }

    }

    /**
     * Builds previewEditor for snapshots. The first AE fragment, if any, sets previewAspectRatio
     * from its width and height; for example 720x1280 gives 0.5625. Without a fragment the
     * inherited ratio is kept.
     */
    private void prepareEditor(boolean needLoad, int scale) {
        Iterator<FragmentTimeLine> iterator = aeFragments.iterator();
        if (iterator.hasNext()) {
            FragmentTimeLine line = iterator.next();
            previewAspectRatio = (line.getInfo().getWidth() / (line.getInfo()
                    .getHeight() + 0f));
        }
        buildEditor(previewEditor, previewAspectRatio,
                false, false, needLoad
        );

        // Fixed size is used when needLoad is set or when any scene uses COMBINATION_MODE; the
        // loop stops at the first such scene.
        boolean fillScale = needLoad;
        if (!fillScale) {
            for (Scene scene : extVirtual.getScenes()) {
                if (scene.getPermutationMode() == PermutationMode.COMBINATION_MODE) {
                    fillScale = true;
                    break;
                }
            }
        }

        previewEditor.setFixedSize(fillScale);
        previewEditor.setMaxSize(previewSize.max());

        // The ratio is taken from the settled previewSize as a float, so 640x360 passes 1.777...,
        // and scale is passed through unchanged.
        previewEditor.buildWithOptions(
                true, (float) previewSize.width / previewSize.height,
                fillScale, false, false, scale
        );

    }

    /**
     * Pushes the shared MusicFilterParams from extVirtual to every video object, original audio
     * and Music. A new filter is built from the params for each object, and the filter type goes
     * over as its ordinal.
     */
    private void updateMusicFilters() {
        MusicFilterParams params = extVirtual.getMediaStore();
        MusicFilterType type = params.getFilterType();
        List<VideoObject> videoObjects = extVirtual.getVideoObjects();
        for (int i = 0; i < videoObjects.size(); i++) {
            videoObjects.get(i).setModeValue(type.ordinal(), MusicFilterFactory.buildFilterFromParams(params));
        }
        for (int i = 0; i < originalAudios.size(); i++) {
            originalAudios.get(i).setEffectParams(type.ordinal(), MusicFilterFactory.buildFilterFromParams(params));
        }
        for (int i = 0; i < musics.size(); i++) {
            Music music = musics.get(i);
            music.setMusicFilter(type, params.getMix(), params.getReverbOptions(), params.getReverbOptionsAlt());
            music.setApulsatorDB(params.getGain());
            music.setFFmpegFilter(params.getLabel());
        }
    }

    /**
     * Does nothing before buildCustomDrawLayer has created the layer; otherwise it re-adds every
     * filter config the same way the build does.
     */
    private void refreshCustomDrawFilters() {
        if (customDrawM != null) {
            for (int i = 0; i < filterConfigs.size(); i++) {
                customDrawM.addFilterAt(filterConfigs.get(i).getId(), filterConfigs.get(i).build(), i == 0);
            }
            customDrawM.refreshAll();
        }
    }

    /**
     * Only a preview build sets exportBuilder, so before build(view) filter changes reach only
     * extVirtual, the custom-draw layer and applyFilters.
     */
    private void refreshBuilderFilters() {
        ObjectEffectApplier builder = this.exportBuilder;
        if (builder != null) {
            builder.applyFilters(mvFilterEnabled, effectList, filterConfigs);
        }
    }

    /**
     * Blend visuals for masked subtitles, sized to the current previewSize.
     */
    private List<BlendVisualM> getBlendVisuals2() {
        return CaptionApplier.buildBlendVisuals(maskedSubtitles, previewSize);
    }

    /**
     * Transition clips between scenes, built from the scene list and the mvVisuals gathered so
     * far, so collectVisuals must run first.
     */
    private List<TransitionClip> getExtraVisuals() {
        return VirtualVideoUtils.applyTransitions(extVirtual.getScenes(), mvVisuals);
    }

    private void addAEFragmentsFromScenes() {
        int len = extVirtual.getScenes().size();
        float sceneStart = 0;
        for (int i = 0; i < len; i++) {
            Scene scene = extVirtual.getScenes().get(i);
            List<FragmentTimeLine> fragments = scene.getAllAEFragmentList();
            if (fragments != null) {
                // only the first fragment of each scene is used
                int count = Math.min(1, fragments.size());
                for (int j = 0; j < count; j++) {
                    FragmentTimeLine fragment = fragments.get(j);
                    FragmentTimeLine shifted = new FragmentTimeLine(fragment.getInfo(),
                            fragment.getStartTime() + sceneStart, 0.0F, fragment.getDuration(), false);
                    aeFragments.add(shifted);
                }
            }
            // Scene starts add up in seconds. For example, scenes of
            // 2.5 s and 3 s put the second scene's fragment at 2.5.
            sceneStart = sceneStart + scene.getDuration();
        }
    }

    /**
     * sceneHelper releases the fragment timelines before the list drops them.
     */
    private void releaseAEFragments() {
        sceneHelper.releaseTimelines(aeFragments);
        aeFragments.clear();
    }

    /**
     * True as soon as any fragment is marked use-all-scene. Fragments added by the load callbacks
     * always are, and then no scene visuals are collected.
     */
    private boolean hasAllSceneFragment() {
        for (FragmentTimeLine fragment : aeFragments) {
            if (fragment.info.isUseAllScene()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFilters(List<VisualFilterConfig> list, boolean mix) throws InvalidArgumentException {
        super.setFilters(list, mix);
        multiFilter = list != null && list.size() > 1;
        extVirtual.applyFilters(filterConfigs);
        refreshBuilderFilters();
        refreshCustomDrawFilters();
        applyFilters();
    }

    /**
     * Queues the fragment at time 0 with the trims already on info.
     */
    public VirtualVideo addAEFragment(AEFragmentInfo info) {
        return queueFragment(info, 0.0F, false);
    }

    public VirtualVideo addAEFragment(AEFragmentInfo info, float timelineFrom) {
        return queueFragment(info, timelineFrom, false);
    }

    /**
     * Sets trimEnd on the caller's info before queueing, unlike the two shorter overloads.
     */
    public VirtualVideo addAEFragment(AEFragmentInfo info, float timelineFrom, float trimEnd) {
        info.setTrimEnd(trimEnd);
        queueFragment(info, timelineFrom, false);
        return this;
    }

    /**
     * Ignored unless info has a filter id other than -1 or an effect type. Apply range 1 goes to
     * transitions and 0 to overlays; any other range is stored only in the key index. Entries
     * sharing a key form one group, so clearEffect(info) removes them all.
     */
    public VirtualVideo addEffect(EffectInfo info) throws InvalidArgumentException {
        if (info != null && (info.getFilterId() != -1 || info.getEffectType() != null)) {
            int key = info.getKey();
            EffectResource effect = new EffectResource(info);
            if (info.getApplyRange() == 1) {
                transitionDescriptors.add(effect);
            } else if (info.getApplyRange() == 0) {
                overlayDescriptors.add(effect);
            }
            List<EffectResource> elist;
            if (effectsByKey.containsKey(key)) {
                elist = effectsByKey.get(key);
            } else {
                elist = new ArrayList<EffectResource>();
            }
            if (elist != null) {
                elist.add(effect);
                effectsByKey.put(key, elist);
            }
        }
        return this;
    }

    /**
     * Removes the key's descriptors from both lists and empties the group; the key stays mapped to
     * an empty list. Built AnimationEffects are not touched.
     */
    public VirtualVideo clearEffect(EffectInfo info) {
        int key = info.getKey();
        if (effectsByKey.containsKey(key)) {
            List<EffectResource> elist = effectsByKey.get(key);
            if (elist != null) {
                for (EffectResource descriptor : elist) {
                    overlayDescriptors.remove(descriptor);
                }
                for (EffectResource descriptor : elist) {
                    transitionDescriptors.remove(descriptor);
                }
                elist.clear();
            }
        }
        return this;
    }

    /**
     * Affects only descriptors added through addEffect(EffectType, ...); those added with an
     * EffectInfo are indexed by key, not by type.
     */
    public VirtualVideo clearEffect(EffectType type) {
        if (effectsByType.containsKey(type)) {
            List<EffectResource> elist = effectsByType.get(type);
            if (elist != null) {
                for (EffectResource descriptor : elist) {
                    overlayDescriptors.remove(descriptor);
                }
                for (EffectResource descriptor : elist) {
                    transitionDescriptors.remove(descriptor);
                }
                elist.clear();
            }
        }
        return this;
    }

    public VirtualVideo clearEffects(VirtualVideoView view) {
        return clearEffects(view, false);
    }

    /**
     * With a view, each built overlay and transition effect is removed from it and released before
     * all lists and maps are cleared. With a null view only the lists and maps are cleared.
     * refresh redraws the view afterwards.
     */
    public VirtualVideo clearEffects(VirtualVideoView view, boolean refresh) {
        if (view != null && overlayEffects.size() > 0) {
            for (AnimationEffects effects : overlayEffects) {
                view.updateVisual(effects, false);
                effects.release();
            }
        }
        if (view != null && transitionEffects.size() > 0) {
            for (AnimationEffects effects : transitionEffects) {
                view.updateVisual(effects, false);
                effects.release();
            }
        }
        clearEffectMaps();
        if (view != null && refresh) {
            view.refresh();
        }
        return this;
    }

    public VirtualVideo addEffect(EffectType type, float from, float to,
                                  Object... param) throws InvalidArgumentException {
        // A null type adds nothing. The descriptor always goes to overlayDescriptors and is
        // indexed by type for clearEffect(EffectType).
        if (type != null) {
            EffectResource resource = new EffectResource(null,
                    -1, 0, type, from, to, null, 1,
                    param
            );
            overlayDescriptors.add(resource);
            List<EffectResource> elist;
            if (effectsByType.containsKey(type)) {
                elist = effectsByType.get(type);
            } else {
                elist = new ArrayList<EffectResource>();
            }
            if (elist != null) {
                elist.add(resource);
                effectsByType.put(type, elist);
            }
        }
        return this;
    }

    public VirtualVideo addMusic(Music resource, boolean applyMV)
            throws InvalidArgumentException {
        // The musics monitor keeps this update from overlapping clearMusic or clearResources.
        synchronized (musics) {
            VirtualAudio.addMusicToLists(resource, applyMV, originalAudios, audios, musics,
                    "AlvaZa(VirtualVideo)"
            );
        }
        return this;
    }

    public Music addMusic(String path, float from, float to,
                          float timelineFrom, float timelineTo, int mix,
                          float speed, boolean applyMV) throws InvalidArgumentException {
        // from and to are the clip range inside the file and timelineFrom and timelineTo its place
        // on the timeline; the filter is MUSIC_FILTER_NORMAL with mix 0.
        return createAndAddMusic(path, from, to, timelineFrom, timelineTo, mix, speed,
                MusicFilterType.MUSIC_FILTER_NORMAL, 0, applyMV);
    }

    public Music addMusic(String path, float from, float to, int mix)
            throws InvalidArgumentException {
        return addMusic(path, from, to, mix, MusicFilterType.MUSIC_FILTER_NORMAL);
    }

    /**
     * @param path         path
     * @param mix          mix factor
     * @param speed        music speed
     */
    public Music addMusic(String path, float start, float end, int mix,
                          float speed, boolean applyMV)
            throws InvalidArgumentException {
        return addMusic(path, start, end, mix, speed, MusicFilterType.MUSIC_FILTER_NORMAL, applyMV);
    }

    /**
     * @param path         path
     * @param from         timeline start (seconds)
     * @param to           timeline end (seconds)
     * @param mix          mix factor
     * @param speed        music speed
     * @param tone         sound effect type
     */
    public Music addMusic(String path,
                          float from, float to,
                          int mix,
                          float speed,
                          MusicFilterType tone,
                          boolean applyMV) throws InvalidArgumentException {
        // Here from and to become the timeline range and the clip range stays 0,0, unlike the
        // overloads that take from and to without speed.
        return createAndAddMusic(path, 0, 0, from, to, mix, speed,
                tone, 0, applyMV
        );
    }


    public Music addMusic(String path, float from, float to, int mix,
                          MusicFilterType tone) throws InvalidArgumentException {
        // from and to are the clip range; the timeline range is 0,0, speed is 1 and applyMV is
        // false.
        return createAndAddMusic(path, from, to, 0, 0, mix, 1, tone, 0, false);
    }

    public Music addMusic(String path, float from, float to, int mix,
                          MusicFilterType tone, float tenFilterMix)
            throws InvalidArgumentException {
        return createAndAddMusic(path, from, to, 0, 0, mix, 1, tone,
                tenFilterMix, false
        );
    }

    public VirtualVideo addMusic(Music resource)
            throws InvalidArgumentException {
        return addMusic(resource, false);
    }

    public VirtualVideo clearMusic() {
        // Entries are dropped without release() or bindAudioObject(null), unlike clearResources.
        synchronized (musics) {
            originalAudios.clear();
            audios.clear();
            musics.clear();
        }
        return this;
    }

    public synchronized void addOverLayMediaObject(MediaObject mediaObject) {
        // Only registers the object with the mosaic track; it reaches the editor at the next
        // build.
        mosaicManager.addObject(mediaObject);
    }

    public synchronized void updateOverLayMediaObject(MediaObject media) {
        updateOverLayMediaObject(media, true);
    }

    public synchronized void updateOverLayMediaObject(MediaObject media,
                                                      boolean render) {
        addOverlay(media, 0, render);
    }

    /**
     * Needs a non-null media and a built view, otherwise it does nothing. anim values other than 0
     * and 1 become 0. The object goes before the next visual of the mosaic track, or at
     * getInsertAt(8) when there is none.
     */
    private synchronized void addOverlay(MediaObject media, @Option int anim, boolean render) {
        if (media != null && virtualView != null) {
            VisualM nextVisual = mosaicManager.getNextVisual(media);
            if (anim != 0 && anim != 1) {
                anim = 0;
            }
            if (nextVisual != null) {
                mosaicManager.updateObject(media, nextVisual, false, anim, render);
            } else {
                mosaicManager.updateObject(media, getInsertAt(8), false, anim, render);
            }
        }
    }

    public synchronized void updatePIPMediaObject(MediaObject mediaObject) {
        updatePIPMediaObject(mediaObject, true);
    }

    public synchronized void updatePIPMediaObject(MediaObject mediaObject, boolean isAddActiveList) {
        updatePIPMediaObject(mediaObject, 0, isAddActiveList);
    }

    public synchronized void updatePIPMediaObject(MediaObject mediaObject, @Option int anim, boolean isAddActiveList) {
        if (mediaObject != null && virtualView != null) {
            // In PIP mode a known item is placed before the following PIP visual, or at
            // getInsertAt(4) if it is last; an unknown one is added through addPip. Otherwise the
            // MV track is used, where anim may be 0, 1 or 2 and the fallback position is
            // getInsertAt(2).
            if (pipMode) {
                int index = pipManager.indexOfPip(mediaObject);
                if (index >= 0) {
                    VisualM nextVisual = pipManager.getVisualAt(index + 1);
                    if (nextVisual == null) {
                        nextVisual = getInsertAt(4);
                    }
                    pipManager.applyPipVisual(mediaObject, nextVisual, false, isAddActiveList);
                } else {
                    addPip(mediaObject, null);
                }
            } else {
                VisualM nextVisual = mvManager.getNextVisual(mediaObject);
                if (anim != 0 && anim != 1 && anim != 2) {
                    anim = 0;
                }
                if (nextVisual == null) {
                    nextVisual = getInsertAt(2);
                }
                mvManager.updateObject(mediaObject, nextVisual, false, anim, isAddActiveList);
            }

            // A masked item refreshes its mask and then its caption, so the caption follows the
            // item's new state.
            MaskObject mask = mediaObject.getMaskObject();
            if (mask != null && mask.getCaption() != null) {
                // reset caption.
                mediaObject.refreshMask();
                mask.getCaption().refresh(false, false);
            }
        }
    }

    public synchronized boolean updatePIPMediaInsertAt(MediaObject media, MediaObject afterMediaObject, boolean render) {
        if (media != null && virtualView != null && media != afterMediaObject) {
            if (pipMode) {
                return updatePIPInsertAt(media, afterMediaObject, render);
            }
            // The item is removed, then the index of afterMediaObject is read in the shortened
            // list, and the item is reinserted there. Example: [A,B,C] with A moved and C as after
            // gives [B,C], index 1, then [B,A,C]. A missing item is logged and false is returned.
            int fromIndex = mvManager.indexOf(media);
            if (fromIndex >= 0) {
                mvManager.getObjects().remove(media);
                VisualM insertAt;
                int destIndex;
                if (afterMediaObject != null) {
                    destIndex = mvManager.indexOf(afterMediaObject);
                    insertAt = afterMediaObject.getInsertAtImp();
                } else {
                    destIndex = -1;
                    insertAt = getInsertAt(2);
                }

                boolean result = mvManager.replaceObject(media, insertAt, false, render);
                if (destIndex >= 0) {
                    mvManager.getObjects().add(destIndex, media);
                } else {
                    mvManager.getObjects().add(media);
                }
                return result;
            } else {
                Log.e("AlvaZa(VirtualVideo)", "updatePIPMediaInsertAt: " + fromIndex + " " + media);
            }
        }
        return false;
    }

    /**
     * delete a mediaObject on the edit screen
     *
     * @param mediaObject
     */
    public synchronized void deleteOverLayMediaObject(
            MediaObject mediaObject) {
        if (mediaObject != null && virtualView != null) {
            mosaicManager.removeObject(mediaObject, true);
            mediaObject.getInternalObj().release();
        }
    }

    public synchronized void addPIPMediaObject(MediaObject mediaObject) {
        // Before build this only registers the item in the PIP or MV track.
        if (pipMode) {
            pipManager.addPip(mediaObject);
        } else {
            mvManager.addObject(mediaObject);
        }
    }

    /**
     * @param mediaObject      Join the new media
     * @param afterMediaObject Insert position
     */
    public synchronized boolean addPIPMediaObject(MediaObject mediaObject, MediaObject afterMediaObject) {
        // Returns false only for a null object or an unbuilt view. The position comes from
        // afterMediaObject's visual, or getInsertAt(2) when it has none; destIndex stays -1 when
        // after is null or not found.
        boolean result = true;
        if (!(mediaObject != null && virtualView != null)) {
            result = false;
        } else {
            int destIndex = -1;
            VisualM insertAt = null;
            if (afterMediaObject != null) {
                destIndex = mvManager.indexOf(afterMediaObject);
                insertAt = afterMediaObject.getInternalObj().getVisual();
            }
            if (insertAt == null) {
                insertAt = getInsertAt(2);
            }
            mvManager.insertObject(mediaObject, insertAt, destIndex, false, true);
        }
        return result;
    }

    /**
     * Delete the video clips on the edit screen
     *
     * @param mediaObject
     */
    public synchronized void deletePIPMediaObject(
            MediaObject mediaObject) {
        deletePIPMediaObject(mediaObject, false);

    }

    public synchronized void deletePIPMediaObject(MediaObject mediaObject, boolean render) {
        // With a built view the object is taken off the MV track and its internal object released.
        // Its caption lite objects are removed even without a view.
        if (mediaObject != null && virtualView != null) {
            mvManager.removeObject(mediaObject, render);
            mediaObject.getInternalObj().release();
        }
        if (mediaObject != null) {
            removeCaption(mediaObject);
        }
    }


    public void addPip(Pip pip) {
        pipManager.addPip(pip);
    }

    public boolean addPip(Pip pip, Pip pipAfter) {
        if (pip != null && virtualView != null) {
            // A PIP already in the list is rejected with a warning, so each PIP appears once.
            if (pipManager.getPips().contains(pip)) {
                Log.w("AlvaZa(VirtualVideo)", "addPip: repeat " + pip);
                return false;
            }
            int index = -1;
            VisualM insertVisual = null;
            if (pipAfter != null) {
                index = pipManager.indexOfPip(pipAfter);
                insertVisual = pipAfter.getInsertAtImp();
            }
            if (insertVisual == null) {
                insertVisual = getInsertAt(4);
            }
            pipManager.insertPip(pip, insertVisual, index, false,
                    0, true);
            return true;
        }
        return false;
    }

    public synchronized boolean updatePIPInsertAt(Pip pip, Pip afterPip, boolean render) {
        if (pip != null && virtualView != null && pip != afterPip) {
            // Uses the same remove-then-reinsert scheme as updatePIPMediaInsertAt: the destination
            // index is read after removal, and with no afterPip the item goes at the end and its
            // visual at getInsertAt(4).
            int fromIndex = pipManager.indexOfPip(pip);
            if (fromIndex >= 0) {
                pipManager.getPips().remove(pip);
                VisualM insertAt;
                int destIndex;
                if (afterPip != null) {
                    destIndex = pipManager.indexOfPip(afterPip);
                    insertAt = pipManager.getPipInsertAt(afterPip);
                } else {
                    destIndex = -1;
                    insertAt = getInsertAt(4);
                }

                boolean result = pipManager.applyPipVisual(pip, insertAt, false, render);
                if (destIndex >= 0) {
                    pipManager.getPips().add(destIndex, pip);
                } else {
                    pipManager.getPips().add(pip);
                }
                return result;
            } else {
                Log.e("AlvaZa(VirtualVideo)", "updatePIPInsertAt: " + fromIndex + " " + pip);
            }
        }
        return false;
    }

    public void deletePIP(Pip pip, boolean refresh) {
        if (pip != null && virtualView != null) {
            pipManager.deletePip(pip, refresh);
        }
    }

    /**
     * The return value tells updateParticle whether the particle is new (add its effect) or
     * already known (refresh its config).
     */
    public final boolean addParticle(Particle particle) {
        if (!particles.contains(particle)) {
            particles.add(particle);
            return true;
        }
        return false;
    }

    public final void deleteParticle(Particle particle) {
        if (particle != null) {
            // Without a built view nothing happens and the particle stays in the list.
            BaseVirtualView<?> view = this.virtualView;
            if (view != null) {
                view.getExtVirtualView().removeVisual(particle.getEffect(), false);
                particle.recycle();
                particles.remove(particle);
                this.virtualView.refresh();
            }
        }
    }

    public final void updateParticle(Particle particle) {
        if (particle != null && virtualView != null) {
            if (addParticle(particle)) {
                virtualView.getExtVirtualView().addEffect(particle.getEffect(), false);
            } else {
                particle.refreshConfig();
            }
            virtualView.refresh();
        }
    }

    /**
     * add custom drawing
     *
     * @param customDrawObjects
     */
    public void addCustomDraw(CustomDrawObject customDrawObjects) {
        if (customDrawObjects != null) {
            customDrawObjects.bindCanvasObjectInternal(null, null);
            customDraws.add(customDrawObjects);
        }

    }

    private void removeCaption(MediaObject mediaObject) {
        if (mediaObject != null) {
            if (mediaObject.getMaskObject() != null
                    && mediaObject.getMaskObject().getCaption() != null) {
                mediaObject.getMaskObject().getCaption()
                        .removeListLiteObject();
            }
        }
    }

    public void addMVEffect(BlendEffectObject effect) {

        // setMV empties this list, so MV effects must be added after the MV id is chosen.
        blendEffects.add(effect);
    }

    public synchronized VirtualVideo addScene(Scene scene) {
        // Adds to extVirtual directly; once built, the indexed addScene goes through sceneEditor
        // so the live view is updated.
        extVirtual.addScene(scene);
        return this;
    }

    public boolean addScene(Scene scene, int index) {
        return addScene(scene, index, true);
    }

    public boolean addScene(Scene scene, int index, boolean affectAE) {
        if (virtualView == null || sceneEditor == null) {
            Log.e("AlvaZa(VirtualVideo)", "addScene while not built: " + virtualView + " >"
                    + sceneEditor);
            return false;
        }
        return sceneEditor.addScene(scene, index, affectAE);
    }

    public VirtualVideo addSubtitle(CaptionLiteObject subtitle) {
        addCaptionLiteObject(subtitle);
        return this;
    }

    public boolean updateSceneTimeline(Scene scene, boolean affectAE) {
        if (virtualView == null || sceneEditor == null) {
            Log.e("AlvaZa(VirtualVideo)", "updateSceneTimeline while not build: " + virtualView + ","
                    + sceneEditor);
            return false;
        }
        return sceneEditor.updateSceneDuration(scene, affectAE);
    }

    public boolean updateScene(Scene scene) {
        return updateScene(scene, true);
    }

    public boolean updateScene(Scene scene, boolean affectAE) {
        if (virtualView == null || sceneEditor == null) {
            Log.e("AlvaZa(VirtualVideo)", "updateScene while not build: " + virtualView + ","
                    + sceneEditor);
            return false;
        }
        // The scene must contain at least one media object; the first one refreshes its mask
        // before the scene is rebuilt.
        MediaObject mediaObject = scene.getAllMedia().get(0);
        mediaObject.refreshMask();

        return sceneEditor.refreshScene(scene, affectAE);
    }

    public boolean removeScene(Scene scene) {
        if (virtualView == null || sceneEditor == null) {
            Log.e("AlvaZa(VirtualVideo)", "removeScene while not build: " + virtualView + "," + sceneEditor);
            return false;
        }
        if (scene != null) {
            // Caption lite objects on the first media's mask are removed before the scene leaves
            // the timeline.
            MediaObject mediaObject = scene.getAllMedia().get(0);
            removeCaption(mediaObject);
        }
        return sceneEditor.removeScene(scene, true);
    }

    /**
     * refresh music
     *
     * @param virtualVideoView
     */
    public synchronized void updateMusic(final VirtualVideoView virtualVideoView) {
        // The audio is rebuilt from scratch: all original audio first, then added music, in list
        // order.
        virtualVideoView.getExtVirtualView().clearAudio();

        for (int i = 0, len = originalAudios.size(); i < len; i++) {
            AudioObject audio = originalAudios.get(i);
            virtualVideoView.getExtVirtualView().appendAudio(audio);
        }

        for (int i = 0, len = audios.size(); i < len; i++) {
            AudioObject audio = audios.get(i);
            virtualVideoView.getExtVirtualView().appendAudio(audio);
        }
    }

    public void updateEffects(final VirtualVideoView virtualVideoView,
                              MediaObject mediaObject) {

        // Old key-frame effects are removed from the view and released before the list is reset,
        // so none stay drawn. New ones are built from the media's effect list, inserted at
        // getInsertAt(3), and the view is refreshed once at the end.
        List<AnimationEffects> keyFrames = mediaObject.getInternalObj().getAnimationEffects();

        if (keyFrames != null) {
            for (AnimationEffects resource : keyFrames) {
                virtualVideoView.updateVisual(resource, false);
                resource.release();
            }
            mediaObject.getInternalObj().setAnimationEffects((List) null);
        }

        mediaObject.getInternalObj().resetEffects();
        List<AnimationEffects> internalResource = toAnimationEffects(mediaObject
                .getInternalObj().getEffectList());
        if (internalResource.size() > 0) {
            mediaObject.getInternalObj().setAnimationEffects(internalResource);
        }

        for (AnimationEffects resource : internalResource) {
            virtualVideoView.replaceVisual(resource, getInsertAt(3), false, false);
        }

        virtualVideoView.refresh();
    }

    public void setMVFactor(int mv) {
        // Negative values become 0, so -20 gives 0. The value then goes to each AudioObject in
        // effectList through setScale2.
        volumePercent = Math.max(mv, 0);

        if (effectList != null) {
            for (M resource : effectList) {
                if (resource instanceof AudioObject) {
                    ((AudioObject) resource).setScale2(volumePercent);
                }
            }
        }
    }

    public void setMusicMixFactor(int mix) {

        // Affects only added music (audios), not original audio.
        for (int i = 0; i < audios.size(); i++) {
            AudioObject audio = audios.get(i);
            audio.setScale2(mix);
        }

    }

    public void setOriginalMixFactor(int originalMixFactor) {
        // Sets the mix on extVirtual, on every original audio and on each AudioObject in
        // effectList.
        extVirtual.setMixFactor(originalMixFactor);
        for (int i = 0; i < originalAudios.size(); i++) {
            AudioObject audio = originalAudios.get(i);
            audio.setScale2(originalMixFactor);
        }

        if (effectList != null) {
            for (int i = 0, len = effectList.size(); i < len; i++) {
                M item = effectList.get(i);
                if (item instanceof AudioObject) {
                    AudioObject audio = (AudioObject) item;
                    audio.setScale2(originalMixFactor);
                }
            }
        }
    }

    public void setOriginalMixFactor(String path, int originalMixFactor) {
        // An empty path does nothing. Otherwise only entries whose path equals the given one
        // exactly are changed.
        if (!TextUtils.isEmpty(path)) {
            extVirtual.setMixFactorById(path, originalMixFactor);
            for (int i = 0; i < originalAudios.size(); i++) {
                AudioObject audio = originalAudios.get(i);
                if (path.equals(audio.getPath())) {
                    audio.setScale2(originalMixFactor);
                }
            }
        }
    }

    /**
     * obtaining images
     *
     * @param context
     * @param time    frame time
     * @param bitmap
     */
    @Override
    public synchronized boolean getSnapshot(Context context, float time,
                                            Bitmap bitmap, boolean exact, boolean fast, int scale) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w("AlvaZa(VirtualVideo)", "Snapshot on main thread.");
            throw new SnapshotOnMainThreadException("Snapshot on main thread.");
        }
        if (previewEditor == null) {
            if (context == null) {
                Log.w("AlvaZa(VirtualVideo)", "Context is null while snapshot`s not built.");
                return false;
            }
            try {
                prepareForSnapshot(context, fast,
                        scale,
                        Math.min(bitmap.getWidth(), bitmap.getHeight())
                );
            } catch (InvalidStateException e) {
                e.printStackTrace();
                return false;
            }
        }
        return previewEditor.takeSnapshot(MiscUtils.s2ms(time), bitmap, exact);
    }

    @Override
    public void reset() {
        // Stops snapshot playback before clearResources releases previewEditor.
        if (previewEditor != null) {
            previewEditor.stop();
        }
        clearResources();
    }

    /**
     * delete the timing music
     *
     * @param removeAudio
     */
    public void removeMVMusic(boolean removeAudio) {
        // Only stores the flag, which buildTimeline passes to applyAll as initialized.
        initialized = removeAudio;
    }

    /**
     * Automatically get Cadence time
     *
     * @param time
     * @param callback
     */
    public void getCadenceTime(float time, VirtualAudio.CadenceTimeCallback callback) {
        // Collects cadence times over all Music entries starting at time; the one-argument
        // overload uses 0.5.
        VirtualAudio.collectCadenceTimes(musics, time, callback);
    }

    /**
     * Automatically get Cadence time
     *
     * @param callback
     */
    public void getCadenceTime(VirtualAudio.CadenceTimeCallback callback) {
        getCadenceTime(0.5f, callback);
    }

    public VirtualVideo setMusicFilter(String path, MusicFilterType type) {
        setMusicFilter(path, type, 0f);
        return this;
    }

    public VirtualVideo setMusicFilter(String path, MusicFilterType type,
                                       float mixFactor) {
        return setMusicFilter(path, type, mixFactor, null, null);
    }

    public VirtualVideo setMusicFilter(String path, MusicFilterType filter,
                                       float mixFactor,
                                       MusicFilterType.MusicReverbOption[] reverbs1,
                                       MusicFilterType.MusicReverbOption[] reverbs2) {
        // Chains to the full overload with speed 0 and no apulsator value.
        setMusicFilter(path, filter, mixFactor, reverbs1, reverbs2, 0f);
        return this;
    }

    public VirtualVideo setMusicFilter(String path, MusicFilterType filter,
                                       float mixFactor,
                                       MusicFilterType.MusicReverbOption[] reverbs1,
                                       MusicFilterType.MusicReverbOption[] reverbs2,
                                       float speed) {
        return setMusicFilter(path, filter, mixFactor, reverbs1, reverbs2, speed, null);
    }

    public VirtualVideo setMusicFilter(String path, MusicFilterType filter,
                                       float mixFactor,
                                       MusicFilterType.MusicReverbOption[] reverbs1,
                                       MusicFilterType.MusicReverbOption[] reverbs2,
                                       float speed, String apulsator) {
        // The path-based filter goes only to video objects and original audios matching path;
        // Music entries are not changed.
        VirtualVideoUtils.applyMusicFilter(extVirtual.getVideoObjects(), originalAudios,
                path, filter, mixFactor, reverbs1, reverbs2, speed,
                apulsator
        );
        return this;
    }

    public VirtualVideo setMusicFilter(MusicFilterType filter) {
        // The default custom mix is 0.5, which is used only when the type is MUSIC_FILTER_CUSTOM.
        return setMusicFilter(filter, 0.5f, null, null);
    }

    /**
     * Music special sound effects
     *
     * @param filter
     * @param tenFilterMix
     * @return
     */
    public VirtualVideo setMusicFilter(MusicFilterType filter,
                                       float tenFilterMix) {
        return setMusicFilter(filter, tenFilterMix, null, null);
    }

    public VirtualVideo setMusicFilter(MusicFilterType filter,
                                       float tenFilterMix, MusicFilterType.MusicReverbOption[] reverbs1,
                                       MusicFilterType.MusicReverbOption[] reverbs2) {
        return setMusicFilter(filter, tenFilterMix, reverbs1, reverbs2, null, null);
    }

    public VirtualVideo setMusicFilter(MusicFilterType filter,
                                       float tenFilterMix, MusicFilterType.MusicReverbOption[] reverbs1,
                                       MusicFilterType.MusicReverbOption[] reverbs2, int[] audioGraphic2,
                                       float[] mixFactors2) {
        // A null type means MUSIC_FILTER_NORMAL. Only the custom type configures the parameters,
        // with the mix clamped to 0..1, so 1.4 becomes 1 and -0.2 becomes 0; other types change
        // only the type. updateMusicFilters then pushes the shared params to every audio source.
        if (filter == null) {
            filter = MusicFilterType.MUSIC_FILTER_NORMAL;
        }
        final MusicFilterParams params = extVirtual.getMediaStore();
        params.setFilterType(filter);
        if (filter == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            params.configure(Math.min(1, Math.max(0, tenFilterMix)), reverbs1,
                    reverbs2, audioGraphic2, mixFactors2
            );
        }
        updateMusicFilters();
        return this;
    }

    public VirtualVideo setApulsatorDB(float decibel) {
        // Gain and label live in the same shared params, so each setter pushes the whole filter
        // state again.
        extVirtual.getMediaStore().setGain(decibel);
        updateMusicFilters();
        return this;
    }

    public VirtualVideo setFFmpegFitler(String filter) {
        extVirtual.getMediaStore().setLabel(filter);
        updateMusicFilters();
        return this;
    }

    public void deletePIPMediaObject(Object mediaObject2) {
        // Each Object overload casts to MediaObject, so passing any other type throws
        // ClassCastException.
        deletePIPMediaObject((MediaObject) mediaObject2);

    }

    public void deleteOverLayMediaObject(
            Object mediaObject2) {
        deleteOverLayMediaObject((MediaObject) mediaObject2);
    }

    public void addPIPMediaObject(Object mediaObject2) {
        addPIPMediaObject((MediaObject) mediaObject2);
    }

    public void updatePIPMediaObject(Object mediaObject2, boolean isAddActiveList) {
        updatePIPMediaObject((MediaObject) mediaObject2, isAddActiveList);
    }

    public void updatePIPMediaObject(Object mediaObject, @Option int anim, boolean isAddActiveList) {
        updatePIPMediaObject((MediaObject) mediaObject, anim, isAddActiveList);
    }

    public void updatePIPMediaObject(Object mediaObject2) {
        updatePIPMediaObject((MediaObject) mediaObject2);
    }


    public boolean updatePIPMediaInsertAt(Object mediaObject2, Object mediaObject3, boolean isAddActiveList) {
        return updatePIPMediaInsertAt((MediaObject) mediaObject2, (MediaObject) mediaObject3, isAddActiveList);
    }

    public void addOverLayMediaObject(Object mediaObject2) {
        addOverLayMediaObject((MediaObject) mediaObject2);
    }

    public void updateOverLayMediaObject(Object media, boolean render) {
        updateOverLayMediaObject((MediaObject) media, render);
    }

    public void updateOverLayMediaObject(Object mediaObject2) {
        updateOverLayMediaObject((MediaObject) mediaObject2);
    }

    /**
     * Stored for the next build, where addBackgroundImages places it ahead of all visuals.
     */
    public synchronized VirtualVideo addBackgroundMedia(MediaObject backgroundMedia) {
        this.backgroundMedia.add(backgroundMedia);
        return this;
    }

    /**
     * export
     *
     * @param context
     * @param path
     * @param config
     * @param listener
     */
    public VirtualVideo export(Context context, final String path,
                               final VideoConfig config, final ExportListener listener) {
        // An uninitialized core reports -10. An object used for playback throws. An existing
        // exportEditor reports WHAT_INVALID_OPERATION. Auth fails only when both enableEditorBase
        // and enablePEAdv return non-zero.
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("AlvaZa not be initialized.................");
            if (listener != null) {
                listener.onExportEnd(-10, 0, "AlvaZa not be initialized");
            }
        } else {
            if (playbackStarted) {
                throw new IllegalArgumentException("Current object using for playback,Please create new one!");
            }
            if (exportEditor == null) {
                exportEditor = new EnhanceVideoEditor();
                exportEditor.resetPlayback();

                int errAuth = AlvaZaAuth.enableEditorBase();

                if (errAuth != 0 && AlvaZaAuth.enablePEAdv() != 0) {
                    Log.e("AlvaZa(VirtualVideo)", "Export auth failed,result:"
                            + errAuth);
                    if (listener != null) {
                        listener.onExportEnd(-401, errAuth,
                                "AlvaZa auth faild"
                        );
                    }
                } else {
                    AlvaZaAuth.checkExport();

                    // A true return exports at once; otherwise the load callback adds the fragment
                    // and then exports through exportInternal.
                    if (sceneHelper.loadAEFragment(context,
                            currentMVId, extVirtual.getScenes(),
                            new AEFragmentTimelineBuilder.AEFragmentLoadCallback() {

                                @Override
                                public void onLoaded(AEFragmentInfoImpl info) {
                                    if (info != null) {
                                        info.setUseAllScene(true);
                                        addFragment(VirtualVideo.this, info, 0, 0, true);
                                    }
                                    exportInternal(VirtualVideo.this, path, config, listener);

                                }
                            }
                    )) {
                        exportFile(path, config, listener);
                    }
                }

            } else {
                Log.e("AlvaZa(VirtualVideo)", "Exporting.");
                if (listener != null) {
                    listener.onExportEnd(WHAT_INVALID_OPERATION, 0, "Exporting");
                }
            }
        }

        return this;
    }

    /**
     * Holds a running export; nothing happens when no export runs.
     */
    public void pauseExport() {
        if (exportEditor != null) {
            exportEditor.pause();
        }
    }

    /**
     * Lets a held export go on.
     */
    public void resumeExport() {
        if (exportEditor != null) {
            exportEditor.start();
        }
    }

    /**
     * Both methods do nothing when sceneHelper is null.
     */
    public void flushFragments() {
        if (sceneHelper != null) {
            sceneHelper.updateStartFlags(aeFragments);
        }
    }

    public void restoreFragments() {
        if (sceneHelper != null && aeFragments != null) {

            sceneHelper.clearTimelines(aeFragments);
        }
    }

    public boolean changeFilter(int filterId) {

        List<VisualFilterConfig> list = new ArrayList<VisualFilterConfig>();
        // Filter id 0 passes mix false. The method returns false only when setFilters throws.
        boolean mix = filterId != 0;
        list.add(new VisualFilterConfig(filterId));
        try {
            setFilters(list, mix);
            return true;
        } catch (InvalidArgumentException e) {

            e.printStackTrace();
        }

        return false;
    }

    /**
     * @param filterId
     * @param intensity
     */
    @Override
    public void changeFilter(int filterId, float... intensity) throws InvalidArgumentException {
        // Declares InvalidArgumentException, but a failure from setFilters is caught and printed
        // here instead of reaching the caller.
        BaseVisualFilterConfig config = new VisualFilterConfig(filterId,
                intensity
        );
        List list = new ArrayList<>();
        list.add(config);
        try {
            setFilters(list, config.getId() != 0);
        } catch (InvalidArgumentException e) {

            e.printStackTrace();
        }
    }

    /**
     * @param filterConfig
     */
    @Override
    public void changeFilter(VisualFilterConfig filterConfig) throws InvalidArgumentException {
        List<VisualFilterConfig> list = new ArrayList<VisualFilterConfig>();
        list.add(filterConfig);
        try {
            setFilters(list, filterConfig.getId() != 0);
        } catch (InvalidArgumentException e) {

            e.printStackTrace();
        }
    }

    /**
     * change filter list
     *
     * @param filterList
     */
    @Override
    public void changeFilterList(List<VisualFilterConfig> filterList) throws InvalidArgumentException {

        // Always passes mix true, whatever the ids in the list.
        setFilters(filterList, true);
    }

    @Override
    public List<VisualFilterConfig> getFilterList() {
        // Returns the live filterConfigs list itself, not a copy.
        return filterConfigs;
    }

    /**
     * @param mv
     */
    public void setMV(int mv) {
        // Choosing an MV id also drops all blend effects added so far.
        currentMVId = mv;
        blendEffects.clear();
    }

    public float getDuration() {
        // Sums scenes only; AE fragments and custom draws are not counted.
        return VirtualVideoUtils
                .getTotalDuration(extVirtual.getScenes());
    }

    public VirtualVideo setEndMedia(MediaObject mediaObject) {
        if (mediaObject != null) {
            // Keeps a single end media object; a new one replaces the old, and null is ignored.
            if (endMedia == null) {
                endMedia = new MediaObjectTrack(extVirtual);
            } else {
                endMedia.clear();
            }
            endMedia.addObject(mediaObject);
        }
        return this;
    }

    public void setExportDuration(float duration) {
        // Seconds to milliseconds, truncated: 7.5 gives 7500.
        exportDurationMs = (int) (duration * 1000.0F);
    }

    public void setExtraDrawListener(ExtraDrawFrameListener listener) {
        extVirtual.setExtraDrawListener2(listener);
    }

    public VirtualVideo setTrailer(Trailer trailer) {
        this.trailer = trailer;
        return this;
    }

    public VirtualVideo setWatermark(Watermark watermark) {
        this.watermark = watermark;
        return this;
    }

    public VirtualVideo setWatermark(WatermarkBuilder builder) {
        watermarkBuilder = builder;
        return this;
    }

    public void setWatermark(MediaObject mediaObject) {
        // With a built view, the mosaic track's first object is removed when the new media is null
        // or differs from it. A non-null media is then placed at getInsertAt(8).
        if (virtualView != null && mosaicManager.hasObjects()) {
            MediaObject current = mosaicManager.getObjectList().get(0);
            if (mediaObject == null) {
                mosaicManager.removeObject(current, true);
            } else if (mediaObject != current) {
                mosaicManager.removeObject(current, true);
            }
        }
        if (mediaObject != null) {
            mosaicManager.updateObject(mediaObject, getInsertAt(8), false, 0, true);
        }
    }

    /**
     * Use asynchronous acquisition of preview aspect ratio
     *
     * @param videoView
     * @param callBack
     * @throws InvalidArgumentException
     */
    public void asyncGetPreviewSize(VirtualVideoView videoView,
                                    final PreviewSizeCallBack callBack) throws InvalidArgumentException {
        // Needs a view, a callback and at least one scene. Non-zero MV ids may size from the
        // loaded fragment's aspect ratio (0 when none loaded); other cases size with ratio 0.
        if (videoView == null || callBack == null
                || extVirtual.getScenes().size() == 0) {
            throw new InvalidArgumentException(
                    "asyncGetPreviewSize, param is null");
        }

        if (currentMVId != 0) {
            if (sceneHelper.loadAEFragment(videoView.getContext(),
                    currentMVId, extVirtual.getScenes(),
                    new AEFragmentTimelineBuilder.AEFragmentLoadCallback() {

                        @Override
                        public void onLoaded(AEFragmentInfoImpl info) {
                            float aspectRatio = info != null ? info.getAspectRatio() : 0;

                            Size size = new Size(0, 0);
                            size.set(videoView.getPreviewMaxWH(), 0);
                            getMediaObjectOutSize(extVirtual.getScenes(),
                                    aspectRatio, size, false, false);
                            callBack.onPreivewSize(size);

                        }
                    }
            )) {
                Size size = new Size(0, 0);
                size.set(videoView.getPreviewMaxWH(), 0);
                getMediaObjectOutSize(extVirtual.getScenes(),
                        0, size, false, false);
                callBack.onPreivewSize(size);
            }
        } else {
            Size size = new Size(0, 0);
            size.set(videoView.getPreviewMaxWH(), 0);
            getMediaObjectOutSize(extVirtual.getScenes(),
                    0, size, false, false);
            callBack.onPreivewSize(size);

        }
    }

    /**
     * generate a vector diagram path
     *
     * @param bitmap
     * @param diff
     * @return
     */
    public ArrayList<PointF> bitmapToPath(Bitmap bitmap, int diff) {

        return MiscUtils.bitmapToPath(bitmap, diff);
    }

    public void setIsZishuo(boolean loop) {
        // Sets the trim-from-start flag that buildCustomDrawLayer reads to choose each fragment's
        // end time.
        sceneHelper.setTrimFromStart(loop);

    }

    public synchronized void build(VirtualVideoView renderView)
            throws InvalidStateException {
        // A null view does nothing. An uninitialized core reports -10 to the view and returns.
        // virtualView is set before loading because the callback reads it.
        if (renderView == null) {
            return;
        }
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("AlvaZa  not be initialized.................");
            renderView.dispatchPlayerError(-10, 0,
                    "AlvaZa  not be initialized");
            return;
        }
        LogUtil.d("AlvaZa(VirtualVideo)", "build: " + renderView);
        virtualView = renderView;
        renderView.accept(extVirtual);
        // A true return builds at once. Otherwise onLoaded sets the frame rate, applies the
        // fragment's ratio, adds it as a whole-scene fragment and then builds.
        if (sceneHelper.loadAEFragment(renderView.getContext(),
                currentMVId, extVirtual.getScenes(),
                new AEFragmentTimelineBuilder.AEFragmentLoadCallback() {

                    @Override
                    public void onLoaded(AEFragmentInfoImpl info) {

                        virtualView.setPreviewFrameRate(sceneHelper.getFrameRate());
                        if (info != null) {
                            renderView.setPreviewAspectRatio(info.getAspectRatio());
                            info.setUseAllScene(true);
                            addFragment(VirtualVideo.this, info, 0, 0, true);
                        }
                        buildFromView(VirtualVideo.this, renderView);
                    }
                }
        )) {
            buildPreview(renderView);
        }
    }

}
