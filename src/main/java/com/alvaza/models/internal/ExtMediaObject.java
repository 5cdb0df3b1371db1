/*
 * Wraps a MediaObject with the engine-side state built for it: the groups of visuals it maps to, a
 * map from EffectInfo to EffectResource placed on a virtual timeline, audio objects, animations
 * and layout rects. Effects are computed against virtualLineFrom and virtualLineTo, so
 * setVirtualLine rebuilds them whenever the range moves. As a BroadcastReceiver it serves extra
 * drawing. updateDrawIntents registers one action per drawable visual with BroadcastRegistry, and
 * onReceive hands each incoming ExtraDrawIntent frame to the ExtraDrawFrameListener, writing the
 * listener's result back into the intent. Lifecycle calls move it between states: bindGroup clears
 * ready and finishBind sets it again. reset and release unregister the receiver and drop the
 * engine objects while leaving the media's own settings alone.
 */
package com.alvaza.models.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.Music;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.doodle.Doodle;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.DoodleObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.FlipType;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.BroadcastRegistry;
import com.alvaza.utils.internal.MusicFilterFactory;
import com.alvaza.utils.internal.AlvaZaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 非公开API,请勿使用!
 *
 */
public final class ExtMediaObject extends BroadcastReceiver {

    /**
     * Set once from the constructor. setChildGroup2, setVirtualLine and applyEffects check it for
     * null, but most other methods that read it do not, so treat it as required.
     */
    private final MediaObject mediaObject;

    /**
     * getEffectList is built from the values of this map. applyEffects and resetEffects clear it
     * and refill it, while rebuildEffects replaces entries one at a time.
     */
    private Map<EffectInfo, EffectResource> effectMap;
    private Scene scene;
    private Rect sceneRect;
    private RectF showRect;
    /**
     * 记录虚拟轴起点
     */
    private float virtualLineFrom;
    /**
     * 记录虚拟轴终点
     */
    private float virtualLineTo;
    /**
     * Set by bindGroup or setGroup and cleared by reset. updateDrawIntents walks its children only
     * when the media has no bound image.
     */
    private MGroup group;
    private MGroup childGroup;
    /**
     * 当前媒体的所属类型
     */
    private int mediaType;
    private ExtraDrawFrameListener drawFrameListener;
    /**
     * Key is the hashCode of a draw action string and the value is the group child that action
     * belongs to. It is filled only on the group path of updateDrawIntents, and onReceive reads
     * it.
     */
    private SparseArray<VisualM> visualMap = new SparseArray<>();
    /**
     * An extra image drawn with this media. When it is set, onReceive tells the listener whether a
     * frame belongs to it.
     */
    private transient ImageObject bindedImage;
    /**
     * Created lazily by addAudioObject. While it is null, setAudioVolume and
     * setAudioMixFactorPoints do nothing.
     */
    private transient List<AudioObject> audioObjects;

    private boolean sealed;
    private List<AnimationEffects> animationEffects;
    /**
     * Lazily created by addPendingAnimation and set back to null by clearAnimations, so
     * getPendingAnimations may return null.
     */
    private List<AnimationEffects> pendingAnimations;
    private RectF coreShowRect;

    public List<AnimationEffects> getAnimationEffects() {
        return this.animationEffects;
    }

    /**
     * The object starts disabled, not ready and unsealed, with empty rects, an empty effect map
     * and coreShowRect set to the unit rectangle (0,0,1,1).
     */
    public ExtMediaObject(MediaObject source) {
        coreShowRect = new RectF(0, 0, 1, 1);
        enabled = false;
        extraDrawEnabled = false;
        sceneRect = new Rect();
        clipRect = new Rect();
        ready = false;
        effectMap = new HashMap<>();
        mediaType = Integer.valueOf(0);
        visualMap = new SparseArray<>();
        sealed = false;
        mediaObject = source;
    }

    /**
     * @hide
     */
    public boolean isSealed() {
        return sealed;
    }

    private boolean enabled;
    /**
     * 标示是否使用外接渲染
     */
    private boolean extraDrawEnabled;

    private Rect clipRect;
    private boolean ready;

