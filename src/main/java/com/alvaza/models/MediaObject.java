/*
 * Holds the editable state of one image or video clip (trim, speed or speed curve, volume and
 * audio filters, rotation, crop and placement, blending, filters, animations, mask and doodle) and
 * forwards changes to whatever rendering objects it is bound to. A clip is built from a file path,
 * which is probed once through the editor and then released, from a Bitmap, by copying another
 * clip, or from a Parcel. Setters store a value and, when a single ImageObject, a list of them or
 * the ExtMediaObject child group is bound, usually push it there at once. The refresh methods
 * re-sync mask, doodle and bound objects through MediaRefresher. writeToParcel and readFromParcel
 * share one versioned field order, and the copy constructor relies on that round trip too.
 */
package com.alvaza.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.CoreHelper;
import com.alvaza.Music;
import com.alvaza.annotation.AnimationType;
import com.alvaza.annotation.Keep;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.doodle.Doodle;
import com.alvaza.exception.InitializeException;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AspectRatioProvider;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.internal.ExtMediaObject;
import com.alvaza.models.internal.Refreshable;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.models.internal.animation.AnimationProvider;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.UriUtils;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.MediaRefresher;
import com.alvaza.utils.internal.MusicFilterFactory;
import com.alvaza.utils.internal.AlvaZaUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 媒体对象,包含媒体对象常用的控制接口，如 speed，volume,trim，mute，angle,audioFade等等。<br/>
 */
@Keep
public class MediaObject implements Parcelable, AspectRatioProvider, VisualFilterInterface, Refreshable, AnimationProvider<MediaObject>, Pip {

    /**
     * Marks a versioned parcel. readFromParcel reads the version number and the newer fields only
     * when the first string equals this tag. Otherwise it rewinds and reads the older, untagged
     * tail layout.
     */
    private static final String VER_TAG = "181224mediaobj";
    public static final int DEFAULT_MIX_FACTOR = 100;
    public static final float DEFAULT_ALPHA = 1.0F;
    private static final String TAG = "MediaObject";
    /**
     * Seconds given to still images as their intrinsic duration by the path and Bitmap
     * constructors.
     */
    private static final float IMAGE_DURATION = 3.0F;

