// Stand-in for the engine's GL surface view (EGL context and render thread live in its native renderer): runs the renderer callbacks and queued events on a plain thread, with no GL context.
package com.alvaza.internal.view;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2ViewBase extends SurfaceView implements SurfaceHolder.Callback {

    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * Renderer driven by this view: surface life cycle and one call per frame.
     */
    public interface RendererCallbacks {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        boolean onDrawFrame(GL10 gl);

        void onSurfaceDestroyed(GL10 gl);
    }

    private RendererCallbacks renderer;
    private HandlerThread glThread;
    private Handler glHandler;
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private boolean surfaceReady;

    public GL2ViewBase(Context context) {
        this(context, null);
    }

    public GL2ViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setEGLContextClientVersion(int version) {
    }

    public void initEGL(boolean disableRotation, int pboCount, int pboCache) {
    }

    public void setRenderer(RendererCallbacks renderer) {
        this.renderer = renderer;
        if (glThread == null) {
            glThread = new HandlerThread("GL2ViewBase");
            glThread.start();
            glHandler = new Handler(glThread.getLooper());
        }
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void requestRender() {
        final RendererCallbacks r = renderer;
        if (r != null && surfaceReady && glHandler != null) {
            glHandler.post(() -> r.onDrawFrame(null));
        }
    }

    public void queueEvent(Runnable event) {
        if (glHandler != null) {
            glHandler.post(event);
        }
    }

    public void runOnGLThread(Runnable event) {
        queueEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        final RendererCallbacks r = renderer;
        if (r != null) {
            queueEvent(() -> r.onSurfaceCreated(null, null));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, final int width, final int height) {
        final RendererCallbacks r = renderer;
        if (r != null) {
            queueEvent(() -> r.onSurfaceChanged(null, width, height));
        }
        requestRender();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        final RendererCallbacks r = renderer;
        if (r != null) {
            queueEvent(() -> r.onSurfaceDestroyed(null));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (glThread != null) {
            glThread.quitSafely();
            glThread = null;
            glHandler = null;
        }
    }
}
