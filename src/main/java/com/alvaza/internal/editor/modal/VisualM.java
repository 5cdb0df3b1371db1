/*
 * Keeps a visual item's placement, filter chain, animation, flags, rects, rotation and crop in
 * native storage, writing each value under an integer key with native_setData or
 * native_setArrayData, as a packed long or as bytes built with ByteWriter. Most setters write the
 * native value and then add key 1 or key 2 to notifier. Java fields mirror part of that state
 * (anchor and center, layer, group, settings, orderedIndices), so refreshPosition and
 * refreshKeyFrames can write it again after applyRange or a rect change. Filters go through
 * addFilterAt, applyFilters, appendFilter and applyAdjustments, which append type ints and
 * FilterParams records to one byte list under key 65537. The nested types serialize typed
 * start/end values, named filter parameters, path settings and parcelable keyframes.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ByteWriter;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.models.BlendParameters;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * getLayer and getTrackIndex are overridden so that the two sizes swap when the rotation is 90 or
 * 270 degrees, and getAspectRatio depends on that swap.
 */
public abstract class VisualM extends M implements AspectRatioProvider, RangeSettable {
    /**
     * Relative anchor kept as a private copy; setPosition replaces a null anchor with (0.5, 0.5).
     */
    private PointF anchor;
    /**
     * Last centerY given to setPosition, which refreshPosition writes again.
     */
    private int anchorY;
    /**
     * Last centerX given to setPosition; getAnchorX returns it.
     */
    private int anchorX;
    /**
     * When true, addFilterAt ignores the caller's type and writes type 0.
     */
    private boolean appendToStart;
    /**
     * Its native handle is mirrored into array slot 2, index 0, with 0 for no group; orderBy
     * refuses to run while it is set, and release detaches from it.
     */
    private MGroup group;
    /**
     * Compared by reference in setBlendParameters, so only a different object triggers a rewrite.
     */
    private BlendParameters blendParameters;
    /**
     * Last VisualSettings written under key 65546; used to skip the write when path and settings
     * have not changed.
     */
    private VisualSettings settings;
    /**
     * Java copy of array value slot 1; setLayer2 leaves it unchanged once pathMissing is true.
     */
    private int layer = 1;
    /**
     * Cleared by setTimeline before it delegates.
     */
    public boolean needsRedraw;
    /**
     * Set by addPath when it falls back to the temp directory; after that setLayer2 is ignored,
     * setRectPair writes zero rects, and setRects(Rect, Rect) returns early unless called from
     * applyOutputRectangle.
     */
    public boolean pathMissing;
    /**
     * When true, applyFilters writes the adjustment parameters of a type of 512 or above as a
     * separate record ahead of the main filter.
     */
    private boolean orderLast = true;
    /**
     * Filter type ints in the order they were written to the filter byte list; refreshKeyFrames
     * sends the first entry to native key 4.
     */
    private final List<Integer> orderedIndices = new ArrayList<>();

    /**
     * Alignment from the last setAnimation call; while it is non-null, setPosition lets it compute
     * the anchor that is written to native storage.
     */
    private AnchorAlignment animationSource;

    /**
     * Writes the defaults in a fixed order; setFlag256(true) must run before setFloatParam,
     * because setFloatParam does nothing while flag 256 is clear.
     */
    public VisualM() {
        setGroup(null);
        // A null path skips the missing-file fallback in addPath.
        addPath(null);
        setFlag64(true, false);
        setFlag1(false);
        // Writes the field's initial value 1 into native array slot 1.
        setLayer2(getLayer2());
        // Passes false, so the default center (0, 0) and centered anchor are written without
        // touching notifier.
        setPosition(0, 0, new PointF(0.5f, 0.5f), false);
        setArrayValue(2, 0L);
        setFlag256(true);
        // With flag 256 set, this stores 0.45 as 45 in the high 32 bits of array slot 2, next to
        // the type 65547.
        setFloatParam(65547, 0.45f);
    }

    /**
     * Field initializers run after super(mediaItem), so layer is 1 here and setLayer2 writes 1 to
     * native slot 1, because pathMissing is still false.
     */
    public VisualM(M mediaItem) {
        super(mediaItem);
        setLayer2(getLayer2());
    }

    /**
     * 获取路径2
     *
     * @return 路径2
     */
    public String getPath2() {
        // Path slot 1 is the slot that setPathAndRect, setPathAndFilters and setPathOnly write
        // through addTimedPath(1, ...).
        return getPathAt(1);
    }

    /**
     * Writes the stored center and anchor again without notifying, so an anchor that depends on
     * animationSource, display rect or output rect is recomputed after setAnimation, setRects or
     * applyRange.
     */
    private void refreshPosition() {
        setPosition(anchorX, anchorY, anchor, false);
    }

    /**
     * Stores the center and a copy of the anchor, then writes a record of int centerX, int
     * centerY, float anchor x and float anchor y under key 65541.
     */
    private void setPosition(int centerX, int centerY, PointF anchor, boolean needRefresh) {
        if (anchor == null) {
            this.anchor = new PointF(0.5f, 0.5f);
        } else {
            // A copy is taken, so later changes to the caller's PointF do not move this visual.
            this.anchor = new PointF(anchor.x, anchor.y);
        }
        // computeAnchor gets a separate copy, so whatever it does to the point leaves this.anchor
        // as the caller gave it, and refreshPosition can start again from the same anchor.
        final PointF newAnchor = animationSource != null ? new PointF(this.anchor.x, this.anchor.y) : this.anchor;
        if (animationSource != null) {
            animationSource.computeAnchor(newAnchor, getDisplayRect(), getOutputRect());
        }
        anchorX = centerX;
        anchorY = centerY;
        final ByteWriter writer = ByteWriter.create();
        writer.writeInt(centerX);
        writer.writeInt(centerY);
        writer.writeFloat(newAnchor.x);
        writer.writeFloat(newAnchor.y);
        native_setData(65541, writer.toBytes());
        writer.recycle();
        // Only setPointPosition passes true; the constructor and refreshPosition write silently.
        if (needRefresh) notifier.addKey(1L);
    }

    /**
     * 设置动画类型，插值器和定位点
     *
     * @param type         动画类型
     * @param interpolator 插值器，如果为{@code null}，则使用定位点的插值器，否则为线性
     * @param anchor       定位点
     */
    private void setAnimation(AnimationType2 type, Interpolation interpolator, AnchorAlignment anchor) {
        // An explicit interpolator wins; otherwise the alignment's style is used, and LINER is the
        // fallback when both are null.
        if (interpolator == null && anchor != null) {
            interpolator = anchor.getStyle();
        }
        long value = 0;
        if (interpolator == null) {
            interpolator = Interpolation.LINER;
        }
        int offset = 32;
        // Packs the interpolator ordinal into the high 32 bits and the animation type ordinal into
        // the low bits; ACCELERATE (2) with ZOOM_IN (2) gives (2 << 32) | 2 = 8589934594, and
        // getAnimationTypeValue reads back only the low 16 bits.
        value |= ((long) interpolator.ordinal()) << offset;
        native_setData(13, value | type.ordinal());
        // Alignment bytes are written only when there is an alignment; a null alignment leaves key
        // 65539 as it was but still clears animationSource below.
        if (anchor != null) {
            native_setData(65539, anchor.toBytes());
        }
        // Must be assigned before refreshPosition, so the anchor is computed with the new
        // alignment, or with none.
        this.animationSource = anchor;
        notifier.addKey(1L);
        refreshPosition();
    }