    /**
     * Each object rebuilt from a parcel goes through the private Parcel constructor. That
     * constructor runs the no-arg constructor first, so defaults and a fresh ExtMediaObject exist
     * before any field is read.
     */
    public static final Parcelable.Creator<MediaObject> CREATOR = new Parcelable.Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel in) {
            return new MediaObject(in);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };

    @Deprecated
    public enum BlendEquationMode {
        EQUATION_GL_FUNC_ADD
    }

    @Deprecated
    public enum BlendFactorType {
        BLEND_GL_ZERO,
        BLEND_GL_ONE,
        BLEND_GL_SRC_ALPHA,
        BLEND_GL_ONE_MINUS_SRC_ALPHA
    }

    private float mAudioFadeIn;
    private float mAudioFadeOut;
    private boolean mChildGroupEnabled;
    private boolean mHighQualityEnabled;
    private int mMaxSideLimited;
    private List<VisualFilterConfig> filterList;
    private boolean hasAudio;
    private int mMixFactor = DEFAULT_MIX_FACTOR;
    private int mAngle;
    private int mOriginalAngle;
    private FlipType mFlipType;
    private RectF mShowRectF;
    private Rect mClipRect;
    @Deprecated
    private transient RectF mClipRectF;
    private boolean mAudioMute;
    private int mId;
    /**
     * Seconds. For videos and motion images it comes from the probed length. For still images it
     * is the 3-second default or a value from setIntrinsicDuration or setTimelineRange.
     */
    private float mIntrinsicDuration;
    private Object mTag;
    private float mAlpha;
    private float mApulsatorDB;
    @Deprecated
    private List<AnimationObject> mAnimationObjects;
    private List<AnimationGroup> mAnimGroupList;

    /**
     * Written right after VER_TAG. readFromParcel guards each field added over time with its own
     * "version >= N" check, so the writer always emits all of them, newest first.
     */
    private static final int VER = 30;
    private BlendParameters mBlendParameters;

    // 均衡器参数
    private float[] mGainEQ;
    private int[] mSampleEQ;

    private int mShowAngle;
    private boolean mEnableRepeat;
    private String mMime;
    private float mSpeed;
    private float mPitch;
    private boolean mSpeedHoldPitch;
    private List<SpeedCurvePoint> mSpeedCurvePoints;
    /**
     * Cached output duration in seconds while a speed curve is set. updateSpeedCurveData
     * recomputes it, setSpeed(float) resets it to 0, and getDuration returns it in place of trim
     * divided by speed.
     */
    private float mDurationCurveSpeed;
    private boolean mIndependentMixFactor;
    /**
     * Chooses which placement is in effect. setShowRectF sets it to true and setShowPointFs sets
     * it to false, so the last of the two calls wins.
     */
    private boolean mShowByRectF;
    private boolean mBackgroundVisiable;

    /**
     * 背景填充模式
     */
    private int mBackgroundFilterType;
    /**
     * 模糊程度
     */
    private float mBackgroundFilterParam;


    private float mTrimStart;
    private float mTrimEnd;
    private MediaType mMediaType;
    /**
     * Transient and never parceled, so copies and parcel-restored objects start unbound.
     * bindImageObjectInternal with a non-null object drops mBindedImageList, and
     * addBindedImageObjectInternal nulls this single binding, so normally only one of the two is
     * in use.
     */
    private transient ImageObject mBindedImageObject;
    /**
     * 时间线叠加的图片对象
     */
    private transient List<ImageObject> mBindedImageList;
    private float mTimelineFrom;
    private float mTimelineTo;

    /**
     * Encoded bitmap data from the Bitmap constructor. It is transient, so the copy constructor
     * duplicates it by hand after the parcel round trip.
     */
    private transient byte[] mBytes;

    private boolean mForceSWDecoder;
    private String mMediaPath;
    private boolean mBlendEnabled;
    /**
     * @deprecated Use{@link #getBlendParameters()}
     */
    @Deprecated
    private BlendFactorType mSrcFactor;
    /**
     * @deprecated Use{@link #getBlendParameters()}
     */
    @Deprecated
    private BlendFactorType mDstFactor;
    /**
     * @deprecated Use{@link #getBlendParameters()}
     */
    @Deprecated
    private BlendEquationMode mMode;
    private int mWidth;
    private int mHeight;

    /**
     * 动图的可编辑时长
     */
    private float mMotionIntrinsicDuration;
    private AspectRatioFitMode aspectRatioFitMode;
    private boolean isMotionImage;

    private ArrayList<EffectInfo> mEffectInfos;
    private MaskObject mMaskObject;
    private Doodle mDoodle;
    // 输出宽高比
    private transient float mOutputAspectRatio;
    private List<VisualFilterConfigKeyFrame> mFilterConfigKeyFrames;

    private String mFFmpegFilter;
    private MusicFilterType mMusicFilterType;

    private MusicFilterType.MusicReverbOption[] mEchoParam;
    private MusicFilterType.MusicReverbOption[] mReverbParam;

    private VisualFilterConfig.BlurConfig mBlurConfig;
    private VisualFilterConfig.ChromaKey mChromaKey;
    /**
     * Assigned exactly once by every construction path. The copy and parcel constructors get it
     * through this(), and the no-arg, path and Bitmap constructors create it last, after the
     * fields are filled.
     */
    private final transient ExtMediaObject mInternalObj;
    private VisualFilterConfig.AntiShake mShakeConfig;
    private List<Music.MixFactorPoint> mMixFactorPoints;
    /**
     * Noise-suppression level kept as a byte. Only values 0 to 4 ever get in through
     * setMusicNsLevel.
     */
    private byte mMusicNsLevel;
    private VisualFilterConfig.Panorama mPanoramaConfig;


    // key: 1-进入动画，2-退出动画
    private HashMap<Integer, SimpleAnimation> mSimpleAnimationHashMap;

    private String mHDRPath;
    private float mHDR;
    private boolean clearImageDefaultAnimation;

    /**
     * The four corner points used when mShowByRectF is false. setShowPointFs stores the caller's
     * PointF references as they are, and a parcel read replaces them with new objects.
     */
    private PointF mLt;
    private PointF mRt;
    private PointF mLb;
    private PointF mRb;

    /**
     * Defaults come first because ExtMediaObject receives this and may read fields during its own
     * construction.
     */
    public MediaObject() {
        initDefaultValues();
        mInternalObj = new ExtMediaObject(this);
    }

    /**
     * 所有构造方法共用的默认值
     */
    private void initDefaultValues() {
        // Shared by every constructor. The path, Bitmap, copy and parcel paths then overwrite what
        // they know, so anything not touched keeps these values.
        mSpeed = 1f;
        mPitch = 0.5f; // default;
        mSpeedHoldPitch = false;
        aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;

        mAngle = 0;
        mOriginalAngle = 0;
        mShowAngle = 0;
        mFlipType = FlipType.FLIP_TYPE_NONE;
        mShowByRectF = true;// default;
        mShowRectF = new RectF();
        mClipRectF = new RectF();
        mClipRect = new Rect();

        mAudioMute = false;
        mId = 0;
        mIntrinsicDuration = 0;

        mTag = null;

        mAlpha = DEFAULT_ALPHA;

        // Blending is on by default, with source-alpha and one-minus-source-alpha factors stored
        // in the deprecated fields. setBlendParameters(BlendParameters) is the current way to
        // change blending.
        mBlendEnabled = true;
        mSrcFactor = BlendFactorType.BLEND_GL_SRC_ALPHA;
        mDstFactor = BlendFactorType.BLEND_GL_ONE_MINUS_SRC_ALPHA;
        mMode = BlendEquationMode.EQUATION_GL_FUNC_ADD;

        mMusicFilterType = null;
        mEchoParam = null;
        mReverbParam = null;
        mPitch = 0.5f;
        mApulsatorDB = 0;
        mEnableRepeat = false;
        mMime = "image/jpeg";
        mChildGroupEnabled = true;
        mHighQualityEnabled = false;
        mMaxSideLimited= 0;
        mBackgroundVisiable = false;
        mBackgroundFilterType = VisualFilterConfig.FILTER_ID_GAUSSIAN_BLUR;
        mBackgroundFilterParam = 0.1f;

        // The animation map and the zeroed timeline range mean a fresh object reports no
        // animations and a timeline duration of 0.
        mSimpleAnimationHashMap = new HashMap<>();
        mOutputAspectRatio = 0;
        mTimelineTo = mTimelineFrom = 0;
        mHDR = 1.0f;

        mForceSWDecoder = false;
    }

    /**
     * Instantiates a new media object.
     *
     * @param filePath
     *            the file path
     * @throws InvalidArgumentException
     */
    public MediaObject(String filePath) throws InvalidArgumentException {
        // Uses the application context held by CoreConfigStore, so the core config must already
        // hold one for this overload to work.
        this(CoreConfigStore.getAppContext(), filePath);
    }

    /**
     * Instantiates a new media object.
     *
     * @param context
     *            the context
     * @param filePath
     *            the file path
     * @throws InvalidArgumentException
     */
    public MediaObject(Context context, String filePath) throws InvalidArgumentException {
        initDefaultValues();
        M mediaObject = null;
        // When the core is initialized, any exception from createMedia becomes
        // InvalidArgumentException. Otherwise it first tries initializeAfterCrash, and only an
        // InitializeException is converted; other exceptions from createMedia on that branch
        // propagate unchanged.
        if (CoreHelper.isInitialized()) {
            try {
                mediaObject = EnhanceVideoEditor.createMedia(context, filePath);
            } catch (Exception e) {
                throw new InvalidArgumentException(filePath + " is not image or video");
            }
        } else {
            try {
                CoreConfigStore.initializeAfterCrash(context);
                mediaObject = EnhanceVideoEditor.createMedia(context, filePath);
            } catch (InitializeException e) {
                e.printStackTrace();
                throw new InvalidArgumentException("AlvaZa.isInitialized() is false , " + filePath);
            }
        }
        // The finally block releases the probed object on every path, including the throws below.
        // Everything needed later is therefore copied into fields before this block ends.
        try {
            if (mediaObject == null) {
                throw new InvalidArgumentException(filePath + " is not image or video");
            }
            mId = mediaObject.getId();
            // Divides by 1000 to get seconds. For example, 12500 becomes 12.5 s, and mTrimEnd
            // starts equal to it, so the whole length is selected.
            mIntrinsicDuration = (float) mediaObject.getPathCount() / 1000;
            mTrimStart = 0;
            mTrimEnd = mIntrinsicDuration;
            mMime = mediaObject.getMimeType().toLowerCase();

            if (mediaObject instanceof VideoObject) {
                mMediaType = MediaType.MEDIA_VIDEO_TYPE;
                hasAudio = ((VideoObject) mediaObject).isPitchKept();
            } else if (mediaObject instanceof ImageObject) {
                mMediaType = MediaType.MEDIA_IMAGE_TYPE;

                // A motion image is one whose mime contains "motion", is image/gif, or is
                // image/webp with a positive probed duration. A static webp therefore stays a
                // still image.
                isMotionImage = isMotionImage || mMime.contains("motion") || "image/gif".toLowerCase().equals(mMime)
                        || ("image/webp"
                        .toLowerCase()
                        .equals(mMime) && mIntrinsicDuration > 0);

                // Blending is switched on for motion images, for webp or png mime types, and for
                // any path ending in .webp regardless of its mime type.
                if (isMotionImage
                        || "image/webp".toLowerCase().equals(mMime)
                        || "image/png".toLowerCase().equals(mMime)
                        || filePath.toLowerCase().endsWith(".webp")
                ) {
                    setBlendEnabled(true);
                }
                // Motion images and .webp files are flagged so the default image animation is
                // cleared for them.
                if (isMotionImage || filePath.toLowerCase().endsWith(".webp")) {
                    setClearImageDefaultAnimation(true);
                }

                // Still images get 3 seconds. mTrimEnd 0 does not shorten them, because
                // getDurationNoneSpeed returns the intrinsic duration for image types. Motion
                // images probed shorter than 0.1 s are stretched to 1 s and set to repeat.
                if (!isMotionImage) {
                    mIntrinsicDuration = IMAGE_DURATION;
                    mTrimEnd = 0.0f;
                } else {
                    if (mIntrinsicDuration < 0.1f) {
                        mEnableRepeat = true;
                        mIntrinsicDuration = 1.0F;
                        mTrimEnd = 0.0f;
                    }
                }
                // Remembers the editable motion length. setIntrinsicDuration later updates it only
                // for still images.
                mMotionIntrinsicDuration = mIntrinsicDuration;
            } else {
                throw new InvalidArgumentException(filePath + " is not image or video");
            }

            // Rotation and base size are read through ImageObject accessors for both branches. A
            // non-positive width or height rejects the file, and the finally block still releases
            // the probed object.
            mOriginalAngle = ((ImageObject) mediaObject).getRotation();
            mWidth = ((ImageObject) mediaObject).getBaseHeight();
            mHeight = ((ImageObject) mediaObject).getBaseWidth();
            if (mWidth <= 0 || mHeight <= 0) {
                throw new InvalidArgumentException("invalid video or image");
            }
        } finally {
            if (mediaObject != null) {
                mediaObject.release();
            }
        }
        // Assigned only after probing has succeeded, so a failed construction never records a
        // path.
        mMediaPath = filePath;

        mInternalObj = new ExtMediaObject(this);
    }


    /**
     * 构造bitmap 图片
     * @param bmp
     * @throws InvalidArgumentException 图片宽高无效
     */
    public MediaObject(Bitmap bmp) throws InvalidArgumentException {
        initDefaultValues();
        // The pixels are kept only as encoded bytes. Size and mime come from the bitmap and a
        // fixed image/bmp, with no original rotation.
        mBytes = BitmapUtils.bitmap2Bytes(bmp);
        mTrimStart = 0;

        mMime = "image/bmp";
        mMediaType = MediaType.MEDIA_IMAGE_TYPE;

        setBlendEnabled(true);
        isMotionImage = false;
        mIntrinsicDuration = IMAGE_DURATION;
        mTrimEnd = 0.0f;

        mOriginalAngle = 0;
        mWidth = bmp.getWidth();
        mHeight = bmp.getHeight();

        // The check runs after encoding, so an empty bitmap still goes through bitmap2Bytes before
        // being rejected.
        if (mWidth <= 0 || mHeight <= 0) {
            throw new InvalidArgumentException("invalid bmp ");
        }
        mInternalObj = new ExtMediaObject(this);
    }

    /**
     * Shares the bound Scene reference, then copies every parceled field by writing this object's
     * state and reading it back. Transient state, such as bindings, the output aspect ratio and
     * the corner references, is not carried over.
     */
    public MediaObject(MediaObject copyObject) {
        this();
        mInternalObj.setScene(copyObject.mInternalObj.getScene());
        Parcel p = Parcel.obtain();
        copyObject.writeToParcel(p, 0);
        // The parcel must be rewound before reading, or readFromParcel would start at the end of
        // the written data.
        p.setDataPosition(0);
        readFromParcel(p);
        p.recycle();
        // mBytes is not part of the parcel, so it is copied into a new array to keep the two
        // objects independent.
        if (copyObject.mBytes != null) {
            int len = copyObject.mBytes.length;
            mBytes = new byte[len];
            System.arraycopy(copyObject.mBytes, 0, this.mBytes, 0, len);
        }
    }

    /**
     * Used only by CREATOR. this() supplies the defaults that an old or untagged parcel does not
     * overwrite.
     */
    private MediaObject(Parcel in) {
        this();
        readFromParcel(in);
    }

    /**
     * Static helper that passes all four arguments to M.getFitRect, which fills rect.
     */
    public static void getClipSrcRect(int width, int height, float aspectRatio, Rect rect) {
        M.getFitRect(width, height, aspectRatio, rect);
    }

    /**
     * 绑定叠加的图片对象
     *
     * @param addImageInfo
     */
    public void addBindedImageObjectInternal(ImageObject addImageInfo, float mOutputAspectRatio) {
        // A null argument is ignored entirely, leaving the list and the ratio unchanged. The ratio
        // is rounded to two decimals, so 1.7777 is stored as 1.78, and the single binding is
        // dropped.
        if (addImageInfo != null) {
            if (mBindedImageList == null) {
                mBindedImageList = new ArrayList<>();
            }
            mBindedImageList.add(addImageInfo);
            this.mOutputAspectRatio = AlvaZaUtils.roundFloat(mOutputAspectRatio, 2);
            mBindedImageObject = null;
        }
    }

    /**
     * Overwrites type, size, angle and duration directly, with no validation and no refresh of
     * bound objects.
     */
    public final void applyMediaObjectParams(MediaType type, float duration, int width, int height, int angle) {
        mMediaType = type;
        mWidth = width;
        mHeight = height;
        mOriginalAngle = angle;
        mIntrinsicDuration = duration;
    }

    /**
     * 绑定主轴图片对象
     *
     * @param imageObj
     */
    public void bindImageObjectInternal(ImageObject imageObj, float mOutputAspectRatio) {
        // Unlike the list variant, null is accepted here and still triggers a rebind and an update
        // of draw intents. Only a non-null object clears the overlay list.
        mBindedImageObject = imageObj;
        this.mOutputAspectRatio = AlvaZaUtils.roundFloat(mOutputAspectRatio, 2);
        if (mBindedImageObject != null) {
            clearBindList();
        }
        applyFilterChangedForInternalObject();
        mInternalObj.updateDrawIntents();
    }

    /**
     * key: 1-进入动画，2-退出动画
     *
     * @param type
     * @return
     */
    @Override
    public SimpleAnimation getAnimation(@AnimationType int type) {
        return mSimpleAnimationHashMap.get(type);
    }

    @Override
    public float getDisAspectRatio(float src_aspectRatio) {
        float v = src_aspectRatio;
        if (!mShowRectF.isEmpty() && (mShowRectF.width() != mShowRectF.height() || mShowRectF.width() != 1f)) {
            v = mShowRectF.width() / (mShowRectF.height()+0f);
        } else if (!mClipRect.isEmpty() ) {
            v =mClipRect.width() / (0f+mClipRect.height());
        } else if (getWidth()!=0&&getHeight()!=0) {
            if (getAngle() % 180 != 0)
                v = getHeight() / (getWidth() + 0f);
            else
                v= getWidth() / (getHeight()+0f);
        }
        return AlvaZaUtils.roundFloat(v, 2);
    }

    /**
     * 获取主轴媒体对象
     *
     * @return 媒体对象
     */
    @Override
    public VisualM getInsertAtImp() {
        // Returns the group from the internal object, which may be null while nothing is bound.
        return mInternalObj.getGroup();
    }

    @Override
    public Object getBindObject() {
        return getInsertAtImp();
    }

    /**
     * Reverses both binding methods and clears the internal object's audio objects. The output
     * aspect ratio returns to 0.
     */
    public void cleanBindImageObjectInternal() {
        mInternalObj.clearAudioObjects();
        clearBindList();
        mBindedImageObject = null;
        mOutputAspectRatio = 0;
    }

    public boolean isBindScene() {
        return mInternalObj.getScene() != null;
    }

    /**
     * Clears before nulling, so anyone holding the list returned by getBindedImageObjectList sees
     * it emptied.
     */
    private void clearBindList() {
        if (mBindedImageList != null) {
            mBindedImageList.clear();
            mBindedImageList = null;
        }
    }

    /**
     * 获取绑定的图片对象
     *
     * @return 媒体对象
     */
    public ImageObject getBindedImageObject() {
        return mBindedImageObject;
    }

    /**
     * 获取绑定的图片对象列表
     *
     * @return
     */
    public List<ImageObject> getBindedImageObjectList() {
        return mBindedImageList;
    }

    /**
     * 以指定类型和参数替换滤镜
     *
     * @param mode 滤镜类型
     * @param cfgs 滤镜参数
     * @throws InvalidArgumentException 异常
     */
    @Override
    public void changeFilter(int mode, float... cfgs) throws InvalidArgumentException {
        // Replaces the list rather than appending to it, because initFilterList clears any
        // existing entries first.
        initFilterList();
        filterList.add(new VisualFilterConfig(mode, cfgs));
        applyFilterChangedForInternalObject();
    }

    /**
     * 替换为单个滤镜
     *
     * @param vfx 用户自定义视频特效
     * @throws InvalidArgumentException
     * @see {@link VisualFilterConfig}
     * @see {@link #changeFilterList(List)}
     */
    @Override
    public void changeFilter(VisualFilterConfig vfx) throws InvalidArgumentException {
        initFilterList();
        // A null config leaves the filter list empty but still rebinds, so this also removes all
        // filters.
        if (vfx != null) {
            filterList.add(vfx);
        }
        applyFilterChangedForInternalObject();
    }

    /**
     * 替换滤镜列表，忽略 null 项
     *
     * @param vfxlist vfx list 列表
     * @throws InvalidArgumentException
     * @see VisualFilterConfig
     */
    @Override
    public void changeFilterList(List<VisualFilterConfig> vfxlist) throws InvalidArgumentException {
        initFilterList();
        if (vfxlist != null) {
            // Null entries are skipped. Elements are copied one by one, so later changes to
            // vfxlist are not seen here.
            for (int i = 0, size = vfxlist.size(); i < size; i++) {
                VisualFilterConfig vfx = vfxlist.get(i);
                if (vfx != null) {
                    filterList.add(vfx);
                }
            }
        }
        applyFilterChangedForInternalObject();
    }

    /**
     * Does nothing until a single object is bound. A null filter type is sent as the NORMAL
     * ordinal. The custom type uses pitch, echo and reverb, and the EQ builders are used only when
     * both the sample and gain arrays are set. The bound object is cast to VideoObject.
     */
    private void applyAudioParam() {
        if (mBindedImageObject != null) {
            int filterType = (mMusicFilterType == null ? MusicFilterType.MUSIC_FILTER_NORMAL : mMusicFilterType).ordinal();
            boolean isCustom = mMusicFilterType == MusicFilterType.MUSIC_FILTER_CUSTOM;
            AudioObject.CurveSettings params;
            if (mSampleEQ != null && mGainEQ != null) {
                params = isCustom
                        ? MusicFilterFactory.buildCustomFilter(mPitch, mEchoParam, mReverbParam, mApulsatorDB, mSampleEQ, mGainEQ, mFFmpegFilter)
                        : MusicFilterFactory.buildAudioFilterWithEq(mApulsatorDB, getFFmpegFilter(), mSampleEQ, mGainEQ);
            } else {
                params = isCustom
                        ? MusicFilterFactory.buildReverbFilter(mPitch, mEchoParam, mReverbParam, mApulsatorDB)
                        : MusicFilterFactory.buildAudioFilter(mApulsatorDB, mFFmpegFilter);
            }
            ((VideoObject) mBindedImageObject).setModeValue(filterType, params);
        }
    }

    /**
     * Rebinds the images first, then refreshes the doodle fully with backup, so the doodle sees
     * the new binding.
     */
    private void applyFilterChangedForInternalObject() {
        mInternalObj.bindImages();
        refreshMosaic(true, true);
    }

    /**
     * Reuses the same list instance, so a list obtained earlier from getFilterList sees the clear
     * and the new entries.
     */
    private void initFilterList() {
        if (filterList == null) {
            filterList = new ArrayList<>();
        } else {
            filterList.clear();
        }
    }

    /**
     * 显示角度是否接近 90 或 270 度
     */
    public boolean checkIsLandRotate() {
        // For example, a show angle of 100 gives |100-90| = 10, which counts, and 300 gives
        // |300-270| = 30, which also counts. A raw -90, stored when animation groups exist, stays
        // -90 after % 360, so neither test passes.
        int angle = getShowAngle() % 360;
        return Math.abs(angle - 90) <= 45 || Math.abs(angle - 270) <= 45;
    }

    /**
     * 复制当前对象
     *
     * @return 媒体对象
     */
    public MediaObject copy() {
        return new MediaObject(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 启用 childGroup
     *
     * @param childGroupEnabled 是否启用
     */
    public void enableChildGroup(boolean childGroupEnabled) {
        mChildGroupEnabled = childGroupEnabled;
    }
    /**
     * 启用高质量
     * @param enable
     */
    public void enableHighQuality(boolean enable ){
        mHighQualityEnabled =enable;
    }

    /**
     * 循环播放，仅视频类型有效
     *
     * @param enable
     */
    public void enableRepeat(boolean enable) {
        // Ignored for image types. The path constructor still turns repeat on directly for very
        // short motion images.
        if (getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            mEnableRepeat = enable;
        }
    }

    @Override
    public boolean existsAnimation() {
        // True only when an enter or exit animation is stored. Animation groups are not counted.
        if (mSimpleAnimationHashMap != null && mSimpleAnimationHashMap.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 透明度
     *
     * @return 0~1
     */
    public float getAlpha() {
        return mAlpha;
    }

    /**
     * 旋转角度
     *
     * @return 角度
     */
    public int getAngle() {
        return mAngle;
    }

    /**
     * 旋转角度加原始角度
     *
     * @return 角度
     */
    public int getAngleInternal() {
        // Not normalized: 270 plus an original 90 gives 360.
        return mAngle + mOriginalAngle;
    }

    /**
     * Get the animation group list.
     *
     * @return
     * @see {@link #setAnimationList(List)}
     */
    public List<AnimationGroup> getAnimGroupList() {
        return mAnimGroupList;
    }

    public float getApulsatorDB() {
        return mApulsatorDB;
    }

    /**
     * 获取显示模式
     *
     * @return 模式
     */
    public AspectRatioFitMode getAspectRatioFitMode() {
        return aspectRatioFitMode;
    }

    /**
     * Return audio fade in time, default 0.
     *
     * @return second
     */
    public float getAudioFadeIn() {
        return mAudioFadeIn;
    }

    /**
     * Return audio fade out time, default 0.
     *
     * @return second
     */
    public float getAudioFadeOut() {
        return mAudioFadeOut;
    }

    /**
     * 获取模糊程度
     *
     * @return
     */
    public float getBackgroundFilterParam() {
        return mBackgroundFilterParam;
    }

    /**
     * 背景填充模式
     *
     * @return
     */
    public int getBackgroundFilterType() {
        return mBackgroundFilterType;
    }

    public Scene getBindScene() {
        return mInternalObj.getScene();
    }

    /**
     * @deprecated
     * Replace by {@link #getBlendParameters()}
     */
    @Deprecated
    public BlendFactorType getBlendDstFactor() {
        return mDstFactor;
    }

    /**
     * @deprecated
     * Replace by {@link #getBlendParameters()}
     */
    @Deprecated
    public BlendEquationMode getBlendMode() {
        return mMode;
    }

    /**
     * Get the latest blend parameters.
     *
     * @return
     * @see {@link #setBlendParameters(BlendParameters)}
     */
    public BlendParameters getBlendParameters() {
        return mBlendParameters;
    }

    /**
     * @deprecated
     * Replace by {@link #getBlendParameters()}
     */
    @Deprecated
    public BlendFactorType getBlendSrcFactor() {
        return mSrcFactor;
    }

    /**
     * 用于获取模糊参数
     *
     * @return
     */
    public VisualFilterConfig.BlurConfig getBlurConfig() {
        return mBlurConfig;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public VisualFilterConfig.ChromaKey getChromaKey() {
        return mChromaKey;
    }

    /**
     * 裁剪区域
     *
     * @return 区域
     */
    public Rect getClipRect() {
        return mClipRect;
    }

    /**
     * 裁剪区域
     *
     * @return 区域
     */
    public RectF getClipRectF() {
        // Returns a float copy, so editing it does not change the clip. getClipRect, by contrast,
        // returns the live Rect.
        return new RectF(mClipRect);
    }

    public RectF getCoreShowRectF() {
        return mInternalObj.getCoreShowRect();
    }

    /**
     * Get the play position for video time base.
     * @return Float.NaN if mediaType != MediaType.MEDIA_VIDEO_TYPE
     */
    public float getCurrentPosition() {
        // Divides the bound video's frame count by 1000 for seconds. Returns NaN for images or
        // while no VideoObject is bound.
        if (getMediaType() == MediaType.MEDIA_VIDEO_TYPE && mBindedImageObject instanceof VideoObject) {
            return ((VideoObject) mBindedImageObject).getFrameCount() / 1000f;
        }
        return Float.NaN;
    }

    /**
     *
     * @return Float.NaN if mediaType != MediaType.MEDIA_VIDEO_TYPE
     */
    public float getCurrentReplaySpeed() {
        if (getMediaType() == MediaType.MEDIA_VIDEO_TYPE && mBindedImageObject instanceof VideoObject) {
            return ((VideoObject) mBindedImageObject).getPlaybackSpeed();
        }
        return Float.NaN;
    }


    /**
     * Gets the doodle.
     *
     * @return the doodle
     */
    public Doodle getDoodle() {
        return mDoodle;
    }

    /**
     * @return duration by seconds, include trim and speed.
     */
    public float getDuration() {
        // While a curve is set, returns the cached curve duration. Otherwise it divides by speed:
        // a trim of 2 to 7 s at speed 2 gives 5 / 2 = 2.5 s.
        if (mSpeedCurvePoints != null && mSpeedCurvePoints.size() > 0) {
            return mDurationCurveSpeed;
        }
        return getDurationNoneSpeed() / mSpeed;
    }

    /**
     * @return duration by seconds, include trim, but no speed.
     */
    public float getDurationNoneSpeed() {
        // Images always use the intrinsic duration. For videos, an inverted, zero or NaN trim span
        // also falls back to it, for example a trim of 3 to 3.
        if (getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            return getIntrinsicDuration();
        }
        float d = mTrimEnd - mTrimStart;
        if (Float.isNaN(d) || d <= 0) {
            return getIntrinsicDuration();
        } else {
            return d;
        }
    }

    public MusicFilterType.MusicReverbOption[] getEchoParam() {
        return mEchoParam;
    }

    /**
     * 获取特效列表的副本
     *
     * @return 特效列表
     */
    public ArrayList<EffectInfo> getEffectInfos() {
        // A new list is returned each time, so callers cannot change the stored effects through
        // it.
        ArrayList<EffectInfo> infos = new ArrayList<>();
        if (mEffectInfos != null) {
            infos.addAll(mEffectInfos);
        }
        return infos;
    }

    public String getFFmpegFilter() {
        return mFFmpegFilter;
    }

    /**
     * Get the filter config list of key frame.
     *
     * @return
     * @see {@link #getFilterList()}
     */
    public List<VisualFilterConfigKeyFrame> getFilterConfigKeyFrames() {
        return mFilterConfigKeyFrames;
    }

    /**
     * @return
     * @see {@link #changeFilter(VisualFilterConfig)}
     * @see {@link #getFilterConfigKeyFrames()}
     */
    @Override
    public List<VisualFilterConfig> getFilterList() {
        // Creates the list lazily and returns the live list, so changes made by the caller go
        // straight into what is written to the parcel.
        if (filterList == null) {
            initFilterList();
        }
        return filterList;
    }

    /**
     * 获取翻转类型
     *
     * @return 类型
     */
    public FlipType getFlipType() {
        return mFlipType;
    }

    /**
     * 用于获取均衡器的增益参数
     *
     * @return 增益数组
     */
    public float[] getGainEQ() {
        return mGainEQ;
    }

    public float getHDR() {
        return mHDR;
    }

    public String getHDRPath() {
        return mHDRPath;
    }

    /**
     * 高，按原始角度换算
     *
     * @return 像素
     */
    public int getHeight() {
        // Swaps the stored sides when the original angle is 90 or 270. For example, stored
        // 1920x1080 at 90 reports a height of 1920.
        return mOriginalAngle % 180 == 0 ? mHeight : mWidth;
    }

    /**
     * 内部记录的高
     *
     * @return 像素
     */
    public int getHeightInternal() {
        return mHeight;
    }

    /**
     * 内部id 识别用途
     *
     * @return id
     */
    public int getId() {
        return mId;
    }

    /**
     * 内部对象
     */
    public ExtMediaObject getInternalObj() {
        return mInternalObj;
    }

    /**
     * Get intrinsic duration(time object) by seconds.
     */
    public float getIntrinsicDuration() {
        return mIntrinsicDuration;
    }

    public PointF getLb() {
        return mLb;
    }
    /**
     * @return the timeline duration, rounded to three decimals
     */
    public float getLineDuration() {
        float f;
            // For example, from 0 and to 2.0004 gives a BigDecimal just above 2.0004, which rounds
            // half-up at three places to 2.0. With no timeline range set the result is 0.
            f = (mTimelineTo - mTimelineFrom);
        return new BigDecimal(f).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public PointF getLt() {
        return mLt;
    }

    /**
     * @return mask object
     */
    public MaskObject getMaskObject() {
        return mMaskObject;
    }

    /**
     * @return the limited max side
     */

    public int getMaxSideLimited() {
        return mMaxSideLimited;
    }

    /**
     * 获取物理路径。
     *
     * @return 路径
     */
    public String getMediaPath() {
        return mMediaPath;
    }

    /**
     * 获取媒体类型
     *
     * @return 媒体类型
     */
    public MediaType getMediaType() {
        return mMediaType;
    }

    /**
     * 用于获取其资源类型
     *
     * @return mime
     */
    public String getMime() {
        return mMime;
    }

    /**
     * Get user set mixfactor value.
     * Default {@link #DEFAULT_MIX_FACTOR}
     *
     * @return volume value
     * @see {@link #setMixFactor(int)}
     */
    public int getMixFactor() {
        return mMixFactor;
    }

    /**
     * Get vary point mixfactor.
     * See {@link #setMixFactorPoints}
     *
     * @return
     * @see {@link MediaObject#setMixFactor(int)}
     */
    public List<Music.MixFactorPoint> getMixFactorPoints() {
        return mMixFactorPoints;
    }

    public float getMotionIntrinsicDuration() {
        // Falls back to the intrinsic duration when the motion length was never set or is not
        // positive.
        return mMotionIntrinsicDuration <= 0 ? mIntrinsicDuration : mMotionIntrinsicDuration;
    }

    public MusicFilterType getMusicFilterType() {
        return mMusicFilterType;
    }

    /**
     * 噪音过滤 等级
     *
     * @return 0~4 5种等级
     * @see ({@link #setMusicNsLevel(int)}
     */
    public int getMusicNsLevel() {
        return mMusicNsLevel;
    }

    /**
     * 原始角度
     *
     * @return 角度
     */
    public int getOriginalAngle() {
        return mOriginalAngle;
    }

    public float getOutputAspectRatio() {
        return mOutputAspectRatio;
    }

    /**
     * Get panorama param by user.
     * Default is null.
     *
     * @return {@link com.alvaza.models.VisualFilterConfig.Panorama}
     * @see {@link #setPanoramaConfig(VisualFilterConfig.Panorama)}
     */
    public VisualFilterConfig.Panorama getPanoramaConfig() {
        return mPanoramaConfig;
    }


    /**
     * 用于获取升降调
     * 默认 0.5
     *
     * @return
     */
    public float getPitch() {
        return mPitch;
    }


    public PointF getRb() {
        return mRb;
    }

    public MusicFilterType.MusicReverbOption[] getReverbParam() {
        return mReverbParam;
    }

    public PointF getRt() {
        return mRt;
    }

    /**
     * 用于获取均衡器的频段
     *
     * @return 频段数组
     */
    public int[] getSampleEQ() {
        return mSampleEQ;
    }

    /**
     * Obtain anti-shake param.
     *
     * @return {@link com.alvaza.models.VisualFilterConfig.AntiShake}
     * @see {@link #setShakeConfig(VisualFilterConfig.AntiShake)}
     */
    public VisualFilterConfig.AntiShake getShakeConfig() {
        return mShakeConfig;
    }


    public int getShowAngle() {
        return mShowAngle;
    }

    public float getShowAsp() {
        float _asp = getSrcAsp();
        // Inverts the source ratio when the show angle is near 90 or 270: 1920x1080 gives 1.778,
        // and at a show angle of 90 it gives 0.5625.
        if (checkIsLandRotate())
            return 1 / _asp;
        return _asp;
    }

    public MediaObject getShowPointFs(PointF lt,
                                      PointF rt,
                                      PointF lb,
                                      PointF rb) {
        // Copies only the corners that are set into the caller's objects. Unset corners leave the
        // caller's points as they were.
        if (mLt != null)
            lt.set(mLt);
        if (mRt != null)
            rt.set(mRt);
        if (mLb != null)
            lb.set(mLb);
        if (mRb != null)
            rb.set(mRb);
        return this;
    }

    /**
     * 显示区域
     *
     * @return 区域
     */
    public RectF getShowRectF() {
        // Returns a copy, so editing it does not move the clip. Use setShowRectF instead.
        return new RectF(mShowRectF);
    }

    /**
     * 获取媒体的播放倍率
     *
     * @return 倍率
     * @see {@link #setSpeed(float)}
     */
    public float getSpeed() {
        return mSpeed;
    }

    public List<SpeedCurvePoint> getSpeedCurvePoints() {
        if (mSpeedCurvePoints != null) {
            // Always a new list and never null, which keeps callers from editing the stored curve.
            return new ArrayList<>(mSpeedCurvePoints);
        }
        return new ArrayList<>();
    }

    public boolean getSpeedHoldPitch() {
        return mSpeedHoldPitch;
    }

    /**
     * 宽高比，按原始角度换算
     * @return
     */
    public float getSrcAsp() {
        return getWidth() / (getHeight() + 0f);
    }

    /**
     * 获取自定义标记
     *
     * @return 标志
     */
    public Object getTag() {
        return mTag;
    }

    public float getTimelineFrom() {
        return mTimelineFrom;
    }

    public float getTimelineTo() {
        return mTimelineTo;
    }

    /**
     * Get the trim end value for time base.
     *
     * @return Unit (second)
     */
    public float getTrimEnd() {
        return mTrimEnd;
    }

    /**
     * Get the trim start value for time base.
     *
     * @return Unit (second)
     */
    public float getTrimStart() {
        return mTrimStart;
    }

    /**
     * 宽，按原始角度换算
     *
     * @return 像素
     */
    public int getWidth() {
        return mOriginalAngle % 180 == 0 ? mWidth : mHeight;
    }

    /**
     * 内部记录的宽
     *
     * @return 像素
     */
    public int getWidthInternal() {
        return mWidth;
    }

    public boolean hasScreenAnimation() {
        // Key 1 is the enter animation and key 2 the exit animation. Either one being marked as a
        // screen animation is enough.
        if(existsAnimation() ){
            SimpleAnimation in = getAnimation(1);
            if( in!=null&&in.isScreen())
                return true;
            SimpleAnimation out = getAnimation(2);
            if( out!=null&&out.isScreen())
                return true;
        }
        return false;
    }

    /**
     * 获取静音
     *
     * @return true 静音
     */
    public boolean isAudioMute() {
        return mAudioMute;
    }

    /**
     * 背景填充是否可见
     *
     * @return true 可见，false 不可见
     */
    public boolean isBackgroundVisiable() {
        return mBackgroundVisiable;
    }

    /**
     * 获取Blend 是否启用
     *
     * @return
     */
    public boolean isBlendEnabled() {
        return mBlendEnabled;
    }

    /**
     * 获取 ChildGroup 是否启用
     * defaultValue {@code true}
     *
     * @return
     * @see #enableChildGroup(boolean)
     */
    public boolean isChildGroupEnabled() {
        return mChildGroupEnabled;
    }

    /**
     * Get the status of whether clear default animation of image.
     *
     * @return
     * @see {@link #setClearImageDefaultAnimation(boolean)}
     */
    public boolean isClearImageDefaultAnimation() {
        return clearImageDefaultAnimation;
    }

    /**
     * Obtain whether the video is repeated.
     *
     * @return true if the video is repeated;false otherwise
     * @see {@link #enableRepeat(boolean)}
     */
    public boolean isEnableRepeat() {
        return mEnableRepeat;
    }

    public boolean isForceSWDecoder() {
        // The global decoder setting overrides this object's own flag.
        if (CoreHelper.isForceSWDecoder()) {
            return true;
        }
        return mForceSWDecoder;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public boolean isHighQualityEnabled() {
        return mHighQualityEnabled;
    }

    /**
     * Determine also the type is video, but mixfactor independently controlled.
     *
     * @return true, if independent of mix factor; false, if not independent of mix factor
     */
    public boolean isIndependentMixFactor() {
        return mIndependentMixFactor;
    }

    public boolean isMotionImage() {
        return isMotionImage;
    }

    /**
     * 位置区域 是否是
     * 返回true：{@link MediaObject#setShowRectF(RectF)}有效
     * 返回false：{@link MediaObject#setShowPointFs(PointF, PointF, PointF, PointF)}有效
     *
     * @return
     */
    public boolean isShowByRectF() {
        return mShowByRectF;
    }

    /**
     * 复制媒体文件到草稿目录，返回指向新文件的副本
     */
    public MediaObject moveToDraft(String project) {
        // Returns null when the project directory does not exist. A null path, or a path already
        // inside the project, gives a plain copy. Otherwise the source, resolved from a content
        // Uri if needed, is copied synchronously into the project under the same file name, and
        // the returned copy points at it. This object keeps its old path.
        if (FileUtils.isExist(project)) {
            if (mMediaPath == null || mMediaPath.contains(project)) {
                return copy();
            }
            File originFile;
            File target;

            if (UriUtils.isUri(mMediaPath)) {
                Uri uri = Uri.parse(mMediaPath);
                String path = AlvaZaUtils.getFilePathFromUri(CoreConfigStore.getAppContext(), uri, null, null);

                originFile = new File(path);
                target = new File(project, originFile.getName());
            } else {
                originFile = new File(mMediaPath);
                target = new File(project, originFile.getName());
            }
            FileUtils.syncCopyFile(originFile, target, null);
            MediaObject copyObj = copy();
            copyObj.mMediaPath = target.getAbsolutePath();
            return copyObj;
        }
        return null;
    }

    public void readFromParcel(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. Adding a field means
        // writing it first, right after VER, and reading it under a new, higher version check at
        // the top.
        int pos = in.dataPosition();
        String verTag = in.readString();
        int version = 0;
        if (VER_TAG.equals(verTag)) {
            version = in.readInt();
            // Newest fields come first, so a parcel of version 30 passes every check below in
            // turn, while an older one skips the blocks it never wrote.
            if (version >= 30) {
                mHighQualityEnabled = in.readByte() == 1;
                mMaxSideLimited = in.readInt();
            }
            if (version >= 29) {
                mChildGroupEnabled = in.readByte() == 1;
            }

            if (version >= 28) {
                mPanoramaConfig = in.readParcelable(VisualFilterConfig.Panorama.class.getClassLoader());
            }
            if (version >= 27) {
                mMotionIntrinsicDuration = in.readFloat();
            }
            if (version >= 26) {
                mDoodle = in.readParcelable(Doodle.class.getClassLoader());
            }
            if (version >= 25) {
                mHDRPath = in.readString();
                mHDR = in.readFloat();
            }
            if (version >= 24) {
                mFilterConfigKeyFrames = in.createTypedArrayList(VisualFilterConfigKeyFrame.CREATOR);
            }

            if (version >= 23) {
                mShakeConfig = in.readParcelable(VisualFilterConfig.AntiShake.class.getClassLoader());
            }

            if (version >= 22) {
                mBlurConfig = in.readParcelable(VisualFilterConfig.BlurConfig.class.getClassLoader());
            }

            if (version >= 21) {
                mSampleEQ = in.createIntArray();
                mGainEQ = in.createFloatArray();
            }
            if (version >= 20) {
                mApulsatorDB = in.readFloat();
            }
            if (version >= 19) {
                mMixFactorPoints = new ArrayList<>();
                in.readTypedList(mMixFactorPoints, Music.MixFactorPoint.CREATOR);
            }
            if (version >= 18) {
                mMime = in.readString();
            }
            if (version >= 17) {
                mChromaKey = (VisualFilterConfig.ChromaKey) in.readParcelable(VisualFilterConfig.ChromaKey.class.getClassLoader());
            }
            if (version >= 16) {
                mClipRect = in.readParcelable(Rect.class.getClassLoader());
            }
            if (version >= 15) {
                mSpeedHoldPitch = (in.readInt() == 1);
                mSpeedCurvePoints = new ArrayList<>();
                in.readTypedList(mSpeedCurvePoints, SpeedCurvePoint.CREATOR);
                mDurationCurveSpeed = in.readFloat();
            }
            if (version >= 14) {
                mMusicNsLevel = in.readByte();
            }
            if (version >= 13) {
                // readMap adds into the existing map without clearing it, so entries already
                // present that are not in the parcel survive.
                in.readMap(mSimpleAnimationHashMap, getClass().getClassLoader());
            }
            if (version >= 11) {
                mBlendEnabled = in.readInt() == 1;
                // Skips the three ints that writeToParcel still emits in place of the old blend
                // factors, keeping later fields aligned.
                in.readInt();
                in.readInt();
                in.readInt();
            }
            if (version >= 10) {
                byte[] bytes = in.createByteArray();
                // A null array leaves mBlendParameters as it was, since only a written array is
                // unmarshalled.
                if (bytes != null) {
                    mBlendParameters = BlendParameters.unmarshall(bytes, 0, bytes.length);
                }
            }
            if (version >= 9) {
                mShowAngle = in.readInt();
            }

            if (version >= 8) {
                mAudioFadeIn = in.readFloat();
                mAudioFadeOut = in.readFloat();
            }

            if (version >= 7) {
                isMotionImage = in.readByte() == 1;
            }

            if (version >= 6) {
                // readParcelableArray returns a Parcelable[], so copy into a typed array
                Parcelable[] parcels = in.readParcelableArray(
                        MusicFilterType.MusicReverbOption.class.getClassLoader());
                // A null array leaves the echo and reverb fields as they were. Arrays.copyOf is
                // needed to turn Parcelable[] into the typed array.
                if (parcels != null) {
                    mEchoParam = Arrays.copyOf(parcels, parcels.length, MusicFilterType.MusicReverbOption[].class);
                }
                parcels = in.readParcelableArray(MusicFilterType.MusicReverbOption.class.getClassLoader());
                if (parcels != null) {
                    mReverbParam = Arrays.copyOf(parcels, parcels.length, MusicFilterType.MusicReverbOption[].class);
                }
            }
            if (version >= 5) {
                mPitch = in.readFloat();
            }
            if (version >= 4) {
                mEnableRepeat = in.readByte() == 1;
            }
            if (version >= 3) {
                clearImageDefaultAnimation = in.readByte() == 1;
            }
            if (version >= 2) {
                // -1 restores null; any other value indexes the enum by ordinal.
                int typevalue = in.readInt();
                mMusicFilterType = (typevalue == -1)
                        ? null
                        : MusicFilterType.values()[typevalue];
            }
            // Read for every tagged parcel regardless of version. setEffectInfos rebuilds
            // mEffectInfos through the internal object against the current binding, which is
            // unbound for a fresh copy, and the temporary list is then cleared.
            ArrayList<EffectInfo> infoArrayList = in.createTypedArrayList(EffectInfo.CREATOR);
            if (infoArrayList != null) {
                setEffectInfos(infoArrayList);
                infoArrayList.clear();
            }
        } else {
            // For an untagged parcel, rewinding to the saved position makes the string just read
            // count as mMediaPath in the shared tail below.
            mEffectInfos = null;
            in.setDataPosition(pos);
        }
        // Shared tail: both layouts continue with identical fields from here on.
        mMediaPath = in.readString();
        mTrimStart = in.readFloat();
        mTrimEnd = in.readFloat();
        hasAudio = in.readByte() != 0;
        mMixFactor = in.readInt();
        mSpeed = in.readFloat();
        {
            int v = in.readInt();
            // Goes through the setter, with -1 mapping to null.
            setAspectRatioFitMode( (v == -1) ? null : AspectRatioFitMode.values()[v]);
        }
        mAngle = in.readInt();
        mOriginalAngle = in.readInt();
        {
            int v = in.readInt();
            mFlipType = (v == -1) ? null : FlipType.values()[v];
        }
        mShowRectF = in.readParcelable(RectF.class.getClassLoader());
        mClipRectF = in.readParcelable(RectF.class.getClassLoader());
        mWidth = in.readInt();
        mHeight = in.readInt();
        {
            int v = in.readInt();
            mMediaType = (v == -1) ? null : MediaType.values()[v];
        }
        mAudioMute = in.readByte() != 0;
        mId = in.readInt();
        mIntrinsicDuration = in.readFloat();
        mTimelineFrom = in.readFloat();
        mTimelineTo = in.readFloat();
        mAlpha = in.readFloat();
        // From version 12 the filters are written with writeList, so they must be read with
        // readList; older parcels used a typed list.
        if (version >= 12) {
            filterList = new ArrayList<>();
            in.readList(filterList, VisualFilterConfig.class.getClassLoader());
        } else {
            filterList = in.createTypedArrayList(VisualFilterConfig.CREATOR);
        }
        mAnimationObjects = in.createTypedArrayList(AnimationObject.CREATOR);
        // Restores only a tag that was Parcelable when written; otherwise the tag becomes null.
        mTag = in.readParcelable(getClass().getClassLoader());
        mMaskObject = in.readParcelable(MaskObject.class.getClassLoader());

        mLt = in.readParcelable(PointF.class.getClassLoader());
        mRt = in.readParcelable(PointF.class.getClassLoader());
        mLb = in.readParcelable(PointF.class.getClassLoader());
        mRb = in.readParcelable(PointF.class.getClassLoader());
        mShowByRectF =  ( in.readByte() != 0);
        mBackgroundVisiable = in.readByte() != 0;
        mBackgroundFilterType = in.readInt();
        mBackgroundFilterParam = in.readFloat();
        mAnimGroupList = in.createTypedArrayList(AnimationGroup.CREATOR);
    }


    @Override
    public void refresh() {
        refreshMask();
        refreshMosaic(true, false);
        MediaRefresher.refreshMedia(this, mBindedImageObject, mBindedImageList);
    }

    public void refresh(MediaRefreshType refreshType) {
        // POSITION refreshes the doodle without a full refresh. FILTER and TIMELINE refresh it
        // fully, and each then calls its own MediaRefresher variant. Any other value, including
        // null, falls back to refresh().
        if (refreshType == MediaRefreshType.POSITION) {
            refreshMosaic(false, false);
            MediaRefresher.refreshMediaOverlay(this,mBindedImageObject,mBindedImageList);
        } else if (refreshType == MediaRefreshType.FILTER) {
            refreshMosaic(true, false);
            MediaRefresher.refreshMediaBound(this,mBindedImageObject,mBindedImageList);
        } else if (refreshType == MediaRefreshType.TIMELINE) {
            refreshMosaic(true, false);
            MediaRefresher.refreshMediaTimeline(this,mBindedImageObject,mBindedImageList);
        } else {
            refresh();
        }
    }

    public void refreshMask() {
        if (mMaskObject != null) {
            M group = mInternalObj.getGroup();
            if (group != null) {
                // The group's timeline is converted from milliseconds to seconds before it reaches
                // the mask's text.
                mMaskObject.refreshTextTime(MiscUtils.ms2s(group.getTimelineStart()), MiscUtils.ms2s(group.getTimelineEnd()));
            }
        }
    }

    private void refreshMosaic(boolean fullRefresh, boolean backup) {
        // Without a doodle nothing happens. Otherwise its timeline, child group and mask source
        // are re-pointed at this clip before it refreshes.
        if (mDoodle != null) {
            mDoodle.setTimeline(getTimelineFrom(),getTimelineTo());
            if (mDoodle.getImage() != null) {
                mDoodle.getImage().setGroup(getInternalObj().getChildGroup());
            }
            mDoodle.setBrushMaskSource(this);
            mDoodle.refresh(fullRefresh, backup);
        }
    }

    /**
     * 设置透明度，范围 0~1
     *
     * @param alpha
     * @return
     */
    public MediaObject setAlpha(float alpha) {
        // Clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0. Only the first target present is
        // updated: the child group, skipped while its alpha is locked, otherwise the single bound
        // object, otherwise every object in the list.
        mAlpha = Math.min(1.0F, Math.max(0.0F, alpha));
        MGroup group = mInternalObj.getChildGroup();
        if (group != null) {
            if (!mInternalObj.isAlphaLocked()) {
                AlvaZaUtils.applyGroupAlpha(this, group);
                refreshMosaic(true, false);
                group.setEnabled(true);
            }
        } else if (mBindedImageObject != null) {
            AlvaZaUtils.applyAlphaBlend(this, mBindedImageObject);
            mBindedImageObject.setEnabled(true);
        } else if (mBindedImageList != null) {
            for (int i = 0, size = mBindedImageList.size(); i < size; i++) {
                ImageObject imageObject = mBindedImageList.get(i);
                AlvaZaUtils.applyAlphaBlend(this, imageObject);
                imageObject.setEnabled(true);
            }
        }
        return this;
    }

    /**
     * 旋转角度，仅接受 90 的倍数
     *
     * @param angle
     * @return
     */
    public MediaObject setAngle(int angle) {
        // Accepts multiples of 90 only and normalizes them: -90 becomes 270 and 450 becomes 90. A
        // value such as 45 is ignored.
        if (angle % 90 == 0) {
            mAngle = (angle + 360) % 360;
        }
        return this;
    }

    /**
     * This is an easy way to set animation of the media.
     *
     * @param type:            in or out
     * @param id:              animation's id
     * @param animMaxDuration: duration of the animation, limited to the media duration
     * @return
     */
    public MediaObject setAnimation(@AnimationType int type, int id, float animMaxDuration) {
        return setAnimation(type, id, false, animMaxDuration);
    }

    /**
     * Add animation which may follow screen.
     *
     * @param type            IN:Enter animation，OUT:Exit animation
     * @param id              : animation's id, not positive to remove
     * @param isFollowScreen: whether it is a screen animation
     * @param getAnimMaxDuration
     * @return
     */
    public MediaObject setAnimation(@AnimationType int type, int id, boolean isFollowScreen, float getAnimMaxDuration) {
        // Only type 1 (enter) and type 2 (exit) are accepted; any other type returns with nothing
        // changed.
        if (type != 1 && type != 2) {
            new StringBuilder().append("Set invalid animation, unsupport type:").append(type);
            return this;
        }
        // An id of 0 or less removes the entry. A positive id with a positive max stores an
        // animation whose length is capped at getDuration, so 6 against a 4-second clip gives 4. A
        // positive id with a max of 0 or less changes nothing.
        if (id <= 0) {
            mSimpleAnimationHashMap.remove(type);
        } else if (getAnimMaxDuration > 0) {
            mSimpleAnimationHashMap.put(
                    type,
                    new SimpleAnimation(id, Math.min(getDuration(), getAnimMaxDuration), isFollowScreen));
        }
        return this;
    }


    /**
     * 使用拓展接口便捷的设置动画
     *
     * @param type
     * @param extAnim
     * @param getAnimMaxDuration
     * @return
     */
    public MediaObject setAnimation(@AnimationType int type, IAnimation extAnim, float getAnimMaxDuration) {
        return setAnimation(type, extAnim.getId(), extAnim.isApplyScreen(), getAnimMaxDuration);
    }

    /**
     * Set animation list.
     *
     * @param list
     * @return
     * @see {@link #setAnimation(int, int, float)}
     */
    public MediaObject setAnimationList(List<AnimationObject> list) {
        // Replaces every existing group with a single group built from the whole list. An empty or
        // null list just leaves no groups.
        clearAnimationGroup();
        if (list != null && list.size() > 0) {
            mAnimGroupList.add(new AnimationGroup(list));
        }
        return this;
    }

    public void setApulsatorDB(float mApulsatorDB) {
        // The new level reaches the bound video only through applyAudioParam, so it has no effect
        // until an object is bound.
        this.mApulsatorDB = mApulsatorDB;
        applyAudioParam();
    }

    /**
     * Set the display mode of the media object.<br/>
     *
     * @param aspectRatioFitMode {@link #getAspectRatioFitMode()} for more detail
     */
    public void setAspectRatioFitMode(AspectRatioFitMode aspectRatioFitMode) {
        this.aspectRatioFitMode = aspectRatioFitMode;
    }

    public void setAudioFadeIn(float mAudioFadeIn) {
        this.mAudioFadeIn = mAudioFadeIn;
        // Both fades are pushed together in milliseconds, for example 1.5 s as 1500. Only a bound
        // VideoObject receives them.
        if (mBindedImageObject instanceof VideoObject) {
            VideoObject videoObject = (VideoObject) mBindedImageObject;
            videoObject.setOffset(MiscUtils.s2ms(mAudioFadeIn), MiscUtils.s2ms(mAudioFadeOut));
            videoObject.setEnabled(true);
        }
    }

    public void setAudioFadeOut(float mAudioFadeOut) {
        this.mAudioFadeOut = mAudioFadeOut;
        if (mBindedImageObject instanceof VideoObject) {
            VideoObject videoObject = (VideoObject) mBindedImageObject;
            videoObject.setOffset(MiscUtils.s2ms(mAudioFadeIn), MiscUtils.s2ms(mAudioFadeOut));
            videoObject.setEnabled(true);
        }
    }

    /**
     * 设置静音
     *
     * @param mute true 静音
     */
    public MediaObject setAudioMute(boolean mute) {
        this.mAudioMute = mute;
        return this;
    }

    /**
     * 设置模糊类型
     *
     * @param type
     */
    public MediaObject setBackgroundFilterType(int type) {
        return setBackgroundFilterType(type, Float.NaN);
    }

    /**
     * 设置背景填充模糊
     *
     * @param type  填充模式
     * @param param [0,1]
     */
    public MediaObject setBackgroundFilterType(int type, float param) {
        // Types other than the two accepted ones are ignored. NaN is stored as it is, and any
        // other value is clamped to 0..1.
        if (type == VisualFilterConfig.FILTER_ID_GAUSSIAN_BLUR || type == VisualFilterConfig.FILTER_ID_DARK) {
            mBackgroundFilterType = type;
            if (Float.isNaN(param)) {
                mBackgroundFilterParam = Float.NaN;
            } else {
                mBackgroundFilterParam = Math.min(1f, Math.max(param, 0f));
            }
        }
        return this;
    }

    /**
     * 设置背景填充是否可见
     *
     * @param backgroundvisiable true 可见
     */
    public MediaObject setBackgroundVisiable(boolean backgroundvisiable) {
        this.mBackgroundVisiable = backgroundvisiable;
        return this;
    }

    /**
     * 内部使用
     *
     * @param scene
     */
    public void setBindScene(Scene scene) {
        // Sets the scene that isBindScene and getBindScene report, and that the copy constructor
        // passes on.
        mInternalObj.setScene(scene);
    }

    /**
     * 设置Blend mode 否被启用
     *
     * @param enabled true
     */
    public void setBlendEnabled(boolean enabled) {
        mBlendEnabled = enabled;
    }

    /**
     * Set new blend parameters
     *
     * @param params {@link BlendParameters} for more detail.
     * @return
     * @see {@link #getBlendParameters()}
     */
    public MediaObject setBlendParameters(BlendParameters params) {
        this.mBlendParameters = params;
        return this;
    }

    /**
     * @param srcFactor
     * @param dstFactor
     * @return
     * @deprecated Use
     * {@link #setBlendParameters(BlendParameters)}
     * instead of
     */
    @Deprecated
    public boolean setBlendParameters(BlendFactorType srcFactor, BlendFactorType dstFactor) {
        return setBlendParameters(srcFactor, dstFactor, BlendEquationMode.EQUATION_GL_FUNC_ADD);
    }

    /**
     * @param srcFactor
     * @param dstFactor
     * @param mode
     * @return
     * @deprecated Use
     * {@link #setBlendParameters(BlendParameters)}
     * instead of
     */
    @Deprecated
    public boolean setBlendParameters(BlendFactorType srcFactor, BlendFactorType dstFactor, BlendEquationMode mode) {

        // Null arguments keep the previous factor or mode, and the method always returns true.
        if (srcFactor != null) {
            mSrcFactor = srcFactor;
        }
        if (dstFactor != null) {
            mDstFactor = dstFactor;
        }
        if (mode != null) {
            mMode = mode;
        }
        return true;
    }

    /**
     * Add background blur layer.
     *
     * @param blurConfig null to cancel
     */
    public void setBlurConfig(VisualFilterConfig.BlurConfig blurConfig) {
        this.mBlurConfig = blurConfig;
        // A non-null blur turns blending on. Passing null removes the blur but leaves blending as
        // it is.
        if (blurConfig != null) {
            setBlendEnabled(true);
        }
        applyFilterChangedForInternalObject();
    }

    public void setChildGroup(MGroup group) {
        // A guard for the null internal object, which can only be seen while a constructor is
        // still running.
        if (mInternalObj != null) {
            mInternalObj.setChildGroup2(group);
        }
    }

    public void setChromaKey(VisualFilterConfig.ChromaKey chromaKey) {
        this.mChromaKey = chromaKey;
        // A non-null key turns blending on, as setBlurConfig does, and the change then goes
        // through a full rebind.
        if (chromaKey != null) {
            setBlendEnabled(true);
        }
        applyFilterChangedForInternalObject();
    }

    /**
     * Set the status of clear default image animation.
     *
     * @see {@link #setAnimationList(List)}
     */
    public void setClearImageDefaultAnimation(boolean clearImageDefaultAnimation) {
        this.clearImageDefaultAnimation = clearImageDefaultAnimation;
    }

    /**
     * Specify clip region.
     *
     * @param newRect rect
     */
    public MediaObject setClipRect(Rect newRect) {
        // Stores its own copy, so later edits to the caller's Rect do not affect the clip.
        mClipRect = new Rect(newRect);
        return this;
    }

    /**
     * Specify clip region.
     *
     * @param rect rect
     */
    public MediaObject setClipRectF(RectF rect) {
        // Float edges are truncated toward zero, so 10.9 becomes 10.
        return setClipRect(rect != null ? new Rect((int) rect.left, (int) rect.top,
                (int) rect.right, (int) rect.bottom) : new Rect((Rect) null));
    }

    /**
     * Set points of video curve speed.
     * A timeFactor outside [0,1] clears the curve.
     *
     * @param items
     */
    public void setCurveSpeed(List<SpeedCurvePoint> items) {
        // Has no media-type check, unlike setSpeed(List). Any timeFactor outside 0..1 clears the
        // curve and returns before recomputing; the stale cached duration is harmless because
        // getDuration checks the points first.
        if (items != null && items.size() > 0) {
            for (SpeedCurvePoint item : items) {
                if (item.timeFactor < 0 || item.timeFactor > 1) {
                    mSpeedCurvePoints = null;
                    return;
                }
            }
            mSpeedCurvePoints = new ArrayList<>(items);
        } else {
            mSpeedCurvePoints = null;
        }
        updateSpeedCurveData();
    }

    /**
     * Specify doodle
     *
     * @param doodle
     */
    public void setDoodle(Doodle doodle) {
        this.mDoodle = doodle;
    }

    public void setEffectInfos(ArrayList<EffectInfo> effectInfosByPoint) {
        // Empties the stored list, then lets the internal object fill it from the given points
        // against the currently bound single object.
        if (mEffectInfos == null) {
            mEffectInfos = new ArrayList<>();
        } else {
            mEffectInfos.clear();
        }

        mInternalObj.applyEffects(effectInfosByPoint, mEffectInfos, mBindedImageObject);
    }

    /**
     * Set custom OpenGL ES rendering callback for the media object.
     * @param listener {@link ExtraDrawFrameListener}
     */
    public void setExtraDrawListener(ExtraDrawFrameListener listener) {
        mInternalObj.setDrawFrameListener(listener);
    }

    public void setFFmpegFilter(String ffmpegFilter) {
        mFFmpegFilter = ffmpegFilter;
        applyAudioParam();
    }

    /**
     * Set a filter config key frame.
     *
     * @param keyFrames
     * @see {@link #changeFilter(VisualFilterConfig)}
     */
    public void setFilterConfigKeyFrames(List<VisualFilterConfigKeyFrame> keyFrames) {
        // Stores the caller's list itself, not a copy, and then rebinds.
        mFilterConfigKeyFrames = keyFrames;
        applyFilterChangedForInternalObject();
    }

    /**
     * 上下翻转，左右翻转，默认没有
     *
     * @param flipType 翻转的方式
     */
    public MediaObject setFlipType(FlipType flipType) {
        this.mFlipType = flipType;
        return this;
    }

    public MediaObject setForceSWDecoder(boolean forceDecoder) {
        mForceSWDecoder = forceDecoder;
        return this;
    }

    /**
     * Set hdr param for image.
     *
     * @param path  user custom hdr gl config file
     * @param value
     */
    public void setHDR(String path, float value) {
        // Ignored for video types.
        if (getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mHDRPath = path;
            mHDR = value;
        }
    }

    /**
     * If also video type, mixfactor independently controlled.
     *
     * @param independent
     * @return
     */
    public MediaObject setIndependentMixFactor(boolean independent) {
        mIndependentMixFactor = independent;
        return this;
    }

    /**
     * Set a suggested duration by seconds for a image.
     *
     * @param duration
     */
    public MediaObject setIntrinsicDuration(float duration) {
        // Ignored for videos. For still images the trim is reset to 0..duration and the motion
        // length follows. For motion images only the intrinsic duration changes.
        if (mMediaType == MediaType.MEDIA_IMAGE_TYPE) {
            mIntrinsicDuration = duration;
            if (!isMotionImage) {
                mTrimStart = 0;
                mTrimEnd = duration;
                mMotionIntrinsicDuration = mIntrinsicDuration;
            }
        }
        return this;
    }

    /**
     * Apply mask to the media object.
     *
     * @param maskObject {@link MaskObject}
     * @return
     */
    public MediaObject setMaskObject(MaskObject maskObject) {
        setMaskObject(maskObject, true);
        return this;
    }

    /**
     * Apply mask object to media object.
     *
     * @param maskObject
     * @param refreshVisual
     */
    public void setMaskObject(MaskObject maskObject, boolean refreshVisual) {
        // The caption's child group is set before any refresh. With refreshVisual, internal media
        // type 2 applies the mask to the single bound object; any other type applies it to the
        // child group.
        mMaskObject = maskObject;
        if (mMaskObject != null
                && mMaskObject.getCaption() != null
                && mInternalObj != null) {
            mMaskObject.getCaption().setChildGroup(mInternalObj.getChildGroup());
        }

        if (mInternalObj != null && refreshVisual) {
            if (mInternalObj.getMediaType() == 2) {
                AlvaZaUtils.applyMask(this, (VisualM) getBindedImageObject());
            } else {
                AlvaZaUtils.applyMask(this,
                        (VisualM) mInternalObj.getChildGroup());
            }
        }
    }

    /**
     * @param limited 最大边长限制
     */
    public void setMaxSideLimited(int limited) {
        mMaxSideLimited = limited;
    }


    public MediaObject setMixFactor(int mixFactor) {
        // The value is forwarded to the single bound video, to each video in the overlay list, and
        // to the internal object's audio volume.
        mMixFactor = mixFactor;
        if (mBindedImageObject instanceof VideoObject) {
            ((VideoObject) mBindedImageObject).setFrameRate(mixFactor);
        }
        if (mBindedImageList != null && mBindedImageList.size() > 0) {
            for (ImageObject imageObject : mBindedImageList) {
                if (imageObject instanceof VideoObject) {
                    ((VideoObject) imageObject).setFrameRate(mixFactor);
                }
            }
        }
        mInternalObj.setAudioVolume(mixFactor);
        return this;
    }

    /**
     * Set mix factor points, null to clear.
     *
     * @param items
     */
    public MediaObject setMixFactorPoints(List<Music.MixFactorPoint> items) {
        // Copies the list, or clears it with null. The encoded points then go to every bound video
        // and to the internal object.
        if (items == null) {
            mMixFactorPoints = null;
        } else {
            mMixFactorPoints = new ArrayList<>(items);
        }
        if (mBindedImageObject instanceof VideoObject) {
            ((VideoObject) mBindedImageObject).setSpeedCurveBytes(MusicFilterFactory.encodeMixFactorPoints(mMixFactorPoints));
        }
        if (mBindedImageList != null && mBindedImageList.size() > 0) {
            for (ImageObject imageObject : mBindedImageList) {
                if (imageObject instanceof VideoObject) {
                    ((VideoObject) imageObject).setSpeedCurveBytes(MusicFilterFactory.encodeMixFactorPoints(mMixFactorPoints));
                }
            }
        }
        mInternalObj.setAudioMixFactorPoints(mMixFactorPoints);
        return this;
    }


    public void setMusicFilter(int[] sampleEq, float[] gainEq) {
        // Both arrays are stored by reference. applyAudioParam uses the EQ only while both are
        // non-null.
        mSampleEQ = sampleEq;
        mGainEQ = gainEq;
        applyAudioParam();
    }

    public void setMusicFilterType(MusicFilterType filterType) {
        this.setMusicFilterType(filterType, 0);
    }

    /**
     * Set music filter type; pitch (range 0-1) applies to MusicFilterType.MUSIC_FILTER_CUSTOM only.
     *
     * @param filterType
     * @param pitchH
     */
    public void setMusicFilterType(MusicFilterType filterType, float pitchH) {
        setMusicFilterType(filterType, pitchH, null, null);
    }

    public void setMusicFilterType(MusicFilterType filterType, float pitchH, MusicFilterType.MusicReverbOption[] echoParam,
                                   MusicFilterType.MusicReverbOption[] reverbParam) {
        // Ignored for images. Only the custom type takes the clamped pitch and the echo and reverb
        // options; any other type resets pitch to 0.5 but keeps the earlier echo and reverb.
        if (getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            mMusicFilterType = filterType;
            boolean isUserSet = filterType == MusicFilterType.MUSIC_FILTER_CUSTOM;
            if (isUserSet) {
                mPitch = Math.min(1f, Math.max(0f, pitchH));
                mEchoParam = echoParam;
                mReverbParam = reverbParam;
            } else {
                mPitch = 0.5f;
            }
            applyAudioParam();
        }
    }

    /**
     * 智能降噪等级
     *
     * @param level 5种等级{0~4}
     * @return true 设置成功
     */
    public boolean setMusicNsLevel(int level) {
        // Out-of-range levels return false and leave the stored level unchanged.
        if (level >= 0 && level <= 4) {
            mMusicNsLevel = (byte) level;
        } else {
            return false;
        }
        // For videos with a bound object, the level is pushed through a cast to VideoObject.
        if (getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            if (mBindedImageObject != null) {
                ((VideoObject) mBindedImageObject).setMode(mMusicNsLevel);
            }
        }
        return true;
    }

    /**
     * Implements panorama filter.
     *
     * @param panorama {@link VisualFilterConfig.Panorama}
     * @see {@link #setShakeConfig(VisualFilterConfig.AntiShake)}
     */
    public void setPanoramaConfig(VisualFilterConfig.Panorama panorama) {
        this.mPanoramaConfig = panorama;
        // Stores the config, then runs the same rebind and doodle refresh as a filter change.
        applyFilterChangedForInternalObject();
    }


    /**
     * Specify anti-shake parameter.
     *
     * @param antiShake
     */
    public void setShakeConfig(VisualFilterConfig.AntiShake antiShake) {
        this.mShakeConfig = antiShake;
        applyFilterChangedForInternalObject();
    }

    /**
     * 显示角度 ,顺时针
     *
     * @param showAngle 0 - 359
     */

    public MediaObject setShowAngle(int showAngle) {
        // With animation groups the raw angle is kept, so -90 stays -90; otherwise it is
        // normalized, so -90 becomes 270. The doodle always receives the raw angle negated.
        if (mAnimGroupList != null && mAnimGroupList.size() > 0) {
            mShowAngle = showAngle;
        } else {
            mShowAngle = (showAngle + 360) % 360;
        }
        if (mDoodle != null) {
            mDoodle.setAngle(-showAngle);
        }
        return this;
    }

    /**
     * 设置位置区域（四个顶点）
     *
     * @param leftTop
     * @param rightTop
     * @param leftBottom
     * @param rightBottom
     */
    public MediaObject setShowPointFs(PointF leftTop, PointF rightTop, PointF leftBottom, PointF rightBottom) {
        // The corner references are stored without copying, and placement switches to the corner
        // points.
        mLt = leftTop;
        mRt = rightTop;
        mLb = leftBottom;
        mRb = rightBottom;
        mShowByRectF = false;
        return this;
    }

    /**
     * 设置位置区域,null 或空区域时清空
     *
     * @param rectF
     */
    public MediaObject setShowRectF(RectF rectF) {
        // A null or empty rect stores a zero rect, and getDisAspectRatio then falls back to the
        // clip rect or size. Placement switches to the rect.
        if (rectF != null && !rectF.isEmpty())
            mShowRectF.set(rectF);
        else
            mShowRectF.set(0, 0, 0, 0);
        mShowByRectF = true;
        if (mDoodle != null) {
            mDoodle.setShowRectF(mShowRectF);
        }
        return this;
    }

    /**
     * 设置倍数
     *
     * @param speed 倍率，eg:0.5,2
     */
    public MediaObject setSpeed(float speed) {
        return setSpeed(speed, false);
    }

    public MediaObject setSpeed(float speed, boolean holdPitch) {
        // A constant speed discards any speed curve and its cached duration, and turns on extra
        // drawing in the internal object.
        mInternalObj.setExtraDrawEnabled(true);
        mSpeed = speed;
        mSpeedHoldPitch = holdPitch;
        mSpeedCurvePoints = null;
        mDurationCurveSpeed = 0;
        return this;
    }

    /**
     * Set points of video curve speed.
     * A timeFactor outside [0,1] clears the curve.
     *
     * @param items
     */
    public MediaObject setSpeed(List<SpeedCurvePoint> items) {
        // Only videos and motion images accept a curve; still images return unchanged. The
        // validation matches setCurveSpeed.
        if (getMediaType() == MediaType.MEDIA_VIDEO_TYPE || isMotionImage()) {
            if (items != null && items.size() > 0) {
                for (SpeedCurvePoint item : items) {
                    if (item.timeFactor < 0 || item.timeFactor > 1) {
                        mSpeedCurvePoints = null;
                        return this;
                    }
                }
                mSpeedCurvePoints = new ArrayList<>(items);
            } else {
                mSpeedCurvePoints = null;
            }
            updateSpeedCurveData();
        }
        return this;
    }


    /**
     * 设置自定义标记
     *
     * @param tag
     */
    public void setTag(Object tag) {
        this.mTag = tag;
    }


    /**
     * 设置裁剪区间
     *
     * @param s 开始 秒
     * @param e 结束 秒
     * @return {@link MediaObject}
     */
    public MediaObject setTimeRange(float s, float e) {
        // Both ends are capped at the intrinsic duration but not checked against each other: with
        // 10 s intrinsic, (2, 15) gives 2 to 10. Then the curve duration is recomputed.
        mTrimStart = Math.min(getIntrinsicDuration(), s);
        mTrimEnd = Math.min(getIntrinsicDuration(), e);
        updateSpeedCurveData();
        return this;
    }

    public MediaObject setTimelineRange(float from, float to) {
        // For images a positive span becomes the intrinsic duration through setIntrinsicDuration.
        // For videos the curve duration is recomputed. The timeline fields are set in every case.
        this.mTimelineFrom = from;
        this.mTimelineTo = to;
        float diff = to - from;
        if (mMediaType == MediaType.MEDIA_IMAGE_TYPE) {// 图片直接设置时长
            if (diff > 0) {
                setIntrinsicDuration(diff);
            }
        } else if (mMediaType == MediaType.MEDIA_VIDEO_TYPE) {
            updateSpeedCurveData();
        }

        return this;
    }

    @Override
    public String toString() {
        return "MediaObject{" +
                "hash='" + hashCode() + '\'' +
                ", mMediaPath='" + mMediaPath + '\'' +
                ", mAngle=" + mAngle +
                ", mOriginalAngle=" + mOriginalAngle +
                ", mShowAngle=" + mShowAngle +
                ", mFlipType=" + mFlipType +
                ", mShowRectF=" + mShowRectF +
                ", mClipRect=" + mClipRect +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mId=" + mId +
                ", mShowByRectF=" + mShowByRectF +
                ", getWidth()=" + getWidth() +
                ", getHeight()=" + getHeight() +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // The header is followed by fields in descending version order, matching the checks in
        // readFromParcel one for one.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeByte((byte) (mHighQualityEnabled ? 1 : 0));
        dest.writeInt(mMaxSideLimited);
        // version 30
        dest.writeByte((byte) (mChildGroupEnabled ? 1 : 0));
        // version 29
        dest.writeParcelable(mPanoramaConfig, arg1);//28
        dest.writeFloat(mMotionIntrinsicDuration);//27
        dest.writeParcelable(mDoodle, arg1);//26
        dest.writeString(mHDRPath);//25
        dest.writeFloat(mHDR);//25
        dest.writeTypedList(mFilterConfigKeyFrames);//24
        dest.writeParcelable(mShakeConfig, arg1);//23
        dest.writeParcelable(mBlurConfig, arg1);//22
        dest.writeIntArray(mSampleEQ);
        dest.writeFloatArray(mGainEQ);
        dest.writeFloat(mApulsatorDB);//20
        dest.writeTypedList(mMixFactorPoints);//19
        dest.writeString(mMime);//18
        dest.writeParcelable(mChromaKey, arg1);//17
        dest.writeParcelable(mClipRect, arg1);//16
        dest.writeInt(mSpeedHoldPitch ? 1 : 0);//15
        dest.writeTypedList(mSpeedCurvePoints);// 15
        dest.writeFloat(mDurationCurveSpeed);//15
        dest.writeByte(mMusicNsLevel);//14
        dest.writeMap(mSimpleAnimationHashMap);//13
        dest.writeInt(mBlendEnabled ? 1 : 0);//11
        dest.writeInt(1); //不再用
        dest.writeInt(1); //不再用
        dest.writeInt(0); //不再用
        // A null byte array is written when no parameters are set, and reading it back leaves the
        // field untouched.
        BlendParameters params = mBlendParameters;
        if (params != null) {
            dest.writeByteArray(params.marshall());
        } else {
            dest.writeByteArray(null);
        }
        dest.writeInt(mShowAngle);
        dest.writeFloat(mAudioFadeIn);
        dest.writeFloat(mAudioFadeOut);
        dest.writeByte((byte) (isMotionImage ? 1 : 0));
        dest.writeParcelableArray(mEchoParam, arg1);
        dest.writeParcelableArray(mReverbParam, arg1);
        dest.writeFloat(mPitch);
        dest.writeByte((byte) (mEnableRepeat ? 1 : 0));
        dest.writeByte((byte) (clearImageDefaultAnimation ? 1 : 0));
        // Enums are written by ordinal, with -1 for null, so reordering their constants changes
        // the meaning of stored parcels.
        dest.writeInt(mMusicFilterType == null ? -1 : mMusicFilterType.ordinal());
        dest.writeTypedList(mEffectInfos);
        // From here on the layout is the shared tail that untagged parcels also contain.
        dest.writeString(mMediaPath);
        dest.writeFloat(mTrimStart);
        dest.writeFloat(mTrimEnd);
        dest.writeByte((byte) ((hasAudio) ? 1 : 0));
        dest.writeInt(mMixFactor);
        dest.writeFloat(mSpeed);
        dest.writeInt(aspectRatioFitMode == null ? -1 : aspectRatioFitMode.ordinal());
        dest.writeInt(mAngle);
        dest.writeInt(mOriginalAngle);
        dest.writeInt(mFlipType == null ? -1 : mFlipType.ordinal());
        dest.writeParcelable(mShowRectF, arg1);
        dest.writeParcelable(mClipRectF, arg1);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mMediaType == null ? -1 : mMediaType.ordinal());
        dest.writeByte((byte) ((mAudioMute) ? 1 : 0));
        dest.writeInt(mId);
        dest.writeFloat(mIntrinsicDuration);
        dest.writeFloat(mTimelineFrom);
        dest.writeFloat(mTimelineTo);
        dest.writeFloat(mAlpha);
        // getFilterList makes sure a non-null list is written.
        dest.writeList(getFilterList());
        dest.writeTypedList(mAnimationObjects);
        // A tag that is not Parcelable is dropped, and null is written in its place.
        if (mTag instanceof Parcelable) {
            dest.writeParcelable((Parcelable) mTag, arg1);
        } else {
            dest.writeParcelable(null, arg1);
        }
        dest.writeParcelable(mMaskObject, arg1);
        dest.writeParcelable(mLt, arg1);
        dest.writeParcelable(mRt, arg1);
        dest.writeParcelable(mLb, arg1);
        dest.writeParcelable(mRb, arg1);
        dest.writeByte((byte) (mShowByRectF ? 1 : 0));
        dest.writeByte((byte) (mBackgroundVisiable ? 1 : 0));
        dest.writeInt(mBackgroundFilterType);
        dest.writeFloat(mBackgroundFilterParam);
        dest.writeTypedList(mAnimGroupList);
    }

    private void updateSpeedCurveData() {
        // Converts the untimed duration to whole milliseconds and the curve result back to
        // seconds: 5.0 s goes in as 5000 ms. With no points the cache becomes 0.
        if (mSpeedCurvePoints != null && mSpeedCurvePoints.size() > 0) {
            mDurationCurveSpeed = (float) EditorUtils.getSpeedCurveDuration(mSpeedCurvePoints, (long) (getDurationNoneSpeed() * 1000)) / 1000;
        } else {
            mDurationCurveSpeed = 0;
        }
    }

    /**
     * Clear the animation group list.
     *
     * @return
     * @see {@link #setAnimationList(List)}
     */
    public MediaObject clearAnimationGroup() {
        // Creates the list on first use, so it is never null afterwards; otherwise it clears the
        // list in place.
        if (mAnimGroupList == null) {
            mAnimGroupList = new ArrayList<>();
        } else {
            mAnimGroupList.clear();
        }
        return this;
    }

    /**
     * For chain style api.
     * Add a valid animation group.
     *
     * @param animationObjects
     * @return
     */
    public MediaObject addAnimationGroup(AnimationGroup animationObjects) {
        if (mAnimGroupList == null) {
            mAnimGroupList = new ArrayList<>();
        }
        // Null groups and groups that report themselves invalid are skipped silently.
        if (animationObjects != null && animationObjects.isValid()) {
            mAnimGroupList.add(animationObjects);
        }
        return this;
    }
}
