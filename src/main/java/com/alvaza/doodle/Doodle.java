/*
 * Keeps a doodle layer's drawing history and placement and drives a DoodleObject renderer. Touch
 * input arrives in coordinates normalised to [0,1] through startPaint, painting and endPaint. Each
 * call is scaled by the preview size for the renderer, while the normalised points are recorded
 * into a DoodleItem. Committed items and undone items sit in two lists: revoke and reduction move
 * the last item between them, and revert replays what remains. The renderer is created lazily, and
 * most drawing methods do nothing until it exists. Placement, timeline and keyframes are pushed to
 * the renderer by refresh and refreshConfig.
 */
package com.alvaza.doodle;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.DoodleObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.List;

@Keep
public class Doodle implements Parcelable {

    public static final Parcelable.Creator<Doodle> CREATOR = new Parcelable.Creator<Doodle>() {
        @Override
        public Doodle createFromParcel(Parcel source) {
            return new Doodle(source);
        }

        @Override
        public Doodle[] newArray(int size) {
            return new Doodle[size];
        }
    };
    /**
     * Version 2 adds asp and version 1 adds the keyframe list. Untagged data is treated as version
     * 0.
     */
    private static final int VER = 2;
    private static final String VER_TAG = "220801Doodle";
    /**
     * Committed strokes and fills, oldest first. getHistory replays them in this order.
     */
    private final ArrayList<DoodleItem> mDoodleItemList = new ArrayList<>();
    /**
     * Undone items, which can be restored by reduction. The list is not parcelled and is emptied
     * whenever a new stroke or fill is committed.
     */
    private final transient ArrayList<DoodleItem> mDoodleReductionItemList = new ArrayList<>();
    /**
     * 素材角度
     */
    private float mAngle = 0;

    /**
     * 时间线起始时间
     */
    private float mTimelineStart;

    /**
     * 时间线结束时间
     */
    private float mTimelineEnd;

    /**
     * Drawable area relative to the preview, defaulting to the whole canvas.
     */
    private final RectF mShowRectF = new RectF(0, 0, 1f, 1f);
    /**
     * 配置信息
     */
    private DoodleConfig mConfig;

    private ArrayList<AnimationObject> mKeyFrameList;

    private transient DoodleObject mDoodleObject;
    /**
     * Preview size in pixels. Normalised input coordinates and the show rectangle are multiplied
     * by these values.
     */
    private float mPreviewWidth, mPreviewHeight;
    /**
     * Not parcelled, so copy() shares the same reference instead of duplicating it.
     */
    private transient MediaObject mBrushMaskSource;
    /**
     * Width-to-height ratio of the drawable area. While it is -1 (unset) or not positive,
     * setShowRectangle leaves the renderer size alone.
     */
    private float asp = -1;
    /**
     * Stroke in progress, alive only from startPaint until endPaint.
     */
    private transient DoodleItem mCurrentItem;
    private FillImage image;


    public Doodle() {
    }

