/*
 * Holds video encoding settings in a twenty-slot int array, plus a width/height pair that mirrors
 * the video size. Setters and getters address fixed slots, and preview size falls back to video
 * size when unset. setPreviewSize can shrink the video size to the preview, and applyPreset fills
 * bitrate, frame rate, size and rotation in one step. equals compares sizes, frame rate, gop size
 * and bitrate, but not rotation or mirroring.
 */
package com.alvaza.recorder.modal;

import com.alvaza.recorder.RecorderManager;

import java.io.Serializable;

/**
 * Video params
 *
 */
public class VideoParams implements Serializable {
    /**
     * Kept equal to slots 5 and 6 by setVideoSize and the array constructor; writes through
     * getValues do not update it.
     */
    private RecorderManager.IntPair videoSize = new RecorderManager.IntPair(0, 0);
    /**
     * Slots used: 3 bitrate, 4 frame rate, 5/6 video width/height, 7/8 preview width/height, 9
     * mirror flag, 10 gop size, 11 rotation.
     */
    private int[] values = new int[20];

    public VideoParams() {
    }

    public VideoParams(int[] values) {
        // An array longer than twenty throws ArrayIndexOutOfBoundsException, and a shorter one
        // leaves the rest 0. The size pair is then synced from slots 5 and 6.
        System.arraycopy(values, 0, this.values, 0, values.length);
        videoSize.first = getVideoWidth();
        videoSize.second = getVideoHeight();
    }

    /**
     * set video rotation
     *
     * @param rotation display rotation
     */
    public void setRotation(int rotation) {
        // Negative rotations are ignored and leave the previous value.
        if (rotation > 0) {
            values[11] = rotation;
        } else if (rotation == 0) {
            values[11] = rotation;
        }
    }

    public void setPreviewSize(int width, int height) {
        setPreviewSize(width, height, false);
    }

    public void setPreviewSize(int width, int height, boolean apply) {
        values[7] = width;
        values[8] = height;
        if (apply) {
            // With apply set, the video size drops to the preview size when the video's longer
            // side is larger. Video 720x960 with preview 480x640 becomes 480x640, but with preview
            // 1080x1920 it stays 720x960.
            if (Math.max(getVideoWidth(), getVideoHeight()) > Math.max(getPreviewWidth(), getPreviewHeight())) {
                setVideoSize(width, height);
            }
        }
    }

    /**
     * set preview mirror
     */
    public void setMirrored(boolean mirrored) {
        values[9] = mirrored ? 1 : 0;
    }

    public boolean isMirrored() {
        return values[9] == 1;
    }

    public void setBitrate(int bitrate) {
        values[3] = bitrate;
    }

    public void setVideoSize(int width, int height) {
        values[5] = width;
        values[6] = height;
        videoSize.first = values[5];
        videoSize.second = values[6];
    }


    public void applyPreset(boolean lowLevel) {
        if (lowLevel) {
            setBitrate(512 * 1024);
            setFrameRate(15);
            setVideoSize(480, 640);
            // The low preset stores bitrate 524288, frame rate 15, size 480x640 and rotation 5;
            // the high one stores 2097152, 30, 720x960 and rotation 1.
            setRotation(5);
        } else {
            setBitrate(2 * 1024 * 1024);
            setFrameRate(30);
            setVideoSize(720, 960);
            setRotation(1);
        }
    }


    public int[] getValues() {
        return values;
    }

    public int getRotation() {
        return values[11];
    }

    public void setFrameRate(int frameRate) {
        values[4] = frameRate;
    }

    public int getPreviewHeight() {
        // A preview slot of 0 means unset and falls back to the video size; e.g. after only
        // setVideoSize(720, 960), getPreviewHeight() returns 960.
        return values[8] == 0 ? getVideoHeight() : values[8];
    }

    public int getPreviewWidth() {
        return values[7] == 0 ? getVideoWidth() : values[7];
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o instanceof VideoParams) {
            final VideoParams params = (VideoParams) o;
            if (getVideoWidth() == params.getVideoWidth() &&
                    getVideoHeight() == params.getVideoHeight() &&
                    getPreviewWidth() == params.getPreviewWidth() &&
                    getPreviewHeight() == params.getPreviewHeight() &&
                    getFrameRate() == params.getFrameRate() &&
                    getGopSize() == params.getGopSize() &&
                    getBitrate() == params.getBitrate()) {
                equal = true;
            }
        }
        return equal;
    }

    public float getAspectRatio() {
        // Width over height, e.g. 720x960 gives 0.75; a zero height gives Infinity or NaN under
        // float division.
        return (float) getVideoWidth() / (float) getVideoHeight();
    }

    public int getBitrate() {
        return values[3];
    }

    public int getFrameRate() {
        return values[4];
    }

    public int getVideoHeight() {
        return values[6];
    }

    public int getGopSize() {
        return values[10];
    }

    public int getVideoWidth() {
        return values[5];
    }

    @Override
    public String toString() {
        return String.format("vw:%d,vh:%d,pw:%d,ph:%d,bitrate:%d,frame rate:%d ,id:%d", getVideoWidth(), getVideoHeight(), getPreviewWidth(), getPreviewHeight(), getBitrate(), getFrameRate(), hashCode());
    }
}
