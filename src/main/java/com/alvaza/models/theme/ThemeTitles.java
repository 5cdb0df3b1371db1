/*
 * Models a theme's title texts, each with font, bounds, timing and a list of animation segments,
 * and builds them into a group of visual text objects. AnimationParam holds a placement and
 * derives rectangles from it. AnimationsInfo pairs a start and an end placement over a time span.
 * TitleInfo checks its segments against a slide-in-out or a move-in pattern, and buildVisualGroup
 * maps the pattern it finds onto the text object's animation settings.
 */
package com.alvaza.models.theme;

import android.graphics.Rect;

import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

class ThemeTitles {

	public static class AnimationParam {
		public int x, y, width, height, kind, speed, anchorWidth, anchorHeight;
		private Rect mRect = new Rect();

		/**
		 * Returns the same Rect instance every time, so the next call overwrites it.
		 */
		public Rect getRect(boolean b) {
			computeRect(b, mRect);
			return mRect;
		}

		/**
		 * When b is true, (x, y) is a centre point and the rect keeps size width by height.
		 * Centring by the anchor size is preferred whenever the resulting top or left is not below
		 * MVStore's minimum. For example, x=100, width=40 and anchorWidth=60 give left 80 by
		 * default, or 70 if 70 >= minLeft; right is then left + 40. When b is false, (x, y) is the
		 * top-left corner.
		 */
		public void computeRect(boolean b, Rect mRect) {
			if (b) {
				mRect.left = x - (width / 2);
				mRect.top = y - (height / 2);
				int left = x - (anchorWidth / 2);
				int top = y - (anchorHeight / 2);
				if (top >= MVStore.minTop)
					mRect.top = top;
				if (left >= MVStore.minLeft)
					mRect.left = left;
				mRect.right = mRect.left + width;
				mRect.bottom = mRect.top + height;
			} else {
				mRect.set(x, y, x + width, y + height);
			}
		}

		/**
		 * Compares only position and size; kind, speed and anchor sizes are ignored.
		 */
		public boolean isSamePlacement(AnimationParam other) {
			return x == other.x && y == other.y && width == other.width
					&& height == other.height;
		}

		@Override
		public String toString() {
			return String.format("AnimationParam [%d,%d,%d,%d],[a:%d,s:%d]", x,
					y, width, height, kind, speed);
		}

	}

	/**
	 * One animation segment starting at time and lasting duration, which moves a title from
	 * startParam to endParam.
	 */
	public static class AnimationsInfo {
		public int time, duration;
		private AnimationParam startParam;// 开始动画数据
		private AnimationParam endParam;// 结束动画数据

		/**
		 * @return the duration
		 */
		public int getDuration() {
			return duration;
		}

		/**
		 * @param time
		 *            the time to set
		 */
		public void setTime(int time) {
			this.time = time;
		}

		/**
		 * @param duration
		 *            the duration to set
		 */
		public void setDuration(int duration) {
			this.duration = duration;
		}

		/**
		 * Gives both placements the same size while keeping their positions; a null placement is
		 * skipped.
		 */
		public void setPosition(int width, int height) {
			if (getStartParam() != null) {
				getStartParam().width = width;
				getStartParam().height = height;
			}
			if (getEndParam() != null) {
				getEndParam().width = width;
				getEndParam().height = height;
			}
		}

		/**
		 * @param endParam
		 *            the endParam to set
		 */
		public void setEndParam(AnimationParam endParam) {
			this.endParam = endParam;
		}

		/**
		 * @return the endParam
		 */
		public AnimationParam getEndParam() {
			return endParam;
		}

		/**
		 * @param startParam
		 *            the startParam to set
		 */
		public void setStartParam(AnimationParam startParam) {
			this.startParam = startParam;
		}

		/**
		 * @return the startParam
		 */
		public AnimationParam getStartParam() {
			return startParam;
		}

		/**
		 * Both startParam and endParam must be set before this is called.
		 */
		public boolean isSamePlacement() {
			return startParam.isSamePlacement(endParam);
		}

		@Override
		public String toString() {
			return String.format("AnimationsInfo [b:%d,d:%d],start:%s,end:%s",
					time, duration, startParam, endParam);
		}

	}

	/**
	 * One title's text, font, bounds, timing and animation segments.
	 */
	public static class TitleInfo {

		private String fontName;
		private int fontSize;
		private String text;
		private String title;
		private int width;
		private int height;
		private int left;
		private int top;
		private List<AnimationsInfo> animations;
		private int beginTime;
		private int duration;
		/**
		 * @return the beginTime
		 */
		public static int getBeginTime(TitleInfo info) {
			return info.beginTime;
		}

		/**
		 * @return the duration
		 */
		public static int getDuration(TitleInfo info) {
			return info.duration;
		}

		/**
		 * @return the fontSize
		 */
		public int getFontSize() {
			return fontSize;
		}

		/**
		 * @param animations
		 *            the animations to set
		 */
		public void setAnimations(List<AnimationsInfo> animations) {
			this.animations = animations;
		}

		/**
		 * @param beginTime
		 *            the beginTime to set
		 */
		public void setBeginTime(int beginTime) {
			this.beginTime = beginTime;
		}

		/**
		 * With centre set, left and top are treated as the centre point; for example left=200 and
		 * width=100 store left 150.
		 */
		public void setBounds(int left, int top, int width, int height,
				boolean centre) {
			this.left = left;
			this.top = top;
			this.width = width;
			this.height = height;
			if (centre) {
				this.left = this.left - (this.width / 2);
				this.top = this.top - (this.height / 2);
			}
		}

		/**
		 * @return the height
		 */
		public int getHeight() {
			return height;
		}

