/*
 * Checks how AudioWaveform reads a blob of ints: a leading point count, then four values per
 * point. Each blob is written with ByteWriter, one writeInt per value.
 */
package com.alvaza;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alvaza.curve.AudioWavePoint;
import com.alvaza.curve.AudioWaveform;
import com.alvaza.internal.editor.utils.ByteWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The waveform blob the engine returns for the audio track view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioWaveformTest {

    private static byte[] blob(int... values) {
        ByteWriter writer = ByteWriter.create();
        try {
            for (int v : values) {
                writer.writeInt(v);
            }
            return writer.toBytes();
        } finally {
            // recycle runs even if a write throws, and toBytes is read before it.
            writer.recycle();
        }
    }

    @Test
    public void pointsAreReadAsLeftMinRightMinLeftMaxRightMax() {
        // Count 2, then two points of four ints each: -10, -20, 30, 40 and -1, -2, 3, 4.
        AudioWaveform waveform = new AudioWaveform(blob(2, -10, -20, 30, 40, -1, -2, 3, 4));
        assertEquals(2, waveform.getCount());
        AudioWavePoint first = waveform.getWavePoints().get(0);
        assertEquals(-10, first.getLeftCHMinimum());
        assertEquals(-20, first.getRightCHMinimum());
        assertEquals(30, first.getLeftCHMaximum());
        assertEquals(40, first.getRightCHMaximum());
        // The blob's last int, 4, is the second point's right maximum.
        assertEquals(4, waveform.getWavePoints().get(1).getRightCHMaximum());
    }

    @Test
    public void zeroCountGivesNoPoints() {
        assertEquals(0, new AudioWaveform(blob(0)).getCount());
    }
}
