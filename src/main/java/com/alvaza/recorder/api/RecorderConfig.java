package com.alvaza.recorder.api;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.recorder.modal.AudioParams;
import com.alvaza.recorder.modal.VideoParams;

import java.io.Serializable;

/**
 * Recorder settings bundle. Field defaults apply until a constructor calls setDefault, which
 * overwrites most of them. applyChange copies settings in from another instance.
 */
public class RecorderConfig implements Serializable {
	/** 音频相关配置 */
	private AudioParams audioConfig;
	/** 视频相关配置 */
	private VideoParams videoConfig;
	/** Whether to enable beautifying */
	private boolean enableBeautify = true;
	private boolean enableLowPreview = false;
	private boolean enableFrontMirror = true;
	/** 是否开启硬件录制 */
	private boolean enableHW = true;
	/**
	 * Starts at 3000. setBufferTime ignores zero and negative values, so this value stays until a
	 * positive one arrives.
	 */
	private int bufferTime = 3000;
	/** 是否开启前置摄像头 */
	private boolean enableFront = true;
	/** 美颜指数 */
	private int beautifyLevel = 3;
	/** 是否启用自动聚焦 */
	private boolean enableAutoFocus = false;
	/** 是否录制视频时启用自动聚焦 */
	private boolean enableAutoFocusRecording = false;

	/**
	 * 摄像可以显示在应用之上。设置为true，则摄像将显示在应用窗口之上。
	 */
	private boolean zOrderOnTop = true;

	/**
	 * 摄像可以显示在媒体播放器之上。设置为true，则摄像将显示在媒体播放器之上。
	 */
	private boolean zOrderMediaOverlay = true;

	/**
	 * Starts at Integer.MAX_VALUE. setDefault does not reset it, so it keeps whatever was last
	 * set.
	 */
	private int exposureCompensation = Integer.MAX_VALUE;

	private boolean enableRecordingHint;

	private boolean enableCameraAutoClip = true;
	private boolean enableSimulateRecord = false;
	private int previewFrameRate = 30;
	private AspectRatioFitMode aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING;

	private String whiteBalance;

	private boolean toggleVideoStabilization;
	private boolean enableAudioRecorder = true;

	/**
	 * Uses the non-high preset for the video parameters.
	 */
	public RecorderConfig() {
		this(false);
	}

	public RecorderConfig(boolean high) {
		setDefault(high);
	}

	/**
	 * Copies another config into this one. Audio and video params are rebuilt as new objects from
	 * getValues(), so this config does not share params objects with the source. A null params
	 * object in the source leaves this config's own params unchanged. beautifyLevel and
	 * enableAudioRecorder are not copied.
	 */
	public void applyChange(RecorderConfig config) {

		AudioParams audioConfig2 = config.audioConfig;
		if (audioConfig2 != null) {
			audioConfig = new AudioParams(audioConfig2.getValues());
		}
		VideoParams videoConfig2 = config.videoConfig;
		if (videoConfig2 != null) {
			videoConfig = new VideoParams(videoConfig2.getValues());
		}
		enableHW = config.isEnableHW();
		// Goes through the setter, so a source value of zero or less leaves the current buffer
		// time unchanged.
		setBufferTime(config.bufferTime);
		setEnableBeautify(config.isEnableBeautify());// 开启美颜
		/**
		 * 是否开启前置摄像头
		 */
		setEnableFront(config.isEnableFront());
		// Mirroring follows the front-camera flag. This must run after videoConfig may have been
		// replaced above, or the flag lands on a discarded object.
		getVideoConfiguration().setMirrored(config.isEnableFront());
		setEnableFrontMirror(config.enableFrontMirror);
		/**
		 * 是否开启性能模式
		 */
		setEnableLowPreview(config.enableLowPreview);
		setEnableRecordingHint(config.enableRecordingHint);
		// 是否启用自动聚焦
		setEnableAutoFocus(config.enableAutoFocus);
		// 是否录制视频时启用自动聚焦
		setEnableAutoFocusRecording(config.enableAutoFocusRecording);
		/**
		 * 摄像可以显示在应用之上。设置为true，则摄像将显示在应用窗口之上。
		 */
		setZOrderOnTop(config.zOrderOnTop);
		/**
		 * 摄像可以显示在媒体播放器之上。设置为true，则摄像将显示在媒体播放器之上。
		 */
		setZOrderMediaOverlay(config.zOrderMediaOverlay);
		/**
		 * 是否切换保持防抖
		 */
		setToggleVideoStabilization(config.toggleVideoStabilization);
		/**
		 * 设置曝光值
		 */
		setExposureCompensation(config.exposureCompensation);


		setEnableCameraAutoClip(config.enableCameraAutoClip);
		setEnableSimulateRecord(config.enableSimulateRecord);
		// Assigned directly, with no range check.
		previewFrameRate = config.previewFrameRate;

		aspectRatioFitMode = config.getAspectRatioFitMode();

		setWhiteBalance(config.getWhiteBalance());
	}

