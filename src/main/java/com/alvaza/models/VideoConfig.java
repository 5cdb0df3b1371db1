/*
 * Holds the video side of an export configuration on top of AudioConfig, keeping most values in
 * one VideoEncodeConfig that the getters and setters read and write, with bitrate capped at
 * 500000000, frame rate capped at 60 and positive size sides clamped to 2..3840. The constructor
 * turns hardware encoding on unless CoreHelper forces software decoding, sets aspect ratio 0 (size
 * 640 by 0), selects H.264 with the baseline profile, then applies DeviceOverrides. Static helpers
 * scan MediaCodecList encoders, and checkEncoderProfile caches the AVC profile levels that
 * setEncoderProfile searches, so that cache has to be filled before an H.264 profile is chosen,
 * the constructor's own choice included.
 */
package com.alvaza.models;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.alvaza.CoreHelper;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;
import com.alvaza.utils.internal.DeviceOverrides;

/**
 * 视频编辑配置
 */
public class VideoConfig extends AudioConfig {

    /**
     * AVC encoder profile levels shared by every instance; null until checkEncoderProfile finds
     * them, and it stays null when no encoder lists the AVC type, in which case the next check
     * queries again.
     */
    private static MediaCodecInfo.CodecProfileLevel[] encoderProfileLevels;

    /**
     * Values stored as the encode mode; setEncoderType accepts the whole range 0..2 between them.
     */
    public static final int ENCODER_TYPE_H264_AVC = 0;
    public static final int ENCODER_TYPE_H265_HEVC = 2;

    /**
     * Avc Baseline Profile (default).
     */
    public static final int ENCODER_PROFILE_BASELINE = 1;

    /**
     * Avc Main Profile.
     */
    public static final int ENCODER_PROFILE_MAIN = 2;

    /**
     * Avc High Profile.
     */
    public static final int ENCODER_PROFILE_HIGH = 3;

    /**
     * Negative means the ratio is derived from width and height; zero or positive is an explicit
     * ratio from setAspectRatio, and setVideoSize with two positive sides resets it to -1.
     */
    private float aspectRatio = -1;

    private boolean calcSquareSize = false;

    /**
     * Backing store for nearly every video setting; getVideoConfiguration hands out this same
     * instance.
     */
    private VideoEncodeConfig videoConfiguration = new VideoEncodeConfig();
    private String videoDescription;

    public VideoConfig() {
        // Hardware encoding starts on unless software decoding is forced.
        videoConfiguration.setHwEncode(!CoreHelper.isForceSWDecoder());
        // Ratio 0 also sets the size to 640 by 0 through setAspectRatio(int, float).
        setAspectRatio(0);
        // Also picks the baseline profile, which reads the static profile-level cache.
        setEncoderType(ENCODER_TYPE_H264_AVC);

        // Applied after the defaults above, so anything it sets replaces them.
        DeviceOverrides.applyDeviceOverrides(videoConfiguration);
    }

    public VideoConfig(boolean muted) {
        // All defaults are applied first, so only the muted flag differs from the no-argument
        // constructor.
        this();

        videoConfiguration.setMuted(muted);
    }

    @SuppressLint("NewApi")
    private MediaCodecInfo.CodecProfileLevel findLevel(MediaCodecInfo.CodecProfileLevel[] levels, int profile) {
        MediaCodecInfo.CodecProfileLevel ret = null;
        for (MediaCodecInfo.CodecProfileLevel profileLevel : levels) {
            if (profileLevel.profile == profile) ret = profileLevel;
        }
        return ret;
    }

