package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ByteWriter;
import com.alvaza.internal.editor.utils.Logger;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * 可设置边框区域和关键帧的图片对象
 */
public class SEO extends ImageObject {

    public static final Parcelable.Creator<SEO> CREATOR = new Parcelable.Creator<SEO>() {
        @Override
        public SEO createFromParcel(Parcel parcel) {
            return new SEO(parcel);
        }

        @Override
        public SEO[] newArray(int i) {
            return new SEO[i];
        }
    };
    private RectF borderArea;
    private List<VisualM.KeyFrame> keyFrames;
    private int contentWidth;
    private int contentHeight;

    /**
     * Instantiates a new Media object.
     */
    public SEO() {
    }

    /**
     * For internal Use.不对外开放
     *
     * @param layers       layers
     * @param index        index
     */
    public SEO(final int layers, final int index) {
        setLayer(layers);
        setTrackIndex(index);
        setLayer2(0);
        setStartTime(-1);
        intToBytes(-1);
        setLockedFlag(true, false);
        setFlag128(true, false);
        setReverse(true);
        // This runs after setStartTime(-1) and intToBytes(-1) write slots 3 and 4 of the array
        // data, and slot 3 is then removed again.
        native_removeArrayData(3);
        setFitToBorder(true);
    }

    public SEO(final int type, final byte[] tempData, final int width, final int height) {
        super(type, tempData, width, height);
        setLayer2(0);
        setLockedFlag(true, false);
        setFlag128(true, false);
        setFitToBorder(true);
    }