    public Doodle(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private PointF getBuildShow() {
        // Top-left corner of the show rectangle in preview pixels. For example, left 0.25 with a
        // width of 800 gives x = 200.
        return new PointF(mShowRectF.left * mPreviewWidth, mShowRectF.top * mPreviewHeight);
    }

    private ArrayList<DoodleObject.Operation> getHistory() {
        // The fill image goes first so the replay draws it beneath every stroke.
        ArrayList<DoodleObject.Operation> operations = new ArrayList<>();
        if (image != null) {
            operations.add(image.getFillImage(mPreviewWidth, mPreviewHeight));
        }
        for (DoodleItem item : mDoodleItemList) {
            DoodleObject.Operation op = item.getDoodleOp(mPreviewWidth, mPreviewHeight);
            if (op != null) {
                // When a mask source is set, paint operations are bound to its group before
                // replay.
                if (mBrushMaskSource != null && op instanceof DoodleObject.Operation.PaintOperation)
                    ((DoodleObject.Operation.PaintOperation) op).getPaintSettings().setMaskGroup(mBrushMaskSource.getInternalObj().getGroup());
                operations.add(op);
            }
        }
        return operations;
    }

    private ArrayList<VisualM.KeyFrame> getKeyframeList() {
        // Returns null rather than an empty list when there are no keyframes.
        if (mKeyFrameList == null || mKeyFrameList.size() <= 0) {
            return null;
        }
        ArrayList<VisualM.KeyFrame> kfList = new ArrayList<>();
        for (AnimationObject kf : mKeyFrameList) {
            RectF rectF = kf.getRectPosition();
            // Keyframe times are converted from seconds to milliseconds, the rectangle's top-left
            // becomes the position in pixels, and its relative width is used as the scale.
            VisualM.KeyFrame keyFrame = new VisualM.KeyFrame(s2ms(kf.getAtTime()), new PointF(rectF.left * mPreviewWidth, rectF.top * mPreviewHeight), rectF.width());
            keyFrame.setExtra(-kf.getRotate());
            kfList.add(keyFrame);
        }
        return kfList;
    }

    private void rebuild() {
        if (mDoodleObject != null) {
            mDoodleObject.invalidate(true);
        }
    }

    private int s2ms(float s) {
        // Truncates toward zero. For example, 2.5 s becomes 2500 ms, and any fraction of a
        // millisecond is dropped.
        return (int) (s * 1000);
    }

    private void setShowRectangle() {
        if (mDoodleObject != null && mPreviewWidth > 0 && mPreviewHeight > 0 && asp > 0) {
            int width = (int) mPreviewWidth;
            // The height comes from the preview width and asp, and the preview height only acts as
            // a guard. For example, width 1080 with asp 0.5625 gives 1080 × 1920.
            int height = (int) (mPreviewWidth / asp);
            mDoodleObject.setSize(width, height);
        }
    }

    public void clear() {
        mDoodleReductionItemList.clear();
        mDoodleItemList.clear();
        // Replaying the now-empty history leaves only the fill image, if one is set.
        revert();
    }

    public Doodle copy() {
        // Copies by writing this object to a parcel and reading it into a fresh Doodle, so the
        // renderer, the undone items and any stroke in progress are not carried over.
        Doodle doodle = new Doodle();
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        doodle.readFromParcel(parcel);
        parcel.recycle();
        if (image != null) {
            // The parcelled image read above is replaced by image.copy().
            doodle.image = image.copy();
        }
        doodle.mBrushMaskSource = mBrushMaskSource;
        return doodle;
    }

    /**
     * Returns null when no renderer exists or no stroke was started. Committing a stroke discards
     * everything that could be restored.
     */
    public DoodleItem endPaint() {
        DoodleItem item = null;
        if (mDoodleObject != null) {
            mDoodleObject.finishStroke();
            if (mCurrentItem != null) {
                mDoodleItemList.add(mCurrentItem);
                mDoodleReductionItemList.clear();
                item = mCurrentItem;
            }
            mCurrentItem = null;
            rebuild();
        }
        return item;
    }

    public DoodleItem fillColor(float x, float y, int fillColor) {
        DoodleItem item = null;
        if (mDoodleObject != null) {
            // The renderer receives pixel coordinates while the item keeps the normalised ones, so
            // it can be replayed at any preview size.
            mDoodleObject.fill(x * mPreviewWidth, y * mPreviewHeight, fillColor);
            item = new DoodleItem(this.mConfig);
            item.fillColor(x, y, fillColor);
            mDoodleItemList.add(item);
            mDoodleReductionItemList.clear();
            rebuild();
        }
        return item;
    }

    /**
     * 设置填充图片
     */
    public void fillImage(FillImage image) {
        this.image = image;
    }

    public float getAngle() {
        return mAngle;
    }

    public float getAsp() {
        return asp;
    }

    public ArrayList<DoodleItem> getDoodleItemList() {
        return mDoodleItemList;
    }

    /**
     * Creates the renderer on first use and sizes it at once if the preview size and asp are
     * already known.
     */
    public DoodleObject getDoodleObject() {
        if (mDoodleObject == null) {
            mDoodleObject = new DoodleObject();
            setShowRectangle();
        }
        return mDoodleObject;
    }

    public ArrayList<DoodleItem> getDoodleReductionItemList() {
        return mDoodleReductionItemList;
    }

    public FillImage getImage() {
        return image;
    }

    public ArrayList<AnimationObject> getKeyFrameList() {
        return mKeyFrameList;
    }

    public RectF getShowRectF() {
        return mShowRectF;
    }

    public float getTimelineEnd() {
        return mTimelineEnd;
    }

    public float getTimelineStart() {
        return mTimelineStart;
    }

    public VisualM getVisualM() {
        // Unlike getDoodleObject, this never creates the renderer and returns null before it
        // exists.
        return mDoodleObject;
    }

    /**
     * 是否可还原
     *
     * @return true表示可还原
     */

    public boolean isReduction() {
        return mDoodleReductionItemList.size() > 0;
    }

    /**
     * 是否可撤销
     *
     * @return true有至少一次可撤销
     */
    public boolean isRevoke() {
        return mDoodleItemList.size() > 0;
    }

    public void painting(float x, float y, float pressure, long time) {
        if (mDoodleObject != null) {
            if (mCurrentItem != null) {
                // Shape configs record the stroke as a shape, and other configs record it
                // freehand. The renderer draws the same way in both cases.
                if (mConfig != null && mConfig.isShape()) {
                    mCurrentItem.paintingShape(x, y, pressure, time);
                } else {
                    mCurrentItem.painting(x, y, pressure, time);
                }
            }
            // If startPaint ran without a renderer, there is no current item, so only the renderer
            // is updated here.
            mDoodleObject.strokeTo(x * mPreviewWidth, y * mPreviewHeight, pressure);
            rebuild();
        }

    }

    public void readFromParcel(Parcel in) {
        int p = in.dataPosition();
        if (VER_TAG.equals(in.readString())) {
            int v = in.readInt(); // version
            // asp is read before the keyframes to match the write order. For version 0 data, both
            // keep their current values.
            if (v >= 2) {
                asp = in.readFloat();
            }
            if (v >= 1) {
                mKeyFrameList = in.createTypedArrayList(AnimationObject.CREATOR);
            }
        } else {// 说明版本为0
            in.setDataPosition(p);
        }

        mAngle = in.readFloat();
        mTimelineStart = in.readFloat();
        mTimelineEnd = in.readFloat();
        RectF rectF = in.readParcelable(RectF.class.getClassLoader());
        mShowRectF.set(rectF);
        mConfig = in.readParcelable(DoodleConfig.class.getClassLoader());
        mPreviewWidth = in.readFloat();
        mPreviewHeight = in.readFloat();
        ArrayList<DoodleItem> doodleItems = in.createTypedArrayList(DoodleItem.CREATOR);
        // Appends to the existing list instead of replacing it, so this should be called on a
        // Doodle with no items, as copy() does.
        mDoodleItemList.addAll(doodleItems);
        this.image = in.readParcelable(FillImage.class.getClassLoader());
    }

    public void recycle() {
        if (mDoodleObject != null) {
            // Items and settings stay in place, so a later getDoodleObject builds a fresh renderer
            // that can replay them.
            mDoodleObject.release();
        }
        mDoodleObject = null;
    }

    /**
     * 还原
     */
    public void reduction() {
        if (mDoodleReductionItemList.size() > 0) {
            // Restores the most recently undone item and replays the whole history.
            int size = mDoodleReductionItemList.size() - 1;
            DoodleItem item = mDoodleReductionItemList.remove(size);
            mDoodleItemList.add(item);
            revert();
        }
    }

    /**
     * 刷新绘制参数
     *
     * @param notifyHistory 为true时按历史记录重建
     * @param needRebuild   是否需要重建
     */
    public void refresh(boolean notifyHistory, boolean needRebuild) {
        if (mDoodleObject == null) {
            return;
        }
        if (notifyHistory) {
            // Clearing and then setting the history rebuilds the canvas from scratch before the
            // placement below is applied.
            mDoodleObject.clearCanvas();
            setShowRectangle();
            mDoodleObject.setHistory(getHistory());
        }
        mDoodleObject.setTimeline(s2ms(mTimelineStart), s2ms(mTimelineEnd));
        // The angle is negated and truncated. For example, 30.7° becomes -30.
        mDoodleObject.setShowAngle((int) -mAngle);
        mDoodleObject.setOriginAndScale(getBuildShow(), mShowRectF.width());
        mDoodleObject.setKeyFrames2(getKeyframeList());
        mDoodleObject.invalidate(needRebuild);
    }

    /**
     * 刷新配置信息
     *
     * @param notifyHistory 从历史可视对象构建绘制参数
     */
    public void refreshConfig(boolean notifyHistory) {
        if (mConfig == null) {
            // Creates a default config the first time so initConfig below always has one.
            mConfig = new DoodleConfig();
        }

        if (notifyHistory) {
            if (mDoodleObject != null) {
                // Updates the existing history instead of clearing it, and also pushes placement
                // and keyframes. The other branch pushes no keyframes.
                mDoodleObject.updateHistory(getHistory());
                mDoodleObject.setTimeline(s2ms(mTimelineStart), s2ms(mTimelineEnd));
                mDoodleObject.setShowAngle((int) -mAngle);
                mDoodleObject.setOriginAndScale(getBuildShow(), mShowRectF.width());
                mDoodleObject.setKeyFrames2(getKeyframeList());
            }
        } else {
            if (mDoodleObject == null) {
                mDoodleObject = new DoodleObject();
                setShowRectangle();
            }
            // One sixth of the shorter preview side is passed to initConfig. For example, 720 ×
            // 1280 gives 120.
            float minSize = Math.min(mPreviewWidth, mPreviewHeight);
            mDoodleObject.setTimeline(s2ms(mTimelineStart), s2ms(mTimelineEnd));
            mConfig.initConfig(mDoodleObject, minSize / 6f).setShowAngle((int) -mAngle);

            mDoodleObject.setOriginAndScale(getBuildShow(), mShowRectF.width());
        }
    }

    /**
     * 清空后按历史记录重新构建。
     */
    public void revert() {
        if (mDoodleObject != null) {
            // Shared by clear, reduction and revoke: clear the canvas, resize it, replay the
            // committed items, then invalidate.
            mDoodleObject.clearCanvas();
            setShowRectangle();
            mDoodleObject.setHistory(getHistory());
            rebuild();
        }
    }

    /**
     * 撤销最后一笔，可通过{@link #reduction()}还原
     */
    public void revoke() {
        // Moves the newest committed item to the undone list. Nothing happens when the history is
        // empty.
        if (mDoodleItemList.size() > 0) {
            int size = mDoodleItemList.size() - 1;
            DoodleItem item = mDoodleItemList.remove(size);
            mDoodleReductionItemList.add(item);
            revert();
        }
    }

    /**
     * 设置旋转角度（显示时会逆向旋转）
     *
     * @param angle 角度
     */
    public void setAngle(float angle) {
        mAngle = angle;
        if (mDoodleObject != null) {
            mDoodleObject.setShowAngle((int) -mAngle);
        }
    }

    public void setBrushMaskSource(MediaObject brushMaskSource) {
        mBrushMaskSource = brushMaskSource;
    }

    public void setConfig(DoodleConfig config) {
        mConfig = config;
        // The config captures the mask source at this moment, so setBrushMaskSource must be called
        // first for the config to receive it.
        if (config != null) {
            config.setMaskSource(mBrushMaskSource);
        }
    }

    /**
     * 设置已绘制的涂鸦集合
     */
    public void setDoodleList(List<DoodleItem> itemList) {
        // Replaces the list without replaying it. A later revert or refresh(true, …) draws it.
        mDoodleItemList.clear();
        if (itemList != null) {
            mDoodleItemList.addAll(itemList);
        }
    }

    public void setDoodleReductionList(List<DoodleItem> list) {
        mDoodleReductionItemList.clear();
        if (list != null) {
            mDoodleReductionItemList.addAll(list);
        }
    }

    public void setKeyFrameList(ArrayList<AnimationObject> animationObjectList) {
        mKeyFrameList = animationObjectList;
    }

    public void setPreviewSize(float previewWidth, float previewHeight) {
        mPreviewWidth = previewWidth;
        mPreviewHeight = previewHeight;
        // Changes the renderer size only when asp is already positive.
        setShowRectangle();
    }

    public void setPreviewSize(float previewWidth, float previewHeight, float _asp) {
        mPreviewWidth = previewWidth;
        mPreviewHeight = previewHeight;
        asp = _asp;
        setShowRectangle();
    }

    /**
     * 设置可绘制区域
     * <p>
     * 相对画布位置[0,1]
     *
     * @param showRectF 可绘制区域
     */
    public void setShowRectF(RectF showRectF) {
        if (showRectF != null) {
            // The rectangle is copied, so later changes to the caller's object have no effect
            // here.
            mShowRectF.set(showRectF);
            if (mDoodleObject != null) {
                mDoodleObject.setOriginAndScale(getBuildShow(), mShowRectF.width());
            }
            if (mPreviewWidth > 0 && mPreviewHeight > 0) {
                float w = showRectF.width() * mPreviewWidth;
                float h = showRectF.height() * mPreviewHeight;
                // asp comes from the area's pixel size, not its relative size. For example, a 0.5
                // × 0.5 rectangle on a 1000 × 800 preview gives 500 / 400 = 1.25.
                float _asp = w / h;
                // The renderer is resized only when the ratio changes by more than 0.001.
                if (Math.abs(_asp - asp) > 0.001f) {
                    asp = _asp;
                    setShowRectangle();
                }
            }
        }
    }

    /**
     * @param timelineStart 时间线开始时间
     * @param timelineEnd   时间线结束时间
     */
    public void setTimeline(float timelineStart, float timelineEnd) {
        // The times are only stored here. They reach the renderer on the next refresh or
        // refreshConfig.
        mTimelineStart = timelineStart;
        mTimelineEnd = timelineEnd;
    }

    public void startPaint(float x, float y, float pressure, long startUpTime) {
        if (mDoodleObject != null) {
            mDoodleObject.beginStroke(x * mPreviewWidth, y * mPreviewHeight, pressure);
            // The item takes whichever config is current when the stroke starts.
            mCurrentItem = new DoodleItem(mConfig);
            mCurrentItem.startPaint(x, y, pressure, startUpTime);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);// version
        // asp must come before the keyframes because readFromParcel reads them in that order for
        // version 2.
        dest.writeFloat(asp);
        dest.writeTypedList(mKeyFrameList);// version 1
        dest.writeFloat(mAngle);
        dest.writeFloat(mTimelineStart);
        dest.writeFloat(mTimelineEnd);
        dest.writeParcelable(mShowRectF, flags);
        dest.writeParcelable(mConfig, flags);

        dest.writeFloat(mPreviewWidth);
        dest.writeFloat(mPreviewHeight);
        dest.writeTypedList(mDoodleItemList);
        dest.writeParcelable(image, flags);
    }
}
