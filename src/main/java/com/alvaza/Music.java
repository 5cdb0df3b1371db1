/*
 * Describes one audio track for the editor: its source, trim and timeline ranges, mix level,
 * speed, fades, channels, noise suppression and filter settings. Setters store the value, and once
 * bindAudioObject has attached an AudioObject they also push it at once, with seconds turned into
 * whole milliseconds; before binding they only record state. Filter-related setters all go through
 * setAudioParam, which rebuilds the whole filter description from the current fields. Playback
 * duration comes from the trim span, or the intrinsic length when there is none, then is divided
 * by the uniform speed or replaced by a cached curve-speed value. The object round-trips through a
 * versioned Parcel layout whose write order and read order must stay in lockstep.
 */
package com.alvaza;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.MusicFilterType.MusicReverbOption;
import com.alvaza.models.SpeedCurvePoint;
import com.alvaza.utils.internal.MusicFilterFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @brief 音乐类
 */
@Keep
public class Music implements Parcelable {
    /**
     * @brief 左右声道全部保留
     */
    public static final int MUSIC_CHANNEL_ALL = 0;
    /**
     * @brief 左声道
     */
    public static final int MUSIC_CHANNEL_LEFT = 1;
    /**
     * @brief 右声道
     */
    public static final int MUSIC_CHANNEL_RIGHT = 2;
    /**
     * Header string written first to the parcel; the reader uses it to tell tagged data from the
     * untagged layout, so changing it makes existing tagged parcels read as untagged.
     */
    private final static String VER_TAG = "190514Music";
    /**
     * Layout version written after the tag; each optional block in the reader is gated on it, so
     * adding a field means bumping this and adding a matching branch.
     */
    private final static int PARCEL_VER = 8;
    private String musicPath;
    /**
     * Trim bounds within the source, in seconds; both 0 means no trim, and duration then falls
     * back to mIntrinsicDuration.
     */
    private float mTrimStart = 0f;
    private float mTrimEnd = 0f;
    /**
     * Position of the track on the timeline, in seconds, set by setTimelineRange and only stored
     * here.
     */
    private float mLineStart = 0f;
    private float mLineEnd = 0f;
    private int mMixFactor = 100;
    private float mSpeed = 1f;
    private boolean mSpeedHoldPitch = false;
    private float mFadeIn = 0f;
    private float mFadeOut = 0f;
    /**
     * Full source length in seconds, fixed at construction and used whenever the trim span is
     * empty.
     */
    private float mIntrinsicDuration = 0f;
    private MusicFilterType mMusicFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    private MusicReverbOption[] mEchoParam;
    private MusicReverbOption[] mReverbParam;
    /**
     * Custom-filter pitch in [0, 1] with 0.5 as the midpoint; only changed when the filter type is
     * custom.
     */
    private float mPitch = 0.5f;
    private byte mMusicNsLevel;
    private int mChannelSelected;
    private int mChannelPlacement;
    private float mApulsatorDB = 0f;
    private int[] mSampleEQ;
    private float[] mGainEQ;
    private List<MixFactorPoint> mMixFactorPoints;
    private List<SpeedCurvePoint> mSpeedCurvePoints;
    /**
     * Cached duration in seconds under the speed curve; only meaningful while mSpeedCurvePoints is
     * non-empty, and refreshed by updateSpeedCurveData.
     */
    private float mDurationCurveSpeed;
    public boolean original;
    /**
     * Not parceled; while null, setters only record values, and after binding they also forward
     * them to this object.
     */
    private transient AudioObject mAudioObject;
    /**
     * Not written to the parcel, so a restored object always comes back with the default true.
     */
    private boolean mRepeatEnabled = true;
    private String mFFmpegFilter;

    /**
     * 空构造函数，不设置音乐路径
     */
    public Music() {
    }

    /**
     * 构造函数，如果需要设置FFmpeg音频滤镜，在构造后{@link #setFFmpegFilter(String)}
     *
     * @param musicPath 路径
     */
    public Music(String musicPath) {
        // The queried length is divided by 1000 because the duration fields are in seconds.
        mIntrinsicDuration = EnhanceVideoEditor.queryDuration(musicPath, null, null) / 1000f;
        this.musicPath = musicPath;
    }

