/*
 * Turns a caption item into a list of SEO render segments placed on a canvas, and later refreshes
 * those segments in place. buildSeoList returns an empty list when the item has no positive
 * duration. With an animation it emits up to three segments tagged "_in", "_center" and "_out",
 * each built from newBaseSeo and given frames by CaptionSeoBuilder. Without one it emits a single
 * filtered, faded segment. updateSeoList uses the tags to reapply geometry, rotation and the
 * standalone flag to an existing list. setCanvasSize must be called first, because every rect and
 * anchor is scaled by the stored canvas size, which starts at 0x0.
 */
package com.alvaza.utils.internal;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.AnchorAlignment;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

public class CaptionLayoutBuilder {
	/**
	 * Kept as one instance and overwritten by setCanvasSize; toCanvasRect, positionRect and the
	 * default MOVE anchors all read it, so it must hold the real size before segments are built.
	 */
	private BaseVirtual.Size canvasSize = new BaseVirtual.Size(0, 0);

	/**
	 * Truncates toward zero, e.g. 2.5 s gives 2500 ms and 0.0009 s gives 0 ms.
	 */
	private static int secondsToMillis(float seconds) {
		return (int) (seconds * 1000);
	}

	private RectF toCanvasRect(RectF showRect) {
		return CaptionSeoBuilder.scaleRect(showRect, canvasSize);
	}

	private RectF scaleRect(RectF rect, float scale) {
		// Written as !(scale >= 0) so that both negative and NaN scales return an unscaled copy.
		if (!(scale >= 0)) return new RectF(rect);
		Matrix matrix = new Matrix();
		// Scales about the rect's own center so it grows or shrinks in place, e.g. 100x50 at scale
		// 0.5 becomes 50x25 with the same center.
		matrix.postScale(scale, scale, rect.centerX(), rect.centerY());
		RectF result = new RectF();
		matrix.mapRect(result, rect);
		float width = result.width();
		float height = result.height();
		// Keeps each side at least 1.6 while holding left/top, so a zoom of 0 yields a tiny box at
		// the old center instead of an empty rect.
		if (width < 1.6f || height < 1.6f) {
			result.set(result.left, result.top, result.left + Math.max(1.6f, width), result.top + Math.max(1.6f, height));
		}
		return result;
	}

	/**
	 * Keeps the rect's size but moves its center to the anchor, read as fractions of the canvas;
	 * e.g. canvas 1000x500, anchor (0.5, 0) and a 200x100 rect give (400, -50, 600, 50). A null
	 * anchor returns a copy.
	 */
	private RectF positionRect(RectF origin, PointF anchor) {
		if (anchor == null) return new RectF(origin);
		float width = origin.width();
		float height = origin.height();
		float centerX = canvasSize.width * anchor.x;
		float centerY = canvasSize.height * anchor.y;
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
	}

	/**
	 * In-segments get only a fade-in and out-segments only a fade-out, each capped at the segment
	 * length, e.g. an 800 ms segment with a 1.5 s fade-in gets an 800 ms fade.
	 */
	private SEO createAnimationSeo(CaptionLiteObject item, CaptionAnimation animation,
	                               CaptionAnimation.CaptionAnimationType type, boolean isIn,
	                               RectF showRect, int timelineStart, int timelineEnd) {
		SEO seo = newBaseSeo(item);
		if (isIn) {
			int duration = timelineEnd - timelineStart;
			int fadeIn = Math.min(duration, secondsToMillis(animation.getFadeIn()));
			seo.setFadeInOut(fadeIn, 0);
		} else {
			int duration = timelineEnd - timelineStart;
			int fadeOut = Math.min(duration, secondsToMillis(animation.getFadeOut()));
			seo.setFadeInOut(0, fadeOut);
		}
		seo.setTimeline(timelineStart, timelineEnd);
		applyAnimation(type, isIn, showRect, animation, seo);
		return seo;
	}

	/**
	 * Reset used for static segments: both rects become the current canvas rect, and rotation,
	 * alpha and the standalone flag are reapplied.
	 */
	private void applyCenterState(SEO seo, CaptionLiteObject item, boolean isStandalone) {
		RectF showRect = toCanvasRect(item.getShowRectF());
		seo.setRects(showRect, showRect);
		seo.setRotationDegrees(item.getAngle());
		CaptionSeoBuilder.applyAlpha(seo, item.getAlpha());
		seo.setStandalone(isStandalone);
	}