    /**
     * 添加滤镜
     *
     * @param type       类型
     * @param filters    参数
     * @param autoAppend 是否重新开始存储列表
     * @return 返回this
     */
    public VisualM addFilterAt(int type, FilterParams filters, boolean autoAppend) {
        // Builds or extends the filter byte list under key 65537 and returns this for chaining.
        final ByteWriter bytes = ByteWriter.create();
        try {
            final int loadingType = appendToStart ? 0 : type;
            // Without autoAppend, the existing native bytes are restored into the writer, so the
            // new record is appended after earlier filters; with autoAppend, the native list is
            // cleared and the writer starts empty.
            if (!autoAppend) {
                final byte[] currentBytes = native_getByteArray(65537);
                if (currentBytes != null && currentBytes.length > 0) {
                    bytes.restore(currentBytes, 0, currentBytes.length);
                }
            } else {
                native_setData(65537, null);
            }
            // type now holds applyFilters' result: 0 when the adjustments were split into a record
            // of their own, otherwise the type that was loaded.
            type = applyFilters(loadingType, filters, bytes, autoAppend);
        } finally {
            // Runs in finally, so the native list gets whatever was written even if applyFilters
            // throws.
            native_setData(65537, bytes.toBytes());
            bytes.recycle();
        }
        if (autoAppend) {
            // applyFilters cleared orderedIndices at the start of an autoAppend call, so this
            // returned type becomes the head that refreshKeyFrames sends; for a plain append
            // nothing is added at the front.
            orderedIndices.add(0, type);
        }
        return this;
    }

    /**
     * With autoAppend, a type below 512 (or orderLast false) writes its FilterParams with no
     * leading type int and returns the type. From 512 up with orderLast, it first recurses with
     * type 0 on a copy holding only the adjustments, then writes the type and filter and returns
     * 0; for 600 that gives orderedIndices [extra adjustment types..., 600], and addFilterAt then
     * puts 0 in front.
     */
    public int applyFilters(int type, FilterParams filters, ByteWriter bytes, boolean autoAppend) {
        int result;
        if (autoAppend) {
            // Clearing here means the recursive call below clears again, so only entries added
            // after it remain.
            orderedIndices.clear();
            if (!orderLast || type < 512) {
                applyAdjustments(type, appendFilter(type, filters, bytes, false), bytes);
                return type;
            }
            // 调整参数单独写在前面
            FilterParams adjustments = null;
            if (filters != null) {
                adjustments = filters.copy();
                adjustments.keepAdjustments();
            }
            applyFilters(0, adjustments, bytes, true);
            result = 0;
        } else {
            result = type;
        }
        // A negative type is written as 0; the returned result keeps the original value when
        // autoAppend is false.
        if (type < 0) {
            type = 0;
        }
        bytes.writeInt(type);
        orderedIndices.add(type);
        applyAdjustments(type, appendFilter(type, filters, bytes, false), bytes);
        return result;
    }

    /**
     * With autoAppend true, writes the type int first and records it in orderedIndices; callers
     * pass false when the type is written elsewhere, or when it is not written at all.
     */
    private FilterParams appendFilter(int type, FilterParams filters, ByteWriter bytes, boolean autoAppend) {
        if (autoAppend) {
            bytes.writeInt(type);
            orderedIndices.add(type);
        }
        if (filters == null) {
            // The no-argument FilterParams stores no float, so an empty record is written.
            filters = new FilterParams();
        }
        if (type > 512) {
            // Types above 512 get a copy with the adjustment keys removed, so the caller's object
            // keeps them.
            filters = filters.copy();
            filters.removeAdjustments();
        }
        filters.writeTo(bytes);
        return filters;
    }

    /**
     * Types of 512 or above get nothing. Otherwise each adjustment present as a float becomes its
     * own typed record with the value under "default": sharpen as 65555 when above 0, highlights
     * as 4 and light sensation as 5 when at least -1, fade color as 6 when above 0. getFloat
     * returns negative infinity for a missing key, which fails all four tests.
     */
    public void applyAdjustments(int type, FilterParams filters, ByteWriter bytes) {
        if (type >= 512) return;
        final float sharpen = FilterParams.getFloat(filters, FilterParams.KEY_SHARPEN);
        if (sharpen > 0) {
            appendFilter(65555, new FilterParams(sharpen), bytes, true);
        }
        float highlights = FilterParams.getFloat(filters, FilterParams.KEY_HIGHLIGHTS);
        if (highlights >= -1) {
            // For highlights -0.5 this appends int 4 and then a record whose "default" is
            // FloatParam(-0.5, -0.5, LINER), and adds 4 to orderedIndices.
            appendFilter(4, new FilterParams(highlights), bytes, true);

        }
        float lightSensation = FilterParams.getFloat(filters, FilterParams.KEY_LIGHT_SENSATION);
        if (lightSensation >= -1) {
            appendFilter(5, new FilterParams(lightSensation), bytes, true);

        }
        float fadeColor = FilterParams.getFloat(filters, FilterParams.KEY_FADE_COLOR);
        if (fadeColor > 0) {
            appendFilter(6, new FilterParams(fadeColor), bytes, true);
        }
    }

    /**
     * 添加滤镜，不重新开始存储列表
     *
     * @param type    类型
     * @param filters 参数
     * @return 返回this
     */
    public VisualM addFilter(int type, FilterParams filters) {
        // Appends after the existing filters, so the head entry in orderedIndices is left
        // unchanged.
        return addFilterAt(type, filters, false);
    }

    public int orderBy(VisualM target, boolean above, boolean refresh) {
        final ByteWriter writer = ByteWriter.create();
        try {
            // Because && binds tighter than ||, this refuses with -4 when the target is grouped or
            // when this visual is grouped.
            if (target != null && target.getGroup() != null || getGroup() != null) {
                Logger.logError("AlvaZa(MediaObject)", "orderBy is unsupported.");
                return -4;
            }
            // Record of target handle (0 for a null target), then above, then refresh, written
            // under key 131073; the native result is returned as it is.
            writer.writeLong(target == null ? 0L : target.m_lNativeHandle);
            writer.writeBoolean(above);
            writer.writeBoolean(refresh);
            return native_setData(131073, writer.toBytes());
        } finally {
            writer.recycle();
        }
    }

    /**
     * 设置RAW数据
     *
     * @param type  类型
     * @param bytes 数据
     */
    public void setRawData(int type, byte[] bytes) {
        // Sets flag 2048, then writes the type as 4 little-endian bytes under key 0; type 1
        // becomes 01 00 00 00.
        addFlags(2048L);
        ByteBuffer buffer = ByteBuffer.allocate(4);
        ((Buffer) buffer.order(ByteOrder.LITTLE_ENDIAN)).rewind();
        buffer.putInt(type);
        native_setData(0, buffer.array());
        // Null or empty data leaves whatever was stored under key 1 before.
        if (bytes != null && bytes.length > 0) {
            native_setData(1, bytes);
        }
    }

    public VisualM setGroup(MGroup group) {
        this.group = group;
        // Only the native slot and the field are updated here.
        native_setArrayData(2, 0, group == null ? 0 : group.m_lNativeHandle);
        return this;
    }

    public MGroup getGroup() {
        return group;
    }

    public VisualM setBlendParameters(BlendParameters params) {
        // Reference comparison: passing the same object again does nothing, while an equal but
        // separate object is marshalled and written again; null writes null bytes.
        if (params != blendParameters) {
            blendParameters = params;
            byte[] bytes = null;
            if (params != null) {
                bytes = params.marshall();
            }
            native_setData(65540, bytes);
            notifier.addKey(1L);
        }
        return this;
    }


