/*
 * Holds the editing state behind preview and export: lists of visual layers (MV visuals,
 * transition and overlay effects, special effects, blend visuals, doodles, caption masks), plus
 * captions, dewatermark objects and particles, all created empty in the constructor. The add,
 * update and delete methods keep these lists in step with a preview view, through extVirtual for
 * captions and through BaseVirtualView for other visuals. findVisualM and getInsertAt walk the
 * layers in a fixed order to find the visual a new item is placed before, so drawing order follows
 * the layer order. Static helpers wrap media probing, snapshots and output-size math. Subclasses
 * supply reset and the full getSnapshot; extVirtual, virtualView and the three managers are never
 * assigned here and must be set before the methods that use them.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.annotation.Keep;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.doodle.Doodle;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.Particle;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterInterface;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.internal.EffectResource;
import com.alvaza.models.internal.ModelBase;
import com.alvaza.models.internal.MosaicExt;
import com.alvaza.utils.Log;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.CaptionLayoutBuilder;
import com.alvaza.utils.internal.CaptionSeoBuilder;
import com.alvaza.utils.internal.EditorPipManager;
import com.alvaza.utils.internal.VirtualVideoUtils;
import com.alvaza.utils.internal.MediaObjectTrack;
import com.alvaza.utils.internal.AlvaZaUtils;
import com.alvaza.utils.internal.c.CaptionApplier;
import com.alvaza.utils.internal.c.CaptionVisualHandler;
import com.alvaza.utils.internal.c.MGroupCaptionHandler;
import com.alvaza.utils.internal.playback.TimelineBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base parameterised by a timeline type E, which is what extVirtual holds, and a second
 * type X that appears only in the fluent return types here; it implements VisualFilterInterface,
 * and the class annotation silences unused-member warnings.
 */
@SuppressWarnings("unused")
/*
视频播放、录制或导出时，实现功能的基本类
*/
public abstract class BaseVirtual<E extends TimelineBase, X> implements VisualFilterInterface {

    public static final float CAPTION_STATIC_SHOW_MIN_DURATION = 2.0f;

    /**
     * Shares the value -401 with WHAT_CODE_AUTH_FAILED, so a caller that gets -401 cannot tell
     * from the number alone which of the two was meant.
     */
    public static final int RESULT_APPVERIFY_ERROR = -401;
    /**
     * 错误码，音频解码出错 <br/>
     */
    public static final int RESULT_CORE_ERROR_DECODE_AUDIO = -267;
    /**
     * 错误码，视频解码出错 <br/>
     */
    public static final int RESULT_CORE_ERROR_DECODE_VIDEO = -266;
    /**
     * 错误码，音频编码出错 <br/>
     */
    public static final int RESULT_CORE_ERROR_ENCODE_AUDIO = -265;
    /**
     * 错误码，视频编码出错 <br/>
     */
    public static final int RESULT_CORE_ERROR_ENCODE_VIDEO = -264;
    /**
     * 错误码，加载图片时出错 <br/>
     */
    public static final int RESULT_CORE_ERROR_LOAD_IMAGE = -274;
    /**
     * 错误码，加载视频时出错 <br/>
     */
    public static final int RESULT_CORE_ERROR_LOAD_VIDEO = -275;
    /**
     * 错误码，剩余SD卡空间不足 <br/>
     */
    public static final int RESULT_CORE_ERROR_LOW_DISK = -281;
    /**
     * 错误码，打开音频解码失败 <br/>
     */
    public static final int RESULT_CORE_ERROR_OPEN_AUDIO_DECODER = -263;
    /**
     * 错误码，打开音频编码失败 <br/>
     */
    public static final int RESULT_CORE_ERROR_OPEN_AUDIO_ENCODER = -261;
    /**
     * 错误码，打开视频解码失败 <br/>
     */
    public static final int RESULT_CORE_ERROR_OPEN_VIDEO_DECODER = -262;
    /**
     * 错误码，打开视频编码失败 <br/>
     */
    public static final int RESULT_CORE_ERROR_OPEN_VIDEO_ENCODER = -260;
    /**
     * 错误码，SDK内部未知错误 <br/>
     */
    public static final int RESULT_CORE_ERROR_UNKNOWN = -257;
    /**
     * 错误码，导出写文件收到错误信号，比如可能写满了SD Card空间 <br/>
     */
    public static final int RESULT_CORE_ERROR_WRITE_FILE = -272;
    /**
     * 导出结果，成功 <br/>
     */
    public static int RESULT_SUCCESS = 0;
    /**
     * 导出已取消 <br/>
     */
    public static int WHAT_EXPORT_CANCEL = -8;
    /**
     * Info codes 2, 3, 4, 201 and 202 are positive, which keeps them apart from the negative
     * result and error codes.
     */
    static public final int INFO_WHAT_RESTART_WHILE_AUTO_REPEAT = 202;
    /**
     * Not final, unlike its neighbours, so any code can reassign this value at runtime.
     */
    static public int INFO_WHAT_GET_VIDEO_HIGHTLIGHTS = 201;
    /**
     * 获取帧数，即播放fps <br/>
     */
    static public final int INFO_WHAT_PLAYBACK_FPS = 3;
    /**
     * 视频加速准备中 <br/>
     */
    static public final int INFO_WHAT_PLAYBACK_PREPARING = 2;
    /**
     * 视频加速第一帧出现 <br/>
     */
    static public final int INFO_WHAT_PLAYBACK_FIRST_FRAME = 4;
    /**
     * 导出无任何有效轨道，不能导出 <br/>
     */
    static public final int RESULT_EDITOR_NO_MEDIA = -9;
    /**
     * Same numeric value as RESULT_APPVERIFY_ERROR.
     */
    static public final int WHAT_CODE_AUTH_FAILED = -401;
    public static final int WHAT_CODE_BUILD_FAILED = -11;
    /**
     * Negative "what" codes from -2 to -11 sit beside the RESULT_CORE_* codes in the -257 to -281
     * range; -9 is defined twice, as RESULT_EDITOR_NO_MEDIA and WHAT_EDITOR_NO_MEDIA.
     */
    public static final int WHAT_CORE_API_CALL_FAILED = -7;
    /**
     * 编辑器未初始化，播放或导出时没有调用初始化方法 <br/>
     */
    public static final int WHAT_EDITOR_NO_INITIALIZED = -10;
    /**
     * 播放或导出时错误码，导出文件但没有音频和视频轨道 <br/>
     */
    public static final int WHAT_EDITOR_NO_MEDIA = -9;
    /**
     * 调用无效的方法；错误码，主要是在播放、导出错误的状态下调用 <br/>
     */
    public static final int WHAT_INVALID_OPERATION = -2;
    /**
     * 参数错误 <br/>
     */
    public static final int WHAT_INVALID_PARAM = -4;
    /**
     * Constant true, so the null check in addCaptionLiteObject never runs.
     */
    private static final boolean assertionsDisabled = true;
    public static final int WHAT_CODE_CORE_INTERNAL = -101;
    /**
     * Receives every caption add and remove call from this class; it is not set in the
     * constructor, so caption update and delete methods throw a NullPointerException until a
     * subclass assigns it.
     */
    public E extVirtual;
    /**
     * Preview view used by the doodle, subtitle-template and caption-extension methods; several of
     * them return early while it is null.
     */
    public BaseVirtualView<?> virtualView;
    public boolean titlingAndSpEffectOuter;
    public List<VisualM> visualList;
    public List<VisualFilterConfig> filterConfigs;
    public List<M> effectList;
    public List<AnimationEffects> overlayEffects;
    public List<AnimationEffects> transitionEffects;
    /**
     * Holds SEO or CaptionSeo instances, the only two types that findVisualM, getInsertAtAfter and
     * recycleObject handle; other objects in this list are skipped by those methods.
     */
    public List<Object> captionMasks;
    public List<BlendVisualM> blendVisuals;
    public List<EffectResource> overlayDescriptors;
    public List<EffectResource> transitionDescriptors;
    public List<Doodle> doodles;
    public List<DewatermarkObject> dewatermarks;
    public List<AnimationEffects> watermarkEffects;
    public List<ModelBase> captions;
    /**
     * Caption layout helper passed to CaptionApplier together with captions and previewSize.
     */
    public CaptionLayoutBuilder captionTimeline;
    /**
     * Lite captions whose isAppliedByMask is true; they are kept out of captions so CaptionApplier
     * does not see them.
     */
    public List<CaptionLiteObject> maskedSubtitles;
    public List<Particle> particles;
    public boolean mvFilterEnabled;
    /**
     * Zero until setPreviewAspectRatio is called; nothing in this class reads it.
     */
    public float previewAspectRatio = 0;
    /**
     * Starts at 0x0, so setPreviewSize computes 0f/0, which is NaN in float arithmetic, until the
     * size is filled in.
     */
    public Size previewSize = new Size(0, 0);
    public EnhanceVideoEditor previewEditor, exportEditor;
    public List<VisualM> mvVisuals = new ArrayList<>();
    /**
     * Used when pipMode is true to hold captions as picture-in-picture items and to answer layer 4
     * in findVisualM; clearResources and the layer lookups dereference it without a null check.
     */
    public EditorPipManager pipManager;
    public boolean pipMode = false;
    public int currentMVId = 0;
    /**
     * mvManager answers layer 2 and mosaicManager answers layer 8 in the layer lookups; neither is
     * created here.
     */
    public MediaObjectTrack mvManager, mosaicManager;
    public int volumePercent = 100;
    public boolean initialized = false;