    /**
     * Takes the intrinsic length from the caller, so no duration query is made on the file.
     */
    public Music(String musicPath, float intrinsicDuration) {
        mIntrinsicDuration = intrinsicDuration;
        this.musicPath = musicPath;
    }

    /**
     * Reads what writeToParcel writes. Optional blocks are read from the newest version down
     * because the writer puts the newest fields first; a block is skipped when the recorded
     * version is older than it.
     */
    public Music(Parcel in) {
        // Saved so the stream can be rewound when no version tag is present.
        int dataPosition = in.dataPosition();
        String unicode = in.readString();
        if (VER_TAG.equals(unicode)) {
            int ver = in.readInt();
            if (ver >= 8) {
                this.mSampleEQ = in.createIntArray();
                this.mGainEQ = in.createFloatArray();
            }
            if (ver >= 7) {
                this.mApulsatorDB = in.readFloat();
            }
            if (ver >= 6) {
                this.mMixFactorPoints = new ArrayList<>();
                in.readTypedList(this.mMixFactorPoints, MixFactorPoint.CREATOR);
            }
            if (ver >= 5) {
                this.mSpeedHoldPitch = 1 == in.readInt();
                this.mSpeedCurvePoints = new ArrayList<>();
                in.readTypedList(mSpeedCurvePoints, SpeedCurvePoint.CREATOR);
                this.mDurationCurveSpeed = in.readFloat();
            }
            if (ver >= 4) {
                this.mMusicNsLevel = in.readByte();
            }
            if (ver >= 3) {
                this.mChannelSelected = in.readInt();
                this.mChannelPlacement = in.readInt();
            }
            if (ver >= 2) {
                // readParcelableArray returns a plain Parcelable[], so copy into the typed array
                Parcelable[] tmpEchoParam = in.readParcelableArray(MusicReverbOption.class.getClassLoader());
                if (tmpEchoParam != null) {
                    this.mEchoParam = Arrays.copyOf(tmpEchoParam, tmpEchoParam.length, MusicReverbOption[].class);
                }
                Parcelable[] tmpReverbParam = in.readParcelableArray(MusicReverbOption.class.getClassLoader());
                if (tmpReverbParam != null) {
                    this.mReverbParam = Arrays.copyOf(tmpReverbParam, tmpReverbParam.length,
                            MusicReverbOption[].class);
                }
            }
            if (ver >= 1) {
                this.mPitch = in.readFloat();
            }
        } else {
            // Untagged data has no header, so the string just consumed was the music path;
            // rewinding lets the base fields below read it again.
            in.setDataPosition(dataPosition);
        }
        // Base fields shared by every layout, in the same order as the tail of writeToParcel.
        musicPath = in.readString();
        mTrimStart = in.readFloat();
        mTrimEnd = in.readFloat();
        mLineStart = in.readFloat();
        mLineEnd = in.readFloat();
        mMixFactor = in.readInt();
        mSpeed = in.readFloat();
        mFadeIn = in.readFloat();
        mFadeOut = in.readFloat();
        mIntrinsicDuration = in.readFloat();
        int type = in.readInt();
        // -1 marks a null filter type; any other value is used as an index into values(), so
        // reordering the enum changes what stored parcels mean.
        mMusicFilterType = (-1 == type ? null : MusicFilterType.values()[type]);
    }

    /**
     * Untransformed play length in seconds. For example, trim 2..5 gives 3; trim 0..0 gives 0, so
     * the intrinsic duration is used; a NaN or reversed span also falls back.
     */
    private float getDurationNoneSpeed() {
        float res = mTrimEnd - mTrimStart;
        if (Float.isNaN(res) || res <= 0) {
            return getIntrinsicDuration();
        }
        return res;
    }

