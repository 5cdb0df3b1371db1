/*
 * Drives one optional media clip shown on a preview layer so it follows recording time within a
 * start and end window. seekTo and setPlaybackState both go through seekPlayer, which maps the
 * time to a position in the clip, seeks when the player drifts, and starts or pauses playback as
 * the time enters or leaves the window; hiding pauses the player and hides the layer. A null media
 * path leaves only the placeholder layer, and no player is created.
 */
package com.alvaza.recorder;

import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.modal.PreviewFrame;

import java.io.IOException;

/**
 * 媒体资源的控制器
 */
class RecordMediaController implements RecorderResourceController {

    private boolean visible = true;
    private RecordMediaPlayer mediaPlayer;
    private float speed;
    private boolean paused;
    private long currentTime;
    private long startTime;
    private long endTime;
    private final RecorderPreviewUtil previewUtil;
    private final PreviewFrame renderLayer;
    private final String logTag;
    private AEFragmentInfo.FlexibleTimeParam flexibleParam;

    /**
     * @param mediaPath  mediaPath null表示只做占位符用
     * @param renderShow 渲染视图
     */
    public RecordMediaController(String logTag, RecorderPreviewUtil previewUtil, String mediaPath, PreviewFrame renderShow, int layerId, boolean openMediaLoop)
            throws IOException {
        this.previewUtil = previewUtil;
        this.logTag = logTag;
        renderLayer = renderShow;
        // The layer starts hidden and is shown on the first visible seek.
        renderLayer.setVisible(false);
        previewUtil.addLayerAt(renderLayer, layerId);
        if (mediaPath != null) {
            mediaPlayer = new RecordMediaPlayer(previewUtil);
            mediaPlayer.setDataSource(mediaPath);
            mediaPlayer.setAutoRepeat(openMediaLoop);
            mediaPlayer.setOutputTarget(renderLayer);
            mediaPlayer.setAudioEnabled(false);
            // The player is created muted and paused; playback starts from seekPlayer or
            // setPlaybackState.
            mediaPlayer.pause();
        }
    }

    private void seekPlayer(long currentTime, boolean force) {
        // seekTo passes force, so outside seeks are ignored while paused; the unforced seek from
        // setPlaybackState still runs.
        if (paused && force) {
            return;
        }

        this.currentTime = currentTime;
        //显示
        if (visible) {
            if (!renderLayer.isValid()) {
                renderLayer.setVisible(true);
                if (mediaPlayer != null && mediaPlayer.isPrepared()) {
                    mediaPlayer.setSeekPending(true);
                    // Before the manager is prepared, the clip's zero point is set to this seek
                    // time, so media offsets count from when the layer appeared.
                    if (!RecorderManager.getInstance().isPrepared()) {
                        mediaPlayer.startOffset = currentTime;
                    }
                }
            }
            if (null != mediaPlayer && mediaPlayer.isPrepared()) {
                // E.g. time 9000 with startOffset 0, start 2000 and clip duration 5000 gives pts
                // (9000 - 2000) % 5000 = 2000.
                long offsetByMedia = (int) (this.currentTime - mediaPlayer.startOffset);
                if (offsetByMedia >= startTime && offsetByMedia <= endTime) {
                    long pts = (offsetByMedia - startTime) % mediaPlayer.getDuration();
                    if (mediaPlayer.isSeekPending()) {
                        //大于200毫秒，则seek
                        if (force || Math.abs(mediaPlayer.getCurrentPosition() - pts) >= 200) {
                            Logger.logInfoIfEnabled(logTag, "Player seek, current:" + mediaPlayer.getCurrentPosition()
                                    + ", update pts:" + pts + ",speed:" + mediaPlayer.getSpeed() + ",duration:" + mediaPlayer.getDuration());
                            mediaPlayer.seekTo((int) pts);
                        }
                        // A pending seek is consumed either way, so small drift is not rechecked
                        // until a seek is pending again.
                        mediaPlayer.setSeekPending(false);
                    }

                    if (force && !mediaPlayer.isPlaying()) {
                        // During recording a stopped clip starts only once the preview timestamp
                        // passes the clip duration plus 200 ms; outside recording it starts at
                        // once.
                        if (RecorderCore.isRecording()) {
                            RecorderPreviewUtil testSettings = previewUtil;
                            if (testSettings != null && testSettings.getTimestamp() > mediaPlayer.getDuration() + 200) {
                                mediaPlayer.start();
                            }
                        } else {
                            mediaPlayer.start();
                        }
                    }
                } else {
                    // Outside the window the clip is paused, while the layer stays shown.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }


            }
            // Flexible time mapping is applied at any speed (an infinite one keeps looping), and
            // resyncs when drift exceeds 500 ms.
            if (flexibleParam != null) {
                int mappingSeek = (int) (FragmentTimeLine.mapProgress(flexibleParam, mediaPlayer.getDuration() / 1000f, getSpeed(), (currentTime - startTime) / 1000f) * mediaPlayer.getDuration());
                if (Math.abs(mappingSeek - mediaPlayer.getCurrentPosition()) > 500) {
                    mediaPlayer.seekTo(mappingSeek);
                }
            }
        }
        //隐藏
        else {
            if (renderLayer.isValid()) {
                // Playback is paused only if the layer was still shown.
                pausePlayback();
            }
        }
    }

    private float getSpeed() {
        return speed;
    }

    public RecordMediaController setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The layer is removed from the preview before it is released.
        renderLayer.removeFromPreview();
        renderLayer.release();
    }

    @Override
    public void onProgress(double factor) {
        if (mediaPlayer != null) {
            // Speed is the inverse of the factor; e.g. factor 2 plays at 0.5 and factor 0.5 at 2.
            mediaPlayer.setSpeed(1 / factor);
        }
    }

    public void setTimeRange(float fst, float endTime) {
        // Seconds become milliseconds, truncated; an end of zero or less means no end, e.g. (1.5,
        // 0) gives 1500 to Long.MAX_VALUE.
        this.startTime = (int) (fst * 1000);
        this.endTime = (int) (endTime * 1000);
        if (this.endTime <= 0) {
            this.endTime = Long.MAX_VALUE;
        }
    }

    @Override
    public void seekTo(long currentTime) {
        seekPlayer(currentTime, true);
    }

    @Override
    public void setPlaybackState(boolean paused, boolean resetTime) {
        this.paused = paused;
        if (mediaPlayer != null && mediaPlayer.isPrepared()) {
            if (resetTime) {
                // Resetting clears the clip's zero point and marks a seek pending, then seeks
                // unforced so the paused flag set above does not block it.
                mediaPlayer.startOffset = 0;
                mediaPlayer.setSeekPending(true);
                long currentTime = RecorderManager.getInstance().getRecordDuration();
                seekPlayer(currentTime, false);
            }
            if (paused) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        }

    }

    @Override
    public void reset() {
        renderLayer.setVisible(false);
        currentTime = 0;
        paused = false;
        if (mediaPlayer != null) {
            // The player is rewound and restarted even though the layer is hidden.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    public void pausePlayback() {
        renderLayer.setVisible(false);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public boolean isVisibility() {
        return visible;
    }

    public RecordMediaController setFlexibleParam(AEFragmentInfo.FlexibleTimeParam flexibleParam) {
        this.flexibleParam = flexibleParam;
        return this;
    }

    @Override
    public void setVisibility(boolean visible) {
        this.visible = visible;
        // Showing takes effect at the next seek; hiding is applied at once.
        if (!visible) {
            renderLayer.setVisible(false);
        }
    }

}
