/*
 * Describes a rectangular region of the video that is covered by blur, mosaic or a watermark
 * effect, with a start and end on the timeline, a position as fractions of a parent size, an angle
 * and a strength value. For blur and mosaic, apply() builds a CaptionLiteObject backed by an image
 * file: either the given blur image or a freshly saved white PNG sized to the region in parent
 * pixels. For the watermark type, createEffect() turns the region or the keyframe list into an
 * AnimationEffects. Setters funnel through updateImp(), which reaches the player only after
 * apply() has run and setVirtualVideo() has supplied both player references. State is parcelled
 * with a version tag so that older data can still be read.
 */
package com.alvaza.models;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.annotation.Keep;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.internal.MosaicExt;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.StoragePaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装去水印对象
 */
@Keep
public class DewatermarkObject implements Parcelable {

    /**
     * {@hide}
     */
    public enum Type {
        /**
         * 毛玻璃
         */
        blur,
        /**
         * 马赛克
         */
        mosaic,
        /**
         * 母版水印
         */
        watermark,
    }

    private static final String TAG = "DewatermarkObject";
    /** 区分不同版本　*/
    private static final String VER_TAG = "191030DewatermarkObject";
    /**
     * The Parcel constructor reads angle and blur path only for version 3 or higher, the animation
     * list only from 2, and the value only from 1, so this number must rise together with any new
     * field.
     */
    private static final int VER = 3;
    /** 扩展动画对象 */
    private List<AnimationObject> mAnimationObjectList = new ArrayList<>();

    /**
     * The default type is mosaic, so a bare instance produces a lite object on apply() and no
     * effect from createEffect().
     */
    private Type mType = Type.mosaic;
    /**
     * Strength in the range 0 to 1, kept in range by setValue().
     */
    private float mValue = 0.5f;
    /**
     * The start and end are passed through MiscUtils.s2ms before they go into effects; the default
     * span is 0 to 3.
     */
    private float mStartTimeline = 0;
    private float mEndTimeline = 3;
    /**
     * Pixel size of the display area; apply() multiplies the fractional rect by it. The default
     * 1x1 gives a 0-pixel region for any fraction below 1.
     */
    private Point parentSize = new Point(1, 1);
    /**
     * Region as fractions of parentSize; setShowRectF stores a copy rather than the caller's
     * instance.
     */
    private RectF mDisplayRectF = new RectF();
    private int mAngle;
    /**
     * Built by apply() for blur and mosaic only; stays null for the watermark type.
     */
    private CaptionLiteObject mLiteObject;

    // 是否已应用，只有应用后才会通过 mVirtual 刷新
    private boolean isApplyEd = false;
    /** 高斯模糊图片的存放位置　*/
    private String mBlurPath;

    /**
     * None of these three transient fields is written by writeToParcel, so an unparcelled object
     * needs setVirtualVideo() again before apply().
     */
    private transient BaseVirtual mVirtual;
    private transient BaseVirtualView mVirtualView;
    private transient Object mBindInternalObject;

    /**
     * 老版本动画类将被废弃
     */
    @Deprecated
    private transient CaptionAnimation  mImageAnim;

    /**
     * Starts as mosaic over 0 to 3 with a 1x1 parent and an empty rect.
     */
    public DewatermarkObject() {
    }

    /**
     * 创建一个高斯模糊对象
     *
     * @param blurPath 已经做好的模糊图片
     */
    public DewatermarkObject(String blurPath) {
        // A blur object keeps this path; apply() then builds its lite object from the file, if it
        // exists, instead of generating one.
        mType = Type.blur;
        mBlurPath = blurPath;
    }