    /**
     * Besides storing the group, this points the doodle's image and the mask caption at it and
     * makes the media the doodle's brush mask source. Any missing doodle, image, mask or caption
     * is skipped.
     */
    public void setChildGroup2(MGroup childGroup) {
        this.childGroup = childGroup;
        if (mediaObject != null) {
            Doodle doodle = mediaObject.getDoodle();
            if (doodle != null) {
                if (doodle.getImage() != null)
                    doodle.getImage().setGroup(childGroup);
                doodle.setBrushMaskSource(mediaObject);
            }
            MaskObject maskObject = mediaObject.getMaskObject();
            if (maskObject != null && maskObject.getCaption() != null) {
                maskObject.getCaption().setChildGroup(childGroup);
            }
        }
    }

    /**
     * 将此对象设置为使用外接渲染 请勿手动设置
     *
     * @hide
     */
    public void setExtraDrawEnabled(boolean extraDrawEnabled) {
        this.extraDrawEnabled = extraDrawEnabled;
    }

    /**
     * Drops both groups, the extra image and the pending animations, unseals, and unregisters this
     * receiver so no further draw intents arrive. Effects, audio and animationEffects survive;
     * release clears those as well.
     */
    public void reset() {
        group = null;
        childGroup = null;
        sealed = false;
        bindedImage = null;
        clearAnimations();
        BroadcastRegistry.getInstance().unregisterReceiver(this);
    }

    /**
     * Afterwards the map is always non-null and empty, whichever branch ran.
     */
    private void clearEffectMap() {
        if (effectMap == null)
            effectMap = new HashMap<>();
        else
            effectMap.clear();
    }

    /**
     * Recomputes a resource for every EffectInfo the media currently lists, using the current
     * virtual line. An effect whose window comes out empty gets no resource and is removed from
     * the media's list, so it is never sent on.
     */
    private void rebuildEffects() {
        ArrayList<EffectInfo> effectInfos = mediaObject.getEffectInfos();
        if (effectInfos != null) {
            for (int i = 0; i < effectInfos.size(); i++) {
                EffectInfo effectInfo = effectInfos.get(i);
                effectMap.remove(effectInfo);
                EffectResource resource = null;
                // 因为 slow reverse key 在这里不处理。所以先筛选出来
                EffectType effectType = effectInfo.getEffectType();
                // This relies on EffectType declaration order: every constant declared from SLOW
                // through REVERSE takes this branch, so reordering the enum changes which effects
                // do.
                if (effectType.ordinal() >= EffectType.SLOW.ordinal() && effectType.ordinal() <= EffectType.REVERSE.ordinal()) {
                    // These resources keep the effect's raw start and end times, with no
                    // virtual-line offset, a filter id of -1 and a duration of 0.
                    resource = new EffectResource(null, -1, 0, effectType, effectInfo.getStartTime(), effectInfo.getEndTime()
                            , null, 1);
                } else
                    resource = createEffectItem(effectInfo);
                if (resource != null)
                    effectMap.put(effectInfo, resource);
                else {// 给内核的无效时间的filter 删除掉。 同时也就不会发送到core了
                    mediaObject.getEffectInfos().remove(effectInfo);
                }
            }
        }
    }

    /**
     * Shifts the effect onto the virtual line and clamps its end. Example: with from 10 and to 15,
     * an effect spanning 2 to 8 becomes 12 to 18 and is clamped to 12 to 15. With to 11 the end
     * becomes 11, which is not after 12, so the result is null. A virtualLineTo of 0 or less
     * disables clamping.
     */
    private EffectResource createEffectItem(
            final EffectInfo effectInfo,
            final Object... extra) {
        float startf = virtualLineFrom + effectInfo.getStartTime();
        float endf = virtualLineFrom + effectInfo
                .getEndTime();
        if (virtualLineTo > 0)
            endf = Math.min(virtualLineTo, endf);
        if (startf < endf) {

            return new EffectResource(effectInfo
                    .getFilterConfig(),
                    effectInfo.getFilterId(),
                    MiscUtils.s2ms(effectInfo
                            .getDuration()),
                    effectInfo
                            .getEffectType(), startf,
                    endf,
                    effectInfo
                            .getPIPMediaobject(),
                    effectInfo.getApplyRange(),
                    extra);
        }
        return null;
    }

    public void disableExtraDraw() {
        extraDrawEnabled = false;
    }

