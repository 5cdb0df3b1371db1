package com.alvaza.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.FrameInfo;
import com.alvaza.models.caption.TimeArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A caption being edited over the player: its frame image (or background color) and its text,
 * laid out in the caption's show rect scaled by disf, centered on its center point and turned by
 * its rotation. The same drawing renders the caption into a bitmap for the timeline.
 */
public class CaptionEditView extends View {

    /** What drawToBitmap renders: the frame and the text together, or the text alone. */
    public enum SaveState {
        STATE_NORMAL, STATE_SAVE, STATE_SAVE_TEXT
    }

    private final Point parentSize;
    private final Point center;
    private CharSequence text;
    private String ttfPath;
    private int textColor;
    private int textColorAlpha;
    private int strokeColor;
    private int strokeAlpha;
    private float strokeWidth;
    private int fontSize;
    private boolean bold;
    private boolean italic;
    private boolean shadow;
    private int shadowColor;
    private float shadowWidth;
    private int bgColor;
    private String bgPath;
    private Layout.Alignment alignment;
    private int type;
    private RectF textRectF;
    private ArrayList<FrameInfo> frames;
    private ArrayList<TimeArray> timeArrays;
    private boolean stretch;
    private boolean onlyOne;
    private RectF ninePitchF;
    private Rect showRect;
    private float styleDisf;
    private boolean autoWrap;
    private final CaptionObject.CaptionType captionType;
    private float disf = 1f;
    private float rotation;
    private SaveState saveState = SaveState.STATE_NORMAL;
    private boolean flower;
    private int[] flowerColors;
    private float[] flowerPositions;
    private int flowerColor;
    private Bitmap frameBitmap;

    public CaptionEditView(Context context, float unused, CharSequence text, int textColor, String ttfPath,
                           float styleDisf, Point parentSize, Point center, int fontSize, int strokeColor,
                           String bgPath, int type, RectF textRectF, boolean stretch, boolean onlyOne,
                           ArrayList<FrameInfo> frames, ArrayList<TimeArray> timeArrays,
                           CaptionObject.CaptionType captionType, PointF centerF, RectF ninePitchF,
                           Layout.Alignment alignment, Rect showRect, int textColorAlpha, int strokeAlpha,
                           float strokeWidth, boolean bold, boolean italic, boolean shadow, int shadowColor,
                           float shadowWidth, int bgColor, boolean autoWrap, int extra) {
        super(context);
        this.text = text;
        this.textColor = textColor;
        this.ttfPath = ttfPath;
        this.parentSize = new Point(parentSize);
        this.center = new Point(center);
        this.fontSize = fontSize;
        this.strokeColor = strokeColor;
        this.bgPath = bgPath;
        this.captionType = captionType;
        this.alignment = alignment;
        this.textColorAlpha = textColorAlpha;
        this.strokeAlpha = strokeAlpha;
        this.strokeWidth = strokeWidth;
        this.bold = bold;
        this.italic = italic;
        this.shadow = shadow;
        this.shadowColor = shadowColor;
        this.shadowWidth = shadowWidth;
        this.bgColor = bgColor;
        updateFrameParams(type, textRectF, frames, timeArrays, stretch, onlyOne, centerF, ninePitchF,
                showRect, styleDisf, autoWrap, extra);
    }

    /** Frame, text area and show rect of the caption's style; lays the view out again. */
    public void updateFrameParams(int type, RectF textRectF, ArrayList<FrameInfo> frames,
                                  ArrayList<TimeArray> timeArrays, boolean stretch, boolean onlyOne,
                                  PointF centerF, RectF ninePitchF, Rect showRect, float styleDisf,
                                  boolean autoWrap, int extra) {
        this.type = type;
        this.textRectF = textRectF != null ? new RectF(textRectF) : new RectF(0, 0, 1, 1);
        this.frames = frames != null ? frames : new ArrayList<FrameInfo>();
        this.timeArrays = timeArrays;
        this.stretch = stretch;
        this.onlyOne = onlyOne;
        this.ninePitchF = ninePitchF;
        this.showRect = showRect != null ? new Rect(showRect) : new Rect();
        this.styleDisf = styleDisf > 0 ? styleDisf : 1f;
        this.autoWrap = autoWrap;
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        String framePath = !this.frames.isEmpty() ? this.frames.get(0).path : bgPath;
        if (!TextUtils.isEmpty(framePath) && new File(framePath).exists()) {
            frameBitmap = BitmapFactory.decodeFile(framePath);
        }
        relayout();
    }

    /** The view's size: the show rect scaled by disf (at least 1 x 1), centered on the center. */
    private void relayout() {
        int width = Math.max(1, Math.round(showRect.width() * disf));
        int height = Math.max(1, Math.round(showRect.height() * disf));
        int left = center.x - width / 2;
        int top = center.y - height / 2;
        layout(left, top, left + width, top + height);
        setPivotX(width / 2f);
        setPivotY(height / 2f);
        setRotation(rotation);
        invalidate();
    }

