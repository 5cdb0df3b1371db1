/*
 * Lazily creates one shared background HandlerThread named SurfaceHandlerThread on the first
 * getInstance call. It exposes a Handler bound to that thread's looper, so any work posted through
 * it runs on that thread.
 */
package com.alvaza.internal.editor;

import android.os.Handler;
import android.os.HandlerThread;

class RenderThread {
    private static RenderThread renderThread;
    private HandlerThread thread;
    private Handler mRenderHandler;

    private RenderThread() {
        thread = new HandlerThread("SurfaceHandlerThread");
        thread.start();
        mRenderHandler = new Handler(thread.getLooper());
    }

    public static RenderThread getInstance() {
        if (renderThread == null) {
            renderThread = new RenderThread();
        }
        return renderThread;
    }

    public Handler getHandler() {
        return mRenderHandler;
    }

}