    /**
     * 设置路径和区域参数
     *
     * @param path     资源路径
     * @param timeFrom 参数1
     * @param timeTo   参数2
     * @param rect     矩形
     * @return 返回this
     */
    public VisualM setPathAndRect(String path, int timeFrom, int timeTo, Rect rect) {
        // The new settings copy the rect, so later edits to the caller's Rect do not change what
        // was compared or stored.
        final VisualSettings newSettings = new VisualSettings(timeFrom, timeTo, rect);
        // Rewrites path slot 1, key 65546 and notifier only when the path or the settings differ;
        // settings equality compares the rect by value and the filter list by reference.
        if (!EditorUtils.areEqual(path, getPath2()) || !EditorUtils.areEqual(settings, newSettings)) {
            addTimedPath(1, 0L, path);
            settings = new VisualSettings(newSettings);
            native_setData(65546, settings.toBytes());
            notifier.addKey(1L);
        }
        return this;
    }

    /**
     * 设置路径和滤镜列表
     *
     * @param path    路径
     * @param enabled 启用
     * @param filters 列表
     * @return 返回this
     */
    public VisualM setPathAndFilters(String path, boolean enabled, List<FilterParams> filters) {
        // These settings have range 0 to 255 and no rect. Because equals compares the list by
        // reference, passing the same list object with the same path and enabled value is treated
        // as unchanged even if its contents were edited.
        VisualSettings newSettings = new VisualSettings(filters,enabled);
        if (!EditorUtils.areEqual(path, getPath2()) || !EditorUtils.areEqual(settings, newSettings)) {
            addTimedPath(1, 0L, path);
            // The list itself is kept, not copied, so later edits to it are seen by the next
            // toBytes.
            settings = newSettings;
            native_setData(65546, settings.toBytes());
            notifier.addKey(1L);
        }
        return this;
    }

    /**
     * 更新范围
     *
     * @param startTime 开始时间
     * @param duration  时长
     * @param stackId   类型
     * @see #setLevels(int, int, int, boolean)
     */
    public void setRange(int startTime, int duration, int stackId) {
        // Always passes true as the last argument to setLevels.
        super.setLevels(startTime, duration, stackId, true);
    }

    public void setStackId(int stackId) {
        // Passes -1 for both start time and duration.
        setRange(-1, -1, stackId);
    }

    public void setPointPosition(int centerX, int centerY, PointF anchor) {
        // The one caller that passes true to setPosition, so a change is reported to notifier.
        setPosition(centerX, centerY, anchor, true);
    }

    public void setCenteredPoint(int centerX, int centerY) {
        setPointPosition(centerX, centerY, new PointF(0.5f, 0.5f));
    }

    public VisualM refreshKeyFrames(boolean notify) {
        long value = 0;
        // Sends the first type in orderedIndices, or 0 when the list is empty. Key 4 is also
        // written by setFloatParam, from getColorValue, which reads the same key back.
        if (orderedIndices.size() > 0) {
            value = orderedIndices.get(0);
        }
        native_setData(4, value);
        if (notify) notifier.addKey(1L);
        return this;
    }

    public VisualM refreshAll() {
        return refreshKeyFrames(true);
    }

    @Override
    public void applyRange(int offset, int oldDuration, EnhanceVideoEditor evf) {
        // Writes the filter head and the position again without notifying.
        refreshKeyFrames(false);
        refreshPosition();

    }

    /**
     * The single value becomes both coordinates of the center, through setAnchor.
     */
    public void setCenterAt(int anchorX) {
        setAnchor(anchorX, new PointF(0.5f, 0.5f));
    }


    public void setAnchor(int anchorY, PointF anchor) {
        // anchorY is passed as both centerX and centerY, so setAnchor(100, p) places the center at
        // (100, 100).
        setPointPosition(anchorY, anchorY, anchor);
    }

    @Deprecated
    public void clearQuad() {
        // Empties array slots 5 and 6; setQuad does this first, because setQuadWithMode adds its
        // entries with index -1.
        native_removeArrayData(5);
        native_removeArrayData(6);
    }

    /**
     * Passes type -1, so array slot 6 stays empty after the clear.
     */
    public void setQuad(Quad quad) {
        clearQuad();
        setQuadWithMode(quad, -1, 0);
    }

    @Deprecated
    public void setQuadWithMode(Quad quad, int type, int fillMode) {
        // Four entries go into array slot 5 in the order top-left, top-right, bottom-left,
        // bottom-right, each 0 when the quad is null.
        long key = 0;
        if (quad != null) {
            key = quad.getTopLeftKey();
        }
        native_setArrayData(5, -1, key);
        key = 0;
        if (quad != null) {
            key = quad.getTopRightKey();
        }
        native_setArrayData(5, -1, key);
        key = 0;
        if (quad != null) {
            key = quad.getBottomLeftKey();
        }
        native_setArrayData(5, -1, key);
        key = 0;
        if (quad != null) {
            key = quad.getBottomRightKey();
        }
        native_setArrayData(5, -1, key);

        // The mode entry is written only for a type of 0 or more; fillMode goes in the high 32
        // bits and type in the low bits, so fillMode 1 with type 2 gives 4294967298.
        if (type >= 0) {
            int offset = 32;
            key = ((long) fillMode) << offset | type;
            native_setArrayData(6, -1, key);
        }
        notifier.addKey(1L);
    }


    @Override
    public void setRects(Rect outputRect, Rect displayRect) {
        // With the path missing, rect changes are dropped unless EditorUtils.isCalledFrom reports
        // a call from applyOutputRectangle.
        if (pathMissing && !EditorUtils.isCalledFrom("applyOutputRectangle")) {
            return;
        }
        super.setRects(outputRect, displayRect);
        notifier.addKey(1L);
        // Runs after super.setRects, because computeAnchor in refreshPosition reads the display
        // rect and output rect.
        refreshPosition();
    }

    @Override
    public void setRects(RectF outputRect, RectF displayRect) {
        // Unlike the Rect overload, there is no pathMissing check and no position refresh.
        super.setRects(outputRect, displayRect);
        notifier.addKey(1L);
    }


    public void setRectPair(Rect outputRect, Rect displayRect) {
        // With the path missing, both keys 16 and 17 are written as 0.
        if (pathMissing) {
            outputRect = displayRect = null;
        }
        // packRect turns the output rect into one long; a null rect is stored as 0. getCropRectRaw
        // reads key 16 back.
        native_setData(16, outputRect != null ? packRect(outputRect) : 0L);
        // For any animation type other than STATIC, an empty or missing display rect becomes a
        // copy of a non-empty output rect.
        if (getAnimationTypeValue().ordinal() > AnimationType2.STATIC.ordinal() && outputRect != null &&
                !outputRect.isEmpty() && (displayRect == null || displayRect.isEmpty())) {
            displayRect = new Rect(outputRect);
        }
        native_setData(17, displayRect != null ? packRect(displayRect) : 0L);
        notifier.addKey(1L);
    }

    public void setOutputRectOnly(Rect rect) {
        // With a null display rect, an animated visual gets its display rect copied from this
        // rect.
        setRectPair(rect, null);
    }

    public void setRectF(RectF outputRect) {
        setRects(outputRect, null);
    }

    /**
     * Flag 65536 is horizontal and flag 131072 vertical; the vertical flag can be set only
     * together with horizontal, so setFlip(false, true) clears both and getFlipMode then returns
     * 0.
     */
    public void setFlip(boolean horizontal, boolean vertical) {
        if (horizontal) {
            addFlags(65536L);
            if (vertical) {
                addFlags(131072L);
            } else {
                removeFlags(131072L);
            }
        } else {
            removeFlags(65536L);
            removeFlags(131072L);
        }
        notifier.addKey(2L);
    }

