/*
 * Wraps MediaObject getters and setters so they tolerate null. Most getters return a fixed
 * fallback for a null object: 0, an empty list or rect, null or a neutral value. Most setters do
 * nothing on null. Calls that throw InvalidArgumentException or any Throwable are caught and
 * printed, leaving null or an unchanged object. Further helpers build MediaObjects from a path, a
 * LocalMedia or a BackgroundMedia, find an AE layer by name and build a string key from a media's
 * path, angles and clip rect.
 */
package com.bribeza.video.veimpl.util;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.VisualFilterConfig;
import com.bribeza.video.repository.data.model.media.LocalMedia;
import com.bribeza.video.repository.data.model.ve.BackgroundMedia;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MediaObjectUtils {

    /**
     * False for null, otherwise the object's own check.
     */
    public static boolean isLandRotate(MediaObject object) {
        return object != null && object.checkIsLandRotate();
    }

    /**
     * Null yields 0.
     */
    public static int getHeight(MediaObject object) {
        return object != null ? object.getHeight() : 0;
    }



    /**
     * Null yields null.
     */
    public static MediaType getMediaType(MediaObject object) {
        return object == null ? null : object.getMediaType();
    }

    public static int getShowAngle(MediaObject object) {
        return object != null ? object.getShowAngle() : 0;
    }

    /**
     * InvalidArgumentException is printed and the filter stays unchanged.
     */
    public static void changeFilter(MediaObject object, VisualFilterConfig visualFilterConfig) {
        if (object != null) {
            try {
                object.changeFilter(visualFilterConfig);
            } catch (InvalidArgumentException exception) {
                exception.printStackTrace();
            }
        }
    }

    public static void setBlendEnabled(MediaObject object, boolean enabled) {
        if (object != null) {
            object.setBlendEnabled(enabled);
        }
    }

    /**
     * Width and height are swapped when isLandRotate holds. A rotated 1920x1080 media gives
     * 1080/1920 = 0.5625, and an unrotated one gives about 1.78. Null yields 1f. A zero height
     * yields Infinity or NaN under float division rather than an exception.
     */
    public static float getAspectRatio(MediaObject mediaObject) {
        if (mediaObject != null) {
            boolean is90Or270 = isLandRotate(mediaObject);
            int w = is90Or270 ? mediaObject.getHeight() : mediaObject.getWidth();
            int h = is90Or270 ? mediaObject.getWidth() : mediaObject.getHeight();
            return (float) w / (float) h;
        }
        return 1f;
    }

    /**
     * Null yields 0.
     */
    public static float getTrimStart(MediaObject mediaObject) {
        return mediaObject == null ? 0 : mediaObject.getTrimStart();
    }

    public static float getTrimEnd(MediaObject mediaObject) {
        return mediaObject == null ? 0 : mediaObject.getTrimEnd();
    }

    /**
     * Null yields FLIP_TYPE_NONE.
     */
    public static FlipType getFlipType(MediaObject mediaObject) {
        return mediaObject != null ? mediaObject.getFlipType() : FlipType.FLIP_TYPE_NONE;
    }

    /**
     * Null yields 0f, boxed as a Float.
     */
    public static Float getDuration(MediaObject mediaObject) {
        return mediaObject == null ? 0 : mediaObject.getDuration();
    }

    /**
     * Null yields a new empty ArrayList.
     */
    public static List<VisualFilterConfig> getFilterList(MediaObject mediaObject) {
        if (mediaObject == null) {
            return new ArrayList<>();
        }
        return mediaObject.getFilterList();
    }

    /**
     * InvalidArgumentException is printed and the filter list stays unchanged.
     */
    public static void changeFilterList(MediaObject object, List<VisualFilterConfig> filterList) {
        if (object != null) {
            try {
                object.changeFilterList(filterList);
            } catch (InvalidArgumentException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Accepts any Object, whatever its parameter name says.
     */
    public static boolean isNull(Object visualFilterConfig) {
        return visualFilterConfig == null;
    }

    /**
     * Null yields the current time truncated to int, so two calls on null usually differ and
     * cannot serve as a stable key.
     */
    public static int hashOf(MediaObject mediaObject) {
        if (mediaObject != null) {
            return mediaObject.hashCode();
        }
        return (int) System.currentTimeMillis();
    }

    public static int getWidth(MediaObject mediaObject) {
        return mediaObject != null ? mediaObject.getWidth() : 0;
    }

    /**
     * Null yields a speed of 0.
     */
    public static float getSpeed(MediaObject mediaObject) {
        if (mediaObject != null) {
            return mediaObject.getSpeed();
        }
        return 0;
    }

    public static Float getDurationNoneSpeed(MediaObject obj) {
        return obj == null ? 0 : obj.getDurationNoneSpeed();
    }

    /**
     * The empty list is replaced by the object's own list when obj is non-null.
     */
    public static List<AnimationGroup> getAnimGroupList(MediaObject obj) {
        List<AnimationGroup> animationGroups = new ArrayList<>();
        if (obj != null) {
            animationGroups = obj.getAnimGroupList();
        }
        return animationGroups;
    }

    public static Float getIntrinsicDuration(MediaObject obj) {
        return obj == null ? 0 : obj.getIntrinsicDuration();
    }

    /**
     * Unlike its neighbours, this one has no null guard, so obj must be non-null.
     */
    public static void setTimelineRange(MediaObject obj,float startTimelineTime, float duration) {
        obj.setTimelineRange(startTimelineTime,duration);
    }

    public static void setAspectRatioFitMode(MediaObject obj,AspectRatioFitMode fitMode) {
        if (obj != null) {
            obj.setAspectRatioFitMode(fitMode);
        }
    }

    public static void setMixFactor(MediaObject obj,int alpha) {
        if (obj != null) {
            obj.setMixFactor(alpha);
        }
    }

    public static int getMixFactor(MediaObject obj) {
        if (obj != null) {
            return obj.getMixFactor();
        }
        return 0;
    }

    /**
     * Null yields a new empty RectF.
     */
    public static RectF getClipRectF(MediaObject obj) {
        RectF clipRectF = new RectF();
        if (obj != null) {
            clipRectF = obj.getClipRectF();
        }
        return clipRectF;
    }

    public static void setClipRectF(MediaObject obj,RectF clipRectF) {
        if (obj != null) {
           obj.setClipRectF(clipRectF);
        }
    }

    /**
     * Null yields a new empty Rect.
     */
    public static Rect getClipRect(MediaObject obj) {
        Rect clipRect = new Rect();
        if (obj != null) {
            clipRect = obj.getClipRect();
        }
        return clipRect;
    }

    public static void setClipRect(MediaObject obj,Rect clipRect) {
        if (obj != null) {
            obj.setClipRect(clipRect);
        }
    }

    /**
     * Null yields 0.
     */
    public static int getAngle(MediaObject obj) {
        return obj != null ? obj.getAngle() : 0;
    }

    /**
     * Null yields a new empty RectF.
     */
    public static RectF getShowRectF(MediaObject obj) {
        RectF showRectF = new RectF();
        if (obj != null) {
            showRectF = obj.getShowRectF();
        }
        return showRectF;
    }

    /**
     * Any Throwable, including the NullPointerException from a null layerInfo, gives null.
     */
    public static MediaObject getMediaObject(AEFragmentInfo.LayerInfo layerInfo) {
        try {
            return layerInfo.getMediaObject();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    public static void setShowRectF(MediaObject obj,RectF showRectF) {
        if (obj != null) {
            obj.setShowRectF(showRectF);
        }
    }

    /**
     * Returns null if construction throws anything.
     */
    public static MediaObject createMediaObject(String path) {
        try {
            return new MediaObject(path);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first layer whose name matches path by TextUtils.equals, where two nulls count
     * as equal. Returns null when none matches. The list must be non-null.
     */
    public static AEFragmentInfo.LayerInfo findLayer(List<AEFragmentInfo.LayerInfo> list, String path) {
        for (AEFragmentInfo.LayerInfo info : list) {
            if (TextUtils.equals(info.getName(), path)) {
                return info;
            }
        }
        return null;
    }

    public static void setAngle(MediaObject obj, int angle) {
        if (obj != null) {
            obj.setAngle(angle);
        }
    }

    public static void setShowAngle(MediaObject obj,int angle) {
        if (obj != null) {
            obj.setShowAngle(angle);
        }
    }

    /**
     * Null yields 0f.
     */
    public static Float getLineDuration(MediaObject obj) {
        return obj == null ? 0 : obj.getLineDuration();
    }

    /**
     * Does nothing for null.
     */
    public static void setTimeRange(MediaObject obj,float startPosition, float duration) {
        if (obj != null) {
            obj.setTimeRange(startPosition, duration);
        }
    }

    /**
     * True for a missing media object or one without a media path.
     */
    public static boolean isInvalid(MediaObject object) {
        return object == null || TextUtils.isEmpty(object.getMediaPath());
    }

    public static String getMediaPath(MediaObject object) {
        return object == null ? "" : object.getMediaPath();
    }

    /**
     * Produces path_angle_showAngle_ followed by the clip Rect's toString. Path "/v.mp4", angle 90
     * and showAngle 0 start the key as "/v.mp4_90_0_". Null yields "".
     */
    public static String buildKey(@Nullable MediaObject object) {
        if (object == null) {
            return "";
        }
        StringBuilder path = new StringBuilder();
        path.append(object.getMediaPath()).append("_").append(object.getAngle()).append("_").append(object.getShowAngle()).append("_").append(object.getClipRect());
        return path.toString();
    }

    public static int getWidthInternal(MediaObject mediaObject) {
        return mediaObject != null ? mediaObject.getWidthInternal() : 0;
    }

    public static int getHeightInternal(MediaObject mediaObject) {
        return mediaObject != null ? mediaObject.getHeightInternal() : 0;
    }

    /**
     * Unlike getClipRectF, this also replaces a null rect returned by the object with a zero rect.
     */
    public static RectF getClipRectFOrEmpty(MediaObject mediaObject) {
        RectF rectF = null;
        if (mediaObject != null) {
            rectF = mediaObject.getClipRectF();
        }
        if (rectF == null) {
            rectF = new RectF(0, 0, 0, 0);
        }
        return rectF;
    }

    /**
     * mediaObject must be non-null.
     */
    public static MediaObject copyMediaObject(MediaObject mediaObject) {
        return mediaObject.copy();
    }

    /**
     * Compares references only, not equals, so two equal but distinct objects give false.
     */
    public static boolean isSame(@NotNull MediaObject o1, @Nullable MediaObject o2) {
        return o1 == o2;
    }

    /**
     * Returns null if localMedia is null or construction throws.
     */
    public static MediaObject createMediaObject(LocalMedia localMedia) {
        try {
            return new MediaObject(localMedia.getPath());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * The crop rect is fractional and is scaled by the media's pixel size, so a left of 0.25 on a
     * width of 1920 becomes 480. Only InvalidArgumentException is caught, and other exceptions
     * such as one from a null media propagate.
     */
    public static MediaObject toMediaObject(BackgroundMedia media) {
        try {
            String mediaUri = media.getSrc();
            float startTime = media.getBeginTime();
            float duration = media.getDuration();
            RectF relativePosition = media.getCropRect();
            MediaObject mediaObject = new MediaObject(mediaUri);
            mediaObject.setTimeRange(startTime, startTime + duration);
            // relative clip position scaled to the media's pixel size
            RectF rectF = new RectF(relativePosition.left * mediaObject.getWidth(),
                    relativePosition.top * mediaObject.getHeight(),
                    relativePosition.right * mediaObject.getWidth(),
                    relativePosition.bottom * mediaObject.getHeight());
            mediaObject.setClipRectF(rectF);
            return mediaObject;
        } catch (InvalidArgumentException exception) {
            exception.printStackTrace();
        }
        return null;
    }

}
