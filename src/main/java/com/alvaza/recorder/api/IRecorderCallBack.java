/*
 * Callback contract through which the recorder reports its lifecycle. Every event except the
 * periodic status carries an int result code and a text description.
 */
package com.alvaza.recorder.api;

/**
 * Recorder events: camera state, prepared, record begin/end/failure, permissions and the
 * running record time.
 */
public interface IRecorderCallBack {
    void onGetRecordStatus(int position, int recordedTime, int totalTime);

    void onCamera(int result, String resultInfo);

    void onPrepared(int result, String resultInfo);

    void onRecordBegin(int result, String resultInfo);

    void onRecordEnd(int result, String resultInfo);

    void onPermissionFailed(int result, String resultInfo);

    void onRecordFailed(int result, String resultInfo);
}