    /** Flip codes as FlipUtils.flipToInt gives them: 1 horizontal, 2 vertical, 3 both, 0 none. */
    public void setFlipMode(int mode) {
        // Unlike setFlip, each bit is handled on its own, so mode 2 sets only the vertical flag.
        if ((mode & 1) != 0) addFlags(65536L); else removeFlags(65536L);
        if ((mode & 2) != 0) addFlags(131072L); else removeFlags(131072L);
        notifier.addKey(2L);
    }

    public int getFlipMode() {
        // Rebuilds the same code from the two flags; both set gives 3.
        return (hasFlag(65536L) ? 1 : 0) | (hasFlag(131072L) ? 2 : 0);
    }

    /**
     * These six values are held in Java fields only; their setters store the value and add a key
     * to notifier.
     */
    private int showAngle;
    private int fitMode;
    private int renderMode;
    private boolean blendEnabled;
    private boolean overlay;
    private boolean staticImage;

    /** The angle the visual is shown at, in degrees, over its rotation by whole turns. */
    public void setShowAngle(int angle) {
        showAngle = angle;
        notifier.addKey(1L);
    }

    public int getShowAngle() {
        return showAngle;
    }

    public void setBlendEnabled(boolean enabled) {
        blendEnabled = enabled;
        notifier.addKey(2L);
    }

    public boolean isBlendEnabled() {
        return blendEnabled;
    }

    /**
     * false does nothing at all; true adds key 2.
     */
    public void setAlphaDirty(boolean dirty) {
        if (dirty) notifier.addKey(2L);
    }

    /** 0 fills the output rect, 1 fits inside it, 2 covers it. */
    public void setFitMode(int mode) {
        fitMode = mode;
        notifier.addKey(1L);
    }

    public int getFitMode() {
        return fitMode;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
        notifier.addKey(1L);
    }

    public void setOverlay(boolean overlay) {
        this.overlay = overlay;
        notifier.addKey(2L);
    }

    public void setStaticImage(boolean staticImage) {
        this.staticImage = staticImage;
        notifier.addKey(2L);
    }

    private boolean customDrawEnabled;
    private boolean redrawEachFrame;

    /** The visual's content is drawn by its Java side (a layer's draw call) rather than decoded. */
    public void setCustomDrawEnabled(boolean enabled) {
        customDrawEnabled = enabled;
        notifier.addKey(2L);
    }

    /** The visual is drawn again on every frame, even when nothing of it changed. */
    public void setRedrawEachFrame(boolean redraw) {
        redrawEachFrame = redraw;
        notifier.addKey(2L);
    }

    /** A visual leaving its group for a transition is laid out again on its own. */
    public void prepareTransition() {
        notifier.addKey(1L);
    }

    /**
     * true sets both flip flags and false clears both.
     */
    public void setFlag(boolean enable) {
        setFlip(enable, true);
    }

    /**
     * Touches the flags only when the current state differs from the requested one.
     */
    private VisualM setFlag64(boolean enabled, boolean notify) {
        if (isFlag64Set() != enabled) {
            if (enabled) addFlags(64L);
            else removeFlags(64L);
        }
        return this;
    }

    public VisualM setFlag64(boolean enabled) {
        return setFlag64(enabled, true);
    }

    /**
     * Acts only while flag 256 is set and only for types 65547 and 65548; otherwise returns false
     * and writes nothing.
     */
    public boolean setFloatParam(int type, float value) {
        if (hasFlag(256L)) {
            if (type == 65547 || type == 65548) {
                if (Float.isNaN(value)) {
                    value = 0.45f;
                }
                // NaN becomes 0.45. The value times 100 is cut to a long and placed above the
                // type, so 0.45 gives (45 << 32) | 65547 = 193273593867.
                long offsetValue = (long) (value * 100);
                int offset = 32;
                long l = (offsetValue << offset) | type;
                setArrayValue(2, l);
                // Writes key 4 again with the value getColorValue reads from the same key.
                native_setData(4, getColorValue());
                return true;
            }
        }
        return false;
    }

    public void setDuration(int duration) {
        // getStartTime reads back this same key 21.
        native_setData(21, duration);
        notifier.addKey(1L);
    }

    public VisualM setSize(int width, int height) {
        super.setRangeLimits(width, height);
        notifier.addKey(1L);
        return this;
    }

    public void setAnimationType(AnimationType2 type) {
        // Uses LINER and no alignment, so any earlier animationSource is dropped.
        setAnimationSource(type, Interpolation.LINER);
    }

    /**
     * 设置动画类型
     */
    public void setAnimationSource(AnimationType2 type, Interpolation style) {
        setAnimation(type, style, null);
    }

    public void setAnimationSource(AnimationType2 type, AnchorAlignment alignment) {
        // With no interpolator given, setAnimation takes the alignment's own style.
        setAnimation(type, null, alignment);
    }

    public int getStartTime() {
        return native_getInteger(21);
    }

    @Override
    public void addPath(String location) {
        // The fallback applies only to a non-null path that does not start with "main" in any
        // letter case, does not exist, and only while the temp directory exists.
        if (location != null && !location.toLowerCase().startsWith("main") &&
                !EnhanceVideoEditor.fileExists(location) && EnhanceVideoEditor.fileExists(EnhanceVideoEditor.getTempDirectory())) {
            VideoEncodeConfig vec = new VideoEncodeConfig();
            // Media details of the temp directory fill vec; its width and height are then passed
            // to super's setLayer and setTrackIndex.
            EnhanceVideoEditor.queryDuration(EnhanceVideoEditor.getTempDirectory(), vec, null);
            setLayer(vec.getWidth());
            setTrackIndex(vec.getHeight());
            if (getType() != 5) {
                // setLayer2 and setOutputRectOnly must run before pathMissing is set, because both
                // behave differently once it is true.
                setLayer2(1);
            }
            Logger.logWarning("AlvaZa(MediaObject)", "Media path " + location + " not exists.");
            setOutputRectOnly(null);
            pathMissing = true;
            location = EnhanceVideoEditor.getTempDirectory();
        }
        super.addPath(location);
    }

    public void setKeyFrames(List<FilterParams> list) {
        setKeyFramesAndRefresh(list, true);
    }

    public void setKeyFramesAndRefresh(List<FilterParams> list, boolean refresh) {
        // A null or empty list becomes one FilterParams with type 0, so the filter list is never
        // left unwritten.
        if (list == null || list.size() == 0) {
            FilterParams filterParams = new FilterParams();
            filterParams.type = 0;
            list = Collections.singletonList(filterParams);
        }
        for (int i = 0; i < list.size(); i++) {
            // Only the first entry restarts the list (autoAppend true); the rest are appended
            // after it.
            addFilterAt(list.get(i).type, list.get(i), i == 0);
        }
        refreshKeyFrames(refresh);
    }

    public void setFlag128(boolean enabled, boolean notify) {
        if (enabled) {
            addFlags(128L);
        } else {
            removeFlags(128L);
        }

        if (notify) notifier.addKey(2L);
    }

    @Override
    public boolean setTimeline(int startTime, int duration) {
        // needsRedraw is cleared even when super.setTimeline returns false.
        needsRedraw = false;
        return super.setTimeline(startTime, duration);
    }

    /**
     * 设置滤镜索引值
     *
     * @param type    滤镜类型
     * @param filters 滤镜参数
     */
    public void setFilterIndex(int type, FilterParams filters) {
        if (filters == null) {
            filters = new FilterParams();
        }
        // Writes the type into the caller's object when one is passed.
        filters.type = type;
        setKeyFrames(Collections.singletonList(filters));
    }

