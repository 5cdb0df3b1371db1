package com.alvaza.models;

import android.content.Context;

import com.alvaza.annotation.Keep;
import com.alvaza.exception.InvalidArgumentException;

/**
 * 水印
 *
 * @removed
 */
@Keep
public class WatermarkEx extends MediaObject {
    public WatermarkEx(){}

    /**
     * 生成一个新的水印
     *
     * @param context 环境
     * @param path    media path
     * @throws InvalidArgumentException
     */
    public WatermarkEx(Context context, String path) throws InvalidArgumentException {
        super(context, path);
    }

    /**
     * 通过已有的媒体对象 转换成水印
     *
     * @param mediaObject {@link MediaObject}
     * @removed
     */
    public WatermarkEx(MediaObject mediaObject) {
        super(mediaObject);
    }

    /**
     * 生成一个新的水印
     *
     * @param path path
     * @throws InvalidArgumentException error
     */
    public WatermarkEx(String path) throws InvalidArgumentException {
        super(path);
    }

}
