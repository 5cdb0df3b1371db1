/*
 * Holds audio encoding settings in a flat int array that getValues hands out directly, so callers
 * see later writes. The constructor fills defaults, and isValid checks channels, sample rate and
 * bitrate.
 */
package com.alvaza.internal.editor.modal;

import java.util.Locale;

public class AudioConfig {
    /**
     * Slots: 0 sample rate, 1 channels, 2 volume, 3 flags, 4 bitrate, 5 bit depth, 6 profile.
     */
    private int[] values = new int[1 + 6 + 0];

    public AudioConfig()
    {
        setDefaults();
    }

    public int getBitrate()
    {
        return values[4];
    }

    public void setBitDepth(int b)
    {
        values[5] = b;
    }

    public void setBitrate(int b)
    {
        values[4] = b;
    }

    public int[] getValues()
    {
        return values;
    }

    public int getSampleRate()
    {
        return values[0];
    }

    public void setProfile(int v)
    {
        values[6] = v;
    }

    public int getChannels()
    {
        return values[1];
    }


    public void setSampleRate(int rate)
    {
        values[0] = rate;
    }


    public boolean isValid()
    {
        return getChannels() > 0 && getSampleRate() > 0 && getBitrate() > 0;
    }

    public void setFlags(int flag) {
        values[3] = flag;
    }

    public void setDefaults()
    {
        setSampleRate(44100);
        setBitrate(128 * 1024);
        setVolume(100);
        setChannels(2);
        setBitDepth(16);
        setFlags(0);
        setProfile(192);
    }

    public void setChannels(int channels)
    {
        // Zero or negative counts are ignored, keeping the previous value.
        if (channels > 0) {
            values[1] = channels;
        }
    }

    /**
     * Clears only channels, sample rate and bitrate, which makes isValid false, while volume,
     * flags, bit depth and profile keep their values.
     */
    public void reset()
    {
        values[1] = 0;
        values[0] = 0;
        values[4] = 0;
    }

    public void setVolume(int volume)
    {
        values[2] = volume;
    }

    @Override
    public String toString()
    {
        return String.format(Locale.getDefault(), "bitrate:%d,sample rate:%d,channels:%d", getBitrate(), getSampleRate(),
                getChannels());
    }
}
