/*
 * Drives a doodle layer that a native renderer draws. Each setter packs its values with ByteWriter
 * and passes them to native_setData, most of them through sendData, which puts an operation type
 * in front of the payload under one native key. The drawing is a list of Operation records kept in
 * history. A live stroke is sent as that history plus one PaintOperation built from the current
 * KeyPoint list and paint settings, and finishStroke moves the stroke into history. PaintSettings
 * and the brush, option and grain classes only fill nested string-keyed maps, which
 * setPaintSettings or PaintOperation then serialise.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.graphics.Path;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ByteWriter;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.editor.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reports type 10. The clip, rectangle, quad, filter and key-frame refresh calls of its base class
 * only log here and change nothing.
 */
public final class DoodleObject extends VisualM {
    /**
     * Origin in pixels as last sent by setOriginAndScale; new values are compared against it so an
     * unchanged call sends nothing.
     */
    private final PointF origin = new PointF();
    /**
     * Last scale sent, capped at 1000000. It starts at 0, so the default constructor's call with
     * scale 1 fails the equality check and does send.
     */
    private float scale;
    /**
     * Own copy of the last list given to setKeyFrames2; null until that method first runs.
     */
    private ArrayList<KeyFrame> keyFrames;

    /**
     * Reached only through CREATOR. The base fields and native blob come from readFromParcel,
     * while history, the live stroke, origin and scale stay at their defaults.
     */
    private DoodleObject(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Clears flag bit 1, the bit setEnabled2 toggles. It then pushes origin (0,0) at scale 1, so
     * native keys 14 and 15 get (0,0) and (1000,1000).
     */
    public DoodleObject() {
        removeFlags(1L);
        setOriginAndScale(new PointF(0,0),1);
    }

    /**
     * The key-frame list is a new list holding the same KeyFrame objects. History, the live
     * stroke, paint settings and ignorePressure are not carried over, so the copy starts with an
     * empty history.
     */
    public DoodleObject(DoodleObject other) {
        super(other);
        if (other.keyFrames != null) {
            keyFrames = new ArrayList<>();
            keyFrames.addAll(other.keyFrames);
        }
        origin.set(other.origin);
        scale = other.scale;
    }

    /**
     * Android's unparcelling factory; it uses the private constructor, which reads in the order
     * writeToParcel wrote.
     */
    public static final Parcelable.Creator<DoodleObject> CREATOR = new Parcelable.Creator<DoodleObject>() {
        @Override
        public DoodleObject createFromParcel(Parcel source) {
            return new DoodleObject(source);
        }

        @Override
        public DoodleObject[] newArray(int size) {
            return new DoodleObject[size];
        }
    };
    /**
     * Payload is the params type and then three floats, sent as operation 2. setColorAlpha uses
     * type 1, setColorRgb type 2 and resetOffset type 3.
     */
    private void setFloatParams(int paramsType, float p0, float p1, float p2) {
        ByteWriter writer = ByteWriter.create();
        try {
            writer.writeInt(paramsType);
            writer.writeFloat(p0).writeFloat(p1).writeFloat(p2);

            sendData(2, writer.toBytes());
        } finally {
            writer.recycle();
        }
    }

    /**
     * Every sendData call lands on native key 0x20002 as the operation type followed by the byte
     * array, so that first int tells operations apart. setOperationsNative and setKeyFrames2 skip
     * this wrapper and use keys of their own.
     */
    private void sendData(int operationType, byte[] ops) {
        ByteWriter writer = ByteWriter.create();
        try {
            writer.writeInt(operationType);
            writer.writeByteArray(ops);

            native_setData(0x20002, writer.toBytes());
        } finally {
            writer.recycle();
        }
    }

    /**
     * Same as setType(0): sends a ModeOperation with mode 0.
     */
    public DoodleObject refreshPosition() {
        return setType(0);
    }

    /**
     * Zeroes the offset through params type 3, then raises notifier key 8.
     */
    public DoodleObject resetOffset() {
        setFloatParams(3, 0,0,0);
        notifier.addKey(8L);
        return this;
    }

    public DoodleObject setColorRgb(float r, float g, float b) {
        setFloatParams(2, r,g,b);
        return this;
    }

    /**
     * Uses an edge of 0.15, the same default as GlowOperation's three-argument constructor.
     */
    public DoodleObject setGradient(float x, float y, int color) {
        return setGradientWithEdge(x,y,color,0.15f);
    }

    /**
     * The glow goes out once as operation 11 and is not added to history, so invalidate(true) and
     * later strokes resend history without it. GlowOperation clamps the edge to 0.004..1, so 3
     * becomes 1.
     */
    public DoodleObject setGradientWithEdge(float x, float y, int color, float edge) {
        ByteWriter writer = ByteWriter.create();
        try {
            sendData(11, new Operation.GlowOperation(x,y,color,edge).toBytes());
        } finally {
            writer.recycle();
        }
        return this;
    }

    /**
     * The settings are stored even when null, and later live strokes and finishStroke read them.
     * Only a non-null value is serialised and sent as operation 1. Changing settings mid-stroke
     * redraws the whole live stroke with them on the next strokeTo, because its PaintOperation is
     * rebuilt every time.
     */
    public DoodleObject setPaintSettings(PaintSettings settings) {
        strokeSettings = settings;
        if (settings != null) {
            Map<String, Object> map = new HashMap<>();
            settings.fillMap(map);

            if (map.size() > 0) {
                ByteWriter writer = ByteWriter.create();
                writer.writeMap(map);
                sendData(1, writer.toBytes());
                writer.recycle();
            } else {
                sendData(1, null);
            }
        }
        return this;
    }

    /**
     * Doodles take no filters; the call only logs and returns this.
     */
    @Override
    public VisualM addFilterAt(int index, FilterParams params, boolean isEffectFilter) {
        Logger.logError("AlvaZa(MediaObject)", "DoodleObject not support!");
        return this;
    }

    /**
     * Layer and track are set only while the base width or height is 0; once both are non-zero the
     * call changes nothing.
     */
    @Override
    public void applyRange(int layer, int trackIndex,
                           EnhanceVideoEditor editor) {
        if (getBaseHeight() == 0 || getBaseWidth() == 0) {
            setLayer(layer);
            setTrackIndex(trackIndex);
        }
    }

    @Override
    public int getType() {
        return 10;
    }


    /**
     * Returns early when both position and scale match what was last sent. A null pos compares
     * unequal and then resets the origin to (0,0).
     */
    public void setOriginAndScale(PointF pos, float scale) {
        if (origin.equals(pos) && this.scale == scale)
            return;

        if (pos != null) {
            origin.set(pos.x, pos.y);
        } else {
            origin.set(0, 0);
        }

        // Capped above at 1000000; there is no lower bound.
        this.scale = Math.min(1000000f, scale);

        // Left and top are the rounded origin, while right and bottom carry scale times 1000
        // rather than a corner: scale 1.5 gives 1500 for both.
        Rect rect = new Rect(Math.round(origin.x), Math.round(origin.y),
                Math.round(this.scale * 1000), Math.round(this.scale * 1000));
        // Key 14 gets the packed origin and key 15 the packed scaled pair. For example, origin
        // (10,-2) packs 10 in the low word and 268435453 in the high word.
        long val = makePos(rect.left, rect.top);
        native_setData(14, val);
        val = makePos(rect.right, rect.bottom);
        native_setData(15, val);

        // Notifier key 1 is raised only after both native writes.
        notifier.addKey(1L);
    }

    // Packs two coordinates into one long: each is clamped and negatives are shifted into the positive 28-bit range.
    private static long makePos(int x, int y) {
        // The floor is -(0xfffffff >> 1) = -134217727. After the shift any negative input lands
        // between 134217728 and 268435454, so it is never negative.
        final int posCodeRange = 0xfffffff;
        x = Math.max(-(posCodeRange >> 1), x);
        if (x < 0)
            x += posCodeRange;
        y = Math.max(-(posCodeRange >> 1), y);
        if (y < 0)
            y += posCodeRange;
        // x is non-negative by now, so widening it to long adds no sign bits that would overwrite
        // y in the high word.
        return (x | ((long) y << 32L));
    }

    /**
     * Like setRectPair, setClipTime and setQuadWithMode, this only logs and leaves the object as
     * it was.
     */
    @Override
    public void setRects(Rect rect, Rect rect1) {
        Logger.logWarning("AlvaZa(MediaObject)", "DoodleObject not support setShowRectangle");
    }

    @Override
    public void setRects(RectF rect, RectF rect1) {
        Logger.logWarning("AlvaZa(MediaObject)", "DoodleObject not support setShowRectangle");
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        native_setData(0, source.createByteArray());
    }

    @Override
    public void setRectPair(Rect rRatio, Rect rect) {
        Logger.logWarning("AlvaZa(MediaObject)", "DoodleObject not support setClipRectangle");
    }

    /**
     * Returns false, so callers learn the clip was not applied.
     */
    @Override
    public boolean setClipTime(int destStart, int destEnd) {
        Logger.logError("AlvaZa(MediaObject)", "Not support!");
        return false;
    }

    @Override
    public void setQuadWithMode(Quad quad, int number, int layer) {
        Logger.logError("AlvaZa(MediaObject)", "DoodleObject quad2 not support!");
    }

    /**
     * Sent unclamped as operation 8. This is separate from PaintSettings.setOpacity, which travels
     * inside the settings map.
     */
    public DoodleObject setOpacity(float opacity) {
        ByteWriter writer = ByteWriter.create();
        writer.writeFloat(opacity);
        sendData(8, writer.toBytes());
        writer.recycle();

        return this;
    }

    public DoodleObject setColorAlpha(float m, float effector, float assisted) {
        setFloatParams(1, m, effector, assisted);
        return this;
    }

    /**
     * Values below 1 are raised to 1, so 0.5 is sent as 1.0, as operation 3.
     */
    public DoodleObject setSpacing(float spacing) {
        ByteWriter writer = ByteWriter.create();
        writer.writeFloat(Math.max(1.0f, spacing));

        sendData(3, writer.toBytes());
        writer.recycle();

        return this;
    }

    /**
     * Payload is the count and then each operation's own bytes, sent as operation 9. Null and an
     * empty list both send a count of 0, which is how clearCanvas empties the drawing.
     */
    public DoodleObject setOperations(List<Operation> operationList) {
        ByteWriter writer = ByteWriter.create();
        try {
            writer.writeInt(operationList != null ? operationList.size() : 0);
            if (operationList != null && operationList.size() > 0) {
                for (Operation operation : operationList) {
                    operation.writeTo(writer);
                }
            }
            sendData(9, writer.toBytes());
        } finally {
            writer.recycle();
        }
        return this;
    }

    /**
     * Same payload as setOperations, but written straight to native key 0x1000B (0x10000 | 11)
     * instead of going through sendData. The live stroke and fill paths use this one.
     */
    public DoodleObject setOperationsNative(List<Operation> operationList) {
        ByteWriter writer = ByteWriter.create();
        try {
            writer.writeInt(operationList != null ? operationList.size() : 0);
            if (operationList != null && operationList.size() > 0) {
                for (Operation operation : operationList) {
                    operation.writeTo(writer);
                }
            }

            native_setData(0x10000 | 11, writer.toBytes());

        } finally {
            writer.recycle();
        }
        return this;
    }

    /**
     * Committed operations, owned here: setHistory and updateHistory copy the caller's list, so
     * the caller's later edits have no effect.
     */
    private List<Operation> history = new ArrayList<>();
    /**
     * Key points of the stroke in progress, or null when no stroke is open.
     */
    private List<KeyPoint> stroke;
    /**
     * Settings last passed to setPaintSettings; every PaintOperation built for live and finished
     * strokes shares them.
     */
    private PaintSettings strokeSettings;

    /** Sends the doodle's operations, which replace what the renderer drew. */
    public DoodleObject setHistory(List<Operation> operations) {
        history = operations != null ? new ArrayList<>(operations) : new ArrayList<Operation>();
        return setOperations(history);
    }

    /** Same as setHistory, straight to the renderer's operation slot. */
    public DoodleObject updateHistory(List<Operation> operations) {
        history = operations != null ? new ArrayList<>(operations) : new ArrayList<Operation>();
        return setOperationsNative(history);
    }

    /**
     * Drops history and any open stroke and sends an empty operation list; the paint settings are
     * kept.
     */
    public void clearCanvas() {
        history = new ArrayList<>();
        stroke = null;
        setOperations(null);
    }

    /**
     * Starts a live stroke at (x, y) in canvas pixels; it is drawn after the history, with the
     * paint settings last set, until finishStroke.
     */
    public void beginStroke(float x, float y, float pressure) {
        // A fresh list, so points from an unfinished earlier stroke are discarded rather than
        // joined to this one.
        stroke = new ArrayList<>();
        strokeTo(x, y, pressure);
    }

    public void strokeTo(float x, float y, float pressure) {
        // Without beginStroke a stroke is opened here, so the first strokeTo acts as a begin.
        if (stroke == null) {
            stroke = new ArrayList<>();
        }
        // The time stamp comes from the wall clock at this call, not from the touch event.
        stroke.add(new KeyPoint(x, y, ignorePressure ? 1f : pressure, System.currentTimeMillis()));
        // Each call resends the whole history plus a rebuilt stroke. With 20 history operations
        // and a 50-point stroke, 21 operations go out and the last holds 50 points.
        List<Operation> operations = new ArrayList<>(history);
        // setKeyPoints copies the list, so the operation sent keeps a snapshot that later points
        // don't alter.
        operations.add(new Operation.PaintOperation().setPaintSettings(strokeSettings).setKeyPoints(stroke));
        setOperationsNative(operations);
    }

    /**
     * False by default, so the reported pressure is used.
     */
    private boolean ignorePressure;

    /** Live strokes draw at full pressure whatever the touch reports. */
    public DoodleObject setIgnorePressure(boolean ignorePressure) {
        this.ignorePressure = ignorePressure;
        return this;
    }

    /** Ends the live stroke and keeps it in the history, so a rebuild draws it again. */
    public void finishStroke() {
        // Nothing is sent here, because the last strokeTo already drew the stroke. The stored
        // operation uses whatever strokeSettings holds at this moment.
        if (stroke != null) {
            history.add(new Operation.PaintOperation().setPaintSettings(strokeSettings).setKeyPoints(stroke));
        }
        stroke = null;
    }

    /** Flood-fills from (x, y) in canvas pixels with the color, over the history. */
    public void fill(float x, float y, int color) {
        // Uses GlowOperation's default strength of 0.15. Unlike setGradient, it joins history, so
        // later strokes and rebuilds resend it.
        history.add(new Operation.GlowOperation(x, y, color));
        // A copy goes out, so the list being serialised is not history itself.
        setOperationsNative(new ArrayList<>(history));
    }

    /** Draws the doodle again; with rebuild the history is sent anew first. */
    public void invalidate(boolean rebuild) {
        // Without rebuild only notifier key 2 is raised. With it, history is sent first through
        // the sendData path as operation 9.
        if (rebuild) {
            setOperations(history);
        }
        notifier.addKey(2L);
    }

    /**
     * Sent as a raw int, operation 4, with no range check.
     */
    public DoodleObject setBrushMode(int mode) {
        ByteWriter writer = ByteWriter.create();
        writer.writeInt(mode);
        sendData(4, writer.toBytes());
        writer.recycle();

        return this;
    }

    /**
     * Only logs and returns this unchanged.
     */
    @Override
    public VisualM refreshKeyFrames(boolean b) {
        Logger.logError("AlvaZa(MediaObject)", "DoodleObject not support!");
        return this;
    }

    /**
     * Delegates to the copy constructor, so the clone shares KeyFrame objects and starts with an
     * empty history.
     */
    @Override
    public M cloneObject() {
        return new DoodleObject(this);
    }

    /**
     * The declared exception is never raised here, since it only calls cloneObject.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneObject();
    }

    /**
     * Refills its own list, so the caller's list can change afterwards without effect; the
     * KeyFrame elements themselves are shared.
     */
    public DoodleObject setKeyFrames2(List<KeyFrame> keyFrames) {
        if (this.keyFrames == null) {
            this.keyFrames = new ArrayList<>();
        } else {
            this.keyFrames.clear();
        }
        if (keyFrames != null)
            this.keyFrames.addAll(keyFrames);

        // Null or empty input sends null to key 0x10006; otherwise the count and then each
        // KeyFrame's bytes go out. Notifier key 1 is raised in both cases.
        if (this.keyFrames.size() > 0) {
            ByteWriter writer = ByteWriter.create();
            writer.writeInt(this.keyFrames.size());
            for (int i = 0; i < this.keyFrames.size(); i++) {
                this.keyFrames.get(i).writeTo(writer);
            }

            native_setData(0x10000 | 6, writer.toBytes());
            writer.recycle();
        } else
            native_setData(0x10000 | 6, null);

        notifier.addKey(1L);
        return this;
    }

    /**
     * Sets or clears flag bit 1, the same bit the default constructor clears, so a new doodle
     * starts with it off.
     */
    public DoodleObject setEnabled2(boolean enable) {
        if (enable)
            addFlags(1L);
        else
            removeFlags(1L);
        return this;
    }

    /**
     * Wraps the value in a ModeOperation (code 1) and sends it as operation 10; nothing is kept on
     * the Java side.
     */
    public DoodleObject setType(int type) {
        ByteWriter bytes = ByteWriter.create();
        try {
            sendData(10, new Operation.ModeOperation(type).toBytes());
        } finally {
            bytes.recycle();
        }

        return this;
    }

    /**
     * Writes the base fields and then the native blob from key 0, the order readFromParcel
     * expects. Java-only state such as history and key frames is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(native_getByteArray(0));
    }

    /**
     * Brush configuration that fillMap flattens into the map setPaintSettings and PaintOperation
     * serialise; its setters return this for chaining.
     */
    public static class PaintSettings {
        private String opName;
        private int opSub;
        /**
         * Native pointer of the shape path, or 0 when none was given.
         */
        private long opSubPtr;

        /**
         * Keyed by option name, so adding a second option with the same name replaces the first.
         */
        private final Map<String, BrushOption> options = new HashMap<>();
        private BrushBase brush;
        private GrainTexture grain;
        private float opacity = 1;
        private int blendFunc = 0;
        private int strokeMaskType = 0;
        private int strokeMaskCustomId;
        private boolean usePaintedColor = false;
        private MGroup maskGroup;

        public PaintSettings setOpacity(float opacity) {
            this.opacity = opacity;
            return this;
        }

        public PaintSettings setBlendFunc(int func) {
            this.blendFunc = func;

            return this;
        }

        public PaintSettings setStrokeMask(int type, int customId) {
            strokeMaskType = type;
            strokeMaskCustomId = customId;
            return this;
        }

        /**
         * Sets the paint op to paintbrush_shape; the path's native pointer is copied now, not the
         * Path object.
         */
        public PaintSettings setPaintbrushShape(int sub, Path path) {
            opName = "paintbrush_shape";
            opSub = sub;
            opSubPtr = (path != null ? path.nativePtr : 0);
            return this;
        }

        public PaintSettings setShape(int sub) {
            return setPaintbrushShape(sub, null);
        }

        public PaintSettings setGrainTexture(GrainTexture grain) {
            this.grain = grain;
            return this;
        }

        public PaintSettings addOption(BrushOption brushOption) {
            if (brushOption != null)
                options.put(brushOption.name, brushOption);
            return this;
        }

        public PaintSettings setBrush(BrushBase brush) {
            this.brush = brush;
            return this;
        }

        public PaintSettings setMaskType(int type) {
            return setStrokeMask(type, 0);
        }

        /**
         * The group is frozen as soon as it is attached. fillMap later sends its native handle as
         * maskSource, or 0 when the group is null.
         */
        public PaintSettings setMaskGroup(MGroup group) {
            this.maskGroup = group;
            if (group != null) {
                group.setFrozen(true);
            }
            return this;
        }

        /**
         * The check runs now against the current brush. True is kept only if an ImageBrush with
         * brushApplication 0 is already set, so call setBrush first; a later setBrush does not
         * recheck.
         */
        public PaintSettings setUsePaintedColor(boolean color) {
            boolean flag = true;
            if (!(brush instanceof ImageBrush) || brush.brushApplication != 0) {
               flag = false;
            }
            color = color && flag;
            this.usePaintedColor = color;
            return this;
        }

        /**
         * The blend, opacity, stroke mask, painted-color and maskSource entries are always
         * written. The paint op, brush and grain entries appear only when set. Each option adds a
         * nested map under its name plus Option.
         */
        public void fillMap(Map<String, Object> map) {
            if (!TextUtils.isEmpty(opName)) {
                map.put("paintOp", opName);
                // Only paintbrush_shape carries the sub-index and path pointer.
                if ("paintbrush_shape".equals(opName)) {
                    map.put("paintOpSub", opSub);
                    map.put("paintOpSub1", opSubPtr);
                }
            }
            if (brush != null) {
                Map<String, Object> brushMap = new HashMap<>();
                brush.fillMap(brushMap);
                map.put("brushDefinition", brushMap);
            }
            if (grain != null) {
                Map<String, Object> grainMap = new HashMap<>();
                grain.fillMap(grainMap);
                map.put("grainTexture", grainMap);
            }
            map.put("blendFunc", blendFunc);
            map.put("OpacityValue", opacity);
            map.put("strokeMaskType", strokeMaskType);
            map.put("strokeMaskCustomId", strokeMaskCustomId);
            map.put("usePaintedColor", usePaintedColor);
            map.put("maskSource", maskGroup != null ? maskGroup.m_lNativeHandle : 0L);
            for (Map.Entry<String, BrushOption> entry : options.entrySet()) {
                Map<String, Object> option = new HashMap<>();
                entry.getValue().fillMap(option);
                map.put(entry.getValue().optionKey(), option);
            }
        }
    }

    /**
     * One toggleable brush option, with a value and a sensor table keyed by sensor number.
     */
    public static class BrushOption {
        private String name;
        private boolean checked = true;
        private float value = 1;
        /**
         * fillMap puts this SparseArray itself into the map, not a copy, so later additions also
         * show in a map already filled.
         */
        private final SparseArray<Map<String, Object>> sensorList = new SparseArray<>();

        @SuppressWarnings("unused")
        private BrushOption() {
        }

        private BrushOption(String name) {
            this.name = name;
        }

        /**
         * Map key for this option; rotation() gives RotationOption.
         */
        private String optionKey() {
            return name + "Option";
        }

        public static BrushOption rotation() {
            return new BrushOption("Rotation");
        }

        /**
         * Adds an empty sensor map at index 4; calling it again replaces that map.
         */
        public BrushOption addSensor4() {
            Map<String, Object> sensor = new HashMap<>();
            sensorList.put(4, sensor);
            return this;
        }

        /**
         * Adds an empty sensor map at index 6; calling it again replaces that map.
         */
        public BrushOption addSensor6() {
            Map<String, Object> sensor = new HashMap<>();
            sensorList.put(6, sensor);
            return this;
        }

        public void fillMap(Map<String, Object> parent) {
            parent.put("Checked", checked);
            parent.put("Value", value);
            parent.put("SensorList", sensorList);
        }
    }

    /**
     * Brush drawn from an image file; the type string passed to the base class names the format.
     */
    public static class ImageBrush extends BrushBase {
        private String fileName;
        private String distMaskPath;
        private float diskMaskFade;
        private boolean autoAdjustMidPoint;
        private int adjustmentMidPoint;
        private float brightnessAdjustment;
        private float contrastAdjustment;
        private boolean colorAsMask;
        private boolean revertMask;

        public ImageBrush(String type, String fileName) {
            super(type);
            this.fileName = fileName;
        }

        /**
         * brushApplication also gates PaintSettings.setUsePaintedColor, which accepts only 0.
         */
        public BrushBase setBrushApplication(int app) {
            brushApplication = app;
            return this;
        }

        /**
         * Forces brushApplication to 0 before storing the mask path and fade.
         */
        public ImageBrush setDistMask(String maskPath, float fade) {
            setBrushApplication(0);

            this.distMaskPath = maskPath;
            this.diskMaskFade = fade;

            return this;
        }

        public ImageBrush setColorAsMask(boolean isColorAsMask) {
            this.colorAsMask = isColorAsMask;
            return this;
        }

        public ImageBrush setAdjustments(boolean autoAdjustMidPoint, int mid, float brightness, float contrast) {
            this.autoAdjustMidPoint = autoAdjustMidPoint;
            // The midpoint is clamped to 0..255, and brightness and contrast to -1..1. So mid 300
            // becomes 255 and contrast -2 becomes -1.
            adjustmentMidPoint = Math.min(255, Math.max(0, mid));
            brightnessAdjustment = Math.min(1, Math.max(-1, brightness));
            contrastAdjustment = Math.min(1, Math.max(-1, contrast));

            return this;
        }


        @Override
        public void fillMap(Map<String, Object> map) {
            super.fillMap(map);

            map.put("filename", fileName);
            map.put("revertMask", revertMask);

            map.put("AutoAdjustMidPoint", autoAdjustMidPoint);
            map.put("AdjustmentMidPoint", adjustmentMidPoint);
            map.put("BrightnessAdjustment", brightnessAdjustment);
            map.put("ContrastAdjustment", contrastAdjustment);

            map.put("ColorAsMask", colorAsMask);

            // The mask keys are written only for a non-empty path, so a fade set without a path is
            // dropped.
            if (!TextUtils.isEmpty(distMaskPath)) {
                map.put("distMaskPath", distMaskPath);
                map.put("diskMaskFade", diskMaskFade);
            }
        }

        public ImageBrush setRevertMask(boolean revertMask) {
            this.revertMask = revertMask;
            return this;
        }
    }

    /**
     * Image brush whose base type is gih_brush.
     */
    public static class GihBrush extends ImageBrush {

        public GihBrush(String fileName) {
            super("gih_brush", fileName);
        }
    }

    /**
     * Image brush whose base type is gbr_brush.
     */
    public static class GbrBrush extends ImageBrush {

        public GbrBrush(String fileName) {
            super("gbr_brush", fileName);
        }
    }

    /**
     * Image brush of type png_brush that also sends a parasite string describing its sprite grid.
     */
    public static class PngBrush extends ImageBrush {

        public PngBrush(String fileName) {
            super("png_brush", fileName);
        }

        private String parasite;

        /**
         * @param amount    count of brush sprites
         * @param cellWidth width of one brush sprite
         * @param cellH     height of one brush sprite
         * @param mode      selection mode: 1 random, 2 incremental, 3 angular, 4 pressure,
         *                  5 xtilt, 6 ytilt, 7 velocity, any other value default
         */
        public PngBrush setParasiteParams(int amount, int cellWidth, int cellH, int mode) {
            // Modes outside 1..7 keep default.
            String sel = "default";
            switch (mode) {
                case 2:
                    sel = "incremental";
                    break;
                case 3:
                    sel = "angular";
                    break;
                case 1:
                    sel = "random";
                    break;
                case 4:
                    sel = "pressure";
                    break;
                case 5:
                    sel = "xtilt";
                    break;
                case 6:
                    sel = "ytilt";
                    break;
                case 7:
                    sel = "velocity";
                    break;

            }

            // Amount 4, cells 64 by 64 and mode 1 give "ncells:4 cellwidth:64 cellheight:64 step:0
            // dim:1 rank0:4 sel0:random"; rank0 repeats the cell count.
            parasite = String.format(Locale.getDefault(), "ncells:%d cellwidth:%d cellheight:%d step:0 dim:1 rank0:%d sel0:%s", amount, cellWidth, cellH, amount, sel);

            return this;
        }

        /**
         * Replaces any string built by setParasiteParams; the two setters overwrite each other.
         */
        public PngBrush setParasite(String parasite) {
            this.parasite = parasite;
            return this;
        }

        @Override
        public void fillMap(Map<String, Object> map) {
            super.fillMap(map);
            // parasite is written even when it is null.
            map.put("parasite", parasite);
        }
    }

    /**
     * Generated brush whose mask shape, set by setMask, is sent as a nested MaskGenerator map.
     */
    public static class AutoBrush extends BrushBase {
        private float diameter;
        private String type;
        private float fade;
        private float ratio;
        private float randomness;
        private float density;
        /**
         * Stays 0 until an effect setter runs: setGlowCenterColor sets 1 and setOutline sets 2.
         * Whichever runs last wins, while the params map keeps keys from both.
         */
        private int extraEffect;
        private final Map<String, Object> extraEffectParams = new HashMap<>();

        public AutoBrush() {
            super("auto_brush");
        }

        public AutoBrush setOutline(float outlineSize, int color) {
            extraEffect = 2;
            extraEffectParams.put("outlineColor", color);
            // Outline size is clamped to 0..1.
            extraEffectParams.put("outlineSize", Math.min(1, Math.max(0, outlineSize)));
            return this;
        }

        public AutoBrush setGlowCenterColor(int color) {
            extraEffect = 1;
            extraEffectParams.put("glowCenterColor", color);
            return this;
        }

        public AutoBrush setMask(String type, float diameter, float fade, float ratio, float randomness, float density) {
            this.type = type;
            this.diameter = diameter;
            this.fade = fade;
            this.ratio = ratio;
            this.randomness = randomness;
            this.density = density;
            return this;
        }

        @Override
        public void fillMap(Map<String, Object> map) {
            super.fillMap(map);
            Map<String, Object> maskGenerator = new HashMap<>();

            maskGenerator.put("diameter", diameter);
            maskGenerator.put("type", type);
            maskGenerator.put("fade", fade);
            maskGenerator.put("ratio", ratio);
            maskGenerator.put("randomness", randomness);
            maskGenerator.put("density", density);
            maskGenerator.put("extraEffect", extraEffect);
            maskGenerator.put("extraEffectParams", extraEffectParams);

            map.put("MaskGenerator", maskGenerator);
        }
    }

    /**
     * Common brush fields, written by every brush's fillMap before its own keys.
     */
    public static abstract class BrushBase {
        private final String type;
        private float spacing = 1;
        private float angle, autoSpacingCoeff = 1;
        private String brushVersion = "2";
        private boolean useAutoSpacing = true;
        private float scale = 1;
        public int brushApplication = 0;

        public BrushBase(String type) {
            this.type = type;
        }

        public BrushBase setSpacing(float spacing) {
            // Spacing and the auto-spacing coefficient are floored at 0.01, so 0 becomes 0.01.
            this.spacing = Math.max(0.01f, spacing);
            return this;
        }

        public BrushBase setAngle(float degrees) {
            this.angle = degrees;
            return this;
        }

        public BrushBase setAutoSpacing(boolean enable, float coeff) {
            this.useAutoSpacing = enable;
            this.autoSpacingCoeff = Math.max(0.01f, coeff);
            return this;
        }

        public void fillMap(Map<String, Object> map) {
            map.put("BrushVersion", brushVersion);
            map.put("type", type);
            map.put("useAutoSpacing", useAutoSpacing);
            map.put("autoSpacingCoeff", autoSpacingCoeff);
            map.put("spacing", spacing);
            // The angle goes through EditorUtils.convertAngle before sending, as it does in
            // GrainTexture and PaintOperation.
            map.put("angle", EditorUtils.convertAngle(angle));
            map.put("scale", scale);
            map.put("brushApplication", brushApplication);
        }

        public BrushBase setScale(float scale) {
            this.scale = scale;
            return this;
        }
    }

    /**
     * Grain image for strokes; its file, mode, offset, angle, scale, ratio and revert flag are
     * sent through fillMap.
     */
    public static class GrainTexture {
        private String fileName;
        private int mode;
        private float offsetX, offsetY;
        private float angle = 0;
        private float scale = 1;
        private float ratio = 1;

        public GrainTexture(String fileName) {
            this.fileName = fileName;
        }

        public GrainTexture setAngle(float angle) {
            this.angle = angle;
            return this;
        }

        public GrainTexture setOffset(float x, float y) {
            this.offsetX = x;
            this.offsetY = y;
            return this;
        }

        public GrainTexture setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public GrainTexture setEnabled(boolean enabled) {
            return this;
        }

        private boolean revert;

        /** Inverts the grain. */
        public GrainTexture setRevert(boolean revert) {
            this.revert = revert;
            return this;
        }

        public void fillMap(Map<String, Object> par) {
            par.put("fileName", fileName);
            par.put("mode", mode);
            par.put("enabled", true);
            par.put("offsetX", offsetX);
            par.put("offsetY", offsetY);
            par.put("scale", scale);
            par.put("angle", EditorUtils.convertAngle(angle));
            par.put("ratio", ratio);
            par.put("revert", revert);
        }

        public GrainTexture setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public GrainTexture setScale(float scale) {
            this.scale = scale;
            return this;
        }
    }

    /**
     * One sampled stroke point; writeTo emits x, y and pressure as floats, then the time as a
     * long.
     */
    public static class KeyPoint {
        public final PointF point = new PointF();
        /**
         * Milliseconds as given by the caller; strokeTo passes the wall clock.
         */
        public final long time;
        public final float pressure;

        public KeyPoint(float x, float y, float pressure, long timeMillis) {
            this.point.x = x;
            this.point.y = y;
            this.pressure = pressure;
            this.time = timeMillis;
        }

        private void writeTo(ByteWriter sb) {
            sb.writeFloat(point.x);
            sb.writeFloat(point.y);
            sb.writeFloat(pressure);
            sb.writeLong(time);
        }
    }

    /**
     * Serialised drawing command. Every subclass writes the code and variant header first, then
     * its own fields.
     */
    public static abstract class Operation {
        private final int code, variant;

        public Operation(int code, int variant) {
            this.code = code;
            this.variant = variant;
        }

        public void writeTo(ByteWriter sb) {
            sb.writeInt(code);
            sb.writeInt(variant);
        }

        /**
         * Bytes of this operation alone, without the count that setOperations puts in front.
         */
        public byte[] toBytes() {
            ByteWriter bytes = ByteWriter.create();
            try {
                writeTo(bytes);
                return bytes.toBytes();
            } finally {
                bytes.recycle();
            }
        }

        /**
         * Paint stroke with header 0/0. Fields never set are written as their defaults: NaN for
         * the floats and -1 for kind.
         */
        public static final class PaintOperation extends Operation {
            private List<KeyPoint> keyPoints;
            private int kind = -1;
            private float size = Float.NaN;
            private float hardness = Float.NaN;
            private float flow = Float.NaN;
            private boolean invert = false;
            private float jitter = Float.NaN;
            private float angle = Float.NaN;

            private PaintSettings paintSettings;

            public PaintOperation() {
                super(0, 0);
            }

            public PaintOperation setSize(float size) {
                this.size = size;
                return this;
            }

            public PaintOperation setKind(int kind) {
                this.kind = kind;
                return this;
            }

            public PaintOperation setPaintSettings(PaintSettings paintSettings) {
                this.paintSettings = paintSettings;
                return this;
            }

            /**
             * Null leaves any earlier key points in place; a non-null list is copied.
             */
            public PaintOperation setKeyPoints(List<KeyPoint> keyPoints) {
                if (keyPoints != null) {
                    this.keyPoints = new ArrayList<>(keyPoints);
                }
                return this;
            }

            @Override
            public void writeTo(ByteWriter sb) {
                super.writeTo(sb);

                // variable data
                if (keyPoints != null) {
                    sb.writeInt(keyPoints.size());
                    for (KeyPoint p : keyPoints) {
                        p.writeTo(sb);
                    }
                } else {
                    sb.writeInt(0);
                }

                // paint brush params
                sb.writeInt(kind);
                sb.writeFloat(size);
                sb.writeFloat(hardness);
                sb.writeFloat(flow);
                sb.writeBoolean(invert);
                sb.writeFloat(jitter);
                sb.writeFloat(EditorUtils.convertAngle(angle));

                // The settings map is filled first. color and strokeOpacity use keys fillMap never
                // writes, so they add to the map rather than replace entries.
                HashMap<String, Object> map = new HashMap<>();

                if (paintSettings != null) {
                    paintSettings.fillMap(map);
                }
                if (color != null) {
                    map.put("color", color);
                }
                if (!Float.isNaN(opacity)) {
                    map.put("strokeOpacity", opacity);
                }

                sb.writeMap(map);

            }

            public PaintSettings getPaintSettings() {
                return paintSettings;
            }

            public PaintOperation setHardness(float hardness) {
                this.hardness = hardness;
                return this;
            }

            /**
             * Null until setColor, so by default no color key is written.
             */
            private Integer color;
            private float opacity = Float.NaN;

            public PaintOperation setColor(int color) {
                this.color = color;
                return this;
            }

            public PaintOperation setOpacity(float opacity) {
                this.opacity = opacity;
                return this;
            }
        }

        /**
         * Header 1/0 followed by the mode int; setType is what sends it.
         */
        public final static class ModeOperation extends Operation {
            public int mode;

            public ModeOperation(int mode) {
                super(1, 0);

                this.mode = mode;
            }

            @Override
            public void writeTo(ByteWriter sb) {
                super.writeTo(sb);
                sb.writeInt(mode);
            }
        }

        /**
         * Header code 2, with variant 4 for a group mask or 1 for a mask id. Both forms write the
         * id string, the two rectangles and a group handle.
         */
        public static class MaskOperation extends Operation {
            private final String maskId;
            private final RectF srcRect = new RectF(),dstRect = new RectF();
            private MGroup group;

            public MaskOperation(MGroup group, RectF srcRect, RectF dstRect) {
                super(2, 4);

                // maskId is null for a group mask; for an id mask the group is null and its handle
                // is written as 0.
                maskId = null;
                this.group = group;

                // A null rectangle leaves the all-zero default.
                if (srcRect != null)
                    this.srcRect.set(srcRect);

                if (dstRect != null)
                    this.dstRect.set(dstRect);

                if(this.group != null)
                    this.group.setFrozen(true);
            }

            public MaskOperation(String maskId, RectF srcRect, RectF dstRect) {
                super(2, 1);

                this.maskId = maskId;

                if (srcRect != null)
                    this.srcRect.set(srcRect);

                if (dstRect != null)
                    this.dstRect.set(dstRect);
            }

            @Override
            public void writeTo(ByteWriter sb) {
                super.writeTo(sb);

                sb.writeString(maskId);

                sb.writeFloat(srcRect.left);
                sb.writeFloat(srcRect.top);
                sb.writeFloat(srcRect.right);
                sb.writeFloat(srcRect.bottom);

                sb.writeFloat(dstRect.left);
                sb.writeFloat(dstRect.top);
                sb.writeFloat(dstRect.right);
                sb.writeFloat(dstRect.bottom);

                sb.writeLong(group != null ? group.m_lNativeHandle : 0L);
            }
        }

        /**
         * Shares code 2 with MaskOperation; variant 0 tells them apart.
         */
        public static final class GlowOperation extends Operation {
            private final int color;
            private final float strength;

            /**
             * Only left and top are set, to the center; right and bottom stay 0 and are written
             * that way.
             */
            private final RectF rect = new RectF();

            public GlowOperation(float centerX, float centerY, int color) {
                this(centerX, centerY, color, 0.15f);
            }

            public GlowOperation(float centerX, float centerY, int color, float strength) {
                super(2, 0);

                this.color = color;

                rect.left = centerX;
                rect.top = centerY;

                // Strength is clamped to 0.004..1, so 0 becomes 0.004 and 1.5 becomes 1.
                this.strength = Math.max(0.004f, Math.min(1.0f, strength));
            }

            @Override
            public void writeTo(ByteWriter sb) {
                super.writeTo(sb);


                sb.writeInt(color);
                sb.writeFloat(rect.left);
                sb.writeFloat(rect.top);
                sb.writeFloat(rect.right);
                sb.writeFloat(rect.bottom);
                sb.writeFloat(strength);
            }
        }
    }
}
