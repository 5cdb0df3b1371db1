/*
 * Describes one video to play or cache: its URL, optional backup URLs, size, segment and cache
 * offset data, network timeouts, retry count and a free-form extras map. It wraps a primary and an
 * optional secondary VideoSource, and the source-dependent getters (version, total size,
 * seekability, MIME type, charset) read from the secondary source only when
 * isSecondarySourceActive holds, otherwise from the primary, with a fixed default when the primary
 * is null.
 */
package com.bykv.vk.openvk.component.video.api.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 视频模型上下文（播放器所涉及的上下文）
 */
public class VideoModel implements Serializable {

    /**
     * 原始视频url，原始的视频URL
     */
    private String url;
    /**
     * 原始视频URL的辅助列表
     */
    private List<String> backupUrls;
    /**
     * 原始视频的文件大小
     */
    private long fileSize;
    /**
     * 视频的分段数
     */
    private int segmentCount;
    /**
     * 原始视频的缓冲区偏移量
     */
    private int cacheOffset;
    private String localPath;
    private boolean cacheable;
    private int bufferSize = 200 * 1024;
    public int priority;
    private int mode = 0;
    public String cacheKey;
    /**
     * putExtra and getExtra synchronize on this model; the field is public and final, so the map
     * reference never changes but its contents can also be reached directly.
     */
    public final HashMap<String, Object> extras = new HashMap<>();
    /**
     * The three timeouts and retryCount start at these defaults and change only through their
     * setters.
     */
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private int writeTimeout = 10000;
    private int retryCount = 0;
    private String referer;
    private VideoSource primarySource;
    private VideoSource secondarySource;
    /**
     * Together with mode, decides which source the getters consult; see isSecondarySourceActive.
     */
    private int activeFlag = 0;

    /**
     * Either source may be null; mode and activeFlag are stored as given, with no range check.
     */
    public VideoModel(String url, VideoSource primarySource, VideoSource secondarySource, int mode, int activeFlag) {
        this.url = url;
        this.primarySource = primarySource;
        this.secondarySource = secondarySource;
        this.mode = mode;
        this.activeFlag = activeFlag;
    }

    public String getUrl() {
        return url;
    }

    public void setCacheOffset(int cacheOffset) {
        this.cacheOffset = cacheOffset;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public synchronized void putExtra(String key, Object vals) {
        extras.put(key, vals);
    }

    public void setBackupUrls(List<String> backupUrls) {
        this.backupUrls = backupUrls;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public int getSourceVersion() {
        if (isSecondarySourceActive()) {
            return secondarySource.getVersion();
        }
        // With no primary source the version reads as 0; for example mode 1, activeFlag 1 and a
        // null secondary fall through to here.
        return primarySource != null ? primarySource.getVersion() : 0;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public int getCacheOffset() {
        return cacheOffset;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public long getFileSize() {
        return fileSize;
    }

    public synchronized Object getExtra(String key) {
        return extras.get(key);
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public long getTotalSize() {
        if (isSecondarySourceActive()) {
            return secondarySource.getSize();
        }
        return primarySource != null ? primarySource.getSize() : 0;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isSeekable() {
        if (isSecondarySourceActive()) {
            return secondarySource.isSeekable();
        }
        // A missing primary source counts as seekable, unlike size and version, which default to
        // 0.
        return primarySource != null ? primarySource.isSeekable() : true;
    }

    // 模式与标记都为 1 且存在备用源时使用备用源
    public boolean isSecondarySourceActive() {
        // Example: mode 1 with activeFlag 0 returns false, so every source getter uses the primary
        // even when a secondary is set.
        return mode == 1 && activeFlag == 1 && secondarySource != null;
    }

    public String getMimeType() {
        if (isSecondarySourceActive()) {
            return secondarySource.getMimeType();
        }
        // Null when no primary exists and the secondary is not active.
        return primarySource != null ? primarySource.getMimeType() : null;
    }

    public String getCharset() {
        if (isSecondarySourceActive()) {
            return secondarySource.getCharset();
        }
        return primarySource != null ? primarySource.getCharset() : null;
    }

    public int getMode() {
        return mode;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public VideoSource getPrimarySource() {
        return primarySource;
    }

    public VideoSource getSecondarySource() {
        return secondarySource;
    }
}
