/*
 * Holds one caption's text style, frame images, timing and placement, with positions kept as
 * fractions of the player's word layout, and turns them into at most two CaptionLiteObject entries
 * for the virtual video to show. setVirtualVideo binds the player and reads the parent size;
 * editCaptionMode then builds a live CaptionEditView inside the word layout, and most setters
 * store a value and also push it to that view while it exists. quitEditCaptionMode reads the
 * view's position, scale, text and font back into the fields and removes the view. apply draws the
 * caption offscreen through draw2PNG, wraps the bitmaps as sub-captions in list, and hands the
 * result to the virtual video through updateCaption. Instances are parcelled with a tagged,
 * versioned header followed by a fixed field sequence that the reading constructor mirrors.
 */
package com.alvaza.models.caption;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.annotation.Keep;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.widget.CaptionEditView;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.Pip;
import com.alvaza.models.internal.ModelBase;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.CoreConfigStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class CaptionObject extends ModelBase implements Pip, Parcelable {

    /**
     * Lower bound for the zoom factor that setShowRectF will accept; a resize that would give a
     * smaller factor is logged and not applied.
     */
    public static final float MIN_SCALE = 0.35f;
    /**
     * Upper bound for that same zoom check in setShowRectF; factors above it are rejected in the
     * same way.
     */
    public static final float MAX_SCALE = 10.8f;
    /**
     * 文字左对齐
     */
    public static final int TEXT_ALIGNMENT_LEFT = 0x0;
    /**
     * 文字居中对齐
     */
    public static final int TEXT_ALIGNMENT_CENTER = 0x1;
    /**
     * 文字右对齐
     */
    public static final int TEXT_ALIGNMENT_RIGHT = 0x2;
    /**
     * Marker that writeToParcel writes first; the parcel constructor compares it to tell tagged
     * data from data that starts directly with the common field sequence.
     */
    private static final String VER_TAG = "191224CaptionObj";
    /**
     * Highest data version written. The reader applies one block for each version at or below the
     * stored one, newest first, and the writer emits the blocks in that same order, so a new block
     * has to go at the front of both.
     */
    private static final int VER = 7;
    public static final Parcelable.Creator<CaptionObject> CREATOR = new Parcelable.Creator<CaptionObject>() {
        @Override
        public CaptionObject createFromParcel(Parcel source) {
            return new CaptionObject(source);
        }

        @Override
        public CaptionObject[] newArray(int size) {
            return new CaptionObject[size];
        }
    };
    private static final String TAG = "CaptionObject";
    /**
     * Size limit handed to BitmapUtils.scaleBitmap before a rendered caption bitmap is encoded to
     * bytes in createSubObject.
     */
    private static final int maxWH = 1440;
    /**
     * Outline points saved from an edit view just before it is released; getListPoint falls back
     * to them when no live view exists.
     */
    private List<PointF> mBackupListPointF = null;
    /**
     * Live editor view, present only between editCaptionMode and quitEditCaptionMode; isEditing
     * tests it, and getScale and saveDisplay read from it while it is set.
     */
    private transient CaptionEditView mView = null;
    private transient Object mTag;
    private CaptionType mCaptionType = CaptionType.sub;
    private transient Bitmap mBitmap;
    private transient BaseVirtual mVirtualVideo;
    private transient BaseVirtualView mPlayer;
    /**
     * Output preview size used by initExpadding; when either value is zero it is filled from the
     * player's preview size on first use, or it is set directly by setNewPreviewSize.
     */
    private transient int mOutVideoWidth;
    private transient int mOutVideoHeight;
    /**
     * Bound internal objects grouped under string keys; getInsertAtImp returns the first element
     * of the first non-empty list in map iteration order, and recycle releases every element
     * before clearing the map.
     */
    private transient HashMap<String, List<SEO>> mBindInternalObject;
    /**
     * Pixel width and height of the player's word layout; relative centers are multiplied by these
     * to place views and to build draw points.
     */
    private int[] mParentSize = new int[2];
    private boolean mIsEdit = false;
    /**
     * 该矩形是字幕通过手势操作后可视化的表现矩形
     */
    private RectF mDisplayRectF = new RectF();
    /**
     * Zoom factor of the caption; while a view is live, getScale refreshes it from the view, so
     * read it through getScale rather than directly.
     */
    private float mScale = 1f;
    private transient CharSequence mCharSequence;
    private CaptionAnimation mTextAnim;
    private CaptionAnimation mImageAnim;
    private float mStartTimeline;
    private float mEndTimeline;
    private float mRotateCaption;

    /**
     * 该矩形为字幕整体的矩形位置，该矩形包含所有字幕图层的一个矩形
     */
    private RectF mShowRectF = new RectF(0.3f, 0.3f, 0.6f, 0.7f);
    /**
     * Style-level scale passed to every CaptionEditView built here; setFrameArray resets it to its
     * defaultDisf argument.
     */
    private float mStyleDisf = 1;
    /**
     * 该矩形为字幕整体的矩形位置，该矩形包含所有字幕图层的一个矩形
     */
    private Rect mShowRect = new Rect((int) (mShowRectF.left * 640), (int) (mShowRectF.top * 640), (int) (mShowRectF.right * 640), (int) (mShowRectF.bottom * 640));
    /**
     * Rendered sub-captions. After apply it holds zero, one or two entries; with two, index 0 is
     * the frame-image object and the last index is the text bitmap, which is the layout
     * setImageAnim and setTextAnim rely on.
     */
    private ArrayList<CaptionLiteObject> list = new ArrayList<>();
    private String mText;
    private int mTextAlign = TEXT_ALIGNMENT_CENTER;
    private boolean mIsShadow;
    private boolean mBold;
    private boolean mItalic;
    private int mTextColor = Color.WHITE;
    private int mTextColorAlpha = 255;
    private int mTextStrokeAlpha = 255;
    private float mTextStrokeWidth = 2f;
    private int mStrokeColor;
    private int mShadowColor;
    private float mShadowWidth = 2f;
    private int mBGColor;
    private boolean bAutoWrap = true;
    private float mFontSize = 14f;
    private String mFontPath;
    /**
     * 这个矩形框是字幕的矩形
     */
    private RectF mTextRectF = new RectF(0.01f, 0.01f, 0.99f, 0.99f);
    @Deprecated
    private transient SparseArray<FrameInfo> frameArray = new SparseArray<>();
    /**
     * Frame images of the caption style. Their count picks the apply path: more than one gives an
     * animated image object plus a text bitmap, exactly one gives a single drawn bitmap, none
     * gives no sub-caption.
     */
    private ArrayList<FrameInfo> frameList = new ArrayList<>();
    /**
     * Time ranges passed unchanged to the edit views with the frame list; setFrameArray replaces
     * their contents.
     */
    private ArrayList<TimeArray> timeArrays = new ArrayList<>();
    private int type;
    private boolean lashen;
    private boolean onlyone;
    /**
     * Relative caption center in [0,1]. For a 1080x1920 parent the default 0.5, 0.5 becomes the
     * pixel point 540, 960 in apply and editCaptionMode.
     */
    private float[] centerPointF = {0.5f, 0.5f};
    @Deprecated
    private transient int mTextHeight;
    @Deprecated
    private float mScaleCaption;
    @Deprecated
    private transient Point mBasePoint = new Point(1, 1);
    @Deprecated
    private transient PointF mPivotPointF = new PointF(0.5f, 0.5f);
    @Deprecated
    private transient Rect mTextRect = new Rect();
    @Deprecated
    private transient Rect mNinePitch = new Rect(1, 1, 2, 2);
    /**
     * Relative stretch region handed to edit views; setFrameArray requires a non-empty one when
     * stretching is turned on.
     */
    private RectF mNinePitchF = new RectF(0.1f, 0.1f, 0.99f, 0.99f);
    private String mBgPath = null;
    private float[] mBgDistance;
    @Deprecated
    private transient int pid = 0;
    private boolean isMoved = false;
    /**
     * 字幕中心点
     */
    private Point mImageCenterPoint = new Point();
    /**
     * Set by apply; updateCaption pushes nothing to the virtual video until it is true.
     */
    private boolean isApplyEd = false;
    /**
     * First of the flower style fields; setFlower assigns the whole group together and draw2PNG
     * and editCaptionMode pass it on only while mFlower is true.
     */
    private int[] mFlowerTextColor;
    private float[] mPosition;
    private int mCenterColor;
    private int mOutermostColor;
    private boolean mFlower;
    private int mBgStrokeColor;
    private int mBgNum;
    private boolean mBlurMask;
    private boolean mBackground;
    private int mBgColor;
    private List<AnimationObject> mAnimationObjectList;

    public CaptionObject() {

    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel, or from data that lacks the
     * version header.
     */
    public CaptionObject(Parcel in) {
        // Start position is kept so the stream can be rewound when the first string is not the
        // version marker.
        int pos = in.dataPosition();
        if (VER_TAG.equals(in.readString())) {
            int ver = in.readInt();
            // Versions are checked newest first to match the writer. Data tagged 7 reads every
            // block below; data tagged 4 skips the first three blocks and starts at the animation
            // list.
            if (ver >= 7) {
                in.readFloatArray(centerPointF);
                in.readIntArray(mParentSize);
            }
            if (ver >= 6) {
                frameList = in.createTypedArrayList(FrameInfo.CREATOR);
            }
            if (ver >= 5) {
                mFlower = in.readByte() != 0;
                mFlowerTextColor = in.createIntArray();
                mPosition = in.createFloatArray();
                mCenterColor = in.readInt();
                mOutermostColor = in.readInt();
                // The flower bitmap travels as encoded bytes and is decoded back into a new Bitmap
                // here.
                mBitmap = BitmapUtils.bytes2Bitmap(in.createByteArray());
                mBlurMask = in.readByte() != 0;
            }
            if (ver >= 4) {
                mAnimationObjectList = in.createTypedArrayList(AnimationObject.CREATOR);
            }
            if (ver >= 3) {
                bAutoWrap = in.readByte() != 0;
            }
            if (ver >= 2) {
                mBackupListPointF = in.createTypedArrayList(PointF.CREATOR);
            }
            if (ver >= 1) {
                mShadowColor = in.readInt();
                mShadowWidth = in.readFloat();
                mBGColor = in.readInt();
            }
        } else {
            // data is old version
            in.setDataPosition(pos);
        }
        // From here on every field is read in exactly the order writeToParcel emits it after the
        // header, whatever the version; reordering either side breaks all stored data.
        mStartTimeline = in.readFloat();
        mEndTimeline = in.readFloat();
        mTextAnim = in.readParcelable(CaptionAnimation.class.getClassLoader());
        mImageAnim = in.readParcelable(CaptionAnimation.class.getClassLoader());
        int typeInt = in.readInt();
        // -1 encodes a null type; any other value is an index into CaptionType.values(), so
        // reordering the enum constants changes how stored data is read.
        mCaptionType = typeInt == -1 ? null : CaptionType.values()[typeInt];
        mBasePoint = in.readParcelable(Point.class.getClassLoader());
        mDisplayRectF = in.readParcelable(RectF.class.getClassLoader());
        mScale = in.readFloat();
        mShowRectF = in.readParcelable(RectF.class.getClassLoader());
        mShowRect = in.readParcelable(Rect.class.getClassLoader());
        list = in.createTypedArrayList(CaptionLiteObject.CREATOR);
        mText = in.readString();
        mTextAlign = in.readInt();
        mIsShadow = in.readByte() != 0;
        mBold = in.readByte() != 0;
        mItalic = in.readByte() != 0;
        mTextColor = in.readInt();
        mTextColorAlpha = in.readInt();
        mTextStrokeAlpha = in.readInt();
        mTextStrokeWidth = in.readFloat();
        mStrokeColor = in.readInt();
        mFontSize = in.readFloat();
        mFontPath = in.readString();
        mTextRectF = in.readParcelable(RectF.class.getClassLoader());
        // Read with FrameInfo's class loader, matching writeSparseArray on the writer side.
        frameArray = in.readSparseArray(FrameInfo.class.getClassLoader());
        timeArrays = new ArrayList<>();
        // Filled into a fresh list so the result does not depend on the field initializer.
        in.readList(timeArrays, TimeArray.class.getClassLoader());

        type = in.readInt();
        lashen = in.readByte() != 0;
        onlyone = in.readByte() != 0;
        mPivotPointF = in.readParcelable(PointF.class.getClassLoader());
        mTextRect = in.readParcelable(Rect.class.getClassLoader());
        mTextHeight = in.readInt();
        mNinePitch = in.readParcelable(Rect.class.getClassLoader());
        mNinePitchF = in.readParcelable(RectF.class.getClassLoader());
        mBgPath = in.readString();
        pid = in.readInt();
        mScaleCaption = in.readFloat();
        mRotateCaption = in.readFloat();
        mImageCenterPoint = in.readParcelable(Point.class.getClassLoader());
        isApplyEd = in.readByte() != 0;
        isMoved = in.readByte() != 0;
        mStyleDisf = in.readFloat();
    }

    /**
     * Sub-captions and outline points are deep-copied. frameList, timeArrays and animation objects
     * share their elements. Player and virtual video are shared references; the flower bitmap is copied.
     */
    public CaptionObject(CaptionObject captionObject) {
        // A null source leaves every field at its declared default.
        if (captionObject == null) {
            return;
        }
        // The copied animation list is a new list that shares the same AnimationObject instances.
        if (captionObject.mAnimationObjectList != null && captionObject.mAnimationObjectList.size() > 0) {
            mAnimationObjectList = new ArrayList<>();
            mAnimationObjectList.addAll(captionObject.mAnimationObjectList);
        }
        bAutoWrap = captionObject.bAutoWrap;
        mVirtualVideo = captionObject.mVirtualVideo;
        mPlayer = captionObject.mPlayer;
        isMoved = captionObject.isMoved;
        setTextAnim(captionObject.mTextAnim);
        setImageAnim(captionObject.mImageAnim);
        mStartTimeline = captionObject.mStartTimeline;
        mEndTimeline = captionObject.mEndTimeline;
        // Reads the source type by ordinal, so the source's mCaptionType must be non-null here.
        int typeIndex = captionObject.mCaptionType.ordinal();
        mCaptionType = typeIndex == -1 ? null : CaptionType.values()[typeIndex];
        mScale = captionObject.mScale;
        if (captionObject.mShowRectF != null)
            mShowRectF.set(captionObject.mShowRectF);
        if (captionObject.mShowRect != null)
            mShowRect.set(captionObject.mShowRect);
        mText = captionObject.mText;
        mTextAlign = captionObject.mTextAlign;
        mIsShadow = captionObject.mIsShadow;
        mBold = captionObject.mBold;
        mItalic = captionObject.mItalic;
        mTextColor = captionObject.mTextColor;
        mTextColorAlpha = captionObject.mTextColorAlpha;
        mTextStrokeAlpha = captionObject.mTextStrokeAlpha;
        mTextStrokeWidth = captionObject.mTextStrokeWidth;
        mStrokeColor = captionObject.mStrokeColor;
        mFontSize = captionObject.mFontSize;
        mFontPath = captionObject.mFontPath;
        // Needs a non-null source text rectangle; it is copied rather than shared.
        mTextRectF = new RectF(captionObject.mTextRectF);
        frameArray = new SparseArray<>();
        if (captionObject.frameArray != null) {
            int size = captionObject.frameArray.size();
            for (int i = 0; i < size; i++) {
                // Entries are re-keyed by position 0..n-1, so the source's original keys are not
                // kept.
                frameArray.append(i, captionObject.frameArray.valueAt(i));
            }
        }
        timeArrays = new ArrayList<>();
        if (captionObject.timeArrays != null) {
            timeArrays.addAll(captionObject.timeArrays);
        }
        type = captionObject.type;
        lashen = captionObject.lashen;
        onlyone = captionObject.onlyone;
        // Both arrays hold two entries from their field initializers, so the copy fills them
        // exactly.
        System.arraycopy(captionObject.mParentSize, 0, mParentSize, 0, captionObject.mParentSize.length);
        System.arraycopy(captionObject.centerPointF, 0, centerPointF, 0, captionObject.centerPointF.length);
        if (captionObject.mTextRect != null)
            mTextRect = new Rect(captionObject.mTextRect);
        mTextHeight = captionObject.mTextHeight;
        if (captionObject.mNinePitch != null)
            mNinePitch.set(captionObject.mNinePitch);
        if (captionObject.mNinePitchF != null)
            mNinePitchF.set(captionObject.mNinePitchF);
        mBgPath = captionObject.mBgPath;
        pid = captionObject.pid;
        mScaleCaption = captionObject.mScaleCaption;
        mRotateCaption = captionObject.mRotateCaption;
        if (captionObject.mImageCenterPoint != null) {
            mImageCenterPoint = new Point(captionObject.mImageCenterPoint);
        }
        if (captionObject.mDisplayRectF != null) {
            mDisplayRectF.set(captionObject.mDisplayRectF);
        }
        mStyleDisf = captionObject.mStyleDisf;
        mCharSequence = captionObject.mCharSequence;

        mShadowColor = captionObject.mShadowColor;
        mShadowWidth = captionObject.mShadowWidth;
        mBGColor = captionObject.mBGColor;
        // Outline points are copied one by one so later edits to either object's points do not
        // affect the other.
        if (null != captionObject.mBackupListPointF) {
            int size = captionObject.mBackupListPointF.size();
            mBackupListPointF = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                PointF pointF = captionObject.mBackupListPointF.get(i);
                mBackupListPointF.add(new PointF(pointF.x, pointF.y));
            }
        }

        // Flower settings go through setFlower, which also copies the bitmap instead of sharing
        // it.
        if (captionObject.mFlower) {
            setFlower(captionObject.mFlowerTextColor, captionObject.mPosition, captionObject.mBitmap, captionObject.mCenterColor, captionObject.mOutermostColor, captionObject.mBlurMask, captionObject.mBackground, captionObject.mBgColor, captionObject.mBgStrokeColor, captionObject.mBgNum, captionObject.mBgDistance);
        }
        isApplyEd = captionObject.isApplyEd;
        // Sub-captions are deep-copied with copy() so each caption owns its own entries.
        if (list != null && captionObject.list != null) {
            list.clear();
            for (int i = 0; i < captionObject.list.size(); i++) {
                list.add(captionObject.list.get(i).copy());
            }
        }
        if (captionObject.frameList != null) {
            frameList.clear();
            for (int i = 0; i < captionObject.frameList.size(); i++) {
                frameList.add(captionObject.frameList.get(i));
            }
        }
        setParentSize(captionObject.mParentSize[0], captionObject.mParentSize[1]);
    }

    /**
     * Wraps a rendered bitmap in a CaptionLiteObject: it scales it with the maxWH limit, encodes
     * it to bytes and sets timing, placement, animation and angle. The input bitmap is recycled
     * here, so callers must not use it afterwards.
     */
    private CaptionLiteObject createSubObject(Bitmap bitmap, Rect textBounds, boolean isSave, float clipw, float cliph, RectF showRectF) {
        Bitmap sampledBitmap = BitmapUtils.scaleBitmap(bitmap, maxWH);
        byte[] datas = BitmapUtils.bitmap2Bytes(sampledBitmap);

        // 生成字幕1
        CaptionLiteObject captionLiteObject = new CaptionLiteObject(datas, sampledBitmap.getWidth(), sampledBitmap.getHeight());
        captionLiteObject.setTimelineRange(getTimelineStart(), getTimelineEnd());
        // scaleBitmap may hand back the same instance; recycling only a distinct result keeps the
        // source bitmap from being recycled twice.
        if (sampledBitmap != bitmap) {
            sampledBitmap.recycle();
        }
        bitmap.recycle();
        RectF rectF = new RectF();
        // In expanding fit mode the pixel text bounds are mapped into the padded output frame;
        // every other mode uses the given relative rectangle as it is.
        if (mPlayer != null && mPlayer.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
            initExpadding(rectF, textBounds, clipw, cliph, showRectF);
        } else {
            rectF.set(showRectF);
        }
        // The text-save state carries the text animation, the other save state the image
        // animation.
        if (isSave) {
            captionLiteObject.setCaptionAnimation(mTextAnim);
        } else {
            captionLiteObject.setCaptionAnimation(mImageAnim);
        }
        captionLiteObject.setShowRectF(rectF);
        // The angle is the negated, rounded caption rotation; a rotation of 30.6 gives -31.
        captionLiteObject.setAngle(-Math.round(mRotateCaption));
        return captionLiteObject;
    }

    /**
     * Replaces the whole sub-caption list; null arguments are skipped, so passing two nulls leaves
     * it empty.
     */
    private void addSub(CaptionLiteObject subCaptionLite1, CaptionLiteObject subCaptionLite2) {
        list.clear();
        if (subCaptionLite1 != null) {
            list.add(subCaptionLite1);
        }
        if (subCaptionLite2 != null) {
            list.add(subCaptionLite2);
        }
    }

    /**
     * Every sub-caption receives the same list instance; a null list changes nothing.
     */
    private void applyAnimList(List<AnimationObject> animationObjectList) {
        if (animationObjectList == null) {
            return;
        }
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            CaptionLiteObject captionLiteObject = list.get(i);
            captionLiteObject.setAnimationList(animationObjectList);
        }
    }

    /**
     * With a player bound, converts the relative show rectangle to word-layout pixels and
     * recomputes the center. For a 1000x800 layout and the default show rectangle the result is
     * 300, 240, 600, 560.
     */
    private void applyParams() {
        if (mPlayer != null) {
            int playWidth = getWordLayoutWidth();
            int playHeight = getWordLayoutHeight();
            mShowRect = new Rect((int) (mShowRectF.left * playWidth), (int) (mShowRectF.top * playHeight),
                    (int) (mShowRectF.right * playWidth), (int) (mShowRectF.bottom * playHeight));
            // Once the caption has been moved, its last shown rectangle decides the center; before
            // that, the center of the configured show rectangle is used.
            if (isMoved && mDisplayRectF != null && !mDisplayRectF.isEmpty()) {
                centerPointF[0] = mDisplayRectF.centerX();
                centerPointF[1] = mDisplayRectF.centerY();
            } else {
                centerPointF[0] = mShowRectF.centerX();
                centerPointF[1] = mShowRectF.centerY();
            }
        }
    }

    /**
     * Builds a throwaway CaptionEditView with the same settings editCaptionMode uses, draws it to
     * a bitmap, and returns it as a sub-caption placed at the drawn text bounds. It also updates
     * mDisplayRectF and mBackupListPointF as side effects.
     */
    private CaptionLiteObject draw2PNG(Point playPoint, float playDisf, CaptionEditView.SaveState saveState, float playWidth, float playHeight) {
        String ttfFile = getFontFilePath();
        CaptionEditView tmp = new CaptionEditView(CoreConfigStore.getAppContext(), 0f, getText(),
                getTextColor(), ttfFile, mStyleDisf, new Point(mParentSize[0], mParentSize[1]), new Point(playPoint),
                (int) getFontSize(), mStrokeColor, mBgPath, type, mTextRectF, lashen, onlyone, frameList, timeArrays, mCaptionType, new PointF(centerPointF[0], centerPointF[1]),
                mNinePitchF, getAlignment(), new Rect(mShowRect), mTextColorAlpha, mTextStrokeAlpha, mTextStrokeWidth, mBold,
                mItalic, mIsShadow, mShadowColor, mShadowWidth, mBGColor, bAutoWrap, 0);

        tmp.setSaveState(saveState);

        // Frame parameters are pushed again after construction, in the same order editCaptionMode
        // uses before the text and style calls.
        tmp.updateFrameParams(type, mTextRectF, frameList, timeArrays, lashen, onlyone, new PointF(centerPointF[0], centerPointF[1]), mNinePitchF, mShowRect, mStyleDisf, bAutoWrap, 0);

        updateText(tmp);

        tmp.setTextAlginTypeInvalidate(getAlignment());

        // ui 设置的属性
        tmp.setInputTextColor(getTextColor());
        tmp.setDisf(playDisf);
        tmp.setCenterUpdate(playPoint);
        tmp.setRotateInvalidate(getRotateCaption());
        // Flower styling is added last, after text, color, scale, center and rotation have been
        // set.
        if (mFlower) {
            tmp.setFlowerStyle(mFlowerTextColor, mPosition, mBitmap, mCenterColor, mOutermostColor, mBlurMask, mBackground, mBgColor, mBgStrokeColor, mBgNum, mBgDistance);
        }
        Rect viewRect = new Rect(tmp.getLeft(), tmp.getTop(), tmp.getRight(), tmp.getBottom());
        // Stores the view bounds as fractions of the draw size; a left edge of 200 px in a 1000 px
        // wide area gives 0.2.
        mDisplayRectF.set(viewRect.left / playWidth,
                viewRect.top / playHeight, viewRect.right / playWidth, viewRect.bottom / playHeight);
        boolean isSave = saveState == CaptionEditView.SaveState.STATE_SAVE_TEXT;

        Rect textBounds = new Rect();
        Bitmap bitmap = tmp.drawToBitmap(textBounds);
        // Points are taken before release, since the view is not used after that.
        mBackupListPointF = tmp.getListPoint();
        tmp.release();

        // textBounds is relative to the view, so the view origin is added. With view left 200,
        // bounds left 10, bounds width 300 and play width 1000, the relative rectangle runs from
        // 0.21 to 0.51.
        int l = viewRect.left + textBounds.left;
        int t = viewRect.top + textBounds.top;
        RectF showRectF = new RectF(l / playWidth, t / playHeight, (l + textBounds.width()) / playWidth,
                (t + textBounds.height()) / playHeight);
        return createSubObject(bitmap, new Rect(l, t, l + textBounds.width(), t + textBounds.height()), isSave, playWidth, playHeight, showRectF);
    }

    private float getFontSize() {
        return mFontSize;
    }

    /**
     * Returns 0 when no player or no word layout is available, so relative-to-pixel conversions
     * then collapse to 0.
     */
    private int getWordLayoutWidth() {
        if (mPlayer != null) {
            View view = mPlayer.getWordLayout();
            if (view != null) {
                return view.getWidth();
            }
        }
        return 0;
    }

    private int getWordLayoutHeight() {
        if (mPlayer != null) {
            View view = mPlayer.getWordLayout();
            if (view != null) {
                return view.getHeight();
            }

        }
        return 0;
    }

    /**
     * Maps the stored alignment to a layout alignment: left to ALIGN_NORMAL, right to
     * ALIGN_OPPOSITE, and anything else to ALIGN_CENTER.
     */
    private Layout.Alignment getAlignment() {
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        if (mTextAlign == TEXT_ALIGNMENT_LEFT) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if (mTextAlign == TEXT_ALIGNMENT_RIGHT) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        return alignment;
    }

    /**
     * For expanding fit mode, it grows the clip area to the output aspect ratio so that one side
     * matches the clip and the other is padded evenly. It then shifts the pixel rectangle by that
     * padding and normalizes it by the grown size.
     */
    private void initExpadding(RectF rectF, Rect viewRect, float clipw, float cliph, RectF showRectF) {
        // The preview size is read from the player only while either cached value is zero, so
        // setNewPreviewSize takes precedence once it has been called.
        if (mOutVideoWidth == 0 || mOutVideoHeight == 0) {
            mOutVideoWidth = mPlayer.getPreviewWidth();
            mOutVideoHeight = mPlayer.getPreviewHeight();
        }
        float width = mOutVideoWidth;
        float height = mOutVideoHeight;

        float outAspectRatio = width / height;
        float clipAspectRatio = clipw / cliph;
        //纪录背景相对scaled bitmap扩了多少
        int withPadding = 0;
        int heightPadding = 0;
        // The ratios are compared exactly; only when they differ is padding computed.
        if (outAspectRatio != clipAspectRatio) {
            float displayW;
            float displayH;
            // Example: output 1000x1000 and clip 1000x500. 1000/1000 is at least 500/1000, so the
            // display becomes 1000x1000, the height padding is 250, and a rectangle top of 100 px
            // maps to 350/1000 = 0.35.
            if ((clipw / width) >= (cliph / height)) {
                displayW = clipw;
                displayH = displayW / outAspectRatio;
            } else {
                //把短的边撑起来，在居中显示容易裁剪的那个边多出来的部分。
                displayH = cliph;
                displayW = outAspectRatio * displayH;
            }
            withPadding = (int) ((displayW - clipw) / 2);
            heightPadding = (int) ((displayH - cliph) / 2);
            // If both paddings truncate to 0, the unpadded relative rectangle is used instead.
            if (withPadding > 0 || heightPadding > 0) {
                Rect rect2 = new Rect(viewRect.left + withPadding, viewRect.top + heightPadding, viewRect.right
                        + withPadding, viewRect.bottom + heightPadding);
                rectF.set(rect2.left / displayW, rect2.top / displayH, rect2.right / displayW,
                        rect2.bottom / displayH);
            } else {
                rectF.set(showRectF);
            }

        } else {
            rectF.set(showRectF);
        }

    }

    /**
     * The styled CharSequence is preferred so spans survive; setText(String) clears it, which
     * makes the plain text win.
     */
    private void updateText(CaptionEditView tmp) {
        if (tmp != null) {
            if (mCharSequence != null) {
                tmp.setInputText(mCharSequence);
            } else {
                tmp.setInputText(getText());
            }
        }
    }

    public void apply() throws InvalidArgumentException {
        apply(true);
    }

    /**
     * Re-renders the caption into sub-captions from the stored fields and optionally pushes them
     * to the virtual video.
     */
    public void apply(boolean updateCaption) throws InvalidArgumentException {
        mIsEdit = false;
        // Marking the caption as moved makes later applyParams calls take the center from
        // mDisplayRectF.
        isMoved = true;
        final int width = mParentSize[0];
        final int height = mParentSize[1];
        final float playDisf = getScale();
        // Pixel draw point from the relative center; center 0.5, 0.25 on 1080x1920 gives 540, 480.
        Point playPoint = new Point((int) (centerPointF[0] * width), (int) (centerPointF[1] * height));
        CaptionLiteObject subObject1 = null, subObject2 = null;
        // Several frames: the text is drawn alone, and the frames become a separate image object
        // that copies the text object's rectangle, angle and timeline.
        if (frameList.size() > 1) {
            subObject2 = draw2PNG(playPoint, playDisf, CaptionEditView.SaveState.STATE_SAVE_TEXT, width, height);
            subObject1 = new CaptionLiteObject(CoreConfigStore.getAppContext(), frameList.get(0).path);
            subObject1.setShowRectF(new RectF(subObject2.getShowRectF()));
            subObject1.setAngle(subObject2.getAngle());
            subObject1.setTimelineRange(subObject2.getTimelineStart(), subObject2.getTimelineEnd());
            subObject1.setCaptionAnimation(mImageAnim);
            // Frames after the first are added with their times converted by MiscUtils.ms2s; the
            // first frame's path was given to the constructor.
            for (int i = 1, i2 = frameList.size(); i < i2; i++) {
                FrameInfo frameInfo = frameList.get(i);
                subObject1.addMediaFilePath(MiscUtils.ms2s(frameInfo.time), frameInfo.path);
            }
        } else {
            // A single frame is drawn together with the text, but only if its file exists;
            // otherwise no sub-caption is produced and the list ends up empty.
            if (frameList.size() == 1) {
                if (FileUtils.isExist(frameList.get(0).path)) {
                    subObject1 = draw2PNG(playPoint, playDisf, CaptionEditView.SaveState.STATE_SAVE, width, height);
                }
            }
        }
        // The order image first and text second fixes which index each animation setter targets.
        addSub(subObject1, subObject2);
        if (mAnimationObjectList != null && mAnimationObjectList.size() > 0) {
            applyAnimList(mAnimationObjectList);
        }
        // Marked as applied even when the list is empty, which lets updateCaption push from now
        // on.
        isApplyEd = true;
        if (updateCaption && mVirtualVideo != null) {
            updateCaption(mVirtualVideo);
        }
    }

    public void applyPosition() {
        applyPosition(false);
    }

    /**
     * If sub-captions exist it only pushes them, either to the extended virtual object when
     * internal bindings are present and internalEditor is set, or through updateCaption; otherwise
     * it runs a full apply and prints any failure.
     */
    public void applyPosition(boolean internalEditor) {
        if (list != null && list.size() > 0) {
            if (internalEditor && mBindInternalObject != null) {
                // This branch needs mVirtualVideo to be set.
                mVirtualVideo.getExtVirtual().addCaption(this);
            } else {
                updateCaption(mVirtualVideo);
            }
            return;
        }
        try {
            apply();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    public void bindInternalObject(HashMap<String, List<SEO>> bindInternalObject) {
        mBindInternalObject = bindInternalObject;
    }

    /**
     * copy this exemplary .
     *
     * @return CaptionObject
     */
    public CaptionObject copy() {
        // Field-by-field duplicate that also carries the cached output preview size. Player and
        // virtual video are not copied, so the copy must be bound with setVirtualVideo before
        // updateCaption has any effect.
        final CaptionObject captionObject = new CaptionObject();
        System.arraycopy(centerPointF, 0, captionObject.centerPointF, 0, centerPointF.length);
        System.arraycopy(mParentSize, 0, captionObject.mParentSize, 0, mParentSize.length);
        // Frame entries, time arrays and animation objects are shared with the source, while
        // rectangles, points and sub-captions are copied.
        captionObject.frameList.addAll(frameList);
        captionObject.isApplyEd = isApplyEd;

        if (mAnimationObjectList != null && mAnimationObjectList.size() > 0) {
            captionObject.mAnimationObjectList = new ArrayList<>();
            captionObject.mAnimationObjectList.addAll(mAnimationObjectList);
        }
        captionObject.bAutoWrap = bAutoWrap;
        captionObject.mBGColor = mBGColor;
        captionObject.mShadowColor = mShadowColor;
        captionObject.mShadowWidth = mShadowWidth;
        captionObject.mStrokeColor = mStrokeColor;
        captionObject.mStartTimeline = mStartTimeline;
        captionObject.mEndTimeline = mEndTimeline;
        captionObject.mScale = mScale;
        captionObject.mOutVideoWidth = mOutVideoWidth;
        captionObject.mOutVideoHeight = mOutVideoHeight;
        captionObject.mDisplayRectF = new RectF(mDisplayRectF);
        captionObject.mShowRect = new Rect(mShowRect);
        captionObject.mShowRectF = new RectF(mShowRectF);
        captionObject.mTextRectF = new RectF(mTextRectF);
        captionObject.mNinePitchF = new RectF(mNinePitchF);
        captionObject.mFontSize = mFontSize;
        captionObject.mFontPath = mFontPath;
        captionObject.mTextColor = mTextColor;
        captionObject.mTextColorAlpha = mTextColorAlpha;
        captionObject.mTextStrokeAlpha = mTextStrokeAlpha;
        captionObject.mTextStrokeWidth = mTextStrokeWidth;
        captionObject.mTextAlign = mTextAlign;
        captionObject.mIsShadow = mIsShadow;
        captionObject.mBold = mBold;
        captionObject.mItalic = mItalic;
        captionObject.mRotateCaption = mRotateCaption;
        captionObject.mStyleDisf = mStyleDisf;
        captionObject.isMoved = isMoved;
        captionObject.setTextAnim(mTextAnim);
        captionObject.setImageAnim(mImageAnim);
        captionObject.type = type;
        captionObject.lashen = lashen;
        captionObject.onlyone = onlyone;
        if (frameArray != null) {
            int size = frameArray.size();
            for (int i = 0; i < size; i++) {
                captionObject.frameArray.append(i, frameArray.valueAt(i));
            }
        }
        captionObject.timeArrays.addAll(timeArrays);

        captionObject.mCharSequence = mCharSequence;
        captionObject.mText = mText;

        captionObject.mBgPath = mBgPath;
        captionObject.mCaptionType = mCaptionType;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                captionObject.list.add(list.get(i).copy());
            }
        }
        if (null != mBackupListPointF) {
            int size = mBackupListPointF.size();
            captionObject.mBackupListPointF = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                PointF pointF = mBackupListPointF.get(i);
                captionObject.mBackupListPointF.add(new PointF(pointF.x, pointF.y));
            }
        }
        if (mFlower) {
            captionObject.setFlower(mFlowerTextColor, mPosition, mBitmap, mCenterColor, mOutermostColor, mBlurMask, mBackground, mBgColor, mBgStrokeColor, mBgNum, mBgDistance);
        }
        return captionObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 进入预览字幕编辑模式
     */
    public void editCaptionMode() throws InvalidArgumentException {
        // Requires both a player and a virtual video, otherwise it throws before touching any
        // state.
        if (mPlayer == null || mVirtualVideo == null) {
            throw new InvalidArgumentException("editCaptionMode   invalid  player. .");
        }
        // An existing view is closed without applying, and then a fresh view is built from the
        // stored fields.
        if (isEditing()) {
            quitEditCaptionMode(false);
        }
        // Refreshes mShowRect and the center before they are passed to the new view.
        applyParams();
        if (mView == null) {
            // Pixel center from the relative center and the parent size, which is also what the
            // view is centered on.
            mImageCenterPoint.set((int) (mParentSize[0] * centerPointF[0]), (int) (mParentSize[1] * centerPointF[1]));
            final float playDisf = getScale();
            mView = new CaptionEditView(mPlayer.getContext(), 0f, getText(),
                    getTextColor(), getFontFilePath(), mStyleDisf, new Point(mParentSize[0], mParentSize[1]),
                    new Point(mImageCenterPoint), (int) getFontSize(), mStrokeColor, mBgPath, type, mTextRectF, lashen, onlyone, frameList, timeArrays, mCaptionType, new PointF(centerPointF[0], centerPointF[1]),
                    mNinePitchF, getAlignment(), new Rect(mShowRect), mTextColorAlpha, mTextStrokeAlpha,
                    mTextStrokeWidth, mBold, mItalic, mIsShadow, mShadowColor, mShadowWidth, mBGColor, bAutoWrap, 0);

            mView.updateFrameParams(type, mTextRectF, frameList, timeArrays, lashen, onlyone, new PointF(centerPointF[0], centerPointF[1]), mNinePitchF, mShowRect, mStyleDisf, bAutoWrap, 0);
            updateText(mView);
            mView.setTextAlginTypeInvalidate(getAlignment());
            mView.setInputTextColor(getTextColor());
            mView.setDisf(playDisf);
            mView.setCenterUpdate(new Point(mImageCenterPoint));
            mView.setRotateInvalidate(getRotateCaption());

            if (mFlower) {
                mView.setFlowerStyle(mFlowerTextColor, mPosition, mBitmap, mCenterColor, mOutermostColor, mBlurMask, mBackground, mBgColor, mBgStrokeColor, mBgNum, mBgDistance);
            }
            // The view lives inside the player's word layout; its tag points back to this caption
            // object.
            mPlayer.getWordLayout().addView(mView);
            mView.setTag(this);
        }
    }

    @Override
    public void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    public List<AnimationObject> getAnimationObjectList() {
        return mAnimationObjectList;
    }

    public int getBackground() {
        return mBGColor;
    }

    public HashMap<String, List<SEO>> getBindInternalObject() {
        return mBindInternalObject;
    }

    @Override
    public Object getBindObject() {
        return mBindInternalObject;
    }

    public boolean getBold() {
        return mBold;
    }

    /**
     * 获取字幕所占的矩形外包框
     *
     * @return RectF
     */
    public RectF getCaptionDisplayRectF() {
        // While editing, the rectangle is first refreshed from the view; a copy is returned so
        // callers cannot change the stored one.
        saveDisplay();
        return new RectF(mDisplayRectF);
    }

    public CaptionType getCaptionType() {
        return mCaptionType;
    }

    /**
     * 获取字幕中心位置
     *
     * @return Point  相对位置[0~1]
     */
    public PointF getCenter() {
        return new PointF(centerPointF[0], centerPointF[1]);
    }

    public String getFontFilePath() {
        return mFontPath;
    }

    /**
     * Keyed by frame time, so frames sharing a time keep only the last one in list order.
     */
    public SparseArray<FrameInfo> getFrameList() {
        if (frameList != null) {
            SparseArray<FrameInfo> frameInfoSparseArray = new SparseArray<>();
            for (FrameInfo frameInfo : frameList) {
                frameInfoSparseArray.put(frameInfo.time, frameInfo);
            }
            return frameInfoSparseArray;
        }
        return null;
    }

    @Override
    public VisualM getInsertAtImp() {
        // Without bindings there is nothing to return; empty lists are skipped.
        if (mBindInternalObject == null) {
            return null;
        }
        for (Map.Entry<String, List<SEO>> entry : mBindInternalObject.entrySet()) {
            List<SEO> objectList = entry.getValue();
            if (objectList.size() > 0) {
                return objectList.get(0);
            }
        }
        return null;
    }

    public boolean getItalic() {
        return mItalic;
    }

    public ArrayList<CaptionLiteObject> getList() {
        return list;
    }

    /**
     * Live view points while editing, otherwise the last saved points.
     */
    public List<PointF> getListPoint() {
        if (mView != null) {
            return mView.getListPoint();
        }
        return mBackupListPointF;
    }

    public Point getParentSize() {
        return new Point(mParentSize[0], mParentSize[1]);
    }

    public float getRotateCaption() {
        return mRotateCaption;
    }

    /**
     * 字幕缩放接口
     *
     * @return 放大倍数
     */
    public float getScale() {
        // While editing, the view's current scale replaces the stored one.
        if (mView != null) {
            mScale = mView.getDisf();
        }
        return mScale;
    }

    public boolean getShadow() {
        return mIsShadow;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public float getShadowWidth() {
        return mShadowWidth;
    }

    /**
     * 获取字幕所占的矩形外包框
     *
     * @return RectF
     */
    public RectF getShowRectF() {
        // After apply, this is the rectangle of the first sub-caption, which is the image object
        // when there are two; before apply it falls back to the display rectangle.
        if (list != null && list.size() > 0) {
            return list.get(0).getShowRectF();
        }
        return getCaptionDisplayRectF();
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public String getText() {
        return mText;
    }

    public int getTextAlignment() {
        return mTextAlign;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getTextColorAlpha() {
        return mTextColorAlpha;
    }

    public RectF getTextRectF() {
        return mTextRectF;
    }

    public int getTextStrokeAlpha() {
        return mTextStrokeAlpha;
    }

    public float getTextStrokeWidth() {
        return mTextStrokeWidth;
    }

    /**
     * Returns a new list holding the same TimeArray elements, or null when none are stored.
     */
    public ArrayList<TimeArray> getTimeList() {
        if (timeArrays != null) {
            return new ArrayList<>(timeArrays);
        }
        return null;
    }

    /**
     * 获取字幕结束时间
     *
     * @return 结束时间
     */
    public float getTimelineEnd() {
        return mEndTimeline;
    }

    /**
     * 获取字幕起始时间
     *
     * @return 开始时间
     */
    public float getTimelineStart() {
        return mStartTimeline;
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    /**
     * 判断是不是正在编辑的字幕
     *
     * @return true: 正在编辑  false: 完成编辑
     */
    public boolean isEditing() {
        return mView != null;
    }

    public boolean isLashen() {
        return lashen;
    }

    /**
     * Moves each sub-caption's files into copyDir and replaces the entry with the returned object.
     */
    public void moveToDraft(String copyDir) {
        int subSize = list.size();
        for (int i = 0; i < subSize; i++) {
            CaptionLiteObject subCaption = list.get(i);
            final String oldPath = subCaption.getPath();
            subCaption = subCaption.moveToDraft(copyDir);
            list.set(i, subCaption);
            // The old file is deleted only when it had a path and the new object's path differs,
            // so an entry already in place keeps its file.
            if (!TextUtils.isEmpty(oldPath) && subCaption != null && !oldPath.equals(subCaption.getPath())) {
                FileUtils.deleteAll(oldPath);
            }
        }
    }

    /**
     * Offsets are relative. While editing, x = 0.1 on a 1080 px parent moves the view by 108 px;
     * without a view only the stored center changes.
     */
    public void offSetCenter(float x, float y) {
        if (0 != x || 0 != y) {
            centerPointF[0] += x;
            centerPointF[1] += y;
            if (mView != null) {
                isMoved = true;
                mView.offsetCenter((int) (x * mParentSize[0]), (int) (y * mParentSize[1]));
            }
        }
    }

    /**
     * Only a live view is scaled; the stored scale catches up the next time getScale is called.
     */
    public void offSetScale(float x) {
        if (x != 0) {
            if (mView != null) {
                mView.offsetScale(x);
            }
        }
    }

    /**
     * Only redraws the live view, if there is one.
     */
    public void onResume() {
        View v = mView;
        if (v != null) {
            v.invalidate();
        }
    }

    /**
     * 退出预览字幕编辑模式，bApply 为 true 时调用 apply
     */
    public void quitEditCaptionMode(boolean bApply) {
        quitEditCaptionMode(bApply, true);
    }

    /**
     * Copies the view's state into the fields, removes and releases the view, then either
     * re-renders with apply or just pushes the existing sub-captions.
     */
    public void quitEditCaptionMode(boolean bApply, boolean bApplyCaption) {
        if (mView != null) {
            if (mPlayer != null && mPlayer.getWordLayout() != null) {
                // saveDisplay has to run while the view is still attached, because it reads the
                // view's bounds.
                saveDisplay();
                centerPointF[0] = mDisplayRectF.centerX();
                centerPointF[1] = mDisplayRectF.centerY();
                mImageCenterPoint.set((int) (mParentSize[0] * centerPointF[0]), (int) (mParentSize[1] * centerPointF[1]));
                mScale = mView.getDisf();
                mShadowColor = mView.getShadowColor();
                mCharSequence = mView.getText();
                // The styled text and its plain string are both taken from the view, so the two
                // stay in step.
                mText = mCharSequence.toString();

                mFontPath = mView.getTTFlocal();

                mPlayer.getWordLayout().removeView(mView);
            }
            // Points are saved even when the word layout is gone, since the view is released right
            // after.
            mBackupListPointF = mView.getListPoint();
            mView.release();
            mView = null;
        }
        // With bApply, exceptions from apply are printed and the refresh is skipped; without it,
        // bApplyCaption decides whether the old sub-captions are pushed again.
        if (bApply) {
            try {
                apply();
                if (mPlayer != null) {
                    mPlayer.refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mVirtualVideo != null && bApplyCaption) {
                updateCaption(mVirtualVideo);
            }
            if (mPlayer != null) {
                mPlayer.refresh();
            }
        }
    }

    public void recycle() {
        // Releases every bound internal object, clears and unbinds the map, and empties the
        // sub-caption list, so a later applyPosition falls back to a full apply.
        HashMap<String, List<SEO>> mTrackBinds = getBindInternalObject();
        if (mTrackBinds != null) {
            for (Map.Entry<String, List<SEO>> entry : mTrackBinds.entrySet()) {
                if (entry != null) {
                    List<SEO> objectList = entry.getValue();
                    for (VisualM object : objectList) {
                        if (object != null) {
                            object.release();
                        }
                    }
                }
            }
            mTrackBinds.clear();
            bindInternalObject(null);

        }
        list.clear();
    }

    /**
     * 移除字幕（预览模式）.
     */
    public void removeCaption() {
        // Sets the flag read by isEdit and asks the virtual video to drop this caption when both
        // player and virtual video are bound.
        mIsEdit = true;
        if (mVirtualVideo != null && mPlayer != null) {
            mVirtualVideo.deleteCaption(mPlayer, this);
        }
    }

    public void rotateCaption(float rotate) {
        mRotateCaption = rotate;
        if (mView != null) {
            mView.setRotateInvalidate(mRotateCaption);
        }
    }

    /**
     * 设置字幕动画
     *
     * @param list 字幕动画array
     */
    public void setAnimList(List<AnimationObject> list) {
        // A null argument becomes an empty list, and that empty list is then passed to every
        // current sub-caption.
        if (list == null) {
            mAnimationObjectList = new ArrayList<>();
        } else {
            mAnimationObjectList = list;
        }
        applyAnimList(mAnimationObjectList);
    }

    public void setAutoWrap(boolean autoWrap) {
        bAutoWrap = autoWrap;
    }

    /**
     * Stores the background color and applies it to the live view if there is one.
     */
    public void setBackground(int color) {
        mBGColor = color;
        if (mView != null) {
            mView.setBGColor(color);
        }
    }

    public void setBold(boolean bold) {
        mBold = bold;
        if (mView != null) {
            mView.setBold(bold);
        }
    }

    /**
     * 设置字幕类型
     *
     * @param mCaptionType 字幕类型
     */
    public void setCaptionType(CaptionType mCaptionType) {
        this.mCaptionType = mCaptionType;
    }

    /**
     * @param pointF 相对位置[0~1]
     */
    public void setCenter(PointF pointF) {
        // The pixel center is measured against the word layout, not mParentSize. The view is only
        // moved, and the caption only marked as moved, when that pixel center actually changes.
        if (pointF != null) {
            int centerWidth = (int) (pointF.x * getWordLayoutWidth());
            int centerHeight = (int) (pointF.y * getWordLayoutHeight());
            centerPointF[0] = pointF.x;
            centerPointF[1] = pointF.y;
            if (!mImageCenterPoint.equals(centerWidth, centerHeight)) {
                mImageCenterPoint.set(centerWidth, centerHeight);
                if (mView != null) {
                    isMoved = true;
                    mView.setCenterUpdate(new Point(mImageCenterPoint));
                }
            }
        }
    }

    /**
     * Only toggles the flag; the stored flower colors and bitmap stay as they are.
     */
    public void setFlower(boolean isFlower) {
        mFlower = isFlower;
        if (mView != null) {
            mView.setFlower(isFlower);
        }
    }

    /**
     * Turns flower styling on and stores a copy of the bitmap, using ARGB_8888 when the bitmap
     * reports no config; the color and position arrays are kept by reference, and the live view
     * gets the original bitmap.
     */
    public void setFlower(int[] textColor, float[] position, Bitmap bitmap, int centerColor, int outermostColor, boolean blurMask, boolean isBackground, int bgColor, int bgStrokeColor, int bgNum, float[] bgDistance) {
        mFlower = true;
        mBitmap = bitmap != null ? bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, bitmap.isMutable()) : null;
        mFlowerTextColor = textColor;
        mPosition = position;
        mCenterColor = centerColor;
        mOutermostColor = outermostColor;
        mBlurMask = blurMask;
        mBackground = isBackground;
        mBgColor = bgColor;
        mBgStrokeColor = bgStrokeColor;
        mBgNum = bgNum;
        mBgDistance = bgDistance;

        if (mView != null) {
            mView.setFlowerStyle(textColor, position, bitmap, centerColor, outermostColor, blurMask, isBackground, bgColor, bgStrokeColor, bgNum, bgDistance);
        }
    }

    /**
     * Ignored unless flower styling is on. Two equal colors at stops 0 and 1 give one solid color
     * across the gradient.
     */
    public void setFlowerColor(int color) {
        if (mFlower) {
            mFlowerTextColor = new int[]{color, color};
            mPosition = new float[]{0f, 1f};
            if (mView != null) {
                mView.setFlowerColor(color);
            }
        }
    }

    /**
     * @param fontPath 字体文件路径
     */
    public void setFontByFilePath(String fontPath) {
        mFontPath = fontPath;
        if (mView != null) {
            mView.setTTFLocal(fontPath);
        }
    }

    @Deprecated
    public void setFrameArray(int type, RectF showRect, RectF textRect, SparseArray<FrameInfo> frames, ArrayList<TimeArray> times, boolean lashen, RectF ninePitch, boolean onlyone) throws InvalidArgumentException {
        setFrameArray(type, showRect, textRect, frames, times, lashen, ninePitch, onlyone, mStyleDisf);
    }

    /**
     * @param type        类型
     * @param showRect    图片显示的矩形外包框
     * @param textRect    区域的映射矩阵框
     * @param frames      帧集合
     * @param times       时间集合
     * @param lashen      拉伸
     * @param ninePitch   拉伸区域可控制点
     * @param onlyone     九宫格显示，或者一张图进行拉伸显示
     * @param defaultDisf 默认图片显示倍数
     * @throws InvalidArgumentException 参数为空或异常
     */
    public void setFrameArray(int type, RectF showRect, RectF textRect, SparseArray<FrameInfo> frames, ArrayList<TimeArray> times, boolean lashen, RectF ninePitch, boolean onlyone, float defaultDisf) throws InvalidArgumentException {
        // Checks in order: nulls, then empty rectangles or no frames, then a missing stretch
        // region when stretching is requested; each failure throws before any state changes.
        if (showRect == null || textRect == null || frames == null) {
            throw new InvalidArgumentException("setFrameArray \u53c2\u6570\u4e0d\u80fd\u4e3anull");
        }
        if (showRect.isEmpty() || textRect.isEmpty() || frames.size() == 0) {
            throw new InvalidArgumentException("setFrameArray \u53c2\u6570\u5f02\u5e38");
        }
        if (lashen && (ninePitch == null || ninePitch.isEmpty())) {
            throw new InvalidArgumentException("setFrameArray \u62c9\u4f38\u533a\u57df\u5f02\u5e38");
        }
        pid = 0;

        // The zoom factor and the style scale are both reset to defaultDisf.
        mScale = defaultDisf;
        updateStyleDisf(defaultDisf);
        mShowRectF = new RectF(showRect);
        this.type = type;
        mTextRectF = new RectF(textRect);
        mNinePitchF = new RectF(ninePitch);
        frameList = new ArrayList<>();
        // valueAt walks the sparse array in ascending key order, so frames end up sorted by key
        // and the lowest one supplies the background path.
        for (int i = 0, i2 = frames.size(); i < i2; i++) {
            frameList.add(frames.valueAt(i));
        }
        if (frameList.size() > 0) {
            this.mBgPath = frameList.get(0).path;
        }
        // Time arrays are replaced in place; a null times argument leaves them empty.
        if (timeArrays == null) {
            timeArrays = new ArrayList<>();
        } else {
            timeArrays.clear();
        }
        if (times != null) {
            for (int i = 0; i < times.size(); i++) {
                timeArrays.add(times.get(i));
            }
        }
        this.lashen = lashen;
        this.onlyone = onlyone;
        // The display rectangle is refreshed from any live view before applyParams, so a moved
        // caption keeps its on-screen center.
        saveDisplay();
        applyParams();
        if (mView != null) {
            mView.updateFrameParams(type, mTextRectF, frameList, timeArrays, this.lashen, this.onlyone,
                    new PointF(centerPointF[0], centerPointF[1]), mNinePitchF, mShowRect, mStyleDisf, bAutoWrap, 0);
            // The view is re-centered on the recomputed center in parent pixels.
            mImageCenterPoint = new Point((int) (mParentSize[0] * centerPointF[0]), (int) (mParentSize[1] * centerPointF[1]));
            mView.setCenterUpdate(new Point(mImageCenterPoint));
        }
    }

    public void setFrameArray(int type, RectF showRect, RectF textRect, String path, boolean lashen, RectF ninePitch, boolean onlyone, float defaultDisf) throws InvalidArgumentException {
        // Wraps one path as a single frame at time 0 with no time arrays, then follows the general
        // overload.
        SparseArray<FrameInfo> frameInfoSparseArray = new SparseArray<>();
        frameInfoSparseArray.put(0, new FrameInfo(0, path));
        setFrameArray(type, showRect, textRect, frameInfoSparseArray, null, lashen, ninePitch, onlyone, defaultDisf);
    }


    /**
     * 设置字幕主图浮现效果
     *
     * @param imageAnim 主图动画
     */
    public void setImageAnim(CaptionAnimation imageAnim) {
        // Stores its own copy; the first sub-caption, which is the image object after a
        // multi-frame apply, receives the argument itself.
        mImageAnim = imageAnim != null ? new CaptionAnimation(imageAnim) : null;
        if (list.size() >= 1) {
            CaptionLiteObject imageCaption = list.get(0);
            imageCaption.setCaptionAnimation(imageAnim);
        }
    }

    public void setItalic(boolean italic) {
        mItalic = italic;
        if (mView != null) {
            mView.setItalic(italic);
        }
    }


    /**
     * 更新预览区域的大小
     *
     * @param width  预览宽度
     * @param height 预览高度
     */
    public void setNewPreviewSize(int width, int height) {
        // Overrides the preview size that initExpadding would otherwise read from the player.
        mOutVideoWidth = width;
        mOutVideoHeight = height;
    }

    public void setParentSize(int width, int height) {
        mParentSize[0] = width;
        mParentSize[1] = height;
    }

    /**
     * 设置字幕缩放接口
     *
     * @param disf 放大倍数
     */
    public void setScale(float disf) {
        // Stores the zoom factor and applies it to the live view if there is one.
        mScale = disf;

        if (mView != null) {
            mView.setDisf(disf);
        }
    }

    public void setShadow(boolean shadow) {
        mIsShadow = shadow;
        if (mView != null) {
            mView.setShadow(shadow);
        }
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
        if (mView != null) {
            mView.setShadowColor(color);
        }
    }

    public void setShadowWidth(float width) {
        // Widths above 20 are capped at 20; there is no lower limit.
        mShadowWidth = Math.min(width, 20);
        if (mView != null) {
            mView.setShadowWidth(mShadowWidth);
        }
    }

    /**
     * 设置字幕对象显示矩形
     *
     * @param showRectF 显示矩形的相对参数[0~1]
     */
    public void setShowRectF(RectF showRectF) {
        // Moves the caption to the new rectangle. If sub-captions exist, the width ratio rescales
        // them; otherwise it falls back to apply. When sub-captions exist, showRectF must be
        // non-null.
        updateDisplayRectF(showRectF);

        if (list != null && list.size() > 0) {
            // The current rectangle is read before any sub-caption changes, because getShowRectF
            // returns the first sub-caption's rectangle.
            RectF raw = getShowRectF();
            float disf = showRectF.width();
            // Example: current width 0.2, new width 0.3 and scale 1 give 1.5, which lies within
            // the bounds, so every sub-caption takes the new rectangle and angle.
            float tmp = (disf / raw.width()) * getScale();
            if (tmp >= MIN_SCALE && tmp <= MAX_SCALE) {
                setScale(tmp);
                for (CaptionLiteObject subCaption : list) {
                    subCaption.setShowRectF(showRectF);
                    subCaption.setAngle(-Math.round(mRotateCaption));
                }
            } else {
                LogUtil.w(TAG, "setShowRectF: Zoom ratio is out of range :  " + tmp);
            }
        } else {
            try {
                apply();
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        if (mView != null) {
            mView.setStrokeColor(mStrokeColor);
        }
    }

    /**
     * 设置字幕文本
     *
     * @param text 字幕文字
     */
    public void setText(CharSequence text) {
        // Keeps the styled text for drawing and a plain string copy; null becomes an empty string.
        mCharSequence = text;
        if (text != null) {
            mText = text.toString();
        } else {
            mText = "";
        }

        if (mView != null) {
            mView.setInputText(text);
        }
    }

    /**
     * 设置字幕文本
     *
     * @param text 字幕文字
     */
    public void setText(String text) {
        // Drops any styled text, so updateText and the views fall back to this plain string.
        mCharSequence = null;
        if (text == null) {
            text = "";
        }
        mText = text;
        if (mView != null) {
            mView.setInputText(text);
        }
    }

    /**
     * 设置文字对齐方式
     *
     * @param alignment 文字对齐方式
     */
    public void setTextAlignment(int alignment) {
        // Out-of-range values are clamped: 5 becomes right and -1 becomes left.
        mTextAlign = Math.max(TEXT_ALIGNMENT_LEFT, Math.min(TEXT_ALIGNMENT_RIGHT, alignment));
        if (mView != null) {
            mView.setTextAlginTypeInvalidate(getAlignment());
        }
    }

    /**
     * 设置字幕文本浮现特效
     *
     * @param textAnim 字幕文本特效
     */
    public void setTextAnim(CaptionAnimation textAnim) {
        // Stores its own copy; the last sub-caption receives the argument only when at least two
        // exist.
        mTextAnim = textAnim != null ? new CaptionAnimation(textAnim) : null;
        int count = list.size();
        if (count >= 2) {
            //至少 2 个
            CaptionLiteObject textSubCaption = list.get(count - 1);
            textSubCaption.setCaptionAnimation(textAnim);
        }
    }

    public void setTextColor(int color) {
        mTextColor = color;
        if (mView != null) {
            mView.setInputTextColor(color);
        }
    }

    public void setTextColorAlpha(int alpha) {
        mTextColorAlpha = alpha;
        if (mView != null) {
            mView.setInputTextColorAlpha(alpha);
        }
    }

    public void setTextStrokeAlpha(int alpha) {
        mTextStrokeAlpha = alpha;
        if (mView != null) {
            mView.setInputTextStrokeAlpha(alpha);
        }
    }

    public void setTextStrokeWidth(float width) {
        mTextStrokeWidth = width;
        if (mView != null) {
            mView.setInputTextStrokeWidth(width);
        }
    }

    public void setTimelineRange(float start, float end) {
        setTimelineRange(start, end, true);
    }

    /**
     * 设置字幕的时间范围
     * <p/>
     *
     * @param start          开始时间
     * @param end            结束时间
     * @param needApplyToMp4 true 将进行即时预览，false相反;
     */
    public void setTimelineRange(float start, float end, boolean needApplyToMp4) {
        // Does nothing when the range is unchanged; otherwise every sub-caption is updated, and
        // with needApplyToMp4 the change is pushed through updateCaption.
        if (mStartTimeline != start || mEndTimeline != end) {
            mStartTimeline = start;
            mEndTimeline = end;
            if (list != null) {
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    CaptionLiteObject subCaption = list.get(i);
                    subCaption.setTimelineRange(mStartTimeline, mEndTimeline);
                }
                if (needApplyToMp4) {
                    updateCaption(mVirtualVideo);
                }
            }
        }
    }

    public void setVirtualVideo(BaseVirtual virtualVideo, BaseVirtualView player) throws InvalidArgumentException {
        // The fields are assigned before the null check, so a failing call still overwrites the
        // previous bindings.
        mVirtualVideo = virtualVideo;
        mPlayer = player;
        if (mVirtualVideo == null || mPlayer == null) {
            throw new InvalidArgumentException("setVirtualVideo \u53c2\u6570\u4e0d\u80fd\u4e3anull");
        }
        // Takes the word layout's current size, which is 0 for a view that has not been laid out
        // yet.
        setParentSize(mPlayer.getWordLayout().getWidth(), mPlayer.getWordLayout().getHeight());
    }

    @Override
    public String toString() {
        return "CaptionObject{" +
                ", hash=" + hashCode() +
                ", mStartTimeline=" + mStartTimeline +
                ", mEndTimeline=" + mEndTimeline +
                '}';
    }

    public void updateCaption(final BaseVirtual virtual) {
        // The virtual video is stored even when nothing is pushed; pushing needs a prior apply and
        // a bound player.
        mVirtualVideo = virtual;
        if (isApplyEd && mVirtualVideo != null && mPlayer != null) {
            mVirtualVideo.updateCaption(mPlayer, this);
        }
    }

    public void updateDisplayRectF(RectF realRect) {
        // A null or empty rectangle is ignored; otherwise the rectangle and the center derived
        // from it are both stored.
        if (realRect != null && !realRect.isEmpty()) {
            mDisplayRectF.set(realRect);
            setCenter(new PointF(realRect.centerX(), realRect.centerY()));
        }
    }

    public void updatePointFList(List<PointF> pointFList) {
        // Stores the list itself; later changes made by the caller are seen here.
        mBackupListPointF = pointFList;
    }

    public void updateStyleDisf(float disf) {
        mStyleDisf = disf;
    }

    private void release() {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
    }

    /**
     * Does nothing without a live view. With a zero parent size the float divisions give infinite
     * or NaN values.
     */
    private void saveDisplay() {
        float w = mParentSize[0];
        float h = mParentSize[1];
        if (mView != null) {
            mDisplayRectF.set(mView.getLeft() / w,
                    mView.getTop() / h,
                    mView.getRight() / w,
                    mView.getBottom() / h);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the marker and version first, then the versioned blocks newest first, then the
        // common field sequence, all mirroring the parcel constructor.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);

        dest.writeFloatArray(centerPointF);
        dest.writeIntArray(mParentSize);

        dest.writeTypedList(frameList);

        dest.writeByte(mFlower ? (byte) 1 : (byte) 0);
        dest.writeIntArray(mFlowerTextColor);
        dest.writeFloatArray(mPosition);
        dest.writeInt(mCenterColor);
        dest.writeInt(mOutermostColor);
        // The flower bitmap is stored as encoded bytes, and the reader decodes it back.
        dest.writeByteArray(BitmapUtils.bitmap2Bytes(mBitmap));
        dest.writeByte(mBlurMask ? (byte) 1 : (byte) 0);
        dest.writeTypedList(mAnimationObjectList);
        dest.writeByte(bAutoWrap ? (byte) 1 : (byte) 0);
        dest.writeTypedList(mBackupListPointF);
        dest.writeInt(mShadowColor);
        dest.writeFloat(mShadowWidth);
        dest.writeInt(mBGColor);
        dest.writeFloat(mStartTimeline);
        dest.writeFloat(mEndTimeline);
        dest.writeParcelable(mTextAnim, flags);
        dest.writeParcelable(mImageAnim, flags);
        // A null type is written as -1; any other type is written as its ordinal.
        dest.writeInt(mCaptionType == null ? -1 : mCaptionType.ordinal());
        dest.writeParcelable(mBasePoint, flags);
        dest.writeParcelable(mDisplayRectF, flags);
        dest.writeFloat(mScale);
        dest.writeParcelable(mShowRectF, flags);
        dest.writeParcelable(mShowRect, flags);
        dest.writeTypedList(list);
        dest.writeString(mText);
        dest.writeInt(mTextAlign);
        dest.writeByte(mIsShadow ? (byte) 1 : (byte) 0);
        dest.writeByte(mBold ? (byte) 1 : (byte) 0);
        dest.writeByte(mItalic ? (byte) 1 : (byte) 0);
        dest.writeInt(mTextColor);
        dest.writeInt(mTextColorAlpha);
        dest.writeInt(mTextStrokeAlpha);
        dest.writeFloat(mTextStrokeWidth);
        dest.writeInt(mStrokeColor);
        dest.writeFloat(mFontSize);
        dest.writeString(mFontPath);
        dest.writeParcelable(mTextRectF, flags);
        dest.writeSparseArray(frameArray);
        dest.writeList(timeArrays);
        dest.writeInt(type);
        dest.writeByte(lashen ? (byte) 1 : (byte) 0);
        dest.writeByte(onlyone ? (byte) 1 : (byte) 0);
        dest.writeParcelable(mPivotPointF, flags);
        dest.writeParcelable(mTextRect, flags);
        dest.writeInt(mTextHeight);
        dest.writeParcelable(mNinePitch, flags);
        dest.writeParcelable(mNinePitchF, flags);
        dest.writeString(mBgPath);
        dest.writeInt(pid);
        dest.writeFloat(mScaleCaption);
        dest.writeFloat(mRotateCaption);
        dest.writeParcelable(mImageCenterPoint, flags);
        dest.writeByte(isApplyEd ? (byte) 1 : (byte) 0);
        dest.writeByte(isMoved ? (byte) 1 : (byte) 0);
        dest.writeFloat(mStyleDisf);
    }

    /**
     * Constants are stored in parcels by ordinal, so new ones must be added after the existing
     * ones.
     */
    public enum CaptionType {
        /**
         * 普通类型
         */
        sub,
        /**
         * 特殊字幕
         */
        special,
        ;
    }
}
