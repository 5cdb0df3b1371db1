package com.alvaza.recorder.api;

import android.content.Context;
import android.view.SurfaceView;

import java.util.List;

/**
 * Camera preview abstraction; setters return this so calls can be chained.
 */
public interface ICameraPreviewer {
    /**
     * 设置预览参数
     *
     * @param context         上下文
     */
    void initialize(Context context, PreviewerConfig config,
                    ICameraPreviewerCallback previewerResult,
                    SurfaceView surfaceView);

    /**
     * Frame data callback, separate from the texture callback below.
     */
    ICameraPreviewer setPreviewCallBack(IRecorderPreivewCallBack previewCallBack);

    ICameraPreviewer setTextureCallBack(IRecorderTextureCallBack textureCallBack);

    /**
     * 切换磨洗，美化等等
     */
    ICameraPreviewer setColorEffect(String effect);

    /**
     * @param resPath   数据路径
     * @param intensity 强度
     */
    ICameraPreviewer setColorEffect(String effect, String resPath, double intensity);

    /**
     * 开始预览
     */
    void startPreview();

    /**
     * 停止预览
     */
    void stopPreview();

    /**
     * 切换摄像头
     *
     * @return 成功或失败
     */
    boolean switchCamera();


    /**
     * 开关闪光灯。
     */
    boolean setFlashMode(boolean on);

    /**
     * Current flash state as last set.
     */
    boolean getFlashMode();

    /**
     * Triggers a focus pass on the active camera.
     */
    void cameraAutoFocus();

    /**
     * 美颜参数调整
     */
    ICameraPreviewer setBeautifyLevel(int level);

    /**
     * 美颜开关
     */
    ICameraPreviewer enableBeautify(boolean open);

    /**
     * Names accepted by setColorEffect.
     */
    List<String> getSupportedColorEffects();

    /**
     * True when the front camera is in use.
     */
    boolean isFacingFront();

    /**
     * Receives zoom gestures from the preview.
     */
    ICameraPreviewer setCameraZoomHandler(ICameraZoomHandler zoomHandler);

    /**
     * Obtain the exposure compensation index.
     *
     * @return exposure compensation index.
     */
    int getExposureCompensation();

    /**
     * Set the exposure compensation index.
     *
     * @param value Exposure compensation index.
     */
    boolean setExposureCompensation(int value);

    /**
     * Get the maximum exposure compensation index
     *
     * @return the maximum value of the exposure compensation index.
     */
    int getMaxExposureCompensation();

    /**
     * Get the minimum exposure compensation index
     *
     * @return the minimum value of the exposure compensation index.
     */
    int getMinExposureCompensation();

    /**
     * Current beautify switch state.
     */
    boolean isBeautifyEnabled();

    /**
     * Releases camera and preview resources; call when the owner is destroyed.
     */
    void onDestroy();

    /**
     * 用来初始化预览的参数
     */
    class PreviewerConfig {
        /**
         * Output size in pixels; the two flags default to false until set.
         */
        public int outputWidth;// 输出宽高
        public int outputHeight;
        public boolean enableAutoFocus; // 自动对焦
        public boolean isEnableFront; // 是否使用前置摄像头

        public PreviewerConfig(int width, int height) {
            outputWidth = width;
            outputHeight = height;
        }

        public PreviewerConfig setEnableAutoFocus(boolean enableAutoFocus) {
            this.enableAutoFocus = enableAutoFocus;
            return this;
        }

        public PreviewerConfig setEnableFront(boolean enableFront) {
            isEnableFront = enableFront;
            return this;
        }
    }

    /**
     * Results from the previewer; result and message report the outcome of each camera step.
     */
    interface ICameraPreviewerCallback {
        void onPreviewFrame(ICameraPreviewer cameraPreviewer,
                            int cameraTextureId, byte[] data,
                            int cameraWidth, int cameraHeight);

        void onCamera(ICameraPreviewer cameraPreviewer, int result,
                      String message);

        void onPrepared(ICameraPreviewer cameraPreviewer, int result,
                        String message);
    }
}
