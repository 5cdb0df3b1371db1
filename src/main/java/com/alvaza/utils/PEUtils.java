/*
 * Exposes one static watermark-removal call that builds a new ImageEditorUtils on every call and
 * returns its deLogoWithMask result, passing all arguments through unchanged.
 */
package com.alvaza.utils;

import com.alvaza.utils.internal.ImageEditorUtils;

/**
 * 图片处理内置工具类
 */
public class PEUtils {
    //----------------------水印处理--------------------------

    /**
     * 去除水印API。
     */
    public static int deLogoWithMask(int width, int height,
                                     int type, byte[] buffer, int x, int y, int scale, byte[] results) {

        ImageEditorUtils imageEditorUtils = new ImageEditorUtils();

        return imageEditorUtils.deLogoWithMask(width, height, type, buffer, x, y, scale, results);
    }
}
