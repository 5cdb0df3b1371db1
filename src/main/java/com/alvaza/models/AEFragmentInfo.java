/*
 * Describes an AE template to callers: its trim range, layers, duration, frame rate, pixel size
 * and version, plus switches for scene use, the images folder and the render type. Each layer is a
 * LayerInfo that carries its own time span through TimeLine, along with a path, a media object and
 * a draw callback, and it can be copied on its own. Calling copy on the whole template copies all
 * resource layers. FlexibleTimeParam is a plain holder for a start and an end time, each with a
 * visibility flag.
 */
package com.alvaza.models;

import android.graphics.Paint;

import java.util.List;

/**
 * AE元素信息
 */
public interface AEFragmentInfo {
    /**
     * Render type codes, 0 and 1, kept as plain ints.
     */
    int RENDER_TYPE_AUTO = 0;
    int RENDER_TYPE_SOFT = 1;

    /**
     * Kind of a layer, read through getLayerType and changed through setLayerType.
     */
    enum LayerType {
        UNKNOWN,
        NONE_EDIT,
        EDIT
    }

    /**
     * A span with a start and an end time as floats; LayerInfo extends it, and getTimeLine returns
     * a list of them.
     */
    interface TimeLine {

        /**
         * 获取起始时间
         *
         * @return 起始时间
         */
        float getStartTime();

        /**
         * 获取结束时间
         *
         * @return 结束时间
         */
        float getEndTime();
    }

    interface LayerInfo extends TimeLine {

        /**
         * 获取图层名称
         *
         * @return 图层名称
         */
        String getName();

        LayerType getLayerType();

        String getPath();

        void setPath(String path);

        float getAspectRatio();

        MediaObject getMediaObject();

        void setMediaObject(MediaObject mediaObject);

        String getRefId();

        LayerInfo copy();

        /**
         * Returns a LayerInfo so the call can be chained.
         */
        LayerInfo setLayerType(LayerType layerType);

        void setCallBack(LayerCallBack callBack);

        List<TimeLine> getTimeLine();

        /**
         * Redeclared from TimeLine with the same signature.
         */
        @Override
        float getStartTime();

    }

    //帧回调
    interface LayerCallBack {
        /**
         * Receives the target canvas, the layer being drawn, its left and top offset and the paint
         * to draw with.
         */
        boolean onDraw(CanvasObject canvas, LayerInfo layerInfo, int left, int top, Paint paint);
    }

    //时间参数
    class FlexibleTimeParam {
        /**
         * These fields stay 0 and false until one of the two public setters runs.
         */
        private float fixedStart;
        private boolean fixedStartVisibility;
        private float fixedEnd;
        private boolean fixedEndVisibility;

        /**
         * Private; it is reached only through setTrimTime and setFixedClipTime, which always set
         * start and end as a pair.
         */
        private void setFixedEnd(float fixedEnd, boolean visibility) {
            this.fixedEnd = fixedEnd;
            this.fixedEndVisibility = visibility;
        }

        private void setFixedStart(float fixedStart, boolean visibility) {
            this.fixedStart = fixedStart;
            this.fixedStartVisibility = visibility;
        }

        public float getFixedEnd() {
            return fixedEnd;
        }

        public float getFixedStart() {
            return fixedStart;
        }

        public boolean isFixedEndVisibility() {
            return fixedEndVisibility;
        }

        public boolean isFixedStartVisibility() {
            return fixedStartVisibility;
        }

        /**
         * Stores both times with visibility false and returns this for chaining; for example
         * setTrimTime(1, 4) leaves fixedStart 1 and fixedEnd 4, with both flags false.
         */
        public FlexibleTimeParam setTrimTime(float startTime, float endTime) {
            setFixedStart(startTime, false);
            setFixedEnd(endTime, false);
            return this;
        }

        /**
         * Works like setTrimTime, but both visibility flags become true.
         */
        public FlexibleTimeParam setFixedClipTime(float startTime, float endTime) {
            setFixedStart(startTime, true);
            setFixedEnd(endTime, true);
            return this;
        }
    }

    /**
     * 开始时间
     */
    float getTrimStart();

    void setTrimStart(float trimStart);

    /**
     * 结束时间
     */
    float getTrimEnd();

    void setTrimEnd(float trimEnd);

    /**
     * 获取图层信息
     *
     * @return List<LayerInfo> 图层信息
     */
    List<LayerInfo> getLayers();

    /**
     * 获取AE时长
     *
     * @return float 时长
     */
    float getDuration();

    /**
     * 获取帧率
     *
     * @return float 帧率
     */
    float getFPS();

    /**
     * 获取AE 宽度
     *
     * @return int 宽度
     */
    int getWidth();

    /**
     * 获取AE 高度
     *
     * @return int 高度
     */
    int getHeight();

    /**
     * AE版本
     *
     * @return String 版本
     */
    String getVersion();

    /**
     * 所有资源图层copy
     *
     * @return AEFragmentInfo 复制源
     */
    AEFragmentInfo copy();

    /**
     * 资源图层使用全部模式
     *
     * @return boolean true：全部， false：非全部
     */
    boolean isUseAllScene();

    /**
     * 资源图层使用全部模式
     *
     * @param value true：全部， false：非全部
     * @return AEFragmentInfo
     */
    AEFragmentInfo setUseAllScene(boolean value);

    void setImagesFolder(String imagesFolder);

    void setRenderType(int renderType);
}
