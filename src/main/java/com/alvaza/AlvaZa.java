package com.alvaza;

import android.content.Context;
import android.graphics.Typeface;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.exception.InitializeException;
import com.alvaza.models.MVInfo;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.theme.MVData;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

/**
 * VECore接口类，接口不提供线程安全给开发者
 */
public final class AlvaZa {
    /**
     * 默认的MV ID
     *
     * @see #getCurrentMV(int)
     */
    public static final int DEFAULT_MV_ID = 0;

    /**
     * 检测当前SDK的 app key
     *
     * @param context 上下文对象
     * @return true 校验成功
     */
    public static boolean checkAppKey(Context context) {
        // Order matters. A zero from enableEditorBase accepts the key, and failing that a zero
        // from enablePEAdv does. Otherwise an editor-base result of 1 or -1 rejects and any other
        // code accepts. For example, editor-base 2 with a non-zero PE-adv result returns true.
        int result = AlvaZaAuth.enableEditorBase();
        if (result == 0)
            return true;
        if (AlvaZaAuth.enablePEAdv() == 0)
            return true;
        if (result == 1)
            return false;
        return result != -1;

    }

    /**
     * 获取mv占位图限制大小
     *
     * @return 占位图大小
     */
    public static int getAEImageSizeLimit() {
        return CoreHelper.getAEImageSizeLimit();
    }

    /**
     * 根据ID获取当前的MV
     *
     * @param mid mv id {@link #DEFAULT_MV_ID}
     * @return 当前mv请求数据
     */
    public static MVData getCurrentMV(int mid) {
        return CoreHelper.getCurrentMV(mid);
    }

    /**
     * 获取当前流程的默认羽化值
     *
     * @return 默认流程的默认羽化值
     */
    public static float getGlobalFilterFeatherX() {
        return CoreHelper.getGlobalFilterFeatherX();
    }

    /**
     * 获取编辑器MV元素占位的背景图。
     *
     * @return 元素占位背景图。
     */
    public static String getMediaPlaceHolderPath() {
        return CoreHelper.getMediaPlaceHolderPath();
    }

    /**
     * 获取媒体文件MIME类型。
     *
     * @param filePath 媒体文件路径
     * @return mime类型
     */
    public static String getMimeType(String filePath) {
        return CoreHelper.getMimeType(filePath);
    }

    /**
     * 获取当前软解码分辨率
     *
     * @return 返回软解码分辨率
     */
    public static int getSWDecoderArea() {
        return CoreHelper.getSWDecoderArea();
    }

    public static String getTTF(String str) {
        return CoreHelper.getTTF(str);
    }

    /**
     * 获取注册的typeface资源
     *
     * @param fontName
     * @return
     */
    public static Typeface getTTFace(String fontName) {

        return CoreHelper.getTTFace(fontName);
    }

    /**
     * 获取SDK 版本名称
     *
     * @return 软件版本号
     */
    public static String getVersion() {
        return CoreHelper.getVersion();
    }

    /**
     * 获取SDK版本号
     *
     * @return 软件版本号
     */
    public static int getVersionCode() {
        return CoreHelper.getVersionCode();
    }

    /**
     * Public mirror of CoreHelper.LoadLibraryMode, mapped in setLoadLibraryMode.
     */
    public enum LoadLibraryMode {
        /**
         * 调用SDK默认的加载方式
         */
        Default,
        /**
         * 调用外部加载的方式
         */
        External
    }

    /**
     * SDK环境初始化
     *
     * @param context    上下文对象，强烈建议传递Application 的context
     * @param key        秘钥
     * @param SecretKey  秘钥
     * @param licence    授权码
     * @param cpuCheck   是否校验CPU架构
     * @throws InitializeException SDK环境初始化异常
     */
    public static void initialize(Context context,
                                  String key,
                                  String SecretKey,
                                  String licence, String workingPath, boolean cpuCheck)
            throws InitializeException {
        // Same as the seven-argument overload with forceSWDecode false.
        CoreHelper.initialize(context, key, SecretKey, licence, workingPath, cpuCheck, false);
    }


    /**
     * SDK环境初始化
     *
     * @param context       上下文对象，强烈建议传递Application 的context
     * @param key           秘钥
     * @param SecretKey     秘钥
     * @param licence       授权码
     * @param cpuCheck      是否校验CPU架构
     * @param forceSWDecode 是否强制使用软解码
     * @throws InitializeException SDK环境初始化异常
     */
    public static void initialize(Context context,
                                  String key,
                                  String SecretKey,
                                  String licence, String workingPath, boolean cpuCheck, boolean forceSWDecode)
            throws InitializeException {
        CoreHelper.initialize(context, key, SecretKey, licence, workingPath, cpuCheck, forceSWDecode);
    }

    /**
     * SDK环境初始化
     *
     * @param context   上下文对象，强烈建议传递Application 的context
     * @param key       秘钥
     * @param SecretKey 秘钥
     * @param licence   授权码
     * @param cpuCheck  是否校验CPU架构
     * @throws InitializeException SDK环境初始化异常
     */
    public static void initialize(Context context,
                                  String key,
                                  String SecretKey,
                                  String licence, boolean cpuCheck)
            throws InitializeException {

        // Calls a different CoreHelper overload with workingPath null and no forceSWDecode
        // argument.
        CoreHelper.initialize(context, key, SecretKey, licence, null, cpuCheck);
    }