    private TextPaint textPaint(boolean forStroke) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize * disf);
        Typeface base = Typeface.DEFAULT;
        if (!TextUtils.isEmpty(ttfPath) && new File(ttfPath).exists()) {
            base = Typeface.createFromFile(ttfPath);
        }
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.create(base, style));
        if (forStroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth * disf);
            paint.setColor(strokeColor);
            paint.setAlpha(strokeAlpha);
        } else {
            paint.setColor(flower && flowerColor != 0 ? flowerColor : textColor);
            paint.setAlpha(textColorAlpha);
            if (shadow) {
                paint.setShadowLayer(Math.max(1f, shadowWidth * disf), shadowWidth * disf,
                        shadowWidth * disf, shadowColor);
            }
        }
        return paint;
    }

    /** The text area inside a view of width x height. */
    private Rect textArea(int width, int height) {
        return new Rect(Math.round(textRectF.left * width), Math.round(textRectF.top * height),
                Math.round(textRectF.right * width), Math.round(textRectF.bottom * height));
    }

    private void drawCaption(Canvas canvas, int width, int height, boolean withFrame) {
        if (withFrame) {
            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                canvas.drawBitmap(frameBitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
            } else if (Color.alpha(bgColor) != 0) {
                canvas.drawColor(bgColor);
            }
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Rect area = textArea(width, height);
        int layoutWidth = Math.max(1, area.width());
        TextPaint fill = textPaint(false);
        if (flower && flowerColors != null && flowerColors.length > 1) {
            fill.setShader(new LinearGradient(0, 0, 0, area.height(), flowerColors, flowerPositions,
                    Shader.TileMode.CLAMP));
        }
        StaticLayout fillLayout = build(fill, layoutWidth);
        int dy = area.top + Math.max(0, (area.height() - fillLayout.getHeight()) / 2);
        canvas.save();
        canvas.translate(area.left, dy);
        if (strokeWidth > 0 && Color.alpha(strokeColor) != 0) {
            build(textPaint(true), layoutWidth).draw(canvas);
        }
        fillLayout.draw(canvas);
        canvas.restore();
    }

    private StaticLayout build(TextPaint paint, int width) {
        int wrapWidth = autoWrap ? width : Math.max(width, (int) Math.ceil(Layout.getDesiredWidth(text, paint)));
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, wrapWidth)
                .setAlignment(alignment != null ? alignment : Layout.Alignment.ALIGN_CENTER)
                .build();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCaption(canvas, getWidth(), getHeight(), true);
    }

    /**
     * Renders the caption unturned at its current size; with STATE_SAVE_TEXT the frame is left out.
     * textBounds gets the text area within the bitmap.
     */
    public Bitmap drawToBitmap(Rect textBounds) {
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawCaption(new Canvas(bitmap), width, height, saveState != SaveState.STATE_SAVE_TEXT);
        if (textBounds != null) {
            textBounds.set(saveState == SaveState.STATE_SAVE_TEXT ? textArea(width, height) : new Rect(0, 0, width, height));
        }
        return bitmap;
    }

    /** The view's four corners in the parent, turned by the rotation: top-left, top-right, bottom-right, bottom-left. */
    public List<PointF> getListPoint() {
        float[] points = {getLeft(), getTop(), getRight(), getTop(), getRight(), getBottom(), getLeft(), getBottom()};
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, center.x, center.y);
        matrix.mapPoints(points);
        List<PointF> list = new ArrayList<>();
        for (int i = 0; i < points.length; i += 2) {
            list.add(new PointF(points[i], points[i + 1]));
        }
        return list;
    }

    public void setSaveState(SaveState saveState) {
        this.saveState = saveState;
    }

    public void setInputText(CharSequence text) {
        this.text = text;
        invalidate();
    }

    public CharSequence getText() {
        return text;
    }

    public void setInputTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setInputTextColorAlpha(int alpha) {
        textColorAlpha = alpha;
        invalidate();
    }

    public void setInputTextStrokeAlpha(int alpha) {
        strokeAlpha = alpha;
        invalidate();
    }

    public void setInputTextStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setTextAlginTypeInvalidate(Layout.Alignment alignment) {
        this.alignment = alignment;
        invalidate();
    }

    /** Scale of the caption over its show rect. */
    public void setDisf(float disf) {
        this.disf = disf > 0 ? disf : 1f;
        relayout();
    }

    public float getDisf() {
        return disf;
    }

    public void offsetScale(float delta) {
        setDisf(disf + delta);
    }

    public void setCenterUpdate(Point center) {
        this.center.set(center.x, center.y);
        relayout();
    }

    public void offsetCenter(int dx, int dy) {
        center.offset(dx, dy);
        relayout();
    }

    public void setRotateInvalidate(float degrees) {
        rotation = degrees;
        relayout();
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        invalidate();
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
        invalidate();
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowWidth(float width) {
        shadowWidth = width;
        invalidate();
    }

    public void setBGColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void setTTFLocal(String path) {
        ttfPath = path;
        invalidate();
    }

    public String getTTFlocal() {
        return ttfPath;
    }

    public void setFlower(boolean flower) {
        this.flower = flower;
        invalidate();
    }

    public void setFlowerColor(int color) {
        flowerColor = color;
        invalidate();
    }

    /**
     * Flower text: a vertical gradient of colors at positions over the text, and the background
     * color when it has one. The glyph bitmap, glow colors and background stroke are not drawn by
     * this view.
     */
    public void setFlowerStyle(int[] colors, float[] positions, Bitmap bitmap, int centerColor,
                               int outermostColor, boolean blurMask, boolean background, int bgColor,
                               int bgStrokeColor, int bgNum, float[] bgDistance) {
        flower = true;
        flowerColors = colors;
        flowerPositions = positions != null && colors != null && positions.length == colors.length ? positions : null;
        if (background) {
            this.bgColor = bgColor;
        }
        invalidate();
    }

    public void release() {
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
    }
}
