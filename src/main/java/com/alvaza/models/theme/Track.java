/*
 * Parses a JSON track of keyframes, converting times from seconds to milliseconds and rectangles
 * to fractions of the frame size. It then turns each consecutive pair of keyframes into a move
 * animation effect. Keyframe scaling is done with the MVStore singleton's shared matrix, which is
 * reset before each use.
 */
package com.alvaza.models.theme;

import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Track {
	public final int beginTime;
	public final int duration;
	public final List<Keyframe> keyframes;

	/**
	 * The width, height and type arguments are not stored.
	 */
	private Track(int beginTime, int duration, int width, int height,
			String type, List<Keyframe> keyframes) {
		this.beginTime = beginTime;
		this.duration = duration;
		TextUtils.isEmpty(type);
		this.keyframes = keyframes;
	}

	/**
	 * Reads "tracks", "w" and "h", and parses every keyframe against that same frame size. Any
	 * JSONException is printed and null is returned. Begin time and duration are converted to
	 * milliseconds; for example, 1.5 becomes 1500.
	 */
	public static Track fromJson(JSONObject track) {
		try {
			JSONArray anims = track.getJSONArray("tracks");
			int width = track.getInt("w");
			int height = track.getInt("h");
			List<Keyframe> keyframes = new ArrayList<Track.Keyframe>();
			for (int i = 0; anims != null && i < anims.length(); i++) {
				Keyframe keyframe = Keyframe.fromJson(width, height,
						anims.getJSONObject(i));
				if (keyframe != null)
					keyframes.add(keyframe);
			}
			return new Track((int) (track.getDouble("begintime") * 1000),
					(int) (track.getDouble("duration") * 1000), width, height,
					track.getString("type"), keyframes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static class Keyframe {
		public int startTime;
		public float x, y;
		public float scaleX, scaleY;
		public RectF rect, normalizedRect;
		public int pivotX, pivotY;
		public int fadeInTime;
		public int fadeOutTime;

		private Keyframe() {
		}

		/**
		 * JSON x and y are treated as a centre, so subtracting half the frame size gives the
		 * rect's top-left. A scale of 0 counts as 1.
		 */
		public static Keyframe fromJson(int width, int height,
				JSONObject keyframe) throws JSONException {
			Keyframe ret = new Keyframe();
			ret.startTime = (int) (keyframe.getDouble("tp") * 1000);
			ret.x = (float) keyframe.getDouble("x") - width / 2.0f;
			ret.y = (float) keyframe.getDouble("y") - height / 2.0f;
			ret.pivotX = keyframe.getInt("cx");
			ret.pivotY = keyframe.getInt("cy");
			ret.scaleX = (float) keyframe.getDouble("sw");
			ret.scaleX = ret.scaleX == 0 ? 1 : ret.scaleX;
			ret.scaleY = (float) keyframe.getDouble("sh");
			ret.scaleY = ret.scaleY == 0 ? 1 : ret.scaleY;
			ret.rect = new RectF(ret.x, ret.y, ret.x + width, ret.y + height);
			// When both scales are above 1, normalizedRect is the full frame shrunk by the inverse
			// scale around the pivot. For example, width 100, scale 2 and pivot 50 give 25..75,
			// which normalises to 0.25..0.75. Otherwise normalizedRect stays null.
			if (ret.scaleX > 1 && ret.scaleY > 1) {
				RectF duped = new RectF(0, 0, width, height);
				ret.normalizedRect = new RectF(duped);
				MVStore.getInstance().matrix.reset();
				MVStore.getInstance().matrix.setScale(1.0f / ret.scaleX,
						1.0f / ret.scaleY, ret.pivotX, ret.pivotY);
				MVStore.getInstance().matrix.mapRect(ret.normalizedRect, duped);
				ret.normalizedRect.left /= width;
				ret.normalizedRect.right /= width;
				ret.normalizedRect.top /= height;
				ret.normalizedRect.bottom /= height;
			} else if (ret.scaleX != 1 || ret.scaleY != 1) {
				RectF duped = new RectF(ret.rect);
				MVStore.getInstance().matrix.reset();
				MVStore.getInstance().matrix.setScale(ret.scaleX, ret.scaleY,
						ret.pivotX, ret.pivotY);
				MVStore.getInstance().matrix.mapRect(ret.rect, duped);
			}
			// The rect is divided by the frame size so its bounds become fractions of the frame.
			ret.rect.left /= width;
			ret.rect.right /= width;
			ret.rect.top /= height;
			ret.rect.bottom /= height;
			ret.fadeInTime = (int) (keyframe.getDouble("fi") * 1000);
			ret.fadeOutTime = (int) (keyframe.getDouble("fo") * 1000);
			return ret;
		}
	}

	/**
	 * Returns null for no keyframes and an empty list for a single keyframe. The grayscale setting
	 * comes from the first "buildin" effect, or 0 if there is none.
	 */
	public List<M> buildEffects(MVData plistHelper) {
		if (keyframes.size() > 0) {
			List<M> visualEffects = new ArrayList<M>();
			int kind = 0;
			for (ThemeEffectInfo screen : plistHelper.getEffects()) {
				if ("buildin".equalsIgnoreCase(screen.getFilterType())) {
					kind = screen.isBuildinGrayscale();
					break;
				}
			}
			for (int i = 0; i < keyframes.size(); i++) {
				int nextIndex = i + 1;
				if (nextIndex < keyframes.size()) {
					Keyframe key1 = keyframes.get(i);
					Keyframe key2 = keyframes.get(nextIndex);
					// Pairs whose second keyframe starts at 0 or earlier are skipped. Both times
					// are clamped to the track duration and shifted by beginTime; for example,
					// begin 2000, duration 3000 and keyframe times 0 and 4000 give 2000..5000.
					if (key2.startTime > 0) {
						AnimationEffects frame = new AnimationEffects(
								VisualM.AnimationType2.MOVE, beginTime
										+ Math.min(key1.startTime, duration),
								beginTime
										+ Math.min(key2.startTime, duration));
						frame.setRects(key1.rect, key2.rect);
						frame.setMaskRect(key1.normalizedRect,
								key2.normalizedRect);
						frame.setBuildinIndex(kind);
						frame.setFadeTimes(key1.fadeInTime, key2.fadeOutTime);
						visualEffects.add(frame);
					}
				}
			}
			return visualEffects;
		} else {
			return null;
		}
	}
}
