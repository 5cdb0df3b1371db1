/*
 * Downloads one URL with HttpURLConnection on a pool thread into a ".io" temp file, then renames
 * that file into place, and reports progress, completion, failure or cancellation to a listener
 * through a Handler on the main looper. DownFile resets the retry counter and the cancel flags,
 * checks the URL scheme and queues runDownload, which goes through restartDownload to
 * connectAndDownload. Redirects and retries call restartDownload again on the same worker thread,
 * and each call raises repeatIndex. The cancel flags are static, so setCancel or forceCancelAll on
 * any instance stops every running download, and any DownFile call clears them for all instances.
 */
package com.alvaza.base.downfile.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.HttpUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtils {

    private String tag = DownLoadUtils.class.getSimpleName();
    public static final int RESULT_NET_UNCONNECTED = -1;
    private Context context;
    private String url;
    private long taskId;
    private String fileName;
    /**
     * Runs listener callbacks on the main thread. Code 8000 carries the percent in arg2 and the
     * task id in obj, 2000 carries a DownloadResult, and -8001 carries the task id. Code -8000
     * casts to IDownListener, which is sound only because handleError sends it just for listeners
     * of that type.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 8000:
                    listener.onProgress((Long) msg.obj, msg.arg2);
                    break;
                case 2000:
                    DownloadResult result = (DownloadResult) msg.obj;
                    listener.Finished(result.taskId, result.filePath);
                    break;
                case -8000:
                    ((IDownListener) listener).onFailed((Long) msg.obj, RESULT_NET_UNCONNECTED);
                    break;
                case -8001:
                    listener.Canceled((Long) msg.obj);
                    break;
            }
        }
    };
    private boolean usePost = false;
    /**
     * Minimum number of milliseconds between two progress messages.
     */
    private int itemTime = 40;
    private long fixedLength = 0;
    /**
     * Minimum number of percentage points progress must gain before a new progress message is
     * sent.
     */
    private int progressStep = 1;
    /**
     * Static, so it is shared by all instances rather than tied to this task.
     */
    private static boolean cancelled;
    private static boolean forceCancelled;
    /**
     * DownFile resets this to 1 and every attempt raises it first, so the first request runs with
     * 2. handleError retries while it is at most 3, so a connected device gets two retries after a
     * failure.
     */
    private int repeatIndex = 1;
    private long totalLength = 0;

    public static boolean isCancelled() {
        return cancelled;
    }

    /**
     * Carries the task id and the final absolute path from the worker thread to handler case 2000.
     */
    public class DownloadResult {

        public DownloadResult(long taskId, String filePath) {
            this.taskId = taskId;
            this.filePath = filePath;
        }

        private long taskId;
        private String filePath;
    }

    /**
     * @param context 可以为空
     */
    public DownLoadUtils(Context context, long downTaskId, String url, String fileName) {
        // Stores the application context. A null context means no User-Agent, no default download
        // folder and no network check in handleError.
        this.context = context != null ? context.getApplicationContext() : null;
        this.taskId = downTaskId;
        this.url = url;
        if (!TextUtils.isEmpty(url)) {
            this.url = this.url.replace(" ", "").trim();
        } else {
            LogUtil.e(tag, "DownLoadUtils param url:" + url);
        }
        this.fileName = fileName;
    }

    /**
     * @Deprecated use DownLoadUtils(Context context, long downTaskId, String url, String fileName)
     */
    @Deprecated
    public DownLoadUtils(long downTaskId, String url, String fileName) {
        this(null, downTaskId, url, fileName);
    }

    /**
     * Last percent sent to the listener. It only grows within a run, and DownFile's runnable sets
     * it back to 0.
     */
    private int progress = 0;

    private IDownFileListener listener;

    /**
     * A leftover ".io" file is recreated empty. The final name is taken only by the rename after a
     * full write.
     */
    private File prepareTempFile(String target) {
        File tFile = new File(target + ".io");
        if (tFile.exists()) {
            try {
                tFile.delete();
                tFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tFile;
    }

    /**
     * A filename that starts with "/" is used unchanged. Any other name goes into the app's
     * external Downloads folder as "<MD5 of url>_.<filename>", for example "<md5>_.apk" for "apk".
     * Without a context it returns null, and the caller reports cancellation.
     */
    private String buildTargetPath(String url, String filename) {
        if (TextUtils.isEmpty(filename) || !filename.startsWith("/")) {
            if (context != null) {
                File extDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                createNoMediaDir(extDir);
                filename = new File(extDir.getAbsolutePath(), String.format("%s_.%s", MD5.getMD5(url), filename)).toString();
            } else {
                filename = null;
            }
        }
        return filename;
    }

    /**
     * The ".nomedia" marker keeps Android's media scanner from indexing the downloaded files.
     */
    private void createNoMediaDir(File extDir) {
        if (!extDir.exists()) {
            extDir.mkdirs();
        }
        File file = new File(extDir, ".nomedia");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Copies the stream in 4 KB chunks and returns true even when a cancel stopped the loop, so
     * the caller must check the flags afterwards. It returns false only on I/O errors. With an
     * unknown length of -1 the percentage is negative, so no progress is sent.
     */
    private boolean writeStream(InputStream in, long total, File target) {
        byte[] data = new byte[4 * 1024];
        FileOutputStream streamWriter = null;
        try {
            streamWriter = new FileOutputStream(target);
            long compled = 0;
            long lastProg = 0;
            int lastPg = 0;
            int count;
            // A chunk is read before the cancel check, so after a cancel one chunk is read but not
            // written.
            while ((count = in.read(data)) != -1 && shouldContinue()) {
                compled += count;
                streamWriter.write(data, 0, count);
                // Example: with total 1000, step 5 and 60 bytes done, nP is 6, which is at least 0
                // + 5. Because lastProg starts at 0, the first such check also passes the time
                // test, so 6 is posted.
                int nP = (int) ((100 * compled) / (total + 0.0f));
                if (nP >= lastPg + progressStep) {
                    if ((System.currentTimeMillis() - lastProg) > itemTime && nP > progress && progress < 100) {
                        progress = nP;
                        lastProg = System.currentTimeMillis();
                        // Drops an undelivered older progress message, so the main thread sees
                        // only the newest percent.
                        handler.removeMessages(8000);
                        handler.obtainMessage(8000, 0, progress, taskId).sendToTarget();
                        lastPg = nP;
                    }
                }
            }
            streamWriter.flush();
            return true;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException io) {
            io.printStackTrace();
        } finally {
            if (streamWriter != null)
                try {
                    streamWriter.close();
                } catch (IOException ie) {
                }
        }
        return false;
    }

    public static void runDownload(DownLoadUtils downLoadUtils) {
        downLoadUtils.restartDownload();
    }

    public static boolean isForceCancelled() {
        return forceCancelled;
    }

    private boolean shouldContinue() {
        return !isForceCancelled() && !isCancelled();
    }

    /**
     * Runs synchronously, so each redirect or retry nests another connectAndDownload call on the
     * current thread.
     */
    private void restartDownload() {
        LogUtil.i(tag, "downloadFileTask:" + url + " >" + usePost);
        repeatIndex++;
        connectAndDownload();
    }

    private void connectAndDownload() {
        HttpURLConnection httpUrlConnection = null;
        InputStream in = null;
        try {
            httpUrlConnection = HttpUtils.getHttpUrlConnection(url);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(false);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setRequestProperty("Content-type", "application/x-java-serialized-object");

            // 填写 userAgent
            if (context != null) {
                try {
                    String userAgent = WebSettings.getDefaultUserAgent(context);
                    httpUrlConnection.setRequestProperty("User-Agent", userAgent);
                } catch (Exception exp) {
                    // 获取默认 userAgent 失败时不设置
                }
            }

            httpUrlConnection.setRequestMethod(usePost ? "POST" : "GET"); // 设置请求方式
            httpUrlConnection.setRequestProperty("connection", "Keep-Alive");// 维持长连接
            httpUrlConnection.setRequestProperty("Charsert", "UTF-8");
            httpUrlConnection.setChunkedStreamingMode(0);
            httpUrlConnection.setConnectTimeout(100000);
            httpUrlConnection.setReadTimeout(300000);
            // Redirects are handled by hand so each hop counts toward repeatIndex and can be
            // resolved against the current URL.
            httpUrlConnection.setInstanceFollowRedirects(false);// 锁定不自动跟踪，重定向在下面处理
            httpUrlConnection.connect();
            int responseCode = httpUrlConnection.getResponseCode();
            LogUtil.i(tag, "downloadFileTask: responseCode:" + responseCode + " " + "mUrl:" + url);
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                    || responseCode == 307 || responseCode == 308) {
                String redirectUrl = httpUrlConnection.getHeaderField("Location");
                LogUtil.i(tag, "downloadFileTask: redirectUrl " + redirectUrl);
                if (redirectUrl != null && !redirectUrl.isEmpty()) {
                    // Resolves a relative Location against the current URL and overwrites the url
                    // field. Later retries and the MD5 file name therefore use the redirected
                    // address.
                    url = new URL(new URL(url), redirectUrl).toString();
                    // Past 20 attempts the thrown exception reaches the catch block, and
                    // handleError then gives up because repeatIndex is above 3.
                    if (repeatIndex > 20) {
                        throw new Exception("redirect limit reached url:" + url);
                    }
                    restartDownload();
                }
            } else if (responseCode >= 200 && responseCode < 400) {
                String targetFile = buildTargetPath(url, fileName);
                if (TextUtils.isEmpty(targetFile)) {
                    LogUtil.w(tag, "onHttpUrlConnection: " + targetFile);
                    handler.obtainMessage(-8001, taskId).sendToTarget();
                    return;
                }
                File targetTempFile = prepareTempFile(targetFile);
                in = httpUrlConnection.getInputStream();

                // A fixedLength set through setConfig replaces the server's Content-Length. The
                // chosen value is also kept in totalLength for getContentLength.
                long t = fixedLength;
                if (t <= 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        totalLength = t = httpUrlConnection.getContentLengthLong();
                    } else {
                        totalLength = t = httpUrlConnection.getContentLength();
                    }
                } else {
                    totalLength = t;
                }

                // A failed write goes to retry handling. A cancelled run reports -8001 and removes
                // the partial temp file. Only a complete write replaces the old target by deleting
                // it and renaming the temp file.
                if (!writeStream(in, t, targetTempFile)) {
                    handleError();
                } else if (isCancelled() || isForceCancelled()) {
                    LogUtil.i(tag, "onHttpUrlConnection: " + isForceCancelled() + " " + isCancelled());
                    handler.obtainMessage(-8001, taskId).sendToTarget();
                    targetTempFile.delete();
                } else {
                    File ctf = new File(targetFile);
                    if (ctf.exists()) {
                        ctf.delete();
                    }
                    if (targetTempFile.renameTo(ctf)) {
                        handler.obtainMessage(2000, new DownloadResult(taskId, ctf.getAbsolutePath())).sendToTarget();
                    } else {
                        LogUtil.i(tag, "renameto failed:" + targetTempFile.getAbsolutePath() + " targetFile:" + ctf.getAbsolutePath());
                        handleError();
                    }
                }
            } else {
                if (responseCode == HttpURLConnection.HTTP_NOT_FOUND || responseCode == HttpURLConnection.HTTP_BAD_GATEWAY) {
                    // 8 is above the retry limit of 3, so handleError gives up at once.
                    repeatIndex = 8; // 直接取消
                } else if (responseCode == HttpURLConnection.HTTP_BAD_METHOD) {
                    // A 405 switches between GET and POST for the next retry, and a 411 forces
                    // GET.
                    usePost = !usePost;
                } else if (responseCode == HttpURLConnection.HTTP_LENGTH_REQUIRED) {
                    usePost = false;
                }
                // Thrown so that the catch block handles this response through handleError.
                throw new Exception("responscode:" + responseCode + " " + "url:" + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            handleError();
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            if (httpUrlConnection != null)
                httpUrlConnection.disconnect();
        }
    }

    /**
     * When a context exists and CoreUtils.checkNetworkInfo returns 0, an IDownListener that has
     * not been cancelled gets onFailed with RESULT_NET_UNCONNECTED. Other listeners get Canceled.
     * Otherwise it waits one second on the worker thread and retries while repeatIndex is at most
     * 3, and then gives up with -8001.
     */
    private void handleError() {
        if (context != null && CoreUtils.checkNetworkInfo(context) == 0) {
            if (listener instanceof IDownListener && shouldContinue()) {
                handler.obtainMessage(-8000, 0, RESULT_NET_UNCONNECTED, taskId).sendToTarget();
            } else {
                LogUtil.i(tag, "onRepeatdo:  " + listener);
                handler.obtainMessage(-8001, taskId).sendToTarget();
            }
        } else {
            if (repeatIndex <= 3 && shouldContinue()) {
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                restartDownload();
            } else {
                LogUtil.i(tag, "onRepeatdo:  mRepeatIndex:" + repeatIndex);
                handler.obtainMessage(-8001, taskId).sendToTarget();
            }
        }
    }

    /**
     * 强制取消所有任务
     */
    public static void forceCancelAll() {
        forceCancelled = true;
    }

    /**
     * Clears both static flags, which also undoes an earlier forceCancelAll for every instance.
     * With a null listener it returns without sending any message.
     */
    public void DownFile(IDownFileListener listener) {
        repeatIndex = 1;
        cancelled = false;
        forceCancelled = false;

        this.listener = listener;
        if (listener == null)
            return;

        if (!TextUtils.isEmpty(url)) {
            String lowerUrl = url.toLowerCase();
            if (lowerUrl.startsWith("http".toLowerCase())
                    || lowerUrl.startsWith("ftp".toLowerCase())) {
                ThreadPoolUtils.execute(new Runnable() {

                    @Override
                    public void run() {
                        // Checked again here because a cancel can arrive between queueing the task
                        // and the pool running it.
                        if (!isCancelled() && !isForceCancelled()) {
                            progress = 0;
                            runDownload(DownLoadUtils.this);
                        }
                    }
                });
                return;
            }
        }
        LogUtil.e(tag, "DownFile: url is error,url: " + url);
        handler.obtainMessage(-8001, taskId).sendToTarget();
    }

    /**
     * @return 文件总长度
     */
    public long getContentLength() {
        // Stays 0 until a success response arrives, and is -1 when the server sends no length.
        return totalLength;
    }

    /**
     * @Description: 取消下载
     */
    public void setCancel() {
        cancelled = true;
    }

    /**
     * 设置固定长度、进度次数与进度回调最小间隔
     *
     * @param fixLength  固定长度(0时根据服务器获得文件大小)
     * @param progValue  进度回调次数(2-99 时生效)
     * @param defaultTmo 进度回调最小间隔（单位：毫秒）
     */
    public void setConfig(long fixLength, int progValue, int defaultTmo) {
        fixedLength = fixLength;
        // A progValue from 2 to 99 becomes a step of 100 / progValue, so 3 gives 33 points. Values
        // outside that range leave the step unchanged, and defaultTmo is not clamped here.
        if (progValue > 1 && progValue < 100) {
            progressStep = 100 / progValue;
        }
        itemTime = defaultTmo;
    }

    /**
     * 设置进度间隔值
     *
     * @param value 取值(1-20)
     */
    public void setInterval(int value) {
        // Clamps to 1–20, so 0 becomes 1 and 50 becomes 20.
        progressStep = Math.min(20, Math.max(1, value));
    }

    /**
     * 设置进度回调最小间隔
     *
     * @param defaultTmo 最小间隔 (单位：毫秒，取值 50-1000)
     */
    public void setItemTime(int defaultTmo) {
        // Clamps to 50–1000 ms, so 10 becomes 50.
        itemTime = Math.min(1000, Math.max(50, defaultTmo));
    }

    /**
     * @param fileMethod true 使用 POST，否则使用 GET
     */
    public void setMethod(boolean fileMethod) {
        // Sets only the starting method. A 405 or 411 response can change it during retries.
        usePost = fileMethod;
    }
}
