/*
 * Callback for extra recorder messages, carrying two codes and an optional object.
 */
package com.alvaza.recorder.api;

/**
 * Extra recorder information messages.
 */
public interface IRecorderInfoCallBack {
    void onInfo(int what, int extra, Object obj);
}
