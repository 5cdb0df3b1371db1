/*
 * Represents an on-screen text label whose look lives in a serializable TextStyle and reaches
 * native code as one byte blob. Setters change style fields and record key 8 in the notifier;
 * position, scale and visual binding use keys 1 and 3 instead. writeStyle serializes the style
 * through ByteWriter into native data slot 65543 when forced or when the notifier reports slot 8,
 * then sets dirty so the next getAlpha reads a float back from that same slot. applyRange always
 * forces the write, while setEnabled writes only when slot 8 is pending. Across a Parcel, only the
 * base state plus the style, via Java serialization, are carried.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ByteWriter;
import com.alvaza.internal.editor.utils.Logger;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A text label built on SEO; base calls that don't apply to text are overridden to log a warning
 * and do nothing.
 */
public class LabelObject extends SEO {
    /**
     * Rebuilds labels from a Parcel through the Parcel constructor, which reads the base state
     * first and then the serialized style.
     */
    public static final Parcelable.Creator<LabelObject> CREATOR = new Parcelable.Creator<LabelObject>() {
        @Override
        public LabelObject createFromParcel(Parcel source) {
            return new LabelObject(source);
        }

        @Override
        public LabelObject[] newArray(int size) {
            return new LabelObject[size];
        }
    };
    /**
     * Kept as a private copy: setPositionAndScale always swaps in a new PointF rather than keeping
     * the caller's object.
     */
    private PointF position = new PointF();

    /**
     * Zero until the default constructor sets 1; setPositionAndScale caps it at 32.
     */
    private float scale;
    /**
     * Created lazily by syncAlphaFromNative, so getAlpha never sees it null.
     */
    private Alpha alpha;
    /**
     * Set by writeStyle, onPrepare and measureNow, and cleared after syncAlphaFromNative re-reads
     * native data.
     */
    private boolean dirty;
    private TextStyle style = new TextStyle();

    /**
     * Visual whose native handle sits in array data slot 2, index 1; null means no binding.
     */
    private VisualM boundVisual;

    /**
     * Order matters: flags and fit-to-border come first, then setPositionAndScale runs because
     * scale is still 0. That call writes the rect (0,0)-(1000,1000) to slot 14 and records key 1.
     * notifier.clear then drops every key recorded during setup, so a fresh label has nothing
     * pending.
     */
    public LabelObject() {
        super();
        setLayer2(0);
        setLockedFlag(true, false);
        setFlag128(true, false);
        native_removeArrayData(3);
        setFitToBorder(true);
        setPositionAndScale(position, 1f);
        notifier.clear();
    }

    /**
     * Skips the default constructor's flag and position setup; the style is replaced by the
     * deserialized one.
     */
    public LabelObject(Parcel source) {
        super();
        readFromParcel(source);
    }

    /**
     * The value starts as the font size. Only when dirty does it read slot 65543, and if that
     * array is non-empty the first float in it replaces the value. An empty or null array leaves
     * the font size in place.
     */
    private void syncAlphaFromNative() {
        if (alpha == null) {
            alpha = new Alpha();
            Alpha.setValue(alpha, style.fontSize);
        }
        if (dirty) {
            Alpha.setValue(alpha, style.fontSize);
            byte[] data = native_getByteArray(65543);
            if (null != data && data.length > 0) {
                // ByteWriter is used here as a reader: restoreAndRewind loads the bytes and starts
                // at offset 0, and recycle releases it after the one float is read.
                ByteWriter reader = ByteWriter.create();
                reader.restoreAndRewind(data, 0, data.length);
                Alpha.setValue(alpha, reader.readFloat());
                reader.recycle();
            }
            // Cleared even when no data came back, so a repeated getAlpha does not query native
            // again until the next write or prepare.
            dirty = false;
        }
    }

    /**
     * Wraps a single float; the static accessors let LabelObject set and read it while the
     * constructor stays private.
     */
    public static class Alpha implements Serializable {
        private float value;

        private Alpha() {
        }