    /**
     * Rebuilds the complete filter settings from the current fields and hands them to the bound
     * audio object together with the filter type's ordinal. The custom type uses pitch, echo and
     * reverb as well; other types use only apulsator, the FFmpeg filter and EQ. Nothing happens
     * while unbound.
     */
    private void setAudioParam() {
        if (null != mAudioObject) {
            AudioObject.CurveSettings curveSettings;
            if (mMusicFilterType == MusicFilterType.MUSIC_FILTER_CUSTOM) {
                curveSettings = MusicFilterFactory
                        .buildCustomFilter(mPitch, mEchoParam, mReverbParam, mApulsatorDB, mSampleEQ, mGainEQ,
                                getFFmpegFilter());
            } else {
                curveSettings = MusicFilterFactory
                        .buildAudioFilterWithEq(mApulsatorDB, getFFmpegFilter(), mSampleEQ, mGainEQ);
            }
            mAudioObject.setEffectParams(mMusicFilterType.ordinal(), curveSettings);
        }
    }

    /**
     * 多段变速策略
     */
    private void updateSpeedCurveData() {
        if (null != mSpeedCurvePoints && mSpeedCurvePoints.size() > 0) {
            mDurationCurveSpeed = EditorUtils
                    .getSpeedCurveDuration(mSpeedCurvePoints, (long) (getDurationNoneSpeed() * 1000)) / 1000f;
        } else {
            mDurationCurveSpeed = 0;
        }
    }

    /**
     * Attaching the object does not push any stored state; only setters called afterwards forward
     * their values.
     */
    public void bindAudioObject(AudioObject audioObject) {
        mAudioObject = audioObject;
    }

    /**
     * @return 新的Music对象
     */
    public Music copy() {
        Music music = new Music(musicPath);
        music.mTrimStart = mTrimStart;
        music.mTrimEnd = mTrimEnd;
        music.mLineStart = mLineStart;
        music.mLineEnd = mLineEnd;
        music.mMixFactor = this.mMixFactor;
        music.mSpeed = mSpeed;
        music.mFadeIn = mFadeIn;
        music.mFadeOut = mFadeOut;
        music.mMusicFilterType = mMusicFilterType;
        music.mPitch = mPitch;
        music.mEchoParam = mEchoParam;
        music.mReverbParam = mReverbParam;
        music.mChannelSelected = mChannelSelected;
        music.mChannelPlacement = mChannelPlacement;
        music.mApulsatorDB = mApulsatorDB;
        return music;
    }

    /**
     * 选择左声道或右声道
     *
     * @param channel {@link #MUSIC_CHANNEL_ALL},{@link #MUSIC_CHANNEL_LEFT},{@link #MUSIC_CHANNEL_RIGHT}
     * @return 当前Music对象
     */
    public Music selectChannel(int channel) {
        mChannelSelected = channel;
        return this;
    }

    /**
     * 朝左或右放置，共有7种结果
     *
     * @param channelPlacement 三个尺寸
     *                         {@link #MUSIC_CHANNEL_ALL},{@link #MUSIC_CHANNEL_LEFT},{@link #MUSIC_CHANNEL_RIGHT}
     *                         三个位置
     *                         {@link Clip#CLIP_PLACEMENT_CENTER},{@link Clip#CLIP_PLACEMENT_LEFT},{@link Clip#CLIP_PLACEMENT_RIGHT}
     *                         {@link Clip#CLIP_PLACEMENT_RATE}
     * @return 当前Music对象
     */
    public Music setChannelPlacement(int channelPlacement) {
        mChannelPlacement = channelPlacement;
        return this;
    }

    /**
     * 混音比例设置，区间[0,100]
     *
     * @param mixFactor Track的混音比例，只在VirtualVideo的addTrack或addAudioTrack后生效
     * @return 当前Music对象
     */
    public Music setMixFactor(int mixFactor) {
        // The stored value is kept even when bound, though getMixFactor then reads the level back
        // from the audio object.
        mMixFactor = mixFactor;
        if (null != mAudioObject) {
            mAudioObject.setScale2(mixFactor);
        }
        return this;
    }