    /**
     * Returns the profile levels of the first encoder, in MediaCodecList order, that lists the
     * MIME type (compared ignoring case), or null if none does; later encoders for the same type
     * are never consulted.
     */
    private static MediaCodecInfo.CodecProfileLevel[] findProfileLevels(String mime) {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            final String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (mime.equalsIgnoreCase(type)) {
                    MediaCodecInfo.CodecCapabilities capabilities
                            = codecInfo.getCapabilitiesForType(mime);
                    return capabilities.profileLevels;
                }
            }
        }
        return null;
    }

    /**
     * After a successful lookup further calls do nothing; after a null result each call queries
     * the codec list again.
     */
    public static void checkEncoderProfile() {
        if (encoderProfileLevels == null) {
            encoderProfileLevels = findProfileLevels(MediaFormat.MIMETYPE_VIDEO_AVC);
        }
    }

    /**
     * Same first-match scan as findProfileLevels, returning that encoder's video capabilities or
     * null.
     */
    public static MediaCodecInfo.VideoCapabilities getEncoderVideoCapabilities(String mime) {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            final String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (mime.equalsIgnoreCase(type)) {
                    MediaCodecInfo.CodecCapabilities capabilities
                            = codecInfo.getCapabilitiesForType(mime);
                    return capabilities.getVideoCapabilities();
                }
            }
        }
        return null;
    }

    /**
     * True as soon as any encoder lists the HEVC MIME type; decoders are skipped.
     */
    public static boolean isSupportH265() {
        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            final String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (MediaFormat.MIMETYPE_VIDEO_HEVC.equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    public VideoConfig enableHWDecoder(boolean enable) {
        // Stored as the config's hardware-encode setting, which isEnableHWDecoder reads back.
        videoConfiguration.setHwEncode(enable);
        return this;
    }

    public VideoConfig enableHWEncoder(boolean enable) {
        // Stored as the two-pass setting, which isEnableHWEncoder reads back.
        videoConfiguration.setTwoPass(enable);
        return this;
    }

    public float getAspectRatio() {
        // With no usable size and no explicit ratio, the ratio is pinned to 0 and kept, so the
        // division below never runs on a zero or negative side. Otherwise a negative ratio is
        // derived: 1280 by 720 gives 1280/720 ≈ 1.78, while an explicit 0 or 1.5 is returned as
        // stored.
        if ((getVideoWidth() <= 0 || getVideoHeight() <= 0) && aspectRatio < 0) {
            aspectRatio = 0;
        }
        return aspectRatio < 0 ? (float) getVideoWidth() / (float) getVideoHeight() : aspectRatio;
    }

    /**
     * 获取背景颜色
     */
    public int getBackgroundColor() {
        // Kept in the encode config's key-frame-interval slot, the same slot setBackgroundColor
        // writes.
        return videoConfiguration.getKeyFrameInterval();
    }

    public int getKeyFrameTime() {
        // Read from the GOP value that setKeyFrameTime writes.
        return videoConfiguration.getGop();
    }

    public VideoEncodeConfig getVideoConfiguration() {
        // Returns the live instance, not a copy, so changes made through it change this
        // configuration.
        return videoConfiguration;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    /**
     * 导出视频 码率
     */
    public int getVideoEncodingBitRate() {
        return videoConfiguration.getBitrate();
    }

    /**
     * 导出视频帧数
     */
    public int getVideoFrameRate() {
        return videoConfiguration.getFrameRate();
    }

    /**
     * 获取视频高度
     */
    public int getVideoHeight() {
        return videoConfiguration.getHeight();
    }

    /**
     * 获取视频宽度
     */
    public int getVideoWidth() {
        return videoConfiguration.getWidth();
    }

    /**
     * 是否有音频
     */
    public boolean hasAudio() {
        return videoConfiguration.isLoopEnabled();
    }

    /**
     * 是否使用缩小的分辨率转码
     */
    public boolean isCalcSquareSize() {
        return calcSquareSize;
    }

    public boolean isEnableHWDecoder() {
        return videoConfiguration.isHwEncode();
    }

    public boolean isEnableHWEncoder() {
        return videoConfiguration.isTwoPass();
    }

    public boolean isOptimizeForNet() {
        return videoConfiguration.isAutoKeyFrame();
    }

    /**
     * 设置视频画面比例以适合视频输出大小
     *
     * @param aspectRatio "正数"为相应比例，0为源视频比例
     * @return 链式调用，效果如builder。
     */
    public VideoConfig setAspectRatio(float aspectRatio) {
        // 640 is the reference width used when no width is given.
        return setAspectRatio(640, aspectRatio);
    }

    /**
     * 设置视频画面比例,同时会把宽度设定为 refWidth
     *
     * @param refWidth    参考视频宽度
     * @param aspectRatio "正数"为相应比例，0为源视频比例
     * @return 链式调用，效果如builder。
     */
    public VideoConfig setAspectRatio(int refWidth, float aspectRatio) {
        // Negative ratios are ignored entirely, leaving both the ratio and the size unchanged.
        if (aspectRatio >= 0) {
            this.aspectRatio = aspectRatio;
            refWidth = Math.max(refWidth, 2); //2 is minimum size
            // Height 0 sends setVideoSize down its pass-through branch, which keeps the ratio just
            // stored instead of resetting it to -1 and does not cap the width at 3840. Example:
            // setAspectRatio(1.5f) leaves ratio 1.5 and size 640 by 0.
            setVideoSize(refWidth, 0);
        }
        return this;
    }

    /**
     * 设置背景颜色
     *
     * @param backgroundColor 背景颜色
     */
    public void setBackgroundColor(int backgroundColor) {
        videoConfiguration.setKeyFrameInterval(backgroundColor);
    }

    /**
     * @hide
     * <p>
     * 设置当前视频方形大小
     *
     * @param calcSquareSize
     */
    @Deprecated
    public VideoConfig setCalcSquareSize(boolean calcSquareSize) {
        this.calcSquareSize = calcSquareSize;
        return this;
    }

    public void setEncoderProfile(int value) {
        // Only H.264 mode maps the value to a profile; in any other mode profile and level stay 0
        // and the device overrides are applied again instead.
        int mode = videoConfiguration.getMode();
        int profile = 0;
        int level = 0;
        if (mode == ENCODER_TYPE_H264_AVC) {
            if (value == ENCODER_PROFILE_MAIN) {
                profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
            } else if (value == ENCODER_PROFILE_HIGH) {
                profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
            } else {
                // Any other value, including 0, falls back to baseline.
                profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
            }

            // Looks up the device-reported level for the chosen profile in the static cache.
            MediaCodecInfo.CodecProfileLevel profileLevel = findLevel(encoderProfileLevels, profile);
            if (profileLevel == null) {
                // If the device lists no level for the profile, baseline at level 1 is used, e.g.
                // asking for High on an encoder that reports only baseline entries.
                profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel1;
            } else {
                level = profileLevel.level;
            }
        }
        // The fallback pair is nonzero; the else branch is taken whenever the mode is not H.264.
        if (profile != 0 && level != 0) {
            videoConfiguration.setCropSize(profile, level);
        } else {                    //set default config
            DeviceOverrides.applyDeviceOverrides(videoConfiguration);
        }
    }

    /**
     * set encoder type
     * ENCODER_TYPE_H264_AVC    0
     * ENCODER_TYPE_H265_HEVC   2 (falls back to H.264 when no HEVC encoder is available)
     */
    public boolean setEncoderType(int value) {
        boolean ret = false;
        // The range check accepts 0, 1 and 2; out-of-range values return false with nothing
        // changed.
        if (value >= ENCODER_TYPE_H264_AVC && value <= ENCODER_TYPE_H265_HEVC) {
            if (value == ENCODER_TYPE_H265_HEVC) {//no hevc encoder, use h264
                boolean isSupport265 = isSupportH265();
                if (!isSupport265) {
                    value = ENCODER_TYPE_H264_AVC;
                }
            }
            // The mode is stored before the profile is chosen because setEncoderProfile reads it
            // back.
            videoConfiguration.setMode(value);
            ret = true;

            // A value of 1 is stored as the mode but gets no profile here; for HEVC the Main
            // request ends in setEncoderProfile's non-H.264 branch, which reapplies the device
            // overrides.
            if (value == ENCODER_TYPE_H264_AVC) {
                setEncoderProfile(VideoConfig.ENCODER_PROFILE_BASELINE);
            } else if (value == ENCODER_TYPE_H265_HEVC) {
                setEncoderProfile(VideoConfig.ENCODER_PROFILE_MAIN);
            }
        }
        return ret;
    }

    public VideoConfig setExportQuality(int quality) {
        videoConfiguration.setQuality(quality);
        return this;
    }


    public VideoConfig setKeyFrameTime(int keyFrameSpace) {
        videoConfiguration.setGop(keyFrameSpace);
        return this;
    }

    /**
     * 对ts方式优化的配置
     */
    public VideoConfig setOptimizeForNet(boolean optimizeForNet) {
        videoConfiguration.setFastStart(optimizeForNet);
        return this;
    }

    /**
     * 设定视频描述
     *
     * @param videoDesc 视频元数据信息
     */
    public void setVideoDescription(String videoDesc) {
        this.videoDescription = videoDesc;
    }

    /**
     * 设置导出视频的码率
     *
     * @param videoEncodingBitRate 码率,最大 500000000
     * @return 链式调用，效果如builder。
     */
    public VideoConfig setVideoEncodingBitRate(int videoEncodingBitRate) {
        // Example: 800000000 is stored as 500000000; no lower bound is applied.
        videoConfiguration.setBitrate(Math.min(500000000, videoEncodingBitRate));
        return this;
    }

    /**
     * 设置导出视频的帧率
     * 设置大于 60 后输出,都当做60处理(最大值是60)
     *
     * @param videoFrameRate
     * @return 链式调用，效果如builder。
     */
    public VideoConfig setVideoFrameRate(int videoFrameRate) {
        // Values above 60 become 60; zero or negative values pass through unchanged.
        videoConfiguration.setFrameRate(Math.min(60, videoFrameRate));
        return this;
    }

    /**
     * 设置导出视频的分辨率
     * 宽高都大于0时,各自限制在 2 到 3840 之间,并重置宽高比
     *
     * @param videoWidth
     * @param videoHeight
     * @return 链式调用，效果如builder。
     * @see #setAspectRatio(int, float) 链式调用，效果如builder。
     */
    public VideoConfig setVideoSize(int videoWidth, int videoHeight) {
        // Both sides must be positive for clamping, e.g. 5000 by 100 becomes 3840 by 100;
        // otherwise the pair is passed on as given and the ratio is kept.
        if (videoWidth > 0 && videoHeight > 0) {
            videoWidth = Math.max(2, Math.min(3840, videoWidth));
            videoHeight = Math.max(2, Math.min(3840, videoHeight));
            videoConfiguration.setVideoSize(videoWidth, videoHeight);
            /**
             * 如果仅仅设置了宽度高度,就重置掉宽高比
             */
            aspectRatio = -1;
        } else
            videoConfiguration.setVideoSize(videoWidth, videoHeight);

        return this;
    }

    @Override
    public String toString() {
        // Combines AudioConfig's text with the raw stored ratio (possibly -1), the encode config
        // and the audio configuration.
        return super.toString() + " video:" + aspectRatio + " vc:" + videoConfiguration + " ,audio:" + getAudioConfiguration();
    }
}
