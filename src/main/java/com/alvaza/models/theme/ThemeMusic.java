/*
 * Holds a theme music file's path, start time and duration, and turns them into an audio object
 * placed on the editor timeline.
 */
package com.alvaza.models.theme;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;

class ThemeMusic {
	private String path;
	private int beginTime;
	private int duration;

	public ThemeMusic() {
	}

	/**
	 * Queries the file's length and returns null unless it is positive. The clip always covers the
	 * whole file. A duration of -1 runs the timeline for the file's full length: begin 2000 with a
	 * 30000 file gives 2000..32000. A positive duration such as 10000 gives 2000..12000, and any
	 * other value sets the end to 0.
	 */
	public M createAudioObject(MVData plistHelper) {
		VideoEncodeConfig config = new VideoEncodeConfig();
		int duration = EnhanceVideoEditor.queryDuration(path, config,
				null);
		if (duration > 0) {
			AudioObject audioObject = new AudioObject(path, duration);
			audioObject.setClipTime(0, duration);
			if (this.duration == -1)
				audioObject.setTimeline(beginTime, beginTime + duration);
			else
				audioObject.setTimeline(beginTime, this.duration > 0 ? beginTime
						+ this.duration : 0);
			audioObject.setScale2(50);
			return audioObject;
		}
		return null;
	}

	/**
	 * @param beginTime
	 *            the beginTime to set
	 */
	public void setBeginTime(int beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * @param path
	 *            the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @param duration
	 *            the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}
	@Override
	public String toString() {
		return "ThemeMusicInfo [path=" + path + ", begintime=" + beginTime
				+ ", duration=" + duration + "]";
	}
}
