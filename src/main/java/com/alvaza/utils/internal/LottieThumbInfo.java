/*
 * Holds one time span (start and end), a Lottie key, and either a MediaObject or a media path,
 * depending on which constructor is used. Nothing changes the fields after construction, and the
 * getters return them as stored.
 */
package com.alvaza.utils.internal;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;

public class LottieThumbInfo {

    /**
     * The code does not check the order or units of start and end.
     */
    private float mStart, mEnd;
    private String mLottieKey;
    private MediaObject mMediaObject;
    private String mediaPath;

    /**
     * Leaves mediaPath null, so getMediaPath returns null for instances built this way.
     */
    public LottieThumbInfo(float mStart, float mEnd, String mLottieKey, MediaObject mMediaObject,
                           AEFragmentInfo.LayerInfo layerInfo) {
        this.mStart = mStart;
        this.mEnd = mEnd;
        this.mLottieKey = mLottieKey;
        this.mMediaObject = mMediaObject;
    }

    /**
     * Leaves mMediaObject null, so getMediaObject returns null for instances built this way.
     */
    public LottieThumbInfo(float mStart, float mEnd, String mLottieKey, String mediaPath,
                           AEFragmentInfo.LayerInfo layerInfo) {
        this.mStart = mStart;
        this.mEnd = mEnd;
        this.mLottieKey = mLottieKey;
        this.mediaPath = mediaPath;
    }

    public float getEnd() {
        return mEnd;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getLottieKey() {
        return mLottieKey;
    }

    public MediaObject getMediaObject() {
        return mMediaObject;
    }

    public float getStart() {
        return mStart;
    }

    @Override
    public String toString() {
        // Prints the media object field but not mediaPath, so path-based instances show
        // mMediaObject=null.
        return "LottieThumb{" +
                "mStart=" + mStart +
                ", mEnd=" + mEnd +
                ", mLottieKey='" + mLottieKey + '\'' +
                ", mMediaObject=" + mMediaObject +
                '}';
    }
}
