/*
 * Keeps one ParticleEffectController per particle, found by the particle's hashCode and also held
 * in an insertion-ordered list for iteration. attachParticle configures the particle's effect for
 * the video size and then reuses or creates its controller; seekAll and setPlaybackState fan out
 * to every controller, and removeParticle and clearAll destroy render layers and release
 * particles. Adding and removing synchronize on the registry so the map and list change together.
 */
package com.alvaza.recorder;

import android.util.SparseArray;

import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.models.Particle;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.modal.PlaybackListener;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 管理应用的所有粒子资源.
 */
class ParticleEffectRegistry implements PlaybackListener {

    private RecorderPreviewUtil previewUtil;
    private ArrayList<ParticleEffectController> controllers;
    /**
     * Keyed by Particle.hashCode(), so two particles with equal hash codes share one controller.
     */
    private SparseArray<ParticleEffectController> controllersByKey;

    public ParticleEffectRegistry(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
        controllers = new ArrayList<>();
        controllersByKey = new SparseArray<>();
    }

    /**
     * An existing controller is returned without using the passed effect; only a newly created
     * controller receives it.
     */
    private synchronized RecorderParticleEffectCtrl getOrCreateController(Particle particle, ParticleEffect ParticleParam) {
        if (particle == null) {
            return null;
        }
        ParticleEffectController controller = controllersByKey.get(particle.hashCode());
        if (controller != null) {
            return controller;
        }

        try {
            controller = new ParticleEffectController(previewUtil, ParticleParam, particle);
        } catch (IOException e) {
            // If construction fails, nothing is stored or added to the list, and null is returned.
            e.printStackTrace();
            return null;
        }
        controllersByKey.put(particle.hashCode(), controller);
        controllers.add(controller);

        return controller;
    }

    /**
     * 添加粒子特效
     *
     * @param particle 粒子特效
     * @return 粒子特效控制接口
     */
    public RecorderParticleEffectCtrl attachParticle(Particle particle) {
        // The particle is recycled and its effect sized to the configured video size, set to loop,
        // given the gravity or center point as velocity and unflipped; these steps run even when a
        // controller already exists.
        RecorderSettings config = previewUtil.getRecorderConfig();

        // recycle.
        particle.recycle();

        // param.
        ParticleEffect particleParam = particle.getEffect();
        // auto size.
        particleParam.setSize(config.getVideoWidth(), config.getVideoHeight());
        // play loop.
        particleParam.setLoop(true);
        // velocity.
        particleParam.setVelocity(particle.getGravityOrCenterPoint().x, particle.getGravityOrCenterPoint().y);
        // flip.
        particleParam.setFlip(false);

        // A null result means the controller could not be created.
        return getOrCreateController(particle, particleParam);
    }

    /**
     * 刷新所有粒子特效状态，更新到预览状态
     *
     * @param time 实际时间
     */
    public synchronized void seekAll(long time) {
        // Each controller applies the time unless it is paused.
        for (ParticleEffectController controller : controllers) {
            controller.seekTo(time);
        }
    }

    /**
     * 暂停或恢复所有粒子特效.
     *
     * @param paused    true暂停，false 恢复
     * @param resetTime true时按当前录制时长重新定位
     */
    @Override
    public synchronized void setPlaybackState(boolean paused, boolean resetTime) {
        for (ParticleEffectController controller : controllers) {
            controller.setPaused(paused, resetTime);
        }
    }

    /**
     * Progress updates are ignored; particles follow seekAll instead.
     */
    @Override
    public void onProgress(double progress) {
    }

    /**
     * 删除所有的粒子特效资源，释放所有持有资源.
     */
    public synchronized boolean clearAll() {
        // Reports whether anything existed before clearing; render layers are destroyed here, as
        // removeParticle does for one controller.
        boolean removed = controllers.size() > 0;
        for (ParticleEffectController controller : controllers) {
            controller.getRenderLayer().destroy();
            controller.release();
        }
        controllers.clear();
        controllersByKey.clear();
        return removed;
    }

    /**
     * @return {@code true}表示存在至少一个粒子特效资源.
     */
    public boolean hasParticles() {
        return controllers.size() > 0;
    }

    /**
     * 重置所有的粒子
     */
    public void resetAll() {
        // Returns each controller to time 0, unpaused, with its layer hidden; nothing is removed.
        for (ParticleEffectController controller : controllers) {
            controller.reset();
        }
    }

    /**
     * 删除指定的粒子资源.
     *
     * @return 是否删除成功.
     */
    public synchronized boolean removeParticle(Particle particle) {
        if (particle == null) {
            return false;
        }
        // The controller leaves both collections before its layer is destroyed and its particle
        // released; an unregistered particle returns false.
        ParticleEffectController controller = controllersByKey.get(particle.hashCode());
        if (controller != null) {
            controllersByKey.remove(particle.hashCode());
            controllers.remove(controller);
            controller.getRenderLayer().destroy();
            controller.release();
            return true;
        }
        return false;
    }
}