    /**
     * 混音比例变化点的更新
     *
     * @param mixFactorPoints 混音比例变化点
     * @return 当前Music对象
     */
    public Music setMixFactorPoints(List<MixFactorPoint> mixFactorPoints) {
        // Copies the caller's list so later changes to it do not affect this track; null clears
        // the points.
        this.mMixFactorPoints = (null == mixFactorPoints) ? null : new ArrayList<>(mixFactorPoints);
        if (null != mAudioObject) {
            mAudioObject.setWaveformData(MusicFilterFactory.encodeMixFactorPoints(this.mMixFactorPoints));
        }
        return this;
    }

    /**
     * 裁剪设置，<p>视频长度不够时将复制视频播放，默认播放整段音乐</p>
     *
     * @param trimStart 音乐裁剪开始时间，单位秒
     * @param trimEnd   音乐裁剪结束时间，单位秒
     * @return 当前Music对象
     */
    public Music setTimeRange(float trimStart, float trimEnd) {
        // Updates the trim first so the speed-curve duration is recomputed over the new span
        // before anything is forwarded.
        mTrimStart = trimStart;
        mTrimEnd = trimEnd;
        updateSpeedCurveData();
        if (null != mAudioObject) {
            // Seconds are truncated to whole milliseconds, for example 1.2345 s becomes 1234.
            mAudioObject.setClipTime((int) (trimStart * 1000), (int) (trimEnd * 1000));
        }
        return this;
    }

    /**
     * 设置是否重复当前音乐。重复功能的生效条件，1是当前音乐数量大于1个；2是当前音乐设置了时间裁剪，且时间不等于默认值。（默认值为trimStart和trimEnd都等于0）
     *
     * @param repeat 是否重复
     * @return 当前Music对象
     */
    public Music setEnableRepeat(boolean repeat) {
        // Turning repeat on with an untrimmed range (0, 0) makes the trim end equal the intrinsic
        // length, so the range has a real extent. No duration is recomputed and nothing is
        // forwarded here.
        if (repeat) {
            // import 时 0.f,0.f 则要赋值mIntrinsicDuration
            if (mTrimStart == mTrimEnd && 0 == mTrimStart) {
                mTrimEnd = mIntrinsicDuration;
            }
        }
        this.mRepeatEnabled = repeat;
        return this;
    }

    /**
     * 音频在轨道中的区间,[start, end)
     *
     * @param trackStart 音乐开始时间，单位秒
     * @param trackEnd   音乐结束时间，单位秒
     * @return 当前Music对象
     */
    public Music setTimelineRange(float trackStart, float trackEnd) {
        mLineStart = trackStart;
        mLineEnd = trackEnd;
        return this;
    }

    /**
     * FFmpeg音频滤镜设置，在{@link VirtualVideo#build(VirtualVideo.OnBuildListener)}前设置；
     *
     * @param filters FFmpeg音频滤镜
     * @see <a href="https://www.ffmpeg.org/ffmpeg-filters.html#Audio-Filters">FFmpeg Filters
     * Documentation</a>
     */
    public void setFFmpegFilter(String filters) {
        // Applied through setAudioParam so it joins the rest of the filter settings rather than
        // replacing them.
        mFFmpegFilter = filters;
        setAudioParam();
    }

    /**
     * 淡入淡出设置
     *
     * @param fadeIn  淡入时间
     * @param fadeOut 淡出时间
     */
    public void setFadeInOut(float fadeIn, float fadeOut) {
        mFadeIn = fadeIn;
        mFadeOut = fadeOut;
        if (null != mAudioObject) {
            // Fade lengths are forwarded in milliseconds, truncated as in setTimeRange.
            mAudioObject.setTimeRange((int) (fadeIn * 1000), (int) (fadeOut * 1000));
        }
    }

    /**
     * 设置音乐滤镜。<p>除{@link com.alvaza.models.MusicFilterType#MUSIC_FILTER_CUSTOM}
     * 滤镜外，音乐滤镜可叠加降噪；如果需要消除视频原音，需单独调用{@link #setMusicNsLevel(int)}；</p>
     *
     * @param type 音乐滤镜类型
     */
    public Music setMusicFilter(MusicFilterType type) {
        return setMusicFilter(type, 0);
    }

