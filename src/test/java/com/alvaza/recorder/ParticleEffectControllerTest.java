/*
 * Attaches a particle whose timeline runs from 1 s to 3 s to the recorder preview's video layer,
 * seeks that layer, and checks that the controller's render layer reports the matching progress.
 * The engine must be initialised before RecorderPreviewUtil is built.
 */
package com.alvaza.recorder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.AlvaZa;
import com.alvaza.models.Particle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A particle effect on the camera preview follows the recording time across its timeline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParticleEffectControllerTest {

    @Test
    public void recordingTimeInsideTheTimelineSetsTheProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getFilesDir().getAbsolutePath(), "key", "secret", "licence", false);
        RecorderPreviewUtil previewUtil = new RecorderPreviewUtil(app, null, null,
                new Handler(Looper.getMainLooper()));
        Particle particle = new Particle();
        particle.setTimeline(1, 3);
        ParticleEffectController controller = (ParticleEffectController) previewUtil.getVideoLayer().attachParticle(particle);

        // 2 s into the recording is halfway through the effect's 1 s to 3 s
        previewUtil.getVideoLayer().seekAll(2000);
        // Setting the timeline takes seconds while seekAll takes milliseconds; the expected 0.5 is
        // (2 − 1) / (3 − 1), the time since the timeline's start over its length.
        assertEquals(0.5f, controller.getRenderLayer().getProgress(), 0.001f);
    }
}