    public SEO(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Instantiates a new Media object.
     *
     * @param img    img
     * @param width  width
     * @param height height
     */
    public SEO(final String img, final int width, final int height) {
        this(width, height);
        if (TextUtils.isEmpty(img))
            throw new InvalidParameterException("Invalid path");
        addPath(img);
        // Only paths ending in "gif" clear flag 128. All other images keep it set from the
        // constructor chain.
        if (img.endsWith("gif"))
            setFlag128(false, false);
    }

    /**
     * Instantiates a new Media object.
     *
     * @param tempData tempData
     * @param width    width
     * @param height   height
     */
    public SEO(final byte[] tempData, final int width, final int height) {
        this(1004, tempData, width, height);
    }

    /**
     * 清除设置的图片
     */
    public void clearContent() {
        addPath((String) null);
        native_removeArrayData(3);
    }

    /**
     * 如果border area is none, set null or empty.
     */
    public void setBorderArea(RectF areaInEdit, int width, int height) {
        // An empty rectangle is treated the same as no border area.
        if (areaInEdit != null && areaInEdit.isEmpty()) {
            areaInEdit = null;
        }
        borderArea = areaInEdit != null ? new RectF(areaInEdit) : null;
        contentWidth = width;
        contentHeight = height;
        // When no filter data exists yet, filter index 0 is set so there is always a filter entry.
        if (native_getByteArray(65537) == null) {
            setFilterIndexOnly(0);
        }
    }

    /**
     * 从 {@link Parcel}中读取数据 ，用于恢复相关的对象
     *
     * @param parcel 需要读取数据的{@link Parcel}
     */
    @Override
    public void readFromParcel( Parcel parcel) {
        super.readFromParcel(parcel);
        // Must mirror writeToParcel: the base state first, then the typed keyframe list.
        keyFrames = parcel.createTypedArrayList(VisualM.KeyFrame.CREATOR);
    }

    // With a border area, the border filter replaces any existing one and goes first
    @Override
    public void setKeyFrames(List<VisualM.FilterParams> frames) {
        FilterParams mask = null;
        if (borderArea != null) {
            mask = new FilterParams()
                    .setPointF("contentSize", new PointF(contentWidth, contentHeight))
                    .setPointF("inputSize", new PointF(getBaseHeight(), getBaseWidth()))
                    .setRectF("borderArea", borderArea);
            // Type 3 marks the border filter. It is removed from incoming lists below so that only
            // one is present.
            mask.type = 3;
        }

        if (frames == null || frames.size() == 0) {
            if (mask != null)
                setFilterIndex(mask.type, mask);
            else
                setFilterIndexOnly(0);
        } else {
            if (mask != null) {
                List<FilterParams> list = new ArrayList<>(frames);
                for (int i = 0; i < list.size(); i++) {
                    // Removes a type-0 filter only when it is first, plus every type-3 filter. The
                    // index is stepped back after each removal so the next element is not skipped.
                    if (list.get(i).type == 0 && i == 0 || list.get(i).type == 3) {
                        list.remove(i);
                        i--;
                    }
                }
                // The border filter is always placed first, so it receives the first-item flag in
                // addFilterAt.
                list.add(0, mask);
                frames = list;
            }
            for (int i = 0; i < frames.size(); i++) {
                addFilterAt(frames.get(i).type, frames.get(i), i == 0);
            }
            refreshKeyFrames(true);
        }
    }

    /**
     * 设置替换文件
     *
     * @param fileId the file id
     * @param path   the path
     * @return the media path
     */
    public boolean setMediaPath(long fileId, String path) {
        // Once a fallback has happened, every later call returns true without touching the path.
        if (pathMissing) {
            return true;
        }
        // Falls back only when the path is missing and the temp directory exists. Otherwise the
        // given path is added even if it does not exist.
        if (!EnhanceVideoEditor.fileExists(path) && EnhanceVideoEditor.fileExists(EnhanceVideoEditor.getTempDirectory())) {
            pathMissing = true;
            VideoEncodeConfig info = new VideoEncodeConfig();
            EnhanceVideoEditor.queryDuration(EnhanceVideoEditor.getTempDirectory(), info, null);
            // Layer and track index are taken from the probed width and height of the fallback
            // file.
            setLayer(info.getWidth());
            setTrackIndex(info.getHeight());
            Logger.logDebugIfEnabled("AlvaZa(MediaObject)","Media path " + path + " not exists.");
            return super.addTimedPath(-1, fileId, EnhanceVideoEditor.getTempDirectory());
        }
        return addTimedPath(-1, fileId, path);
    }

    /**
     * 关键帧的设置
     *
     * @param frames the list
     */
    public SEO setKeyFrames3(List<VisualM.KeyFrame> frames) {
        if (keyFrames == null) {
            keyFrames = new ArrayList<>();
        } else {
            keyFrames.clear();
        }
        if (frames != null) {
            keyFrames.addAll(frames);
        }
        // Native layout: the count, then each frame in list order. An empty or null list clears
        // the native keyframes with null.
        if (keyFrames.size() > 0) {
            ByteWriter byteWriter = ByteWriter.create();
            byteWriter.writeInt(keyFrames.size());
            for (int i = 0; i < keyFrames.size(); i++) {
                keyFrames.get(i).writeTo(byteWriter);
            }
            native_setData(65542, byteWriter.toBytes());
            byteWriter.recycle();
        } else {
            native_setData(65542, null);
        }
        notifier.addKey(2);
        return this;
    }

    /**
     * 设置区域矩形及裁剪矩形。非静态动画且裁剪矩形为空时，裁剪矩形取区域矩形。
     *
     * @param rect    矩形 Region rect
     * @param crpRect The cropRect to target(目标)
     */
    @Override
    public void setRectPair(Rect rect, Rect crpRect) {
        native_setData(16, rect != null ? packRect(rect) : 0);
        // Crop defaults to the region only for non-static animation types, and only when the
        // region is non-empty and the crop is null or empty.
        if (getAnimationTypeValue().ordinal() > AnimationType2.STATIC.ordinal())
            if (rect != null && !rect.isEmpty() && (crpRect == null || crpRect.isEmpty())) {
                crpRect = new Rect(rect);
            }
        native_setData(17, crpRect != null ? packRect(crpRect) : 0);
        notifier.addKey(1);
    }

    /**
     * 设置时间范围，不支持此操作
     *
     * @param start    the start
     * @param duration the duration
     * @return the media
     */
    @Override
    public boolean setClipTime(int start, int duration) {
        Logger.logDebugIfEnabled("AlvaZa(MediaObject)","SEO not support setTimeRange");
        return false;
    }

    /**
     * Sets time line.
     *
     * @param timelineStart    the timeline start
     * @param timelineDuration the timeline duration
     */
    @Override
    public boolean setTimeline(int timelineStart, int timelineDuration) {
        return super.setTimeline(timelineStart, timelineDuration);
    }

    /**
     * 获取M的类型
     *
     * @return the type
     */
    @Override
    public int getType() {
        // Every call to getType resets the id to the current hashCode.
        setId(hashCode());
        return 5;
    }

    @Override
    public void setFlag2(boolean mainMedia) {
        Logger.logDebugIfEnabled("AlvaZa(MediaObject)","enableMainMedia not support. ");
    }

    /**
     * 显示信息能充满整个边框
     *
     * @param shouldFit the should fit
     */
    public void setFitToBorder(boolean shouldFit) {
        if (shouldFit)
            addFlags(262144L);
        else
            removeFlags(262144L);
    }

    /**
     * 不对外开放
     *
     * @param bytes the bytes
     * @return the media object
     */
    public SEO intToBytes(int bytes) {
        // Stores the value in array slot 4. Despite the name, no bytes are produced.
        setArrayValue(4, bytes);

        return this;
    }

    /**
     * 设置播放开始时间
     *
     * @param startTime startTime
     * @return mediaObject
     */
    public SEO setStartTime(int startTime) {
        setArrayValue(3, startTime);

        return this;
    }

    /**
     * 将对象保存在{@link Parcel}中，以便在不同进程中传递序列化对象
     *
     * @param dest  保存序列化对象的{@link Parcel}
     * @param flags 序列化标记位
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(keyFrames);
    }

    private int fadeIn;
    private int fadeOut;
    private int startAngle;
    private int endAngle;
    private boolean animationEnabled;
    private boolean fixedSize;
    private boolean standalone;
    private int frameCount;
    private int frameDuration;
    private int loopStartIndex = -1;
    private int loopEndIndex = -1;
    private RectF ninePatchRect;
    private int ninePatchWidth;
    private int ninePatchHeight;

    /** Fade-in and fade-out lengths in ms. */
    public void setFadeInOut(int fadeIn, int fadeOut) {
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        notifier.addKey(2L);
    }

    /** Angle at the start and at the end of the item's time, in degrees. */
    public void setAngle(int start, int end) {
        startAngle = start;
        endAngle = end;
        notifier.addKey(1L);
    }

    public int getEndAngle() {
        return endAngle;
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
        notifier.addKey(2L);
    }

    public void setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
        notifier.addKey(1L);
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
        notifier.addKey(2L);
    }