        static float setValue(Alpha alpha, float value) {
            alpha.value = value;
            return value;
        }

        static float getValue(Alpha alpha) {
            return alpha.value;
        }
    }

    /**
     * An immutable color with a position factor; the one-argument form uses factor 0.
     */
    public static class ColorStop implements Serializable {
        public ColorStop(int color) {
            this.color = color;
            factor = 0f;
        }

        public ColorStop(int color, float factor) {
            this.color = color;
            this.factor = factor;
        }

        /**
         * Used by GradientColor.copyFrom to deep-copy stops.
         */
        private ColorStop(ColorStop stop) {
            this.color = stop.color;
            this.factor = stop.factor;
        }

        public final int color;

        public final float factor;
    }

    /**
     * The no-argument form has no color stops, angle 0 and center 0.5/0.5. The color forms add one
     * stop at factor 0, with outline width defaulting to 0.2.
     */
    public static class GradientColor implements Serializable {

        public GradientColor() {
            setColorAngleFactor(0f, 0.5f, 0.5f);
        }

        public GradientColor(int color) {
            this(color, 0.2f);
        }

        public GradientColor(int color, float outlineWdith) {
            this(color, outlineWdith, 0);
        }

        public GradientColor(int color, float outlineWdith, float angle) {
            this.colors.add(new ColorStop(color, 0));
            this.outlineWidth = outlineWdith;
            setColorAngleFactor(angle, 0.5f, 0.5f);
        }

        /**
         * Copies the stops one by one, so the two objects share no list. It reads three angle
         * factors from the source; every constructor and setColorAngleFactor leave exactly three
         * in place.
         */
        public GradientColor copyFrom(GradientColor color) {
            colors.clear();
            for (ColorStop stop : color.colors) {
                colors.add(new ColorStop(stop));
            }
            gradient = color.gradient;
            setColorAngleFactor(color.angleFactors.get(0), color.angleFactors.get(1), color.angleFactors.get(2));
            outlineWidth = color.outlineWidth;
            return this;
        }

        public final List<ColorStop> colors = new ArrayList<>();

        public boolean gradient = true;

        /**
         * Holds the angle, then the x factor, then the y factor, in that order.
         */
        private Vector<Float> angleFactors = new Vector<>(3);

        public float outlineWidth = 0.2f;

        public GradientColor addColor(int color, float factor) {
            colors.add(new ColorStop(color, factor));
            return this;
        }

        /**
         * Drops all existing stops and leaves a single stop at factor 0.
         */
        public GradientColor setColor(int color) {
            colors.clear();
            addColor(color, 0.0f);
            return this;
        }

        public GradientColor setColorAngleFactor(float angle) {
            setColorAngleFactor(angle, 0.5f, 0.5f);
            return this;
        }

        /**
         * Always clears before adding, so the vector holds exactly three entries after each call.
         */
        public GradientColor setColorAngleFactor(float angle, float angle_x, float angle_y) {
            angleFactors.clear();
            angleFactors.add(angle);
            angleFactors.add(angle_x);
            angleFactors.add(angle_y);
            return this;
        }

        public GradientColor setGradient(boolean gradient) {
            this.gradient = gradient;
            return this;
        }

        public GradientColor setOutlineWidth(float outlineWidth) {
            this.outlineWidth = outlineWidth;
            return this;
        }
    }

    /**
     * A base gradient, any extra outline gradients, and an optional DiffConfig.
     */
    public static class OutlineStyle implements Serializable {
        public final GradientColor normal = new GradientColor();

        public final List<GradientColor> outlines = new ArrayList<>();

        public DiffConfig diffConfig;

        public OutlineStyle() {
        }

        /**
         * Appends to the empty stop list of normal, giving one stop at factor 0.
         */
        public OutlineStyle(int color) {
            this.normal.colors.add(new ColorStop(color, 0));
        }

