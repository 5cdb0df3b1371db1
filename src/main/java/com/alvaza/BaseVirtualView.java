/*
 * Hosts a video preview as a frame layout: a playback surface fills the view, and a centered
 * preview layer above it holds a caption layer whose children are tagged with caption objects. The
 * constructor makes sure the core is set up, reads a transparent flag and a background from the
 * XML attributes, creates the playback view, registers a receiver for custom-filter broadcasts and
 * stacks the child views. Most preview settings, such as aspect ratio, scale, z-order, background
 * and frame rate, are forwarded to the playback view. Media operations go through the bridge in
 * extVirtualView, which must be assigned before prepare, reset, cleanUp or the visual methods run,
 * since they dereference it. Captured frames reach onFrameShot on a pool thread, and cleanUp
 * unregisters the receiver and releases both layers.
 */
package com.alvaza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InitializeException;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.Refreshable;
import com.alvaza.pkt.R;
import com.alvaza.utils.Log;
import com.alvaza.utils.internal.BroadcastRegistry;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.playback.PlaybackBridge;

/**
 * T is the playback bridge type that a concrete view stores in extVirtualView.
 */
public abstract class BaseVirtualView<T extends PlaybackBridge> extends FrameLayout implements Refreshable {
    public static final int SEEK_OPTION_CLOSEST = 1;
    public static final int SEEK_OPTION_CLOSEST_SYNC = 0;
    public static final int SEEK_OPTION_NONE_CHECK_DUPLICATE = 4;
    /**
     * Holds the last color passed to setBackgroundColor and is what getBackgroundColor returns; it
     * is never read back from the playback view.
     */
    private int backgroundColor;
    public T extVirtualView;
    public final EnhancePlaybackView internalView;

    public PreviewFrameLayout previewLayout;
    /**
     * Both preview fields stay 0 until setPreviewAspectRatio runs; a 0 maximum makes
     * getPreviewMaxWH report 1080.
     */
    private float previewAspectRatio = 0.0F;
    private int previewMaxWH = 0;

    public boolean enableViewBGHolder = false;

    /**
     * Caption layer inside previewLayout: removeInvalidWords keeps children tagged with a
     * CaptionObject and removes any other child.
     */
    private FrameLayout wordLayout;
    /**
     * Zoom factor recorded by setPositionAndScale and put back to 1 by resetPositionAndScale.
     */
    private float scale = 1.0F;
    private boolean viewZoomEnabled = false;
    private IntentFilter intentFilter = new IntentFilter("action_register_custom_filter");
    /**
     * Forwards a VisualCustomFilter from the _custom_filter extra to registerCustomFilter; an
     * intent with another action or with no filter is ignored.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "action_register_custom_filter")) {
                VisualCustomFilter filter = (VisualCustomFilter) intent.getSerializableExtra("_custom_filter");
                if (filter != null) {
                    BaseVirtualView.this.registerCustomFilter(filter);
                }
            }
        }
    };
    /**
     * Assigning this field directly does not change the playback view's layout mode; only
     * setAspectRatioFitMode pushes the mode down. cleanUp also resets it to this default.
     */
    public AspectRatioFitMode aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;

