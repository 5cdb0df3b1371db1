/*
 * Drives a GL view's frame rendering through native code, with one state field as the control
 * path. onSurfaceCreated sets state 1, the next frame sends the initial features and moves to 2,
 * and state 2 computes the viewport and moves to 5, where frames are rendered; states 3 and 4 are
 * reset steps that return to 5. Setters and native events call markDirty or change the state, then
 * switch the view to continuous rendering until onDrawFrame settles it again. The viewport Rect is
 * also the lock shared by the GL thread, the setters and event handling. postEventFromNative
 * creates textures, delivers snapshots, schedules renders and resets, and forwards messages to a
 * Handler on the constructing thread's looper.
 */
package com.alvaza.internal.editor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.alvaza.graphics.Canvas;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.utils.ByteWriter;
import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.internal.view.GL2ViewBase;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Objects;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 描述：视频渲染器
 * <ul>
 * <li>管理纹理创建与释放</li>
 * <li>渲染过程管理</li>
 * <li>位置、大小调整管理</li>
 * <li>底色、边框颜色调整</li>
 * </ul>
 */
public final class SurfaceRenderer implements GL2ViewBase.RendererCallbacks {

    /**
     * 消息监听器
     */
    public interface EventListener {
        /**
         * 收到Native层转发的消息时调用
         *
         * @param arg1 参数1
         * @param arg2 参数2
         * @param obj  参数3
         */
        void onMessage(SurfaceRenderer renderer, int arg1, int arg2, Object obj);
    }

    /**
     * 帧监听器
     */
    public interface FrameListener {

        /**
         * 视频尺寸将被应用
         *
         * @param width  宽
         * @param height 高
         */
        void onSizeApplying(SurfaceRenderer renderer, int width, int height);

        /**
         * 视频尺寸被应用
         */
        void onSizeApplied(SurfaceRenderer renderer);

        /**
         * 开始渲染一帧图片
         *
         * @return -1跳过本帧；1为附加的渲染标志；其他值使用默认状态
         */
        int onFrameStart(SurfaceRenderer renderer);

        /**
         * 图片渲染完成。在OpenGL线程中调用
         *
         * @param renderer 渲染器
         * @param state    Native层渲染返回值，小于0时不需要下一帧
         */
        void onFrameRendered(SurfaceRenderer renderer, long state);

        /**
         * 当视图被销毁。在OpenGL线程中调用
         */
        void onViewDestroyed(SurfaceRenderer renderer);
    }

    /**
     * Bounds for a positive size given to setMaxTextureSize: values are clamped into 172..7680.
     */
    private static final int s_maxTextureSizeMax = 7680;
    private static final int s_maxTextureSizeMin = 172;

    /**
     * 渲染状态：0空闲，1刚创建，2需要重新计算尺寸，3需要重置，4需要重置Native层，5就绪
     */
    private int state = 0;
    /**
     * A value of 0 or less means no limit of our own, and onSurfaceCreated then adopts
     * GL_MAX_TEXTURE_SIZE. applyFeatureSize uses it as the longer side of the size sent with
     * feature 1.
     */
    private int maxTextureSize;

    private GL2ViewBase view;
    /**
     * Stays 0 until setScale gives a positive value; while it is not above 0, state 2 only clears
     * the screen and waits.
     */
    private float scale = 0;
    /**
     * Rectangle computed in state 2 and applied with glViewport; it is also the lock object taken
     * by setters, onDrawFrame and event handling, so size and state changes never interleave with
     * a frame.
     */
    private final Rect viewport = new Rect();

    /**
     * 1 fits, 2 covers, any other value fills the whole surface; it is ignored while fixedSize is
     * true, which always covers.
     */
    private int scaleMode = 1;
    private FrameListener frameListener;
    private EventListener eventListener;
    /**
     * Set when a reset arrives before the renderer is ready; state 2 sends feature 2 after the
     * size and then clears it.
     */
    private boolean pendingReset;
    private int clearColor = Color.BLACK;
    private int borderColor = Color.BLACK;
    private BitmapCallback bitmapCallback;
    private FeatureListener featureListener;
    /**
     * Created lazily by createTexture, released and set to null in onSurfaceDestroyed.
     */
    private ArrayList<ExSurfaceTexture> textures;

