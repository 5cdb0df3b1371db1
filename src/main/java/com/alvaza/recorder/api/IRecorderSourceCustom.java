package com.alvaza.recorder.api;

import com.alvaza.internal.view.GL2ViewBase;

/**
 * Custom source interface
 */
public interface IRecorderSourceCustom {

    /**
     * Initialize the custom source, e.g. create FBO, shader, etc.
     *
     * @param glView SDK GLView.
     * @param width  Recording resolution width.
     * @param height Recording resolution height.
     */
    boolean initialize(GL2ViewBase glView, int width, int height);

    /**
     * The encoder is ready and the video data is ready to transmit.
     */
    boolean videoEncodeAndTransmitBegin();

    /**
     * Encode audio data.
     *
     * @param buffer audio data.
     */
    boolean audioEncodeAndTransmit(byte[] buffer);

    /**
     * Encode mixed audio data.
     *
     * @param mTime          mTime.
     * @param mVoiceBuffer   Mixing data buffer.
     * @param mVoiceValidate validate data length.
     */
    boolean audioMixEncodeAndTransmit(int mTime, byte[] mVoiceBuffer,
                                             float mVoiceCapacity, int mVoiceValidate, int mType);

    /**
     * Video encoding and transmission ended.
     */
    boolean videoEncodeAndTransmitEnd();

    /**
     * Encoding is complete, the created OpenGL resources can be released.
     */
    void recycle();

}
