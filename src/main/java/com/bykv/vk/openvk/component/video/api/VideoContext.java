/*
 * Holds process-wide video settings and shared resources in static fields, filled by init and read
 * through getters that build defaults on first use. getHandler lazily starts a dedicated
 * HandlerThread when no handler was supplied, getCachePath falls back to a "ttad_dir" folder under
 * the app's files directory, and getClient builds a network client with 10-second timeouts unless
 * setClient supplied one. init should run before getCachePath, since the fallback path needs the
 * stored Context.
 */
package com.bykv.vk.openvk.component.video.api;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.bytedance.sdk.component.net.core.NetClient;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * 视频相关的上下文
 */
public class VideoContext {
    // 日志打印开、关
    public static boolean logEnabled;
    // 是否开启视频功能
    public static boolean videoEnabled;

    public static Executor executor;
    public static String cachePath;
    public static Context context;
    public static NetClient client;
    public static volatile Handler handler;

    public static void setLogEnabled(boolean logEnabled) {
        VideoContext.logEnabled = logEnabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isVideoEnabled() {
        return videoEnabled;
    }

    public static Handler getHandler() {
        //在获取的时候多线程安全
        if (handler == null) {
            synchronized (VideoContext.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread("tt_pangle_thread_video_handler_thread");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }

    //初始化各种 get/set
    public static void init(Context context, String cachePath, Executor executor, Handler handler) {
        VideoContext.context = context;
        VideoContext.executor = executor;
        VideoContext.cachePath = cachePath;
        // Passing null here leaves the handler to be created lazily by getHandler on first
        // request.
        VideoContext.handler = handler;
    }

    //获取视频缓存目录 getCachePath
    public static String getCachePath() {
        if (TextUtils.isEmpty(VideoContext.cachePath)) {
            try {
                File file = new File(getContext().getFilesDir(), "ttad_dir");
                if (!file.exists()) {
                    file.mkdirs();
                }
                VideoContext.cachePath = file.getAbsolutePath();
            } catch (Throwable e) {
                e.printStackTrace(); // 捕获所有异常
            }
        }
        return VideoContext.cachePath;
    }

    public static Context getContext() {
        return context;
    }


    public static NetClient getClient() {
        if (client == null) {
            //构建一个
            NetClient.Builder builder = new NetClient.Builder();

            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            client = builder.connectTimeout(10000, timeUnit)
                    .readTimeout(10000, timeUnit)
                    .writeTimeout(10000, timeUnit)
                    .build();
        }
        return client;
    }

    public static void setClient(NetClient client) {
        VideoContext.client = client;
    }
}
