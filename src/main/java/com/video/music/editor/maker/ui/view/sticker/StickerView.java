/*
 * A custom View that shows one bitmap sticker, held in a StickerTransformer, and lets the user
 * drag, pinch-scale, rotate, mirror, delete or edit it by touch. On ACTION_DOWN, onTouchEvent
 * tests four corner regions of the sticker in a fixed order, then its body, and picks a mode.
 * Later ACTION_MOVE events go either to handleGesture for dragging and two-finger scale and
 * rotate, or to transformByDrag in corner-scale mode. ACTION_POINTER_DOWN records the spacing and
 * angle baselines that handleGesture compares against. Delete and edit are reported through
 * StickerClickListener, and drawing is handed to the sticker.
 */
package com.video.music.editor.maker.ui.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class StickerView extends View {

    public StickerTransformer sticker;
    public final Paint paint = new Paint();

    public static final int MODE_NONE = 0;
    public static final int MODE_MULTI = 1;
    public static final int MODE_ROTATE = 2;
    public static final int MODE_SCALE = 3;
    public static final int MODE_DRAG = 4;
    /**
     * Reused by isTouchInSticker so a hit test does not allocate a new Point per event.
     */
    public final Point tempPoint = new Point(0, 0);

    /**
     * Holds one of the MODE_ constants; set on down or second-pointer down, read on move, and
     * reset to MODE_NONE on up or cancel.
     */
    public int mode;

    /**
     * Previous pointer position; move deltas are taken against it, and it is updated after each
     * handled move.
     */
    public float lastX;
    public float lastY;

    /**
     * Scratch objects reused by lineLength on every call.
     */
    public Path mPath = new Path();
    public PathMeasure mPathMeasure = new PathMeasure();
    /**
     * Pixel buffers for flipBitmap, reallocated only when a bitmap needs more than W*H ints they
     * hold, otherwise reused.
     */
    public int[] mPixels = null;
    public int[] mFlipPixels = null;

    /**
     * Baselines for two-finger gestures; a lastSpacing of 0 makes handleGesture skip scaling and
     * rotation for that move.
     */
    public float lastSpacing = 0f;
    public float lastAngle = 0f;
    public PointF prePointTuchMidle = new PointF();

    public StickerClickListener listener;

    public interface StickerClickListener {
        void onDelete();

        void onEdit();
    }

    public void setStickerClickListener(StickerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the shared prePointTuchMidle instance rather than a new one; with fewer than two
     * pointers it is reset to (0,0).
     */
    public PointF computeMidPoint(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            prePointTuchMidle.set(0, 0);
            return prePointTuchMidle;
        }
        try {
            float x = (event.getX(0) + event.getX(1)) / 2;
            float y = (event.getY(0) + event.getY(1)) / 2;
            prePointTuchMidle.set(x, y);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return prePointTuchMidle;
    }

    public final float getPointerDistance(MotionEvent de) {
        if (de == null || de.getPointerCount() < 2) {
            return 0;
        }
        return distance(de.getX(0), de.getY(0), de.getX(1), de.getY(1));
    }

    public static float getRotationAngle(MotionEvent de) {
        if (de == null || de.getPointerCount() < 2) {
            return 0;
        }
        return computeAngle(de.getX(0), de.getY(0), de.getX(1), de.getY(1));
    }

    /**
     * Angle in degrees, in the range -180 to 180, of the vector from the second point to the
     * first; e.g. (0,0) and (1,1) give atan2(-1,-1) = -135.
     */
    public static float computeAngle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    /**
     * Releases the current sticker and redraws the view.
     */
    public void clearSticker() {
        if (sticker != null) {
            sticker.release();
            sticker = null;
        }
        invalidate();
    }

    /**
     * Mirrors the bitmap horizontally in place by reading all pixels, reversing each row into a
     * second buffer and writing them back; any exception is swallowed, so a failure leaves the
     * view running.
     */
    public final void flipBitmap(Bitmap bit) {
        if (bit == null) {
            return;
        }
        try {
            int W = bit.getWidth();
            int H = bit.getHeight();

            if (mPixels == null || mPixels.length < W * H) {
                mPixels = new int[W * H];
            }

            bit.getPixels(mPixels, 0, W, 0, 0, W, H);

            if (mFlipPixels == null || mFlipPixels.length < W * H) {
                mFlipPixels = new int[W * H];
            }
            // mirror each row horizontally
            int pos = 0;
            for (int p = 0; p < H; p++) {
                for (int q = W - 1; q >= 0; q--) {
                    // pos walks the source in row order while q goes right to left; with W=3,
                    // source pixels 0,1,2 of a row land at columns 2,1,0.
                    mFlipPixels[p * W + q] = mPixels[pos++];
                }
            }

            bit.setPixels(mFlipPixels, 0, W, 0, 0, W, H);
        } catch (Exception e) {
        }
    }

    public StickerView(Context context) {
        super(context);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        mode = MODE_NONE;
        // setAlpha after setColor replaces the opaque alpha with 100 out of 255, giving a
        // translucent red.
        paint.setColor(0xffff0000);
        paint.setAlpha(100);
    }

    /**
     * Length of the straight segment measured through PathMeasure; for a single line this equals
     * the Euclidean distance.
     */
    public final float lineLength(float x1, float y1, float x2, float y2) {
        mPath.reset();
        mPath.moveTo(x1, y1);
        mPath.lineTo(x2, y2);
        mPathMeasure.setPath(mPath, false);
        return mPathMeasure.getLength();
    }

    /**
     * two point's distance
     */
    public final float distance(float x1, float y1, float x2, float y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * A null bitmap leaves the current sticker unchanged; otherwise a new transformer bound to
     * this view replaces the reference.
     */
    public void setSticker(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        StickerTransformer mSticker = new StickerTransformer(getContext());
        mSticker.setImage(bitmap, this);
        sticker = mSticker;
        invalidate();
    }

    public void replaceSticker(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // The old sticker is released before the new one is created, which setSticker alone does
        // not do.
        if (sticker != null) {
            sticker.release();
            sticker = null;
        }
        setSticker(bitmap);
    }

    public void deselectSticker() {
        if (sticker == null) {
            return;
        }

        sticker.isActive = false;
        invalidate();
    }

    public final boolean isTouchInSticker(StickerTransformer view, float x_in_view, float y_in_view) {
        tempPoint.set((int) x_in_view, (int) y_in_view);
        // Rotating the touch point by the negative of the sticker's rotation about the padded
        // rect's center undoes the sticker's rotation, so a plain axis-aligned contains test
        // works; coordinates are truncated to int first.
        GeometryUtils.rotatePoint(tempPoint, view.paddedRect.centerX(),
                view.paddedRect.centerY(), -view.rotation);
        return view.paddedRect.contains(tempPoint.x, tempPoint.y);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sticker == null) {
            return;
        }
        sticker.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called first so default View handling still runs, and its result is returned when there
        // is no sticker.
        boolean superResult = super.onTouchEvent(event);
        if (sticker == null) {
            return superResult;
        }
        boolean result = true;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Corner regions are tested before the body, so a touch there never starts a drag;
                // returning false from ACTION_DOWN means this view gets no further events for the
                // gesture.
                if (sticker.topLeftRotated.contains(x, y)) {
                    clearSticker();
                    mode = MODE_NONE;
                    invalidate();
                    result = false;
                    if (listener != null) {
                        listener.onDelete();
                    }
                    break;
                }
                if (sticker.topRightRotated.contains(x, y)) {
                    if (listener != null) {
                        listener.onEdit();
                    }
                    result = false;
                    break;
                }
                if (sticker.bottomLeftRotated.contains(x, y)) {
                    // Mirrors the bitmap's pixels directly, so the flip persists in the bitmap
                    // itself.
                    flipBitmap(sticker.mainBitmap);
                    postInvalidate();
                    result = false;
                    break;
                }
                // Bottom-right starts corner scaling; result stays true so the following move
                // events arrive.
                if (sticker.bottomRightRotated.contains(x, y)) {
                    sticker.isActive = true;
                    mode = MODE_SCALE;
                    lastX = x;
                    lastY = y;
                    break;
                }
                if (isTouchInSticker(sticker, x, y)) {
                    sticker.isActive = true;
                    postInvalidate();

                    if (event.getPointerCount() > 1) {
                        mode = MODE_MULTI;
                    } else {
                        mode = MODE_DRAG;
                    }

                    lastX = x;
                    lastY = y;
                    break;
                }

                // A touch outside the sticker deactivates it and declines the gesture.
                sticker.isActive = false;
                postInvalidate();
                result = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MULTI || mode == MODE_DRAG) {
                    handleGesture(event);
                    postInvalidate();
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_SCALE) {
                    // Raw pointer deltas since the last event are passed to transformByDrag.
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (sticker != null) {
                        sticker.transformByDrag(dx, dy);
                        postInvalidate();
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger sets the baselines that the first two-finger move compares
                // against and switches to multi mode.
                prePointTuchMidle = computeMidPoint(event);
                lastSpacing = getPointerDistance(event);
                lastAngle = getRotationAngle(event);
                mode = MODE_MULTI;
                result = superResult;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the gesture clears the mode, so stray move events do nothing until the
                // next down.
                mode = MODE_NONE;
                result = false;
                break;
            default:
                result = superResult;
        }
        return result;
    }

    /**
     * With one pointer in drag mode, the sticker is translated by the delta from lastX/lastY. With
     * two pointers, it is scaled by the ratio of current to last spacing and rotated by the angle
     * change; e.g. spacing 100 to 150 scales by 1.5, and angle 10 to 25 rotates by 15.
     */
    public final void handleGesture(MotionEvent de) {
        if (sticker == null) {
            return;
        }

        if (de.getPointerCount() == 1 && mode == MODE_DRAG) {
            float dx = de.getX() - lastX;
            float dy = de.getY() - lastY;

            sticker.translate(dx, dy);
        }

        if (de.getPointerCount() < 2) {
            //Only handle two fingers
            return;
        }

        // dis is half the diagonal of baseRect; shrinking is applied only while it exceeds 0.3,
        // while enlarging is always allowed.
        float distX = sticker.baseRect.centerX();
        float distY = sticker.baseRect.centerY();
        float dis = lineLength(distX, distY, sticker.baseRect.right, sticker.baseRect.bottom);

        float spacing = getPointerDistance(de);
        float angle = getRotationAngle(de);

        if (lastSpacing != 0) {

            if (spacing - lastSpacing > 0) {
                sticker.scale(spacing / lastSpacing);
            } else {
                if (dis > 0.3f) {
                    sticker.scale(spacing / lastSpacing);
                }
            }

            sticker.rotate(angle - lastAngle);

        }
        // Baselines advance after every move, so each scale and rotation is applied incrementally
        // relative to the previous event.
        lastSpacing = spacing;
        lastAngle = angle;
    }

}