    /**
     * 设置音乐滤镜。<p>除{@link com.alvaza.models.MusicFilterType#MUSIC_FILTER_CUSTOM}
     * 滤镜外，音乐滤镜可叠加降噪；如果需要消除视频原音，需单独调用{@link #setMusicNsLevel(int)}；</p>
     *
     * @param type      音乐滤镜类型
     * @param pitchRate 音调调整值，取值范围[0.f, 1.f],中间值0.5f。只有音乐滤镜类型是
     *                  {@link com.alvaza.models.MusicFilterType#MUSIC_FILTER_CUSTOM}
     *                  时生效
     */
    public Music setMusicFilter(MusicFilterType type, float pitchRate) {
        return setMusicFilter(type, pitchRate, null, null);
    }

    /**
     * 设置音乐滤镜。<p>除{@link com.alvaza.models.MusicFilterType#MUSIC_FILTER_CUSTOM}
     * 滤镜外，音乐滤镜可叠加降噪；如果需要消除视频原音，需单独调用{@link #setMusicNsLevel(int)}；</p>
     *
     * @param type        音乐滤镜类型
     * @param pitchRate   音调调整值，取值范围[0.f, 1.f],中间值0.5f。只有音乐滤镜类型是
     *                    {@link com.alvaza.models.MusicFilterType#MUSIC_FILTER_CUSTOM}
     *                    时生效
     * @param echoParam   回声参数，只在自定义滤镜时生效
     * @param reverbParam 混响参数，只在自定义滤镜时生效
     */
    public Music setMusicFilter(MusicFilterType type, float pitchRate,
                                MusicReverbOption[] echoParam, MusicReverbOption[] reverbParam) {
        // A null type becomes the normal filter. For non-custom types the pitch, echo and reverb
        // keep their previous values; they are still written to the parcel but not used by
        // setAudioParam.
        mMusicFilterType = (null != type) ? type : MusicFilterType.MUSIC_FILTER_NORMAL;
        if (mMusicFilterType == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            // Clamps pitch to [0, 1]: 1.3 becomes 1 and -0.2 becomes 0.
            this.mPitch = Math.min(1f, Math.max(0f, pitchRate));
            this.mEchoParam = echoParam;
            this.mReverbParam = reverbParam;
        }
        setAudioParam();
        return this;
    }

    /**
     * 自定义滤镜设置参数，只在自定义滤镜时生效
     *
     * @param sampleEQ 初始频段
     * @param gainEQ   频段增益
     * @return 当前Music对象
     */
    public Music setMusicFilter(int[] sampleEQ, float[] gainEQ) {
        // The arrays are stored by reference; they are used for both custom and non-custom filters
        // once setAudioParam runs.
        mSampleEQ = sampleEQ;
        mGainEQ = gainEQ;
        setAudioParam();
        return this;
    }

    /**
     * 音频降噪
     *
     * @param fadeType MUSIC_NS_LEVEL_...，取值范围[0, 4]
     * @return true: 设置成功; 否则, 参数错误
     * @see VirtualVideo#MUSIC_NS_LEVEL_NONE
     * @see VirtualVideo#MUSIC_NS_LEVEL_LOW
     * @see VirtualVideo#MUSIC_NS_LEVEL_MID
     * @see VirtualVideo#MUSIC_NS_LEVEL_MID_HIGH
     * @see VirtualVideo#MUSIC_NS_LEVEL_HIGH
     */
    public boolean setMusicNsLevel(int fadeType) {
        // Out-of-range values, for example -1 or 5, return false and leave the stored level
        // untouched.
        if (fadeType < 0 || fadeType > 4) {
            return false;
        }
        mMusicNsLevel = (byte) fadeType;
        if (null != mAudioObject) {
            mAudioObject.setFadeType(mMusicNsLevel);
        }
        return true;
    }

    /**
     * 音乐设置变速，最小支持0.5倍。小于0.5的请使用setSpeed(curve) 设置
     *
     * @param speed 变速系数，非0值，默认1.0
     */
    public void setSpeed(float speed) {
        setSpeed(speed, false);
    }

