/*
 * Holds the settings of one caption overlay and carries them across Parcel boundaries. These
 * settings are its image source (file path, URI string or raw bytes), size, timeline span, display
 * area as a rectangle or four corner points, fades, rotation, flip, alpha, blending, filters,
 * animations, frame images, audio and time alignment groups. Setters return the object for
 * chaining and mostly keep references as given, while the copy constructor, copy() and moveToDraft
 * build new instances, the last also copying the source file into a draft folder. Two animation
 * sources coexist, per-type simple animations in a map and an AnimationObject list, and a flag
 * records which was set last. The parcel layout starts with a tag and version, then blocks in
 * descending version order and the base fields, and the Parcel constructor reads them back in that
 * order or falls back to an untagged legacy layout.
 */
package com.alvaza.models.caption;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.annotation.AnimationType;
import com.alvaza.annotation.Keep;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.FlipType;
import com.alvaza.models.Pip;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterInterface;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.internal.IFrame;
import com.alvaza.models.internal.animation.AnimationProvider;
import com.alvaza.models.internal.ModelBase;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.AlvaZaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 字幕特效对象。
 *
 */
@Keep
public class CaptionLiteObject extends ModelBase implements Parcelable,
        VisualFilterInterface, AnimationProvider<CaptionLiteObject>, Pip {

    /**
     * Parcel 数据格式标记
     */
    private static final String VER_TAG = "180724SubObj";

    /**
     * Format version written after the tag; the reader takes a block only when both this and the
     * stored version reach that block's number, so a new field means raising this and adding a
     * block at the front of both writeToParcel and the Parcel constructor.
     */
    private static final int VER = 11;
    /**
     * 字幕动画
     */
    private CaptionAnimation mCaptionAnimation;
    private static final String TAG = "CaptionLiteObject";

    /**
     * Image source of the caption: a file path, a path starting with "asset", or a URI string as
     * moveToDraft handles; it stays null when the object was built from bytes or only a size.
     */
    public String mPath;
    private int width;
    private int height;
    /**
     * Start and end of the caption on the timeline, default 0 to 1; setAnimation caps durations at
     * their difference, and setTimelineRange stores them as given.
     */
    private float mStartTimeline = 0;
    private float mEndTimeline = 1;
    /**
     * 显示屏幕区域。
     */
    private RectF showRectF;
    /**
     * 淡入时间（默认0s）
     */
    private float mFadeIn = 0;
    /**
     * 淡出时间（默认0s）
     */
    private float mFadeOut = 0;

    private transient Object mTagObject;

    /**
     * Transient, so neither written to a parcel nor taken over by the copy constructor; copies and
     * unparcelled objects start with null here, and getInsertAtImp reads its first element.
     */
    private transient List<SEO> mBindInternalObject = null;

    private transient List<AudioObject> mBindInternalAudioList = null;

    private boolean mAppliedByMask;

    private int angle = 0;

    /**
     * Frame images added by addMediaFilePath; the copy constructor hands this same list to the
     * copy, so both objects share it.
     */
    private List<IFrame> mFrameList = new ArrayList<>();

    private FlipType mFlipType = FlipType.FLIP_TYPE_NONE;

    /**
     * Simple animations keyed by animation type, where setAnimation accepts only 1 and 2; shared
     * by reference with copies and filled in place when reading a parcel.
     */
    private HashMap<Integer, SimpleAnimation> mSimpleAnimationHashMap = new HashMap<>();

    /**
     * Raw caption data from the byte-array constructor; transient and deep-copied by the copy
     * constructor, but a parcel carries only a one-byte placeholder for it, so it is null after
     * unparcelling.
     */
    transient private byte[] mBytes;

    /**
     * Nine-patch margins, all zero when none are set; final, so it is never null and only changes
     * through setNinePatch.
     */
    private final RectF mNinePatchRectF = new RectF();

    /**
     * Source image size for the nine-patch, kept as a rect from the origin so width() and height()
     * give the size; setNinePatch leaves it unchanged when given null margins.
     */
    private final RectF mOriginalRectF = new RectF();

    /**
     * Time alignment groups; setTimeList replaces the contents in place and the copy constructor
     * shares this list.
     */
    private List<TimeArray> mTimeList = new ArrayList<>();

    private BlendParameters mBlendParameters;

    /**
     * 透明度
     */
    private float mAlpha = 1;

    /**
     * 附带滤镜参数
     */
    private List<VisualFilterConfig> mFilterList;

    /**
     * True until setShowPointFs is called; setShowRectF does not set it back, so once corner
     * points are used they stay in force for this instance.
     */
    private boolean mShowByRectF = true;
    // 四个角点的位置
    private PointF mLt, mRt, mLb, mRb;

    private List<AnimationObject> mAnimationObjectList = new ArrayList<>();

    /**
     * Records which animation source was set last: true after a non-empty setAnimationList, false
     * after a non-null setCaptionAnimation; an empty list leaves it as it was.
     */
    private boolean bAnimTypeByAnimationList = false;

    /**
     * 音频列表。
     */
    private List<Music> audioList = null;

    public List<Music> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<Music> audioList) {
        this.audioList = audioList;
    }

    /**
     * 构造方法
     */
    private CaptionLiteObject() {
    }

    /**
     * 构造方法
     *
     * @param width  宽度
     * @param height 高度
     */
    public CaptionLiteObject(int width, int height) {
        // No path or bytes are set here, so mPath and mBytes stay null.
        this.width = width;
        this.height = height;
    }

    /**
     * 构造方法
     *
     * @param path 字幕路径
     */
    public CaptionLiteObject(String path, int width, int height) {
        super();
        // Paths starting with "asset" skip the existence check on disk; a null or empty path, or
        // any other path whose file is missing, throws IllegalArgumentException.
        if (TextUtils.isEmpty(path)
                || (!path.startsWith("asset") && !new File(path).exists())) {
            throw new IllegalArgumentException("Invalid subtitle path.");
        }
        this.mPath = path;
        this.width = width;
        this.height = height;
    }

    /**
     * 构造方法
     *
     * @param path          字幕路径
     * @param appliedByMask 是否应用
     * @param filter        滤镜
     * @throws InvalidArgumentException 滤镜参数无效
     */
    public CaptionLiteObject(String path, int width, int height,
                             boolean appliedByMask, int filter) throws InvalidArgumentException {
        this(path, width, height);
        mAppliedByMask = appliedByMask;
        // The given filter becomes the only entry of the filter list, with a fixed intensity of
        // 0.2.
        changeFilter(filter, 0.2f);

    }

    /**
     * 构造方法
     *
     * @param bytes  字幕数据
     * @param width  宽度
     * @param height 高度
     */
    public CaptionLiteObject(byte[] bytes, int width, int height) {
        // The array is kept by reference, not copied, and mPath stays null.
        this.mBytes = bytes;
        this.width = width;
        this.height = height;
    }

    /**
     * 构造方法，宽高取自媒体文件
     */
    public CaptionLiteObject(Context context, String path) {
        super();
        // The media item is opened only to read a size; a null result means the path could not be
        // opened as media.
        M mediaItem = EnhanceVideoEditor.createMedia(context, path);
        if (mediaItem == null) {
            throw new IllegalArgumentException("Invalid subtitle. path:" + path);
        }
        if (mediaItem instanceof VisualM) {
            this.mPath = path;
            VisualM visualM = (VisualM) mediaItem;
            // Width comes from getLayer() and height from getTrackIndex() of the visual media; the
            // item is released once these two numbers are read, since nothing else from it is
            // kept.
            width = visualM.getLayer();
            height = visualM.getTrackIndex();
            mediaItem.release();
        } else {
            throw new IllegalArgumentException("Invalid subtitle. path:" + path);
        }
    }

    /**
     * 拷贝构造方法
     *
     * @param object 源字幕
     */
    public CaptionLiteObject(CaptionLiteObject object) {
        // The byte data is the only array here that gets its own copy.
        if (object.mBytes != null) {
            int length = object.mBytes.length;
            mBytes = new byte[length];
            System.arraycopy(object.mBytes, 0, mBytes, 0, length);
        }
        // Blend parameters, the simple animation map, the frame list and the time list are shared
        // with the source, not copied, so a change made through either object is seen by both.
        mBlendParameters = object.mBlendParameters;
        mFlipType = object.mFlipType;
        mSimpleAnimationHashMap = object.mSimpleAnimationHashMap;
        bAnimTypeByAnimationList = object.bAnimTypeByAnimationList;
        mFrameList = object.mFrameList;
        mTimeList = object.mTimeList;
        mPath = object.getPath();
        width = object.getWidth();
        height = object.getHeight();
        mStartTimeline = object.getTimelineStart();
        mEndTimeline = object.getTimelineEnd();
        // The display rect and caption animation are shared as well, while getAnimationList
        // returns a fresh list, so the animation list itself is separate but its elements are
        // shared.
        showRectF = object.getShowRectF();
        mFadeIn = object.getFadeInTime();
        mFadeOut = object.getFadeOutTime();
        mCaptionAnimation = object.getCaptionAnimation();
        mAnimationObjectList = object.getAnimationList();
        mShowByRectF = object.isShowByRectF();
        // Corner points get new PointF instances, so moving one caption's points leaves the
        // other's in place.
        if (object.mLt != null) {
            mLt = new PointF(object.mLt.x, object.mLt.y);
        }
        if (object.mRt != null) {
            mRt = new PointF(object.mRt.x, object.mRt.y);
        }
        if (object.mLb != null) {
            mLb = new PointF(object.mLb.x, object.mLb.y);
        }
        if (object.mRb != null) {
            mRb = new PointF(object.mRb.x, object.mRb.y);
        }
        angle = object.getAngle();
        mAppliedByMask = object.isAppliedByMask();
        // changeFilterList copies the source's filters into a list owned by this object; its
        // InvalidArgumentException is caught and printed so filter errors do not stop the copy.
        try {
            changeFilterList(object.getFilterList());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // setNinePatch copies the values into this object's final rects, so neither rect is shared
        // with the source.
        setNinePatch(object.mNinePatchRectF, object.mOriginalRectF.width(), object.mOriginalRectF.height());
        mAlpha = object.getAlpha();
        // The audio list is copied into a new list with shared elements; a null list stays null.
        if (object.getAudioList() != null) {
            setAudioList(new ArrayList<>(object.getAudioList()));
        }
    }

    /**
     * Same sharing rules as the copy constructor apply to the returned object.
     */
    public CaptionLiteObject copy() {
        return new CaptionLiteObject(this);
    }


    /**
     * @param dir the folder to storage caption
     * @return return the new CaptionLiteObject, or null if the folder does not exist
     */
    public CaptionLiteObject moveToDraft(String dir) {
        // A missing folder gives null before anything is copied.
        if (!FileUtils.isExist(dir))
            return null;
        String path = getPath();
        String from = path;
        // Empty paths, and paths whose text already contains dir, skip the file copy and return a
        // plain copy; the test is a substring check, so with dir "/d/draft" the path
        // "/d/draft/a.png" counts as already in place.
        if (!TextUtils.isEmpty(from) && !from.contains(dir)) {
            File sourceFile;
            // A URI string is first resolved to a file path; if that gives null, the raw string is
            // used as a file path.
            if (MiscUtils.isUri(path)) {
                Uri uri = Uri.parse(path);
                String uriStringPath = AlvaZaUtils.getFilePathFromUri(CoreConfigStore.getAppContext(),
                        uri, null, null);
                if (uriStringPath != null) {
                    sourceFile = new File(uriStringPath);
                } else {
                    sourceFile = new File(path);
                }
            } else {
                sourceFile = new File(path);
            }
            // The target keeps the source file name, so two sources with the same name map to the
            // same file in dir.
            File targetFile = new File(dir, sourceFile.getName());
            FileUtils.syncCopyFile(sourceFile, targetFile, null);
            // Only the returned copy gets the new path; this object keeps its original one.
            CaptionLiteObject captionLiteObject = new CaptionLiteObject(this);
            captionLiteObject.mPath = targetFile.getAbsolutePath();
            return captionLiteObject;
        } else {
            return new CaptionLiteObject(this);
        }
    }

    /**
     * 获取字幕动画
     *
     * @return 字幕动画
     */
    public CaptionAnimation getCaptionAnimation() {
        return mCaptionAnimation;
    }

    /**
     * 设置字幕动画
     *
     * @param mCaptionAnimation 字幕动画
     * @return CaptionLiteObject 字幕
     */
    public CaptionLiteObject setCaptionAnimation(
            CaptionAnimation mCaptionAnimation) {
        this.mCaptionAnimation = mCaptionAnimation;
        // A non-null animation makes this the active animation source by clearing the list flag;
        // passing null leaves the flag unchanged.
        if (mCaptionAnimation != null) {
            bAnimTypeByAnimationList = false;
        }
        return this;
    }

    /**
     * 获取字幕展示图片路径
     *
     * @return path
     */
    public String getPath() {
        return mPath;
    }

    /**
     * 获取宽度
     *
     * @return 宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取高度
     *
     * @return 高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获取起始时间线占比
     *
     * @return 开始时间
     */
    public float getTimelineStart() {
        return mStartTimeline;
    }

    /**
     * 获取结束时间点的占比
     *
     * @return 结束时间占比
     */
    public float getTimelineEnd() {
        return mEndTimeline;
    }

    /**
     * 设置时间点
     *
     * @param startTimeline 开始位置占比
     * @param endTimeline   结束位置占比
     * @return CaptionLiteObject 字幕
     */
    public CaptionLiteObject setTimelineRange(float startTimeline,
                                              float endTimeline) {
        // Animation durations set earlier are not re-capped when the range changes.
        mStartTimeline = startTimeline;
        mEndTimeline = endTimeline;
        return this;
    }

    /**
     * 获取结显示区域
     *
     * @return 显示区域
     */
    public RectF getShowRectF() {
        return showRectF;
    }

    /**
     * 设置显示区域
     *
     * @param showRectF 显示区域
     * @return CaptionLiteObject 字幕
     */
    public CaptionLiteObject setShowRectF(RectF showRectF) {
        // Stores a copy so later changes to the caller's rect do not move the caption, though
        // getShowRectF returns this stored instance itself.
        this.showRectF = new RectF(showRectF);
        return this;
    }

    /**
     * 设置显示区域
     *
     * @param showRectF 显示区域
     * @return CaptionLiteObject 字幕
     * @deprecated please call {@link #setShowRectF(RectF)} instead.
     */
    @Deprecated
    public CaptionLiteObject setShowRectangle(RectF showRectF) {
        return setShowRectF(showRectF);
    }

    /**
     * 设置淡入淡出时间
     *
     * @param fadeInSecond  淡入时间
     * @param fadeOutSecond 淡出时间
     * @return CaptionLiteObject 字幕
     */
    public CaptionLiteObject setFadeInOut(float fadeInSecond,
                                          float fadeOutSecond) {
        mFadeIn = fadeInSecond;
        mFadeOut = fadeOutSecond;
        return this;
    }

    /**
     * 获取淡入时间
     *
     * @return 淡入时间
     */
    public float getFadeInTime() {
        return mFadeIn;
    }

    /**
     * 获取淡出时间
     *
     * @return 淡出时间
     */
    public float getFadeOutTime() {
        return mFadeOut;
    }

    /**
     * @return the bindInternalObject
     * @hide
     */
    public List<SEO> getBindInternalObject() {
        return mBindInternalObject;
    }

    /**
     * @param bindInternalObject the bindInternalObject to set
     * @hide
     */
    public void bindInternalObject(List<SEO> bindInternalObject) {
        this.mBindInternalObject = bindInternalObject;
    }

    /**
     * 获取是否应用
     *
     * @return true or false
     */
    public boolean isAppliedByMask() {
        return mAppliedByMask;
    }

    /**
     * 设置应用
     *
     * @param appliedByMask 是否应用
     * @return CaptionLiteObject 字幕
     */
    public CaptionLiteObject setAppliedByMask(boolean appliedByMask) {
        mAppliedByMask = appliedByMask;
        return this;
    }

    /**
     * 获取字幕旋转角度
     *
     * @return 需要旋转的角度
     */
    public int getAngle() {
        return angle;
    }

    /**
     * 设置字幕旋转角度
     *
     * @param angle 旋转角度
     * @return CaptionLiteObject
     */
    public CaptionLiteObject setAngle(int angle) {
        this.angle = angle;
        return this;
    }

    /**
     * 增加字幕动态渲染
     *
     * @param frameTime 帧时间（秒）
     * @param file      帧图片路径
     */
    public void addMediaFilePath(float frameTime, String file) {
        // Frame time in seconds is passed through MiscUtils.s2ms before building the frame; frames
        // are appended in call order with no sorting.
        IFrame frame = new IFrame(MiscUtils.s2ms(frameTime), file);
        mFrameList.add(frame);
    }

    /**
     * 获取字幕动态渲染图片
     *
     * @return 图片列表
     */
    public List<IFrame> getFrameList() {
        return mFrameList;
    }

    /**
     * 设置翻转类型
     *
     * @param flipType 翻转类型
     * @return CaptionLiteObject 字幕
     */
    public CaptionLiteObject setFlipType(FlipType flipType) {
        this.mFlipType = flipType;
        return this;
    }

    /**
     * 获取翻转类型
     *
     * @return 翻转类型
     */
    public FlipType getFlipType() {
        return mFlipType;
    }

    /**
     * @see #setAnimation(int, int, float, float)
     */
    public CaptionLiteObject setAnimation(@AnimationType int type, int animation, float duration) {
        // Delegates with a delay of 0.
        return setAnimation(type, animation, duration, 0);
    }

    /**
     * set animation for current property. The animations have two: Intro Animation and Out Animation.
     *
     * @param type      which one animation type to add.
     * @param animation The animation id to be add.
     *                  0 or less means delete existed animation.
     * @param duration  duration of the animation, limited to the timeline range.
     *                  less than 0 means not changed.
     * @param delay     delay of the animation start.
     * @return The CaptionLiteObject itself
     */
    public CaptionLiteObject setAnimation(@AnimationType int type, int animation, float duration, float delay) {
        // Only types 1 and 2 are handled; any other type leaves the map untouched and still
        // returns this.
        if (type != 1 && type != 2) {
            new StringBuilder().append("Set invalid animation, unsupport type:")
                    .append(type);
        } else {
            // An id of 0 or less removes the animation of that type whatever the duration; a
            // positive id with a negative duration changes nothing.
            if (animation <= 0) {
                mSimpleAnimationHashMap.remove(type);
            } else if (duration >= 0) {
                // The duration is capped at the timeline span: with start 0.2 and end 0.5, a
                // requested 1.0 becomes 0.3 while 0.1 stays 0.1.
                duration = Math.min(getTimelineEnd() - getTimelineStart(), duration);
                mSimpleAnimationHashMap.put(type, new SimpleAnimation(animation, duration, false, delay));
            }
        }
        return this;
    }

    public CaptionLiteObject setAnimation(@AnimationType int type, IAnimation animation, float duration) {
        // Only the animation's id is kept, and the delay is 0.
        return setAnimation(type, animation.getId(), duration, 0);
    }

    @Override
    public SimpleAnimation getAnimation(@AnimationType int type) {
        // Null when no animation of that type is set.
        return mSimpleAnimationHashMap.get(type);
    }

    @Override
    public boolean existsAnimation() {
        // Counts only the simple animation map; the AnimationObject list is not considered.
        return mSimpleAnimationHashMap != null && mSimpleAnimationHashMap.size() > 0;
    }

    /**
     * @return the nineType bytes
     * @hide
     */
    public byte[] getBytes() {
        return mBytes;
    }

    /**
     * 设置 9图信息
     *
     * @param ninePatchRectF 边距
     * @param originalWidth  图片实际宽度
     * @param originalHeight 图片实际高度
     */
    public void setNinePatch(RectF ninePatchRectF, float originalWidth, float originalHeight) {
        // Margins are reset first, so a null argument clears them while mOriginalRectF keeps its
        // previous size.
        mNinePatchRectF.set(0, 0, 0, 0);
        if (ninePatchRectF != null) {
            mNinePatchRectF.set(ninePatchRectF);
            mOriginalRectF.set(0, 0, originalWidth, originalHeight);
        }
    }

    public RectF getNinePatchRectF() {
        // Returns a copy so callers cannot change the stored margins.
        return new RectF(mNinePatchRectF);
    }

    public int[] getNinePatchSize() {
        // Sizes are truncated to int, e.g. an original size of 120.7 by 40.2 gives {120, 40}; when
        // no size was ever set both are 0.
        return new int[]{(int) mOriginalRectF.width(), (int) mOriginalRectF.height()};
    }

    /**
     * 是否是基于矩形显示
     *
     * @return true, 基于矩形显示， 否则基于点PointF的方式显示
     */
    public boolean isShowByRectF() {
        return mShowByRectF;
    }

    /**
     * 按四个角点设置显示区域
     *
     * @param lt 左上
     * @param rt 右上
     * @param lb 左下
     * @param rb 右下
     * @return CaptionLiteObject
     */
    public CaptionLiteObject setShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        // Points are stored by reference, unlike the copy made by setShowRectF, and display
        // switches to point mode.
        this.mLt = lt;
        this.mRt = rt;
        this.mLb = lb;
        this.mRb = rb;
        this.mShowByRectF = false;
        return this;
    }

    public PointF getLt() {
        return mLt;
    }

    public PointF getRt() {
        return mRt;
    }

    public PointF getLb() {
        return mLb;
    }

    public PointF getRb() {
        return mRb;
    }

    /**
     * 获取动画列表信息
     *
     * @return Animation
     */
    public List<AnimationObject> getAnimationList() {
        // Returns a new list on each call; the AnimationObject elements are shared.
        return new ArrayList<>(mAnimationObjectList);
    }

    /**
     * 设置动画列表
     *
     * @param animationObjectList 动画列表
     * @return CaptionLiteObject
     */
    public CaptionLiteObject setAnimationList(List<AnimationObject> animationObjectList) {
        // The list is cleared in place; a null or empty argument just empties it and leaves the
        // flag as it was.
        if (mAnimationObjectList == null) {
            mAnimationObjectList = new ArrayList<>();
        } else {
            mAnimationObjectList.clear();
        }
        if (animationObjectList != null && animationObjectList.size() > 0) {
            bAnimTypeByAnimationList = true;
            mAnimationObjectList.addAll(animationObjectList);
        }
        return this;
    }

    public boolean isAnimTypeByAnimationList() {
        return bAnimTypeByAnimationList;
    }

    public CaptionLiteObject setBlendParameters(BlendParameters blendParameters) {
        this.mBlendParameters = blendParameters;
        return this;
    }

    public BlendParameters getBlendParameters() {
        return mBlendParameters;
    }

    /**
     * 设置透明度
     *
     * @param alpha 透明度
     */
    public void setAlpha(float alpha) {
        // Stored as given with no range check; the default 1 means opaque.
        mAlpha = alpha;
    }

    /**
     * 获取透明度
     *
     * @return 默认不透明 1f
     */
    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        // Blocks follow newest version first, down to version 2, then the version 1 fields; the
        // Parcel constructor reads in exactly this order, so the two methods must change together.
        dest.writeInt(VER);

        // ver= 11
        dest.writeTypedList(audioList);
        // ver= 10
        dest.writeTypedList(mTimeList);
        // ver= 9
        byte[] mixdata = null;
        // Blend parameters travel as their marshalled bytes; a null array means none, and the
        // reader then leaves the field null.
        if (mBlendParameters != null)
            mixdata = mBlendParameters.marshall();
        dest.writeByteArray(mixdata);

        // ver= 8
        int length = mBytes != null ? BYTE_LENGTH : 0;
        // When mBytes is set only its presence is written, a length of BYTE_LENGTH and a
        // placeholder array of that size; the contents are not carried.
        dest.writeInt(length);
        if (length > 0) {
            dest.writeByteArray(new byte[BYTE_LENGTH]);
        }

        // ver= 7
        dest.writeParcelable(mOriginalRectF, flags);
        // The original size rect is written before the margins, and the reader takes them in that
        // order for setNinePatch.
        dest.writeParcelable(mNinePatchRectF, flags);

        // ver= 6
        dest.writeInt(mFlipType == null ? -1 : mFlipType.ordinal());
        // ver = 5
        dest.writeMap(mSimpleAnimationHashMap);
        // ver = 4
        dest.writeByte(bAnimTypeByAnimationList ? (byte) 1 : (byte) 0);
        // ver =3
        dest.writeTypedList(mFrameList);
        // ver =2
        dest.writeInt(angle);


        // Version 1 fields; readSupportParcel reads the same leading fields from untagged data.
        dest.writeString(mPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(mStartTimeline);
        dest.writeFloat(mEndTimeline);
        dest.writeParcelable(showRectF, flags);
        dest.writeFloat(mFadeIn);
        dest.writeFloat(mFadeOut);

        dest.writeParcelable(mCaptionAnimation, flags);
        // A null filter list is written as null and read back as null by createTypedArrayList.
        dest.writeTypedList(mFilterList);
        dest.writeByte((byte) (mAppliedByMask ? 1 : 0));
        dest.writeByte((byte) (mShowByRectF ? 1 : 0));
        dest.writeParcelable(mLt, flags);
        dest.writeParcelable(mRt, flags);
        dest.writeParcelable(mLb, flags);
        dest.writeParcelable(mRb, flags);
        dest.writeTypedList(mAnimationObjectList);

    }

    /**
     * Size of the placeholder array written for mBytes.
     */
    private static final int BYTE_LENGTH = 1;
    public static final Creator<CaptionLiteObject> CREATOR = new Creator<CaptionLiteObject>() {
        @Override
        public CaptionLiteObject createFromParcel(Parcel source) {
            // The Parcel constructor decides between the tagged and the legacy layout.
            return new CaptionLiteObject(source);
        }

        @Override
        public CaptionLiteObject[] newArray(int size) {
            return new CaptionLiteObject[size];
        }
    };

    public CaptionLiteObject(Parcel source) {
        // The position is saved so untagged data can be read again from its start.
        int startPosition = source.dataPosition();
        String str = source.readString();
        if (VER_TAG.equals(str)) {
            int version = source.readInt();
            // Each block is read only when both versions reach it; data stored with version 9, for
            // example, skips the audio and time list blocks, keeps their defaults (null and an
            // empty list) and starts at the blend parameters.
            if (VER >= 11 && version >= 11) {
                audioList = source.createTypedArrayList(Music.CREATOR);
            }
            if (VER >= 10 && version >= 10) {
                mTimeList = source.createTypedArrayList(TimeArray.CREATOR);
            }
            if (VER >= 9 && version >= 9) {
                byte[] mixdata = source.createByteArray();
                if (mixdata != null)
                    mBlendParameters = BlendParameters.unmarshall(mixdata, 0, mixdata.length);
            }
            if (VER >= 8 && version >= 8) {
                // Consumes the placeholder written for mBytes and drops it, so mBytes stays null.
                int length = source.readInt();
                if (length > 0)
                    source.readByteArray(new byte[length]);
            }
            if (VER >= 7 && version >= 7) {
                RectF mOriginalRect = source.readParcelable(RectF.class.getClassLoader());
                RectF mNinePatchRect = source.readParcelable(RectF.class.getClassLoader());
                // writeToParcel always writes both rects, as they are final fields, so the
                // original rect read here is not null for data it produced.
                setNinePatch(mNinePatchRect, mOriginalRect.width(), mOriginalRect.height());
            }
            if (VER >= 6 && version >= 6) {
                int flipType = source.readInt();
                // -1 restores null; any other value indexes FlipType.values(), so the enum order
                // must match between writer and reader.
                mFlipType = flipType == -1 ? null : FlipType.values()[flipType];
            }
            if (VER >= 5 && version >= 5) {
                // Fills the map created by the field initializer in place.
                source.readMap(mSimpleAnimationHashMap, this.getClass().getClassLoader());
            }
            if (VER >= 4 && version >= 4) {
                bAnimTypeByAnimationList = source.readByte() != 0;
            }
            if (VER >= 3 && version >= 3) {
                mFrameList = source.createTypedArrayList(IFrame.CREATOR);
            }
            if (VER >= 2 && version >= 2) {
                angle = source.readInt();
            }
            //VER ==1
            mPath = source.readString();
            width = source.readInt();
            height = source.readInt();
            mStartTimeline = source.readFloat();
            mEndTimeline = source.readFloat();
            showRectF = source.readParcelable(RectF.class
                    .getClassLoader());
            mFadeIn = source.readFloat();
            mFadeOut = source.readFloat();
            mCaptionAnimation = source
                    .readParcelable(CaptionAnimation.class.getClassLoader());
            mFilterList = source.createTypedArrayList(
                    VisualFilterConfig.CREATOR);
            mAppliedByMask = source.readByte() != 0;
            mShowByRectF = source.readByte() != 0;
            mLt = source.readParcelable(PointF.class.getClassLoader());
            mRt = source.readParcelable(PointF.class.getClassLoader());
            mLb = source.readParcelable(PointF.class.getClassLoader());
            mRb = source.readParcelable(PointF.class.getClassLoader());
            mAnimationObjectList = source.createTypedArrayList(AnimationObject.CREATOR);
        } else {
            // Untagged data is read again from the saved start in the legacy layout.
            source.setDataPosition(startPosition);
            readSupportParcel(source);
        }

    }

    /**
     * 读取旧版本格式（无版本标记）
     *
     * @param source 数据来源
     */
    @Deprecated
    private void readSupportParcel(Parcel source) {
        mPath = source.readString();
        width = source.readInt();
        height = source.readInt();
        mStartTimeline = source.readFloat();
        mEndTimeline = source.readFloat();
        showRectF = source.readParcelable(RectF.class.getClassLoader());
        mFadeIn = source.readFloat();
        mFadeOut = source.readFloat();
        // Two ints of the legacy layout are read and ignored to reach the caption animation.
        source.readInt();
        source.readInt();
        mCaptionAnimation = source.readParcelable(CaptionAnimation.class
                .getClassLoader());
    }

    /**
     * 改变滤镜
     *
     * @param visualFilter 滤镜
     */
    @Override
    public void changeFilter(int visualFilter, float... intensity) throws InvalidArgumentException {
        // Replaces the whole filter list with one config built from the id and intensities;
        // earlier filters are dropped.
        if (mFilterList == null) {
            mFilterList = new ArrayList<>();
        } else {
            mFilterList.clear();
        }
        mFilterList.add(new VisualFilterConfig(visualFilter, intensity));
    }

    @Override
    public void changeFilter(VisualFilterConfig filter) throws InvalidArgumentException {
        if (mFilterList == null) {
            mFilterList = new ArrayList<>();
        } else {
            mFilterList.clear();
        }
        // A null filter leaves the list empty but non-null.
        if (filter != null)
            mFilterList.add(filter);
    }

    @Override
    public void changeFilterList(List<VisualFilterConfig> filterList) throws InvalidArgumentException {
        if (mFilterList == null) {
            mFilterList = new ArrayList<>();
        } else {
            mFilterList.clear();
        }
        // Filters are copied into this object's own list, so later changes to the caller's list
        // are not seen; the elements are shared.
        if (filterList != null && filterList.size() > 0)
            mFilterList.addAll(filterList);
    }

    @Override
    public List<VisualFilterConfig> getFilterList() {
        // Returns the live list, which is null until a filter method runs or a parcel restores
        // one.
        return mFilterList;
    }


    @Override
    public Object getBindObject() {
        // Returns the same bound list as getBindInternalObject, typed as Object.
        return mBindInternalObject;
    }

    /**
     * @param bindInternalAudioList the bindInternalAudioList to set
     * @hide
     */
    public void setBindInternalAudioList(List<AudioObject> bindInternalAudioList) {
        this.mBindInternalAudioList = bindInternalAudioList;
    }

    /**
     * @return the bindInternalAudioList
     * @hide
     */
    public List<AudioObject> getBindInternalAudioList() {
        return mBindInternalAudioList;
    }

    @Override
    public String toString() {
        // Prints a subset of fields; filters, alpha, blend parameters, both animation collections,
        // nine-patch margins, audio and time lists are left out.
        return "CaptionLiteObject{" +
                "mCaptionAnimation=" + mCaptionAnimation +
                ", mPath='" + mPath + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", mStartTimeline=" + mStartTimeline +
                ", mEndTimeline=" + mEndTimeline +
                ", showRectF=" + showRectF +
                ", mFadeIn=" + mFadeIn +
                ", mFadeOut=" + mFadeOut +
                ", mBindInternalObject=" + mBindInternalObject +
                ", mAppliedByMask=" + mAppliedByMask +
                ", angle=" + angle +
                ", mFrameList=" + mFrameList +
                ", mFlipType=" + mFlipType +
                ", mOriginalRectF=" + mOriginalRectF +
                ", mShowByRectF=" + mShowByRectF +
                ", mLt=" + mLt +
                ", mRt=" + mRt +
                ", mLb=" + mLb +
                ", mRb=" + mRb +
                '}';
    }

    @Override
    public VisualM getInsertAtImp() {
        // A null or empty bound list gives null; otherwise the first bound object is returned.
        if (mBindInternalObject != null && mBindInternalObject.size() > 0) {
            return mBindInternalObject.get(0);
        }
        return null;
    }

    /**
     * 设置单片段时间对齐组
     *
     * @param timelist 所设置组
     * @see TimeArray
     */
    public void setTimeList(List<TimeArray> timelist) {
        // Clears in place, so a null or empty argument empties the groups, and copies that share
        // this list see the change too.
        mTimeList.clear();
        if (timelist != null && timelist.size() > 0) {
            mTimeList.addAll(timelist);
        }
    }

    /**
     * 获取自动对齐组
     *
     * @return 返回对齐组
     */
    public List<TimeArray> getTimeList() {
        // Returns the live list, not a copy.
        return mTimeList;
    }
}
