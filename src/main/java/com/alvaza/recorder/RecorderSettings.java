/*
 * Adds preview-size and size helpers on top of RecorderConfig, reading and writing through its
 * VideoParams.
 */
package com.alvaza.recorder;

import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.modal.AudioParams;
import com.alvaza.recorder.modal.VideoParams;

/**
 * 程序开启{@link com.alvaza.recorder.api.RecorderCore}的配置参数
 */
class RecorderSettings extends RecorderConfig {


	/**
	 * 获得当前配置的视频宽高的最大值.
	 *
	 */
	public int getMaxVideoSize() {
		// Larger of video width and height; e.g. 1280 by 720 gives 1280.
		return Math.max(getVideoWidth(),getVideoHeight());
	}

	/**
	 * 设置视频预览尺寸(视频的宽高)。
	 *
	 * @param videoWidth  视频预览宽
	 * @param videoHeight 视频预览高
	 */
	public void setPreviewSize(int videoWidth, int videoHeight) {
		// Preview size is stored apart from the video size, which this leaves unchanged.
		getVideoConfiguration().setPreviewSize(videoWidth,videoHeight);
    }

	/**
	 * 获取视频预览高
	 *
	 * @return videoHeight 视频预览高
	 */
	public int getPreviewHeight() {
		return getVideoConfiguration().getPreviewHeight();
	}

	public int getMaxPreviewSize() {
		// Larger of the preview width and height, independent of the video size.
		return Math.max(getPreviewWidth(), getPreviewHeight());
	}

	public int getPreviewWidth() {
		return getVideoConfiguration().getPreviewWidth();
	}

	public float getVideoScale(){
		// Aspect ratio as reported by the video parameters.
		return getVideoConfiguration().getAspectRatio();
	}

	@Override
	public AudioParams getAudioConfig() {
		return super.getAudioConfig();
	}

	@Override
	public VideoParams getVideoConfiguration() {
		return super.getVideoConfiguration();
	}


	/**
	 * 获取视频高
	 *
	 * @return Video height
	 */
	@Override
	public int getVideoHeight() {
		return getVideoConfiguration().getVideoHeight();
	}

	/**
	 * 获取视频宽
	 *
	 * @return Video width
	 */
	@Override
	public int getVideoWidth() {
		return getVideoConfiguration().getVideoWidth();
	}

	@Override
	public void applyChange(RecorderConfig change) {
		super.applyChange(change);
	}
}