		/**
		 * @param title
		 *            the title to set
		 */
		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * @param duration
		 *            the duration to set
		 */
		public void setDuration(int duration) {
			this.duration = duration;
		}

		public void setFont(String fontPath, int fontSize) {
			this.fontName = fontPath;
			this.fontSize = fontSize;
		}

		/**
		 * @param text
		 *            the text to set
		 */
		public void setText(String text) {
			this.text = text;
		}

		public String getTitle() {
			return title;
		}

		public List<AnimationsInfo> getAnimations() {
			return animations;
		}

		public String getText() {
			return text;
		}

		/**
		 * @return the width
		 */
		public int getWidth() {
			return width;
		}

		public int getLeft() {
			return left;
		}

		public int getTop() {
			return top;
		}

		/**
		 * True only for exactly three segments in which each segment keeps its placement and all
		 * three share the first start placement. In addition, kind must go from 0 to 1 in the
		 * first segment and from 1 to 0 in the third. Four or more segments pass the size check
		 * but still return false.
		 */
		public boolean isSlideInOut() {
			if (getAnimations() != null && getAnimations().size() >= 3) {
				boolean real合法 = getAnimations().size() == 3;
				if (real合法) {
					real合法 = (getAnimations().get(0).isSamePlacement()
							&& getAnimations().get(1).isSamePlacement() && getAnimations()
								.get(2).isSamePlacement())
							&& getAnimations().get(0).getStartParam()
									.isSamePlacement(
											getAnimations().get(1)
													.getStartParam())
							&& getAnimations().get(0).getStartParam()
									.isSamePlacement(
											getAnimations().get(2)
													.getStartParam());
					if (real合法) {
						real合法 = getAnimations().get(0).getStartParam().kind == 0
								&& getAnimations().get(0).getEndParam().kind == 1
								&& getAnimations().get(2).getStartParam().kind == 1
								&& getAnimations().get(2).getEndParam().kind == 0;
					}
				}
				return real合法;
			}
			return false;
		}

		/**
		 * True when the first segment's start and end placements differ.
		 */
		public boolean isMoveIn() {
			if (getAnimations() != null && getAnimations().size() >= 1) {
				return !getAnimations().get(0).isSamePlacement();
			}
			return false;
		}

		@Override
		public String toString() {
			return String.format(
					"TitleInfo title:\"%s\"(%s,%d),[%d,%d,%d,%d],anim%s",
					title, fontName, fontSize, left, top, width, height,
					getAnimations());
		}
	}

	private List<TitleInfo> items;
	/**
	 * in ms
	 */
	private int beginTime;
	/**
	 * in ms
	 */
	private int duration;
	/**
	 * Defaults to one pass; nothing in this class reads it apart from getLoopCount.
	 */
	private int loopCount = 1;
	/**
	 * @return the items
	 */
	private List<TitleInfo> getItems() {
		if (items == null)
			items = new ArrayList<ThemeTitles.TitleInfo>();
		return items;
	}

	/**
	 * @param beginTime
	 *            the beginTime to set
	 */
	public void setBeginTime(int beginTime) {
		// Writes the duration field, which is the field getBeginTime returns. The beginTime field
		// is only changed by addItem.
		this.duration = beginTime;
	}

	public int getBeginTime() {
		return duration;
	}

	public ThemeTitles() {
	}

	public void addItem(TitleInfo info) {
		// Keeps beginTime as the minimum seen; since the field starts at 0, it only changes for
		// negative item begin times.
		this.beginTime = Math.min(beginTime, TitleInfo.getBeginTime(info));
		getItems().add(info);
	}

	/**
	 * @param loopCount
	 *            the loopCount to set
	 */
	public void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}

	public int getLoopCount() {
		return loopCount;
	}

	/**
	 * Iterates the items list; with no prior addItem the group is empty.
	 */
	public M buildVisualGroup() {
		// Each title becomes one text object sized to its bounds. Titles whose segments match
		// neither animation pattern keep no animation settings.
		ArrayList<VisualM> objects = new ArrayList<VisualM>();
		for (TitleInfo info : getItems()) {
			SEO object = new SEO(info.getText(),
					info.getWidth(), info.getHeight());
			object.setPathCount(TitleInfo.getDuration(info));
			object.setFlag128(true);
			if (info.getAnimations() != null) {
				if (info.isSlideInOut()) {
					// Slide in-out uses the durations of the first and third segments and the
					// placements of the first segment.
					object.setSize(info.getAnimations().get(0).getDuration(),
							info.getAnimations().get(2).getDuration());
					object.setRects(info.getAnimations().get(0)
							.getStartParam().getRect(true),
							info.getAnimations().get(0).getEndParam()
									.getRect(true));
					object.setRectPair(
							new Rect(0, 0, info.getWidth(), info.getHeight()),
							null);
				} else if (info.isMoveIn()) {
					// Move-in animates between the first segment's start and end placements.
					object.setAnimationType(VisualM.AnimationType2.MOVE);
					object.setRects(info.getAnimations().get(0)
							.getStartParam().getRect(true),
							info.getAnimations().get(0).getEndParam()
									.getRect(true));
					object.setRectPair(
							new Rect(0, 0, info.getWidth(), info.getHeight()),
							null);
				}
			}
			// The title occupies its own begin time plus duration; for example, 1000 and 3000 give
			// 1000..4000.
			object.setTimeline(TitleInfo.getBeginTime(info),
					TitleInfo.getBeginTime(info) + TitleInfo.getDuration(info));
			objects.add(object);
		}
		return new MGroup(objects);
	}

	@Override
	public String toString() {
		return "ThemeTitlesInfo [begintime=" + beginTime + ", duration="
				+ this.duration + "]";
	}
}