    public void setFilterIndexOnly(int type) {
        setFilterIndex(type, null);
    }

    public void setAppendToStart(boolean appendToStart) {
        this.appendToStart = appendToStart;
    }

    public VisualM setOrderLast(boolean orderLast) {
        this.orderLast = orderLast;
        return this;
    }

    public AnimationType2 getAnimationTypeValue() {
        int animation = native_getInteger(13);
        // Keeps the low 16 bits, where setAnimation puts the type ordinal; an unknown value maps
        // to STATIC.
        animation = animation & 0xFFFF;
        return AnimationType2.valueOf(animation);
    }

    public void setCrop(Rect cropRect) {
        // Goes through setRects(Rect, Rect), so it is dropped while the path is missing unless the
        // call comes from applyOutputRectangle.
        setRects(cropRect, null);
    }

    /**
     * 只设置资源路径
     *
     * @param path 路径
     */
    public void setPathOnly(String path) {
        // Unlike setPathAndRect and setPathAndFilters, it writes no settings and adds no notifier
        // key.
        addTimedPath(1, 0L, path);
    }

    int getTransformType() {
        // Reads key 11, which setCropTransform writes as a clip handle.
        return native_getInteger(11);
    }

    public int getMatrixParam() {
        // Reads key 12, which setMatrixParam writes as a clip handle.
        return native_getInteger(12);
    }

    public void setSize2(int width, int height) {
        // width goes to super.setLayer, whose getter getBaseHeight returns, and height to
        // super.setTrackIndex, which getBaseWidth returns.
        setLayer(width);
        setTrackIndex(height);
    }

    public int getLayer2() {
        return layer;
    }

    public void setLayer2(int layer) {
        // Ignored while the path is missing, so addPath's earlier setLayer2(1) stays.
        if (!pathMissing) {
            this.layer = layer;
            setArrayValue(1, (long) layer);
        }
    }

    public void setFlag1(boolean enabled) {
        if (enabled) addFlags(1L);
        else removeFlags(1L);
    }

    public int getBaseHeight() {
        return super.getLayer();
    }

    public void setLocked(boolean locked) {
        setLockedFlag(locked, true);
    }

    public void setLockedFlag(boolean locked, boolean notify) {
        // Changes the flag and notifies only when the state differs.
        if (isLocked512() != locked) {
            if (locked) addFlags(512L);
            else removeFlags(512L);
            if (notify) notifier.addKey(2L);
        }
    }

    @Override
    public int getLayer() {
        // Rotations that are multiples of 180 keep the base value and others swap; base 1920 by
        // 1080 at rotation 90 reports getLayer 1080 and getTrackIndex 1920.
        if (getRotation() % 180 == 0) {
            return getBaseHeight();
        }
        return getBaseWidth();
    }


    public int getRotation() {
        return native_getInteger(20);
    }

    public int getBaseWidth() {
        return super.getTrackIndex();
    }

    @Override
    public int getTrackIndex() {
        // Mirror of getLayer's swap, so the two stay consistent under any rotation.
        if (getRotation() % 180 == 0) {
            return getBaseWidth();
        }
        return getBaseHeight();
    }

    public int getAnchorX() {
        return anchorX;
    }


    @Override
    public void release() {
        // Detaches from the group before super.release runs.
        MGroup group = this.group;
        if (group != null) {
            group.removeChild(this);
        }
        super.release();
    }

    public void setRotationDegrees(int degree) {
        // Integer division cuts toward zero to a multiple of 90: 135 becomes 90 and -100 becomes
        // -90.
        degree = degree / 90 * 90;
        // Keeps the high 32 bits of key 20 and replaces the low 32 with the degrees; -90 is stored
        // as its 32-bit two's complement, 0xFFFFFFA6.
        long prevValue = native_getLong(20) & ~0xFFFFFFFFL;
        native_setData(20, prevValue | (degree & 0xFFFFFFFFL));
        notifier.addKey(1L);
    }

    /**
     * 是否锁定
     *
     * @return 返回锁定
     */
    public boolean isLocked512() {
        return hasFlag(512L);
    }


    public void setFlag2(boolean enabled) {
        if (enabled) addFlags(2L);
        else removeFlags(2L);
    }

    public void setFlag2097152(boolean enabled) {
        if (enabled) addFlags(2097152L);
        else removeFlags(2097152L);
    }

    public boolean isFlag64Set() {
        return hasFlag(64L);
    }

    public void setFlag128(boolean enabled) {
        setFlag128(enabled, true);
    }

    public void setFlag256(boolean b) {
        if (b) {
            addFlags(256L);
        } else {
            removeFlags(256L);
        }
    }

    public VisualM setFlag16384(boolean enabled) {
        if (enabled) {
            addFlags(16384L);
        } else {
            removeFlags(16384L);
        }
        return this;
    }

    public Rect getCropRectRaw() {
        // Unpacks key 16, which setRectPair writes from its output rect.
        return unpackRect(native_getLong(16));
    }

    public Rect getCropRect() {
        return getCropRectRaw();
    }

    public int getColorValue() {
        // Only the low 32 bits of key 4 are returned.
        return (int) native_getLong(4);
    }

    @Override
    public float getDisAspectRatio(float ratio) {
        Rect rect = getDisplayRect();
        // When the layer field is 0 and the display rect is not empty, the display rect decides
        // the ratio, so 1280 by 720 gives about 1.78; otherwise the crop-based ratio is used.
        if (getLayer2() == 0 && !rect.isEmpty()) {
            return rect.width() * 1.0f / rect.height();
        }
        return getAspectRatio();
    }

    /**
     * 获取显示区域
     *
     * @return 返回显示区域
     */
    public Rect getDisplayRect() {
        // Unpacks the long stored under key 14.
        return unpackRect(native_getLong(14));
    }

    /**
     * 获取导出区域
     *
     * @return 返回导出区域
     */
    public Rect getOutputRect() {
        // Unpacks the long stored under key 15.
        return unpackRect(native_getLong(15));
    }

    /**
     * 以裁剪区域为准，长宽比
     *
     * @return 返回长宽比
     */
    public float getAspectRatio() {
        Rect cropRect = getCropRect();
        if (cropRect.isEmpty()) {
            // With no crop, the ratio is layer over trackIndex. Both follow the rotation, for
            // example 1920/1080 ≈ 1.78 when not rotated.
            return getLayer() * 1.0f / getTrackIndex();
        }
        // A non-empty crop of 400 by 300 gives about 1.33; in the no-crop case, a zero track index
        // gives infinity or NaN from float division, not an exception.
        return cropRect.width() * 1.0f / cropRect.height();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes layer and then anchor after super's data; readFromParcel must read them in the
        // same order.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(layer);
        parcel.writeValue(anchor);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        // Goes through setLayer2, so native slot 1 is updated too unless pathMissing is true; the
        // anchor below is only stored and reaches native storage on the next setPosition or
        // refreshPosition call.
        setLayer2(parcel.readInt());
        anchor = (PointF) parcel.readValue(PointF.class.getClassLoader());
    }

    public void setCropTransform(TransitionClip clip) {
        native_setData(11, clip.m_lNativeHandle);
    }

    public void setMatrixParam(TransitionClip clip) {
        native_setData(12, clip.m_lNativeHandle);
    }

    public void setCropSize(int width, int height) {
        // Both sizes must be positive; width goes in the high 32 bits and height in the low, so
        // 1280 by 720 gives 5497558139600, and any other input writes 0.
        if (width > 0 && height > 0) {
            int offset = 32;
            long size = ((long) width) << offset | height;
            native_setData(24, size);
        } else {
            native_setData(24, 0);
        }
    }