    public BaseVirtualView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the core has not been initialized in this process, CoreConfigStore is asked to
        // initialize it from the context; a failure only prints the stack trace, so construction
        // goes on.
        if (!CoreHelper.isInitialized()) {
            try {
                CoreConfigStore.initializeAfterCrash(context);
            } catch (InitializeException e) {
                e.printStackTrace();
            }
        }
        boolean transparent = false;
        // Integer.MIN_VALUE marks both "no background resource" and "no background color found".
        int i = Integer.MIN_VALUE;
        int color = Integer.MIN_VALUE;
        if (attrs != null) {
            try {
                // The styled attributes are recycled right after the transparent flag is read; any
                // RuntimeException while reading attributes is swallowed, so the defaults remain.
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VEVirtualView);
                transparent = typedArray.getBoolean(R.styleable.VEVirtualView_transparent, false);
                typedArray.recycle();
                // A background given as a resource reference is resolved through getResources;
                // otherwise a literal color is read, falling back to the sentinel when none is
                // given.
                int backgroundRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                        "background", i);
                if (backgroundRes != i) {
                    color = getResources().getColor(backgroundRes);
                } else {
                    color = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                            "background", Integer.MIN_VALUE);
                }
            } catch (RuntimeException e) {
            }
        }
        internalView = new EnhancePlaybackView(context, attrs, transparent);
        // In transparent mode the surface goes on top of the window, the frame gets a transparent
        // color, and a missing background becomes transparent as well.
        if (transparent) {
            internalView.setZOrderOnTop(true);
            setBackgroundColor(Color.TRANSPARENT);
            if (color == i) {
                color = Color.TRANSPARENT;
            }
            setViewBackgroundColor(color);
        } else {
            if (color == Integer.MIN_VALUE) {
                // Without a transparent flag, a missing background falls back to opaque black.
                color = 0xFF000000;
            }
            setViewBackgroundColor(color);
        }
        // Registered on every construction and undone only in cleanUp.
        BroadcastRegistry.getInstance().registerReceiver(actionReceiver, intentFilter);
        // Only VirtualVideoView instances install the renderer listener, so only they receive
        // frame shots.
        if (this instanceof VirtualVideoView) {
            bindRendererState();
        }
        // internalView is added first so that previewLayout and its captions draw above the video.
        addView(internalView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The preview layer wraps its height and is centered, so captions line up with the video
        // area rather than the full frame.
        previewLayout = new PreviewFrameLayout(context, null);
        wordLayout = new FrameLayout(context);
        LayoutParams previewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        previewParams.gravity = Gravity.CENTER;
        LayoutParams wordParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        previewLayout.addView(wordLayout, wordParams);
        addView(previewLayout, previewParams);
        // Passes the software decoder area from CoreHelper (2092800 unless setSWDecoderArea
        // changed it earlier) to the playback view.
        internalView.setSWDecoderSize(CoreHelper.getSWDecoderArea());
    }

    /**
     * Guards frameShotPending between the renderer's callbacks and other threads.
     */
    private final Object lock = new Object();
    /**
     * While true, onFrameStart returns 1 to the renderer; onBitmap clears it under lock.
     */
    public boolean frameShotPending;
    /**
     * Clears the pending flag first, then runs onFrameShot on a pool thread, so the renderer
     * thread does not wait on the subclass handler.
     */
    private SurfaceRenderer.BitmapCallback frameShotListener = new SurfaceRenderer.BitmapCallback() {
        @Override
        public void onBitmap(SurfaceRenderer renderer, final Bitmap bitmap) {
            synchronized (lock) {
                frameShotPending = false;
            }
            ThreadPoolUtils.executeEx(new Runnable() {
                @Override
                public void run() {
                    BaseVirtualView.this.onFrameShot(bitmap);
                }
            });
        }
    };

    private void bindRendererState() {
        internalView.setRendererStateListener(new SurfaceRenderer.FrameListener() {
            @Override
            public int onFrameStart(SurfaceRenderer renderer) {
                // 1 while a frame shot is still pending
                synchronized (lock) {
                    if (frameShotPending) {
                        return 1;
                    }
                    return 0;
                }
            }

            @Override
            public void onFrameRendered(SurfaceRenderer renderer, long time) {
            }

            @Override
            public void onViewDestroyed(SurfaceRenderer renderer) {
            }

            @Override
            public void onSizeApplied(SurfaceRenderer renderer) {
                // The bitmap callback is attached again each time the renderer applies a new size.
                renderer.setBitmapCallback(frameShotListener);
            }

            @Override
            public void onSizeApplying(SurfaceRenderer renderer, int width,
                                       int height) {
            }
        });
    }

    /**
     * Flushes media in the bridge; extVirtualView must already be set.
     */
    public void prepare() {
        this.extVirtualView.flushMedia();
    }

    /**
     * Walks the caption layer once. A caption whose timeline range contains time, both ends
     * included, is left as it is; one outside that range leaves edit mode but stays attached; any
     * other non-null child is removed. Example: a caption spanning 2.0 to 5.0 is untouched at time
     * 5.0 and leaves edit mode at 5.1.
     */
    public void removeInvalidWords(float time) {
        int i = this.wordLayout.getChildCount();
        for (int j = 0; ; j++) {
            if (j >= i) {
                return;
            }
            View child = this.wordLayout.getChildAt(j);
            if (child != null) {
                Object tag = child.getTag();
                if ((tag instanceof CaptionObject)) {
                    CaptionObject caption = (CaptionObject) tag;
                    if ((caption.getTimelineStart() <= time)
                            && (time <= caption.getTimelineEnd())) {
                        continue;
                    }
                    caption.quitEditCaptionMode(false, false);
                    continue;
                }
                this.wordLayout.removeView(child);
            }
        }
    }

    /**
     * Sets the maximum size, fixed aspect ratio and square calculation on the playback view
     * directly, without updating previewMaxWH or previewAspectRatio, so their getters keep the
     * values from setPreviewAspectRatio.
     */
    public void setPreviewConstraints(int maxWH, float aspectRatio, boolean calcSquare) {
        this.internalView.setMaximumWH(maxWH);
        this.internalView.setFixedAspectRatio(aspectRatio);
        this.internalView.setCalcSquare(calcSquare);
    }

    /**
     * Returns the bridge's attachVisual result for visual and replacement; refresh and update are
     * passed through unchanged.
     */
    public boolean replaceVisual(VisualM visual, VisualM replacement, boolean refresh,
                                 boolean update) {
        return this.extVirtualView.attachVisual(visual, replacement, refresh, update);
    }

    /**
     * Returns whatever the bridge's detachVisual reports for this visual.
     */
    public boolean updateVisual(VisualM visual, boolean refresh) {
        return this.extVirtualView.detachVisual(visual, refresh);
    }

    public BaseVirtual.Size getVirtualViewSize() {
        return new BaseVirtual.Size(this.internalView.getEditorViewSize());
    }

    public boolean isBuilt() {
        return this.internalView.isPrepared();
    }

    /**
     * Returns the id that applyShaderEffect gives back; the broadcast receiver also arrives here.
     */
    public int registerCustomFilter(VisualCustomFilter filter) {
        return this.internalView.applyShaderEffect(filter.getFilterInternl());
    }

    /**
     * Steps run in this order: stop filter broadcasts, clear the bridge's media, destroy the
     * playback view, then restore the default fit mode field.
     */
    public void cleanUp() {
        Log.i("AlvaZa(BaseVirtualView)", "cleanUp ");
        BroadcastRegistry.getInstance().unregisterReceiver(this.actionReceiver);
        this.extVirtualView.clearMedia();
        this.internalView.destroy();
        this.aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
    }

    /**
     * The same flag also switches rendering on or off in the playback view.
     */
    public void enableViewZoom(boolean enable) {
        this.viewZoomEnabled = enable;
        this.internalView.setRenderingEnabled(enable);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            cleanUp();
            return;
        } finally {
            super.finalize();
        }
    }

    public AspectRatioFitMode getAspectRatioFitMode() {
        return this.aspectRatioFitMode;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public T getExtVirtualView() {
        return this.extVirtualView;
    }

    public final EnhancePlaybackView getInternalView() {
        return this.internalView;
    }

    public Point getPosition() {
        return this.internalView.getPosition();
    }

    public float getPreviewAspectRatio() {
        return this.previewAspectRatio;
    }

    public int getPreviewHeight() {
        return this.internalView.getVideoHeight();
    }

    public int getPreviewMaxWH() {
        // After setPreviewAspectRatio(ratio), which stores 0, this returns 1080.
        if (this.previewMaxWH > 0) {
            return this.previewMaxWH;
        }
        return 1080;
    }

    public int getPreviewWidth() {
        return this.internalView.getVideoWidth();
    }

    public float getScale() {
        return this.scale;
    }

    public FrameLayout getWordLayout() {
        return this.wordLayout;
    }


    public boolean isEnableViewBGHolder() {
        return this.enableViewBGHolder;
    }

    public boolean isViewZoomEnabled() {
        return this.viewZoomEnabled;
    }

    /**
     * Empty hook called on a pool thread with each captured bitmap; subclasses override it.
     */
    public void onFrameShot(Bitmap bitmap) {
    }

    @Override
    public void refresh() {
        this.internalView.renderFrame();
    }

    /**
     * Clears media in both the playback view and the bridge, but unlike cleanUp it keeps the
     * receiver registered and the view alive.
     */
    public void reset() {
        this.internalView.clearMedia();
        this.extVirtualView.clearMedia();
    }

    public void resetPositionAndScale() {
        // Only the stored scale goes back to 1; the renderer is refreshed rather than given a new
        // transform.
        this.scale = 1.0F;
        this.internalView.refreshRenderer();
    }

    /**
     * IGNORE_ASPECTRATIO maps to layout mode 0, KEEP_ASPECTRATIO to 1 and
     * KEEP_ASPECTRATIO_EXPANDING to 2. A null mode is stored but leaves the playback view's layout
     * mode unchanged.
     */
    public void setAspectRatioFitMode(AspectRatioFitMode mode) {
        Log.i("AlvaZa(BaseVirtualView)", "AspectRatioFitMode :" + (mode != null ? mode : "null"));
        this.aspectRatioFitMode = mode;
        if (mode == AspectRatioFitMode.IGNORE_ASPECTRATIO) {
            this.internalView.setLayoutMode(0);
            return;
        }
        if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO) {
            this.internalView.setLayoutMode(1);
            return;
        }
        if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
            this.internalView.setLayoutMode(2);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        this.internalView.setBackgroundColor(color);
    }

    /**
     * Wraps the listener as the editor's custom-event callback, forwarding what, extra and obj and
     * returning its answer; null removes the callback.
     */
    public void setOnInfoListener(final PlayerControl.OnInfoListener listener) {
        if (listener == null) {
            this.internalView.setOnInfoListener(null);
            return;
        }
        this.internalView.setOnInfoListener(new EnhanceVideoEditor.CustomEventListener() {
            @Override
            public boolean onCustomEvent(EnhanceVideoEditor editor, int what, int extra, Object obj) {
                return listener.onInfo(what, extra, obj);
            }
        });
    }

    public void setPositionAndScale(int x, int y, float scale) {
        // The scale is stored so that getScale reports it; x, y and scale then go to the playback
        // view as one transform.
        this.scale = scale;
        this.internalView.setPreviewTransform(x, y, scale);
    }

    public void setPreviewAspectRatio(float aspectRatio) {
        setPreviewAspectRatio(0, aspectRatio);
    }

    /**
     * maxWH is capped at 4096, so 8000 becomes 4096. A value of 0 or less is stored but not sent,
     * and the playback view keeps its previous maximum; the aspect ratio is always applied.
     */
    public void setPreviewAspectRatio(int maxWH, float aspectRatio) {
        LogUtil.i("AlvaZa(BaseVirtualView)", "setPreviewAspectRatio:" + aspectRatio + " " + maxWH);
        this.previewMaxWH = Math.min(maxWH, 4096);
        this.internalView.setFixedAspectRatio(aspectRatio);
        if (this.previewMaxWH > 0) {
            this.internalView.setMaximumWH(this.previewMaxWH);
        }
        this.previewAspectRatio = aspectRatio;
    }

    public void setPreviewFrameRate(int frameRate) {
        // Clamps to the range 0 to 30, so 60 becomes 30 and -5 becomes 0.
        this.internalView.setPreviewFrameRate(Math.min(30, Math.max(0, frameRate)));
    }

    /**
     * Unlike setBackgroundColor, this leaves the remembered backgroundColor unchanged.
     */
    public void setViewBackgroundColor(int color) {
        this.internalView.setViewBackgroundColor(color);
    }

    public void setZOrder(boolean onTop, boolean mediaOverlay) {
        // Applies the on-top setting before the media-overlay setting, both on the playback
        // surface.
        setZOrderOnTop(onTop);
        setZOrderMediaOverlay(mediaOverlay);
    }

    public void setZOrderMediaOverlay(boolean mediaOverlay) {
        this.internalView.setZOrderMediaOverlay(mediaOverlay);
    }

    public void setZOrderOnTop(boolean onTop) {
        this.internalView.setZOrderOnTop(onTop);
    }
}