    /** Adds a frame image shown from atTime (ms) on; frames play in the order added. */
    public void addFrame(int atTime, String path) {
        addTimedPath(frameCount++, atTime, path);
        notifier.addKey(2L);
    }

    public void clearFrames() {
        frameCount = 0;
        setPathCount(0);
        notifier.addKey(2L);
    }

    /** Length of one pass over the frames, in ms. */
    public void setFrameDuration(int duration) {
        frameDuration = duration;
        notifier.addKey(2L);
    }

    /** First and last frame of the looped part; -1 loops all frames. */
    public void setLoopStartIndex(int index) {
        loopStartIndex = index;
        notifier.addKey(2L);
    }

    public void setLoopEndIndex(int index) {
        loopEndIndex = index;
        notifier.addKey(2L);
    }

    /** Adds a key frame that places the item on the quad at time (ms) with the transparency given. */
    public void addQuadKeyFrame(Quad quad, int time, int transparency) {
        List<VisualM.KeyFrame> frames = keyFrames != null ? new ArrayList<>(keyFrames) : new ArrayList<>();
        frames.add(new VisualM.KeyFrame(time, quad).setFlags(transparency));
        setKeyFrames3(frames);
    }

    /** The stretchable area of a nine-patch background and the size of its image. */
    public void setNinePatch(RectF rect, int width, int height) {
        ninePatchRect = rect != null ? new RectF(rect) : null;
        ninePatchWidth = width;
        ninePatchHeight = height;
        notifier.addKey(1L);
    }
}
