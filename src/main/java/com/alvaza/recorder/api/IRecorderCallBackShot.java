/*
 * Recorder callback extended with the outcome of a screen capture, as a code and message.
 */
package com.alvaza.recorder.api;

/**
 * Recorder events plus the result of a screen shot.
 */
public interface IRecorderCallBackShot extends IRecorderCallBack {
    void onScreenShot(int result, String resultInfo);
}
