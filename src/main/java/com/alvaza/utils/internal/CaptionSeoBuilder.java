/*
 * Turns a caption description into a configured SEO. Times in seconds become milliseconds, and
 * normalized points and rectangles are scaled by the current render size. buildSeoList creates the
 * SEO with its source, blend and alpha, then applies timeline, fades, alpha, angle, frames,
 * nine-patch, filters and animations in that order, and finally binds the caption's audio.
 * createConfiguredSeo is a shorter path that sets only angle, timeline, fades, show rectangle and
 * filters.
 */
package com.alvaza.utils.internal;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.Quad;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.TimeArray;
import com.alvaza.models.internal.IFrame;
import com.alvaza.models.internal.animation.AnimationProvider;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class CaptionSeoBuilder {

    /**
     * Truncates toward zero, so 2.5 s gives 2500 and 0.0019 s gives 1, not 2.
     */
    private static int toMillis(float value) {
        return (int) (value * 1000);
    }

    /**
     * 呈现尺寸会可能经常变化。在属性上存的像素坐标必须传入 当前的VirtualVideo.size，这样来计算。
     *
     * @param pos  the pos
     * @param size the size
     * @return point f
     */
    public static PointF scalePoint(PointF pos, BaseVirtual.Size size) {
        // Coordinates are fractions of the size. For example, (0.5, 0.25) at 1280x720 becomes
        // (640, 180). Either argument being null gives null.
        if (pos != null && size != null) {
            return new PointF(pos.x * size.width, pos.y * size.height);
        }
        return null;
    }

    public static RectF scaleRect(RectF rectF, BaseVirtual.Size size) {
        // Works on a copy so the caller's rectangle stays normalized; size must be non-null
        // whenever the rectangle is.
        if (rectF != null) {
            RectF result = new RectF(rectF);
            result.left *= size.width;
            result.right *= size.width;
            result.top *= size.height;
            result.bottom *= size.height;
            return result;
        }
        return null;
    }

    public static List<SEO> buildSeoList(CaptionLiteObject object, BaseVirtual.Size size) {
        List<SEO> seoList = new ArrayList<SEO>();
        SEO seo = createSeoForCaption(object, size);
        seoList.add(seo);
        attachAudioObjects(object);
        return seoList;
    }


    public static void applyAlpha(SEO seo, float alpha) {
        // Opacity is stored as a transparency percent: alpha 1 gives 0 and alpha 0.25 gives 75.
        seo.setOpacity((int) ((1 - alpha) * 100));
    }

    public static void applyBounds(SEO seo, int centerPos, BaseVirtual.Size size, RectF rectF) {

        // Start and end use the same angle and the same scaled rectangle, so the caption does not
        // move or turn.
        seo.setAngle(centerPos, centerPos);
        RectF rect = scaleRect(rectF, size);
        seo.setRects(rect, rect);
        seo.setFixedSize(false);
    }

    public static void applyCaptionProperties(SEO seo, CaptionLiteObject captionObju, BaseVirtual.Size size) {
        // Truncating the difference can differ from the difference of truncated ends. With 0.0015
        // s to 1.0 s this gives 998, while the timeline below spans 1 to 1000, that is 999, which
        // is what the filters receive.
        final long duration = toMillis(captionObju.getTimelineEnd() - captionObju.getTimelineStart());
        seo.setTimeline(toMillis(captionObju.getTimelineStart()), toMillis(captionObju.getTimelineEnd()));

        seo.setFadeInOut(toMillis(captionObju.getFadeInTime()), toMillis(captionObju.getFadeOutTime()));

        seo.setAnimationEnabled(true);
        seo.setLooping(true);
        CaptionSeoBuilder.applyAlpha(seo, captionObju.getAlpha());
        seo.setAngle(captionObju.getAngle(), captionObju.getAngle());
        applyFrames(captionObju, (int) duration, seo);

        // The nine-patch is applied only when its rectangle is non-empty, using the first two
        // entries of the size array.
        if (!captionObju.getNinePatchRectF().isEmpty()) {
            int[] ninPatchSize = captionObju.getNinePatchSize();
            seo.setNinePatch(captionObju.getNinePatchRectF(), ninPatchSize[0], ninPatchSize[1]);
        }

        CaptionSeoBuilder.applyFilters(captionObju.getFlipType(), captionObju.getFilterList(), seo, captionObju, seo.getTimelineEnd() - seo.getTimelineStart());

        CaptionSeoBuilder.applyAnimations(captionObju, seo, size, (int) duration);
    }

    private static void applyAnimationQuads(SEO seo, List<AnimationObject> list, BaseVirtual.Size size, CaptionLiteObject captionObj) {
        // The list must be non-empty. The first key frame is always added, whatever its time.
        AnimationObject firstItem = list.get(0);

        PointF lt = scalePoint(firstItem.getLt(), size);

        PointF rt = scalePoint(firstItem.getRt(), size);

        PointF lb = scalePoint(firstItem.getLb(), size);

        PointF rb = scalePoint(firstItem.getRb(), size);

        Quad quad2 = new Quad(lt, rt, lb, rb);

        // Same transparency percent as applyAlpha: alpha 0.4 gives 60.
        int alpha = (int) (100 - firstItem.getAlpha() * 100);
        seo.setAnimationEnabled(true);
        seo.setLooping(true);
        seo.addQuadKeyFrame(quad2, toMillis(firstItem.getAtTime()), alpha);

        float subline = captionObj.getTimelineEnd() - captionObj.getTimelineStart();

        for (int i = 1, n = list.size(); i < n; i++) {
            AnimationObject item = list.get(i);

            PointF lt2 = scalePoint(item.getLt(), size);

            PointF rt2 = scalePoint(item.getRt(), size);

            PointF lb2 = scalePoint(item.getLb(), size);

            PointF rb2 = scalePoint(item.getRb(), size);

            Quad quad3 = new Quad(lt2, rt2, lb2, rb2);

            int alpha2 = (int) (100 - item.getAlpha() * 100);
            // The check is done in seconds against the caption length. For a caption from 2 s to 5
            // s (3 s long), an item at 3.2 s is not added.
            if (item.getAtTime() > subline) {
                new StringBuilder().append("createSEO: time error： atTime:").append(item.getAtTime()).append(" subline:").append(subline);
            } else {
                seo.addQuadKeyFrame(quad3, toMillis(item.getAtTime()), alpha2);
            }
        }
    }

    public static void applyFlip(FlipType flipType, SEO seo) {
        // A null flip leaves the current mode; an equal mode is not set again.
        if (flipType != null) {
            if (FlipUtils.flipToInt(flipType) != seo.getFlipMode()) {
                FlipUtils.setFlip(seo, flipType);
            }
        }
    }

    public static void applyFilters(FlipType flipType, List<VisualFilterConfig> filters, SEO seo, AnimationProvider animationSrc, int duration) {
        applyFlip(flipType, seo);
        // Configs are built in list order, and animation parameters are appended after them. The
        // combined list always replaces the key frames, even when it is empty.
        List<VisualM.FilterParams> lastedFilters = new ArrayList<VisualM.FilterParams>();
        if (filters != null && filters.size() > 0) {
            for (int i = 0, size = filters.size(); i < size; i++) {
                VisualFilterConfig config = filters.get(i);
                lastedFilters.add(config.build());
            }
        }
        // animationSrc must be non-null.
        if (animationSrc.existsAnimation()) {
            AnimationFilterUtils.collectAnimations(lastedFilters, animationSrc, duration, true);
        }
        seo.setKeyFrames(lastedFilters);
    }

    private static void attachAudioObjects(CaptionLiteObject captionObj) {
        List<Music> audioList = captionObj.getAudioList();
        // Each music that converts gets the caption's timeline and is collected. bindAudioObject
        // is still called when the conversion returns null, but is skipped when it throws. A null
        // or empty list clears the bound list.
        if (audioList != null && audioList.size() > 0) {
            List<AudioObject> bindSet = new ArrayList<AudioObject>();
            for (int i = 0, n = audioList.size(); i < n; i++) {
                Music music = audioList.get(i);
                try {
                    AudioObject audioObject = MusicFilterFactory.createMusicObject(music);
                    if (audioObject != null) {
                        audioObject.setTimeline(MiscUtils.s2ms(captionObj.getTimelineStart()), MiscUtils.s2ms(captionObj.getTimelineEnd()));
                        bindSet.add(audioObject);
                    }
                    music.bindAudioObject(audioObject);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }


            }
            captionObj.setBindInternalAudioList(bindSet);
        } else {
            captionObj.setBindInternalAudioList(null);
        }
    }


    public static void applyFrames(CaptionLiteObject captionObj, int duration, SEO seo) {
        List<IFrame> frames = captionObj.getFrameList();
        // Only frames earlier than the duration are added; last holds the time of the last frame
        // added.
        if (frames != null && frames.size() > 0) {
            // 直接设置上去
            seo.clearFrames();
            int last = 0;
            for (int i = 0; i < frames.size(); i++) {
                IFrame cFrame = frames.get(i);
                if (cFrame.getAtTime() < duration) {
                    seo.addFrame(cFrame.getAtTime(), cFrame.getPath());
                    last = cFrame.getAtTime();
                }
            }

            // The frame step is the gap between the final two frames, falling back to 20 when
            // there are fewer than two frames or the gap is not positive. Frames at 0, 40 and 80
            // give a step of 40 and a frame duration of 120; the final list entry is used even
            // when it was filtered out above.
            int intval = 20;
            if (frames.size() >= 2) {
                intval = frames.get(frames.size() - 1).getAtTime() - frames.get(frames.size() - 2).getAtTime();
                if (intval <= 0) {
                    intval = 20;
                }
            }

            seo.setFrameDuration(frames.get(frames.size() - 1).getAtTime() + intval);

            // 在设置时间段
            List<TimeArray> arrayList = captionObj.getTimeList();
            // Only the second time range is read. With a single range, loop indices and frame
            // duration are left as set above.
            if (arrayList != null && arrayList.size() > 0) {
                if (arrayList.size() >= 2) {
                    TimeArray timeArray = arrayList.get(1);
                    // When the range begins at or after the last added frame, the frame duration
                    // falls back to the caption duration and looping is turned off with -1.
                    if (timeArray.getBegin() < last) {
                        // Reversed bounds are swapped first.
                        int begin = Math.min(timeArray.getBegin(), timeArray.getEnd());
                        int end = Math.max(timeArray.getBegin(), timeArray.getEnd());
                        int start = -1;
                        int endIndex = -1;
                        // start is the first frame at or after begin, and endIndex is the first
                        // frame at or after end. Frames at 0, 40, 80 and 120 with the range (30,
                        // 90) give 1 and 3; with (30, 200) they give 1 and, through the fallback
                        // below, 4.
                        for (int i = 0; i < frames.size(); i++) {
                            IFrame temp = frames.get(i);
                            if (start < 0 && temp.getAtTime() >= begin) {
                                start = i;
                            }
                            if (temp.getAtTime() >= end) {
                                endIndex = i;
                                break;
                            }
                        }
                        if (start >= 0 && endIndex < 0) {
                            endIndex = frames.size();
                        }
                        seo.setLoopStartIndex(start);
                        seo.setLoopEndIndex(endIndex);
                    } else {
                        seo.setFrameDuration(duration);
                        seo.setLoopStartIndex(-1);
                        seo.setLoopEndIndex(-1);
                    }
                }
            }
        }
    }

    /**
     * 如果有有效的关健帧列表，就会建立关键帧。
     *
     * @param captionOjb the caption ojb
     * @param seo        the seo
     * @param size       the size
     * @param duration   the duration
     */
    public static void applyAnimations(CaptionLiteObject captionOjb, SEO seo, BaseVirtual.Size size, int duration) {

        // Three layouts are possible: rectangle key frames, quad key frames, or a static rectangle
        // or quad when there is no animation.
        List<AnimationObject> animationList = captionOjb.getAnimationList();

        if (animationList != null && animationList.size() > 0) {
            // The first item's mode decides the layout for the whole list.
            if (animationList.get(0).isShowByRectF()) {
                RectF rect = scaleRect(captionOjb.getShowRectF(), size);
                seo.setRects(rect, rect);

                int n = animationList.size();
                List<VisualM.KeyFrame> keyFrames = new ArrayList<VisualM.KeyFrame>();
                for (int i = 0; i < n; i++) {
                    AnimationObject item = animationList.get(i);

                    // The key frame time is converted to milliseconds before it is compared with
                    // the duration, and the loop stops at the first item out of range.
                    if (item.getAtTime() >= 0 && toMillis(item.getAtTime()) <= duration) {
                        VisualM.KeyFrame keyFrame = new VisualM.KeyFrame(toMillis(item.getAtTime()),
                                scaleRect(item.getRectPosition(), size),
                                item.getRotate());
                        // Flags carry the transparency percent, so alpha 0.4 gives 60.
                        keyFrame.setFlags((int) ((1 - item.getAlpha()) * 100));
                        keyFrames.add(keyFrame);
                    } else {
                        break;
                    }
                }
                // The list may be empty, for example when the first item has a negative time.
                seo.setKeyFrames3(keyFrames);
                return;
            } else {
                applyAnimationQuads(seo, animationList, size, captionOjb);
                return;
            }
        }
        if (captionOjb.isShowByRectF()) {
            RectF rect = scaleRect(captionOjb.getShowRectF(), size);
            seo.setRects(rect, rect);
        } else {
            PointF lt = scalePoint(captionOjb.getLt(), size);
            PointF rt = scalePoint(captionOjb.getRt(), size);
            PointF lb = scalePoint(captionOjb.getLb(), size);
            PointF rb = scalePoint(captionOjb.getRb(), size);
            // A quad is set only when all four corners are present.
            if (lt == null || rt == null || lb == null || rb == null) {
                new StringBuilder().append("applyAnimationList: ").append(" lt:").append(captionOjb.getLt()).append(" rt:").append(captionOjb.getRt()).append(" lb:").append(captionOjb.getLb()).append("  rb:").append(captionOjb.getRb());
            } else {
                seo.setQuad(new Quad(lt, rt, lb, rb));
            }
        }
    }

    public static SEO createSeo(CaptionLiteObject captionObj) {
        SEO seo;
        // Source priority: bytes, then a non-empty path, then a blank SEO of the given size.
        if (captionObj.getBytes() != null) {
            seo = new SEO(captionObj.getBytes(), captionObj.getWidth(), captionObj.getHeight());
        } else if (!TextUtils.isEmpty(captionObj.getPath())) {
            seo = new SEO(captionObj.getPath(), captionObj.getWidth(), captionObj.getHeight());
        } else {
            seo = new SEO(captionObj.getWidth(), captionObj.getHeight());
        }
        if (captionObj.getBlendParameters() != null) {
            seo.setBlendParameters(captionObj.getBlendParameters());
        }
        applyAlpha(seo, captionObj.getAlpha());
        return seo;
    }

    public static SEO createConfiguredSeo(CaptionLiteObject descriptor, BaseVirtual.Size size) {
        SEO seo = createSeo(descriptor);
        // Only the start angle comes from the descriptor; the end angle keeps the SEO's current
        // value.
        seo.setAngle(descriptor.getAngle(), seo.getEndAngle());
        RectF showRectF = scaleRect(descriptor.getShowRectF(), size);
        seo.setTimeline(toMillis(descriptor.getTimelineStart()), toMillis(descriptor.getTimelineEnd()));
        seo.setFadeInOut(toMillis(descriptor.getFadeInTime()), toMillis(descriptor.getFadeOutTime()));
        seo.setRects(showRectF, showRectF);
        final List<VisualFilterConfig> filters = descriptor.getFilterList();
        // Duration in milliseconds is taken from the truncated timeline ends.
        int duration = seo.getTimelineEnd() - seo.getTimelineStart();

        if (filters != null && filters.size() > 0) {
            applyFilters(descriptor.getFlipType(), filters, seo, descriptor, duration);
        } else {
            applyFilters(descriptor.getFlipType(), descriptor.getFilterList(), seo, descriptor, duration);
        }
        return seo;
    }

    public static SEO createSeoForCaption(CaptionLiteObject captionObj, BaseVirtual.Size size) {

        SEO seo = createSeo(captionObj);

        applyCaptionProperties(seo, captionObj, size);
        return seo;
    }

}
