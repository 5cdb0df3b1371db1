/*
 * Resource control that also hands back its associated ParticleEffect.
 */
package com.alvaza.recorder.api;

import com.alvaza.internal.editor.modal.ParticleEffect;

public interface RecorderParticleEffectCtrl extends RecorderResourceCtrlBase {
	ParticleEffect getParticleEffect();
}
