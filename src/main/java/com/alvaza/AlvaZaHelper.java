/*
 * Static image helpers and resource registration over a native library: a perspective warp
 * computed natively and wrapped into a new ARGB_8888 bitmap, a two-layer composite drawn on a
 * Canvas, and pass-throughs that register animation, effect, mask and transition resources with
 * CustomFilterRegistrar. The library is loaded once, when the class initializes, so the
 * load-library mode must be chosen before first use.
 */
package com.alvaza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.customfilter.IEffect;
import com.alvaza.models.customfilter.ITransition;
import com.alvaza.utils.internal.synchronized_.CustomFilterRegistrar;

import java.nio.ByteBuffer;

public class AlvaZaHelper {
    public static final String KEY_EXT_PAINT = "extPaint";
    public static final String KEY_WRITE_MODE = "writingMode";

    static {
        // In External mode this load is skipped and the host is expected to load the library. A
        // failed load is swallowed here, so the problem only appears later as an
        // UnsatisfiedLinkError when apiImageTransform is called.
        if (!CoreHelper.isLoadLibrayExternal())
            try {
                System.loadLibrary("AlvaZaHelper");
            } catch (Error error) {

            }
    }

    private AlvaZaHelper() {
    }

    /**
     * Returns the warped pixels as raw bytes and writes the output bounding box into rect_t as
     * left, top, right, bottom, with right and bottom inclusive.
     */
    private static native byte[] apiImageTransform(Bitmap bitmap, float left,
                                                   float top, float right, float bottom, float bl_x, float bl_y,
                                                   float br_x, float br_y, float tr_x, float tr_y, float tl_x,
                                                   float tl_y, float[] rect_t);

    /**
     * 图像透视变换函数
     *
     * @param srcImg            源图像
     * @param srcImgRect        要变换的图像的矩形范围
     * @param antiClockwiseRect 变换后的第一个顶点
     * @param clockWiseRect     变换后的第二个顶点
     * @param topRight          变换后的第三个顶点
     * @param endPoint          变换后的第四个顶点
     * @param rect              透视变换图像的矩形,可以为空
     * @return Bitmap
     */
    public static Bitmap imageTransform(Bitmap srcImg, Rect srcImgRect, Point antiClockwiseRect, Point clockWiseRect, final Point topRight,
                                        Point endPoint, Rect rect) {

        float[] position_t = new float[4];
        // The four target points are passed in the order bottom-left, bottom-right, top-right,
        // top-left, which follows the native parameter names rather than the Java parameter names.
        byte[] bits = apiImageTransform(srcImg, srcImgRect.left * 1f, srcImgRect.top * 1f, srcImgRect.right * 1f,
                srcImgRect.bottom * 1f, antiClockwiseRect.x * 1f, antiClockwiseRect.y * 1f, clockWiseRect.x * 1f,
                clockWiseRect.y * 1f, topRight.x * 1f, topRight.y * 1f, endPoint.x * 1f, endPoint.y * 1f, position_t);
        // The bounds are inclusive. A box of {10, 20, 109, 69} gives w 100 and h 50, and the
        // returned rect becomes (10, 20, 110, 70).
        int w = (int) (position_t[2] - position_t[0] + 1);
        int h = (int) (position_t[3] - position_t[1] + 1);
        if (rect != null) {
            rect.left = (int) position_t[0];
            rect.top = (int) position_t[1];
            rect.right = (int) position_t[2] + 1;
            rect.bottom = (int) position_t[3] + 1;
        }
        Bitmap result;
        result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer needs at least w * h * 4 bytes or it throws, so the native byte
        // count must match the box it reported.
        result.copyPixelsFromBuffer(ByteBuffer.wrap(bits));
        return result;
    }

    /**
     * 合并两个Bitmap对象
     *
     * @param background 背景图像 加入图像区域默认参考背景图的显示区域
     * @param foreground 前景图像
     * @param destRect   前景图像区域
     * @return Bitmap
     */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap foreground, Rect destRect) {
        // A null or recycled input gives null instead of an exception.
        if (background == null || background.isRecycled() || foreground == null || foreground.isRecycled())
            return null;
        Bitmap bitmap = Bitmap.createBitmap(background.getWidth(),
                background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap);
        cv.drawBitmap(background, null, new Rect(0, 0, background.getWidth(),
                background.getHeight()), null);
        // The foreground is scaled to fill destRect, given in the background's coordinates.
        cv.drawBitmap(foreground, null, destRect, null);
        return bitmap;
    }

    public static IAnimation registerAnim(String resPath) {
        return CustomFilterRegistrar.registerAnimation(resPath, false);
    }

    public static IAnimation registerAnim(String resPath, boolean useTransparent) {
        return CustomFilterRegistrar.registerAnimation(resPath, useTransparent);
    }

    /**
     * 注册源画面特效资源。
     *
     * @param filepath 文件路径。
     * @return 特效对象。
     */
    public static IEffect registerEffect(String filepath) {
        return CustomFilterRegistrar.registerEffect(filepath);
    }

    /**
     * 注册源画面蒙版资源。
     *
     * @param filepath 文件路径。
     * @return 蒙版ID。
     */
    public static int registerMask(String filepath) {
        return CustomFilterRegistrar.registerMask(filepath);
    }

    public static ITransition registerTransition(String resPath) {
        return CustomFilterRegistrar.registerTransition(resPath);
    }


}