    /**
     * 当前surface的宽度
     */
    private int surfaceWidth, surfaceHeight;

    /**
     * Set by onSurfaceChanged; it keeps rendering continuous after state 2 and adds bit 4 to the
     * next native_renderFrame mode, where it is cleared.
     */
    private boolean sizeChanged;
    private boolean fixedSize;
    /**
     * Adds bit 2 to every render mode until native_renderFrame returns exactly 2.
     */
    private boolean fullUpdatePending;
    /**
     * One-shot skip: onDrawFrame drops a single frame while it is true and resets it to false at
     * once.
     */
    private boolean paused;

    /**
     * 位图回调函数
     */
    public interface BitmapCallback {
        void onBitmap(SurfaceRenderer renderer, Bitmap bitmap);
    }

    /**
     * 特征变更监听器，由Native层消息触发
     */
    public interface FeatureListener {
        /**
         * @return 结果集
         */
        long onFeature(SurfaceRenderer renderer, int featureId, int p1, Object obj);
    }

    /**
     * 获取特征
     *
     * @param argv1   参数1
     * @param payload 负载
     */
    public Object getFeature(int argv1, Object payload) {
        // Sends feature code 4 with argv1 as value and 0 as p1, and returns the native result
        // unchanged.
        return native_applyFeature(4, argv1, 0, payload);
    }

    /**
     * 当前实例的宽，单位是像素
     */
    public int getWidth() {
        // Size of the computed viewport, so 0 until state 2 has run at least once.
        return viewport.width();
    }

    /**
     * 当前实例的高，单位是像素
     */
    public int getHeight() {
        return viewport.height();
    }

    public SurfaceRenderer(GL2ViewBase view) {
        // A null view throws NullPointerException, and an uninitialized editor throws
        // IllegalStateException before any native setup.
        Objects.requireNonNull(view, "GL2View is null");
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        this.view = view;
        // init registers this renderer with native code before any feature call can be made.
        init();

        // 0 sets no limit of our own, so onSurfaceCreated later adopts the GL maximum.
        setMaxTextureSize(0);
    }

    public static EventListener getEventListener(SurfaceRenderer renderer) {
        return renderer.eventListener;
    }

    private native Object native_applyFeature(int event, int value, int p1, Object obj);

    private static native void native_init();

    private native long native_renderFrame(int state);

    private native void native_setup(Object ref);

    private native void native_finalize();

    private native void native_release();

    /**
     * 对Native层重置数据，让其重新设置参数
     */
    private native void native_reset();

    /**
     * 通知Native层视图已被销毁
     */
    private native void native_viewDestroyed();

    /**
     * 初始化全局的Native资源
     */
    public static void globalInit() {
        // Runs native class setup for Canvas, this class and ExSurfaceTexture, in that order.
        Canvas.nativeInit();

        native_init();

        ExSurfaceTexture.native_init();
    }

    /**
     * 获取上下文
     */
    public GL2ViewBase getView() {
        return view;
    }

    private void releaseTextures() {
        if (null != textures) {
            // Each texture is released before the list is cleared and dropped, so a later
            // createTexture starts a fresh list.
            for (ExSurfaceTexture texture : textures) {
                texture.release();
            }
            textures.clear();
            textures = null;
        }
    }

    public static class RenderHandler extends Handler {

        /**
         * Weak so that queued messages do not keep a released renderer reachable.
         */
        private WeakReference<SurfaceRenderer> rendererRef;

        public RenderHandler(SurfaceRenderer renderer, Looper looper) {
            super(looper);
            this.rendererRef = new WeakReference<>(renderer);
        }

        @Override
        public void handleMessage(Message msg) {
            if (rendererRef == null || rendererRef.get() == null) {
                Logger.logWarning("AlvaZa(EditorRenderer)", "Renderer went away with unhandled events");
                return;
            }
            SurfaceRenderer renderer = rendererRef.get();
            if (renderer == null) {
                return;
            }
            // Only message 6 is handled: its two int arguments reach the EventListener with a null
            // object, on this handler's looper.
            if (msg.what == 6 && getEventListener(renderer) != null) {
                getEventListener(renderer).onMessage(renderer, msg.arg1, msg.arg2, null);
            }
        }
    }