    /**
     * 音乐设置匀速变速，最小支持0.5倍。小于0.5的请使用setSpeed(curve) 设置
     *
     * @param speed          变速系数，非0值，默认1.0
     * @param maintainPitch  是否保持音调
     */
    public void setSpeed(float speed, boolean maintainPitch) {
        // A uniform speed replaces any curve: the points and cached curve duration are cleared, so
        // getDuration divides by this value instead.
        mSpeed = speed;
        mSpeedHoldPitch = maintainPitch;
        /* 如果此处给了一个匀速变速，则将带有mSpeedCurvePoints 字段的VData清空 */
        mSpeedCurvePoints = null;
        mDurationCurveSpeed = 0f;
        if (null != mAudioObject) {
            mAudioObject.setSpeedFactor(speed, maintainPitch);
        }
    }

    /**
     * 多段变速
     *
     * @param mSpeedCurvePoints 变速多点数组，每一点由指定范围内的变速因子和点的时间标识；
     */
    public Music setSpeed(List<SpeedCurvePoint> mSpeedCurvePoints) {
        // Non-empty input is accepted only if every point's timeFactor lies in [0, 1]. One bad
        // point clears the stored curve and returns early, without recomputing or forwarding, so
        // getDuration falls back to the uniform speed.
        if (null != mSpeedCurvePoints && mSpeedCurvePoints.size() > 0) {
            for (SpeedCurvePoint point : mSpeedCurvePoints) {
                if ((point.timeFactor < 0) || (point.timeFactor > 1)) {
                    this.mSpeedCurvePoints = null;
                    return this;
                }
            }
            // Stored as a copy, then the cached duration is recomputed before the audio object
            // gets the curve.
            this.mSpeedCurvePoints = new ArrayList<>(mSpeedCurvePoints);
            updateSpeedCurveData();
            if (null != mAudioObject) {
                mAudioObject.setSpeedCurve(this.mSpeedCurvePoints);
            }
        } else {
            // A null or empty list clears the curve, resets the cached duration to 0 and sends
            // null to the audio object.
            this.mSpeedCurvePoints = null;
            updateSpeedCurveData();
            if (null != mAudioObject) {
                mAudioObject.setSpeedCurve(this.mSpeedCurvePoints);
            }
        }
        return this;
    }

    /**
     * 获取音乐文件路径
     *
     * @return 音乐文件路径
     */
    public String getMusicPath() {
        return musicPath;
    }

    /**
     * 是否使能重复功能
     *
     * @return 是否使能重复功能
     * @see #setEnableRepeat(boolean)
     */
    public boolean isRepeatEnabled() {
        return mRepeatEnabled;
    }

    /**
     * 获取左右声道选择
     *
     * @return 左右声道选择
     * @see #selectChannel(int)
     */
    public int getChannelSelected() {
        return mChannelSelected;
    }

    /**
     * 获取左右声道位置
     *
     * @return 左右声道位置
     * @see #setChannelPlacement(int)
     */
    public int getChannelPlacement() {
        return mChannelPlacement;
    }

    /**
     * 获取自定义混音画中画设置的混音比例
     *
     * @return 混音比例，范围[0,100]
     */
    public int getMixFactor() {
        // While bound, the audio object's value wins over the stored field.
        return (null != mAudioObject) ? mAudioObject.getScale() : mMixFactor;
    }

    /**
     * 获取自定义混音比例变化点
     *
     * @return 混音比例变化点
     */
    public List<MixFactorPoint> getMixFactorPoints() {
        return mMixFactorPoints;
    }

    /**
     * 获取裁剪开始时间，单位秒
     *
     * @return 裁剪开始时间
     */
    public float getTrimStart() {
        return mTrimStart;
    }

    /**
     * 获取裁剪结束时间，单位秒
     *
     * @return 裁剪结束时间
     */
    public float getTrimEnd() {
        return mTrimEnd;
    }

    /**
     * 音乐设置变速
     *
     * @return 当前的变速值，恒定变速才会大于0
     */
    public float getSpeed() {
        return mSpeed;
    }

