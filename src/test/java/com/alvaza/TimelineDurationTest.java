/*
 * Builds scenes from one small PNG image whose length is set by hand, and checks the lengths that
 * Scene and VirtualVideo report. setUp initialises AlvaZa and writes a 16 by 16 bitmap to the
 * files folder, because MediaObject is built from a file path. The media and scene helpers wrap
 * that file at the lengths given. CoreHelper.setOverlap is static state, so tearDown turns it off
 * after every test. The filter test runs getSnapshot on its own thread, then reads the effect
 * start time held in the media's internal object.
 */
package com.alvaza;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * How long an edit plays: media within a scene, scenes one after another, and transitions that
 * overlap neighbouring scenes (the timeline the preview and export run on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimelineDurationTest {

    private String image;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getFilesDir().getAbsolutePath(), "key", "secret", "licence", false);
        File file = new File(app.getFilesDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        image = file.getAbsolutePath();
    }

    @After
    public void tearDown() {
        // Reset in tearDown so that a failed assertion cannot leave overlap on for the tests that
        // follow.
        CoreHelper.setOverlap(false);
    }

    private MediaObject media(float seconds) throws Exception {
        MediaObject media = new MediaObject(image);
        // Sets each media's length, in seconds.
        media.setIntrinsicDuration(seconds);
        return media;
    }

    private Scene scene(float... seconds) throws Exception {
        // Each scene comes from VirtualVideo.createScene, and each length given becomes one media
        // in that order.
        Scene scene = VirtualVideo.createScene();
        for (float s : seconds) {
            scene.addMedia(media(s));
        }
        return scene;
    }

    @Test
    public void mediaPlayInTurnAndSpeedShortensThem() throws Exception {
        Scene scene = scene(2f);
        // 4 s at 2x plays 2 s, so in the default mode the scene lasts 2 + 2 = 4 s.
        scene.addMedia(media(4f).setSpeed(2f));
        assertEquals(4f, scene.getDuration(), 0.001f);

        // In COMBINATION_MODE the media no longer add up: the scene lasts 2 s, as each media does
        // once speed is counted, instead of their 4 s sum.
        scene.setPermutationMode(PermutationMode.COMBINATION_MODE);
        assertEquals(2f, scene.getDuration(), 0.001f);
    }

    @Test
    public void overlappingTransitionsShortenTheEditButBlinksDoNot() throws Exception {
        CoreHelper.setOverlap(true);
        VirtualVideo video = new VirtualVideo();
        Scene first = scene(3f);
        first.setTransition(new Transition(TransitionType.TRANSITION_GRAY).setDuration(0.5f));
        video.addScene(first);
        video.addScene(scene(2f));
        // With overlap on, the 0.5 s gray transition is shared by both scenes: 3 + 2 − 0.5 = 4.5
        // s.
        assertEquals(4.5f, video.getDuration(), 0.001f);

        first.setTransition(new Transition(TransitionType.TRANSITION_BLINK_WHITE).setDuration(0.5f));
        // A blink of the same length takes no time from the scenes, so the total stays 3 + 2 = 5
        // s.
        assertEquals(5f, video.getDuration(), 0.001f);

        CoreHelper.setOverlap(false);
        first.setTransition(new Transition(TransitionType.TRANSITION_GRAY).setDuration(0.5f));
        // With overlap off, even the gray transition shortens nothing, leaving 5 s.
        assertEquals(5f, video.getDuration(), 0.001f);
    }

    @Test
    public void aLaterSceneFilterPlaysInThatScene() throws Exception {
        VirtualVideo video = new VirtualVideo();
        video.addScene(scene(3f));
        Scene second = scene(2f);
        video.addScene(second);
        MediaObject media = second.getAllMedia().get(0);
        ArrayList<EffectInfo> effects = new ArrayList<>();
        effects.add(new EffectInfo(1).setTimelineRange(0.5f, 1.5f));
        media.setEffectInfos(effects);
        // The snapshot runs on a separate thread that is joined for at most 20 s, so the test
        // cannot hang on it; the assertion then reads what the media's internal object holds.
        Thread snapshot = new Thread(() -> video.getSnapshot(RuntimeEnvironment.getApplication(), 0f,
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888), false, false, 1));
        snapshot.start();
        snapshot.join(20000);
        // The second scene starts at 3 s, so its media's 0.5 s filter plays from 3.5 s.
        assertEquals(3.5f, media.getInternalObj().getEffectList().get(0).getStartTime(), 0.001f);
    }
}
