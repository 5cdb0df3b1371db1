/*
 * Holds a composite caption for a video timeline: its text items, an optional frame-sequence
 * backdrop described by frame files and time lists, an optional mask bar, placement, timing and
 * entrance/exit or keyframe animation. Normalized rectangles (showRectF, originShow, normalRect)
 * are turned into pixels through parentSize and handed to the renderer as LabelObject and
 * CaptionLiteObject instances. setVirtualVideo must bind baseVirtual and virtualView first.
 * refresh then rebuilds the lite objects, the mask and the labels in that order and calls
 * updateCaptionExtObject last. refresh, cutoverCaption, applyZOrderOnTop and removeListLiteObject
 * do nothing while unbound, and parceling writes a marker string and a version number ahead of the
 * data fields.
 */
package com.alvaza.models.caption;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.annotation.AnimationType;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.Pip;
import com.alvaza.models.Scene;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.internal.animation.AnimationProvider;
import com.alvaza.models.internal.ModelBase;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.AnimationFilterUtils;
import com.alvaza.utils.internal.BroadcastRegistry;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.StoragePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Also serves as a Pip and an AnimationProvider: getAnimation and existsAnimation expose the
 * animations map, and getBindObject and getInsertAtImp expose the bound CaptionSeo.
 */
public class CaptionExtObject extends ModelBase implements Parcelable,
        AnimationProvider<CaptionExtObject>, Pip {
    /**
     * 字幕集合
     */
    private ArrayList<CaptionItem> captionItems = new ArrayList<>();

    /**
     * 字幕标签对象集合
     */
    private final transient ArrayList<LabelObject> labelObjectList = new ArrayList<>();
    /**
     * 字幕精灵对象集合
     */
    private ArrayList<CaptionLiteObject> captionLiteList = new ArrayList<>();

    /**
     * 用于保存序列帧MP4的路径集合
     */
    private ArrayList<FrameInfo> frameInfos = new ArrayList<>();
    /**
     * 用于保存序列帧所对应的times列表
     */
    private ArrayList<TimeArray> timeArrays = new ArrayList<>();

    /**
     * 字幕显示区域（归一化），相对VirtualVideo
     */
    private RectF showRectF = new RectF(0.4f, 0.3f, 0.6f, 0.7f);
    // 从底层拿回来的记录数据
    private RectF normalRect = new RectF(0f, 0f, 1f, 1f);
    /**
     * 显示字幕的旋转角度
     */
    private float rotateCaption;
    // //////////组合字幕位置使用//////

    /**
     * 字幕生效视频区域
     */
    private Point parentSize = new Point(1, 1);// 当前视频分辨率宽

    /**
     * 是否自动尺寸
     */
    private boolean autoSize;
    /**
     * Nine-patch region set by setNinePatch; while it is empty, refreshSize takes the plain item
     * sizing path and updateLiteObjects passes zero sizes to each lite object.
     */
    private final RectF ninePatchRect = new RectF();
    /**
     * Nine-patch width in [0] and height in [1]; refreshSize multiplies them by the padding
     * fractions and divides by parentSize to get normalized margins.
     */
    private final float[] ninePatchSize = new float[2];
    /**
     * Padding fractions: left and top are used directly, right and bottom as 1 minus the value, so
     * a right of 0.8 gives a 0.2 margin.
     */
    private final RectF ninePatchPadding = new RectF();
    /**
     * Scratch rectangle for the mask bar, recomputed on every updateMaskObject call; it is
     * transient and not parceled.
     */
    private final transient RectF maskRect = new RectF(0f, 0f, 1f, 1f);
    /**
     * Mask opacity passed to the mask lite object on each updateMaskObject call; parcels carry it
     * from version 3 on.
     */
    private float maskAlpha = 1;
    /**
     * ARGB mask colour; it also names the cached one-pixel PNG, so each colour gets its own file.
     */
    private int maskColor = 0;

    /**
     * Start and end in seconds, since computeSceneStart subtracts a seconds value from
     * startTimeline; the duration used for labels and scene ranges is end minus start.
     */
    public float startTimeline;
    public float endTimeline = 1.0f;
    /**
     * Identifier kept across copies and parcels; a new random UUID is made only by the default
     * constructor and by parcels that lack the marker or are version 1.
     */
    private String captionId;
    /**
     * 宽高同比例缩放
     */
    private float scale = 1.0f;

    private float opacity = 1.0f;

    /**
     * 字幕动画
     */
    private CaptionAnimation normalAnimate;
    /**
     * Keyframe animation, exclusive with normalAnimate: setKeyAnimate clears normalAnimate and
     * setNormalAnimate clears this list. Null or empty means no keyframes.
     */
    private List<AnimationObject> keyFrameAnimates;
    /**
     * Entrance/exit animations keyed by animation type; setAdvanceAnimate accepts only types 1 and
     * 2.
     */
    private final HashMap<Integer, SimpleAnimation> animations = new HashMap<>();

    /**
     * 当前修改的CaptionItem的index
     */
    private int index = 0;
    /**
     * Caption rectangle before scaling, normalized. refreshSize derives it from showRectF by
     * shrinking by 1/scale about the centre, and buildLabelObjects builds the label pixel layout
     * rect from it.
     */
    private final RectF originShow = new RectF();
    /**
     * Ratio of new to old preview width after a dynamic setParentSize; it is multiplied into label
     * and keyframe scale unless autoSize is set.
     */
    private float parentScale = 1.0f;
    /**
     * Renderer binding set by setVirtualVideo; refresh and the other renderer calls do nothing
     * unless this and baseVirtual are both non-null.
     */
    private transient BaseVirtualView virtualView;
    private transient BaseVirtual baseVirtual;
    // //////设置到哪一个对象下////
    private transient MGroup childGroup;
    /**
     * Internal peer returned by getBindObject and used by getInsertAtImp; the copy constructor
     * does not carry it over.
     */
    private transient CaptionSeo bindInternalObject;
    /**
     * Lazily built one-pixel colour image shown as the mask bar; it is reset to null when the
     * colour changes or when the renderer objects are removed.
     */
    private transient CaptionLiteObject maskLiteObject;
    /**
     * When set, timeline ranges are shifted to be relative to the scene group start through
     * computeSceneStart.
     */
    private transient Scene applyScene;

    public CaptionExtObject() {
        parentSize = new Point(1, 1);
        scale = 1.0f;
        captionItems = new ArrayList<>();
        captionLiteList = new ArrayList<>();
        frameInfos = new ArrayList<>();
        timeArrays = new ArrayList<>();
        autoSize = false;
        endTimeline = 1.0f;
        opacity = 1.0f;
        captionId = UUID.randomUUID().toString();
    }

    /**
     * Deep-copies items, lite objects, animations and the mask object, but shares the renderer
     * binding, scene and group references. frameInfos and timeArrays are new lists holding the
     * same elements. Label objects and the CaptionSeo binding are not carried over, so the copy
     * needs a refresh before it is shown.
     */
    public CaptionExtObject(CaptionExtObject other) {
        captionId = other.captionId;
        virtualView = other.virtualView;
        baseVirtual = other.baseVirtual;
        applyScene = other.applyScene;
        childGroup = other.childGroup;
        showRectF.set(other.getShowRectF());
        normalRect.set(other.normalRect);
        captionItems = new ArrayList<>();
        if (other.captionItems.size() > 0) {
            for (CaptionItem item : other.captionItems) {
                captionItems.add(item.copy());
            }
        }
        captionLiteList = new ArrayList<>();
        // getCaptionLiteList(false) may reposition the source's lite objects through
        // updateLiteObjects when any of them already has a non-empty show rect.
        final ArrayList<CaptionLiteObject> value = other.getCaptionLiteList(false);
        for (CaptionLiteObject object : value) {
            captionLiteList.add(object.copy());
        }
        frameInfos = new ArrayList<>();
        frameInfos.addAll(other.frameInfos);
        timeArrays = new ArrayList<>();
        timeArrays.addAll(other.timeArrays);
        rotateCaption = other.getRotateCaption();
        parentSize = new Point();
        Point pf = other.parentSize;

        parentSize.set(pf.x, pf.y);

        setTimeline(other.getStartTimeline(), other.getEndTimeline());
        scale = other.scale;
        opacity = other.opacity;
        if (other.normalAnimate != null) {
            normalAnimate = other.normalAnimate.copy();
        }
        if (other.keyFrameAnimates != null && other.keyFrameAnimates.size() > 0) {
            keyFrameAnimates = new ArrayList<>();
            for (AnimationObject animate : other.keyFrameAnimates) {
                keyFrameAnimates.add(animate.copy());
            }
        }
        if (other.animations.size() > 0) {
            for (Map.Entry<Integer, SimpleAnimation> entry : other.animations.entrySet()) {
                animations.put(entry.getKey(), entry.getValue().copy());
            }
        }

        autoSize = other.autoSize;
        index = other.index;
        // Arguments follow setNinePatch's order: the rect first, then the padding.
        setNinePatch(other.ninePatchRect, other.ninePatchPadding, other.ninePatchSize[0], other.ninePatchSize[1]);

        originShow.set(other.originShow);
        parentScale = other.parentScale;
        if (null != other.maskLiteObject)
            maskLiteObject = other.maskLiteObject.copy();
        maskRect.set(other.maskRect);
        maskColor = other.getMaskColor();
        maskAlpha = other.getMaskAlpha();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so both must change together.
     */
    public CaptionExtObject(Parcel in) {
        // Saved so that a parcel without the marker can be rewound, leaving its data for the
        // caller to read.
        final int firstPos = in.dataPosition();
        //可能使用了老库
        //先通过获取头部版本字符串，分析是否是老库解析
        final String flag = in.readString();
        // Without the marker the object keeps its field defaults plus a fresh id and reads nothing
        // further.
        if (!"210613NewObject".equals(flag)) {
            //是老库解析，回溯到开始
            in.setDataPosition(firstPos);
            captionId = UUID.randomUUID().toString();
            return;
        }
        //如果是新库解析，就直接分析数据
        final int version = in.readInt();
        //分析1，2，3的差别
        if (version >= 3) {
            // Version 3 added mask colour and alpha ahead of the id; version 2 added the id.
            maskColor = in.readInt();
            maskAlpha = in.readFloat();
        }
        if (version >= 2) {
            captionId = in.readString();
        } else {
            captionId = UUID.randomUUID().toString();
        }
        // originShow is final, so the parceled values are copied into it rather than replacing the
        // reference.
        originShow.set((RectF) in.readParcelable(RectF.class.getClassLoader()));
        // Padding is written before size and rect; the rect read two lines below becomes the first
        // setNinePatch argument.
        RectF ninePatchPadding = in.readParcelable(RectF.class.getClassLoader());
        in.readFloatArray(ninePatchSize);
        setNinePatch((RectF) in.readParcelable(RectF.class.getClassLoader()), ninePatchPadding, ninePatchSize[0], ninePatchSize[1]);
        normalAnimate = in.readParcelable(CaptionAnimation.class.getClassLoader());
        keyFrameAnimates = in.createTypedArrayList(AnimationObject.CREATOR);
        // Fills the existing final animations map in place.
        in.readMap(animations, CaptionExtObject.class.getClassLoader());
        normalRect = in.readParcelable(RectF.class.getClassLoader());
        autoSize = (in.readByte() == 1);
        showRectF = in.readParcelable(RectF.class.getClassLoader());
        captionItems = in.createTypedArrayList(CaptionItem.CREATOR);
        captionLiteList = in.createTypedArrayList(CaptionLiteObject.CREATOR);
        frameInfos = in.createTypedArrayList(FrameInfo.CREATOR);
        timeArrays = in.createTypedArrayList(TimeArray.CREATOR);
        rotateCaption = in.readFloat();
        parentSize = in.readParcelable(Point.class.getClassLoader());
        startTimeline = in.readFloat();
        endTimeline = in.readFloat();
        scale = in.readFloat();
        opacity = in.readFloat();
    }

    public static final Creator<CaptionExtObject> CREATOR = new Creator<CaptionExtObject>() {
        @Override
        public CaptionExtObject createFromParcel(Parcel in) {
            return new CaptionExtObject(in);
        }

        @Override
        public CaptionExtObject[] newArray(int size) {
            return new CaptionExtObject[size];
        }
    };

    /**
     * Only appends the item; labels and renderer stay unchanged until the next refresh.
     */
    public void addLabel(CaptionItem item) {
        captionItems.add(item);
    }

    /**
     * Only re-sends this object to the renderer with update=false; nothing is rebuilt.
     */
    public void applyZOrderOnTop() {
        if (null != baseVirtual && null != virtualView) {
            notifyUpdate(false);
        }
    }

    /**
     * @param internalObject 此方法内部调用
     */
    public void bindInternalObject(CaptionSeo internalObject) {
        this.bindInternalObject = internalObject;
    }

    public CaptionExtObject copy() {
        return new CaptionExtObject(this);
    }

    /**
     * 字幕字体切换
     */
    public void cutoverCaption(BroadcastReceiver receiver) {
        // Order: drop renderer objects, clear the lite list, rebuild labels with full refresh and
        // measuring, register the receiver with the current item, then notify the renderer.
        if (null != baseVirtual && null != virtualView) {
            removeListLiteObject();
            captionLiteList.clear();
            buildLabelObjects(true, true);
            registered(receiver);
            notifyUpdate(false);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 当前model是否存在动画，包含入场动画/出场动画
     *
     * @return true 存在动画
     */
    @Override
    public boolean existsAnimation() {
        return animations.size() > 0;
    }

    public void fixAsp() {
        // Auto-sized captions keep their rect; others are resized from their first item.
        if (!isAutoSize()) {
            refreshSize();
        }
    }

    /**
     * 此方法内部调用
     */
    @Override
    public SimpleAnimation getAnimation(@AnimationType int animationType) {
        return animations.get(animationType);
    }

    /**
     * 此方法内部调用
     */
    public Scene getApplyScene() {
        return applyScene;
    }

    /**
     * @return 此方法内部调用，不要使用
     */
    public CaptionSeo getBindInternalObject() {
        return bindInternalObject;
    }

    @Override
    public Object getBindObject() {
        return bindInternalObject;
    }

    /**
     * 获取字幕列表
     */
    public ArrayList<CaptionItem> getCaptionAll() {
        // Returns a new list, though the items in it are shared with this object.
        return new ArrayList<>(captionItems);
    }

    /**
     * 获取单个字幕对象
     *
     */
    public CaptionItem getCaptionItem() {

        // Null when index is outside captionItems, for example when the list is empty.
        if (isIndexValid()) {
            return captionItems.get(index);
        }
        return null;
    }

    /**
     * @return 此方法内部调用，不要使用
     */
    public ArrayList<CaptionLiteObject> getCaptionLiteList() {
        // Live list, so callers' changes affect this object.
        return captionLiteList;
    }

    /**
     * @param refresh true 重建精灵对象， false 不重建
     */
    public ArrayList<CaptionLiteObject> getCaptionLiteList(boolean refresh) {
        // With frames present and refresh true, one lite object is built from the first frame
        // path, holding every frame (time converted by ms2s) and the time list, but only while the
        // list is empty. Positions are then updated when refreshing or when any lite object
        // already has a non-empty rect. Without frames the list is returned untouched.
        if (frameInfos != null && frameInfos.size() > 0) {
            boolean bShowListLite = false;
            if (refresh) {
                if (captionLiteList.size() <= 0) {
                    CaptionLiteObject liteObject = new CaptionLiteObject(CoreConfigStore.getAppContext(), frameInfos.get(0).path);
                    for (int i = 0; i < frameInfos.size(); i++) {
                        FrameInfo frameInfo = frameInfos.get(i);
                        liteObject.addMediaFilePath(MiscUtils.ms2s(frameInfo.time), frameInfo.path);
                    }
                    liteObject.setTimeList(timeArrays);
                    captionLiteList.add(liteObject);
                }
            }
            for (CaptionLiteObject liteObject : captionLiteList) {
                if (liteObject.getShowRectF() != null && !liteObject.getShowRectF().isEmpty()) {
                    bShowListLite = true;
                    break;
                }
            }

            if (bShowListLite || refresh) {
                updateLiteObjects();
            }
        }
        return captionLiteList;
    }

    public float getEndTimeline() {
        return endTimeline;
    }

    public String getId() {
        return captionId;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 此方法内部调用
     */
    @Override
    public VisualM getInsertAtImp() {
        return bindInternalObject != null ? bindInternalObject.getInsertAt() : null;
    }

    /**
     * Shallow copy of the list, or null when keyframes were never set or were cleared by
     * setNormalAnimate.
     */
    public List<AnimationObject> getKeyFrameAnimateList() {
        if (keyFrameAnimates != null) {
            return new ArrayList<>(keyFrameAnimates);
        }
        return null;
    }

    /**
     * When refresh is true, rebuilds with full refresh but without measuring; the returned list is
     * live.
     */
    public ArrayList<LabelObject> getLabelObjectList(boolean refresh) {
        if (refresh) {
            buildLabelObjects(true, false);
        }
        return labelObjectList;
    }

    public float getMaskAlpha() {
        return maskAlpha;
    }

    public int getMaskColor() {
        return maskColor;
    }

    /**
     * @param refresh true 重建蒙版精灵对象， false 不重建
     */
    public CaptionLiteObject getMaskLiteObject(boolean refresh) {
        // Rebuilding can still leave it null when saving the mask PNG fails.
        if (refresh) updateMaskObject();
        return maskLiteObject;
    }

    public CaptionAnimation getNormalAnimate() {
        // Returns a copy, so callers cannot change the animation held here.
        return (normalAnimate != null) ? normalAnimate.copy() : null;
    }

    public RectF getOriginShow() {
        return originShow;
    }

    public float getRotateCaption() {
        return rotateCaption;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Live rect; changes to it show after the next refresh.
     */
    public RectF getShowRectF() {
        return showRectF;
    }

    public float getStartTimeline() {
        return startTimeline;
    }

    public String getText() {
        if (isIndexValid()) {
            return captionItems.get(index).getTextContent();
        }
        return null;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public boolean isCaptionLite() {
        // True when frame files are set, which selects the frame-sequence backdrop paths elsewhere
        // in this class.
        return frameInfos.size() > 0;
    }

    public boolean isTransparent() {
        // True as soon as any item reports isMask; false for an empty list.
        for (CaptionItem item : captionItems) {
            if (item.isMask()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 立即执行
     */
    public void measureImmediately() {
        // Only the first label is measured.
        if (labelObjectList.size() > 0) {
            labelObjectList.get(0).measureNow();
        }
    }

    /**
     * Each lite object is replaced by what its moveToDraft returns. Old files are deleted only
     * when the old path is non-empty and differs from the new one, so a lite object that already
     * lives in the draft keeps its files.
     */
    public void moveToDraft(String path) {
        int length = captionLiteList.size();
        for (int i = 0; i < length; i++) {
            CaptionLiteObject lite = captionLiteList.get(i);
            final String oldPath = lite.getPath();
            final CaptionLiteObject newLite = lite.moveToDraft(path);
            captionLiteList.set(i, newLite);
            if (!TextUtils.isEmpty(oldPath) && newLite != null && !oldPath.equals(newLite.getPath())) {
                FileUtils.deleteAll(oldPath);
            }
        }
    }

    public void refresh(boolean fullRefresh, boolean measure) {
        refresh(fullRefresh, measure, true);
    }

    /**
     * @param fullRefresh 本地重建解析重置 true, 更新渲染;false,只更新渲染
     * @param measure     本地measure true,计算过程; false，更新过程
     */

    public void refresh(boolean fullRefresh, boolean measure, final boolean needCallJni) {
        // Needs a bound renderer. A full rebuild happens when asked for, when frames exist but no
        // lite object is built, or when there are no labels; it drops renderer objects and
        // recreates the single lite object from the frames. Otherwise refreshLiteObject makes
        // notifyUpdate report an update of existing objects.
        if (null != baseVirtual && null != virtualView) {
            boolean refreshLiteObject = false;
            if (fullRefresh || ((frameInfos.size() > 0) && (captionLiteList.size() <= 0)
                    || labelObjectList.size() <= 0)) {
                fullRefresh = true;
                removeListLiteObject();
                captionLiteList.clear();
                if (frameInfos.size() > 0) {
                    if (fullRefresh || captionLiteList.size() <= 0) {
                        CaptionLiteObject liteObject = new CaptionLiteObject(CoreConfigStore.getAppContext(), frameInfos.get(0).path);
                        for (int i = 0; i < frameInfos.size(); i++) {
                            FrameInfo frameInfo = frameInfos.get(i);
                            liteObject.addMediaFilePath(MiscUtils.ms2s(frameInfo.time), frameInfo.path);
                        }
                        liteObject.setTimeList(timeArrays);
                        captionLiteList.add(liteObject);
                    }
                }
            } else {
                refreshLiteObject = true;
            }
            // Lite objects and mask are positioned before the labels are rebuilt, and notifyUpdate
            // runs only after all lists are ready.
            updateLiteObjects();
            updateMaskObject();
            buildLabelObjects(fullRefresh, measure);

            if (needCallJni)
                notifyUpdate(refreshLiteObject);
        }
    }

    public boolean refreshFontSize() {
        // True only when the list is non-empty and every item's refreshFontSize returns true; each
        // item is refreshed even after one returns false.
        boolean isHorizontal = false;

        if (this.captionItems.size() > 0) {
            isHorizontal = true;
            for (CaptionItem captionItem : this.captionItems) {
                if (!captionItem.refreshFontSize()) {
                    isHorizontal = false;
                }
            }
        }

        return isHorizontal;
    }

    public void refreshMeasuring() {
        // Measuring is turned on only for captions that are not auto-sized.
        refresh(false, !isAutoSize());
    }

    /**
     * @param showRectF 组件区域，归一化数据
     * @param measure   true 重新计算缩放比例
     */
    public void refreshShowRectF(RectF showRectF, boolean measure) {
        // Null or empty rects are ignored. With measure and a known originShow, scale becomes new
        // size over unscaled size: height for horizontal text (vertical 0), width otherwise. For
        // example, an originShow height of 0.1 and a new height of 0.25 give scale 2.5. Auto-sized
        // captions and empty item lists use height.
        if (showRectF != null && !showRectF.isEmpty()) {
            this.showRectF.set(showRectF);
            if (measure && !originShow.isEmpty()) {
                if (!isAutoSize() && captionItems.size() > 0) {
                    CaptionItem item = captionItems.get(0);
                    String hint = item.getTextContent();
                    if (TextUtils.isEmpty(hint)) {
                        hint = item.getHintContent();
                    }
                    // With neither text nor hint, the new rect is kept but scale is left as it
                    // was.
                    if (TextUtils.isEmpty(hint)) {
                        return;
                    }
                    if (item.getVertical() == 0) {
                        scale = this.showRectF.height() / originShow.height();
                    } else {
                        scale = this.showRectF.width() / originShow.width();
                    }
                } else {
                    scale = this.showRectF.height() / originShow.height();
                }
            }
        }
    }

    /**
     * 还原尺寸：1>手动设置动画;2>自适应
     */
    public void refreshSize() {
        refreshSize(true);
    }

    /**
     * Only non-auto-sized captions with at least one item are resized, using the first item.
     * Nine-patch frame captions compute the box here, and the others defer to
     * CaptionItem.refreshSize. originShow is then recomputed and the box re-anchored to its old
     * position before a non-full refresh.
     */
    public void refreshSize(boolean isHorizontal) {
        // 动态计算宽高比
        if (captionItems.size() > 0) {
            CaptionItem item = captionItems.get(0);
            if (!isAutoSize()) {
                // Old rect kept so the resized box can be re-anchored to it.
                final RectF olad = new RectF(showRectF);
                if (frameInfos.size() > 0 && !ninePatchRect.isEmpty()) {
                    float[] size = item.getSize(scale, parentSize.x, parentSize.y);
                    if (null != size && size[0] > 0 && size[1] > 0) {
                        // Normalized nine-patch margins: ninePatchSize[0]=100, padding left 0.2
                        // and parentSize.x=1000 give sr=0.02, and right 0.8 gives er=0.02.
                        float sr = ninePatchSize[0] * ninePatchPadding.left / parentSize.x;
                        float er = ninePatchSize[0] * (1 - ninePatchPadding.right) / parentSize.x;
                        float st = ninePatchSize[1] * ninePatchPadding.top / parentSize.y;
                        float et = ninePatchSize[1] * (1 - ninePatchPadding.bottom) / parentSize.y;
                        // vME is the unscaled width (margins plus text width divided by scale),
                        // and vTL is the text's share of it. With size[0]=0.3 and scale 1,
                        // vME=0.34, vTL≈0.882 and w=0.34, which equals scale*(sr+er)+size[0].
                        float vME = sr + er + size[0] / scale;
                        float hME = st + et + size[1] / scale;
                        float vTL = 1 - (sr + er) / vME;
                        float hTL = 1 - (st + et) / hME;
                        float w = size[0] / vTL;
                        float h = size[1] / hTL;

                        showRectF.right = showRectF.left + w;
                        showRectF.bottom = showRectF.top + h;
                        // Item rect inside the box, as fractions; in the example above, l =
                        // 0.02/0.34 ≈ 0.059 and the width is 0.882.
                        float l = sr / vME;
                        float t = st / hME;
                        item.setShowRect(new RectF(l, t, l + vTL, t + hTL));
                    }
                } else
                    showRectF = item.refreshSize(showRectF, scale, parentSize.x, parentSize.y);

                // originShow is showRectF shrunk by 1/scale about its centre: with scale 2, a
                // 0.2-wide box at x=0.4 becomes a 0.1-wide box at x=0.45.
                Matrix matrix = new Matrix();
                float invertScale;
                invertScale = 1.0f / scale;
                matrix.postScale(invertScale, invertScale, showRectF.centerX(), showRectF.centerY());
                matrix.mapRect(originShow, showRectF);
                // With isHorizontal the new box keeps the old centre; otherwise it keeps the old
                // left edge and the old vertical centre.
                if (isHorizontal)
                    showRectF.offset(olad.centerX() - showRectF.centerX(), olad.centerY() - showRectF.centerY());
                else
                    showRectF.offset(olad.left - showRectF.left, olad.centerY() - showRectF.centerY());

                refresh(false, false);
            }
        }
    }

    public String registered(BroadcastReceiver receiver) {
        // Delegates to the current item; returns null when index is invalid.
        if (isIndexValid()) {
            return captionItems.get(index).registered(receiver);
        }
        return null;
    }

    /**
     * 删除所有列表
     */
    public void removeListLiteObject() {
        // Acts only while bound. The renderer delete is skipped when nothing was built, but the
        // lists and the mask reference are cleared either way.
        if (null != baseVirtual && null != virtualView) {
            if (labelObjectList.size() > 0 || captionLiteList.size() > 0) {
                baseVirtual.deleteSubtitleObject(this);
            }
            labelObjectList.clear();
            captionLiteList.clear();
            maskLiteObject = null;
        }
    }

    /**
     * 清除列表
     */
    public void reset() {
        // Clears the data lists even when unbound, since removeListLiteObject clears only while
        // bound; animations, rects and timing remain.
        this.removeListLiteObject();
        labelObjectList.clear();
        captionItems.clear();
        captionLiteList.clear();
        frameInfos.clear();
        timeArrays.clear();
    }

    /**
     * 添加/更新指定类型的动画
     *
     * @param animationType 动画类型，仅支持 1 或 2
     * @param animId        动画id，{@code animId<=0} 清除指定animationType动画
     * @param duration      动画时长
     * @param loopDuration  循环时长
     * @return 当前对象
     */
    public CaptionExtObject setAdvanceAnimate(@AnimationType int animationType, int animId, float duration, float loopDuration) {
        // Other types are ignored. A positive id with a negative duration leaves the current entry
        // unchanged. Changes reach the renderer only on the next refresh.
        if (animationType != 1
                && animationType != 2) {
            return this;
        }

        if (animId <= 0) {
            animations.remove(animationType);
        } else if (duration >= 0) {//动态添加的特效，时长0.0也是支持的
            animations.put(animationType, new SimpleAnimation(animId, duration, false, loopDuration));
        }
        return this;
    }

    public CaptionExtObject setAnimation(@AnimationType int animationType, int animId, float duration) {
        setAdvanceAnimate(animationType, animId, duration, 0);

        return this;
    }

    public CaptionExtObject setAnimation(@AnimationType int animationType, final IAnimation animation, float duration) {
        // Uses the animation's id, so a null animation throws.
        return setAdvanceAnimate(animationType, animation.getId(), duration, 0);
    }

    public CaptionExtObject setAnimationList(List<AnimationObject> list) {
        // 参数不生效，直接返回当前对象
        return this;
    }

    public void setApplyScene(Scene applyScene) {
        this.applyScene = applyScene;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public void setCenter(PointF p) {
        // Moves the box without resizing it; an empty rect stays where it is.
        if (p == null) {
            return;
        }
        if (!showRectF.isEmpty()) {
            showRectF.offset(p.x - showRectF.centerX(), p.y - showRectF.centerY());
        }
    }

    /**
     * @param childGroup 设置到哪个对象下
     */
    public void setChildGroup(MGroup childGroup) {
        this.childGroup = childGroup;
    }

    public void setFrameArray(SparseArray<FrameInfo> frameArray, ArrayList<TimeArray> timeLists) {
        // Replaces both lists. SparseArray.valueAt walks keys in ascending order, so frames are
        // stored by key. Lite objects are rebuilt from these only on a full refresh, or while the
        // lite list is empty.
        frameInfos.clear();
        timeArrays.clear();
        if (frameArray != null) {
            int size = frameArray.size();
            for (int i = 0; i < size; i++)
                frameInfos.add(frameArray.valueAt(i));
        }

        if (timeLists != null) {
            int size = timeLists.size();
            for (int i = 0; i < size; i++)
                timeArrays.add(timeLists.get(i));
        }
    }

    public void setId(String id) {
        this.captionId = id;
    }

    public void setIndex(int index) {
        // Out-of-range values are ignored, keeping the previous index.
        if (index >= 0 && index < captionItems.size())
            this.index = index;
    }

    public void setKeyAnimate(List<AnimationObject> list) {

        // Switches from caption animation to keyframes; the given elements are stored, not copied.
        normalAnimate = null;
        if (keyFrameAnimates == null) {
            keyFrameAnimates = new ArrayList<>();
        } else {
            keyFrameAnimates.clear();
        }
        if (list != null && list.size() > 0) {
            keyFrameAnimates.addAll(list);
        }
    }

    public void setMaskAlpha(float maskAlpha) {
        this.maskAlpha = maskAlpha;
    }

    public void setMaskColor(int maskColor) {
        // An unchanged colour keeps the current mask object.
        if (maskColor != this.maskColor) {
            // The renderer mask is deleted only when bound. The mask is rebuilt lazily with the
            // new color.
            if (null != baseVirtual) {
                baseVirtual.deleteCaptionMask(this);
            }
            maskLiteObject = null;
        }

        this.maskColor = maskColor;
    }

    public void setNinePatch(RectF originPadding, RectF showNinePatch, float originWidth, float originHeight) {
        // Both rects are cleared first. A null originPadding turns nine-patch off while
        // ninePatchSize keeps its old values. The second argument is stored as the padding.
        ninePatchRect.set(0, 0, 0, 0);
        ninePatchPadding.set(0, 0, 0, 0);
        if (originPadding != null) {
            ninePatchRect.set(originPadding);
            ninePatchPadding.set(showNinePatch);
            ninePatchSize[0] = originWidth;
            ninePatchSize[1] = originHeight;
        }
    }

    /**
     * 此方法内部调用，针对字幕动画
     */
    public void setNormalAnimate(CaptionAnimation captionAnimation) {
        // With keyframes cleared, updateLiteObjects applies this animation instead of a keyframe
        // list.
        normalAnimate = captionAnimation;
        keyFrameAnimates = null;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setOriginalRectF(RectF originalRectF, RectF showRectF) {
        // originShow is cleared when no valid rect is given, which stops refreshShowRectF from
        // measuring; showRectF keeps its value in that case.
        this.originShow.set(0, 0, 0, 0);
        if (originalRectF != null && !originalRectF.isEmpty()) {
            this.originShow.set(originalRectF);
        }
        if (showRectF != null && !showRectF.isEmpty()) {
            this.showRectF.set(showRectF);
        }
    }

    public void setParentSize(int parentSizeW, int parentSizeH, boolean dynamic) {
        // Non-positive sizes are ignored. Dynamic mode sets parentScale to new over old width:
        // going from 720 to 1080 gives 1.5, and from the initial 1x1 size it equals the new width.
        if (parentSizeW <= 0 || parentSizeH <= 0) {
            return;
        }
        if (dynamic) {
            parentScale = parentSizeW * 1.0f / parentSize.x;
        } else {
            parentScale = 1.0f;
        }
        this.parentSize.set(parentSizeW, parentSizeH);
    }

    public void setRotateCaption(float caption) {
        rotateCaption = caption;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setText(String text) {

        if (isIndexValid()) {
            captionItems.get(index).setTextContent(text);
        }


    }

    public void setTimeline(float start, float end) {
        this.startTimeline = start;
        endTimeline = end;
    }

    public void setVirtualVideo(BaseVirtual virtual, BaseVirtualView view) throws InvalidArgumentException {
        // Fields are assigned before the null check. On success the parent size becomes the
        // preview size, with parentScale 1.
        baseVirtual = virtual;
        virtualView = view;
        if (virtual == null || view == null) {
            throw new InvalidArgumentException("setVirtualVideo \u53c2\u6570\u4e0d\u80fd\u4e3anull");
        }
        setParentSize(view.getPreviewWidth(), virtualView.getPreviewHeight(), false);
    }

    @Override
    public String toString() {
        return "CaptionExtObject{, mShowRectF=" + showRectF + ", mLabelObjectList=" + labelObjectList + ", mCaptionLiteList=" + captionLiteList + '}';
    }

    public void unRegistered(BroadcastReceiver receiver) {
        BroadcastRegistry.getInstance().unregisterReceiver(receiver);
    }

    /**
     * Writes the marker string and version 3, then the fields in the order the Parcel constructor
     * reads them. Label objects, the mask object and renderer references are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //存储数据
        dest.writeString("210613NewObject");
        //版本号，方便管理
        dest.writeInt(3);
        //new ===========
        dest.writeInt(maskColor);
        dest.writeFloat(maskAlpha);
        //new ===========
        dest.writeString(captionId);
        // Nine-patch fields go out as padding, size, rect; the reader depends on this order.
        dest.writeParcelable(originShow, flags);
        dest.writeParcelable(ninePatchPadding, flags);
        dest.writeFloatArray(ninePatchSize);
        dest.writeParcelable(ninePatchRect, flags);
        dest.writeParcelable(normalAnimate, flags);
        dest.writeTypedList(keyFrameAnimates);
        dest.writeMap(animations);
        dest.writeParcelable(normalRect, flags);
        dest.writeByte((byte) (autoSize ? 1 : 0));
        dest.writeParcelable(showRectF, flags);
        dest.writeTypedList(captionItems);
        dest.writeTypedList(captionLiteList);
        dest.writeTypedList(frameInfos);
        dest.writeTypedList(timeArrays);
        dest.writeFloat(rotateCaption);
        dest.writeParcelable(parentSize, flags);
        dest.writeFloat(startTimeline);
        dest.writeFloat(endTimeline);
        dest.writeFloat(scale);
        dest.writeFloat(opacity);
    }

    /**
     * Normalized to pixels: x by parentSize.x and y by parentSize.y, so 0.5 on a 1080-wide parent
     * gives 540. Null in gives null out.
     */
    private RectF scaleRect(final RectF value) {
        if (value != null) {
            RectF rect = new RectF(value);
            rect.left *= parentSize.x;
            rect.top *= parentSize.y;
            rect.right *= parentSize.x;
            rect.bottom *= parentSize.y;
            return rect;
        } else {
            return null;
        }
    }


    /**
     * Places elementRect, given as fractions, inside showRect: showRect (0.4,0.3,0.6,0.7) with
     * element (0.5,0,1,0.5) gives (0.5,0.3,0.6,0.5).
     */
    private RectF toAbsoluteRect(final RectF showRect, RectF elementRect) {
        return new RectF(
                showRect.left + showRect.width() * elementRect.left,
                showRect.top + showRect.height() * elementRect.top,
                showRect.left + showRect.width() * elementRect.right,
                showRect.top + showRect.height() * elementRect.bottom);
    }

    /**
     * Converts keyframes to renderer keyframes: time in ms (1.25 s becomes 1250), and position
     * from the item rect placed inside the keyframe rect, scaled to pixels. Scale is multiplied by
     * parentScale unless autoSize, the angle is originAngle minus the rotation, and flags hold
     * transparency percent (alpha 0.75 gives 25). Returns null without keyframes.
     */
    private List<VisualM.KeyFrame> buildKeyFrames(RectF showRect, int originAngle) {
        if (null != keyFrameAnimates && keyFrameAnimates.size() > 0) {
            List<VisualM.KeyFrame> value = new ArrayList<>();
            for (AnimationObject animate : keyFrameAnimates) {
                int time = (int) (animate.getAtTime() * 1000);
                RectF showRectF = scaleRect(toAbsoluteRect(animate.getRectPosition(), showRect));
                if (showRectF == null)
                    continue;
                VisualM.KeyFrame frame = new VisualM.KeyFrame(time, new PointF(showRectF.left, showRectF.top), autoSize ? animate.getScale() : (animate.getScale() * parentScale));

                frame.setExtra(originAngle - animate.getRotate());
                frame.setFlags((int) ((1 - animate.getAlpha()) * 100));
                value.add(frame);
            }
            return value;
        } else {
            return null;
        }
    }

    /**
     * Gives every lite object the caption box (normalRect inside showRectF), then either the
     * caption animation or a keyframe list, then the entrance/exit animations, nine-patch data,
     * the negated rotation and a timeline range.
     */
    private void updateLiteObjects() {
        // An empty normalRect falls back to the whole box.
        if (normalRect.isEmpty()) {
            normalRect.set(0, 0, 1f, 1f);
        }
        RectF showRect = toAbsoluteRect(showRectF, normalRect);

        for (CaptionLiteObject liteObject : captionLiteList) {
            RectF rectF = new RectF(showRect);

            if (null != normalAnimate) {
                // 先应用字幕动画
                liteObject.setCaptionAnimation(normalAnimate);
                liteObject.setAnimationList(null);
            } else {
                // 切换动画，优先
                liteObject.setCaptionAnimation(null);
                liteObject.setAnimationList(buildAnimationList());
            }
            if (existsAnimation()) {
                for (Map.Entry<Integer, SimpleAnimation> animation : animations.entrySet()) {
                    SimpleAnimation animation1 = animation.getValue();
                    liteObject.setAnimation(animation.getKey(), animation1.getAnimId(), animation1.getDuration(), animation1.getCycleDuration());
                }
            }
            if (!ninePatchRect.isEmpty()) {
                // r is the box's pixel aspect ratio: a box 0.2 wide and 0.1 tall on a 1000x500
                // parent gives 200/50 = 4, so ninePatchSize[1]=50 yields 200.
                float r = showRect.width() * parentSize.x / (showRect.height() * parentSize.y);
                float nph = ninePatchSize[1] * r;
                liteObject.setNinePatch(ninePatchRect, nph, ninePatchSize[1]);
            } else
                liteObject.setNinePatch(ninePatchRect, 0, 0);
            liteObject.setAngle((int) -rotateCaption);
            liteObject.setShowRectF(new RectF(rectF));
            // With a scene, times are relative to the scene group start. A negative start is
            // clamped to 0 while the end stays at start plus duration, so st=-1 with duration 3
            // gives 0 to 2.
            if (null != getApplyScene()) {
                float st = computeSceneStart();
                if (st != Integer.MIN_VALUE) {
                    liteObject.setTimelineRange(Math.max(0, st), st + (endTimeline - startTimeline));
                }
            } else {
                liteObject.setTimelineRange(startTimeline, endTimeline);
            }
        }

    }

    /**
     * Needs baseVirtual; every caller checks the binding first.
     */
    private void notifyUpdate(boolean update) {
        baseVirtual.updateCaptionExtObject(this, update);
    }

    /**
     * Rebuilds one LabelObject for each item that supplies one. labelRect lays out from the
     * unscaled originShow in pixels, while the final position comes from the scaled showRectF.
     */
    private void buildLabelObjects(boolean fullRefresh, boolean measure) {
        labelObjectList.clear();
        if (captionItems.size() <= 0) {
            return;
        }
        for (CaptionItem item : captionItems) {
            RectF rect = item.getShowRect();
            RectF labelRect = new RectF(
                    (originShow.left + rect.left * originShow.width()) * parentSize.x,
                    (originShow.top + rect.top * originShow.height()) * parentSize.y,
                    (originShow.left + rect.right * originShow.width()) * parentSize.x,
                    (originShow.top + rect.bottom * originShow.height()) * parentSize.y);
            float duration = endTimeline - startTimeline;
            LabelObject labelObject = null;
            if (null != getApplyScene()) {
                float st = computeSceneStart();
                if (st != Integer.MIN_VALUE) {
                    labelObject = item.getLabelObject(Math.max(0, st),
                            st + (endTimeline - startTimeline), labelRect, autoSize, fullRefresh);
                }
            } else {
                labelObject = item.getLabelObject(startTimeline, endTimeline,
                        labelRect, autoSize, fullRefresh);
            }
            if (labelObject != null) {
                RectF myRect = new RectF(
                        showRectF.left + rect.left * showRectF.width(),
                        showRectF.top + rect.top * showRectF.height(),
                        showRectF.left + rect.right * showRectF.width(),
                        showRectF.top + rect.bottom * showRectF.height());


                // The pivot is the caption centre in the item rect's fractions, that is (centreX -
                // left)/width: box (0,0,1,1) with item (0,0,0.5,0.5) gives (1,1), the item's
                // bottom-right corner.
                float dx, dy;
                dx = showRectF.centerX() - myRect.centerX();
                dy = showRectF.centerY() - myRect.centerY();
                dx += myRect.width() / 2;
                dy += myRect.height() / 2;
                dx /= myRect.width();
                dy /= myRect.height();
                // An item angle of 10 and a caption rotation of 20 give -30.
                int angle = (int) (-item.getAngle() - rotateCaption);
                labelObject.setRotation(angle, angle, new PointF(dx, dy));
                // collectAnimations gets the item's filter list, this object and the duration in
                // ms, and that list is then set on the label as keyframes.
                if (existsAnimation()) {
                    final ArrayList<VisualM.FilterParams> filterParams = item.getFilterList();
                    AnimationFilterUtils.collectAnimations(filterParams, this, MiscUtils.s2ms(duration), true);
                    labelObject.setKeyFrames(filterParams);
                }
                // 关键帧动画
                if (normalAnimate == null)
                    //需要全角度的反向角度
                    labelObject.setKeyFrames3(buildKeyFrames(item.getShowRect(), -item.getAngle()));

                // Scale includes parentScale unless autoSize is set, matching buildKeyFrames.
                labelObject.setScale(autoSize ? scale : scale * parentScale);
                labelObject.setMeasure(measure);
                labelObject.setGroup(childGroup);
                // Without a group, the position is in absolute pixels with parent size 0x0. With a
                // group, it is offset by the group's display rect, and the parent size is that
                // rect's size.
                if(null==childGroup) {
                    labelObject.setParentSize(0, 0);
                    RectF rect2 = scaleRect(myRect);
                    labelObject.setPosition(new PointF(rect2.left, rect2.top));
                }else{
                    Rect disRect = childGroup.getDisplayRect();
                    labelObject.setParentSize(disRect.width(), disRect.height());
                    RectF rect2 = scaleRect(myRect);

                    labelObject.setPosition(new PointF(rect2.left- disRect.left, rect2.top- disRect.top));
                }
                labelObjectList.add(labelObject);
            }
        }
    }

    private void updateMaskObject() {
        // The mask image is a one-pixel PNG of maskColor, cached per colour and written only when
        // missing. If saving fails, the method returns with no mask; the renderer is told whenever
        // a new mask object is made.
        if (null == maskLiteObject) {
            String path = StoragePaths.getLogPath("mask", maskColor + ".png");
            if (!FileUtils.isExist(path)) {
                Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(maskColor);
                try {
                    BitmapUtils.saveBitmapToFile(bitmap, true, 100, path);
                } catch (Exception e) {
                    return;
                }
            }
            maskLiteObject = new CaptionLiteObject(path, 1, 1);
            if (null != baseVirtual) {
                baseVirtual.updateCaptionMask(this);
            }
        }

        // getCaptionItem returns null when index is out of range, so without a caption item the
        // horizontal bar is used.
        if (null != getCaptionItem() && getCaptionItem().getVertical() == 1) {
            // For vertical text (vertical 1) the bar spans the box's width, otherwise its height.
            // The other side runs from -2 to 2, and the bar is centred on the box.
            maskRect.set(0, -2, showRectF.width(), 2);
        } else {
            maskRect.set(-2, 0, 2, showRectF.height());
        }
        maskRect.offset(showRectF.centerX() - maskRect.centerX(), showRectF.centerY() - maskRect.centerY());

        maskLiteObject.setShowRectF(maskRect);
        maskLiteObject.setAlpha(maskAlpha);
        // The keyframe list is applied only when there is no caption animation.
        if (null == normalAnimate) {

            maskLiteObject.setCaptionAnimation(null);
            maskLiteObject.setAnimationList(buildMaskAnimationList());
        }
        maskLiteObject.setAngle((int) (-rotateCaption));
        if (null != getApplyScene()) {
            float st = computeSceneStart();
            if (st != Integer.MIN_VALUE) {
                maskLiteObject.setTimelineRange(Math.max(0, st), st + (endTimeline - startTimeline));
            }
        } else {
            maskLiteObject.setTimelineRange(startTimeline, endTimeline);
        }
    }

    /**
     * Copies each keyframe with its rotation negated and its rect replaced by normalRect placed
     * inside it; the originals are untouched.
     */
    private List<AnimationObject> buildAnimationList() {
        if (null != keyFrameAnimates && keyFrameAnimates.size() > 0) {
            List<AnimationObject> value = new ArrayList<>();
            for (AnimationObject animate : keyFrameAnimates) {
                AnimationObject copy = animate.copy();
                copy.setRotate(-copy.getRotate());
                RectF showRectF = toAbsoluteRect(animate.getRectPosition(), normalRect);
                copy.setRectPosition(showRectF);
                copy.setAlpha(copy.getAlpha());
                value.add(copy);
            }
            return value;
        } else {
            return null;
        }
    }

    /**
     * Like buildAnimationList, but each keyframe rect becomes a bar shaped as in updateMaskObject
     * and centred on it.
     */
    private List<AnimationObject> buildMaskAnimationList() {
        if (null != keyFrameAnimates && keyFrameAnimates.size() > 0) {
            List<AnimationObject> value = new ArrayList<>();
            for (AnimationObject animate : keyFrameAnimates) {
                AnimationObject copy = animate.copy();
                copy.setRotate(-copy.getRotate());
                RectF showRectF = animate.getRectPosition();
                RectF rect = new RectF();

                if (null != getCaptionItem() && getCaptionItem().getVertical() == 1) {
                    rect.set(0, -2, showRectF.width(), 2);
                } else {
                    rect.set(-2, 0, 2, showRectF.height());
                }
                rect.offset(showRectF.centerX() - rect.centerX(), showRectF.centerY() - rect.centerY());

                copy.setRectPosition(rect);
                value.add(copy);
            }
            return value;
        } else {
            return null;
        }
    }

    /**
     * Caption start relative to the scene group: ms2s of the group start subtracted from
     * startTimeline, so a 5 s start with the group at 3000 ms gives 2. Requires applyScene to be
     * set.
     */
    private float computeSceneStart() {
        float st = MiscUtils.ms2s(getApplyScene().getExtScene().getMGroup().getTimelineStart());
        return startTimeline - st;
    }

    /**
     * Guards every accessor that reads captionItems at index.
     */
    private boolean isIndexValid() {
        return index >= 0 && index < captionItems.size();
    }
}