    /**
     * 多段变速, 返回拷贝对象
     *
     * @return 变速的Point集合
     */
    public List<SpeedCurvePoint> getSpeedCurvePoints() {
        // Always returns a new list, empty when no curve is set, so callers cannot modify the
        // stored points.
        if (null != mSpeedCurvePoints) {
            return new ArrayList<>(mSpeedCurvePoints);
        }
        return new ArrayList<>();
    }

    /**
     * 获取音乐原始时长，单位秒，请务必于构造函数处初始化，不能后期变化！
     *
     * @return 音乐原始时长
     */
    public float getIntrinsicDuration() {
        return mIntrinsicDuration;
    }

    /**
     * 当前追轨在时间线上的裁剪起始时间
     *
     * @return 裁剪起始时间
     */
    public float getTimelineStart() {
        return mLineStart;
    }

    /**
     * 当前追轨在时间线上的裁剪终止时间
     *
     * @return 裁剪终止时间
     */
    public float getTimelineEnd() {
        return mLineEnd;
    }

    /**
     * 获取当前音乐已设置的FFmpeg音频滤镜
     *
     * @return FFmpeg音频滤镜
     */
    public String getFFmpegFilter() {
        return mFFmpegFilter;
    }

    /**
     * 获取当前音乐滤镜类型
     *
     * @return 音乐滤镜类型
     */
    public MusicFilterType getMusicFilter() {
        return mMusicFilterType;
    }

    /**
     * 获取音乐滤镜-音调，只在{@link MusicFilterType#MUSIC_FILTER_CUSTOM}下有效
     *
     * @return 当前音乐的音调
     */
    public float getPitch() {
        return mPitch;
    }

    /**
     * 获取音频降噪等级
     *
     * @return 音频降噪等级
     */
    public int getMusicNsLevel() {
        return mMusicNsLevel;
    }