    /**
     * Start and end rects with an interpolation, written through ValueParam.writeTo.
     */
    public static class RectFParam extends ValueParam<RectF> {
        public RectFParam(RectF first, RectF second, Interpolation interpolation) {
            super(first, second, interpolation);
        }
    }

    public static class RectParam extends ValueParam<Rect> {
        public RectParam(Rect first, Rect second, Interpolation interpolation) {
            super(first, second, interpolation);
        }
    }

    public static class PointFParam extends ValueParam<PointF> {
        public PointFParam(PointF first, PointF second, Interpolation interpolation) {
            super(first, second, interpolation);
        }
    }

    public static class PointFArrayParam extends ValueParam<PointF[]> {
        /**
         * Carries only a first value; second and interpolation are null.
         */
        public PointFArrayParam(PointF[] first) {
            super(first, null, null);
        }
    }

    public static class PointParam extends ValueParam<Point> {
        public PointParam(Point first, Point second, Interpolation interpolation) {
            super(first, second, interpolation);
        }
    }

    public static class BytesParam extends ValueParam<byte[]> {
        /**
         * Carries only the bytes; second and interpolation are null.
         */
        public BytesParam(byte[] first) {
            super(first, null, null);
        }
    }

    public static class IntPairParam extends ValueParam<Integer> {
        public IntPairParam(int first, int second, Interpolation interpolation) {
            super(first, second, interpolation);
        }
    }

    public static class IntRangeParam extends ValueParam<Integer> {
        /**
         * The same int pair as IntPairParam, but marked with kind 1 when written.
         */
        public IntRangeParam(int first, int second, Interpolation interpolation) {
            super(first, second, interpolation);
            setKind(1);
        }
    }

    public static class FloatParam extends ValueParam<Float> {
        public FloatParam(float first, float second, Interpolation interpolation) {
            super(first, second, interpolation);
        }
    }

    /**
     * A typed start value, optional end value, interpolation and kind; writeTo emits first,
     * second, the interpolation ordinal (0, the same as LINER, when null) and kind.
     */
    public static class ValueParam<T> {
        private T first;
        private Interpolation interpolation;
        private T second;
        private int kind;

        public ValueParam(T first, T second, Interpolation interpolation) {
            this.interpolation = interpolation;
            this.first = first;
            this.second = second;
        }

        public ValueParam<T> setKind(int kind) {
            this.kind = kind;
            return this;
        }

        public T getFirst() {
            return first;
        }

        public void writeTo(ByteWriter writer) {
            writer.writeObject(first);
            writer.writeObject(second);
            writer.writeInt(interpolation != null ? interpolation.ordinal() : 0);
            writer.writeInt(kind);
        }
    }

    /**
     * Stored by ordinal in setAnimation and in KeyFrame, so moving or inserting constants changes
     * how stored values are read back.
     */
    public enum AnimationType2 {
        STATIC,
        MOVE,
        ZOOM_IN,
        /**
         * 缩小动画
         */
        ZOOM_OUT,
        FADE_IN,
        FADE_OUT,
        EXPAND,
        SCROLL,
        SHAKE,
        STRETCH;

        /**
         * Overloads the generated valueOf(String); an index out of range maps to STATIC instead of
         * throwing.
         */
        public static AnimationType2 valueOf(int index) {
            if (index < 0 || index >= values().length) {
                index = 0;
            }
            return values()[index];
        }

    }

    /**
     * Also stored by ordinal; LINER is ordinal 0, which ValueParam.writeTo also writes for a null
     * interpolation.
     */
    public enum Interpolation {
        /**
         * 线性
         */
        LINER,
        /**
         * 开始和结束过程变慢
         */
        ACCELERATE_DECELERATE,
        /**
         * 过程加速度变化
         */
        ACCELERATE,
        /**
         * 结束时减速
         */
        DECELERATE,
        CYCLE;

        /**
         * An index out of range maps to LINER.
         */
        public static Interpolation valueOf(int index) {
            if (index < 0 || index >= values().length) {
                index = 0;
            }
            return values()[index];
        }
    }

    /**
     * Named typed parameters plus string entries, flags, a min/max range and a filter type,
     * serialized by writeTo as one filter record.
     */
    public static final class FilterParams {
        public static final String KEY_SHARPEN = "sharpen";
        public static final String KEY_HIGHLIGHTS = "highlights";
        public static final String KEY_LIGHT_SENSATION = "lightsensation";
        public static final String KEY_FADE_COLOR = "fadeColor";
        public static final String KEY_FEATHER = "feather";
        /**
         * getResourcePath tries these keys first, in the order ACV file, LUT file, resource path.
         */
        private static final String KEY_ACV_FILE = "acvfitlerpath";
        private static final String KEY_LUT_FILE = "lookupfilterpath";
        private static final String KEY_FILE_PATH = "path_resource";
        /**
         * Not final, because removeAdjustments and keepAdjustments replace the whole map.
         */
        private HashMap<String, ValueParam<?>> params = new HashMap<>();
        private final HashMap<String, String> strings = new HashMap<>();
        public int flags;
        private int maxValue;
        private int minValue;
        private int extraFlags;
        public int type;
        /**
         * Value 16, set and cleared through setFlag16.
         */
        public static final int FLAG_OPTION_JUST_DO_IT = 1 << 4;

        public FilterParams() {
            // setFloat skips a NaN first value, so this object starts with no parameters.
            this(Float.NaN);
        }

        public FilterParams(float firstAndSecond) {
            this(firstAndSecond, firstAndSecond, Interpolation.LINER);
        }

        public FilterParams(float first, float second, Interpolation interpolation) {
            setFloat(first, second, interpolation);
        }

        public FilterParams(int firstAndSecond) {
            this(firstAndSecond, firstAndSecond);
        }

        public FilterParams(int first, int second) {
            // Stores an IntPairParam under "default".
            setInt("default", first, second);
        }

        public FilterParams(RectF rect) {
            setRectF("default", rect);
        }

        /**
         * The maps are new but their ValueParam entries are shared with the source.
         */
        public FilterParams(FilterParams filters) {
            this();
            params.putAll(filters.params);
            strings.putAll(filters.strings);
            minValue = filters.minValue;
            maxValue = filters.maxValue;
            flags = filters.flags;
            extraFlags = filters.extraFlags;
            type = filters.type;
        }

        /**
         * 获取封装类的浮点型参数
         *
         * @param filterParams 滤镜类
         * @param key          key
         * @return 返回浮点型参数
         */
        public static float getFloat(FilterParams filterParams, String key) {
            // filterParams must be non-null, because the instance method is called on it directly.
            return filterParams.getFloat(key);
        }

        private float getFloat(String key) {
            // A missing key, or one holding another param type, gives negative infinity; otherwise
            // the first value is returned and the second is ignored.
            if (!params.containsKey(key) || !(params.get(key) instanceof FloatParam)) {
                return Float.NEGATIVE_INFINITY;
            }
            return ((FloatParam) params.get(key)).getFirst();
        }

        private static final String STRING_SHADER_KEY = "stringshader";

        /**
         * Priority is ACV file, then LUT file, then resource path, then the string shader key;
         * with none of them present it returns null.
         */
        private String getResourcePath() {
            String key = KEY_FILE_PATH;
            if (strings.containsKey(KEY_ACV_FILE)) {
                key = KEY_ACV_FILE;
            } else if (strings.containsKey(KEY_LUT_FILE)) {
                key = KEY_LUT_FILE;
            } else if (!strings.containsKey(KEY_FILE_PATH)) {
                key = STRING_SHADER_KEY;
                if (!strings.containsKey(STRING_SHADER_KEY)) {
                    return null;
                }
            }
            return strings.get(key);
        }

