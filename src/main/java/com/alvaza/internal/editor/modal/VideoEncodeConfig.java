/*
 * Holds video encoding settings in a flat int array returned live by getValues, with setters
 * writing fixed slots and a few packing or clamping their input. The constructor applies defaults,
 * which switch to a higher frame rate and bitrate, hardware encoding and two-pass when EditorUtils
 * reports high quality enabled.
 */
package com.alvaza.internal.editor.modal;

import com.alvaza.base.lib.utils.DeviceSupportUtils;
import com.alvaza.internal.editor.utils.EditorUtils;

public class VideoEncodeConfig {

    /**
     * Slots: 1-2 preview size, 3 bitrate, 4 frame rate, 5-6 video size, 7-8 output size, 9 time
     * base, 10 rotation, 11 loop, 12 mode with two-pass bit, 13 hardware encode, 14 target
     * bitrate, 15 duration, 16 GOP, 17 fast start, 18 quality, 19 key-frame interval, 20 muted,
     * 21-22 crop size, 23 encode speed.
     */
    private int[] values = new int[1 + 6 + 2 + 8 + 8];

    public VideoEncodeConfig()
    {
        setDefaults();
    }


    private void setPreviewSize(int w, int h)
    {
        values[1] = w;
        values[2] = h;
    }

    public void setBitrateByResolution(int defaultBitrate)
    {
        // Sets only the target bitrate, derived from the video size: 1280x720 gives 921600*3/4 =
        // 691200. A zero or negative product uses the default instead.
        int l = getWidth() * getHeight();
        if (l > 0) {
            setTargetBitrate(l * 3 / 4);
        } else setTargetBitrate(defaultBitrate);
    }

    public void setCropSize(int lw, int lh)
    {
        values[21] = lw;
        values[22] = lh;
    }

    public void setHwEncode(boolean en)
    {
        values[13] = en ? 1 : 0;
    }

    public boolean isHwEncode()
    {
        return values[13] == 1;
    }

    public void setKeyFrameInterval(int i)
    {
        values[19] = i;
    }

    public void setOutputSize(int w, int h)
    {
        values[7] = w;
        values[8] = h;
    }

    public void setTwoPass(boolean b)
    {
        int mode = getMode();
        // Bit 0 is two-pass and the higher bits hold the mode, so mode 2 with two-pass stores 5.
        values[12] = (mode << 1) | (b ? 1 : 0);
    }

    public boolean isTwoPass()
    {
        int m = values[12] & 1;
        return m == 1;
    }

    public int getKeyFrameInterval()
    {
        return values[19];
    }

    public void setRotation(int r)
    {
        values[10] = r;
    }
    public int getRotation()
    {
        return values[10];
    }

    public void setVideoSize(int w, int h)
    {
        values[5] = w;
        values[6] = h;
    }

    public void setMuted(boolean muted)
    {
        values[20] = muted ? 1 : 0;
    }

    public void setLoopEnabled(boolean en)
    {
        values[11] = en ? 1 : 0;
    }

    public boolean setMode(int mode)
    {
        // Only modes 0 to 2 are accepted, and the two-pass bit is carried over.
        if (mode < 0 || mode > 2) {
            return false;
        }
        boolean twoPass = isTwoPass();
        values[12] = (mode << 1) | (twoPass ? 1 : 0);
        return true;
    }

    public int[] getValues()
    {
        return values;
    }

    public int getMode()
    {
        return values[12] >> 1;
    }

    public void setQuality(int quality)
    {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        values[18] = Math.max(0, Math.min(100, quality));
    }

    public void setFastStart(boolean en)
    {
        values[17] = en ? 1 : 0;
    }

    public int getGop()
    {
        return values[16];
    }

    public void setGop(int g)
    {
        // Negative values are ignored. 0 is kept only where the device supports all key frames;
        // otherwise 1 is stored.
        if (g > 0) {
            values[16] = g;
        } else if (g == 0) {
            values[16] = DeviceSupportUtils.checkSupportAllKeyFrame() ? g : 1;
        }
    }

    public int getBitrate()
    {
        return values[3];
    }

    public void setBitrate(int bitrate)
    {
        values[3] = bitrate;
    }

    public int getFrameRate()
    {
        return values[4];
    }

    public void setFrameRate(int frameRate)
    {
        values[4] = frameRate;
    }

    public int getHeight()
    {
        return values[6];
    }

    public void setTargetBitrate(int tb)
    {
        values[14] = tb;
    }

    public int getTimeBase()
    {
        return values[9];
    }

    public void setTimeBase(int n)
    {
        values[9] = n;
    }

    public int getWidth()
    {
        return values[5];
    }

    public boolean isLoopEnabled()
    {
        return values[11] == 1;
    }

    public boolean isAutoKeyFrame()
    {
        // Reads the slot that setFastStart writes.
        return values[17] == 1;
    }

    /**
     * Only the listed slots are written. A second call leaves rotation, quality, crop, loop and
     * similar slots as they were, and also the hardware and two-pass bits when high quality is
     * off.
     */
    public void setDefaults()
    {
        setBitrate(1024 * 1024);
        setFrameRate(15);

        setVideoSize(640, 360);
        setOutputSize(640, 360);
        setPreviewSize(640, 360);
        setGop(1);
        if (EditorUtils.isHighQualityEnabled()) {
            setFrameRate(30);
            setHwEncode(true);
            setTwoPass(true);
            setBitrate(4000000);
        }
        setKeyFrameInterval(-16777216);
        setMuted(true);
    }

    @Override
    public String toString()
    {
        return String.format("vw:%d,vh:%d,bitrate:%d,frame rate:%d", getWidth(), getHeight(), getBitrate(), getFrameRate());
    }

    public void setAudioEnabled(boolean enabled)
    {
        setMuted(!enabled);
    }

    public boolean hasAudio()
    {
        // True when not muted. Defaults mute, so a fresh config reports no audio.
        return values[20] == 0;
    }

    /** Output duration in ms. */
    public void setDuration(int duration)
    {
        values[15] = duration;
    }

    /** Encoder speed preset; above 0 trades size for a faster encode. */
    public void setEncodeSpeed(int speed)
    {
        values[23] = speed;
    }

    public boolean isFastEncode()
    {
        return values[23] > 0;
    }
}
