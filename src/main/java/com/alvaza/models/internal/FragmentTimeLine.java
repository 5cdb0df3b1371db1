/*
 * Places one animation fragment on a timeline and turns timeline progress into a playback fraction
 * for an AnimationPlayer. The constructor clamps the requested source range, stores it as a trim
 * fraction through setTrimRange, then calls updateTiming to fix the start time, the duration and
 * whether the span is open ended. render maps progress through the trim range, through a flexible
 * time parameter via mapProgress, or by modulo wrapping. It then draws directly or through an
 * offscreen bitmap kept as lastFrame. initPlayer must run before render, seekTo or setMute have
 * any effect, and before applyLayers is called.
 */
package com.alvaza.models.internal;

import android.content.Context;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.Canvas;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.utils.internal.LottieThumbInfo;

import anim.render.player.AnimationPlayer;

import java.util.ArrayList;
import java.util.List;

public class FragmentTimeLine implements RenderableTimeLine {
    public final AEFragmentInfoImpl info;
    private float duration;
    private float startTime;

    /**
     * 特效支持设置裁剪，这里的几个字段存储裁剪的起始以及结束位置的进度
     */
    private float trimStart = 0f; //此特效裁剪进度的开始位置
    private float trimEnd = 1f;  //此特效裁剪进度的结束位置
    private float actualDuration = 1f; //此特效实际播放的进度跨度

    public final boolean stretchToFit;
    /**
     * 弹性时长参数，用于计算实际进度
     */
    private AEFragmentInfo.FlexibleTimeParam timeParam;

    /**
     * Set by updateTiming when the end time is NaN or infinite. In that case duration is 1 and
     * render wraps progress instead of clamping it to the trim range.
     */
    private boolean openEnded; // 0 . ~END 不限时
    /**
     * Offscreen frame from the last render with render type 1. It is recycled when replaced, by
     * recycle unless kept, and by release.
     */
    private BitmapEx lastFrame = null;

    private List<LottieThumbInfo> primaryClips;
    private List<LottieThumbInfo> secondaryClips;
    private transient List<MGroup> groups;
    private List<AudioObject> audioObjects;
    /**
     * Trimmed source range in the source's own time units, clamped to 0..source duration;
     * getFragmentEnd uses the difference between the two.
     */
    private float startProgress;
    private float endProgress;

    private transient AnimationPlayer player;

    public FragmentTimeLine(AEFragmentInfoImpl info, float startTime, float startProgress, float endProgress, boolean stretchToFit) {
        this(info, startTime, startProgress, endProgress, null, stretchToFit);
    }

    public FragmentTimeLine(AEFragmentInfoImpl info, float startTime, float startProgress, float endProgress, AEFragmentInfo.FlexibleTimeParam param, boolean stretchToFit) {
        this.stretchToFit = stretchToFit;
        this.info = info;
        this.startTime = startTime;
        groups = new ArrayList<>();
        primaryClips = new ArrayList<>();
        secondaryClips = new ArrayList<>();
        audioObjects = new ArrayList<>();

        /**
         * 特效设置裁剪
         */
        if (endProgress > 0) {

            //根据进度值、开始结束时间  计算此特效裁剪进度的开始、结束进度
            float trimStart = Math.max(0, Math.min(startProgress, getSourceDuration()));
            float trimEnd = Math.max(0, Math.min(endProgress, getSourceDuration()));

            // Example: a source of 10 with progress 2..6 gives a trim of 0.2..0.6 and a duration
            // of 4. An end progress of 0 or less takes the else branch and uses the whole source.
            this.startProgress = trimStart;
            this.endProgress = trimEnd;
            setTrimRange(trimStart / getSourceDuration(), trimEnd / getSourceDuration());
        } else {

            duration = getSourceDuration();
            this.startProgress = 0;
            this.endProgress = duration;
            setTrimRange(0f, 1f);
        }
        // Passing start plus the duration just computed makes updateTiming keep that duration. It
        // also stores the flexible time parameter, which may be null.
        updateTiming(startTime, duration + startTime, param);
    }

