/*
 * Wraps an Android SurfaceTexture for native code. The native side is given a weak reference and
 * drives this object through postEventFromNative: it waits for frames, creates or releases the
 * Surface, sets the buffer size, and releases everything. onFrameAvailable runs on the
 * RenderThread handler and sets a flag under frameLock. awaitFrame consumes that flag, latches the
 * frame with updateTexImage and hands the 4x4 transform to native code.
 */
package com.alvaza.internal.editor;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.alvaza.internal.editor.utils.Logger;

import java.lang.ref.WeakReference;

final class ExSurfaceTexture implements SurfaceTexture.OnFrameAvailableListener,
        SurfaceTextureProvider {

    /**
     * Checked for a non-zero value before native_release is called.
     */
    private long m_lNativeContext;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private float[] transformMatrix;

    /**
     * Native setup comes first, holding only a weak reference so native events never keep this
     * object alive; frame callbacks arrive on RenderThread's handler.
     */
    public ExSurfaceTexture(int textureName) {
        initNative();
        transformMatrix = new float[16];
        surfaceTexture = new SurfaceTexture(textureName);
        surfaceTexture.setOnFrameAvailableListener(this
                , RenderThread.getInstance().getHandler());
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    private int bufferWidth;
    private int bufferHeight;

    /**
     * Calls setDefaultBufferSize only when the size changes.
     */
    private void setBufferSize(int w, int h) {
        if (bufferWidth != w || bufferHeight != h) {
            surfaceTexture.setDefaultBufferSize(w, h);
            bufferWidth = w;
            bufferHeight = h;
        }
    }

    /**
     * Returns true when a frame is pending or arrives within msTimeout, after latching it and
     * passing its transform to native code. With msTimeout of 0 or less it does not wait. It waits
     * at most once, and an exception while latching is printed and still counts as success.
     */
    private boolean awaitFrame(int msTimeout) {
        long currentTime = System.currentTimeMillis();
        synchronized (frameLock) {
            while (true) {
                if (frameAvailable) {
                    frameAvailable = false;
                    try {
                        surfaceTexture.updateTexImage();
                        surfaceTexture.getTransformMatrix(transformMatrix);
                        native_setTransformMatrix(transformMatrix);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    return true;
                }
                try {
                    if (msTimeout > 0)
                        frameLock.wait(msTimeout);
                    if (!frameAvailable) {
                        return false;
                    }
                } catch (InterruptedException e) {
                    Logger.logError("AlvaZa(RendererTex)",
                            "updateTexImage called," + e.toString());
                    return false;
                }
            }
        }


    }

    /**
     * Created on first use and reused until released.
     */
    public Surface getSurface() {
        if (null == surface) {
            Surface surface2 = new Surface(surfaceTexture);
            surface = surface2;
        }
        return surface;
    }

    /**
     * The frame listener is detached before the texture is released so no callback reaches a
     * released texture.
     */
    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (m_lNativeContext != 0L)
            native_release();

        transformMatrix = null;
        frameListener = null;
    }

    public static native void native_init();

    private native void native_setup(Object weakthis);

    private native void native_finalize();

    private native void native_release();

    private native void native_setTransformMatrix(float[] transformMatrix);


    /**
     * Returns null when the object has been collected. Event 1 yields Boolean.TRUE or null, never
     * false. Event 3 releases only the Surface, so a later event 2 creates a new one on the same
     * texture. Event 5 ignores sizes that are not both positive.
     */
    private static Object postEventFromNative(Object ref, int what, int arg1,
                                              int arg2, Object obj) {
        @SuppressWarnings("unchecked")
        WeakReference<ExSurfaceTexture> weakThiz = (WeakReference<ExSurfaceTexture>) ref;
        ExSurfaceTexture thiz = weakThiz.get();
        if (null == thiz) {
            return null;
        }
        if (what == 1) {//AwaitFrame
            return thiz.awaitFrame(arg1) ? true : null;
        } else if (what == 2) {//CreateSurface
            return thiz.getSurface();
        } else if (what == 3) {//ReleaseSurface
            if (null != thiz.surface) {
                thiz.surface.release();
                thiz.surface = null;
            }
        } else if (what == 4) {//Release
            thiz.release();
        } else if (what == 5) {//setBufferSize
            if (arg1 > 0 && arg2 > 0)
                thiz.setBufferSize(arg1, arg2);
        } else if (what == 6) {//getSurfaceTexture
            return thiz.getSurfaceTexture();
        }
        return null;
    }

    private void initNative() {
        native_setup(new WeakReference<ExSurfaceTexture>(this));
    }

    private final Object frameLock = new Object();
    /**
     * A single flag, so two frames arriving before awaitFrame count as one.
     */
    private boolean frameAvailable;
    private SurfaceTexture.OnFrameAvailableListener frameListener;

    /**
     * Forwards to any extra listener, warns when the previous frame was not consumed yet, then
     * marks a frame ready and wakes every waiter.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfacetexture) {
        synchronized (frameLock) {
            if (null != frameListener)
                frameListener.onFrameAvailable(surfacetexture);
            if (frameAvailable) {
                Logger.logWarning("AlvaZa(RendererTex)", " frame could be dropped");
            }
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

}
