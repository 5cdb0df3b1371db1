/*
 * Callback that YoloRequestManager invokes with an int state from notifyStateChanged.
 */
package com.bribeza.yolohttp;

public interface SignStateListener {
    void onSignStateChanged(int state);
}