    /**
     * When the core helper is not initialised the constructor only logs an error and goes on
     * building the object, so later failures show up elsewhere.
     */
    public BaseVirtual() {
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("BaseVirtual", "AlvaZa  not be initialized....");
        }
        currentMVId = 0;
        volumePercent = 100;
        initialized = false;
        visualList = new ArrayList<>();
        filterConfigs = new ArrayList<>();
        effectList = new ArrayList<>();
        overlayEffects = new ArrayList<>();
        transitionEffects = new ArrayList<>();
        captionMasks = new ArrayList<>();
        blendVisuals = new ArrayList<>();
        overlayDescriptors = new ArrayList<>();
        transitionDescriptors = new ArrayList<>();
        doodles = new ArrayList<>();
        dewatermarks = new ArrayList<>();
        watermarkEffects = new ArrayList<>();
        captions = new ArrayList<>();
        captionTimeline = new CaptionLayoutBuilder();
        maskedSubtitles = new ArrayList<>();
        particles = new ArrayList<>();
    }

    /*
     * 实例化一个Music对象
     *
     * @param path
     *            媒体文件的路径
     * @return Music对象
     */
    public static Music createMusic(String path) {
        // Thin factory; nothing is validated here, so a bad path is only found out by Music or
        // later use.
        return new Music(path);
    }

    /**
     * 获取媒体文件的信息.
     * <p>
     * 使用VideoConfig封装媒体文件信息.
     *
     * @param path      媒体文件路径
     * @param mediaInfo 要保存媒体文件信息到的VideoConfig的引用
     * @return 媒体文件时长
     */
    public static float getMediaInfo(String path, VideoConfig mediaInfo) {
        // Uses the accurate mode, since isQuick is false.
        return getMediaInfo(path, mediaInfo, false);
    }

    /**
     * 获取媒体文件的信息.
     * <p>
     * 使用VideoConfig封装媒体文件信息.
     *
     * @param path      媒体文件路径
     * @param mediaInfo 要保存媒体文件信息到的VideoConfig的引用
     * @param isQuick   true（快速模式）,false(准确模式）
     * @return 媒体文件时长
     */
    public static float getMediaInfo(String path, VideoConfig mediaInfo, boolean isQuick) {
        // Fills mediaInfo as a side effect and returns the duration that AlvaZaUtils reports.
        return AlvaZaUtils.probeMediaDuration(path, mediaInfo, isQuick);
    }

    /**
     * 计算媒体对象列表的输出尺寸
     *
     * @param objects                  Scene列表
     * @param targetAspect             目标的宽高比
     * @param willForceTransformWidthS 输出尺寸
     */
    public static float getMediaObjectOutSize(List<Scene> objects,
                                              float targetAspect, Size willForceTransformWidthS) {
        // The longer side is kept so it can stand in for a missing dimension below.
        int transformWidthSSize = Math.max(
                willForceTransformWidthS.getWidth(),
                willForceTransformWidthS.getHeight());
        // If either side is zero the size is rewritten as the 9/16 share of the longer side with a
        // zero height; e.g. 1920x0 gives max 1920, then round(1920 / 16 * 9) = 1080, so the size
        // becomes 1080x0.
        if ((willForceTransformWidthS.getWidth() == 0)
                || (willForceTransformWidthS.getHeight() == 0)) {
            willForceTransformWidthS.width = Math
                    .round((transformWidthSSize / 16.0f) * 9.0f);
            willForceTransformWidthS.height = 0;
        }
        // The targetSize object is changed in place before delegation, so the caller sees the
        // rewritten width and height.
        return getMediaObjectOutSize(objects, targetAspect,
                willForceTransformWidthS, false, false);
    }

    /**
     * 计算媒体对象集合的输出尺寸
     *
     * @param objects      Scene列表
     * @param targetAspect 目标的宽高比
     * @param targetSize   输出尺寸
     */
    public static float getMediaObjectOutSize(List<Scene> objects, float targetAspect, Size targetSize, boolean willForceTransformW, boolean willNeEvenCalc) {
        // Delegates to AlvaZaUtils.computeAspectAndSize, which gets the scenes, target aspect,
        // size and force flag and produces the returned float.
        return AlvaZaUtils.computeAspectAndSize(objects, targetAspect, targetSize, willForceTransformW);
    }

    /*
     * 根据时间截取视频的缩略图
     *
     * @param path
     *            视频的路径
     * @param time
     *            截取对应的时间点，单位秒
     * @param bitmap
     *            获取的缩略图
     * @return true 截取成功；否则失败
     */
    public static boolean getSnapShot(String path, float time, Bitmap bitmap) {
        // Seconds become integer milliseconds by truncation, e.g. 1.5 s gives 1500 and 0.0019 s
        // gives 1; accurate mode is used.
        return EnhanceVideoEditor.takeSnapshotFile(path, bitmap, (int) (time * 1000), false);
    }

    /*
     * 根据时间截取视频的缩略图
     *
     * @param path
     *            视频的路径
     * @param time
     *            截取对应的时间点，单位秒
     * @param bitmap
     *            获取的缩略图
     * @param isQuick 是否采用快速模式
     * @return true 截取成功；否则失败
     */
    public static boolean getSnapShot(String path, float time, Bitmap bitmap, boolean isQuick) {
        // Same conversion as the overload above, with the caller choosing quick mode.
        return EnhanceVideoEditor.takeSnapshotFile(path, bitmap, (int) (time * 1000), isQuick);
    }

    /**
     * 保存视频指定时间的缩略图.
     *
     * @param sourcePath 媒体文件路径
     * @param saveFile   缩略图保存路径
     * @param time       指定时间
     * @param width      缩略图的宽度
     * @param height     缩略图的高度
     * @return true 获取成功
     */
    public static boolean getSnapShot(String sourcePath, String saveFile, float time, int width, int height) {
        // Writes the frame at time to saveFile at the given width and height and returns whether
        // that worked.
        return VirtualVideoUtils.exportFrameAsImage(sourcePath, saveFile, time, width, height);
    }

    //按层级查找可视对象，当前层没有时依次查找后续层
    public final VisualM findVisualM(int what, boolean first) {
        // Walks the layers recursively; with titlingAndSpEffectOuter false the order is
        // 0,1,2,4,3,5,6,7,8 and with it true it is 0,1,2,4,3,6,7,9,5,8. When first is true the
        // method returns the first visual of layer what, and otherwise it starts from the next
        // layer. E.g. what 3 with first false and flag false goes to layer 5; if captionMasks is
        // empty it goes on to 6, 7 and 8 and finally returns null.
        VisualM visualM = null;
        if (what == 0) {
            if (first) {
                if (mvVisuals.size() > 0)
                    return mvVisuals.get(0);
            }
            // Layer 0 is the MV visual list; when it is empty or skipped, the search carries on at
            // layer 1.
            return findVisualM(1, true);
        } else if (what == 1) {
            if (first) {
                if (transitionEffects.size() > 0)
                    return transitionEffects.get(0);
            }
            // Layer 1 holds transition effects.
            return findVisualM(2, true);
        } else if (what == 2) {
            // Layer 2 is answered by mvManager, so a null manager throws here.
            if (first)
                visualM = mvManager.getFirstVisual();
            if (visualM != null)
                return visualM;
            return findVisualM(4, true);
        } else if (what == 4) {
            // Layer 4 is the picture-in-picture layer; it is checked before layer 3.
            if (first) {
                visualM = pipManager.getFirstVisual();
            }
            if (visualM != null) {
                return visualM;
            }
            return findVisualM(3, true);
        } else if (what == 3) {
            // Layer 3 holds overlay effects, and after it the flag chooses layer 6 or layer 5.
            if (first) {
                if (overlayEffects.size() > 0) {
                    return overlayEffects.get(0);
                }
            }
            //检查6
            if (titlingAndSpEffectOuter) {
                return findVisualM(6, true);
            }
            return findVisualM(5, true);
        } else if (what == 6) {
            if (first) {
                // effectList is typed as List of M, so its first element is cast to VisualM; an
                // element of another M subtype would throw ClassCastException.
                if (null != effectList && effectList.size() > 0) {
                    return (VisualM) effectList.get(0);
                }
            }
            return findVisualM(7, true);
        } else if (what == 7) {
            // Layer 7 holds blend visuals such as built mosaic and blur entries.
            if (first) {
                if (blendVisuals.size() > 0)
                    return blendVisuals.get(0);
            }
            if (titlingAndSpEffectOuter) {
                return findVisualM(9, true);
            }
            return findVisualM(8, true);
        } else if (what == 9) {
            // Layer 9 holds doodles; it is reached only from layer 7 when titlingAndSpEffectOuter
            // is true.
            if (first) {
                if (doodles.size() > 0){
                    return doodles.get(0).getDoodleObject();
                }
            }
            if (titlingAndSpEffectOuter) {
                return findVisualM(5, true);
            }
            return findVisualM(8, true);
        } else if (what == 5) {
            // For a CaptionSeo the visual returned is its getInsertAt value rather than the mask
            // object itself.
            if (first) {
                if (captionMasks.size() > 0) {
                    Object object = captionMasks.get(0);
                    if (object instanceof SEO) {
                        return (SEO) object;
                    } else if (object instanceof CaptionSeo) {
                        return ((CaptionSeo) object).getInsertAt();
                    }
                }
            }
            if (titlingAndSpEffectOuter) {
                return findVisualM(8, true);
            }
            // The catch only rethrows what it caught, so the call behaves as if it were not
            // wrapped.
            try {
                return findVisualM(6, true);
            } catch (Throwable e) {
                throw e;
            }
        } else if (what == 8) {
            // Layer 8, from mosaicManager, is last in both orders; once it has no visual the
            // search ends with null.
            if (first) {
                visualM = mosaicManager.getFirstVisual();
            }
            if (visualM != null) {
                return visualM;
            }
        }
        return null;
    }

    public List<Object> getCaptionItems(boolean testrange) {
        // Hands the captions, preview size and caption layout helper to CaptionApplier and returns
        // its list; testrange is passed through unchanged.
        return CaptionApplier.applyObjects(captions, previewSize, captionTimeline, testrange);
    }

    /**
     * 为所有可视对象应用滤镜
     */
    public void applyFilters() {
        // Each visual gets every filter config in list order, and the third argument is true only
        // for index 0; e.g. with three configs the calls pass true, false, false. With no configs
        // each visual is only refreshed.
        for (VisualM visualM : visualList) {
            for (int i = 0; i < filterConfigs.size(); i++) {
                VisualFilterConfig cfg = filterConfigs.get(i);
                visualM.addFilterAt(cfg.getId(), cfg.build(), i == 0);
            }
            // Refresh runs once per visual, after all its filters are set.
            visualM.refreshAll();
        }
    }

    public void setPreviewSize(BaseVirtualView<?> extVirtualView) {
        // Passes the longer preview side and width divided by height; the multiplication by 1.0f
        // makes the division use floats, so a zero height gives Infinity or NaN and not an
        // ArithmeticException.
        extVirtualView.setPreviewConstraints(previewSize.max(), previewSize.width * 1.0f / previewSize.height, false);
    }

    private CaptionVisualHandler resolveSceneView(CaptionExtObject obj) {
        // A caption template tied to a scene is drawn through that scene's MGroup; otherwise it
        // goes to the shared preview view, which needs virtualView to be non-null.
        Scene scene = obj.getApplyScene();
        if (null != scene) {
            return new MGroupCaptionHandler(scene.getExtScene().getMGroup());
        }
        return virtualView.getExtVirtualView();
    }

    public void bindMosaic(DewatermarkObject dewatermarkObject, List<BlendVisualM> dest) {
        // Only mosaic and blur types with a lite caption object make a blend entry; any other
        // input leaves dest unchanged.
        if (dewatermarkObject.getType() == DewatermarkObject.Type.mosaic ||
                dewatermarkObject.getType() == DewatermarkObject.Type.blur) {
            CaptionLiteObject captionLiteObject = dewatermarkObject.getLiteObject();
            if (captionLiteObject != null) {
                //针对字体的形式添加
                SEO en = CaptionSeoBuilder.createSeoForCaption(captionLiteObject, previewSize);
                // The SEO built from the lite caption sets the area; the timeline bounds pass
                // through MiscUtils.s2ms before MosaicExt gets them, together with the type and
                // value.
                MosaicExt mosaicExt = new MosaicExt(en, MiscUtils.s2ms(dewatermarkObject.getTimelineStart()), MiscUtils.s2ms(dewatermarkObject.getTimelineEnd()), dewatermarkObject.getType(), dewatermarkObject.getValue());
                // Binding here is what lets unbindDewatermark find this MosaicExt and release it
                // later.
                dewatermarkObject.bindInternalObject(mosaicExt);
                dest.add(mosaicExt.buildBlend());
            }
        }
    }

    private List<AnimationEffects> toAnimationEffects(List<EffectResource> des) {
        return VirtualVideoUtils.buildAnimationEffects(des);
    }

    private void recycleObject(Object object) {
        // Only SEO and CaptionSeo are freed; any other object in captionMasks is left as it is.
        if (object instanceof SEO) {
            ((SEO) object).release();
        } else if (object instanceof CaptionSeo) {
            ((CaptionSeo) object).recycle();
        }
    }

    /*
     * 设置视频滤镜<br/>
     *
     * @param filterList
     *            滤镜的列表<br/>
     * @throws InvalidArgumentException
     */
    public void setFilters(List<VisualFilterConfig> filterList, boolean isMartix)
            throws InvalidArgumentException {
        // The old list is always cleared, so a null filterList ends with no filters; the new
        // configs take effect only when applyFilters next runs.
        filterConfigs.clear();
        for (int i = 0; filterList != null && i < filterList.size(); i++) {
            filterConfigs.add(filterList.get(i));
        }
    }

    /**
     * 添加CaptionObject
     *
     * @param object CaptionObject
     * @return this
     */
    public BaseVirtual<E, X> addCaption(CaptionObject object) {
        // In PIP mode the caption goes to pipManager and is not added to captions.
        if (pipMode) {
            pipManager.addPip(object);
        } else
            captions.add(object);
        return this;
    }

    /**
     * 添加subtitle.
     *
     * @param captionLite {@link CaptionLiteObject}
     */
    public void addCaptionLiteObject(CaptionLiteObject captionLite) {
        // Dead check while assertionsDisabled is true; a null captionLite then throws a
        // NullPointerException at getPath instead.
        if (false == assertionsDisabled) {
            if (captionLite == null) {
                throw new AssertionError();
            }
        }
        // Routing goes PIP first, then masked subtitles, then the normal caption list; an empty or
        // null path adds nothing and only logs a warning.
        if (!TextUtils.isEmpty(captionLite.getPath())) {
            if (pipMode) {
                pipManager.addPip(captionLite);
            } else if (captionLite.isAppliedByMask()) {
                maskedSubtitles.add(captionLite);
            } else {
                captions.add(captionLite);
            }
        } else {
            Log.w("BaseVirtual", "Add subtitle failed,path not exists.");
        }
    }

    /**
     * 添加去水印对象
     */
    public void addDewatermark(DewatermarkObject dewatermarkObject) {
        // No duplicate check, so the same object can be added more than once.
        this.dewatermarks.add(dewatermarkObject);
    }

    /**
     * 加涂鸦
     */
    public final boolean addDoodle(Doodle doodle) {
        // Uses equals through contains, so an equal doodle already present is refused and false is
        // returned; updateDoodle relies on that result to add the view visual only once.
        if (!doodles.contains(doodle)) {
            this.doodles.add(doodle);
            return true;
        }
        return false;
    }

    /**
     * 加模板
     */
    public final BaseVirtual<E, X> addSubTemplate(CaptionExtObject object) {
        // In PIP mode the template goes to pipManager and the duplicate check below is skipped.
        if (pipMode) {
            pipManager.addPip(object);
        } else {
            if (captions.contains(object)) {
                return this;
            }
            // A transparent template goes just before the first non-transparent CaptionExtObject;
            // e.g. with captions [lite, opaqueExt] it is inserted at index 1. When there is no
            // such template, it is appended.
            if (object.isTransparent()) {  //为透明的
                for(int i = 0;i < captions.size();i++){
                    Object caption = captions.get(i);
                    if(caption instanceof CaptionExtObject
                            && !((CaptionExtObject) caption).isTransparent()){
                        captions.add(i, object);
                        return this;
                    }
                }
            }
            this.captions.add(object);
        }
        return this;
    }

    /**
     * 获取马赛克和模糊的blendVisual
     */
    public List<BlendVisualM> getBlendVisuals() {
        // A fresh list is built on each call, and every mosaic or blur dewatermark gets a new
        // MosaicExt bound to it, so calling twice rebinds each object to a new internal entry.
        List<BlendVisualM> res = new ArrayList<>();
        for (int i = 0, s = dewatermarks.size(); i < s; i++) {
            DewatermarkObject obj = dewatermarks.get(i);
            bindMosaic(obj, res);
        }
        return res;
    }

    public List<AnimationEffects> getWatermarkEffects() {
        // The local list hides the field of the same name, so the field is not changed; each
        // watermark-type object is bound to its newly created effect.
        List<AnimationEffects> watermarkEffects = new ArrayList<>();
        for (int i = 0, s = dewatermarks.size(); i < s; i++) {
            DewatermarkObject obj = dewatermarks.get(i);
            if (obj.getType() == DewatermarkObject.Type.watermark) {
                AnimationEffects effs = obj.createEffect();
                obj.bindInternalObject(effs);
                watermarkEffects.add(effs);
            }
        }
        return watermarkEffects;
    }

    /*
     * 取消当前正在进行的导出动作
     */
    public void cancelExport() {
        // Does nothing when no export editor exists.
        if (exportEditor != null)
            exportEditor.cancelExport();
    }

    /**
     * 释放导出占用的资源
     */
    public void releaseExport() {
        // The editor is nulled after its resources are released, so a second call does nothing.
        if (exportEditor != null) {
            exportEditor.releaseResources();
            exportEditor = null;
        }
    }

    /**
     * 删除字幕
     */
    public void deleteCaption(BaseVirtualView<?> virtualView, CaptionObject object) {
        // Returns silently on a null object or view; the view passed in here is used instead of
        // the virtualView field.
        if ((object == null) || (virtualView == null)) {
            return;
        }
        if (captions.contains(object)) {
            this.captions.remove(object);
        }
        // Runs even when the caption was not in the list.
        extVirtual.addCaption(virtualView.getExtVirtualView(), object,
                captionMasks);
    }

    public final void deleteCaptionMask(CaptionExtObject extObject) {
        if (extObject == null)
            return;
        // Only the first CaptionSeo whose id equals the template id has its mask caption cleared.
        for (Object object : captionMasks) {
            if (!(object instanceof CaptionSeo)) {
                continue;
            }
            CaptionSeo captionMask = (CaptionSeo) object;

            if (extObject.getId().equals(captionMask.getId())) {
                captionMask.setMaskCaption(null);
                break;
            }
        }
        // The mask is detached first, and then the template is passed again to the view chosen by
        // resolveSceneView.
        CaptionVisualHandler view = resolveSceneView(extObject);
        extVirtual.addCaptionExt(view, extObject);
    }

    /**
     * 删除去水印对象
     */
    public void deleteDewatermark(BaseVirtualView<?> view, DewatermarkObject object) {
        if (object == null) {
            return;
        }
        // The object leaves the list first; unbindDewatermark then takes its bound visual out of
        // the view (when the view is not null) and releases it.
        dewatermarks.remove(object);
        unbindDewatermark(view, object);
    }

    /**
     * 删除涂鸦
     */
    public final void deleteDoodle(Doodle doodle) {
        if (doodle == null || virtualView == null) {
            return;
        }
        // When the doodle has no visual yet, nothing is removed from the view or the list, but the
        // view is still refreshed.
        VisualM visualM = doodle.getVisualM();
        if (visualM != null) {
            this.virtualView.getExtVirtualView().updateVisual(visualM, false);
            doodle.recycle();
            doodles.remove(doodle);
        }
        virtualView.refresh();
    }

    /**
     * 删除字幕
     */
    public void deleteSubtitleObject(BaseVirtualView<?> extVirtualView,
                                     CaptionLiteObject captionObject) {
        if (captionObject == null) {
            return;
        }
        // Removal from captions comes before the view update call.
        this.captions.remove(captionObject);
        this.extVirtual.addCaptionLite(extVirtualView.getExtVirtualView(),
                captionObject, captionMasks);
    }

    /**
     * 删除字幕模板
     */
    public final void deleteSubtitleObject(CaptionExtObject extObject) {
        if ((extObject == null) || (this.virtualView == null)) {
            return;
        }
        // The view update is done before the template leaves captions, the reverse of the order
        // used for lite captions.
        CaptionVisualHandler handler = resolveSceneView(extObject);
        this.extVirtual.addCaptionExt(handler, extObject, captionMasks);
        this.captions.remove(extObject);
    }

    /**
     * 删除字幕
     */
    public void deleteSubtitleObject(CaptionLiteObject lite) {
        // Uses the virtualView field, so it throws if the field is null.
        deleteSubtitleObject(virtualView, lite);
    }

    /**
     * Each owned object is released, recycled or unbound before its list is cleared, so no list
     * keeps a reference to a freed object; pipManager must already be set or the first line
     * throws.
     */
    public void clearResources() {
        this.pipManager.clear();
        if (visualList != null)
            this.visualList.clear();
        this.filterConfigs.clear();
        if (effectList != null)
            this.effectList.clear();
        for (Doodle doodle : doodles)
            doodle.recycle();
        this.doodles.clear();
        for (AnimationEffects effects : this.watermarkEffects)
            effects.release();
        this.watermarkEffects.clear();
        for (DewatermarkObject dewatermarkObject : this.dewatermarks)
            dewatermarkObject.recycle();
        this.dewatermarks.clear();
        for (VisualM visualM : this.blendVisuals)
            visualM.release();
        this.blendVisuals.clear();
        // 解除字幕绑定
        for (ModelBase modelbase : this.captions) {
            if (modelbase instanceof CaptionLiteObject) {
                CaptionLiteObject object = (CaptionLiteObject) modelbase;
                object.bindInternalObject(null);
            } else if (modelbase instanceof CaptionObject) {
                CaptionObject object = (CaptionObject) modelbase;
                object.bindInternalObject(null);
            } else if (modelbase instanceof CaptionExtObject) {
                CaptionExtObject subTemplate = (CaptionExtObject) modelbase;
                for (CaptionLiteObject captionLiteObject : subTemplate.getCaptionLiteList()) {
                    captionLiteObject.bindInternalObject(null);
                }
            }
        }
        this.captions.clear();
        // Masks are freed through recycleObject, which covers only SEO and CaptionSeo.
        for (Object seo : this.captionMasks)
            recycleObject(seo);
        this.captionMasks.clear();
        for(CaptionLiteObject liteObject : maskedSubtitles)
            liteObject.bindInternalObject(null);
        this.maskedSubtitles.clear();

        for(Particle particle : particles)
            particle.recycle();
        particles.clear();
    }

    /*
     * 开启/关闭画中画模式
     */
    public void enablePIPMode(boolean pipMode) {
        // Only changes where later add and update calls send captions; items already added stay
        // where they are.
        this.pipMode = pipMode;
    }

    public void fastCaptionLite(CaptionLiteObject object) {
        // Passes the object straight to extVirtual without touching captions.
        extVirtual.addCaption(object);
    }

    public void fastCaptionLiteRect(CaptionLiteObject object) {
        // Also calls extVirtual directly and leaves captions unchanged.
        extVirtual.removeCaption(object);
    }

    /*
     * 获取当前正在使用的MV的ID
     */
    public int getCurrentMVId() {
        return currentMVId;
    }

    /*
     * 获取当前视频视图的编辑实体
     */
    public E getExtVirtual() {
        return extVirtual;
    }

    public final VisualM getInsertAt(int what) {
        // Passing first as false gives the first visual of the layers after what, which callers
        // use as the point to insert before; e.g. getInsertAt(5) with the flag false gives the
        // first visual of layer 6, 7 or 8.
        return findVisualM(what, false);
    }

    /*
     * 获取指定层级的最后一个可视对象
     */
    public final VisualM getInsertAtAfter(int what) {
        // Unlike getInsertAt, this looks only at layer what itself and returns its last visual, or
        // null when that layer is empty or what is not a known layer.
        if (what == 0) {
            if (mvVisuals.size() > 0) {
                return mvVisuals.get(mvVisuals.size() - 1);
            }
        } else if (what == 1) {
            if (transitionEffects.size() > 0) {
                return transitionEffects.get(transitionEffects.size() - 1);
            }
        } else if (what == 2) {
            return mvManager.getLastVisual();
        } else if (what == 4) {
            return pipManager.getLastVisual();
        } else if (what == 3) {
            if (overlayEffects.size() > 0) {
                return overlayEffects.get(overlayEffects.size() - 1);
            }
        } else if (what == 6) {
            if (null != effectList && effectList.size() > 0) {
                return (VisualM) effectList.get(effectList.size() - 1);
            }
        } else if (what == 7) {
            if (blendVisuals.size() > 0) {
                return blendVisuals.get(blendVisuals.size() - 1);
            }
        } else if (what == 9) {
            if (doodles.size() > 0) {
                return doodles.get(doodles.size() - 1).getDoodleObject();
            }
        } else if (what == 5) {
            if (captionMasks.size() > 0) {
                Object object = captionMasks.get(captionMasks.size() - 1);
                if (object instanceof SEO) {
                    return (SEO) object;
                } else if (object instanceof CaptionSeo) {
                    // For a CaptionSeo the visual returned is its getAfterInsertAt value, the
                    // counterpart of getInsertAt in findVisualM.
                    return ((CaptionSeo) object).getAfterInsertAt();
                }
            }
        } else if (what == 8) {
            return  mosaicManager.getLastVisual();
        }
        return null;
    }

    /*
     * 根据时间截取视频的缩略图
     *
     * @param context
     *            当前操作的上下文
     * @param time
     *            截取对应的时间点
     * @param bitmap
     *            获取的缩略图
     * @return true 截取成功；否则失败
     */
    public boolean getSnapshot(Context context, float time, Bitmap bitmap) {
        // Defaults to a visible background.
        return getSnapshot(context, time, bitmap, false);
    }

    /*
     * 根据时间截取视频的缩略图
     *
     * @param context
     *            当前操作的上下文
     * @param time
     *            截取对应的时间点
     * @param bitmap
     *            获取的缩略图
     * @param hideBackground
     *            true 隐藏背景; 否则不隐藏
     * @return true 截取成功；否则失败
     */
    public synchronized boolean getSnapshot(Context context, float time, Bitmap bitmap, boolean hideBackground) {
        // Defaults the fill colour to black.
        return getSnapshot(context, time, bitmap, hideBackground, Color.BLACK);
    }

    /*
     * 根据时间截取视频的缩略图
     *
     * @param context
     *            当前操作的上下文
     * @param time
     *            截取对应的时间点
     * @param bitmap
     *            获取的缩略图
     * @param hideBackground
     *            true 隐藏背景; 否则不隐藏
     * @param decodeEngineRotation
     *            true 使用解码旋转; 否则false
     * @return true 截取成功；否则失败
     */
    public synchronized boolean getSnapshot(Context context, float time, Bitmap bitmap,
                                            boolean hideBackground, boolean decodeEngineRotation) {
        // Reorders the two flags to match the parameter order of the abstract method,
        // decodeEngineRotation first.
        return getSnapshot(context, time, bitmap, decodeEngineRotation, hideBackground, Color.BLACK);
    }

    /*
     * 根据时间截取视频的缩略图
     *
     * @param context
     *            当前操作的上下文
     * @param time
     *            截取对应的时间点
     * @param bitmap
     *            获取的缩略图
     * @param hideBackground
     *            true 隐藏背景; 否则不隐藏
     * @return true 截取成功；否则失败
     */
    public synchronized boolean getSnapshot(Context context, float time, Bitmap bitmap,
                                            boolean hideBackground, int color) {
        // Decode-engine rotation is off by default.
        return getSnapshot(context, time, bitmap, false, hideBackground, color);
    }

    /*
     * 根据时间截取视频的缩略图
     *
     * @param context
     *            当前操作的上下文
     * @param time
     *            截取对应的时间点
     * @param bitmap
     *            获取的缩略图
     * @param decodeEngineRotation
     *            true 使用解码旋转; 否则false
     * @param hideBackground
     *            true 隐藏背景; 否则不隐藏
     * @return true 截取成功；否则失败
     */
    public abstract boolean getSnapshot(Context context, float time, Bitmap bitmap,
                                        boolean decodeEngineRotation, boolean hideBackground, int color);

    /*
     * 字幕和特效是否在外层
     */
    public boolean isEnableTitlingAndSpEffectOuter() {
        return titlingAndSpEffectOuter;
    }

    /*
     * [预览/导出]时MV滤镜是否起作用
     *
     * @return true 有效；否则无效
     */
    public boolean isMVFilterEnabled() {
        return mvFilterEnabled;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Releases through release, which here only calls the subclass reset; super.finalize
            // runs even if reset throws.
            release();
        } finally {
            super.finalize();
        }
    }

    /*
     * 释放所有资源。
     */
    public void release() {
        reset();
    }

    public abstract void reset();

    /*
     * 设置字幕和特效是否在外层
     */
    public void setEnableTitlingAndSpEffectOuter(boolean enable) {
        titlingAndSpEffectOuter = enable;
    }

    /*
     * 开启/关闭[预览/导出]时的MV滤镜
     *
     * @param effect
     *            true 打开；否则关闭
     */
    public BaseVirtual<E, X> setMVFilterEnabled(boolean effect) {
        // Returns this so calls can be chained.
        mvFilterEnabled = effect;
        return this;
    }

    public void setPreviewAspectRatio(float previewAspectRatio) {
        this.previewAspectRatio = previewAspectRatio;
    }

    /*
     * 更新字幕
     */
    public void updateCaption(BaseVirtualView<?> virtualView, CaptionObject object) {
        // Adds the caption if it is missing, so this works both as an add and as an update.
        if (object == null || virtualView == null) {
            return;
        }
        if (!captions.contains(object)) {
            captions.add(object);
        }
        // The same three-argument call that deleteCaption makes runs first; the next call then
        // passes the insertion point from getInsertAt(5), the first visual after the caption-mask
        // layer.
        extVirtual.addCaption(virtualView.getExtVirtualView(), object,
                captionMasks);
        extVirtual.addCaption(virtualView.getExtVirtualView(), object,
                captionMasks, getInsertAt(5));
    }

    public final void updateCaptionExtObject(CaptionExtObject extObject, boolean needCommon) {
        // Remains null unless the PIP lookup or the transparent-template search below finds an
        // insertion point.
        VisualM pipInsert = null;
        if ((extObject == null) || (null == virtualView)) {
            return;
        }
        int extInsert = -1;
        if (pipMode) {
            // The index is read before addSubTemplate, since in PIP mode addSubTemplate hands the
            // template to pipManager; a negative index means the template was not there yet.
            extInsert = pipManager.indexOfPip(extObject);
        }
        addSubTemplate(extObject);
        if (pipMode) {
            if (extInsert >= 0) {
                // The visual of the next PIP item is the insertion point; when there is none, the
                // search moves on to the layers after layer 4.
                pipInsert = pipManager.getVisualAt(extInsert + 1);
                if (pipInsert == null) {
                    pipInsert = getInsertAt(4);
                }
                pipManager.refreshCaption(extObject, pipInsert, needCommon);
            } else {
                pipManager.insertPip(extObject, null, -1, false, 0, needCommon);
            }
        } else {
            CaptionVisualHandler view = resolveSceneView(extObject);
            if (!needCommon) {
                // Only when needCommon is false does the three-argument call run before the
                // insertion below.
                extVirtual.addCaptionExt(view, extObject, captionMasks);
                if (extObject.isTransparent() && captionMasks.size() > 0) {
                    //获取第一个非transparent模板之前的位置
                    int index = -1;
                    // index ends as the number of captions before the first opaque template, minus
                    // one; e.g. [transparentA, transparentB, opaqueC] gives 1, and an opaque
                    // template at index 0 gives -1.
                    for(int i = 0;i < captions.size();i++){
                        Object caption = captions.get(i);
                        if(caption instanceof CaptionExtObject
                                && !((CaptionExtObject) caption).isTransparent()){
                            break;
                        }
                        index++;
                    }
                    // A -1 index is raised to 0, and the mask at that position supplies the
                    // insertion point only if it is a CaptionSeo.
                    if (index < captionMasks.size()) {
                        index = Math.max(0, index);
                        Object object = captionMasks.get(index);
                        if (object instanceof CaptionSeo) {
                            pipInsert = ((CaptionSeo) object).getInsertAt();
                        }
                    }
                }
            }
            // Falls back to the first visual after the caption-mask layer.
            if (pipInsert == null) {
                pipInsert = getInsertAt(5);
            }
            extVirtual.addCaptionExt(view, extObject, captionMasks,
                    pipInsert, needCommon);
        }
    }

    /*
     * 更新遮罩
     */
    public final void updateCaptionMask(CaptionExtObject extObject) {
        if (extObject == null)
            return;
        // Only the first CaptionSeo whose id matches is updated, placed at that mask's own
        // getInsertAt visual.
        for (Object object : captionMasks) {
            if (!(object instanceof CaptionSeo)) {
                continue;
            }
            CaptionSeo captionMask = (CaptionSeo) object;

            if (extObject.getId().equals(captionMask.getId())) {
                CaptionVisualHandler view = resolveSceneView(extObject);
                VisualM insert = captionMask.getInsertAt();
                extVirtual.addCaptionExt(view, extObject,
                        captionMask, insert);
                break;
            }
        }
    }

    /**
     * 更新去水印对象
     */
    public void updateDewatermark(BaseVirtualView<?> view, DewatermarkObject object) {
        if (object == null || view == null) {
            return;
        }
        // The old bound visual is taken out and released first, so repeated updates do not stack
        // copies in blendVisuals or watermarkEffects.
        unbindDewatermark(view, object);
        if (!dewatermarks.contains(object)) {
            dewatermarks.add(object);
        }
        if (object.getType() == DewatermarkObject.Type.mosaic || object.getType() == DewatermarkObject.Type.blur) {
            // Adds the new blend visual straight to the field list, unlike getBlendVisuals, which
            // builds a separate list.
            bindMosaic(object, blendVisuals);
            final Object tmp = object.getBindInternalObject();
            if (tmp instanceof MosaicExt) {
                MosaicExt mosaicExt = (MosaicExt) tmp;
                M aso = mosaicExt.getSeo();
                // The mosaic is put in the view only when its timeline start is before its end;
                // zero-length or reversed ranges stay in blendVisuals but are not shown.
                if (aso.getTimelineStart() < aso.getTimelineEnd())
                    view.replaceVisual(mosaicExt.getBlendVisual(), getInsertAt(7), false, false);
            }
        } else if (object.getType() == DewatermarkObject.Type.watermark) {
            AnimationEffects effects = object.createEffect();
            // A null effect leaves the object unbound, but the view is still refreshed.
            if (effects != null) {
                object.bindInternalObject(effects);
                watermarkEffects.add(effects);
                view.replaceVisual(effects, getInsertAt(7), false, false);
            }
            view.refresh();
        }
    }

    @SuppressWarnings("unchecked")
    private void unbindDewatermark(BaseVirtualView<?> view, DewatermarkObject object) {
        // The binding is cleared before release so the dewatermark object keeps no link to a freed
        // internal object.
        Object tmp = object.getBindInternalObject();
        object.bindInternalObject(null);
        if (tmp instanceof AnimationEffects) {
            AnimationEffects aea = (AnimationEffects) tmp;
            watermarkEffects.remove(aea);
            // A null view skips only the view update; the list removal and release still happen.
            if (view != null)
                view.updateVisual(aea, false);
            aea.release();
        } else if (tmp instanceof MosaicExt) {
            MosaicExt mosaicExt = (MosaicExt) tmp;
            if (view != null)
                view.updateVisual(mosaicExt.getBlendVisual(), false);
            blendVisuals.remove(mosaicExt.getBlendVisual());
            mosaicExt.release();
        }
    }

    /*
     * 更新涂鸦
     */
    public final void updateDoodle(Doodle doodle) {
        if (doodle == null || this.virtualView == null) {
            return;
        }
        // The preview size is set before adding or refreshing, so the doodle works in the current
        // view dimensions.
        doodle.setPreviewSize(virtualView.getPreviewWidth(), virtualView.getPreviewHeight());
        // Only a doodle that addDoodle accepts as new has its object added to the view; repeat
        // calls only refresh it.
        if (addDoodle(doodle)) {
            this.virtualView.getExtVirtualView().addVisual(doodle.getDoodleObject(), false);
        }
        doodle.refreshConfig(false);
        doodle.refresh(false, true);
        virtualView.refresh();
    }

    /*
     * 更新特效
     */
    public void updateEffects(BaseVirtualView<?> baseVECanvas) {
        // All old MV, transition and overlay visuals are released and removed from the canvas
        // before the new ones are built, so repeated calls do not leave duplicates.
        this.mvManager.releaseAll();
        for (AnimationEffects effects : this.transitionEffects) {
            baseVECanvas.updateVisual(effects, false);
            effects.release();
        }
        this.transitionEffects.clear();
        for (AnimationEffects effects : this.overlayEffects) {
            baseVECanvas.updateVisual(effects, false);
            effects.release();
        }
        this.overlayEffects.clear();
        List<AnimationEffects> effects = toAnimationEffects(this.transitionDescriptors);
        if (effects.size() > 0) {
            // The list is filled before the insert loop, but getInsertAt(1) starts after layer 1,
            // so each new transition goes before the first visual of the following layers.
            transitionEffects.addAll(effects);
            for (AnimationEffects eEffect : effects) {
                baseVECanvas.replaceVisual(eEffect, getInsertAt(1), false, false);
            }
        }
        effects = toAnimationEffects(this.overlayDescriptors);
        if (effects.size() > 0) {
            overlayEffects.addAll(effects);
            for (AnimationEffects eEffect : effects) {
                // Overlays go before the first visual after layer 3, which depends on
                // titlingAndSpEffectOuter.
                baseVECanvas.replaceVisual(eEffect, getInsertAt(3), false, false);
            }
        }
        baseVECanvas.refresh();
    }

    /*
     * 更新马赛克
     */
    @Deprecated
    public final void updateMosaic(Doodle doodle) {
        if (doodle == null || this.virtualView == null) {
            return;
        }
        doodle.setPreviewSize(virtualView.getPreviewWidth(), virtualView.getPreviewHeight());
        if (!doodles.contains(doodle)) {
            // The insertion point is taken before the doodle is added at index 0, so the new
            // doodle goes before the current first doodle, or before the next layer when no doodle
            // exists.
            VisualM visualM = findVisualM(9, true);
            this.doodles.add(0, doodle);
            this.virtualView.getExtVirtualView().replaceVisual(doodle.getDoodleObject(), visualM, false, false);
        }
        doodle.refreshConfig(false);
        doodle.refresh(true, true);
        virtualView.refresh();
    }

    /**
     * 更新字幕
     *
     * @param extVirtualView 预览对象
     * @param captionObject  字幕对象
     */
    public void updateSubtitleObject(BaseVirtualView<?> extVirtualView,
                                     CaptionLiteObject captionObject) {
        if (captionObject == null || extVirtualView == null) {
            return;
        }
        // In PIP mode, an item already present is taken out of the view first, using the visual of
        // the next PIP item as its new insertion point.
        if (this.pipMode) {
            int pos = pipManager.indexOfPip(captionObject);
            VisualM temp = null;
            if (pos >= 0) {
                temp = pipManager.getVisualAt(pos + 1);
                this.extVirtual.addCaptionLite(extVirtualView
                        .getExtVirtualView(), captionObject, null);
            }
            // When there is no next PIP item, the item goes before the first visual after the PIP
            // layer.
            if (temp == null) {
                temp = getInsertAt(4);
            }
            pipManager.addPip(captionObject);
            this.extVirtual.addCaptionLite(extVirtualView.getExtVirtualView(),
                    captionObject, null, temp);
        } else {
            // Outside PIP mode this uses the same add-if-missing, then remove-and-insert pattern
            // as updateCaption.
            if (!captions.contains(captionObject)) {
                this.captions.add(captionObject);
            }
            this.extVirtual.addCaptionLite(extVirtualView.getExtVirtualView(),
                    captionObject, captionMasks);
            this.extVirtual.addCaptionLite(extVirtualView.getExtVirtualView(),
                    captionObject, captionMasks, getInsertAt(5));
        }

    }

    public void updateSubtitleObject(CaptionLiteObject lite) {
        // Uses the virtualView field; a null field makes the overload return early.
        updateSubtitleObject(virtualView, lite);
    }

    /**
     * Float width and height pair that can be parcelled.
     */
    @Keep
    public static class SizeF implements Parcelable {

        /**
         * Builds instances from a Parcel through the Parcel constructor.
         */
        public static final Creator<SizeF> CREATOR = new Creator<SizeF>() {
            @Override
            public SizeF createFromParcel(Parcel in) {
                return new SizeF(in);
            }

            @Override
            public SizeF[] newArray(int size) {
                return new SizeF[size];
            }
        };
        private float width;
        private float height;

        public SizeF(float width, float height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Reads width then height, the same order writeToParcel writes them in; changing either
         * side alone would swap the values.
         */
        public SizeF(Parcel in) {
            width = in.readFloat();
            height = in.readFloat();
        }

        public SizeF(SizeF size) {
            this.width = size.width;
            this.height = size.height;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }

        public float max() {
            return Math.max(width, height);
        }

        public void set(float width, float height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            // Starts with Object.toString, so the text includes the class name and hash.
            return super.toString() + " w:" + width + ",h:" + height;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(width);
            dest.writeFloat(height);
        }
    }

    /**
     * Integer size based on EnhanceVideoEditor.VideoSize, whose width and height fields are
     * written directly by getMediaObjectOutSize.
     */
    @Keep
    public static class Size extends EnhanceVideoEditor.VideoSize {
        public Size(int width, int height) {
            super(width, height);
        }

        public Size(EnhanceVideoEditor.VideoSize size) {
            this(size.width, size.height);
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public int max() {
            return Math.max(width, height);
        }

        public int min() {
            // Zero or negative sides are skipped where possible; e.g. 1280x720 gives 720, 1280x0
            // gives 1280, and 0x0 gives 0.
            if (width > 0 && height > 0)
                return Math.min(width, height);
            if (width > 0)
                return width;
            return height;
        }

        public void set(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            // Unlike SizeF, the text here leaves out the object identity.
            return "Size w:" + width + ",h:" + height;
        }
    }

}
