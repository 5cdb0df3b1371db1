package com.alvaza.recorder.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alvaza.Music;
import com.alvaza.VirtualVideoView;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Particle;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.RecorderManager;

import java.util.List;

/**
 * Static facade: every call goes to the RecorderManager singleton, so all callers share one
 * recorder state.
 */
public final class RecorderCore {
    public static final int BASE_FILTER_ID_NORMAL = 0;
    public static final int BASE_FILTER_ID_GRAY = 1;
    public static final int BASE_FILTER_ID_SEPIA = 2;
    public static final int BASE_FILTER_ID_COLD = 3;
    public static final int BASE_FILTER_ID_WARM = 4;

    /**
     * Custom ACV filter ids start at 111, above the base filter ids 0 to 4.
     */
    public static final int CUSTOM_ACV_FILTER_ID_START = 111;

    public static final int RECORDER_SOURCE_TYPE_CAMERA = 0;
    public static final int RECORDER_SOURCE_TYPE_CUSTOM = 2;

    /**
     * Add AEFragment resource
     *
     * @param aeInfo Resource
     * @return {@link RecorderAEFragmentCtrl}
     */
    public static RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo aeInfo) {
        // Passes null parameters to the two-argument overload.
        return addAEFragment(aeInfo, null);
    }

    /**
     * 添加AEFragment资源
     *
     * @param aeInfo     要添加的特效信息
     * @param parameters {@link RecorderAEFragmentCtrl.Parameters}，特效参数
     * @return {@link RecorderAEFragmentCtrl}
     */
    public static RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo aeInfo,
                                                       RecorderAEFragmentCtrl.Parameters parameters) {
        return RecorderManager.getInstance().createAEFragmentCtrl(aeInfo,
                parameters);
    }

    /**
     * Add video background
     *
     * @param mediaObject Resource
     * @return {@link RecorderMediaObjectCtrl}
     */
    public static RecorderMediaObjectCtrl addBackgroundMediaObject(
            MediaObject mediaObject) {
        // Passes true as the second argument. Only this background entry point is shown.
        return RecorderManager.getInstance().createMediaObjectCtrl(mediaObject,
                true);
    }

    /**
     * add blend effect
     *
     * @param blendEffectObject blend effect info
     * @return {@link RecorderBlendEffectCtrl}
     */
    public static RecorderBlendEffectCtrl addBlendEffect(
            BlendEffectObject blendEffectObject) {
        return RecorderManager.getInstance().createBlendEffectCtrl(
                blendEffectObject);
    }

    /**
     * Add video effect
     *
     * @param effectInfo Resource
     * @return {@link RecorderFilterEffectCtrl}
     */
    public static RecorderFilterEffectCtrl addFilterEffect(EffectInfo effectInfo) {
        return RecorderManager.getInstance().createFilterEffectCtrl(effectInfo);
    }

    public static boolean addMusic(Music music) {
        return RecorderManager.getInstance().addMusic(music);
    }

    /**
     * 添加粒子资源
     *
     * @param particleInfo 要{@link RecorderManager#createParticleEffectCtrl(com.alvaza.models.Particle)}的特效信息
     * @return {@link RecorderParticleEffectCtrl}
     */
    public static RecorderParticleEffectCtrl addPartilce(Particle particleInfo) {
        return RecorderManager.getInstance().createParticleEffectCtrl(particleInfo);
    }

    /**
     * Check whether it is a RD encryption video
     *
     * @param path the path of video
     * @return int, check result
     */
    public static int apiIsRDEncyptVideo(String path) {
        return RecorderManager.getInstance().checkVideoEncrypted(path);
    }

    /**
     * Encrypt a video
     *
     * @param path the path of video
     * @return int, Encrypted result
     */
    public static int apiRDVideoEncypt(String path) {
        return RecorderManager.getInstance().encryptVideo(path);
    }

    /**
     * 开启自动聚焦
     */
    public static void cameraAutoFocus() {
        RecorderManager.getInstance().startPreview();
    }

    /**
     * 在指定位置聚焦
     *
     * @param x
     * @param y
     * @param autoFocus
     *            {@link AutoFocusCallback}
     */
    public static void cameraFocus(int x, int y, AutoFocusCallback autoFocus) {
        RecorderManager.getInstance().autoFocus(x, y, autoFocus, false);
    }

    /**
     * 在指定位置聚焦并锁定
     *
     * @param left
     * @param top
     */
    public static void cameraFocusLock(int left, int top) {
        cameraFocusLock(left, top, null);
    }

    /**
     * 在指定位置聚焦并锁定
     *
     * @param left
     * @param top
     * @param callback
     *            {@link AutoFocusCallback}
     */
    public static void cameraFocusLock(int left, int top,
                                       AutoFocusCallback callback) {
        RecorderManager.getInstance().autoFocus(left, top, callback, true);
    }

    /**
     * 删除所有的AEFragment
     *
     * @return boolean
     */
    public static boolean clearAEFragments() {
        return RecorderManager.getInstance().clearAEFragments();
    }

    /**
     * 清理所有资源
     */
    public static void clearAllResource() {
        clearAllResource(false);
    }

    /**
     * 清理所有的资源
     *
     * @param preview boolean
     */
    public static void clearAllResource(boolean preview) {
        RecorderManager.getInstance().setAutoFocus(preview);
        clearAEFragments();
        clearFilterEffects();
        clearMediaObjects();
        clearBlendEffects();
        clearMusic();
    }

    /**
     * 清除所有的混合特效
     *
     * @return boolean
     */
    public static boolean clearBlendEffects() {
        return RecorderManager.getInstance().clearBlendEffects();
    }

    /**
     * 清除所有的滤镜特效
     *
     * @return boolean
     */
    public static boolean clearFilterEffects() {
        return RecorderManager.getInstance().clearFilterEffects();
    }

    /**
     * 清除所有的媒体片段
     *
     * @return boolean
     */
    public static boolean clearMediaObjects() {
        return RecorderManager.getInstance().clearMediaObjects();
    }

    /**
     * 清除音乐资源
     *
     * @return boolean
     */
    public static boolean clearMusic() {
        return RecorderManager.getInstance().removeAllMusic();
    }

    /**
     * 删除所有的粒子资源
     *
     * @return boolean
     */
    public static boolean clearParticleEffects() {
        return RecorderManager.getInstance().clearParticleEffects();
    }

    /**
     * 继续视频录制
     *
     * @return int
     */
    public static int continueRecord() {
        return RecorderManager.getInstance().continueRecord();
    }

    /**
     * 设置美颜参数，不为null时开启美颜
     *
     * @param beauty 美颜参数
     */
    public static void enableBeauty(VisualFilterConfig.SkinBeauty beauty) {
        // A non-null beauty turns beautify on before it is passed on. A null is still passed on,
        // but it does not turn beautify off.
        if (null != beauty) {
            enableBeauty(true);
        }
        RecorderManager.getInstance().setSkinBeauty(beauty);
    }

    /**
     * 开启或关闭美颜
     *
     * @param isBeauty 是否开启
     * @see RecorderManager#setBeautify(boolean)
     */
    public static void enableBeauty(boolean isBeauty) {
        RecorderManager.getInstance().setBeautifyEnabled(isBeauty);
    }

    /**
     * 美型设置。
     *
     * @param faceAdjustment {@link com.alvaza.models.VisualFilterConfig.FaceAdjustment}，修改美型设置
     */
    public static void enableFaceAdjustment(VisualFilterConfig.FaceAdjustment faceAdjustment) {
        RecorderManager.getInstance().setFaceAdjustment(faceAdjustment);
    }

    /**
     * 美型设置
     *
     * @param faceAdjustmentExtra {@link com.alvaza.models.VisualFilterConfig.FaceAdjustmentExtra}
     *                            美型设置
     */
    public static void enableFaceAdjustmentExtra(VisualFilterConfig.FaceAdjustmentExtra faceAdjustmentExtra) {
        RecorderManager.getInstance().setFaceAdjustmentExtra(faceAdjustmentExtra);
    }

    /**
     * 开启混音
     *
     * @param enable 是否开启
     */
    public static void enableMixAudio(boolean enable) {
        RecorderManager.getInstance().setSoundEnabled(enable);
    }

    /**
     * 获取声音降噪的最大级别
     *
     * @return int
     * @see #setAudioNsLevel(int)
     */
    public static int getAudioNsMaxLevel() {
       // Fixed upper bound. setAudioNsLevel accepts 0 to 3 inclusive.
       return 3;
    }

    /**
     * 获取自动曝光锁的状态
     *
     * @return boolean
     * @see RecorderManager#isAutoExposureLocked()
     */
    public static boolean getAutoExposureLock() {
        return RecorderManager.getInstance().isAutoExposureLocked();
    }

    /**
     * 获取白平衡锁的状态
     *
     * @return boolean
     * @see RecorderManager#isAutoWhiteBalanceLocked()
     */
    public static boolean getAutoWhiteBalanceLock() {
        return RecorderManager.getInstance().isAutoWhiteBalanceLocked();
    }

    /**
     * 获取摄像头视频合成片段
     *
     * @return {@link MediaObject}
     * @see RecorderManager#getMediaObject()
     */
    public static MediaObject getCameraMedia() {
        return RecorderManager.getInstance().getMediaObject();
    }

    /**
     * 获取相机方向
     *
     * @return int
     * @see RecorderManager#getCameraOrientation()
     */
    public static int getCameraOrientation() {
        return RecorderManager.getInstance().getCameraOrientation();
    }

    /**
     * 获取曝光值
     *
     * @return 曝光值
     * @see RecorderManager#getExposureCompensation2()
     */
    public static int getExposureCompensation() {
        return RecorderManager.getInstance().getExposureCompensation2();
    }

    /**
     * 获取滤镜值
     *
     * @return float
     * @see RecorderManager#getFilterStrength()
     */
    public static float getFilterValue() {
        return RecorderManager.getInstance().getFilterStrength();
    }

    /**
     * 获取闪光灯状态
     *
     * @return boolean
     * @see RecorderManager#isFlashOn()
     */
    public static boolean getFlashMode() {
        return RecorderManager.getInstance().isFlashOn();
    }

    /**
     * 获取最大可以设置的曝光值。
     *
     * @return 最大可以设置的曝光值
     * @see RecorderManager#getMaxExposureCompensation2()
     */
    public static int getMaxExposureCompensation() {
        return RecorderManager.getInstance().getMaxExposureCompensation2();
    }

    /**
     * 获取最小可以设置的曝光值。
     *
     * @return 最小可以设置的曝光值，与{@link #setExposureCompensation(int)} 配合使用。
     * @see RecorderManager#getMinExposureCompensation2()
     */
    public static int getMinExposureCompensation() {
        return RecorderManager.getInstance().getMinExposureCompensation2();
    }

    /**
     * 获取当前支持的颜色特效列表。
     *
     * @return {@link #setColorEffect(String)}支持的参数列表
     * @deprecated
     */
    @Deprecated
    public static List<String> getSupportedColorEffects() {
        return RecorderManager.getInstance().getPathList();
    }

    /**
     * 获取当前视频支持的白平衡模式。
     *
     * @return {@link #setWhiteBalance(String)} 支持的参数列表。
     * @see RecorderManager#getSupportedWhiteBalance()
     */
    public static List<String> getSupportedWhiteBalance() {
        return RecorderManager.getInstance().getSupportedWhiteBalance();
    }

    /**
     * 获取当前的水印模型
     *
     * @return {@link Watermark}
     */
    public static Watermark getWatermark() {
        return RecorderManager.getInstance().getWatermark();
    }

    /**
     * 获取白平衡模式
     *
     * @return String
     * @see RecorderManager#getWhiteBalance()
     */
    public static String getWhiteBalance() {
        return RecorderManager.getInstance().getWhiteBalance();
    }

    /**
     * 初始化信息
     *
     * @param context   上下文信息
     * @param key       识别码
     * @param secretKey 密钥
     * @param workSpace 工作目录
     * @return boolean: 成功true，则反之
     */
    public static boolean initialize(Context context, String key, String secretKey, String workSpace) {
        // No codec config path and no sd-card limit.
        return initialize(context, key, secretKey, null, workSpace, false);
    }

    /**
     * 初始化录制环境
     *
     * @param context       上下文信息
     * @param key           识别码
     * @param secretKey     密钥
     * @param codecConfPath 编码配置文件路径
     * @param workSpace     工作目录
     * @param isLimitSdCard boolean，是否限制工作目录在sdCard
     * @return boolean: 成功true，则反之
     * @see RecorderManager#init(Context, String, String, String, String, boolean)
     */
    public static boolean initialize(Context context, String key,
                                     String secretKey, String codecConfPath, String workSpace,
                                     boolean isLimitSdCard) {
        // the manager takes the work space before the codec config path
        return RecorderManager.getInstance().init(context, key, secretKey, workSpace, codecConfPath, isLimitSdCard);
    }

    /**
     * 是否支持自动曝光锁
     *
     * @return boolean
     * @see RecorderManager#isAutoExposureLockSupported2()
     */
    public static boolean isAutoExposureLockSupported() {
        return RecorderManager.getInstance().isAutoExposureLockSupported2();
    }

    /**
     * 是否已开启美颜
     *
     * @return boolean，true，开启
     * @see RecorderManager#isBeautifyEnabled()
     */
    public static boolean isBeautyEnabled() {
        return RecorderManager.getInstance().isBeautifyEnabled();
    }

    /**
     * 是否开启混音
     *
     * @return true, 开启
     */
    public static boolean isEnableMixAudio() {
        return RecorderManager.getInstance().isSoundEnabled();
    }

    /**
     * 前置摄像头是否开启。
     *
     * @return true, 前置
     * @see RecorderManager#isFrontCamera()
     */
    public static boolean isFaceFront() {
        return RecorderManager.getInstance().isFrontCamera();
    }

    /**
     * 是否静音
     *
     * @return boolean
     * @see RecorderManager#isMuted()
     */
    public static boolean isMute() {
        return RecorderManager.getInstance().isMuted();
    }

    /**
     * 是否处于暂停状态
     *
     * @return boolean, 暂停为true
     * @see RecorderManager#isRecordingPaused()
     */
    public static boolean isPausing() {
        return RecorderManager.getInstance().isRecordingPaused();
    }

    /**
     * 是否正在准备
     *
     * @return boolean
     * @see RecorderManager#isAutoFocusing()
     */
    public static boolean isPreparing() {
        return RecorderManager.getInstance().isAutoFocusing();
    }

    /**
     * 是否正在录制
     *
     * @return boolean, true，正在录制
     * @see RecorderManager#isCapturing()
     */
    public static boolean isRecording() {
        return RecorderManager.getInstance().isCapturing();
    }

    /**
     * 是否已经注册OSD
     *
     * @return true, 注册
     */
    public static boolean isRegistedOsd() {
        return RecorderManager.getInstance().isOsdBuilderSet();
    }

    /**
     * 是否支持美颜
     *
     * @return boolean, then beauty is supported
     * @see RecorderManager#supportsJellyBeanMr2()
     * @deprecated
     */
    @Deprecated
    public static boolean isSupportBeautify() {
        return RecorderManager.getInstance().supportsJellyBeanMr2();
    }

    /**
     * 销毁资源
     */
    public static void onDestory() {
        RecorderManager.getInstance().release();
    }

    /**
     * 暂停录制
     *
     * @return int
     * @see RecorderManager#pauseRecord()
     */
    public static int pauseRecord() {
        return RecorderManager.getInstance().pauseRecord();
    }

    /**
     * 创建录制预览视图
     *
     * @param videoViewContainer {@link ViewGroup}, 预览视图的容器
     * @param callback           {@link IRecorderCallBack}
     */
    public static void prepare(ViewGroup videoViewContainer, IRecorderCallBack callback) {
        RecorderManager.getInstance().setPreviewView(videoViewContainer, callback);
    }

    /**
     * 投放事件到gl线程。
     *
     * @see RecorderManager#queueGLEvent(Runnable)
     */
    public static boolean queueEvent(Runnable r) {
        return RecorderManager.getInstance().queueGLEvent(r);
    }

    /**
     * 注册颜色特效
     *
     * @param context {@link Context}
     * @param path    acv文件路径
     * @return String
     * @see RecorderManager#registerPath(Context, String)
     */
    public static String registerColorEffect(Context context, String path) {
        return RecorderManager.getInstance().registerPath(context, path);
    }

    /**
     * 注册OSD
     *
     * @param osdBuilder {@link OSDBuilder}
     */
    public static void registerOSD(OSDBuilder osdBuilder) {
        RecorderManager.getInstance().setOSDBuilder(osdBuilder);
    }

    /**
     * 删除合成的AEFragment
     *
     * @param aeInfo 要删除的AEFragment特效信息
     */
    public static boolean removeAEFragment(AEFragmentInfo aeInfo) {
        return RecorderManager.getInstance().removeAEFragment(aeInfo);
    }

    /**
     * 删除合成的blend effect
     *
     * @param blendEffectObject blend effect
     * @see RecorderManager#removeBlendEffect(BlendEffectObject)
     */
    public static boolean removeBlendEffect(
            BlendEffectObject blendEffectObject) {
        return RecorderManager.getInstance().removeBlendEffect(
                blendEffectObject);
    }

    /**
     * 删除合成片段的滤镜效果
     *
     * @param effectInfo 要{@link #addFilterEffect(EffectInfo)} 的特效
     * @see RecorderManager#removeFilterEffect(EffectInfo)
     */
    public static boolean removeFilterEffect(EffectInfo effectInfo) {
        return RecorderManager.getInstance().removeFilterEffect(effectInfo);
    }

    /**
     * 删除合成片段
     *
     * @param mediaObject 要{@link #addBackgroundMediaObject(MediaObject)} 的片段
     * @see RecorderManager#removeMediaObject(MediaObject)
     */
    public static boolean removeMediaObject(MediaObject mediaObject) {
        return RecorderManager.getInstance().removeMediaObject(mediaObject);
    }

    public static boolean removeMusic(Music music) {
        return RecorderManager.getInstance().removeMusic(music);
    }

    public static boolean removeParticleEffect(Particle particle) {
        return RecorderManager.getInstance().removeParticleEffect(particle);
    }

    /**
     * 重置准备状态
     */
    public static void resetPrepared() {
        RecorderManager.getInstance().destroy();
    }

    /**
     * 设置音频变速滤镜效果
     *
     * @param type MusicFilterType
     * @see RecorderManager#setMusicFilterType(MusicFilterType)
     */
    public static void setAudioFilter(MusicFilterType type) {
        if (null != type) {
            RecorderManager.getInstance().setMusicFilterType(type);
        }
    }

    /**
     * 设置声音降噪的级别
     *
     * @param level 降噪级别，0到{@link #getAudioNsMaxLevel()}
     * @return boolean
     * @see RecorderManager#setEffectType(int)
     */
    public static boolean setAudioNsLevel(int level) {
        // An out-of-range level returns false without reaching the manager, because of the
        // short-circuit &&.
        return (level >= 0 && level <= getAudioNsMaxLevel()) &&
                RecorderManager.getInstance().setEffectType(level);
    }

    /**
     * 设置自动曝光锁，true表示锁死，false表示取消锁。
     *
     * @param isLock boolean
     * @return boolean
     * @see RecorderManager#setFocusLocked(boolean)
     */
    public static boolean setAutoExposureLock(boolean isLock) {
        return RecorderManager.getInstance().setFocusLocked(isLock);
    }

    /**
     * 设置白平衡锁的状态
     *
     * @param isEnabled boolean
     * @return boolean
     * @see RecorderManager#setAutoWhiteBalanceLock(boolean)
     */
    public static boolean setAutoWhiteBalanceLock(boolean isEnabled) {
        return RecorderManager.getInstance().setAutoWhiteBalanceLock(isEnabled);
    }

    /**
     * 设置系统camera绘图回调监听。
     *
     * @param extraDrawFrameListener
     *            {@link ExtraDrawFrameListener}
     * @param simpleMode
     *            boolean, 是否简单模式
     * @see RecorderManager#setExtraDrawFrameListener(ExtraDrawFrameListener, boolean)
     */
    public static void setCameraExtraDrawListener(ExtraDrawFrameListener extraDrawFrameListener,
                                                  boolean simpleMode) {
        RecorderManager.getInstance().setExtraDrawFrameListener(extraDrawFrameListener, simpleMode);
    }

    /**
     * 设置系统camera绘图回调监听。
     *
     * @param extraDrawFrameListener
     *            {@link RecorderExtraDrawFrameListener}
     * @see #setCameraExtraDrawListener(ExtraDrawFrameListener, boolean)
     */
    public static void setCameraExtraDrawListener(
            RecorderExtraDrawFrameListener extraDrawFrameListener) {
        // Always uses simple mode true.
        setCameraExtraDrawListener(extraDrawFrameListener, true);
    }

    /**
     * 设置相机控制设置，如使用双指进行缩放
     *
     * @param zoomInterface ICameraZoomHandler
     * @see RecorderManager#setCameraZoomHandler(ICameraZoomHandler)
     */
    public static void setCameraZoomHandler(ICameraZoomHandler zoomInterface) {
        RecorderManager.getInstance().setCameraZoomHandler(zoomInterface);
    }

    /**
     * 设置颜色特效
     *
     * @param path 颜色特效路径，需提前{@link #registerColorEffect(Context, String)}，传其返回的id
     * @see RecorderManager#setAudioPath(String)
     */
    public static void setColorEffect(String path) {
        RecorderManager.getInstance().setAudioPath(path);
    }

    /**
     * 设置颜色特效，无法解析为int的参数按0处理
     *
     * @param x      String
     * @param y      String
     * @param height double
     * @see #setColorEffect(String)
     */
    public static void setColorEffect(String x, String y, double height) {
        // Each value falls back to 0 independently when parsing fails. The catch covers null and
        // NumberFormatException, so "12" and "x" give 12 and 0.
        int cropX = 0;
        int cropY = 0;
        try {
            cropX = Integer.parseInt(x);
        } catch (Exception e) {
        }
        try {
            cropY = Integer.parseInt(y);
        } catch (Exception e) {
        }
        RecorderManager.getInstance().setCropRegion(cropX, cropY, height);
    }

    /**
     * 设置debug。
     *
     * @param debug boolean，true，调试模式
     * @see RecorderManager#setDebugEnabled(boolean)
     */
    public static void setDebugable(boolean debug) {
        RecorderManager.getInstance().setDebugEnabled(debug);
    }

    /**
     * 设置编码配置参数
     *
     * @param recorderConfig @see RecorderConfig
     * @see RecorderManager#applyConfig(RecorderConfig)
     * @deprecated
     */
    @Deprecated
    public static void setEncoderConfig(RecorderConfig recorderConfig) {
        RecorderManager.getInstance().applyConfig(recorderConfig);
    }

    /**
     * 曝光值。
     *
     * @param ec int, 曝光补偿指数
     * @return boolean
     * @see RecorderManager#setExposureCompensation2(int)
     */
    public static boolean setExposureCompensation(int ec) {
        return RecorderManager.getInstance().setExposureCompensation2(ec);
    }

    /**
     * 设置滤镜
     *
     * @param config VisualFilterConfig
     */
    public static void setFilter(VisualFilterConfig config) {
        if (null != config) {
            RecorderManager.getInstance().setVisualFilterConfig(config);
        }
    }

    /**
     * 设置滤镜值
     *
     * @param volume float
     * @see RecorderManager#setFilterStrength(float)
     */
    public static void setFilterValue(float volume) {
        RecorderManager.getInstance().setFilterStrength(volume);
    }

    /**
     * 设置闪光灯开关
     *
     * @param flashMode boolean, true，打开
     * @return boolean
     * @see RecorderManager#setFlashEnabled(boolean)
     */
    public static boolean setFlashMode(boolean flashMode) {
        return RecorderManager.getInstance().setFlashEnabled(flashMode);
    }

    public static void setInfoCallback(IRecorderInfoCallBack infoCallBack) {
        RecorderManager.getInstance().setInfoCallBack(infoCallBack);
    }

    /**
     * 设置LookupFilter 滤镜的路径，路径下必须包含相关的资源文件。
     *
     * @param lookupPath String, LookupFilter 路径
     */
    public static void setLookupFilter(String lookupPath) {
        RecorderManager.getInstance().setOverlayPath(lookupPath);
    }

    /**
     * 不执行任何操作，请使用{@link #setLookupFilter(String)}。
     *
     * @param lookupPath String, LookupFilter 路径
     * @param blendPath  String, 蒙层路径
     * @param alpha      double, 蒙层透明度
     * @deprecated 请使用{@link #setLookupFilter(String)}。
     */
    @Deprecated
    public static void setLookupFilter(String lookupPath, String blendPath, double alpha) {
    }

    /**
     * 设置麦克风增益
     *
     * @param factor int, percent of the microphone's level, 0 to 100
     * @return boolean
     * @see #setMute(boolean)
     * @see RecorderManager#setVolume(float)
     */
    public static boolean setMicFactor(int factor) {
        RecorderManager.getInstance().setVolume(factor / 100f);
        return true;
    }

    /**
     * 静音开关
     *
     * @param isMute boolean, true，静音
     * @see RecorderManager#setMuteAudio(boolean)
     */
    public static void setMute(boolean isMute) {
        RecorderManager.getInstance().setMuteAudio(isMute);
    }

    /**
     * 设置方向
     *
     * @param oritation int
     * @see RecorderManager#setCameraIndex(int)
     */
    public static void setOrientation(int oritation) {
        RecorderManager.getInstance().setOrientation(oritation);
    }

    public static void setPreviewCallBack(
            IRecorderPreivewCallBack iRecorderPreivewCallBack) {
        RecorderManager.getInstance().setPreviewCallBack(
                iRecorderPreivewCallBack);
    }

    /**
     * 录制最大时间限制
     *
     * @param maxRecordtime float, 视频片段的最大时长，单位秒
     * @see RecorderManager#setRecordDuration(float)
     */
    public static void setRecordTime(float maxRecordtime) {
        RecorderManager.getInstance().setRecordDuration(maxRecordtime);
    }

    /**
     * @param maxRecordtime int，视频片段的最大时长，单位毫秒
     * @see #setRecordTime(float)
     */
    public static void setRecordTime(int maxRecordtime) {
        // Converts milliseconds to seconds as a float, so 1500 becomes 1.5f. Integer division
        // would have given 1.
        setRecordTime(maxRecordtime / 1000f);
    }

    /**
     * @param recordConfig RecorderConfig
     * @see #setEncoderConfig(RecorderConfig)
     */
    public static void setRecorderConfig(RecorderConfig recordConfig) {
        RecorderManager.getInstance().applyConfig(recordConfig);
    }

    /**
     * 监听videoView
     *
     * @param textureCallBack IRecorderTextureCallBack,
     * @see RecorderManager#setTextureCallBack(IRecorderTextureCallBack,
     * boolean)
     * @deprecated
     */
    @Deprecated
    public static void setTextureCallBack(IRecorderTextureCallBack textureCallBack) {
        setTextureCallBack(textureCallBack, true);
    }

    /**
     * 监听videoView
     *
     * @param textureCallBack IRecorderTextureCallBack,
     * @param showEGLDefault
     * @see RecorderManager#setTextureCallBack(IRecorderTextureCallBack,
     * boolean)
     * @deprecated
     */
    @Deprecated
    public static void setTextureCallBack(IRecorderTextureCallBack textureCallBack,
                                          boolean showEGLDefault) {
        RecorderManager.getInstance().setTextureCallBack(textureCallBack, showEGLDefault);
    }

    /**
     * 设置调色滤镜列表
     *
     * @param list VisualFilterConfig集合
     * @see RecorderManager#setVisualFilters(List)
     */
    public static void setToneList(List<VisualFilterConfig> list) {
        RecorderManager.getInstance().setVisualFilters(list);
    }

    /**
     * 设置VirtualVideoView并准备
     *
     * @param videoView    {@link VirtualVideoView}
     * @param editCallback {@link IRecorderCallBack}
     * @return boolean, true 成功
     */
    public static boolean setVirtualVideoAndPrepare(VirtualVideoView videoView, IRecorderCallBack editCallback) {
        return RecorderManager.getInstance().initWithView(videoView, editCallback);
    }

    /**
     * 设置水印
     *
     * @param watermark {@link Watermark}, 图片的水印
     * @see RecorderManager#setWatermark(Watermark)
     */
    public static void setWatermark(Watermark watermark) {
        RecorderManager.getInstance().setWatermark(watermark);
    }

    /**
     * 设置白平衡参数
     *
     * @param objectValues {@link #getSupportedWhiteBalance()}中的值
     * @return boolean，true，设置成功
     * @see RecorderManager#setWhiteBalance(String)
     */
    public static boolean setWhiteBalance(String objectValues) {
        return RecorderManager.getInstance().setWhiteBalance(objectValues);
    }

    /**
     * 拍照
     *
     * @param savePath {@link String} 保存的路径
     * @param overPath String
     * @param width    int
     * @param height   int
     * @param quality  int, 保存的品质
     * @param callback {@link Callback}
     */
    public static void shotPicture(String savePath, String overPath, int width, int height, int quality, Callback callback) {
        shotPicture(false, savePath, overPath, width, height, quality, callback);
    }

    /**
     * 拍照
     *
     * @param savePath {@link String} 保存的路径
     * @param overPath String
     * @param quality  int, 保存的品质
     * @param callback {@link Callback}
     */
    public static void shotPicture(String savePath, String overPath, int quality, Callback callback) {
        // Width and height 0 with the given quality.
        shotPicture(false, savePath, overPath, 0, 0, quality, callback);
    }

    /**
     * 拍照，品质为100
     *
     * @param isCurrent boolean
     * @param savePath  {@link String} 保存的路径
     */
    public static void shotPicture(boolean isCurrent, String savePath) {
        // Quality 100, with no overlay path and no callback.
        shotPicture(isCurrent, savePath, null, 100);
    }

    /**
     * 拍照
     *
     * @param isCurrent boolean
     * @param savePath  {@link String} 保存的路径
     * @param width     int
     * @param height    int
     * @param quality   int, 保存的品质
     */
    public static void shotPicture(boolean isCurrent, String savePath, int width, int height, int quality) {
        shotPicture(isCurrent, savePath, null, width, height, quality, null);
    }

    /**
     * 拍照
     *
     * @param isCurrent boolean
     * @param savePath  {@link String} 保存的路径
     * @param width     int
     * @param height    int
     * @param quality   int, 保存的品质
     * @param callback  {@link Callback}
     */
    public static void shotPicture(boolean isCurrent, String savePath, int width, int height, int quality,
                                   Callback callback) {
        RecorderManager.getInstance().startRecord(isCurrent, savePath, null, width, height, quality, callback);
    }

    /**
     * 拍照
     *
     * @param isCurrent boolean
     * @param savePath  {@link String} 保存的路径
     * @param overPath  String
     * @param quality   int, 保存的品质
     */
    public static void shotPicture(boolean isCurrent, String savePath, String overPath, int quality) {
        shotPicture(isCurrent, savePath, overPath, quality, null);
    }

    /**
     * 拍照
     *
     * @param isCurrent boolean
     * @param savePath  {@link String} 保存的路径
     * @param overPath  String
     * @param width     int
     * @param height    int
     * @param quality   int, 保存的品质
     */
    public static void shotPicture(boolean isCurrent, String savePath, String overPath, int width, int height,
                                   int quality) {
        RecorderManager.getInstance().startRecord(isCurrent, savePath, overPath, width, height, quality, null);
    }

    /**
     * 拍照
     *
     * @param isCurrent boolean
     * @param savePath  {@link String} 保存的路径
     * @param overPath  String
     * @param width     int
     * @param height    int
     * @param quality   int, 保存的品质
     * @param callback  {@link Callback}
     */
    public static void shotPicture(boolean isCurrent, String savePath,
                                   String overPath, int width, int height, int quality,
                                   Callback callback) {
        RecorderManager.getInstance().startRecord(isCurrent, savePath,
                overPath, width, height, quality, callback);
    }

    /**
     * 拍照
     *
     * @param isCurrent boolean
     * @param savePath  {@link String} 保存的路径
     * @param overPath  String
     * @param quality   int, 保存的品质
     * @param callback  {@link Callback}
     */
    public static void shotPicture(boolean isCurrent, String savePath,
                                   String overPath, int quality, Callback callback) {
        shotPicture(isCurrent, savePath, overPath, 0, 0, quality, callback);
    }

    /**
     * 拍照
     *
     * @param isCurrent boolean
     * @param callback  {@link ShotPictureCallBack}
     * @deprecated 请使用{@link #shotPicture(boolean, String, String, int, int, int, Callback)}代替
     */
    @Deprecated
    public static boolean shotPicture(boolean isCurrent, ShotPictureCallBack callback) {
        return RecorderManager.getInstance().takePicture(isCurrent, callback);
    }

    /**
     * 设置指定的编码回调监听。
     *
     * @param peekRecordCallBack IRecorderEncodeDataCallBack
     * @see RecorderManager#setEncodeDataCallBack(IRecorderEncodeDataCallBack)
     */
    public static void startPeekRecord(IRecorderEncodeDataCallBack peekRecordCallBack) {
        RecorderManager.getInstance().setEncodeDataCallBack(peekRecordCallBack);
    }

    /**
     * @param savedPath
     * @return boolean, 返回值
     * @see #startRecord(String, String, double)
     */
    public static boolean startRecord(String savedPath) {
        // An empty localPath passes the extension check, and the volume is 1.0.
        return startRecord(savedPath, "", 1.0);
    }

    /**
     * 开启录制
     *
     * @param savedPath
     * @param localPath 为空或以mp4、m4a结尾，否则返回false
     * @param volume
     * @return boolean
     * @see RecorderManager#setBackgroundMusic(String, String, double)
     */
    public static boolean startRecord(String savedPath, String localPath, double volume) {
        // Empty or null localPath skips the check. The suffix test is case-sensitive and does not
        // require a dot, so "a.MP4" is rejected and "xmp4" is accepted.
        if (!TextUtils.isEmpty(localPath)) {
            if (!(localPath.endsWith("mp4") || localPath.endsWith("m4a"))) {
                return false;
            }
        }
        RecorderManager.getInstance().setBackgroundMusic(savedPath, localPath, volume);
        return true;
    }

    /**
     * 停止录制
     *
     * @see RecorderManager#stopRecord()
     */
    public static void stopRecord() {
        RecorderManager.getInstance().stopRecord();
    }

    /**
     * 停止录制
     *
     * @param isFromPauseOrStop boolean，true时先执行{@link RecorderManager#stop()}
     * @see RecorderManager#stop()
     */
    public static void stopRecord(boolean isFromPauseOrStop) {
        // When the flag is set, stop() runs first, then the same call as the no-argument overload.
        if (isFromPauseOrStop) {
            RecorderManager.getInstance().stop();
        }
        RecorderManager.getInstance().stopRecord();
    }

    /**
     * 切换相机前后置
     *
     * @return boolean
     * @see RecorderManager#switchCamera()
     */
    public static boolean switchCamera() {
        return RecorderManager.getInstance().switchCamera();
    }

    /**
     * 取消屏幕方向锁
     *
     * @see RecorderManager#setOrientation(int)
     */
    public static void unableOrientation() {
        RecorderManager.getInstance().setOrientation(0);
    }

    /**
     * 删除所有注册的颜色特效。
     *
     * @see RecorderManager#clearPathCache()
     */
    public static boolean unregisterAllColorEffect() {
        return RecorderManager.getInstance().clearPathCache();
    }

    /**
     * 删除注册的颜色特效。
     *
     * @param path String, acv滤镜文件 路径
     * @see RecorderManager#removePath(String)
     */
    public static boolean unregisterColorEffect(String path) {
        return RecorderManager.getInstance().removePath(path);
    }

}