    /**
     * 复制
     *
     * @param o 源
     */
    public DewatermarkObject(DewatermarkObject o) {
        // Player references and the bound internal object are shared, not duplicated; the lite
        // object goes through copy(), and the animation entries go into this object's own list.
        // isApplyEd keeps its default false, so the copy pushes nothing until apply().
        if (o != null) {
            this.mVirtual = o.mVirtual;
            this.mVirtualView = o.mVirtualView;
            this.mStartTimeline = o.mStartTimeline;
            this.mEndTimeline = o.mEndTimeline;
            this.mType = Type.values()[o.mType.ordinal()];
            if (o.mLiteObject != null) {
                this.mLiteObject = o.mLiteObject.copy();
            }
            if (o.mDisplayRectF != null) {
                this.mDisplayRectF.set(o.mDisplayRectF);
            }
            this.mBindInternalObject = o.mBindInternalObject;
            // Uses set() so the copy keeps its own Point rather than sharing the source's.
            this.parentSize.set(o.parentSize.x, o.parentSize.y);
            mValue = o.mValue;
            mBlurPath = o.mBlurPath;
            setAnimationList(o.mAnimationObjectList);
        }
    }

    /**
     * The sub-object inherits the current angle, timeline range and a copy of the rect; each call
     * in this class passes a null bitmap, so the sub-object is always loaded from the file path.
     */
    private CaptionLiteObject createSubObject(String imagePath, Bitmap imageBitmap) {
        CaptionLiteObject subObject;
        if (imageBitmap != null) {
            subObject = new CaptionLiteObject(BitmapUtils.bitmap2Bytes(imageBitmap),
                    imageBitmap.getWidth(), imageBitmap.getHeight());
        } else {
            subObject = new CaptionLiteObject(CoreConfigStore.getAppContext(), imagePath);
        }
        subObject.setAngle(this.mAngle);
        subObject.setTimelineRange(getTimelineStart(), getTimelineEnd());
        subObject.setShowRectF(new RectF(mDisplayRectF));
        return subObject;
    }

    /**
     * hashCode() is not guaranteed unique, which is why apply() also appends nanoTime to the temp
     * file name.
     */
    private int getId() {
        return hashCode();
    }

    /**
     * The animation list is copied into the lite object on every call, but the player update
     * happens only once apply() has set isApplyEd and both player references exist.
     */
    private void updateImp() {
        if (mLiteObject != null) {
            mLiteObject.setAnimationList(mAnimationObjectList);
        }
        if (isApplyEd && mVirtual != null && mVirtualView != null) {
            mVirtual.updateDewatermark(mVirtualView, this);
        }
    }

    /**
     * 应用并立即生效，需先关联播放器
     *
     * @throws InvalidArgumentException 调用方式有误
     */
    public void apply() throws InvalidArgumentException {
        apply(true);
    }