        /**
         * Deep copy: each gradient and the DiffConfig are rebuilt, so later edits to the sample do
         * not reach the copy.
         */
        private OutlineStyle(OutlineStyle sample) {
            normal.copyFrom(sample.normal);
            outlines.clear();
            for (GradientColor sampleColor : sample.outlines) {
                outlines.add(new GradientColor().copyFrom(sampleColor));
            }
            if (sample.diffConfig != null) {
                this.diffConfig = new DiffConfig(sample.diffConfig);
            }
        }
    }

    public static class ShadowLayer implements Serializable {

        // 影子设置项
        public ShadowLayer(float blur, float offsetX, float offsetY, OutlineStyle sample) {
            // A non-null sample is deep-copied now; a null sample leaves style null, which
            // writeShadowLayer encodes as a false flag.
            this.blur = blur;

            this.offsetX = offsetX;
            this.offsetY = offsetY;

            if (sample != null) {
                this.style = new OutlineStyle(sample);
            }
        }

        private float blur;

        private float offsetX;

        private float offsetY;

        private OutlineStyle style;

    }

    /**
     * An outline style plus an ordered list of shadow layers that TextStyle.writeTo writes after
     * the outline data.
     */
    public static class ShadowStyle extends OutlineStyle {

        public ShadowStyle() {
        }

        public ShadowStyle(int color) {
            super(color);
        }

        public ShadowStyle addShadowLayer(float blur, float offsetX, float offsetY) {
            return addShadowLayer(blur, offsetX, offsetY, null);
        }

        /**
         * Appends, so repeated calls stack layers in call order.
         */
        public ShadowStyle addShadowLayer(float blur, float offsetX, float offsetY, OutlineStyle sample) {
            this.layers.add(new ShadowLayer(blur, offsetX, offsetY, sample));
            return this;
        }

        /**
         * Empties the layer list; the outline part of the style is left unchanged.
         */
        public ShadowStyle disableShadow() {
            this.layers.clear();
            return this;
        }


        public ShadowStyle setShadowLayer(float blur, float offsetX, float offsetY) {
            return setShadowLayer(blur, offsetX, offsetY, null);
        }

        /**
         * Replaces all layers with exactly one.
         */
        public ShadowStyle setShadowLayer(float blur, float offsetX, float offsetY, OutlineStyle sample) {
            this.layers.clear();
            return addShadowLayer(blur, offsetX, offsetY, sample);
        }

        //影子配置参数

        private final List<ShadowLayer> layers = new ArrayList<>();
    }

    /**
     * offset is transient and its initializer does not run on deserialization. writeObject
     * therefore copies it into savedOffsetX/Y, and readResolve builds a new instance from those
     * saved values, so the PointF is restored.
     */
    public static class DiffConfig implements Serializable {

        public final String name;

        private int mode;

        public float weight;
        public final transient PointF offset = new PointF(1, 1);
        private float savedOffsetX;
        private float savedOffsetY;

        /**
         * Must copy before defaultWriteObject, or the saved fields would hold stale values.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            savedOffsetX = offset.x;
            savedOffsetY = offset.y;
            out.defaultWriteObject();
        }

        private Object readResolve() {
            return new DiffConfig(name, savedOffsetX, savedOffsetY, mode, weight);
        }

        /**
         * The offset defaults to (1,1) and is then overwritten with the given values.
         */
        public DiffConfig(String name, float offsetX, float offsetY, int mode, float weight) {
            this.name = name;
            this.weight = weight;
            this.mode = mode;
            offset.set(offsetX, offsetY);
        }

        /**
         * Copies the offset values rather than sharing the PointF.
         */
        private DiffConfig(DiffConfig config) {
            this(config.name, config.offset.x, config.offset.y, config.mode, config.weight);
        }
    }

    /**
     * Three ints written by writeTo in the order first, second, third.
     */
    public static class Padding implements Serializable {
        private int first;
        private int second;
        private int third;