    /**
     * 获取当前的音乐时长，已方便外部使用正确数据。其内部方法已做适配。已适配setSpeed
     *
     * @return 音乐播放时长，秒
     */
    public float getDuration() {
        // Without a curve the trim span is divided by the uniform speed: trim 2..8 at speed 2
        // gives 3 s. Speed must be non-zero, because float division by 0 gives infinity rather
        // than throwing. With a curve the cached value is returned.
        if (null == mSpeedCurvePoints || !(mSpeedCurvePoints.size() > 0)) {
            return getDurationNoneSpeed() / mSpeed;
        }
        return mDurationCurveSpeed;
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
     * 多段变速获取是否保持音调
     *
     * @return 是否保持音调
     */
    public boolean getSpeedHoldPitch() {
        return mSpeedHoldPitch;
    }

    /**
     * 自定义滤镜获取初始频段
     *
     * @return 初始频段数组
     */
    public int[] getSampleEQ() {
        return mSampleEQ;
    }

    /**
     * 自定义滤镜获取频段增益数组
     *
     * @return 频段增益数组
     */
    public float[] getGainEQ() {
        return mGainEQ;
    }

    /**
     * 自定义滤镜获取Echo参数
     *
     * @return Echo参数
     */
    public MusicReverbOption[] getEchoParam() {
        return mEchoParam;
    }

    /**
     * 自定义滤镜获取Reverb参数
     *
     * @return Reverb参数
     */
    public MusicReverbOption[] getReverbParam() {
        return mReverbParam;
    }

    /**
     * 自定义滤镜设置APulsator参数
     *
     * @param percent APulsator参数，限制在[0, 100]
     */
    public void setApulsatorDB(float percent) {
        // Clamps to [0, 100]: 150 becomes 100 and -5 becomes 0, then rebuilds the filter settings.
        mApulsatorDB = Math.max(0f, Math.min(percent, 100f));
        setAudioParam();
    }

    /**
     * 自定义滤镜获取APulsator参数
     *
     * @return APulsator参数
     */
    public float getApulsatorDB() {
        return mApulsatorDB;
    }

    public AudioObject getAudio() {
        return mAudioObject;
    }

    @Override
    public String toString() {
        // Lists only the path, timing, mix, speed and fade fields.
        return "Music{" +
                "musicPath='" + musicPath + '\'' +
                ", mTrimStart=" + mTrimStart +
                ", mTrimEnd=" + mTrimEnd +
                ", mLineStart=" + mLineStart +
                ", mLineEnd=" + mLineEnd +
                ", mMixFactor=" + mMixFactor +
                ", mSpeed=" + mSpeed +
                ", mFadeIn=" + mFadeIn +
                ", mFadeOut=" + mFadeOut +
                ", mIntrinsicDuration=" + mIntrinsicDuration +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the tag and version first, then the fields from the newest version down to the
        // base fields. The reader walks the same order, so any new field must be written before
        // the existing blocks and matched by a new version branch.
        parcel.writeString(VER_TAG);
        parcel.writeInt(PARCEL_VER);
        // PARCEL_VER 8
        parcel.writeIntArray(mSampleEQ);
        parcel.writeFloatArray(mGainEQ);
        // This value belongs to version 7 and is read back under the ver >= 7 branch.
        parcel.writeFloat(mApulsatorDB);
        // PARCEL_VER 6
        parcel.writeTypedList(mMixFactorPoints);
        //PARCEL_VER 5
        parcel.writeInt(mSpeedHoldPitch ? 1 : 0);
        parcel.writeTypedList(mSpeedCurvePoints);
        parcel.writeFloat(mDurationCurveSpeed);
        //PARCEL_VER 4
        parcel.writeByte(mMusicNsLevel);
        //PARCEL_VER 3
        parcel.writeInt(mChannelSelected);
        parcel.writeInt(mChannelPlacement);
        //PARCEL_VER 2
        parcel.writeParcelableArray(this.mEchoParam, flags);
        parcel.writeParcelableArray(this.mReverbParam, flags);
        //PARCEL_VER 1
        parcel.writeFloat(mPitch);
        // PARCEL_VER 0
        parcel.writeString(musicPath);
        parcel.writeFloat(mTrimStart);
        parcel.writeFloat(mTrimEnd);
        parcel.writeFloat(mLineStart);
        parcel.writeFloat(mLineEnd);
        parcel.writeInt(mMixFactor);
        parcel.writeFloat(mSpeed);
        parcel.writeFloat(mFadeIn);
        parcel.writeFloat(mFadeOut);
        parcel.writeFloat(mIntrinsicDuration);
        // A null filter type is stored as -1, which the reader turns back into null.
        parcel.writeInt(mMusicFilterType == null ? -1 : mMusicFilterType.ordinal());
    }

    /**
     * One mix-level change point: a time in seconds within the audio and a mix factor in [0, 100].
     * setMixFactorPoints encodes lists of these for the audio object.
     */
    @Keep
    public static class MixFactorPoint implements Parcelable {
        /**
         * 当前词条的时间，范围[0.f, audioDuration]
         */
        public final float time;
        /**
         * 当前词条时间点下的混音比例，范围：[0, 100]，可参考{@link Music#setMixFactor(int)}
         */
        public final int factor;

        public MixFactorPoint(float time, int factor) {
            this.time = time;
            this.factor = factor;
        }

        /**
         * Reads time then factor, matching writeToParcel below.
         */
        private MixFactorPoint(Parcel in) {
            time = in.readFloat();
            factor = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(time);
            dest.writeInt(factor);
        }

        public static final Parcelable.Creator<MixFactorPoint> CREATOR = new Parcelable.Creator<MixFactorPoint>() {
            public MixFactorPoint createFromParcel(Parcel in) {
                return new MixFactorPoint(in);
            }

            public MixFactorPoint[] newArray(int size) {
                return new MixFactorPoint[size];
            }
        };
    }

    /**
     * Rebuilds a Music through the Parcel constructor, which accepts both the tagged and the
     * untagged layout.
     */
    public final static Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {
        public Music createFromParcel(Parcel in) {
            return new Music(in);
        }

        public Music[] newArray(int size) {
            return new Music[size];
        }
    };
}
