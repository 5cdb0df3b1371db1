/*
 * Ties one particle effect's timeline window to a preview layer, turning recording time into a
 * progress value for that layer. seekTo updates the time unless paused and shows or hides the
 * layer by the visible flag; setPaused can re-seek to the current recording duration.
 */
package com.alvaza.recorder;

import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.models.Particle;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.modal.PreviewFrame;

import java.io.IOException;

class ParticleEffectController implements RecorderParticleEffectCtrl {
    private long currentTime;
    private boolean paused;
    private boolean visible = true;
    private PreviewFrame renderLayer;
    private ParticleEffect particleEffect;
    private int startTime;
    private int endTime;
    private Particle particle;

    public ParticleEffectController(RecorderPreviewUtil previewUtil, ParticleEffect particle, Particle model) throws IOException {
        this.particleEffect = particle;
        this.particle = model;
        startTime = particle.getTimelineStart();
        endTime = particle.getTimelineEnd();
        renderLayer = PreviewFrame.createParticleFrame(particle, previewUtil);
        // The layer goes in at index 0 of the preview; if creating the frame throws IOException,
        // nothing is added.
        previewUtil.addLayerAt(renderLayer, 0);
    }

    public void seekTo(long time) {
        // While paused, the stored time is kept, so the layer stays at its paused progress.
        if (!paused) {
            currentTime = time;
        }
        if (visible) {
            if (!renderLayer.isValid()) {
                renderLayer.setVisible(true);
            }
            // Progress is not clamped: with start 1000 and end 3000, time 2000 gives 0.5, time 500
            // gives -0.25 and time 4000 gives 1.5.
            long offset = currentTime - startTime;
            long duration = endTime - startTime;
            // A zero-length or reversed window gives progress 0.
            if (duration > 0) {
                float progress = (float) offset / duration;
                renderLayer.setProgress(progress);
            } else {
                renderLayer.setProgress(0.0F);
            }
        } else {
            if (renderLayer.isValid()) {
                renderLayer.setVisible(false);
            }
        }
    }

    public void setPaused(boolean paused, boolean resetTime) {
        this.paused = paused;
        // Without a reset, the time is left alone until the next seekTo.
        if (paused && resetTime) {
            RecorderManager manager = RecorderManager.getInstance();
            currentTime = manager.getRecordDuration();
            seekTo(currentTime);
        }
    }

    public PreviewFrame getRenderLayer() {
        return renderLayer;
    }


    /**
     * 释放{@link ParticleEffectController}持有的资源。
     */
    public void release() {
        particle.recycle();
    }

    /**
     * 将效果置为关闭状态。
     */
    public void reset() {
        currentTime = 0;
        paused = false;
        renderLayer.setVisible(false);
    }


    @Override
    public ParticleEffect getParticleEffect() {
        return particleEffect;
    }


    @Override
    public synchronized boolean isVisibility() {
        return visible;
    }

    @Override
    public synchronized void setVisibility(boolean visible) {
        this.visible = visible;
    }
}