        public Padding(int first, int second, int third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    /**
     * writeTo emits these fields in a fixed order; that order is the byte layout handed to
     * native_setData, so any reordering changes what the reader of slot 65543 gets. The defaults
     * are font size 60 and white.
     */
    public static class TextStyle implements Serializable {

        public float fontSize = 60f;

        public int color = Color.WHITE;
        public String text;

        public String fontFamily;

        /**
         * Set by setSize: 3 for width only, 1 for width and height, and 0 otherwise.
         */
        public int sizeMode;

        public int width;

        public int height;

        public boolean bold;
        public boolean underline;
        public boolean italic;
        public boolean outlineEnabled;
        public int outlineColor;
        public float outlineWidth;
        public boolean shadowEnabled;
        public float shadowX;
        public float shadowY;
        public float shadowBlur;
        public int shadowColor;
        public boolean hasBackground;
        public int backgroundColor;
        public int orientation;
        public int horizontalAlign;
        public int verticalAlign;

        public float spacing;

        public float lineSpacing;

        /**
         * Refreshed from getArrayValue(0) just before each write.
         */
        public long arrayValue;

        private ShadowStyle shadowStyle;

        private Padding padding;

        /**
         * Static setters reach the private fields; the instance is stored as given, not copied.
         */
        public static Padding setPadding(TextStyle style, Padding padding) {
            style.padding = padding;
            return padding;
        }

        public static ShadowStyle setShadowStyle(TextStyle style, ShadowStyle shadowStyle) {
            style.shadowStyle = shadowStyle;
            return shadowStyle;
        }

        /**
         * The layout is blur, x, y, then a presence flag; only when the flag is true does the same
         * outline block follow that writeTo uses for the shadow style.
         */
        private void writeShadowLayer(ByteWriter writer, ShadowLayer shadowLayer) {
            writer.writeFloat(shadowLayer.blur);
            writer.writeFloat(shadowLayer.offsetX);
            writer.writeFloat(shadowLayer.offsetY);
            if (shadowLayer.style != null) {
                writer.writeBoolean(true);
                writeGradientColor(writer, shadowLayer.style.normal);
                writer.writeInt(shadowLayer.style.outlines.size());
                for (GradientColor color : shadowLayer.style.outlines) {
                    writeGradientColor(writer, color);
                }
                writer.writeBoolean(shadowLayer.style.diffConfig != null);
                if (shadowLayer.style.diffConfig != null) {
                    writeDiffConfig(writer, shadowLayer.style.diffConfig);
                }
            } else {
                writer.writeBoolean(false);
            }
        }

        /**
         * Example: GradientColor(Color.RED) writes count 1, RED, 0.0, true, 0, 0.5, 0.5, 0.2. If
         * fewer than three angle factors are present, three 0.5 values keep the layout the same
         * length.
         */
        private void writeGradientColor(ByteWriter writer, GradientColor color) {
            writer.writeInt(color.colors.size());
            for (ColorStop stop : color.colors) {
                writer.writeInt(stop.color);
                writer.writeFloat(stop.factor);
            }
            writer.writeBoolean(color.gradient);
            if (color.angleFactors.size() >= 3) {
                writer.writeFloat(color.angleFactors.get(0));
                writer.writeFloat(color.angleFactors.get(1));
                writer.writeFloat(color.angleFactors.get(2));
            } else {
                writer.writeFloat(0.5f);
                writer.writeFloat(0.5f);
                writer.writeFloat(0.5f);
            }
            writer.writeFloat(color.outlineWidth);
        }

        /**
         * Weight is written before mode here, the reverse of the constructor's argument order.
         */
        private void writeDiffConfig(ByteWriter writer, DiffConfig diffConfig) {
            writer.writeString(diffConfig.name);
            writer.writeFloat(diffConfig.offset.x);
            writer.writeFloat(diffConfig.offset.y);
            writer.writeFloat(diffConfig.weight);
            writer.writeInt(diffConfig.mode);
        }

        /**
         * Fixed fields come first, then optional blocks, each preceded by a presence boolean so
         * the reader knows whether data follows.
         */
        public void writeTo(ByteWriter writer) {
            writer.writeInt(sizeMode);
            writer.writeInt(width);
            writer.writeInt(height);
            writer.writeString(text);
            writer.writeFloat(fontSize);
            writer.writeInt(color);
            writer.writeString(fontFamily);
            // These flags go out as single bytes 1 or 0, while the presence flags further down use
            // writeBoolean.
            writer.writeByte((byte) (bold ? 1 : 0));
            writer.writeByte((byte) (underline ? 1 : 0));
            writer.writeByte((byte) (italic ? 1 : 0));
            writer.writeByte((byte) (outlineEnabled ? 1 : 0));
            writer.writeInt(outlineColor);
            writer.writeFloat(outlineWidth);
            writer.writeByte((byte) (shadowEnabled ? 1 : 0));
            writer.writeFloat(shadowX);
            writer.writeFloat(shadowY);
            writer.writeFloat(shadowBlur);
            writer.writeInt(shadowColor);
            writer.writeByte((byte) (hasBackground ? 1 : 0));
            writer.writeInt(backgroundColor);
            writer.writeInt(orientation);
            writer.writeInt(horizontalAlign);
            writer.writeInt(verticalAlign);
            writer.writeFloat(spacing);
            writer.writeFloat(lineSpacing);
            writer.writeLong(arrayValue);
            // Outline data, then its DiffConfig, then the layer count and the layers, all only
            // when shadowStyle is set.
            writer.writeBoolean(shadowStyle != null);
            if (shadowStyle != null) {
                writeGradientColor(writer, shadowStyle.normal);
                writer.writeInt(shadowStyle.outlines.size());
                for (GradientColor color : shadowStyle.outlines) {
                    writeGradientColor(writer, color);
                }
                writer.writeBoolean(shadowStyle.diffConfig != null);
                if (shadowStyle.diffConfig != null) {
                    writeDiffConfig(writer, shadowStyle.diffConfig);
                }
                writer.writeInt(shadowStyle.layers.size());
                for (ShadowLayer layer : shadowStyle.layers) {
                    writeShadowLayer(writer, layer);
                }
            }
            writer.writeBoolean(padding != null);
            if (padding != null) {
                writer.writeInt(padding.first);
                writer.writeInt(padding.second);
                writer.writeInt(padding.third);
            }
        }
    }

    /**
     * Runs when forced or when slot 8 is pending. The blob replaces slot 65543 entirely, and
     * setting dirty makes the next getAlpha re-read.
     */
    private void writeStyle(boolean force) {
        if (force || notifier.containsSlot(8)) {
            ByteWriter writer = ByteWriter.create();
            // Taken fresh on every write so the blob carries the current array value.
            style.arrayValue = getArrayValue(0);
            style.writeTo(writer);

            native_setData(65543, writer.toBytes());
            writer.recycle();
            dirty = true;
        }
    }

    /**
     * Returns the read-back float, falling back to the font size until native data provides one.
     */
    public float getAlpha() {
        syncAlphaFromNative();
        return Alpha.getValue(alpha);
    }

    /**
     * setFlag4 records key 8 only if flag 4 was off; slot 131074 is then set to null.
     */
    public LabelObject clearNativeData() {
        setFlag4(true);
        native_setData(131074, null);
        return this;
    }

    public LabelObject setColor(int color) {
        style.color = color;
        notifier.addKey(8L);
        return this;
    }

    public LabelObject setFontStyle(String fontFamily, boolean bold, boolean underline, boolean italic) {
        style.fontFamily = fontFamily;
        style.bold = bold;
        style.underline = underline;
        style.italic = italic;
        notifier.addKey(8L);
        return this;
    }

    public LabelObject setOutline(int color, float width) {
        style.outlineEnabled = true;
        style.outlineColor = color;
        style.outlineWidth = width;
        notifier.addKey(8L);
        return this;
    }

    public LabelObject setFontSize(float value) {
        this.style.fontSize = value;
        notifier.addKey(8L);
        return this;
    }

    /**
     * Null and empty text both become "".
     */
    public LabelObject setText(CharSequence text) {
        this.style.text = TextUtils.isEmpty(text) ? "" : text.toString();
        notifier.addKey(8L);
        return this;
    }

    /**
     * Key 8 is recorded only on a real change, so equal values cause no rewrite.
     */
    public LabelObject setSpacing(float spacing) {
        if (spacing != this.style.spacing) {
            this.style.spacing = spacing;
            notifier.addKey(8L);
        }
        return this;
    }

    public LabelObject setLineSpacing(float spacing) {
        if (spacing != this.style.lineSpacing) {
            this.style.lineSpacing = spacing;
            notifier.addKey(8L);
        }
        return this;
    }

    /**
     * Offsets are clamped to 0..1; for example 1.5 becomes 1 and -0.2 becomes 0. Blur is stored
     * unclamped.
     */
    public LabelObject setShadow(int color, float offsetX, float offsetY, float blur) {
        style.shadowEnabled = true;
        style.shadowX = Math.min(1, Math.max(0, offsetX));
        style.shadowY = Math.min(1, Math.max(0, offsetY));
        style.shadowBlur = blur;
        style.shadowColor = color;
        notifier.addKey(8L);
        return this;
    }

    /**
     * Examples: (200,0) gives mode 3; (200,100) gives mode 1; (0,100) or (-5,10) give mode 0 with
     * both sizes reset to 0. The early return compares the raw arguments, so calling (0,100) again
     * re-runs and records key 8 again.
     */
    public LabelObject setSize(int width, int height) {
        if (this.style.width == width && this.style.height == height) {
            return this;
        }
        this.style.width = width;
        this.style.height = height;
        if (width > 0 && height == 0) {
            this.style.sizeMode = 3;
        } else if (width > 0 && height > 0) {
            this.style.sizeMode = 1;
        } else {
            this.style.sizeMode = 0;
            this.style.width = 0;
            this.style.height = 0;
        }
        notifier.addKey(8L);
        return this;
    }

    /**
     * Only 0 or 1 are accepted; any other value is ignored without a message.
     */
    public LabelObject setOrientation(int orientation) {
        if (orientation >= 0 && orientation <= 1) {
            if (orientation != this.style.orientation) {
                this.style.orientation = orientation;
                notifier.addKey(8L);
            }
        }
        return this;
    }

    public LabelObject setBackgroundColor(int bgColor) {
        this.style.hasBackground = true;
        this.style.backgroundColor = bgColor;
        notifier.addKey(8L);
        return this;
    }

    /**
     * Each axis is checked on its own against 0..2. For example, setAlign(1, 5) updates the
     * horizontal value and leaves the vertical one. Key 8 is recorded only if at least one stored
     * value changed.
     */
    public LabelObject setAlign(int horiz, int vert) {
        boolean changed = false;
        if (horiz >= 0 && horiz <= 2) {
            if (style.horizontalAlign != horiz) {
                changed = true;
            }
            style.horizontalAlign = horiz;
        }
        if (vert >= 0 && vert <= 2) {
            if (!changed && style.verticalAlign != vert) {
                changed = true;
            }
            style.verticalAlign = vert;
        }
        if (changed) {
            notifier.addKey(8L);
        }
        return this;
    }

    /**
     * Nothing happens when the same visual is passed again. An old binding is undone by removing
     * flag 16, recording key 1 and disabling it. The native slot then gets the new handle, or 0
     * for null, flag 16 is set on both sides, and key 3 is recorded.
     */
    public LabelObject setVisual(VisualM visual) {
        if (boundVisual != visual) {
            if (boundVisual != null) {
                boundVisual.removeFlags(16L);
                boundVisual.notifier.addKey(1L);
                boundVisual.setEnabled(false);
            }
            boundVisual = visual;
            native_setArrayData(2, 1, boundVisual == null ? 0L : visual.m_lNativeHandle);

            if (boundVisual != null) {
                addFlags(16L);
                boundVisual.addFlags(16L);
                boundVisual.notifier.addKey(1L);
            } else {
                removeFlags(16L);
            }
            notifier.addKey(3L);
        }
        return this;
    }

    /**
     * The caller's Padding is stored as given, so later edits to it are not tracked as changes.
     */
    public LabelObject setPadding(Padding padding) {
        TextStyle.setPadding(style, padding);
        notifier.addKey(8L);
        return this;
    }

    /**
     * Stores the caller's instance; edits made to it afterwards reach the next write without
     * recording key 8 themselves.
     */
    public LabelObject setShadowStyle(ShadowStyle style) {
        TextStyle.setShadowStyle(this.style, style);
        notifier.addKey(8L);
        return this;
    }

    /**
     * Key 8 is recorded only when the flag actually flips; setFlag8 and setFlag32 follow the same
     * rule.
     */
    public LabelObject setFlag4(boolean flag4) {
        if (flag4 != hasFlag(4L)) {
            if (flag4) {
                addFlags(4L);
            } else {
                removeFlags(4L);
            }
            notifier.addKey(8L);
        }
        return this;
    }

    public LabelObject setFlag8(boolean flag8) {
        if (hasFlag(8L) != flag8) {
            if (flag8) {
                addFlags(8L);
            } else {
                removeFlags(8L);
            }
            notifier.addKey(8L);
        }
        return this;
    }

    public LabelObject setFlag32(boolean flag32) {
        if (flag32 != hasFlag(32L)) {
            if (flag32) {
                addFlags(32L);
            } else {
                removeFlags(32L);
            }
            notifier.addKey(8L);
        }
        return this;
    }

    /**
     * These base operations have no meaning for a label, so each one only logs a warning.
     */
    @Override
    public void setRectPair(Rect frameRect, Rect mappingRect) {
        Logger.logWarning("AlvaZa(MediaObject)", "LabelObject not support setClipRectangle");
    }

    @Override
    public void setRects(Rect frameRect, Rect mappingRect) {
        Logger.logWarning("AlvaZa(MediaObject)", "LabelObject not support setShowRectangle");
    }

    @Override
    public void setRects(RectF frameRect, RectF mappingRect) {
        Logger.logWarning("AlvaZa(MediaObject)", "LabelObject not support setShowRectangle");
    }

    @Override
    public void setSize2(int width, int height) {
        Logger.logWarning("AlvaZa(MediaObject)", "LabelObject not support setIntrinsicSize");
    }

    @Override
    public void setCropSize(int width, int height) {
        super.setCropSize(width, height);
    }

    /**
     * Returns false to tell the caller that no path was added.
     */
    @Override
    public boolean setMediaPath(long filters, String src) {
        Logger.logWarning("AlvaZa(MediaObject)", "LabelObject not support addMediaFilePath");
        return false;
    }

    @Override
    public void setReverse(boolean reverse) {
        Logger.logWarning("AlvaZa(MediaObject)", "LabelObject not support enableRepeat");
    }

    /**
     * Returns false so the caller sees that no range was set.
     */
    @Override
    public boolean setClipTime(int beginTime, int lastTime) {
        Logger.logWarning("AlvaZa(MediaObject)", "LabelObject not support setTimeRange");
        return false;
    }

    /**
     * One NaN value rejects the whole list: an error is logged and the base keyframes stay as they
     * were. A null list is passed through to super.
     */
    @Override
    public LabelObject setKeyFrames3(List<VisualM.KeyFrame> newKeyFrames) {
        if (null != newKeyFrames) {
            for (VisualM.KeyFrame f : newKeyFrames) {
                if (Float.isNaN(f.getValue())) {
                    Logger.logError("AlvaZa(MediaObject)", "LabelObject got invalid keyframe");
                    return this;
                }
            }
        }
        super.setKeyFrames3(newKeyFrames);
        return this;
    }

    /**
     * Forces the next getAlpha to read native data again.
     */
    @Override
    public void onPrepare() {
        dirty = true;
    }

    /**
     * The base range is applied first, then the style is written unconditionally.
     */
    @Override
    public void applyRange(int start, int end, EnhanceVideoEditor manager) {
        super.applyRange(start, end, manager);
        writeStyle(true);
    }

    /**
     * The bound visual is disabled whatever enabled is. Pending style changes are written before
     * the base state changes.
     */
    @Override
    public M setEnabled(boolean enabled) {
        if (boundVisual != null) {
            boundVisual.setEnabled(false);
        }
        writeStyle(false);
        return super.setEnabled(enabled);
    }

    /**
     * Zeroes the native binding slot before base release; the visual's own flags are not touched
     * here.
     */
    @Override
    public void release() {
        boundVisual = null;
        native_setArrayData(2, 1, 0L);

        super.release();
    }

    /**
     * Keeps the current scale.
     */
    public void setPosition(PointF p) {
        setPositionAndScale(p, scale);
    }

    /**
     * Keeps the current position.
     */
    public void setScale(float s) {
        setPositionAndScale(position, s);
    }

    /**
     * A null position keeps the old point but still updates the scale. The rect is (x, y,
     * scale*1000, scale*1000); for example, position (0.2,0.3) with scale 1.5 gives
     * (0.2,0.3,1500,1500) in slot 14. Scale 40 becomes 32 and gives 32000. The change check uses
     * the uncapped scale.
     */
    public void setPositionAndScale(PointF position, float scale) {
        if (!this.position.equals(position) || this.scale != scale) {
            if (null != position) {
                this.position = new PointF(position.x, position.y);
            }
            this.scale = Math.min(32, scale);
            RectF rect = new RectF(this.position.x, this.position.y, this.scale * 1000.0F, this.scale * 1000.0F);
            native_setData(14, packRect(rect));
            notifier.addKey(1L);
        }
    }

    /**
     * Only the base state and the style are written, and readFromParcel reads them back in the
     * same order. This class's other fields, such as position, scale and the visual binding, are
     * not in the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(style);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        style = (TextStyle) source.readSerializable();
    }

    /**
     * Each of these is stored by its setter, which records a notifier key but does not add it to
     * the style blob.
     */
    private boolean mask;
    private boolean measure;
    private boolean preprocessingEnabled;
    private int parentWidth;
    private int parentHeight;
    private PointF rotationCenter;

    /**
     * Returns the stored style value, not the read-back from native.
     */
    public float getFontSize() {
        return style.fontSize;
    }

    /** The label masks the visual under it instead of drawing over it. */
    public void setMask(boolean mask) {
        // Records key 2, unlike the style setters, which record key 8.
        this.mask = mask;
        notifier.addKey(2L);
    }

    /** The label measures its text to size itself. */
    public void setMeasure(boolean measure) {
        this.measure = measure;
        notifier.addKey(8L);
    }

    public void setPreprocessingEnabled(boolean enabled) {
        preprocessingEnabled = enabled;
        notifier.addKey(8L);
    }

    /** Size of the area the label is laid out in; 0 x 0 lays it out on its own size. */
    public void setParentSize(int width, int height) {
        // Records key 1, the same key position changes use.
        parentWidth = width;
        parentHeight = height;
        notifier.addKey(1L);
    }

    /** Start and end angle, turned about the center given in pixels. */
    public void setRotation(int start, int end, PointF center) {
        // Keeps the caller's PointF as given, then hands the angles to setAngle.
        rotationCenter = center;
        setAngle(start, end);
    }

    private int transparency;

    /** Transparency 0 (opaque) to 100. */
    public LabelObject setTransparency(int transparency) {
        // Stored as given, with no clamping to the stated range.
        this.transparency = transparency;
        notifier.addKey(8L);
        return this;
    }

    /** Reads the measured text size back from the renderer now. */
    public void measureNow() {
        // Marks dirty first, so the read always happens; the result is then available through
        // getAlpha.
        dirty = true;
        syncAlphaFromNative();
    }
}