        public FilterParams setFloat(float valFloat) {
            return setFloat(valFloat, valFloat, Interpolation.LINER);
        }

        public FilterParams setFloat(float first, float second, Interpolation interpolation) {
            return setFloat("default", first, second, interpolation);
        }

        public FilterParams setFlags(int flags) {
            // Only the low 16 bits are ORed in, so 0x12345 adds 0x2345; earlier bits are never
            // cleared here.
            this.flags |= (flags & 65535);
            return this;
        }

        /**
         * 设置标志，高16位为第二个参数
         *
         * @param flags 低16位标志
         * @param high  高16位的值
         * @return 返回this
         */
        public FilterParams setFlags(int flags, int high) {
            // high is shifted into the upper 16 bits, so setFlags(1, 3) adds 1 | (3 << 16) =
            // 196609.
            this.flags |= (flags & 65535) | high << 16;
            return this;
        }

        public FilterParams clearFlags(int flags) {
            // Clears with the full 32-bit mask, including bits set through high.
            this.flags &= ~flags;
            return this;
        }


        public FilterParams setFloat(String key, float value) {
            return setFloat(key, value, value, Interpolation.LINER);
        }

        public FilterParams setFloat(String key, float first, float second) {
            return setFloat(key, first, second, Interpolation.LINER);
        }

        public FilterParams setFloat(String key, float first, float second, Interpolation interpolation) {
            // A NaN first value leaves any existing entry as it is; a NaN second value copies the
            // first.
            if (!Float.isNaN(first)) {
                if (Float.isNaN(second)) {
                    second = first;
                }
                FloatParam value = new FloatParam(first, second, interpolation);
                params.put(key, value);
            }
            return this;
        }

        public FilterParams setInt(String key, int firstAndSecond) {
            return setInt(key, firstAndSecond, firstAndSecond, Interpolation.LINER);
        }

        public FilterParams setInt(String key, int first, int second) {
            return setInt(key, first, second, Interpolation.LINER);
        }

        public FilterParams setInt(String key, int first, int second, Interpolation interpolation) {
            IntPairParam value = new IntPairParam(first, second, interpolation);
            params.put(key, value);
            return this;
        }

        public FilterParams setPoint(String key, Point point) {
            return setPoint(key, point, null, Interpolation.LINER);
        }

        public FilterParams setPoint(String key, Point first, Point second, Interpolation interpolation) {
            PointParam value = new PointParam(first, second, interpolation);
            params.put(key, value);
            return this;
        }

        public FilterParams setPointF(String key, PointF pointF) {
            return setPointF(key, pointF, null, Interpolation.LINER);
        }

        public FilterParams setPointF(String key, PointF first, PointF second) {
            return setPointF(key, first, second, Interpolation.LINER);
        }

        public FilterParams setPointF(String key, PointF first, PointF second, Interpolation interpolation) {
            PointFParam value = new PointFParam(first, second, interpolation);
            params.put(key, value);
            return this;
        }

        public FilterParams setRect(String key, Rect rect) {
            return setRect(key, rect, null, Interpolation.LINER);
        }

        public FilterParams setRect(String key, Rect first, Rect second, Interpolation interpolation) {
            RectParam value = new RectParam(first, second, interpolation);
            params.put(key, value);
            return this;
        }

        public FilterParams setRectF(String key, RectF rectF) {
            return setRectF(key, rectF, null, Interpolation.LINER);
        }

        public FilterParams setRectF(String key, RectF rectF, RectF first, Interpolation interpolation) {
            // The third argument is stored as the end value.
            RectFParam value = new RectFParam(rectF, first, interpolation);
            params.put(key, value);
            return this;
        }

        public FilterParams setString(String key, String value) {
            strings.put(key, value);
            return this;
        }

        public FilterParams setBytes(String key, byte[] bytes) {
            BytesParam value = new BytesParam(bytes);
            params.put(key, value);
            return this;
        }

        public FilterParams setPointFArray(String key, PointF[] points) {
            PointFArrayParam value = new PointFArrayParam(points);
            params.put(key, value);
            return this;
        }

        /** Length of one animation cycle, in ms. */
        public FilterParams setCycle(int cycleMs) {
            return setInt("cycle", cycleMs);
        }

        /** Plays the filter or transition backwards. */
        public FilterParams setReverse(boolean reverse) {
            return setInt("reverse", reverse ? 1 : 0);
        }

        public FilterParams setFlag16(boolean enabled) {
            // Sets or clears bit 16.
            if (enabled) setFlags(FLAG_OPTION_JUST_DO_IT);
            else clearFlags(FLAG_OPTION_JUST_DO_IT);
            return this;
        }

        public void removeAdjustments() {
            // Builds a new map without the eleven adjustment keys; the string entries stay.
            final HashMap<String, ValueParam<?>> params = new HashMap<>();
            for (String key : this.params.keySet()) {
                if (key.equals("brightness") || key.equals("contrast") || key.equals("exposure") ||
                        key.equals("saturation") || key.equals("temperature") || key.equals("tint") ||
                        key.equals(KEY_FEATHER) || key.equals(KEY_SHARPEN) || key.equals(KEY_HIGHLIGHTS) ||
                        key.equals(KEY_LIGHT_SENSATION) || key.equals(KEY_FADE_COLOR)) {
                    continue;
                }
                params.put(key, this.params.get(key));
            }
            this.params = params;
        }

        public void writeTo(ByteWriter writer) {
            // Record layout: flags, extraFlags, minValue, maxValue, entry count, then each key
            // with its value in HashMap order, then the resource path and the "ffmpegFilter"
            // string.
            writer.writeInt(flags);
            writer.writeInt(extraFlags);
            writer.writeInt(minValue);
            writer.writeInt(maxValue);

            final int count = params.size();
            writer.writeInt(count);
            for (String key : params.keySet()) {
                final ValueParam<?> param = params.get(key);
                if (param != null) {
                    writer.writeString(key);
                    param.writeTo(writer);
                } else {
                    // A null value is written as a null key with a zero FloatParam, so the number
                    // of entries still matches the count written above.
                    writer.writeString((String) null);
                    final FloatParam temp = new FloatParam(0, 0, Interpolation.LINER);
                    temp.writeTo(writer);
                }
            }
            writer.writeString(getResourcePath());
            writer.writeString(strings.get("ffmpegFilter"));
        }

        public FilterParams copy() {
            return new FilterParams(this);
        }

        public FilterParams setRange(int min, int max) {
            minValue = min;
            maxValue = max;
            return this;
        }

        public FilterParams setIntRange(String key, int firstAndSecond) {
            return setIntRange(key, firstAndSecond, firstAndSecond, null);
        }

        public FilterParams setIntRange(String key, int first, int second) {
            return setIntRange(key, first, second, null);
        }

        public FilterParams setIntRange(String key, int first, int second, Interpolation interpolation) {
            params.put(key, new IntRangeParam(first, second, interpolation));
            return this;
        }

        public FilterParams setExtraFlags(int extraFlags) {
            this.extraFlags = extraFlags;
            return this;
        }

        public void keepAdjustments() {
            // The inverse of removeAdjustments: keeps only the eleven adjustment keys, resets the
            // range to 0 and 0, and clears the strings, so the resource path is written as null;
            // flags, extraFlags and type are kept.
            final HashMap<String, ValueParam<?>> save = new HashMap<>();
            for (String key : params.keySet()) {
                if (key.equals("brightness") || key.equals("contrast") || key.equals("exposure") ||
                        key.equals("saturation") || key.equals("temperature") || key.equals("tint") ||
                        key.equals(KEY_SHARPEN) || key.equals(KEY_HIGHLIGHTS) || key.equals(KEY_LIGHT_SENSATION) ||
                        key.equals(KEY_FADE_COLOR) || key.equals(KEY_FEATHER)) {
                    save.put(key, params.get(key));
                }
            }
            setRange(0, 0);
            params = save;
            strings.clear();
        }

