/*
 * Decodes a byte array into wave points, each holding a minimum and a maximum for the left and
 * right channels, and serves them through AudioWavePointInfo. The layout read is one int count,
 * then four ints per point in the order left minimum, right minimum, left maximum, right maximum.
 */
package com.alvaza.curve;

import com.alvaza.internal.editor.utils.ByteWriter;
import com.alvaza.models.AudioWavePointInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AudioWaveform implements AudioWavePointInfo {
    private List<AudioWavePoint> wavePoints;

    /**
     * pData must not be null, and the whole array is given to the writer. A count of zero or below
     * leaves the list empty. The writer is recycled in finally, even when a read throws partway
     * through.
     */
    public AudioWaveform(byte[] pData) {
        ByteWriter writer = ByteWriter.create();
        try {
            writer.restoreAndRewind(pData, 0, pData.length);
            final int count = writer.readInt();
            wavePoints = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                wavePoints.add(new WavePoint().readFrom(writer));
            }
        } finally {
            writer.recycle();
        }

    }

    @Override
    public int getCount() {
        return wavePoints.size();
    }

    @Override
    public List<AudioWavePoint> getWavePoints() {
        // Returns the field itself, so callers share the stored list and can change it.
        return wavePoints;
    }

    public static class WavePoint implements AudioWavePoint {
        private int leftMinimum;
        private int rightMinimum;

        private int leftMaximum;
        private int rightMaximum;

        /**
         * 从IO读取数据
         *
         * @param pWriter
         */
        public WavePoint readFrom(ByteWriter pWriter) {
            leftMinimum = pWriter.readInt();
            rightMinimum = pWriter.readInt();
            leftMaximum = pWriter.readInt();
            rightMaximum = pWriter.readInt();
            return this;
        }

        @Override
        public int getLeftCHMaximum() {
            return leftMaximum;
        }

        @Override
        public int getLeftCHMinimum() {
            return leftMinimum;
        }

        @Override
        public int getRightCHMaximum() {
            return rightMaximum;
        }

        @Override
        public int getRightCHMinimum() {
            return rightMinimum;
        }

        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "AudioWavePoint: Minimum(%d,%d),Maximum(%d,%d)", leftMinimum, rightMinimum, leftMaximum, rightMaximum);
        }
    }

}