	/**
	 * The rect pair is (start, end). ZOOM in starts from the scaled rect and ends at showRect, and
	 * out does the reverse. MOVE starts or ends at the push point. EXPAND sets a left-edge anchor.
	 * FADE and every other type keep the rect fixed, so only the fade set by the caller changes.
	 */
	private void applyAnimation(CaptionAnimation.CaptionAnimationType type, boolean isIn, RectF showRect,
	                            CaptionAnimation animation, SEO seo) {
		if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM) {
			if (isIn) {
				seo.setRects(scaleRect(showRect, animation.getZoomIn()), showRect);
			} else {
				seo.setRects(showRect, scaleRect(showRect, animation.getZoomOut()));
			}
		} else if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE) {
			if (isIn) {
				PointF start = animation.getPushStartPointF();
				if (start == null) {
					// With no push point, showRect's own center is turned into canvas fractions,
					// so positionRect puts it back where it was and the segment does not move.
					start = new PointF(showRect.centerX() / canvasSize.width, showRect.centerY() / canvasSize.height);
				}
				seo.setRects(positionRect(showRect, start), showRect);
			} else {
				PointF end = animation.getPushEndPointF();
				if (end == null) {
					end = new PointF(showRect.centerX() / canvasSize.width, showRect.centerY() / canvasSize.height);
				}
				seo.setRects(showRect, positionRect(showRect, end));
			}
		} else if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {
			// The boolean is !isIn, so it is true for out-segments and false for in-segments.
			AnchorAlignment.EdgeAnchor anchor = new AnchorAlignment.EdgeAnchor(AnchorAlignment.Direction.LEFT, !isIn);
			seo.setAnimationSource(VisualM.AnimationType2.EXPAND, anchor);
			seo.setRects(showRect, showRect);
		} else if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
			seo.setRects(showRect, showRect);
		} else {
			seo.setRects(showRect, showRect);
		}
	}

	private void addAnimatedSegments(CaptionLiteObject item, RectF showRect, CaptionAnimation animation,
	                                 ArrayList<SEO> seos) {
		// All durations here are in seconds until converted to milliseconds.
		float timelineDuration = item.getTimelineEnd() - item.getTimelineStart();
		float inDuration = animation.getInDuration();
		float outDuration = animation.getOutDuration();
		// Two extra seconds are added to the total; when in + out + 2 reaches the timeline, both
		// are scaled proportionally, e.g. a 3 s timeline with 1 s in and 1 s out gives 4 s, so
		// each becomes 0.75 s and the center keeps 1.5 s.
		float animateDuration = inDuration + outDuration + 2;
		if (animateDuration >= timelineDuration) {
			inDuration = inDuration * timelineDuration / animateDuration;
			outDuration = timelineDuration * outDuration / animateDuration;
		}

		int timelineStart = secondsToMillis(item.getTimelineStart());

		// An in-segment exists only with a positive duration and a non-null type; otherwise the
		// center starts at the item start.
		if (inDuration > 0 && animation.getAnimationType() != null) {
			int timelineEnd = timelineStart + secondsToMillis(inDuration);
			SEO inSeo = createAnimationSeo(item, animation, animation.getAnimationType(),
					true, showRect, timelineStart, timelineEnd);

			CaptionSeoBuilder.applyFrames(item, inSeo.getTimelineEnd() - inSeo.getTimelineStart(), inSeo);
			inSeo.setTag("_in");
			seos.add(inSeo);
			timelineStart = timelineEnd;
		}

		SEO centerSeo = newBaseSeo(item);
		if (animation.getAnimationTypeOut() != null) {
			// The center stops where the out-segment begins only when an out type is set;
			// otherwise it runs to the item end.
			centerSeo.setTimeline(timelineStart, secondsToMillis(item.getTimelineEnd() - outDuration));
		} else {
			centerSeo.setTimeline(timelineStart, secondsToMillis(item.getTimelineEnd()));
		}
		centerSeo.setFadeInOut(0, 0);
		centerSeo.setRects(showRect, showRect);
		// The tag strings are what updateSeoList matches, so they must stay in step with it.
		centerSeo.setTag("_center");
		CaptionSeoBuilder.applyFrames(item, centerSeo.getTimelineEnd() - centerSeo.getTimelineStart(), centerSeo);
		seos.add(centerSeo);

		if (outDuration > 0 && animation.getAnimationTypeOut() != null) {
			int timelineEnd = secondsToMillis(item.getTimelineEnd());
			// The out-segment is measured back from the item end so it always finishes exactly
			// there.
			int animationStart = timelineEnd - secondsToMillis(outDuration);
			SEO outSeo = createAnimationSeo(item, animation, animation.getAnimationTypeOut(),
					false, showRect, animationStart, timelineEnd);

			CaptionSeoBuilder.applyFrames(item, outSeo.getTimelineEnd() - outSeo.getTimelineStart(), outSeo);
			outSeo.setTag("_out");
			seos.add(outSeo);
		}
	}

	/**
	 * Common base for every segment: the CaptionSeoBuilder seo with the item's rotation, enabled,
	 * and MOVE as its animation type.
	 */
	private SEO newBaseSeo(CaptionLiteObject item) {
		SEO seo = CaptionSeoBuilder.createSeo(item);
		seo.setRotationDegrees(item.getAngle());
		seo.setEnabled(true);
		seo.setAnimationType(VisualM.AnimationType2.MOVE);
		return seo;
	}


	public ArrayList<SEO> buildSeoList(CaptionLiteObject item) {
		ArrayList<SEO> seos = new ArrayList<>();
		float timelineDuration = item.getTimelineEnd() - item.getTimelineStart();
		// An end at or before the start gives an empty list.
		if (timelineDuration <= 0) return seos;

		RectF showRect = toCanvasRect(item.getShowRectF());
		CaptionAnimation animation = item.getCaptionAnimation();
		if (animation != null) {
			addAnimatedSegments(item, showRect, animation, seos);
		} else {
			// Without an animation, one segment spans the whole timeline with the item's filters,
			// its own fade times (not capped here) and a fixed rect.
			SEO seo = newBaseSeo(item);
			List<VisualFilterConfig> filter = item.getFilterList();
			int durationMs = secondsToMillis(item.getTimelineEnd() - item.getTimelineStart());
			CaptionSeoBuilder.applyFilters(item.getFlipType(), filter, seo, item, durationMs);

			seo.setTimeline(secondsToMillis(item.getTimelineStart()), secondsToMillis(item.getTimelineEnd()));
			seo.setFadeInOut(secondsToMillis(item.getFadeInTime()), secondsToMillis(item.getFadeOutTime()));
			seo.setRects(showRect, showRect);

			CaptionSeoBuilder.applyFrames(item, seo.getTimelineEnd() - seo.getTimelineStart(), seo);
			seos.add(seo);
		}
		return seos;
	}

	public void setCanvasSize(BaseVirtual.Size size) {
		// Copies the values into the existing Size, so later changes to the caller's object have
		// no effect.
		canvasSize.set(size.width, size.height);
	}

	/**
	 * Reapplies geometry to an existing list without touching timelines, fades or frames; a null
	 * list is ignored.
	 */
	public void updateSeoList(CaptionLiteObject item, List<SEO> seos, boolean isStandalone) {
		if (seos == null) return;
		CaptionAnimation animation = item.getCaptionAnimation();
		if (animation != null) {
			RectF showRect = toCanvasRect(item.getShowRectF());
			for (SEO seo : seos) {
				Object type = seo.getTag();
				// String tags pick the in, center or out handling, and an unknown string is left
				// unchanged; a non-string tag, including null, gets the center reset.
				if (type instanceof String) {
					if (TextUtils.equals((String) type, "_in")) {
						// Unlike the center reset, the in and out paths do not reapply alpha.
						applyAnimation(animation.getAnimationType(), true, showRect, animation, seo);
						seo.setRotationDegrees(item.getAngle());
						seo.setStandalone(isStandalone);
					} else if (TextUtils.equals((String) type, "_center")) {
						applyCenterState(seo, item, isStandalone);
					} else if (TextUtils.equals((String) type, "_out")) {
						applyAnimation(animation.getAnimationTypeOut(), false, showRect, animation, seo);
						seo.setRotationDegrees(item.getAngle());
						seo.setStandalone(isStandalone);
					}
				} else {
					applyCenterState(seo, item, isStandalone);
				}
			}
		} else {
			// Without an animation every segment, whatever its tag, gets the center reset.
			for (SEO seo : seos) {
				applyCenterState(seo, item, isStandalone);
			}
		}
	}
}