    /**
     * 是否强制使用软解码
     *
     * @return true 使用软解码，反之为false
     */
    public static boolean isForceSWDecoder() {
        return CoreHelper.isForceSWDecoder();
    }

    /**
     * 是否初始化
     *
     * @return true 初始化成功
     */
    public static boolean isInitialized() {
        // MusicPlayer checks this same CoreHelper flag before falling back to CoreConfigStore.
        return CoreHelper.isInitialized();
    }

    /**
     * 判断是否设置手动加载库的模式
     *
     * @return
     */
    public static boolean isLoadLibrayExternal() {
        // AlvaZaHelper reads this flag once, in its static initializer. A mode set after that
        // class has loaded no longer changes whether it calls System.loadLibrary.
        return CoreHelper.isLoadLibrayExternal();
    }

    /**
     * 获取是否启用颜色混叠
     *
     * @return true 启用
     */
    public static boolean isOverlap() {
        return CoreHelper.isOverlap();
    }

    public static boolean isSupportCPUArch() {
        return CoreHelper.isSupportCPUArch();
    }

    /**
     * 资源释放
     *
     * @param purgeCaches 是否清理临时缓存
     */
    public static void recycle(boolean purgeCaches) {
        CoreHelper.recycle(purgeCaches);
    }

    /**
     * 注册自定义滤镜。
     *
     * @param resPath 自定义滤镜对象。
     * @return 滤镜ID，大于0时有效。
     */
    public static int registerCustomFilter(Context context, VisualCustomFilter resPath) {
        return CoreHelper.registerCustomFilter(context, resPath);
    }

    /**
     * 注册源画面滤镜动画资源。
     *
     * @param resPath 文件路径。
     * @return 滤镜ID，大于0时有效。
     */
    public static int registerCustomFilter(Context context, String resPath) {
        return CoreHelper.registerCustomFilter(context, resPath);
    }

    /**
     * 注册MV。
     *
     * @param resPath MV路径。
     * @return MV资源信息。
     * @throws JSONException
     * @throws IOException
     */
    public static MVInfo registerMV(String resPath) throws JSONException, IOException {
        // JSON and IO failures from reading the MV resource are passed to the caller unchanged.
        return CoreHelper.registerMV(resPath);
    }

    /**
     * 设置ttf
     * <p>以字符串为key,</p>
     * <p>ttf的绝对路径为value</p>
     *
     * @param key   字符串
     * @param value ttf的绝对路径
     * @throws IOException 配置文件解析失败,字符串为空
     */
    public static void registerTTF(String key, String value) throws IOException {
        CoreHelper.registerTTF(key, value);
    }

    /**
     * 设置动画素材大小的限制。
     *
     * @param limitSize 限制大小，取整数大小。
     */
    public static void setAEImageSizeLimit(int limitSize) {
        CoreHelper.setAEImageSizeLimit(limitSize);
    }

    /**
     * 设置当前流程的默认羽化值
     *
     * @param featherX 羽化值
     */
    public static void setGlobalFilterFeatherX(float featherX) {
        CoreHelper.setGlobalFilterFeatherX(featherX);
    }

    /**
     * 设置手动加载库的模式
     *
     * @param mode
     */
    public static void setLoadLibraryMode(
            LoadLibraryMode mode) {
        // Anything other than External, including null, selects Default. To take effect for
        // AlvaZaHelper, call this before that class is first used.
        CoreHelper.setLoadLibraryMode(mode == LoadLibraryMode.External ? CoreHelper.LoadLibraryMode.External : CoreHelper.LoadLibraryMode.Default);
    }

    /**
     * 设置编辑器视频占位的背景图。
     *
     * @param context 上下文
     * @param imgPath 定长编辑，默认匹配背景图。
     */
    public static void setMediaPlaceHolderPath(Context context, String imgPath) {
        CoreHelper.setMediaPlaceHolderPath(context, imgPath);
    }

    /**
     * 设置编辑器视频占位的背景图。
     *
     * @param holderImage 定长编辑，默认匹配背景图。
     */
    public static void setMediaPlaceHolderPath(String holderImage) {
        CoreHelper.setMediaPlaceHolderPath(holderImage);
    }

    /**
     * 设置混合叠加模式。
     *
     * @param overlap true 支持，false 关闭。
     */
    public static void setOverlap(boolean overlap) {
        CoreHelper.setOverlap(overlap);
    }

    public static void setPluginKit(File file) {
        CoreHelper.setPluginKit(file);
    }

    /**
     * 设置当前软解码分辨率
     *
     * @param swdecodearea
     */
    public static void setSWDecoderArea(int swdecodearea) {
        CoreHelper.setSWDecoderArea(swdecodearea);
    }

    /**
     * 反注册所有自定义滤镜。<br/>
     * 将销毁对应的滤镜资源，包括已有资源引用。
     *
     * @return true 成功。
     */
    public static boolean unregisterAllCustomFilters() {
        return CoreHelper.unregisterAllCustomFilters();
    }

    /**
     * 反注册自定义滤镜。
     *
     * @param FilterId 滤镜ID, 大于0时有效。<br/>
     *                 将销毁对应的滤镜资源，包括已有资源引用。
     * @return true 成功。
     */
    public static boolean unregisterCustomFilter(int FilterId) {
        return CoreHelper.unregisterCustomFilter(FilterId);
    }
}