    /**
     * 应用，需先关联播放器
     *
     * @param immediately {@code true} 立即生效。 否则需调用{@link #update(BaseVirtual)}
     * @throws InvalidArgumentException 调用方式有误
     */
    public void apply(boolean immediately) throws InvalidArgumentException {
        // setVirtualVideo() must come first; without it this throws and nothing is applied.
        if (mVirtualView == null || mVirtual == null) {
            throw new InvalidArgumentException("apply   invalid  player. .");
        }
        if (mType == Type.mosaic || mType == Type.blur) {
            // Example: a 1080x1920 parent and a rect 0.5 wide and 0.25 tall give a 540x480 pixel
            // region.
            final int pW = parentSize.x;
            final int pH = parentSize.y;
            int sW = (int) (pW * mDisplayRectF.width());
            int sH = (int) (pH * mDisplayRectF.height());
            // The image is rebuilt when there is no lite object yet, or when no blur file exists
            // and either side differs from the last size by 5 pixels or more. From a last size of
            // 540x480, a new width of 543 reuses the image and 546 rebuilds it; reuse only
            // refreshes rect and angle.
            if (mLiteObject == null || (!FileUtils.isExist(mBlurPath) && ((Math.abs(lastBmpHeight - sH) >= 5) || (Math.abs(lastBmpWidth - sW) >= 5)))) {
                // An existing blur file always wins, and the last size comes from the loaded image
                // rather than the computed region.
                if (FileUtils.isExist(mBlurPath)) {
                    mLiteObject = createSubObject(mBlurPath, null);
                    lastBmpWidth = mLiteObject.getWidth();
                    lastBmpHeight = mLiteObject.getHeight();
                } else {
                    // Both sW and sH must be positive, because Bitmap.createBitmap rejects zero or
                    // negative sizes; set a real parent size before applying.
                    Bitmap bitmap = Bitmap.createBitmap(sW, sH, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.WHITE);
                    canvas.save();
                    // Adding nanoTime keeps each rebuild's temp file name distinct from earlier
                    // files for the same object.
                    String path = StoragePaths.getTempPath("watermark_" + this.getId() + "_" + System.nanoTime(), "png");
                    try {
                        // A save failure is only logged: the lite object is still created on this
                        // path, and the bitmap is recycled in every case.
                        BitmapUtils.saveBitmapToFile(bitmap, true, 100, path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        bitmap.recycle();
                    }
                    mLiteObject = createSubObject(path, null);
                    lastBmpWidth = sW;
                    lastBmpHeight = sH;
                }
            } else {
                mLiteObject.setShowRectF(new RectF(mDisplayRectF));
                mLiteObject.setAngle(mAngle);
            }
        }
        // Also set for the watermark type, which builds no lite object here but still needs the
        // flag for updateImp() to reach the player.
        isApplyEd = true;
        if (immediately) {
            updateImp();
        }
    }

    /**
     * Size of the image the current lite object was built from. Neither value is parcelled, so
     * both start at 0 after construction or unparcelling.
     */
    private int lastBmpWidth;
    private int lastBmpHeight;

    /**
     * 设置时间线， 需要先设了{@code startTimeline}在设{@code endTimeline}
     *
     * @param startTimeline 在视频的开始位置
     * @param endTimeline   在视频的结束位置
     */
    public void setTimelineRange(float startTimeline, float endTimeline) {
        setTimelineRange(startTimeline, endTimeline, true);
    }

    /**
     * Nothing happens unless a value changes. With update false the new range is only stored, and
     * the lite object keeps its old range until it is rebuilt, since createSubObject reads the
     * stored range.
     */
    public void setTimelineRange(float startTimeline, float endTimeline, boolean update) {
        if (mStartTimeline != startTimeline || mEndTimeline != endTimeline) {
            mStartTimeline = startTimeline;
            mEndTimeline = endTimeline;
            if (mType == Type.mosaic || mType == Type.blur) {
                if (mLiteObject != null && update) {
                    mLiteObject.setTimelineRange(startTimeline, endTimeline);
                    updateImp();
                }
            } else if (mType == Type.watermark) {
                if (update) {
                    updateImp();
                }
            }
        }
    }

    /**
     * 初始时长位置
     *
     * @return 返回初始时长位置
     */
    public float getTimelineStart() {
        return mStartTimeline;
    }

    /**
     * 结束时长位置
     *
     * @return 返回结束时长位置
     */
    public float getTimelineEnd() {
        return mEndTimeline;
    }

    /**
     * 删除
     */
    public void remove() {
        // Does nothing unless both player references are set.
        if (mVirtual != null && mVirtualView != null) {
            mVirtual.deleteDewatermark(mVirtualView, this);
        }
    }

    /**
     * 创建一个特效所使用的
     *
     * @return AnimationEffects 动画特效对象
     */
    public AnimationEffects createEffect() {
        // Only the watermark type yields an effect; other types return null.
        if (mType == Type.watermark) {
            if (mAnimationObjectList != null && mAnimationObjectList.size() > 0) {
                // Length of the whole range, used as the second range value of the last keyframe.
                int offset = MiscUtils.s2ms(getTimelineEnd() - getTimelineStart());
                List<VisualM.FilterParams> filterParams = new ArrayList<>();
                int len = mAnimationObjectList.size();
                int duration = 0;
                for (int i = 0; i < len; i++) {
                    AnimationObject animationObject = mAnimationObjectList.get(i);
                    // Keyframe i gets its own atTime as the first range value and the next
                    // keyframe's atTime as the second. With atTime values t0, t1, t2 and range
                    // length D, the ranges are (t0,t1), (t1,t2), (t2,D), each converted through
                    // s2ms.
                    if (i < len - 1) {
                        duration = MiscUtils.s2ms(mAnimationObjectList.get(i + 1).getAtTime());
                    } else {
                        //等于TimeLine 的时长
                        duration = offset;
                    }
                    int start = MiscUtils.s2ms(animationObject.getAtTime());
                    VisualM.FilterParams param = new VisualM.FilterParams(animationObject.getRectPosition());
                    param.setRange(start, duration);
                    // Each keyframe carries the same type constant as the effect built below.
                    param.type = 65558;
                    filterParams.add(param);
                }
                AnimationEffects effects = new AnimationEffects(65558, 0, 0);
                effects.setKeyFrames(filterParams);
                effects.setTimeline(MiscUtils.s2ms(getTimelineStart()), MiscUtils.s2ms(getTimelineEnd()));
                return effects;
            } else {
                // Without keyframes, a single parameter covers the whole rect for the full
                // timeline range.
                VisualM.FilterParams filterParams = new VisualM.FilterParams(mDisplayRectF);
                filterParams.setRange(MiscUtils.s2ms(getTimelineStart()),
                        MiscUtils.s2ms(getTimelineEnd()));
                return new AnimationEffects(
                        65558, filterParams, 0, 0);
            }
        }
        return null;
    }

    /**
     * 设置所在显示宽高， 不设置默认为 1x1 显示区域 {@link #setShowRectF(RectF)}
     *
     * @param width  宽
     * @param height 高
     */
    public void setParentSize(int width, int height) {
        // setVirtualVideo() calls this with the word layout size; callers who skip that must call
        // it themselves before apply().
        this.parentSize.set(width, height);
    }

    /**
     * 设置显示区域
     *
     * @param showRectF 百分比参数 显示区域。
     */
    public void setShowRectF(RectF showRectF) {
        // Only the stored rect and the lite object's rect change here; the player sees the change
        // on the next updateImp() or apply().
        this.mDisplayRectF = new RectF(showRectF);
        if (mLiteObject != null) {
            mLiteObject.setShowRectF(new RectF(this.mDisplayRectF));
        }
    }

    /**
     * 设置类型
     *
     * @param type 类型
     * @throws InvalidArgumentException 调用方式有误
     */
    public void setMOType(Type type) throws InvalidArgumentException {
        // Only the field changes; the lite object is not rebuilt until the next apply().
        if (type == null) {
            throw new InvalidArgumentException("type is null");
        }
        mType = type;
    }

    /**
     * 设置一些重要参数
     *
     * @throws InvalidArgumentException 调用方式有误
     */
    public void setMORectF(Type type, RectF showRectF) throws InvalidArgumentException {
        // Both arguments are checked before either is stored, so a rejected call leaves the old
        // type and rect in place.
        if (showRectF == null || showRectF.isEmpty() || type == null) {
            throw new InvalidArgumentException("showRectF is  " + null
                    + " , type is " + type);
        }
        mType = type;
        setShowRectF(showRectF);
    }

    public Type getType() {
        return mType;
    }

    /**
     * 立即更新 ，以便保存
     *
     * @param virtual 源素材
     * @see #apply(boolean)
     */
    public void update(BaseVirtual virtual) {
        // Only the BaseVirtual is replaced; the view reference set through setVirtualVideo() stays
        // as it was.
        mVirtual = virtual;
        updateImp();
    }

    /**
     * 获取数值 结合{@link #setValue(float)} 可获取当前 {@link #mType}的属性值
     *
     * @return 返回属性值
     */
    public float getValue() {
        return mValue;
    }

    /**
     * 设置属性值 结合{@link #getValue()} 获取当前 {@link #mType}的属性值
     * <p>
     * 值从0~1
     *
     * @param value 马赛克，或是毛玻璃属性值
     */

    public void setValue(float value) {
        // The comparison uses the unclamped input, so 1.4 becomes 1 and -0.2 becomes 0; passing
        // 1.4 again still triggers updateImp().
        if (value != mValue) {
            mValue = Math.max(0, Math.min(1, value));
            updateImp();
        }
    }

    public void bindInternalObject(Object bindInternalObject) {
        mBindInternalObject = bindInternalObject;
    }

    public Object getBindInternalObject() {
        return mBindInternalObject;
    }

    /**
     * {@link #apply} 生成的实现对象
     */
    public CaptionLiteObject getLiteObject() {
        return mLiteObject;
    }

    public void fastRefresh() {
        // Drawing happens only when the bound internal object is a MosaicExt, using the view's
        // preview size and the current angle and rect.
        if (this.mLiteObject == null || mVirtualView == null) {
            return;
        }
        Object object = getBindInternalObject();
        if (object instanceof MosaicExt) {
            MosaicExt ext = (MosaicExt) object;
            BaseVirtual.Size size = new BaseVirtual.Size(mVirtualView.getPreviewWidth(), mVirtualView.getPreviewHeight());
            ext.drawFrame(mAngle, size, mDisplayRectF);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // Field order here must match the Parcel constructor exactly; the tag and version come
        // first so the reader can tell formats apart.
        parcel.writeString(VER_TAG);
        parcel.writeInt(VER);
        parcel.writeInt(mAngle);
        parcel.writeString(mBlurPath);
        parcel.writeTypedList(mAnimationObjectList);
        parcel.writeFloat(mValue);
        parcel.writeFloat(mStartTimeline);
        parcel.writeFloat(mEndTimeline);
        // mImageAnim is transient in Java terms, but Parcel writing ignores that, so it is written
        // here anyway.
        parcel.writeParcelable(mImageAnim, flag);
        parcel.writeParcelable(parentSize, flag);
        parcel.writeParcelable(mDisplayRectF, flag);
        parcel.writeParcelable(mLiteObject, flag);
        parcel.writeByte((byte) (isApplyEd ? 1 : 0));
        parcel.writeInt(mType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DewatermarkObject> CREATOR = new Parcelable.Creator<DewatermarkObject>() {
        @Override
        public DewatermarkObject createFromParcel(Parcel parcel) {
            return new DewatermarkObject(parcel);
        }

        @Override
        public DewatermarkObject[] newArray(int size) {
            return new DewatermarkObject[size];
        }
    };

    public DewatermarkObject(Parcel parcel) {
        // If the tag is missing, the position is restored so that older data, which starts
        // directly with the timeline floats, reads from its beginning.
        int position = parcel.dataPosition();
        int ver = 0;
        if (VER_TAG.equals(parcel.readString())) {
            ver = parcel.readInt();
            if (ver >= 3) {
                mAngle = parcel.readInt();
                mBlurPath = parcel.readString();
            }
            if (ver >= 2) {
                mAnimationObjectList = parcel.createTypedArrayList(AnimationObject.CREATOR);
            }
            if (ver >= 1) {
                mValue = parcel.readFloat();
            }
        } else {
            parcel.setDataPosition(position);
        }

        mStartTimeline = parcel.readFloat();
        mEndTimeline = parcel.readFloat();
        mImageAnim = parcel.readParcelable(CaptionAnimation.class.getClassLoader());
        parentSize = parcel.readParcelable(Point.class.getClassLoader());
        mDisplayRectF = parcel.readParcelable(RectF.class.getClassLoader());
        mLiteObject = parcel.readParcelable(CaptionLiteObject.class.getClassLoader());
        isApplyEd = parcel.readByte() != 0;
        // Stored by ordinal, so reordering the Type constants would change the meaning of saved
        // data.
        mType = Type.values()[parcel.readInt()];
    }


    /**
     * 同 {@link #update(BaseVirtual)}
     */
    @Deprecated
    public void updateCaption(BaseVirtual virtual) {
        update(virtual);
    }

    /**
     * 设置 关联的VirtualVideo
     * <p>
     * 并以{@link BaseVirtualView#getWordLayout()}的大小设置 背景大小
     *
     * @param virtual     源
     * @param virtualView 播放器视图
     * @throws InvalidArgumentException 调用方式有误
     */
    public void setVirtualVideo(BaseVirtual virtual, BaseVirtualView virtualView)
            throws InvalidArgumentException {
        // Both references are stored before the null check, so they stay set even when the check
        // throws.
        this.mVirtual = virtual;
        this.mVirtualView = virtualView;
        if (mVirtual == null || mVirtualView == null) {
            throw new InvalidArgumentException(
                    "setVirtualVideo virtual is null | virtualView is null ");
        }
        // The parent size comes from the view's word layout, which apply() then uses to size the
        // generated image.
        setParentSize(mVirtualView.getWordLayout().getWidth(), mVirtualView.getWordLayout().getHeight());
    }

    /**
     * <p>
     * 获取动画对象列表,以Copy的方式,防止外界修改
     *
     * @return 动画对象列表 拷贝的副本
     */
    public List<AnimationObject> getAnimationList() {
        // Only the list is new; the AnimationObject instances inside are the same ones this object
        // holds.
        return new ArrayList<>(mAnimationObjectList);
    }

    /**
     * 自定义动画列表 {@link AnimationObject}
     *
     * @param mAnimationObjectList 自定义动画对象集合
     */
    public void setAnimationList(List<AnimationObject> mAnimationObjectList) {
        // Contents are replaced rather than the list reference, so the lite object receives them
        // on the next updateImp().
        if (this.mAnimationObjectList == null) {
            this.mAnimationObjectList = new ArrayList<>();
        } else {
            this.mAnimationObjectList.clear();
        }
        if (mAnimationObjectList != null && mAnimationObjectList.size() > 0) {
            this.mAnimationObjectList.addAll(mAnimationObjectList);
        }
    }

    public void setAngle(int angle) {
        mAngle = angle;
    }

    /**
     * 是否及时刷新
     *
     * @param isApply 是否及时刷新
     */
    public void quitEditCaptionMode(boolean isApply) {
        // With true, the full apply() runs and any failure is only logged; with false, the current
        // state is pushed, which reaches the player only if an earlier apply() succeeded. The view
        // is refreshed in both cases.
        if (isApply) {
            try {
                apply(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            updateImp();
        }
        if (mVirtualView != null) {
            mVirtualView.refresh();
        }
    }

    public void moveToDraft(String rootPath) {
       // The lite object is replaced by the moved one. mBlurPath follows the new file only when it
       // was non-empty, so blur objects keep pointing at their image.
       if (mLiteObject != null) {
            mLiteObject = mLiteObject.moveToDraft(rootPath);
            if(mLiteObject!=null && !TextUtils.isEmpty(mBlurPath)){
               mBlurPath = mLiteObject.getPath();
            }
        }
    }

    public void recycle() {
        // The bound object is released according to its type, then the binding is cleared so a
        // second call does nothing.
        final Object internalObject = getBindInternalObject();
        if (internalObject instanceof AnimationEffects) {
            ((AnimationEffects) internalObject).release();
        } else if (internalObject instanceof MosaicExt) {
            ((MosaicExt) internalObject).release();
        }
        bindInternalObject(null);
    }

    @Override
    public String toString() {
        // Lists the identity hash, type, value, timeline range, parent size, rect and applied flag
        // for logging.
        return "DewatermarkObject{" +
                "hashCode ="+hashCode()+"，"+
                "mType=" + mType +
                ", mValue=" + mValue +
                ", mStartTimeline=" + mStartTimeline +
                ", mEndTimeline=" + mEndTimeline +
                ", parentSize=" + parentSize +
                ", mDisplayRectF=" + mDisplayRectF +
                ", isApplyEd=" + isApplyEd +
                '}';
    }
}