    /**
     * Gathers the media's bound image, this object's extra image and the media's bound image list,
     * skipping the two single images when they are null. The media's filters are then applied to
     * all of them at the output aspect ratio.
     */
    public void bindImages() {
        List<ImageObject> images = new ArrayList<>();
        if (mediaObject.getBindedImageObject() != null)
            images.add(mediaObject.getBindedImageObject());
        if (getBindedImage() != null)
            images.add(getBindedImage());

        if (mediaObject.getBindedImageObjectList() != null)
            images.addAll(mediaObject.getBindedImageObjectList());
        AlvaZaUtils.applyFiltersToImages(mediaObject, mediaObject.getOutputAspectRatio(), images);
    }

    /**
     * Because effects are rebuilt right away, existing resources always follow the latest range.
     * Effects whose window becomes empty are asked to leave the media's list.
     */
    public void setVirtualLine(float vLineFrom, float vLindTo) {
        this.virtualLineFrom = vLineFrom;
        this.virtualLineTo = vLindTo;
        if (mediaObject != null)
            rebuildEffects();
    }

    /**
     * Applies the same volume to every collected audio object.
     */
    public void setAudioVolume(int volume) {
        if (audioObjects != null && audioObjects.size() > 0) {
            for (AudioObject object : audioObjects) {
                object.setScale2(volume);
            }
        }
    }