	/**
	 * 获取屏幕尺寸和摄像机尺寸不一致时，预览的填充方式。
	 * 
	 * @return {@link AspectRatioFitMode}
	 */
	public AspectRatioFitMode getAspectRatioFitMode() {
		return aspectRatioFitMode;
	}

	public AudioParams getAudioConfig() {
		return audioConfig;
	}

	/**
	 * 获取美颜参数
	 * 
	 * @return int
	 */
	public int getBeautifyLevel() {
		return beautifyLevel;
	}

	/**
	 * 获取缓冲时间
	 * 
	 * @return int
	 */
	public int getBufferTime() {
		return bufferTime;
	}

	public int getExposureCompensation() {
		return exposureCompensation;
	}

	/**
	 * 获取gop 时间间隔
	 * 
	 * @return int
	 */
	public int getKeyFrameTime() {
		// Reads the rotation value of VideoParams. setKeyFrameTime writes the same value, so the
		// two stay paired.
		return videoConfig.getRotation();
	}

	/**
	 * 获取预览帧率
	 * 
	 * @return int
	 */
	public int getPreviewFrameRate() {
		return previewFrameRate;
	}

	/**
	 * 获取视频比特率
	 * 
	 * @return 视频比特率
	 */
	public int getVideoBitrate() {
		return videoConfig.getBitrate();
	}

	public VideoParams getVideoConfiguration() {
		return videoConfig;
	}

	/**
	 * 获取视频帧率
	 * 
	 * @return 视频帧率
	 */
	public int getVideoFrameRate() {
		return videoConfig.getFrameRate();
	}

	/**
	 * 获取视频高度
	 * 
	 * @return 视频高度
	 */
	public int getVideoHeight() {
		return videoConfig.getVideoHeight();
	}

	/**
	 * 获取视频宽度
	 * 
	 * @return 视频宽度
	 */
	public int getVideoWidth() {
		return videoConfig.getVideoWidth();
	}

	public String getWhiteBalance() {
		return whiteBalance;
	}

	public boolean getZOrderMediaOverlay() {
		return zOrderMediaOverlay;
	}

	public boolean getZOrderOnTop() {
		return zOrderOnTop;
	}

	public boolean isEnableAudioRecorder() {
		return enableAudioRecorder;
	}

	/**
	 * 检查是否已启用自动聚焦。
	 *
	 * @return boolean, 取值范围true / false
	 */
	public boolean isEnableAutoFocus() {
		return enableAutoFocus;
	}

	public boolean isEnableAutoFocusRecording() {
		return enableAutoFocusRecording;
	}

	/**
	 * Returns whether the beauty mode is enabled.
	 * 
	 * @return boolean
	 */
	public boolean isEnableBeautify() {
		return enableBeautify;
	}

	public boolean isEnableCameraAutoClip() {
		return enableCameraAutoClip;
	}

	/**
	 * 是否开启前置摄像头。
	 * 
	 * @return boolean, true, 前置；false，后置；默认true
	 */
	public boolean isEnableFront() {
		return enableFront;
	}

	/**
	 * Check whether the front mirror is enabled
	 *
	 * @return boolean, true, yes, false, no, default true
	 */
	public boolean isEnableFrontMirror() {
		return enableFrontMirror;
	}

	/**
	 * 检查是否启用硬编码
	 *
	 * @return boolean, true, 已启用，false, 没有
	 */
	public boolean isEnableHW() {
		return enableHW;
	}

	/**
	 * 返回是否启用了性能模式。
	 * <p/>
	 *
	 * @return boolean, true, 已启用，false, 没有，默认为false
	 */
	public boolean isEnableLowPreview() {
		return enableLowPreview;
	}