    /**
     * 一个特殊的handler，用于处理一些和UI相关的事情
     */
    private RenderHandler handler;

    private void init() {
        // Uses the constructing thread's looper if it has one, otherwise the main looper; with
        // neither, message 6 events are dropped.
        Looper tLooper = Looper.myLooper();
        if (tLooper != null) {
            handler = new RenderHandler(this, tLooper);
        } else {
            tLooper = Looper.getMainLooper();
            if (tLooper != null) {
                handler = new RenderHandler(this, tLooper);
            } else {
                handler = null;
            }
        }
        // Native code gets a weak reference so it does not keep this renderer alive;
        // postEventFromNative expects the same kind of reference as its first argument.
        native_setup(new WeakReference<SurfaceRenderer>(this));
    }

    /**
     * Dispatches an event by its what code; the result is null except for what 2, the new texture
     * provider, and what 7, the FeatureListener result when a listener is set.
     */
    private static Object postEventFromNative(Object ref, int what, int argv1, int argv2,
                                              Object obj) {
        final SurfaceRenderer player = ((WeakReference<SurfaceRenderer>) ref).get();
        if (null == player) {
            return null;
        }

        Object objRet = null;

        // 创建外部纹理
        if (what == 2) {
            return player.createTexture(argv1);
        }
        // 截图数据回传
        if (what == 8) {
            if (player.bitmapCallback != null && obj instanceof ByteBuffer) {
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                ((Buffer) byteBuffer).rewind();
                Bitmap bitmap = Bitmap.createBitmap(argv1, argv2, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(byteBuffer);
                player.bitmapCallback.onBitmap(player, bitmap);
            }
            return objRet;
        }

        if (player.m_lNativeContext == 0L) {
            Logger.logWarning("AlvaZa(EditorRenderer)", "Surface renderer went away with unhandled events");
            return objRet;
        }

        switch (what) {
            case 1:
                // When ready, render is requested at once; otherwise a check is queued on the GL
                // thread, and the request is made only if state has reached 5 by then.
                if (player.state == 5) {
                    player.requestRender();
                } else {
                    player.view.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            if (getStateOf(player) == 5) {
                                requestRenderOf(player);
                            }
                        }
                    });
                }
                break;
            case 3:
                synchronized (player.viewport) {
                    // A reset in state 4 or 5 drops to state 3 and forces continuous rendering; in
                    // states 0 to 3 it is kept in pendingReset and applied after the next size
                    // calculation.
                    if (player.state > 3) {
                        player.state = 3;
                        player.view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                    } else {
                        player.pendingReset = true;
                    }
                }
                break;
            case 4:
                synchronized (player.viewport) {
                    // Only a ready renderer moves to 4, which runs native_reset on the next frame;
                    // continuous rendering is requested in every case.
                    if (player.state > 4) {
                        player.state = 4;
                    }
                    player.view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                }
                break;
            case 5:
                player.view.queueEvent(new Runnable() {

                    @Override
                    public void run() {
                        // Runs feature 3 on the GL thread with the event's arguments, the same
                        // path the color setters use.
                        applyFeatureFor(player, 3, argv1, argv2);
                    }

                });
                break;
            case 6:
                // 转到UI线程通知监听器
                Handler handler = player.handler;
                if (handler != null) {
                    // Moves the event to the handler's looper, where RenderHandler calls the
                    // EventListener.
                    handler.obtainMessage(6, argv1, argv2).sendToTarget();
                }
                break;
            case 7:
                FeatureListener featureListener = player.featureListener;
                if (featureListener != null) {
                    // The long result is boxed and returned to the caller of this method.
                    objRet = featureListener.onFeature(player, argv1, argv2, obj);
                }
                break;
            default:
                Logger.logError("AlvaZa(EditorRenderer)", "Unknown message type " + what);
        }

        return objRet;
    }

    /**
     * 发送当前控件信息到绘制队列
     */
    public void pushParams() {
        synchronized (viewport) {
            // Payload layout: boolean fixedSize, int scaleMode, then the float width/height ratio;
            // 1080x1920 gives 0.5625, and a height of 0 gives Infinity or NaN instead of an
            // exception.
            ByteWriter writer = ByteWriter.create();
            writer.writeBoolean(fixedSize);
            writer.writeInt(scaleMode);
            writer.writeFloat((float) surfaceWidth / surfaceHeight);
            // Feature 5 with sub-code 1 carries this payload; setSurfaceSize and getVideoSize use
            // sub-codes 2 and 3.
            native_applyFeature(5, 1, 0, writer.toBytes());
            writer.recycle();
        }
    }

    /**
     * 当缩放系数变更的时候
     */
    public void setScale(float scale) {
        synchronized (viewport) {
            // Only a real change marks the renderer dirty, so setting the same value again costs
            // no recalculation.
            if (this.scale != scale) {
                this.scale = scale;
                markDirty();
            }
        }
    }

    private int previewX, previewY;
    private float previewZoom = 1f;

    /** Moves and zooms the preview inside the surface; the viewport is computed again. */
    public void setPreviewTransform(int x, int y, float zoom) {
        // Written under the viewport lock so a frame never sees a partial update; markDirty then
        // sends a ready renderer back to state 2.
        synchronized (viewport) {
            previewX = x;
            previewY = y;
            previewZoom = zoom;
            markDirty();
        }
    }

    public SurfaceRenderer setEventListener(EventListener l) {
        this.eventListener = l;
        return this;
    }

    /**
     * 设置清屏颜色
     */
    public void setClearColor(final int clearColor) {
        // The field is set at once, and the queued task reads it when it runs on the GL thread, so
        // if several calls queue up the latest color wins.
        this.clearColor = clearColor;
        if (null != view) {
            view.queueEvent(new Runnable() {

                @Override
                public void run() {
                    SurfaceRenderer renderer = SurfaceRenderer.this;
                    applyFeatureFor(renderer, 3, 3, getClearColorOf(renderer));
                }
            });
        } else {
            Logger.logError("AlvaZa(EditorRenderer)", "Has be released.");
        }
    }

    /**
     * These static accessors give anonymous tasks and RenderHandler access to private members.
     */
    public static void applyFeatureFor(SurfaceRenderer renderer, int featureId, int value1, int value2) {
        renderer.applyFeatureSize(featureId, value1, value2);
    }

    public static int getClearColorOf(SurfaceRenderer player) {
        return player.clearColor;
    }

    public static void requestRenderOf(SurfaceRenderer player) {
        player.requestRender();
    }

    public static int getStateOf(SurfaceRenderer player) {
        return player.state;
    }

    public static int getBorderColorOf(SurfaceRenderer player) {
        return player.borderColor;
    }

    /**
     * 应用特征；特征1带着尺寸信息调用的时候，按最大纹理尺寸对视频显示尺寸进行调校
     *
     * @param flag  特征
     * @param value argv1
     * @param obj   argv2
     */
    private void applyFeatureSize(int flag, final int value, final int obj) {
        // For feature 1 with a positive size, the longer side becomes maxTextureSize and the
        // shorter keeps the ratio, rounded to even with odd values rounded up; max 1000 and
        // 1280x720 give 1000x562, and 500x300 is scaled up to 1000x600.
        int argv1 = value, argv2 = obj;
        if (flag == 1 && argv1 > 0 && argv2 > 0) {
            int max = maxTextureSize;
            // An exact ratio of 1 catches square sizes, which take max itself made even, so max
            // 1081 gives 1082x1082.
            if ((float) argv1 / argv2 == 1) {
                max++;
                max &= ~1;
                argv2 = max;
                argv1 = argv2;
            } else if (argv1 >= argv2) {
                argv2 = ((int) (max * (float) argv2 / argv1) + 1) & ~1;
                argv1 = max;
            } else {
                argv1 = ((int) (max * (float) argv1 / argv2) + 1) & ~1;
                argv2 = max;
            }

        }
        // Only feature 1 is bracketed by listener calls: onSizeApplying gets the adjusted size
        // before the native call, and onSizeApplied follows it.
        if (flag == 1) {
            if (null != frameListener) {
                frameListener.onSizeApplying(this, argv1, argv2);
            }
        }
        native_applyFeature(flag, argv1, argv2, null);
        if (flag == 1) {
            if (null != frameListener) {
                frameListener.onSizeApplied(this);
            }
        }
    }

    /**
     * States 3 to 5 fall back to 2 so the next frame recomputes the viewport, and leaving state 3
     * keeps its reset through pendingReset. States 0 to 2 are left alone, and continuous mode
     * makes sure onDrawFrame runs.
     */
    private void markDirty() {
        if (state > 2) {
            if (state == 3) {
                pendingReset = true;
            }

            state = 2;
        }

        if (view != null) {
            view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        } else {
            Logger.logError("AlvaZa(EditorRenderer)", "Has be released.");
        }
    }

    private void requestRender() {
        view.requestRender();
    }

    private void clearTo(int clearColor) {
        // Channels 0..255 map to 0..1, so red 128 becomes about 0.502; depth and stencil are
        // cleared along with color.
        GLES20.glClearColor((float) Color.red(clearColor) / 255,
                (float) Color.green(clearColor) / 255,
                (float) Color.blue(clearColor) / 255,
                (float) Color.alpha(clearColor) / 255);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT
                | GLES20.GL_STENCIL_BUFFER_BIT);
    }

    /**
     * 本地资源的监听
     */
    public void setFrameListener(FrameListener l) {
        this.frameListener = l;
    }

    /**
     * 设置最大纹理尺寸
     *
     * @param c 尺寸，单位像素；不大于0时不限制
     */
    public SurfaceRenderer setMaxTextureSize(int c) {
        // A positive size is first clamped into 172..7680 and kept if the screen's shorter side
        // exceeds 720. Otherwise the original value is clamped into 172..the screen's longer side,
        // so 2000 on a 720x1280 screen gives 1280. Values of 0 or less are stored as given.
        if (c > 0) {
            final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            final int min = Math.min(metrics.widthPixels, metrics.heightPixels);
            final int max = Math.max(metrics.widthPixels, metrics.heightPixels);
            maxTextureSize = Math.max(s_maxTextureSizeMin, Math.min(s_maxTextureSizeMax, c));
            if (min > 720) {
                return this;
            }

            c = Math.max(s_maxTextureSizeMin, Math.min(max, c));
        }

        maxTextureSize = c;
        return this;
    }

    /***
     * @param callback 回调
     */
    public void setBitmapCallback(BitmapCallback callback) {
        this.bitmapCallback = callback;
    }

    /**
     * 设置特征回调
     *
     */
    public void setFeatureListener(FeatureListener l) {
        this.featureListener = l;
    }

    /**
     * 设置边框颜色
     */
    public void setBorderColor(final int color) {
        this.borderColor = color;
        if (null != view) {
            view.queueEvent(new Runnable() {

                @Override
                public void run() {
                    SurfaceRenderer renderer = SurfaceRenderer.this;
                    applyFeatureFor(renderer, 3, 4, getBorderColorOf(renderer));
                }
            });
        } else {
            Logger.logError("AlvaZa(EditorRenderer)", "Has be released.");
        }
    }

    /**
     * Surface创建
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // State 1 makes the next frame send the initial features, and continuous rendering makes
        // sure that frame comes.
        state = 1;
        view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        int[] maxTextureSizeArray = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSizeArray, 0);

        int maxTextureSize = maxTextureSizeArray[0];
        if (maxTextureSize > 0) {
            // Never above the GL limit; a limit of 0 or less becomes the GL limit here.
            if (this.maxTextureSize <= 0 || this.maxTextureSize > maxTextureSize) {
                this.maxTextureSize = maxTextureSize;
            }
        }

        // Both sizes become -1, so the next onSurfaceChanged sees a change even for the old size
        // and lays out the new surface again; the first rendered frame then asks for a full
        // update.
        invalidateSurfaceSize();

        requestFullUpdate();
    }

    /**
     * 当尺寸变更
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Equal sizes are ignored, so a repeated callback does not restart layout.
        if (surfaceWidth != width || surfaceHeight != height) {
            surfaceWidth = width;
            surfaceHeight = height;
            markDirty();
            sizeChanged = true;
        }
    }

    /**
     * 一帧的绘制过程
     */
    @Override
    public boolean onDrawFrame(GL10 gl) {
        // 和宽高锁，防止出现改变过程中，UI线程触发此次绘制。

        synchronized (viewport) {
            // A released renderer or a pause skips drawing, and the pause flag is cleared here, so
            // a pause lasts one frame.
            if (view == null || paused) {
                if (view == null) {
                    Logger.logError("AlvaZa(EditorRenderer)", "Has be released.");
                }
                paused = false;
                return false;
            }

            switch (state) {
                case 1:
                    // State 1 sends feature 0 with zero arguments, then both colors, before any
                    // layout is done.
                    applyFeatureSize(0, 0, 0);
                    // 特征3：参数3为清屏颜色，参数4为边框颜色
                    applyFeatureSize(3, 3, clearColor);
                    applyFeatureSize(3, 4, borderColor);
                    state = 2;
                    break;
                case 2:
                    // The negated test also rejects a NaN scale; the state stays 2 and rendering
                    // waits for the next dirty change.
                    if (surfaceWidth == 0 || surfaceHeight == 0 || !(scale > 0)) {
                        clearTo(clearColor);
                        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                        return true;
                    }

                    if (fixedSize) {
                        M.getCoverRect(scale, surfaceWidth, surfaceHeight, viewport);
                    } else {
                        switch (scaleMode) {
                            case 1:
                                M.getFitRect(surfaceWidth, surfaceHeight, scale, viewport);
                                break;
                            case 2:
                                M.getCoverRect(scale, surfaceWidth, surfaceHeight, viewport);
                                break;
                            default:
                                viewport.set(0, 0, surfaceWidth, surfaceHeight);
                                break;
                        }
                    }

                    // Order matters here: parameters go to native code first, then glViewport,
                    // then the adjusted size, and only then any pending reset with the viewport
                    // size.
                    pushParams();

                    setViewport();

                    applyFeatureSize(1, viewport.width(), viewport.height());

                    if (pendingReset) { // 如果之前设置过了重置。需要先应用。
                        applyFeatureSize(2, viewport.width(), viewport.height());
                        pendingReset = false;
                    }

                    state = 5;
                    // After a size change the mode stays continuous and this frame reports no
                    // further frames, so the very next call renders in state 5 with bit 4 set.
                    if (sizeChanged) {
                        view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                        return false;
                    }
                    view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    break;
                case 5:
                    setViewport();

                    view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

                    // Binds the default framebuffer so drawing goes to the surface.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

                    // onFrameStart returning -1 skips the frame, 1 sets mode bit 1, and any other
                    // value leaves bit 1 clear.
                    int start = 0;
                    if (frameListener != null) {
                        start = frameListener.onFrameStart(this);
                        if (start == -1) {
                            return false;
                        }
                    }
                    int mode;
                    if (start == 1) {
                        mode = 1;
                    } else {
                        mode = 0;
                    }

                    // 更新状态
                    if (fullUpdatePending) {
                        mode |= 2;
                    }

                    if (sizeChanged) {
                        mode |= 4;
                        sizeChanged = false;
                    }

                    final long result = native_renderFrame(mode);
                    // A negative native result means no further frame is needed; only a result of
                    // exactly 2 ends the pending full update.
                    boolean hasMoreFrame = result >= 0;
                    if (result == 2) {
                        fullUpdatePending = false;
                    }
                    if (frameListener != null) {
                        frameListener.onFrameRendered(this, result);
                    }
                    return hasMoreFrame;
                case 3:
                    // State 3 sends feature 2 with the current viewport size, clears any pending
                    // reset and returns to ready without recalculating layout.
                    applyFeatureSize(2, viewport.width(), viewport.height());
                    pendingReset = false;
                    this.state = 5;
                    view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    break;
                case 4:
                    // State 4 resets native data but keeps the current viewport.
                    native_reset();
                    state = 5;
                    break;
            }

            // Setup states report that no further frame is needed.
            return false;
        }
    }

    public int getClearColor() {
        return clearColor;
    }

    @Override
    public void onSurfaceDestroyed(GL10 gl) {
        // Textures are released first, then native code and the listener hear of the destruction,
        // and release finally drops listeners and the view, so later frames only log.
        releaseTextures();

        native_viewDestroyed();
        if (frameListener != null) {
            frameListener.onViewDestroyed(this);
        }

        release();
    }

    public void setPaused(boolean paused) {
        synchronized (viewport) {
            // Guarded by the viewport lock so the flag cannot change in the middle of onDrawFrame.
            this.paused = paused;
        }
    }

    /**
     * 设置拉伸模式
     *
     * @param mode 1按比例缩放，2适应画布，其他铺满
     */
    public void setScaleMode(int mode) {
        synchronized (viewport) {
            if (this.scaleMode != mode) {
                this.scaleMode = mode;
                markDirty();
            }
        }

    }

    private void setViewport() {
        GLES20.glViewport(viewport.left, viewport.top, viewport.width(), viewport.height());
    }

    /**
     * Each created texture is kept so onSurfaceDestroyed can release it; the mode goes straight to
     * ExSurfaceTexture.
     */
    private SurfaceTextureProvider createTexture(int mode) {
        final ExSurfaceTexture tex = new ExSurfaceTexture(mode);
        if (null == textures) {
            textures = new ArrayList<ExSurfaceTexture>();
        }
        textures.add(tex);
        return tex;
    }

    public void setFixedSize(boolean fixedSize) {
        synchronized (viewport) {
            if (this.fixedSize != fixedSize) {
                this.fixedSize = fixedSize;
                markDirty();
            }
        }
    }

    public void setSurfaceSize(int width, int height, float ratio) {
        // Used only in fixed-size mode: the size is kept for getSurfaceSize and sent as int width,
        // int height, float ratio under feature 5 sub-code 2.
        if (fixedSize) {
            surfaceSize.set(width, height);
            ByteWriter writer = ByteWriter.create();
            writer.writeInt(width);
            writer.writeInt(height);
            writer.writeFloat(ratio);
            native_applyFeature(5, 2, 0, writer.toBytes());
            writer.recycle();
        }
    }

    public EnhanceVideoEditor.VideoSize getVideoSize() {
        if (fixedSize) {
            EnhanceVideoEditor.VideoSize size = new EnhanceVideoEditor.VideoSize();
            // Native code answers with an int array of width then height; any other result leaves
            // the new VideoSize as constructed.
            Object obj = native_applyFeature(5, 3, 0, null);
            if (obj instanceof int[]) {
                int[] values = (int[]) obj;
                size.width = values[0];
                size.height = values[1];
            }
            return size;
        }
        return null;
    }

    public void release() {
        // Native release runs only while a native context exists; queued messages are removed, and
        // with the view cleared the setters that queue GL work only log.
        if (this.m_lNativeContext != 0L) {
            native_release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        view = null;
        eventListener = null;
        frameListener = null;
        bitmapCallback = null;
        featureListener = null;
    }

    public void requestFullUpdate() {
        synchronized (viewport) {
            // The next state 5 frame picks this up as mode bit 2.
            fullUpdatePending = true;
        }
    }

    public void invalidateSurfaceSize() {
        surfaceHeight = surfaceWidth = -1;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // this function is implemented in the JNI level.
            if (this.m_lNativeContext != 0L) {
                native_finalize();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            view = null;
            eventListener = null;
            frameListener = null;
            bitmapCallback = null;
            featureListener = null;
        } finally {
            super.finalize();
        }
    }

    public Point getSurfaceSize() {
        // Returns a copy, so callers cannot change the stored size; outside fixed-size mode it
        // returns null.
        if (fixedSize)
            return new Point(surfaceSize);
        return null;
    }

    private final Point surfaceSize = new Point();

    /**
     * Native context handle; release, finalize and postEventFromNative skip native work while it
     * is 0.
     */
    private long m_lNativeContext;
}