    public void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
    }

    /**
     * The rect is copied, so later changes to the caller's instance do not leak in. setClipRect
     * and setShowRect keep the caller's instance instead.
     */
    public void setCoreShowRect(RectF coreShowRect) {
        this.coreShowRect = new RectF(coreShowRect);
    }

    public void addPendingAnimation(AnimationEffects animationEffects) {
        if (pendingAnimations == null)
            pendingAnimations = new ArrayList<>();
        pendingAnimations.add(animationEffects);
    }

    /**
     * Null objects are ignored, and the list is created on the first non-null add.
     */
    public void addAudioObject(AudioObject object) {
        if (object != null) {
            if (audioObjects == null)
                audioObjects = new ArrayList<>();
            audioObjects.add(object);
        }
    }

    public void setBindedImage(ImageObject bindedImage) {
        this.bindedImage = bindedImage;
    }

    /**
     * Registrations are refreshed at once, so passing null also resets the draw flags and empties
     * visualMap.
     */
    public void setDrawFrameListener(ExtraDrawFrameListener listener) {
        drawFrameListener = listener;
        updateDrawIntents();
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    /**
     * Clears the map, then sorts each entry of list. Entries with a filter id other than -1 go to
     * validEffectInfos without a resource. SLOW to REVERSE entries get a raw-time resource. Other
     * typed entries are kept only when createEffectItem yields a window. Untyped entries with id
     * -1 are dropped. validEffectInfos must be non-null whenever list has items.
     */
    public void applyEffects(ArrayList<EffectInfo> list,
                             ArrayList<EffectInfo> validEffectInfos, ImageObject bindImage) {
        clearEffectMap();

        if (null != list && null != mediaObject) {
            int size = list.size();
            if (size > 0) {
                for (int i = 0; i < size; ++i) {
                    EffectInfo info = list.get(i);
                    if (null == info)
                        continue;
                    if (-1 != info.getFilterId())// 处理filter
                    {
                        // 这里的filter 直接给 Core 就可以了。 到时候bind
                        validEffectInfos.add(info);
                    } else {
                        if (null != info.getEffectType()) {
                            EffectType effectType = info.getEffectType();
                            if (effectType.ordinal() >= EffectType.SLOW.ordinal() && effectType.ordinal() <= EffectType.REVERSE.ordinal()) {
                                validEffectInfos.add(info);
                                EffectResource resource = new
                                        EffectResource(null, -1, 0, effectType, info.getStartTime(), info.getEndTime(), null, 1);
                                effectMap.put(info, resource);
                            } else {
                                EffectResource resource = createEffectItem(info);
                                if (resource != null) {
                                    validEffectInfos.add(info);
                                    effectMap.put(info, resource);
                                }
                            }
                        }
                    }
                }
                // Runs once after the loop. With a null or empty list, or a null media, bindImage
                // only has its filter index set to 0.
                AlvaZaUtils.applyFiltersToImages(mediaObject, mediaObject.getOutputAspectRatio(), Collections.singletonList(bindImage));
            } else if (bindImage != null)
                bindImage.setFilterIndexOnly(0);
        } else {
            if (bindImage != null)
                bindImage.setFilterIndexOnly(0);
        }
    }

    public void setAnimationEffects(List<AnimationEffects> list) {
        this.animationEffects = list;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Unregisters first, so earlier registrations of this receiver are dropped before new ones are
     * added. With a listener and a media bound image, that image's action is registered, and the
     * extra image's action is added only in that case. Without a bound image, each non-null group
     * child is registered and recorded in visualMap. Without a listener, the same visuals are
     * flagged false instead.
     */
    public void updateDrawIntents() {
        BroadcastRegistry.getInstance().unregisterReceiver(this);
        if (drawFrameListener != null) {
            if (mediaObject.getBindedImageObject() != null) {
                mediaObject.getBindedImageObject().setFlag(true);
                String action = ExtraDrawIntent.buildAction(mediaObject
                        .getBindedImageObject());
                IntentFilter filter = new IntentFilter(action);
                BroadcastRegistry.getInstance().registerReceiver(this, filter);
                if (getBindedImage() != null) {
                    getBindedImage().setFlag(true);
                    String bindaction = ExtraDrawIntent
                            .buildAction(getBindedImage());
                    filter = new IntentFilter(bindaction);
                    BroadcastRegistry.getInstance().registerReceiver(this, filter);
                }
            } else if (group != null) {
                for (int i = 0, size = group.getChildCount(); i < size; i++) {
                    VisualM visualM = group.getChild(i);
                    if (visualM != null) {
                        visualM.setFlag(true);
                        String action = ExtraDrawIntent.buildAction(visualM);
                        visualMap.put(action.hashCode(), visualM);
                        IntentFilter filter = new IntentFilter(action);
                        BroadcastRegistry.getInstance().registerReceiver(this, filter);
                    }
                }
            }
        } else {
            if (mediaObject.getBindedImageObject() != null) {
                mediaObject.getBindedImageObject().setFlag(false);
                if (getBindedImage() != null)
                    getBindedImage().setFlag(false);
            } else if (group != null) {
                for (int i = 0, size = group.getChildCount(); i < size; i++) {
                    VisualM visualM = group.getChild(i);
                    visualM.setFlag(false);
                }
            }
            visualMap.clear();
        }
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setSceneRect(Rect rect) {
        sceneRect = new Rect(rect);
    }

    public void setShowRect(RectF showRect) {
        this.showRect = showRect;
    }

    public void setGroup(MGroup group) {
        this.group = group;
    }

    /**
     * Encodes the points again for each audio object, so all of them receive the same data.
     */
    public void setAudioMixFactorPoints(List<Music.MixFactorPoint> px) {
        if (audioObjects != null && audioObjects.size() > 0) {
            for (AudioObject object : audioObjects) {
                object.setWaveformData(MusicFilterFactory
                        .encodeMixFactorPoints(px));
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void clearAudioObjects() {
        if (audioObjects != null) {
            audioObjects.clear();
            audioObjects = null;
        }
    }

    public void setSealed(boolean sealed) {
        this.sealed = sealed;
    }

    public void clearAnimations() {
        if (pendingAnimations != null) {
            pendingAnimations.clear();
            pendingAnimations = null;
        }
    }

    /**
     * Returns null when the file is missing or when creating the media throws a RuntimeException.
     * A failed cast to ImageObject is also a RuntimeException, so a media of another kind ends in
     * null rather than escaping.
     */
    public ImageObject createHdrImage() {
        String path = mediaObject.getHDRPath();
        if (!FileUtils.isExist(path))
            return null;
        int duration = MiscUtils.s2ms(mediaObject.getIntrinsicDuration());
        try {
            M media = EnhanceVideoEditor.createMedia(EnhanceVideoEditor.getContext(), path);
            return new ImageObject(path, duration, ((ImageObject) media).getBaseHeight(),
                    ((ImageObject) media).getBaseWidth());

        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Videos become a VideoObject with the intrinsic duration. Other media become an ImageObject
     * built from the path with the motion duration, or, when there is no path, from the media's
     * bytes with the intrinsic duration passed to setPathCount. Only the non-video branch gets the
     * locked, high-quality and max-side settings.
     */
    public ImageObject createMediaImage() {
        ImageObject imageObject;
        String path = mediaObject.getMediaPath();
        if (MediaType.MEDIA_VIDEO_TYPE != mediaObject.getMediaType()) {
            if (!TextUtils.isEmpty(path)) {
                int duration = MiscUtils.s2ms(mediaObject.getMotionIntrinsicDuration());
                imageObject = new ImageObject(path, duration,
                        mediaObject.getWidthInternal(),
                        mediaObject.getHeightInternal());
            } else {
                imageObject = new ImageObject(
                        1004,
                        mediaObject.getBytes(),
                        mediaObject.getWidthInternal(),
                        mediaObject.getHeightInternal());
                imageObject.setPathCount(MiscUtils.s2ms(mediaObject.getIntrinsicDuration()));
            }
            imageObject.setLocked(mediaObject.isMotionImage());
            imageObject.setFlag2097152(mediaObject.isHighQualityEnabled());
            imageObject.setOpacity(mediaObject.getMaxSideLimited());
        } else {
            int duration = MiscUtils.s2ms(mediaObject.getIntrinsicDuration());
            imageObject = new VideoObject(path, duration,
                    mediaObject.getWidthInternal(),
                    mediaObject.getHeightInternal(), false);
        }
        return imageObject;
    }

    /**
     * 是否存在plugin
     *
     * @return true 存在plugin
     * 相反 fasle
     */
    public boolean hasDrawFrameListener() {
        return drawFrameListener != null;
    }

    /**
     * Prefers the doodle's DoodleObject when one exists and otherwise falls back to the media's
     * insert point.
     */
    public VisualM getDrawTarget() {
        Doodle doddle = mediaObject.getDoodle();
        if (doddle != null) {
            DoodleObject dgb2D = doddle.getDoodleObject();
            if (dgb2D != null) {
                return dgb2D;

            } else {
                return mediaObject.getInsertAtImp();
            }

        } else {
            return mediaObject.getInsertAtImp();
        }
    }


    public List<AnimationEffects> getPendingAnimations() {
        return pendingAnimations;
    }

    public Scene getScene() {
        return scene;
    }

    public ImageObject getBindedImage() {
        return bindedImage;
    }

    public MGroup getChildGroup() {
        return childGroup;
    }

    public RectF getCoreShowRect() {
        return coreShowRect;
    }

    /**
     * Computed from the span of the virtual line, for example from 2 to 5.5 converts 3.5.
     */
    public int getDuration() {
        return MiscUtils.s2ms(virtualLineTo - virtualLineFrom);
    }

    /**
     * Acts only on an ExtraDrawIntent while a listener is set. Bound-image actions have no
     * visualMap entry, so the intent's own frameTime is kept for them. A group child that is a
     * VideoObject, or an action-less intent whose media bound image is a video, uses the video's
     * frame count instead. The boolean passed on is null without an extra image, otherwise whether
     * the action is the extra image's.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (drawFrameListener != null) {
            if (intent instanceof ExtraDrawIntent) {
                ExtraDrawIntent drawIntent = (ExtraDrawIntent) intent;
                long frameTime = drawIntent.frameTime;

                String action = intent.getAction();
                if (action != null) {
                    VisualM visualM = visualMap.get(action.hashCode());
                    if (visualM instanceof VideoObject) {
                        VideoObject object = (VideoObject) visualM;
                        frameTime = (long) object.getFrameCount();
                    }
                } else {
                    if (mediaObject.getBindedImageObject() instanceof VideoObject) {
                        VideoObject object = (VideoObject) mediaObject.getBindedImageObject();
                        frameTime = (long) object.getFrameCount();
                    }
                }
                if (bindedImage != null) {
                    String bindAction = ExtraDrawIntent
                            .buildAction(getBindedImage());
                    drawIntent.drawResult = drawFrameListener.onDrawFrame(
                            drawIntent.getFrame(),
                            frameTime,
                            TextUtils.equals(action, bindAction));
                } else
                    drawIntent.drawResult = drawFrameListener
                            .onDrawFrame(drawIntent.getFrame(),
                                    frameTime, null);
            }
        }
    }

    /**
     * Returns null rather than an empty list when there are no effects. Order follows HashMap
     * iteration, not the order in which effects were added.
     */
    public List<EffectResource> getEffectList() {
        List<EffectResource> mEffectlist = null;
        if (null != effectMap && effectMap.size() > 0) {
            mEffectlist = new ArrayList<>();

            for (Map.Entry<EffectInfo, EffectResource> pair : effectMap
                    .entrySet()) {
                if (null == pair)
                    continue;
                EffectResource item = pair.getValue();
                if (null != item)
                    mEffectlist.add(item);
            }
        }
        return mEffectlist;
    }

    public int getMediaType() {
        return mediaType;
    }

    public Rect getClipRect() {
        return clipRect;
    }

    public MGroup getGroup() {
        return group;
    }

    public Rect getSceneRect() {
        return sceneRect;
    }

    @Override
    public String toString() {
        return "ExtMediaObject{" +
                "mCoreShowRectF=" + coreShowRect +
                ", mShowRectF=" + showRect +
                ", mSceneRect=" + sceneRect +
                ", mMediaObject=" + mediaObject +
                ", nLineFromForVirtual=" + virtualLineFrom +
                ", nLineToForVirtaul=" + virtualLineTo +
                ", mMGroup=" + group +
                ", childGroup=" + childGroup +
                ", nMediaType=" + mediaType +
                '}';
    }

    public boolean isExtraDrawEnabled() {
        return extraDrawEnabled;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True only for a video with every option at its neutral value. That means a mix factor of
     * 100, not muted, no effect infos, no flip, no clip rect or an empty one, speed 1, the full
     * intrinsic duration and angle 0. It also needs an unset or keep-aspect fit mode, no animation
     * groups, and either no filters or a single invalid one. Any other case returns false.
     */
    public boolean isPlainVideo() {
        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            if (mediaObject.getMixFactor() == 100
                    && !mediaObject.isAudioMute()) {
                {
                    ArrayList<EffectInfo> filterIds = mediaObject
                            .getEffectInfos();
                    if (filterIds == null || filterIds.size() == 0) {
                        FlipType flipType = mediaObject.getFlipType();
                        if (flipType == null
                                || flipType == FlipType.FLIP_TYPE_NONE) {
                            RectF rect = mediaObject.getClipRectF();
                            if ((rect == null || rect.isEmpty())
                                    && mediaObject.getSpeed() == 1) {
                                if (mediaObject.getDuration() == mediaObject
                                        .getIntrinsicDuration()
                                        && (mediaObject.getAngle() == 0)
                                        && (mediaObject.getAspectRatioFitMode() == null
                                        || mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO)
                                        && (mediaObject.getAnimGroupList() == null || mediaObject
                                        .getAnimGroupList().size() == 0)) {
                                    List<VisualFilterConfig> fxs = mediaObject
                                            .getFilterList();
                                    if (fxs == null || fxs.size() == 0)
                                        return true;
                                    else if (fxs.size() == 1
                                            && !fxs.get(0).isValid()) {
                                        return true;
                                    } else
                                        fxs.size();
                                }
                            }
                        }

                    }
                }
            }
        }
        return false;
    }

    /**
     * When set, outputRect takes precedence over clipRect in getLayoutValue.
     */
    private Rect outputRect;
    private boolean hasKeyFrame;
    private boolean hasAnimations;
    private boolean applyDisabled;
    private boolean clipOnce;
    private int refreshState;
    private int flipMode;
    private int drawDuration;
    private int animationIndex;
    private boolean recreateNeeded;
    private boolean aspectRatioMode;
    private Rect canvasRect;
    private float[] timelineRange;

    /**
     * Drops the visuals, animations, audio and effects this object holds for the engine; the
     * media object itself keeps its settings and can be attached again.
     */
    public void release() {
        // The group must be released before reset, because reset nulls the reference. The group is
        // released only while no scene is set.
        if (group != null && scene == null) {
            group.release();
        }
        reset();
        animationEffects = null;
        clearAudioObjects();
        clearEffectMap();
        visualMap.clear();
    }

    /**
     * Forgets the attach state (ready, enabled, key frames) so the next build starts clean.
     */
    public void resetState() {
        // recreateNeeded is cleared here as well.
        ready = false;
        enabled = false;
        hasKeyFrame = false;
        recreateNeeded = false;
    }

    /**
     * Clearing first means that effects the media no longer lists lose their resources, which
     * setVirtualLine alone would leave in place.
     */
    public void resetEffects() {
        clearEffectMap();
        rebuildEffects();
    }

    /** The visual that stands for this media in the timeline: its group, else its insert point. */
    public VisualM getVisual() {
        if (group != null) {
            return group;
        }
        return mediaObject.getInsertAtImp();
    }

    /** The last visual this media spans: its last animation, else its own visual. */
    public VisualM getEndVisual() {
        if (animationEffects != null && !animationEffects.isEmpty()) {
            return animationEffects.get(animationEffects.size() - 1);
        }
        return getVisual();
    }

    /**
     * This and onRemoved both flag a rebuild. onRemoved also forgets the scene, which lets a later
     * release free the group.
     */
    public void onAddToScene() {
        recreateNeeded = true;
    }

    public void onRemoved() {
        scene = null;
        recreateNeeded = true;
    }

    /**
     * Unlike reset, this keeps the groups and draw registrations and only drops readiness and
     * pending animations.
     */
    public void onDetached() {
        ready = false;
        clearAnimations();
    }

    public boolean isRecreateNeeded() {
        return recreateNeeded;
    }

    public void clearRecreateNeeded() {
        recreateNeeded = false;
    }

    /** Key-framed media keep the alpha their key frames give. */
    public boolean isAlphaLocked() {
        return hasKeyFrame;
    }

    public boolean isSingleInstance() {
        return mediaObject.getMediaType() != MediaType.MEDIA_VIDEO_TYPE;
    }

    /** Binds the media to a group of an AE fragment; finishBind makes it ready. */
    public void bindGroup(MGroup group) {
        this.group = group;
        ready = false;
    }

    /**
     * Refreshes the draw registrations once binding ends, so the children of the newly bound group
     * get their actions.
     */
    public void finishBind() {
        ready = true;
        updateDrawIntents();
    }

    /**
     * Filters are reapplied to all bound images first, then the draw actions are re-registered.
     */
    public void notifyHdrChanged() {
        bindImages();
        updateDrawIntents();
    }

    public void setOutputRect(Rect outputRect) {
        this.outputRect = outputRect;
    }

    /**
     * Falls back to the clip rect, which starts as an empty Rect unless setClipRect replaced it.
     */
    public Rect getLayoutValue() {
        return outputRect != null ? outputRect : clipRect;
    }

    public void setDuration(int duration) {
        this.drawDuration = duration;
    }

    public void setHasKeyFrame(boolean hasKeyFrame) {
        this.hasKeyFrame = hasKeyFrame;
    }

    /**
     * applyDisabled always follows hasAnimations; nothing else sets it.
     */
    public void setHasAnimations(boolean hasAnimations) {
        this.hasAnimations = hasAnimations;
        applyDisabled = hasAnimations;
    }

    public boolean isApplyDisabled() {
        return applyDisabled;
    }

    public boolean getClipValue() {
        return clipOnce;
    }

    public int getFlipMode() {
        return flipMode;
    }

    /**
     * 0: images re-read on refresh; 1: the bound image read once at entry; 2: the user image
     * alone. Nothing sets another state than 0 yet.
     */
    public int getRefreshState() {
        return refreshState;
    }

    public int getAnimationIndex() {
        return animationIndex;
    }

    /** The visual an animation of this media is masked by: its group, when it has one. */
    public VisualM getMask() {
        return group;
    }

    public void setCanvasRect(Rect canvasRect) {
        this.canvasRect = canvasRect;
    }

    public void setAspectRatioMode(boolean aspectRatioMode) {
        this.aspectRatioMode = aspectRatioMode;
    }

    /**
     * Behaves the same as setVirtualLine, including the effect rebuild, and leaves timelineRange
     * untouched.
     */
    public void setTimeline(float from, float to) {
        setVirtualLine(from, to);
    }

    public float[] getTimelineRange() {
        return timelineRange;
    }

    /**
     * Stores a new two-element array holding from and to. It is null until first set and is
     * returned as is.
     */
    public void setTimelineRange(float from, float to) {
        timelineRange = new float[]{from, to};
    }
}