	public boolean isEnableRecordingHint() {
		return enableRecordingHint;
	}

	public boolean isEnableSimulateRecord() {
		return enableSimulateRecord;
	}

	public boolean isToggleVideoStabilization() {
		return toggleVideoStabilization;
	}

	/**
	 * 设置屏幕尺寸和摄像机尺寸不一致时预览的填充方式。默认值为{@link AspectRatioFitMode#KEEP_ASPECTRATIO_EXPANDING}
	 * 。
	 * 
	 * @param aspectRatioFitMode
	 *            AspectRatioFitMode
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setAspectRatioFitMode(
			AspectRatioFitMode aspectRatioFitMode) {
		this.aspectRatioFitMode = aspectRatioFitMode;
		return this;
	}

	/**
	 * 音频参数设置。
	 * 
	 * @param channels
	 *            1:mono（单通道），2:stereo（立体声）。
	 * @param frameSize
	 *            采样个数。
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setAudioEncodingParameters(int channels, int frameSize) {
		// Uses 65536 as the bitrate, the same value setDefault gives the audio params.
		return setAudioEncodingParameters(channels, frameSize,
				65536);
	}

	/**
	 * 音频参数设置。
	 * 
	 * @param channels
	 *            1:mono（单通道），2:stereo（立体声）。
	 * @param frameSize
	 *            采样个数。
	 * @param bitrate
	 *            比特率。
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setAudioEncodingParameters(int channels,
			int frameSize, int bitrate) {
		// When audioConfig is null the call does nothing and still returns this.
		if (null != audioConfig) {
			audioConfig.setChannels(channels);
			audioConfig.setFrameSize(frameSize);
			audioConfig.setBitrate(bitrate);
		}
		return this;
	}

	/**
	 * 美颜参数设置
	 * 
	 * @param level
	 *            美颜级别
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setBeauitifyLevel(int level) {
		beautifyLevel = level;
		return this;
	}

	public void setBufferTime(int bufferTime) {
		// Zero or negative input is dropped silently.
		if (bufferTime > 0) {
			this.bufferTime = bufferTime;
		}
	}

	/**
	 * 设置录制参数为默认值。
	 * 
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setDefault(boolean high) {
		// Builds new audio and video params objects, so references obtained earlier from
		// getAudioConfig or getVideoConfiguration no longer reach this config.
		// exposureCompensation, previewFrameRate, aspectRatioFitMode, whiteBalance,
		// enableFrontMirror, enableSimulateRecord and enableAudioRecorder are left as they are.
		audioConfig = new AudioParams();
		audioConfig.setDefaults();
		audioConfig.setSampleRate(44100);
		audioConfig.setBitsPerSample(16);
		audioConfig.setBitrate(65536);
		audioConfig.setChannels(2);

		bufferTime = 3000;
		enableFront = true;
		beautifyLevel = 3; // 美颜指数
		videoConfig = new VideoParams();
		videoConfig.applyPreset(high);
		// Hardware encoding follows CoreUtils.hasJELLY_BEAN_MR2() rather than the field default.
		enableHW = CoreUtils.hasJELLY_BEAN_MR2();

		enableBeautify = true;
		enableFront = true;
		enableLowPreview = false;
		enableRecordingHint = false;

		enableAutoFocus = false;
		enableAutoFocusRecording = false;

		zOrderOnTop = true;
		zOrderMediaOverlay = true;

		// 是否切换保持防抖
		toggleVideoStabilization = true;

		enableCameraAutoClip = true;
		return this;
	}

	/**
	 * 是否开启录音功能
	 * 
	 * @param enable
	 *            是否开启录音功能
	 */
	public void setEnableAudioRecorder(boolean enable) {
		enableAudioRecorder = enable;
	}

	/**
	 * 是否启用自动聚焦
	 * 
	 * @return {@link RecorderConfig}
	 */
	@Deprecated
	public RecorderConfig setEnableAutoFocus(boolean enableAutoFocus) {
		this.enableAutoFocus = enableAutoFocus;
		return this;
	}

	@Deprecated
	public RecorderConfig setEnableAutoFocusRecording(
			boolean enableAutoFocusRecording) {
		this.enableAutoFocusRecording = enableAutoFocusRecording;
		return this;
	}