    /**
     * 将外部实际进度转换为内部进度
     */
    public static float mapProgress(AEFragmentInfo.FlexibleTimeParam timeParam, float internalDuration, float externalDuration, float progress) {

        // Maps elapsed external time to an internal fraction. Time in the last fixedEnd of the
        // external span plays the internal tail once. The rest loops the middle part, whose length
        // is internal minus both fixed parts, and with fixed-start visibility the first fixedStart
        // plays once before looping. Example: internal 10, external 20, fixedStart 2, fixedEnd 3;
        // time 18 gives (7 + 1) / 10 = 0.8, and time 9 gives 7 % 5 + 2 = 4, so 0.4. With an
        // infinite external span and finite progress, the tail branch never runs.
        if ((!Float.isInfinite(progress)) && progress >= externalDuration - timeParam.getFixedEnd()) { //最后一段
            return (internalDuration - timeParam.getFixedEnd()
                    + (progress - (externalDuration - timeParam.getFixedEnd()))) / internalDuration;
        }
        float p = progress;
        float d = internalDuration - timeParam.getFixedStart() - timeParam.getFixedEnd();
        if (timeParam.isFixedStartVisibility()) {
            p -= timeParam.getFixedStart();
        }
        // A negative p, meaning time before the fixed start, skips the modulo so the opening part
        // is not wrapped.
        if (p >= 0)
            p %= d;
        if (timeParam.isFixedStartVisibility()) {
            p += timeParam.getFixedStart();
        }
        return p / internalDuration;
    }

    /**
     * Takes fractions of the source and recomputes duration from the source length, so it
     * overrides any duration set by updateTiming.
     */
    public FragmentTimeLine setTrimRange(float start, float end) {
        trimStart = start;
        trimEnd = end;
        actualDuration = end - start;
        duration = actualDuration * info.getDuration();
        return this;
    }

    public void seekTo(float time) {
        if (player != null) {
            // Time is multiplied by 1000 before it reaches the player; without initPlayer this
            // does nothing.
            player.seekToTime(time * 1000);
        }
    }

    public void updateTiming(float startTime, float endTime, AEFragmentInfo.FlexibleTimeParam timeParam) {
        this.timeParam = timeParam;
        // A NaN or negative start keeps the previous start time.
        if (!Float.isNaN(startTime) && startTime >= 0) this.startTime = startTime;
        if (Float.isNaN(endTime) || Float.isInfinite(endTime)) {
            openEnded = true;
            duration = 1f;
        } else {
            openEnded = false;
            // An end of 0 or less means the full source duration; otherwise duration runs from
            // start to end.
            if (endTime > 0) {
                duration = endTime - this.startTime;
            } else {
                duration = getSourceDuration();
            }
        }
    }

    public void initPlayer(Context context, boolean isLooping) {
        // Creates the player only once; later calls keep the first looping setting and
        // composition.
        if (player == null) {
            player = new AnimationPlayer(context);
            player.setLooping(isLooping);
            player.setFragmentInfo(info);
            player.setImagesFolder(info.getImagesFolder());
            player.setComposition(info.getLottieComposition());
        }
    }

