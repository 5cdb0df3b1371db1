/*
 * Holds audio encoding settings in a fixed int array where each setting owns one slot. Setters and
 * getters address those slots directly, setDefaults fills every slot, and equals compares all of
 * them. getValues returns the live array itself, so writes through it change this object.
 */
package com.alvaza.recorder.modal;

import java.io.Serializable;
import java.util.Locale;

/**
 * audio params
 *
 */
public class AudioParams implements Serializable {
    /**
     * Slots: 0 sample rate, 1 format, 2 frame size, 3 channels, 4 bitrate, 5 bits per sample;
     * unset slots stay 0.
     */
    private final int[] values = new int[6];

    public AudioParams() {
    }

    public AudioParams(int[] values) {
        this();
        // Copies the given values starting at slot 0. A shorter array leaves the rest 0, and one
        // longer than six throws ArrayIndexOutOfBoundsException.
        System.arraycopy(values, 0, this.values, 0, values.length);
    }

    public int getBitsPerSample() {
        return values[5];
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.values[5] = bitsPerSample;
    }

    public int getBitrate() {
        return values[4];
    }

    public void setBitrate(int bitrate) {
        // Bitrate is clamped to at least 8192: setBitrate(4000) stores 8192, while
        // setBitrate(65536) stores 65536.
        this.values[4] = Math.max(8192, bitrate);
    }

    public void setFormat(int format) {
        this.values[1] = format;
    }

    public int[] getValues() {
        return values;
    }

    public int getSampleRate() {
        return values[0];
    }

    public void setSampleRate(int sampleRate) {
        this.values[0] = sampleRate;
    }

    public int getChannels() {
        return values[3];
    }

    public void setChannels(int channels) {
        this.values[3] = channels;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o instanceof AudioParams) {
            final AudioParams params = (AudioParams) o;
            // Every slot is compared, so params that differ in any value are not equal.
            if (getSampleRate() == params.getSampleRate() &&
                    values[1] == params.values[1] &&
                    getFrameSize() == params.getFrameSize() &&
                    getChannels() == params.getChannels() &&
                    getBitsPerSample() == params.getBitsPerSample() &&
                    getBitrate() == params.getBitrate()) {
                equal = true;
            }
        }
        return equal;
    }

    public int getFrameSize() {
        return values[2];
    }

    public void setFrameSize(int frameSize) {
        this.values[2] = frameSize;
    }

    /**
     * use default params
     */
    public void setDefaults() {
        setSampleRate(44100);
        setFormat(1);
        setFrameSize(44100);
        setChannels(2);
        setBitrate(65536);
        setBitsPerSample(16);
    }

    @Override
    public String toString() {
        // Only bitrate, sample rate and channels are printed; format, frame size and bits per
        // sample are left out.
        return String.format(Locale.getDefault(), "bitrate:%d,sample rate:%d,channels:%d", getBitrate(), getSampleRate(), getChannels());
    }
}