        public FilterParams setType(int type) {
            this.type = type;
            return this;
        }
    }

    /**
     * Settings written under key 65546; built either from a range and rect or from a filter list
     * with an enabled flag.
     */
    public static class VisualSettings {
        private final int min;
        private final int max;
        private final Rect rect;
        private List<FilterParams> filters;
        private boolean enabled;

        public VisualSettings(int imageMin, int imageMax, Rect rect) {
            this.min = imageMin;
            this.max = imageMax;
            // Copies the rect, so later edits to the caller's Rect do not change these settings.
            this.rect = new Rect(rect);
        }

        public VisualSettings(VisualSettings settings) {
            // The rect is copied again, but the filter list is shared with the source.
            this(settings.min, settings.max, settings.rect);
            this.filters = settings.filters;
            this.enabled = settings.enabled;
        }

        public VisualSettings(List<FilterParams> filters, boolean enabled) {
            this.min = 0;
            // The filter constructor fixes the range at 0 to 255 and leaves the rect null.
            this.max = 255;
            this.rect = null;
            this.enabled = enabled;
            this.filters = filters;
        }

        private byte[] encodeFilters() {
            final ByteWriter writer = ByteWriter.create();
            try {
                if (filters != null) {
                    for (FilterParams filterParams : filters) {
                        // Every entry is prefixed with 6, whatever its own type field holds; with
                        // no filters nothing is written before toBytes.
                        final int type = 0x06;
                        writer.writeInt(type);
                        filterParams.writeTo(writer);
                    }
                }
                return writer.toBytes();
            } finally {
                writer.recycle();
            }
        }

        public byte[] toBytes() {
            final ByteWriter wt = ByteWriter.create();
            try {
                // Layout: min, max, rect object, enabled, then the encoded filters as one byte
                // array.
                wt.writeInt(min);
                wt.writeInt(max);
                wt.writeObject(rect);
                wt.writeBoolean(enabled);
                wt.writeByteArray(encodeFilters());
                return wt.toBytes();
            } finally {
                wt.recycle();
            }
        }

        @Override
        public boolean equals(Object rval) {
            // Object.equals is identity, so the same instance is equal at once. Otherwise the
            // class must be exactly VisualSettings, the rect is compared by value and the filter
            // list by reference.
            if (super.equals(rval)) return true;
            if (rval == null || rval.getClass() != VisualSettings.class) {
                return false;
            }
            final VisualSettings another = (VisualSettings) rval;
            return EditorUtils.areEqual(another.rect, rect) &&
                    another.min == min && another.max == max &&
                    another.filters == filters && another.enabled == enabled;
        }
    }

    public static class KeyFrame implements Parcelable {
        /**
         * Rebuilds through the Parcel constructor, which reads fields in writeToParcel's order.
         */
        public static final Parcelable.Creator<KeyFrame> CREATOR
                = new Parcelable.Creator<KeyFrame>() {
            @Override
            public KeyFrame createFromParcel(Parcel parcel) {
                return new KeyFrame(parcel);
            }

            @Override
            public KeyFrame[] newArray(int size) {
                return new KeyFrame[size];
            }
        };
        /**
         * Default anchor (0.5, 0.5), MOVE and LINER; value starts as NaN, so the first
         * setPointAndValue always applies.
         */
        private PointF point = new PointF(0.5f, 0.5f);
        private AnimationType2 type = AnimationType2.MOVE;
        private Interpolation interpolation = Interpolation.LINER;
        private PointF position = new PointF();
        private long time;
        private RectF bounds;
        private int flags;
        private RectF rect;
        private float value = Float.NaN;
        private int extra;
        private Quad quad;

        /**
         * The bounds argument is stored in rect; the bounds field stays null unless it is read
         * from a parcel, and a null point replaces the default anchor.
         */
        public KeyFrame(long time, RectF bounds, int extra, PointF point) {
            this.time = time;
            this.rect = bounds;
            this.extra = extra;
            this.point = point;
        }

        public KeyFrame(long time, RectF rect, int extra) {
            this(time, rect, extra, null);
        }

        /**
         * Reads time, flags, extra, point, bounds, rect, type, interpolation and quad in that
         * order; position and value are not part of the parcel.
         */
        public KeyFrame(Parcel src) {
            this.time = src.readLong();
            flags = src.readInt();
            extra = src.readInt();
            point = src.readParcelable(PointF.class.getClassLoader());
            bounds = src.readParcelable(RectF.class.getClassLoader());
            rect = src.readParcelable(RectF.class.getClassLoader());
            type = AnimationType2.valueOf(src.readInt());
            interpolation = Interpolation.valueOf(src.readInt());
            quad = src.readParcelable(Quad.class.getClassLoader());
        }


        public KeyFrame(long time, PointF position, float value) {
            this.time = time;
            setPointAndValue(position, value);
        }

        public KeyFrame(long time, Quad quad) {
            this.time = time;
            setQuad(quad);
        }

        public float getValue() {
            return value;
        }

        public KeyFrame setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public KeyFrame setPointAndValue(PointF point, float value) {
            // Updates when the point or the value differs, or when the current value is NaN; a
            // null point keeps the previous position.
            if (!position.equals(point) || this.value != value || Float.isNaN(this.value)) {
                if (point != null) {
                    this.position = new PointF(point.x, point.y);
                }
                // Caps the value at 1,000,000. A non-NaN value sets rect to (x, y, value * 1000,
                // value * 1000), so point (0.2, 0.3) with value 0.5 gives (0.2, 0.3, 500, 500).
                this.value = Float.isNaN(value) ? Float.NaN : Math.min(1000000f, value);
                if (rect == null) rect = new RectF();
                if (!Float.isNaN(this.value)) {
                    rect.set(position.x, position.y,
                            this.value * 1000,
                            this.value * 1000);
                }
            }
            return this;
        }

        public KeyFrame setQuad(Quad quad) {
            // Stored through the Quad copy constructor, not as the caller's object.
            this.quad = new Quad(quad);
            return this;
        }

        public void writeTo(ByteWriter writer) {
            // Writes time, flags, extra, point, bounds, rect and both ordinals; then four corner
            // objects for a quad, or a single null when there is none, so the record length
            // depends on whether a quad is set.
            writer.writeLong(time);
            writer.writeInt(flags);
            writer.writeInt(extra);
            writer.writeObject(point);
            writer.writeObject(bounds);
            writer.writeObject(rect);
            writer.writeInt(type.ordinal());
            writer.writeInt(interpolation.ordinal());
            PointF p = null;
            if (quad != null) {
                writer.writeObject(quad.getTopLeft());
                writer.writeObject(quad.getTopRight());
                writer.writeObject(quad.getBottomLeft());
                p = quad.getBottomRight();
            }
            writer.writeObject(p);
        }

        public KeyFrame setExtra(int extra) {
            this.extra = extra;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match the Parcel constructor.
            dest.writeLong(this.time);
            dest.writeInt(this.flags);
            dest.writeInt(this.extra);
            dest.writeParcelable(this.point, flags);
            dest.writeParcelable(this.bounds, flags);
            dest.writeParcelable(this.rect, flags);
            dest.writeInt(this.type.ordinal());
            dest.writeInt(this.interpolation.ordinal());
            dest.writeParcelable(this.quad, flags);
        }
    }

}
