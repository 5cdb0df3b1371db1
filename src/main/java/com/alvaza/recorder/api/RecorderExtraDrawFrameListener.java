/*
 * Adapter with empty frame-begin, frame-end and destroy callbacks, so subclasses override only the
 * hooks they need.
 */
package com.alvaza.recorder.api;

import com.alvaza.listener.ExtraDrawFrameListener;

public abstract class RecorderExtraDrawFrameListener implements ExtraDrawFrameListener {
	@Override
	public void onDrawFrameEnd() {
	}

	@Override
	public void onDrawFrameBegin() {
	}

	/**
	 * 销毁时回调。
	 */
	public void onDestroyed() {
	}
}