    @Override
    public void render(Canvas canvas, float progress) {
        if (player != null) {
            float p;
            // In open-ended mode, progress is treated as elapsed time and wrapped: a source of 4
            // and progress 9 give 9 % 4 / 4 = 0.25.
            if (openEnded) {
                if (timeParam != null) {
                    p = mapProgress(timeParam, getSourceDuration(), Float.POSITIVE_INFINITY, progress);
                } else {
                    //普通播放
                    float sourceDuration = getSourceDuration();
                    p = progress % sourceDuration / sourceDuration;
                }
            } else {
                // Bounded mode takes progress as a fraction of duration: with a trim of 0.2..0.6,
                // progress 0.5 gives 0.4 and progress 1.2 is held at 0.6. With a time parameter,
                // the fraction is scaled back to time for mapProgress.
                p = timeParam != null
                        ? mapProgress(timeParam, getSourceDuration(), getDuration(), progress * getDuration())
                        : Math.min(trimStart + progress * actualDuration, trimEnd);
            }
            player.setProgress(p);
            if (info.getRenderType() == 1) {
                //离屏绘制后再合成
                BitmapEx bmp = BitmapEx.createBitmap(canvas.getWidth(), canvas.getHeight(), BitmapEx.Config.ARGB_8888);
                Canvas c = new Canvas(bmp);
                player.draw(c);
                canvas.drawBitmap(bmp, 0f, 0f, null);
                if (lastFrame != null && !lastFrame.isRecycled()) lastFrame.recycle();
                lastFrame = bmp;
            } else {
                player.draw(canvas);
            }
        }
    }

    public void addAudio(AudioObject audioObject) {
        audioObjects.add(audioObject);
    }

    public void addGroup(MGroup group) {
        groups.add(group);
    }

    public void setMute(boolean mute) {
        if (player != null) player.setMute(mute);
    }

    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    public void applyLayers() {
        // Requires initPlayer first, because player is used here without a null check.
        player.setLayers(primaryClips, secondaryClips, info);
    }


    public void pausePlayer() {
        if (player != null) player.pause();
    }

    /**
     * Clears groups and audio but leaves the clip lists and the player in place.
     */
    public void clearTracks() {
        groups.clear();
        audioObjects.clear();
        active = false;
    }

    public AEFragmentInfoImpl getInfo() {
        return info;
    }

    public float getSourceDuration() {
        return info.getDuration();
    }

    public AEFragmentInfo getAEFragmentInfo() {
        return info;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public float getEndTime() {
        return startTime + getDuration();
    }

    @Override
    public float getStartTime() {
        return startTime;
    }

    public AnimationPlayer getPlayer() {
        return player;
    }

    public List<LottieThumbInfo> getPrimaryClips() {
        return primaryClips;
    }

    public List<MGroup> getGroups() {
        return groups;
    }

    public List<LottieThumbInfo> getSecondaryClips() {
        return secondaryClips;
    }

    public List<AudioObject> getAudioObjects() {
        return audioObjects;
    }

    public float getEndProgress() {
        return endProgress;
    }

    public float getStartProgress() {
        return startProgress;
    }

    public boolean isActive() {
        return active;
    }

    public void release() {
        if (lastFrame != null && !lastFrame.isRecycled()) lastFrame.recycle();
        lastFrame = null;
        groups.clear();
        primaryClips.clear();
        secondaryClips.clear();
        // Resets the trim to 0..1 and duration to the full source length; start time and the start
        // and end progress values stay as they were.
        setTrimRange(0, 1);    //重置
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** End of the fragment's own trimmed span on the timeline, in seconds. */
    public float getFragmentEnd() {
        // Example: start 5 with progress 2..6 ends at 9. Unlike getEndTime, this ignores later
        // duration changes made by updateTiming or setTrimRange.
        return startTime + (endProgress - startProgress);
    }

    /**
     * Frees what a fragment past its end holds while drawing: its last frame (unless it is kept)
     * and the player's playback.
     */
    public void recycle(boolean keepLastFrame) {
        if (!keepLastFrame && lastFrame != null && !lastFrame.isRecycled()) {
            lastFrame.recycle();
            lastFrame = null;
        }
        pausePlayer();
    }

    @Override
    public String toString() {
        return "AEFragTimeLineInfo{" +
                "hash=" + hashCode() +
                ", mStartTime=" + startTime +
                ", mTrimStartProgress=" + trimStart +
                ", mTrimEndProgress=" + trimEnd +
                ", mActualDurationProgress=" + actualDuration +
                ", mDuration=" + duration +
                '}';
    }

}
