/*
 * Carries the settings and state of a picture capture: output paths, size and quality, flags for
 * whether a shot is wanted, has a callback, is busy or waits for data, the callbacks, preview
 * size, bitmap and filters. All fields are public and are read and written directly by callers.
 */
package com.alvaza.recorder.modal;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.alvaza.recorder.api.Callback;
import com.alvaza.recorder.api.ShotPictureCallBack;

/**
 * paramters for shot picture,include picture info、callback
 *
 */
public class ShotPictureParam {
    public String path;//保存的路径
    public String originalPath;//保存的原图路径
    public int width, height;//输出宽度和高度
    public int quality = 100;//质量

    public boolean enabled;//是否应截图
    public boolean hasCallback = false;//是否有回调
    public boolean busy = false;//是否繁忙

    public boolean pending;//是否等待新数据回调处理

    public ShotPictureCallBack callback;//回调

    public Camera.Size previewSize;//预览尺寸
    public Bitmap bitmap;//图片数据

    public Callback listener;

    public FilterParam filterParam;


    public ShotPictureParam() {

    }

    /**
     * Other fields keep their defaults, so quality stays 100 and the paths stay null.
     */
    public ShotPictureParam(boolean hasCallback, Callback listener, FilterParam filterParam) {
        this.hasCallback = hasCallback;
        this.listener = listener;
        this.filterParam = filterParam;
    }


    @Override
    public String toString() {
        // Prints only paths, size and quality; flags, callbacks and bitmap are left out.
        return "ShotPictureParam{" +
                ", path='" + path + '\'' +
                ", originalPath='" + originalPath + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", quality=" + quality +
                '}';
    }
}