	/**
	 * 开启美颜模式
	 *
	 * @param enableBeautify
	 *            boolean, true, 开启
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setEnableBeautify(boolean enableBeautify) {
		this.enableBeautify = enableBeautify;
		return this;
	}

	public RecorderConfig setEnableCameraAutoClip(boolean enableCameraAutoClip) {
		this.enableCameraAutoClip = enableCameraAutoClip;
		return this;
	}

	/**
	 * 设置前置摄像头
	 *
	 * @param enableFront
	 *            boolean, true 开启前置
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setEnableFront(boolean enableFront) {
		this.enableFront = enableFront;
		return this;
	}

	/**
	 * Set the front mirror
	 * 
	 * @param enable
	 *            boolean, true 开启
	 * @return {@link RecorderConfig}
	 */
	@Deprecated
	public RecorderConfig setEnableFrontMirror(boolean enable) {
		enableFrontMirror = enable;
		return this;
	}

	/**
	 * 是否启用硬编码
	 * 
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setEnableHW(boolean enableHW) {
		this.enableHW = enableHW;
		return this;
	}

	/**
	 * 开启性能模式
	 *
	 * @param enable
	 *            boolean
	 * @return {@link RecorderConfig}
	 */
	@Deprecated
	public RecorderConfig setEnableLowPreview(boolean enable) {
		enableLowPreview = enable;
		return this;
	}

	/**
	 * 设置是否启用录制提示（recording hint）
	 * 
	 * @param enableRecordingHint
	 *            boolean
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setEnableRecordingHint(boolean enableRecordingHint) {
		this.enableRecordingHint = enableRecordingHint;
		return this;
	}

	public RecorderConfig setEnableSimulateRecord(boolean enableSimulateRecord) {
		this.enableSimulateRecord = enableSimulateRecord;
		return this;
	}

	/**
	 * 设置曝光值。
	 * 
	 * @param value
	 *            int, 曝光补偿指数
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setExposureCompensation(int value) {
		exposureCompensation = value;
		return this;
	}

	/**
	 * 设置gop 时间间隔
	 * 
	 * @param interval
	 *            int, 两个关键帧之间的时间间隔
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setKeyFrameTime(int interval) {
		videoConfig.setRotation(interval);
		return this;
	}

	/**
	 * 设置预览的fps
	 * 
	 * @param previewFrameRate
	 *            int
	 */
	public RecorderConfig setPreviewFrameRate(int previewFrameRate) {
		this.previewFrameRate = previewFrameRate;
		return this;
	}

	/**
	 * 是否切换保持防抖。
	 * 
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setToggleVideoStabilization(
			boolean toggleVideoStabilization) {
		this.toggleVideoStabilization = toggleVideoStabilization;
		return this;
	}

	/**
	 * 设置视频码率，@see{@link #setVideoSize(int, int)}
	 * 
	 * @param videoBitrate
	 *            int 比特率
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setVideoBitrate(int videoBitrate) {
		videoConfig.setBitrate(videoBitrate);
		return this;
	}

	/**
	 * 设置帧率
	 * 
	 * @param videoFrameRate
	 *            int， frame per second（fps） 帧速率
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setVideoFrameRate(int videoFrameRate) {
		videoConfig.setFrameRate(videoFrameRate);
		return this;
	}

	/**
	 * 设置视频宽高
	 * 
	 * @param videoWidth
	 *            int
	 * @param videoHeight
	 *            int
	 * @return {@link RecorderConfig}
	 */
	public RecorderConfig setVideoSize(int videoWidth, int videoHeight) {
		videoConfig.setVideoSize(videoWidth, videoHeight);
		return this;
	}

	/**
	 * 设置白平衡参数
	 * 
	 * @param whiteBalance
	 *            String
	 */
	public void setWhiteBalance(String whiteBalance) {
		this.whiteBalance = whiteBalance;
	}

	public RecorderConfig setZOrderMediaOverlay(boolean zOrderMediaOverlay) {
		this.zOrderMediaOverlay = zOrderMediaOverlay;
		return this;
	}

	public RecorderConfig setZOrderOnTop(boolean zOrderOnTop) {
		this.zOrderOnTop = zOrderOnTop;
		return this;
	}
}
