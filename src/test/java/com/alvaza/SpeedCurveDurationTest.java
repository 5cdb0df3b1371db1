/*
 * Checks how a speed curve turns a source length into a played length, first through EditorUtils
 * directly and then through the models that carry a curve. Every curve here has two points at
 * positions 0 and 1, so equal speeds at both ends mean one speed over the whole clip. The later
 * cases check that the length follows a trim made after the curve, and that it survives a clone
 * and a parcel round trip; those two need the engine initialised first.
 */
package com.alvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.models.SpeedCurvePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Output length of a media played along a speed curve (MediaObject's curve duration).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedCurveDurationTest {

    @Test
    public void constantSpeedDividesTheDuration() {
        // A flat 2x curve halves the input, so 4000 ms in gives 2000 ms out.
        long out = EditorUtils.getSpeedCurveDuration(Arrays.asList(
                new SpeedCurvePoint(0f, 2f), new SpeedCurvePoint(1f, 2f)), 4000);
        assertEquals(2000, out);
    }

    @Test
    public void rampLiesBetweenItsEndSpeeds() {
        long out = EditorUtils.getSpeedCurveDuration(Arrays.asList(
                new SpeedCurvePoint(0f, 1f), new SpeedCurvePoint(1f, 2f)), 4000);
        // Only bounds are asserted: a flat 1x would give 4000 ms and a flat 2x 2000 ms, so any
        // ramp between those speeds must land strictly inside.
        assertTrue("ramp 1x to 2x over 4 s gave " + out, out > 2000 && out < 4000);
    }

    @Test
    public void speedsAreClampedToTheSupportedRange() {
        // 250x is held at 100x: 10 s play in 100 ms
        long out = EditorUtils.getSpeedCurveDuration(Arrays.asList(
                new SpeedCurvePoint(0f, 250f), new SpeedCurvePoint(1f, 250f)), 10000);
        assertEquals(100, out);
    }

    @Test
    public void musicTrimmedAfterItsCurveIsSetFollowsTheNewTrim() {
        // 2x all along: a 10 s file trimmed to 0..4 s plays 2 s
        Music music = new Music("/sdcard/song.mp3", 10f).setSpeed(Arrays.asList(
                new SpeedCurvePoint(0f, 2f), new SpeedCurvePoint(1f, 2f)));
        // The trim comes after the curve, so the duration must be worked out from the new 4 s
        // range rather than from the 10 s length known when the curve was set.
        music.setTimeRange(0f, 4f);
        assertEquals(2f, music.getDuration(), 0.001f);
    }

    @Test
    public void aClonedVideoKeepsItsCurveDuration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getFilesDir().getAbsolutePath(), "key", "secret", "licence", false);
        VideoObject video = new VideoObject(4000, 1920, 1080);
        video.setSpeedCurve(Arrays.asList(new SpeedCurvePoint(0f, 2f), new SpeedCurvePoint(1f, 2f)));
        // Both sides pass the same getDuration flag, so any curve length that cloneObject loses
        // shows up as a mismatch.
        assertEquals(video.getDuration(false), ((VideoObject) video.cloneObject()).getDuration(false));
    }

    @Test
    public void aParceledAudioKeepsItsCurveDuration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getFilesDir().getAbsolutePath(), "key", "secret", "licence", false);
        AudioObject audio = new AudioObject("/sdcard/song.mp3", 4000);
        audio.setSpeedCurve(Arrays.asList(new SpeedCurvePoint(0f, 2f), new SpeedCurvePoint(1f, 2f)));
        Parcel parcel = Parcel.obtain();
        try {
            audio.writeToParcel(parcel, 0);
            // Writing leaves the parcel's position at the end of its data, so it is rewound before
            // CREATOR reads it.
            parcel.setDataPosition(0);
            assertEquals(audio.getDuration(false),
                    AudioObject.CREATOR.createFromParcel(parcel).getDuration(false));
        } finally {
            parcel.recycle();
        }
    }
}
