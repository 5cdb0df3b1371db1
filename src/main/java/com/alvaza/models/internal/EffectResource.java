/*
 * Holds the parameters of one visual effect: type, filter id and configuration, duration in
 * milliseconds, start and end times, apply range, an optional picture-in-picture media object and
 * extra arguments. getData and setData delegate to an EffectResourceStore taken from the first
 * extra argument. Without one, getData returns null and setData does nothing.
 */
package com.alvaza.models.internal;

import com.alvaza.annotation.EffectApplyRange;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectResourceStore;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;

import java.util.Arrays;

public final class EffectResource implements EffectResourceStore {
	private EffectResourceStore resourceStore;
	private EffectType effectType;
	/**
	 * Stays -1 until a constructor or copy assigns a filter id.
	 */
	private int filterId = -1;
	private VisualFilterConfig filterConfig;
	private int durationMs = 0;
	private float startTime;
	private float endTime;
	/**
	 * Defaults to 1; both public constructors overwrite it.
	 */
	@EffectApplyRange
	private int applyRange = 1;
	private Object[] extraArgs;

	private MediaObject pipMediaObject;

	private EffectResource() {
	}

	public EffectResource(VisualFilterConfig filterConfig, int filterId,
			int durationMs, EffectType effectType, float startTime,
			float endTime, MediaObject pipMediaObject, @EffectApplyRange int applyRange,
			Object... extraArgs) {
		super();
		this.filterConfig = filterConfig;
		this.filterId = filterId;
		this.durationMs = durationMs;

		this.effectType = effectType;
		this.startTime = startTime;
		this.endTime = endTime;
		this.extraArgs = extraArgs;
		this.applyRange = applyRange;
		this.pipMediaObject = pipMediaObject;
		// Only the first extra argument is inspected. If it is an EffectResourceStore, it becomes
		// the data delegate; otherwise data calls have no effect.
		if (null != extraArgs && extraArgs.length > 0
				&& null != extraArgs[0]
						&& (extraArgs[0] instanceof EffectResourceStore)) {
			this.resourceStore = (EffectResourceStore) extraArgs[0];
		}
	}

	/**
	 * Builds from an EffectInfo, converting its duration with MiscUtils.s2ms. extraArgs and the
	 * data delegate stay null here, so getData returns null and setData does nothing.
	 */
	public EffectResource(EffectInfo effectInfo) {
		this.filterId = effectInfo.getFilterId();
		this.durationMs = MiscUtils.s2ms(effectInfo.getDuration());
		this.filterConfig = effectInfo.getFilterConfig();
		this.effectType = effectInfo.getEffectType();
		this.startTime = effectInfo.getStartTime();
		this.endTime = effectInfo.getEndTime();
		this.applyRange = effectInfo.getApplyRange();
		this.pipMediaObject = effectInfo.getPIPMediaobject();
	}

	@EffectApplyRange
	public int getApplyRange() {
		return applyRange;
	}

	public int getDurationMs() {
		return durationMs;
	}

	public EffectType getEffectType() {
		return effectType;
	}

	public Object[] getExtraArgs() {
		return extraArgs;
	}

	public VisualFilterConfig getFilterConfig() {
		return filterConfig;
	}

	public int getFilterId() {
		return filterId;
	}

	@Override
	public Object getData() {
		if (null != resourceStore)
			return resourceStore.getData();
		return null;
	}

	public MediaObject getPipMediaObject() {
		return pipMediaObject;
	}

	@Override
	public void setData(Object data) {
		if (null != resourceStore)
			resourceStore.setData(data);
	}

	/**
	 * 特效滤镜终点位置
	 */
	public float getEndTime() {
		return endTime;
	}

	/**
	 * 特效滤镜起点位置
	 */
	public float getStartTime() {
		return startTime;
	}

	/**
	 * Shallow copy: the new instance shares the filter configuration, data store, extraArgs array
	 * and media object with this one. Data written through setData on either is therefore seen by
	 * both.
	 */
	public EffectResource copy() {
		EffectResource mEffectResource = new EffectResource();
		mEffectResource.effectType = this.effectType;
		mEffectResource.filterConfig = this.filterConfig;
		mEffectResource.filterId = this.filterId;
		mEffectResource.durationMs = this.durationMs;
		mEffectResource.startTime = this.startTime;
		mEffectResource.endTime = this.endTime;
		mEffectResource.resourceStore = this.resourceStore;
		mEffectResource.extraArgs = this.extraArgs;
		mEffectResource.applyRange = this.applyRange;
		mEffectResource.pipMediaObject = this.pipMediaObject;
		return mEffectResource;
	}

	@Override
	public String toString() {
		// Leaves out duration, filter configuration, apply range and the media object.
		return "EffectResource{" +
				"mEffectType=" + effectType +
				", nFilterId=" + filterId +
				", mTimeStart=" + startTime +
				", mTimeEnd=" + endTime +
				", mResourceStore=" + resourceStore +
				", extraArgs=" + Arrays.toString(extraArgs) +
				'}';
	}
}
