/*
 * The callback that ResponseDispatcher calls through its main-thread Handler, once for each
 * dispatched answer.
 */
package com.bribeza.yolohttp.task;

import androidx.annotation.NonNull;

/**
 * Receives the answer of a request on the main thread.
 */
public interface OnCompleteListener<TResult> {

    void onComplete(@NonNull ApiResponse response);
}
