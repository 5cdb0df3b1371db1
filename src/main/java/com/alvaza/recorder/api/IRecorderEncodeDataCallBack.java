package com.alvaza.recorder.api;

import java.nio.ByteBuffer;

/**
 * Encoded data callback
 */
public interface IRecorderEncodeDataCallBack {

    /**
     * @return Data callback type, e.g.
     * {@link #NATIVE_DATA_CALLBACK}<p>
     */
    int flag();

    /**
     * Value returned from flag() to select the native-memory callbacks.
     */
    int NATIVE_DATA_CALLBACK = 1;

    /**
     * Video encoded data in native heap memory.
     *
     * @param mAddress   Pointer to the data.
     * @param mSize      Valid data length
     * @param mWidth     Video resolution width.<p>
     * @param mHeight    Video resolution height.<p>
     * @param mTimeStamp buffer timestamp.<p>
     */
    void onGetVideoEncodeData(long mAddress, int mSize, int mWidth, int mHeight, int mFlag, long mTimeStamp);


    /**
     * Audio encoded data in native heap memory.
     *
     * @param mAddress   Pointer to the data.
     * @param mSize      Valid data length
     * @param mTimeStamp buffer timestamp.
     */
    void onGetAudioEncodeData(long mAddress, int mSize, int mType, int mFlag, long mTimeStamp);

    /**
     * Video encoded data（java heap memory）<p>
     *
     * @param mDataBuffer data buffer <p>
     * @param mSize       数据大小<p>
     * @param mWidth      Video resolution width.<p>
     * @param mHeight     Video resolution height.<p>
     * @param mTimeStamp  buffer timestamp.<p>
     */
    void onGetVideoEncodeData(ByteBuffer mDataBuffer, int mSize, int mWidth, int mHeight, int mFlag, long mTimeStamp);


    /**
     * Audio encoded data（java heap memory）.
     *
     * @param mDataBuffer data buffer <p>
     * @param mSize       数据大小<p>
     * @param mTimeStamp  time stamp.<p>
     */
    void onGetAudioEncodeData(ByteBuffer mDataBuffer, int mSize, int mType, int mFlag, long mTimeStamp);
}
