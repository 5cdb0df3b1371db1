package com.alvaza.models;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.caption.CaptionLiteObject;

import java.io.File;

/**
 * 字幕对象，扩展了特效字墓对象</br>
 *
 * 继承的属性详见 {@link com.alvaza.models.caption.CaptionLiteObject}
 */
@Deprecated
public class SubtitleObject extends CaptionLiteObject {

    /**
     * @param context Global Context
     * @param path    资源路径
     */
    public SubtitleObject(Context context, String path) {
        super(context, path);
    }

    /**
     * 文本字幕
     *
     * @param text         文本内容
     * @param timelineFrom 字幕开始时间(单位:毫秒)
     * @param timelineTo   字幕结束时间(单位:毫秒)
     */
    public SubtitleObject(String text, int timelineFrom, int timelineTo) {
        super(text, timelineFrom, timelineTo);
    }

    /**
     * 文本字幕
     *
     * @param text           文本内容
     * @param timelineFrom   字幕开始时间(单位:毫秒)
     * @param timelineTo     字幕结束时间(单位:毫秒)
     * @param finalTimelineFrom 未使用
     * @param finalTimelineTo   未使用
     */
    @Deprecated
    public SubtitleObject(String text, int timelineFrom, int timelineTo,
                          int finalTimelineFrom, int finalTimelineTo) {
        // The last two arguments are ignored.
        this(text, timelineFrom, timelineTo);
    }

    /**
     * 本地文件路径（支持Text ,gif,apng,静态图等）
     *
     * @param path         本地文件路径
     * @param timelineFrom 字幕开始时间(单位:毫秒)
     * @param timelineTo   字幕结束时间(单位:毫秒)
     * @throws InvalidArgumentException path 参数不可变，或所指定的文件不可用。
     */
    public SubtitleObject(String path, int timelineFrom, int timelineTo, boolean async,
                          int threadNumber) throws InvalidArgumentException {
        super(path, timelineFrom, timelineTo, async, threadNumber);
    }

    public SubtitleObject(Parcel in) {
        super(in);
    }

    public SubtitleObject(SubtitleObject subtitleObject) {
        super(subtitleObject);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public SubtitleObject moveToDraft(String dir) {
        // A missing draft directory returns null and nothing is moved.
        if (FileUtils.isExist(dir)) {
            // With no path, or a path that contains dir anywhere, the file is treated as already
            // in the draft and only a copy is returned.
            if (TextUtils.isEmpty(getPath()) || getPath().contains(dir)) {
                return new SubtitleObject(this);
            }

            // The file is moved into dir under its own name. Only the returned copy points to the
            // new location; this object keeps the old path. If the move fails, the copy keeps the
            // old path too.
            File src = new File(getPath());
            File fDraft = new File(dir, src.getName());
            if (!src.renameTo(fDraft)) {
                return new SubtitleObject(this);
            }
            SubtitleObject dstSubtitle = new SubtitleObject(this);
            dstSubtitle.mPath = fDraft.getAbsolutePath();
            return dstSubtitle;
        }
        return null;
    }

    /**
     * Builds a SubtitleObject rather than the parent type so the subclass survives unparceling.
     */
    public static final Parcelable.Creator<SubtitleObject> CREATOR = new Parcelable.Creator<SubtitleObject>() {
        @Override
        public SubtitleObject createFromParcel(Parcel in) {
            return new SubtitleObject(in);
        }

        @Override
        public SubtitleObject[] newArray(int size) {
            return new SubtitleObject[size];
        }
    };

    /**
     * 字幕在时间轴上的范围
     *
     * @param timelineFrom 实例对象创建起点
     * @param timelineTo   实例对象结束位置
     * @return {@link SubtitleObject}
     */
    @Override
    public SubtitleObject setTimelineRange(float timelineFrom, float timelineTo) {
        // Overridden only to return SubtitleObject, so calls can be chained without a cast.
        super.setTimelineRange(timelineFrom, timelineTo);
        return this;
    }

    @Override
    public SubtitleObject setFadeInOut(float fadeInSec, float fadeOutSec) {
        super.setFadeInOut(fadeInSec, fadeOutSec);
        return this;
    }

    /**
     * 设置字幕所在矩形
     *
     * @param showRect 字幕显示在的矩形RectF
     * @return {@link SubtitleObject}
     */
    @Override
    public SubtitleObject setShowRectangle(RectF showRect) {
        super.setShowRectangle(showRect);
        return this;
    }

    /**
     * 设置字幕所在矩形的四点坐标
     *
     * @param leftTop     左上角{@link PointF}
     * @param leftBottom  左下角{@link PointF}
     * @param rightTop    右上角{@link PointF}
     * @param rightBottom 右下角{@link PointF}
     * @return {@link SubtitleObject}
     */
    @Override
    public SubtitleObject setShowPointFs(PointF leftTop, PointF leftBottom,
                                         PointF rightTop, PointF rightBottom) {
        super.setShowPointFs(leftTop, leftBottom,
                rightTop, rightBottom);
        return this;
    }

    @Override
    public SubtitleObject setAppliedByMask(boolean appliedMask) {
        super.setAppliedByMask(appliedMask);
        return this;
    }


}
